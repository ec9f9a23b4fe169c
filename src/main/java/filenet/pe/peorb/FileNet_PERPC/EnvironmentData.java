package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.portable.IDLEntity;

/**
 * A user's environment record: the user's short name and id, the named values kept for the user,
 * and the time stamp (seconds) of the record.
 */
public final class EnvironmentData implements IDLEntity, Serializable
{
    public static final long serialVersionUID = 1L;
    public String shortName = null;
    public int PEId = 0;
    /**
     * Default null. EnvironmentDataHelper.write hands it to StringAndFValueArrayHelper.write
     * unchanged.
     */
    public StringAndFValue[] fields = null;
    /**
     * Sent as a 32-bit CORBA long, so values above 2147483647 cannot be carried.
     */
    public int timeStamp = 0;

    public EnvironmentData()
    {
    }

    public EnvironmentData(
            String _shortName,
            int _PEId,
            StringAndFValue[] _fields,
            int _timeStamp)
    {
        shortName = _shortName;
        PEId = _PEId;
        fields = _fields;
        timeStamp = _timeStamp;
    }

} // class EnvironmentData
