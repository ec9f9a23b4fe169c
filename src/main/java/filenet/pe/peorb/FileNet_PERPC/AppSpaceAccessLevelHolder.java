/*
 * Mutable holder wrapping an AppSpaceAccessLevel so it can act as a CORBA out or inout argument.
 * _read, _write and _type all delegate the marshalling and the type code to
 * AppSpaceAccessLevelHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class AppSpaceAccessLevelHolder implements Streamable, Serializable
{
    public static final long serialVersionUID = 1L;
    public AppSpaceAccessLevel value = null;

    public AppSpaceAccessLevelHolder()
    {
    }
    public AppSpaceAccessLevelHolder(AppSpaceAccessLevel initialValue)
    {
        value = initialValue;
    }

    public void _read(final InputStream istream)
    {
        // Replaces value with whatever the helper decodes from the stream, and the previous
        // reference is dropped.
        value = AppSpaceAccessLevelHelper.read(istream);
    }
    
    public void _write(final OutputStream ostream)
    {
        AppSpaceAccessLevelHelper.write(ostream,value);
    }

    public TypeCode _type()
    {
        return AppSpaceAccessLevelHelper.type();
    }
}
