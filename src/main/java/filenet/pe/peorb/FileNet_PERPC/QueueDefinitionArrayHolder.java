/*
 * Holds a QueueDefinition array for CORBA out and inout arguments. Decoding, encoding and TypeCode
 * lookup are left to QueueDefinitionArrayHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class QueueDefinitionArrayHolder
        implements Streamable, Serializable {

    public static final long serialVersionUID = 1L;
    /**
     * The array itself, null by default; _read swaps in a new one.
     */
    public QueueDefinition value[] = null;

    public QueueDefinitionArrayHolder() {
    }

    public QueueDefinitionArrayHolder(QueueDefinition[] initialValue) {
        value = initialValue;
    }

    public void _read(InputStream i) {
        value = filenet.pe.peorb.FileNet_PERPC.QueueDefinitionArrayHelper.read(i);
    }

    /**
     * Passes value unchanged to the helper, so whatever it holds, null included, is what the
     * helper receives.
     */
    public void _write(OutputStream o) {
        filenet.pe.peorb.FileNet_PERPC.QueueDefinitionArrayHelper.write(o, value);
    }

    public TypeCode _type() {
        return filenet.pe.peorb.FileNet_PERPC.QueueDefinitionArrayHelper.type();
    }
}
