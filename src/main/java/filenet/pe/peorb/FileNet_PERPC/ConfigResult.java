/*
 * Data carrier for a configuration reply that holds three ConfigInfo arrays for roster, queue and
 * work class entries, followed by a server name and five int settings.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

public final class ConfigResult implements org.omg.CORBA.portable.IDLEntity, Serializable
{
    public static final long serialVersionUID = 1L;
    /**
     * The arrays start null, and the constructor stores the given references as they are, without
     * copying.
     */
    public ConfigInfo[] rosterConfigs = null;
    public ConfigInfo[] queueConfigs = null;
    public ConfigInfo[] workClassConfigs = null;
    public String NCHServerName = null;
    /**
     * These five int settings have the same names and order as the matching ConfigHdrResult
     * fields.
     */
    public int dbType = 0;
    public int webAppDefault = 0;
    public int systemWideFlag = 0;
    public int sessionTimeOut = 0;
    public int appFlags = 0;

    public ConfigResult ()
    {
    }

    public ConfigResult (
        ConfigInfo[] _rosterConfigs,
        ConfigInfo[] _queueConfigs,
        ConfigInfo[] _workClassConfigs,
        String _NCHServerName,
        int _dbType,
        int _webAppDefault,
        int _systemWideFlag,
        int _sessionTimeOut,
        int _appFlags)
    {
        rosterConfigs = _rosterConfigs;
        queueConfigs = _queueConfigs;
        workClassConfigs = _workClassConfigs;
        NCHServerName = _NCHServerName;
        dbType = _dbType;
        webAppDefault = _webAppDefault;
        systemWideFlag = _systemWideFlag;
        sessionTimeOut = _sessionTimeOut;
        appFlags = _appFlags;
    }

}
