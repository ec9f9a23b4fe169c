/*
 * Holds one FValue as a CORBA Streamable so it can serve as an out or inout argument; reading,
 * writing and the TypeCode all come from FValueHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

public final class FValueHolder implements org.omg.CORBA.portable.Streamable, Serializable {
    public static final long serialVersionUID = 1L;
    public FValue value = null;

    public FValueHolder () {
    }

    public FValueHolder (FValue initialValue) {
        this.value = initialValue;
    }

    public void _read (org.omg.CORBA.portable.InputStream i) {
        this.value = FValueHelper.read(i);
    }

    /**
     * A null or uninitialized value makes this throw, because FValueHelper.write needs a set
     * discriminator.
     */
    public void _write (org.omg.CORBA.portable.OutputStream o) {
        FValueHelper.write(o, this.value);
    }

    public org.omg.CORBA.TypeCode _type () {
        return FValueHelper.type();
    }

}
