/*
 * Lets a StackElement travel as a CORBA out or inout argument through the mutable value field.
 * _read, _write and _type all delegate to StackElementHelper, so the wire layout lives in one
 * place.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for StackElement.
 */
public final class StackElementHolder implements Streamable, Serializable {

    public static final long serialVersionUID = 1L;

    /**
     * Null until set by a constructor or by _read; _write hands it to the helper as it is.
     */
    public StackElement value = null;

    public StackElementHolder() {
    }

    public StackElementHolder(StackElement initialValue) {
        value = initialValue;
    }

    public void _read(InputStream istream) {
        value = StackElementHelper.read(istream);
    }

    public void _write(OutputStream ostream) {
        StackElementHelper.write(ostream, value);
    }

    public TypeCode _type() {
        return StackElementHelper.type();
    }

}
