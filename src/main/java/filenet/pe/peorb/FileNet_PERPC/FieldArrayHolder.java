/*
 * Holds a Field array as a CORBA Streamable for out or inout arguments, delegating reading,
 * writing and the TypeCode to FieldArrayHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

public final class FieldArrayHolder implements org.omg.CORBA.portable.Streamable, Serializable {
    public static final long serialVersionUID = 1L;
    public Field[] value = null;

    public FieldArrayHolder() {
    }

    public FieldArrayHolder(Field[] initialValue) {
        this.value = initialValue;
    }

    /**
     * Assigns the newly decoded array and discards the previous reference.
     */
    public void _read(org.omg.CORBA.portable.InputStream i) {
        this.value = FieldArrayHelper.read(i);
    }

    public void _write(org.omg.CORBA.portable.OutputStream o) {
        FieldArrayHelper.write(o, this.value);
    }

    public org.omg.CORBA.TypeCode _type() {
        return FieldArrayHelper.type();
    }

}
