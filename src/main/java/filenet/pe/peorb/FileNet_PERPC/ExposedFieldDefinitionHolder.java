/*
 * Wraps one ExposedFieldDefinition in a mutable CORBA Streamable holder so it can be passed as an
 * out or inout argument. All marshalling and the TypeCode come from ExposedFieldDefinitionHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

public final class ExposedFieldDefinitionHolder implements org.omg.CORBA.portable.Streamable, Serializable {
    public static final long serialVersionUID = 1L;
    public ExposedFieldDefinition value = null;

    public ExposedFieldDefinitionHolder () {
    }

    public ExposedFieldDefinitionHolder (ExposedFieldDefinition initialValue) {
        this.value = initialValue;
    }

    /**
     * Replaces the held reference with a newly read instance rather than filling in the old one.
     */
    public void _read (org.omg.CORBA.portable.InputStream i) {
        this.value = ExposedFieldDefinitionHelper.read(i);
    }

    public void _write (org.omg.CORBA.portable.OutputStream o) {
        ExposedFieldDefinitionHelper.write(o, this.value);
    }

    public org.omg.CORBA.TypeCode _type () {
        return ExposedFieldDefinitionHelper.type();
    }

}
