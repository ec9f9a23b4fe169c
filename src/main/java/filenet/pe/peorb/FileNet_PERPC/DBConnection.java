/*
 * Holds one database connection setting as a CORBA IDL struct; DBConnectionHelper sends its nine
 * public fields in declaration order.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.portable.IDLEntity;

/**
 * One database connection of the system-wide configuration. dbPassWd travels encrypted and only
 * when changed is set.
 */
public final class DBConnection implements IDLEntity, Serializable
{
    public static final long serialVersionUID = 1L;
    public String name = null;
    /**
     * dbType and dbPort travel as 32-bit CORBA longs.
     */
    public int dbType = 0;
    public String connectionURL = null;
    public String dbName = null;
    public String dbHost = null;
    public int dbPort = 0;
    public String dbUserName = null;
    public String dbPassWd = null;
    public boolean changed = false;

    /**
     * Leaves every String null. Each needs a value before DBConnectionHelper.write, because CDR
     * strings have no null form.
     */
    public DBConnection()
    {
    }

    /**
     * Copies each argument into its field as given, with no checks.
     */
    public DBConnection(
            String _name,
            int _dbType,
            String _connectionURL,
            String _dbName,
            String _dbHost,
            int _dbPort,
            String _dbUserName,
            String _dbPassWd,
            boolean _changed)
    {
        name = _name;
        dbType = _dbType;
        connectionURL = _connectionURL;
        dbName = _dbName;
        dbHost = _dbHost;
        dbPort = _dbPort;
        dbUserName = _dbUserName;
        dbPassWd = _dbPassWd;
        changed = _changed;
    }

} // class DBConnection
