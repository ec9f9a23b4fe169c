/*
 * Wraps one StringAndFValue so a CORBA call can fill it as an out or inout argument;
 * StringAndFValueHelper does all encoding, decoding and TypeCode work.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for StringAndFValue.
 */
public final class StringAndFValueHolder implements Streamable, Serializable {

    public static final long serialVersionUID = 1L;

    /**
     * Starts null unless passed to the constructor; _read replaces it with a freshly decoded pair.
     */
    public StringAndFValue value = null;

    public StringAndFValueHolder() {
    }

    public StringAndFValueHolder(StringAndFValue initialValue) {
        value = initialValue;
    }

    public void _read(InputStream istream) {
        value = StringAndFValueHelper.read(istream);
    }

    public void _write(OutputStream ostream) {
        StringAndFValueHelper.write(ostream, value);
    }

    public TypeCode _type() {
        return StringAndFValueHelper.type();
    }

}
