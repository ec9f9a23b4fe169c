/*
 * Wraps one StringAndLong for CORBA out and inout parameters, relying on StringAndLongHelper for
 * the wire layout and TypeCode.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for StringAndLong.
 */
public final class StringAndLongHolder implements Streamable, Serializable {

    public static final long serialVersionUID = 1L;

    /**
     * Null by default; set through the constructor or replaced by _read with a newly decoded pair.
     */
    public StringAndLong value = null;

    public StringAndLongHolder() {
    }

    public StringAndLongHolder(StringAndLong initialValue) {
        value = initialValue;
    }

    public void _read(InputStream istream) {
        value = StringAndLongHelper.read(istream);
    }

    public void _write(OutputStream ostream) {
        StringAndLongHelper.write(ostream, value);
    }

    public TypeCode _type() {
        return StringAndLongHelper.type();
    }

}
