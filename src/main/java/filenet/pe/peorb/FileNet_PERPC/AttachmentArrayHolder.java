/*
 * Holder for an Attachment array used as a CORBA out or inout argument. _read, _write and _type
 * delegate to AttachmentArrayHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class AttachmentArrayHolder implements Streamable, Serializable
{
    public static final long serialVersionUID = 1L;
    public Attachment value[] = null;

    public AttachmentArrayHolder()
    {
    }

    public AttachmentArrayHolder(Attachment[] initialValue)
    {
        value = initialValue;
    }

    public void _read(final InputStream istream)
    {
        // Replaces value with a new array decoded from the stream, discarding any array held
        // before.
        value = AttachmentArrayHelper.read(istream);
    }

    public void _write(final OutputStream ostream)
    {
        AttachmentArrayHelper.write(ostream,value);
    }
    public TypeCode _type()
    {
        return AttachmentArrayHelper.type();
    }
}
