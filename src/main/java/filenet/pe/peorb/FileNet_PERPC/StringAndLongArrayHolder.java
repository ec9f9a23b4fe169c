/*
 * Holder for an array of StringAndLong pairs used as a CORBA out or inout argument; it forwards
 * every stream and type call to StringAndLongArrayHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for StringAndLongArray.
 */
public final class StringAndLongArrayHolder implements Streamable, Serializable {

    public static final long serialVersionUID = 1L;

    /**
     * Stores the caller's array reference as is; a _read swaps in a new array decoded by the
     * helper.
     */
    public StringAndLong[] value = null;

    public StringAndLongArrayHolder() {
    }

    public StringAndLongArrayHolder(StringAndLong[] initialValue) {
        value = initialValue;
    }

    /**
     * Replaces value outright rather than filling the existing array.
     */
    public void _read(InputStream istream) {
        value = StringAndLongArrayHelper.read(istream);
    }

    public void _write(OutputStream ostream) {
        StringAndLongArrayHelper.write(ostream, value);
    }

    public TypeCode _type() {
        return StringAndLongArrayHelper.type();
    }

}
