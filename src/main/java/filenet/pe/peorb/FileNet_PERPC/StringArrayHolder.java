/*
 * Holder for a plain String array used as a CORBA out or inout argument, forwarding streaming and
 * TypeCode requests to StringArrayHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for StringArray.
 */
public final class StringArrayHolder implements Streamable, Serializable {

    public static final long serialVersionUID = 1L;

    /**
     * Keeps the given array reference; _read replaces it with a new array from the helper.
     */
    public String[] value = null;

    public StringArrayHolder() {
    }

    public StringArrayHolder(String[] initialValue) {
        value = initialValue;
    }

    public void _read(InputStream istream) {
        value = StringArrayHelper.read(istream);
    }

    public void _write(OutputStream ostream) {
        StringArrayHelper.write(ostream, value);
    }

    public TypeCode _type() {
        return StringArrayHelper.type();
    }

}
