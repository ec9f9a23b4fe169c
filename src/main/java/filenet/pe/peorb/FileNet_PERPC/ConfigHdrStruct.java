/*
 * Data carrier for one configuration header entry: a name and three int identifiers, filled by the
 * constructor or field by field and described as an IDL struct by ConfigHdrStructHelper's
 * TypeCode.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

public final class ConfigHdrStruct implements org.omg.CORBA.portable.IDLEntity, Serializable
{
    public static final long serialVersionUID = 1L;
    public String name = null;
    public int viewId = 0;
    public int classId = 0;
    public int qType = 0;

    public ConfigHdrStruct ()
    {
    }

    public ConfigHdrStruct (
        String _name,
        int _viewId,
        int _classId,
        int _qType)
    {
        name = _name;
        viewId = _viewId;
        classId = _classId;
        qType = _qType;
    }

}
