/*
 * Holder that passes an array of StringAndString key and value pairs through CORBA out or inout
 * arguments, delegating everything to StringAndStringArrayHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for StringAndStringArray.
 */
public final class StringAndStringArrayHolder implements Streamable, Serializable {

    public static final long serialVersionUID = 1L;

    /**
     * Holds the array reference itself, not a copy; _read replaces it with the helper's decoded
     * array.
     */
    public StringAndString[] value = null;

    public StringAndStringArrayHolder() {
    }

    public StringAndStringArrayHolder(StringAndString[] initialValue) {
        value = initialValue;
    }

    /**
     * Assigns the decoded array directly, so any reference to the old array no longer tracks this
     * holder.
     */
    public void _read(InputStream istream) {
        value = StringAndStringArrayHelper.read(istream);
    }

    public void _write(OutputStream ostream) {
        StringAndStringArrayHelper.write(ostream, value);
    }

    public TypeCode _type() {
        return StringAndStringArrayHelper.type();
    }

}
