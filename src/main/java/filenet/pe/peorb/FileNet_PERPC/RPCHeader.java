package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Header that every header-carrying call sends first and gets back after its result: who calls
 * (client string, user, realm, region), the time stamps the server checks, the client config union
 * and the signature over them (syncVersion) with the identity token it was made with (typeFlags).
 */
public final class RPCHeader implements IDLEntity, Serializable
{
    /**
     * Fixed, so Java serialization does not derive the UID from the shape of the class.
     */
    public static final long serialVersionUID = 1L;
    /**
     * client, userName and realm must be non-null before RPCHeaderHelper.write, because IDL
     * strings cannot carry null.
     */
    public String client = null;
    public String userName = null;
    public int userId = 0;
    public String realm = null;
    public int wsTimeStamp = 0;
    public int lgTimeStamp = 0;
    public int regionId = 0;
    public PEConfig cVal = null;
    public int rpcTimeStamp = 0;
    /**
     * syncVersion and typeFlags travel as unbounded octet sequences.
     */
    public byte[] syncVersion = null;
    public byte[] typeFlags = null;
    public int adj = 0;

    public RPCHeader()
    {
    }

    /**
     * Takes the fields in wire order and checks none of them. The two arrays are stored by
     * reference, so later changes to them show in this header.
     */
    public RPCHeader(
            String _client,
            String _userName,
            int _userId,
            String _realm,
            int _wsTimeStamp,
            int _lgTimeStamp,
            int _regionId,
            PEConfig _cVal,
            int _rpcTimeStamp,
            byte[] _syncVersion,
            byte[] _typeFlags,
            int _adj)
    {
        client = _client;
        userName = _userName;
        userId = _userId;
        realm = _realm;
        wsTimeStamp = _wsTimeStamp;
        lgTimeStamp = _lgTimeStamp;
        regionId = _regionId;
        cVal = _cVal;
        rpcTimeStamp = _rpcTimeStamp;
        syncVersion = _syncVersion;
        typeFlags = _typeFlags;
        adj = _adj;
    }

} // class RPCHeader
