/*
 * Wraps one StringAndString pair so a CORBA call can return it by parameter; StringAndStringHelper
 * supplies encoding and the TypeCode.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for StringAndString.
 */
public final class StringAndStringHolder implements Streamable, Serializable {

    public static final long serialVersionUID = 1L;

    /**
     * Null until given through the constructor or decoded by _read.
     */
    public StringAndString value = null;

    public StringAndStringHolder() {
    }

    public StringAndStringHolder(StringAndString initialValue) {
        value = initialValue;
    }

    public void _read(InputStream istream) {
        value = StringAndStringHelper.read(istream);
    }

    public void _write(OutputStream ostream) {
        StringAndStringHelper.write(ostream, value);
    }

    public TypeCode _type() {
        return StringAndStringHelper.type();
    }

}
