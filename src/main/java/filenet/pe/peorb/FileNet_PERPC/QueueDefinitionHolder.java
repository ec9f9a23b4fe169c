/*
 * Holds one QueueDefinition for CORBA out and inout arguments. Stream work and TypeCode lookup are
 * delegated to QueueDefinitionHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class QueueDefinitionHolder
        implements Streamable, Serializable {

    public static final long serialVersionUID = 1L;
    public QueueDefinition value = null;

    public QueueDefinitionHolder() {
    }

    public QueueDefinitionHolder(QueueDefinition initialValue) {
        value = initialValue;
    }

    /**
     * Decodes all thirteen fields through the helper and replaces value with the new object.
     */
    public void _read(InputStream i) {
        value = filenet.pe.peorb.FileNet_PERPC.QueueDefinitionHelper.read(i);
    }

    /**
     * The helper reads fields from value directly, so value must be set before writing.
     */
    public void _write(OutputStream o) {
        filenet.pe.peorb.FileNet_PERPC.QueueDefinitionHelper.write(o, value);
    }

    public TypeCode _type() {
        return filenet.pe.peorb.FileNet_PERPC.QueueDefinitionHelper.type();
    }
}
