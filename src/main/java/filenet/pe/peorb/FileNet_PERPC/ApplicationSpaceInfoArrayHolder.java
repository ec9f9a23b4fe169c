/*
 * Holder for an array of ApplicationSpaceInfo used as a CORBA out or inout argument. Reading,
 * writing and the type code are delegated to ApplicationSpaceInfoArrayHelper, so the wire format
 * is defined there.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ApplicationSpaceInfoArrayHolder implements Streamable, Serializable
{
    public static final long serialVersionUID = 1L;
    /**
     * Stays null until a constructor or _read sets it.
     */
    public ApplicationSpaceInfo value[] = null;

    public ApplicationSpaceInfoArrayHolder()
    {
    }
    public ApplicationSpaceInfoArrayHolder(ApplicationSpaceInfo[] initialValue)
    {
        value = initialValue;
    }

    public void _read(final InputStream istream)
    {
        value = ApplicationSpaceInfoArrayHelper.read(istream);
    }
    
    public void _write(final OutputStream ostream)
    {
        ApplicationSpaceInfoArrayHelper.write(ostream,value);
    }
    
    public TypeCode _type()
    {
        return ApplicationSpaceInfoArrayHelper.type();
    }
}
