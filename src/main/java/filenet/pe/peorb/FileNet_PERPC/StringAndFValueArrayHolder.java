/*
 * Holder letting an array of StringAndFValue pairs be returned through CORBA out or inout
 * parameters; every streaming and type call is forwarded to StringAndFValueArrayHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for StringAndFValueArray.
 */
public final class StringAndFValueArrayHolder implements Streamable, Serializable {

    public static final long serialVersionUID = 1L;

    /**
     * Keeps the array reference as supplied; _read replaces it with a newly decoded array.
     */
    public StringAndFValue[] value = null;

    public StringAndFValueArrayHolder() {
    }

    public StringAndFValueArrayHolder(StringAndFValue[] initialValue) {
        value = initialValue;
    }

    /**
     * Overwrites value with whatever the helper decodes, dropping the previous array.
     */
    public void _read(InputStream istream) {
        value = StringAndFValueArrayHelper.read(istream);
    }

    public void _write(OutputStream ostream) {
        StringAndFValueArrayHelper.write(ostream, value);
    }

    public TypeCode _type() {
        return StringAndFValueArrayHelper.type();
    }

}
