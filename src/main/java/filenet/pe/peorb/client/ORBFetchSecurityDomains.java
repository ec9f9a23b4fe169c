/*
 * Lists every realm reachable through the connection at m_cempURI and returns them as a
 * VWSecurityDomain array, one entry per realm, in the realm set's iteration order. Each domain is
 * marked case-insensitive and tagged with INTERNAL_NUM. The domains are first collected into a
 * Vector, whose size then fixes the length of the array they are copied into.
 */
package filenet.pe.peorb.client;

import com.fentanix.api.collection.RealmSet;
import com.fentanix.api.constants.FilteredPropertyType;
import com.fentanix.api.core.Connection;
import com.fentanix.api.core.EntireNetwork;
import com.fentanix.api.core.Factory;
import com.fentanix.api.property.PropertyFilter;
import com.fentanix.api.security.Realm;

import filenet.vw.api.VWClassFactory;
import filenet.vw.api.VWException;
import filenet.vw.api.VWSecurityDomain;
import filenet.vw.base.logging.Logger;

import java.security.PrivilegedExceptionAction;
import java.util.Iterator;
import java.util.Vector;

/** Fetch a list of all Security Domains (realms).
 **/
public class ORBFetchSecurityDomains implements PrivilegedExceptionAction
{ 
  static final String m_className = "ORBFetchSecurityDomains";

  // Logger
  //--------------------------------------------------------------------------
  protected static Logger logger     = Logger.getLogger("filenet.pe.peorb.client");

  private static final long serialVersionUID = 464L;

  public static String _get_FILE_DATE()
  {
    return "$Date:   29 Jun 2007 01:45:32  $";
  }

  public static String _get_FILE_AUTHOR()
  {
    return "$Author:   qdang  $";
  }

  public static String _get_FILE_REVISION()
  {
    return "$Revision:   1.11  $";
  }

  protected static final long INTERNAL_NUM = 234;

  /**
   * Passed unchanged to Factory.Connection.getConnection on each run call.
   */
  private String          m_cempURI   = null;

  /**
   * The PropertyFilter object
   */
  private static PropertyFilter  pf    = null;
  /**
   * This filter is built once per class load but is never passed to any call in this class.
   */
  static 
  {
    pf = new PropertyFilter();
    // fetch these property attributes for all properties by default
    int level = 1;
    pf.addIncludeType(
      level,
      null,
      null,
      FilteredPropertyType.ANY);
    // explicitly filter out ClassDescriptions
    pf.addExcludeProperty("ClassDescriptions");
  }

  protected ORBFetchSecurityDomains(
    String        paramCEMPURL
  )
    throws VWException
  {
    m_cempURI = paramCEMPURL;
  }

  public Object run () throws VWException
  {
    final String    m_method   = "run";

    Connection myConnection = Factory.Connection.getConnection(m_cempURI);

    EntireNetwork entireNetwork = Factory.EntireNetwork.fetchInstance(myConnection,null);
    RealmSet allRealms = entireNetwork.get_AllRealms();
    // The Vector starts with room for 20 entries and grows by 20 at a time, so 45 realms would
    // need two growth steps.
    Vector ourRealms = new Vector(20,20);
    Iterator realmIter = allRealms.iterator();
    // Every domain gets this same false flag; nothing in the loop changes it.
    boolean caseSensitive = false;
    while (realmIter.hasNext())
    { Realm realm = (Realm) realmIter.next();
      String realmName = realm.get_Name();
      ourRealms.add(VWClassFactory.createVWSecurityDomain(realmName, caseSensitive, INTERNAL_NUM));
    }
    // Sizing the array from the Vector's count makes the copy loop take exactly that many elements
    // from the iterator.
    int theSize = ourRealms.size();

    VWSecurityDomain[] securityDomains = new VWSecurityDomain[theSize];
    Iterator ourRealmIterator = ourRealms.iterator();
    for (int j=0; j<theSize; j++)
    { securityDomains[j] = (VWSecurityDomain) ourRealmIterator.next();
    }

    // When there are no realms, this is a zero-length array, not null.
    return securityDomains;
  }
} // class ORBFetchSecurityDomains
