/*
 * Data carrier for one configuration entry: a name, view and class ids, a queue type and two
 * boolean flags. ConfigInfoHelper reads, writes and describes these six fields in declaration
 * order, so any change here must be mirrored there.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

public final class ConfigInfo implements org.omg.CORBA.portable.IDLEntity, Serializable
{
    public static final long serialVersionUID = 1L;
    public String name = null;
    public int viewId = 0;
    public int classId = 0;
    /**
     * Booleans travel as IDL booleans, and the ints travel as 32-bit IDL longs.
     */
    public boolean isQueue = false;
    public int qType = 0;
    public boolean isConnectorQueue = false;

    public ConfigInfo ()
    {
    }

    public ConfigInfo (
        String _name,
        int _viewId,
        int _classId,
        boolean _isQueue,
        int _qType,
        boolean _isConnectorQueue)
    {
        name = _name;
        viewId = _viewId;
        classId = _classId;
        isQueue = _isQueue;
        qType = _qType;
        isConnectorQueue = _isConnectorQueue;
    }

}
