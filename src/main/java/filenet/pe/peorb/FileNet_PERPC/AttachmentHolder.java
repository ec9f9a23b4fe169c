/*
 * Holder for one Attachment so it can serve as a CORBA out or inout argument. All marshalling goes
 * through AttachmentHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class AttachmentHolder implements Streamable, Serializable
{
    public static final long serialVersionUID = 1L;
    public Attachment value = null;

    public AttachmentHolder()
    {
    }

    public AttachmentHolder(Attachment initialValue)
    {
        value = initialValue;
    }

    public void _read(final InputStream istream)
    {
        // Replaces value with a new Attachment that AttachmentHelper.read builds field by field
        // from the stream.
        value = AttachmentHelper.read(istream);
    }

    public void _write(final OutputStream ostream)
    {
        AttachmentHelper.write(ostream,value);
    }

    public TypeCode _type()
    {
        return AttachmentHelper.type();
    }
}
