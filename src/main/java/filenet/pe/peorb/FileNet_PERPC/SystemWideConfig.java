/*
 * Plain data record for system-wide settings: attribute pairs, three int settings and an array of
 * database connections, all as public fields. The no-arg constructor leaves the arrays null and
 * the ints 0.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.portable.IDLEntity;

// SystemWide Config Area definition
public final class SystemWideConfig implements IDLEntity, Serializable
{
  public static final long serialVersionUID = 1L;
  public StringAndFValue[] attributes = null;
  public int sessionTimeOut = 0;
  public int statisticsConsolidationInterval = 0;
  public int systemWideFlags = 0;
  public DBConnection[] dbConnectionArray = null;

  public SystemWideConfig ()
  {
  } // ctor

  /**
   * Stores the given arrays themselves rather than copies, so later changes the caller makes to
   * them show through in this object.
   */
  public SystemWideConfig (StringAndFValue[] _attributes, int _sessionTimeOut, int _statisticsConsolidationInterval, int _systemWideFlags, DBConnection[] _dbConnectionArray)
  {
    attributes = _attributes;
    sessionTimeOut = _sessionTimeOut;
    statisticsConsolidationInterval = _statisticsConsolidationInterval;
    systemWideFlags = _systemWideFlags;
    dbConnectionArray = _dbConnectionArray;
  } // ctor

} // class SystemWideConfig
