/*
 * Data carrier for a configuration header reply: an array of ConfigHdrStruct entries, a server
 * name, a build version, five int settings and three more strings. ConfigHdrResultHelper reads,
 * writes and describes these fields in this declaration order, so adding or moving a field needs
 * matching changes there.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

public final class ConfigHdrResult implements org.omg.CORBA.portable.IDLEntity, Serializable
{
    public static final long serialVersionUID = 1L;
    /**
     * Marshalled as an unbounded sequence that is aliased as ConfigHdrStructArray.
     */
    public ConfigHdrStruct[] dbConfigs = null;
    public String NCHServerName = null;
    public String buildVersion = null;
    /**
     * Each int field travels as a 32-bit IDL long.
     */
    public int dbType = 0;
    public int webAppDefault = 0;
    public int systemWideFlag = 0;
    public int sessionTimeOut = 0;
    public int appFlags = 0;
    public String mappedSysAdminG = null;
    public String mappedSysConfigG = null;
    public String serverLanguage = null;

    public ConfigHdrResult ()
    {
    }

    public ConfigHdrResult (
        ConfigHdrStruct[] _dbConfigs,
        String _NCHServerName,
        String _buildVersion,
        int _dbType,
        int _webAppDefault,
        int _systemWideFlag,
        int _sessionTimeOut,
        int _appFlags,
        String _mappedSysAdminG,
        String _mappedSysConfigG,
        String _serverLanguage)
    {
        dbConfigs = _dbConfigs;
        NCHServerName = _NCHServerName;
        buildVersion = _buildVersion;
        dbType = _dbType;
        webAppDefault = _webAppDefault;
        systemWideFlag = _systemWideFlag;
        sessionTimeOut = _sessionTimeOut;
        appFlags = _appFlags;
        mappedSysAdminG = _mappedSysAdminG;
        mappedSysConfigG = _mappedSysConfigG;
        serverLanguage = _serverLanguage;
    }

}
