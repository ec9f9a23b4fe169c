package filenet.pe.peorb.client;

import com.fentanix.api.collection.GroupSet;
import com.fentanix.api.collection.RealmSet;
import com.fentanix.api.collection.UserSet;
import com.fentanix.api.constants.FilteredPropertyType;
import com.fentanix.api.constants.PrincipalSearchAttribute;
import com.fentanix.api.constants.PrincipalSearchSortType;
import com.fentanix.api.constants.PrincipalSearchType;
import com.fentanix.api.core.Connection;
import com.fentanix.api.core.EntireNetwork;
import com.fentanix.api.core.Factory;
import com.fentanix.api.property.PropertyFilter;
import com.fentanix.api.security.Group;
import com.fentanix.api.security.Realm;
import com.fentanix.api.security.User;

import filenet.vw.api.VWClassFactory;
import filenet.vw.api.VWException;
import filenet.vw.api.VWParticipant;
import filenet.vw.base.logging.Logger;

import java.security.PrivilegedExceptionAction;
import java.util.Iterator;
import java.util.Locale;

/** Find Participants (users or groups) for one or more names.
 **/
public class ORBFetchParticipants implements PrivilegedExceptionAction
{ 
  static final String m_className = "ORBFetchParticipants";

  // Logger
  //--------------------------------------------------------------------------
  protected static Logger logger     = Logger.getLogger("filenet.pe.peorb.client");

  private static final long serialVersionUID = 464L;

  public static String _get_FILE_DATE()
  {
    return "$Date:   29 Jun 2007 01:45:30  $";
  }

  public static String _get_FILE_AUTHOR()
  {
    return "$Author:   qdang  $";
  }

  public static String _get_FILE_REVISION()
  {
    return "$Revision:   1.14  $";
  }

  protected static final long INTERNAL_NUM = 234;


  //----------------------------
  // instance variables

  /* CEMP URL
   */
  private String          m_cempURI       = null;

  /* Name of the realm.  "" means "all realms".
   */
  private String          m_domainName    = null;

  /* List of "m_theUserNameList" names which we should try to match against.
   */
  private String[]        m_theUserNameList   = null;

  /* Flags passed by the caller.
   */
  private long            m_rpcArgFlag    = 0;
  
  /**
   * The PropertyFilter object
   */
  private static PropertyFilter  pf    = null;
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


  protected ORBFetchParticipants(
    String        paramCEMPURL,
    String        paramdomainName,
    String[]      paramtheUserNameList,
    long          paramrpcArgFlag
  )
    throws VWException
  {
    m_cempURI            = paramCEMPURL;
    m_domainName         = nullCheck(paramdomainName);
    m_theUserNameList        = paramtheUserNameList;
    m_rpcArgFlag         = paramrpcArgFlag;
  }

  private String nullCheck(String s) {
    if(s == null) {
      return "";
    }
    return s;
  }

  public Object run () throws VWException
  {
    final String    m_method   = "run";

    // One result slot per input name, in the same order; a slot stays null when no match is found
    // or when the name is ambiguous.
    int limit = m_theUserNameList.length;
    VWParticipant[] results    = new VWParticipant[limit];

    for(int j=0; j<limit; j++) {
      results[j] = null;
    }

    // Flags which m_theUserNameList entry has a match in
    // more than one group or user entry.
    boolean[] duplicateName = new boolean[limit];
    
    // check whether we should substitute with exact name while searching
    boolean[] specialHandling = new boolean[limit];
    boolean[] checkedStrangeName = new boolean[limit];
    String[]  shortName = new String[limit];

    for(int j=0; j<limit; j++) {
      duplicateName[j] = false;
      checkedStrangeName[j] = false;
      // Names containing '=', '@', '/' or ':' are first resolved to a short name with
      // Factory.User.fetchInstance, because the realm search below only matches short names.
      specialHandling[j] = (m_theUserNameList[j].indexOf('=') != -1) ||
                           (m_theUserNameList[j].indexOf('@') != -1) ||
                           (m_theUserNameList[j].indexOf('/') != -1) ||
                           (m_theUserNameList[j].indexOf(':') != -1);
    }

    // -------------------------------------------------------------------------

    Connection myConnection = Factory.Connection.getConnection(m_cempURI);

    EntireNetwork entireNetwork = Factory.EntireNetwork.fetchInstance(myConnection,null);
    RealmSet allRealms = entireNetwork.get_AllRealms();
    Iterator realmIter = allRealms.iterator();
    while (realmIter.hasNext())
    { Realm realm = (Realm) realmIter.next();
      String realmName = realm.get_Name();

      // Should we filter against the realm?
      boolean explicitDomainSpecified = (m_domainName.length() > 0);

      // If a domain name was specified, only process the realm
      // that matches it; otherwise process every realm.
      if(!explicitDomainSpecified ||
         (explicitDomainSpecified && 
          realmName.toUpperCase(Locale.ENGLISH).equals(m_domainName.toUpperCase(Locale.ENGLISH))))
      { for(int i=0; i<limit; i++) 
        { String searchPattern = m_theUserNameList[i];
          if (logger.isFinest())
          { logger.finest(m_className,m_method,"  Processing Realm: "+realmName);
            logger.finest(m_className,m_method,"   searchPattern="+searchPattern+", searchType=EXACT");
          }

          // if we have special characters in search string, need to find out the correct shortname
          if(specialHandling[i]) {
            // The lookup for a special name runs once, in the first processed realm; later realms
            // reuse shortName[i], including "" from a failed lookup.
            if(!checkedStrangeName[i]) {
              try {
                // try to find user using the given name
                if (logger.isFinest())
                { logger.finest(m_className,m_method,"Trying to find User "+searchPattern+" via Factory.User.fetchInstance");
                }

                User user = null;
                user = Factory.User.fetchInstance(myConnection, searchPattern, pf);
                checkedStrangeName[i] = true;

                // found it, use short name for the searches later
                shortName[i] = "";
                if(user != null) {
                  shortName[i] = user.get_ShortName();
                  if (logger.isFinest())
                  { logger.finest(m_className,m_method,"Found "+searchPattern+" - Short Name is "+shortName[i]);
                  }
                }
              } 
              catch(Throwable t) {
                // unable to find using original name, skip this name for now
                // in this case, we still need to continue
                shortName[i] = "";
              }
            }
          }
          else {
            // no strange handling, directly use short name as search attribute
            shortName[i] = searchPattern;
          }

          // An empty short name means the special name could not be resolved, so neither users nor
          // groups are searched for it.
          if(!"".equals(shortName[i])) {
        
            UserSet theUsers = realm.findUsers(shortName[i], PrincipalSearchType.EXACT,
                               PrincipalSearchAttribute.SHORT_NAME,
                               PrincipalSearchSortType.ASCENDING,
                               new Integer(0),pf);
            Iterator userIter = theUsers.iterator();
            if(userIter.hasNext()) {
              User user = (User) userIter.next();
              // A name matched in an earlier realm and again in this one is ambiguous: the result
              // is cleared and duplicateName stops any later match from filling the slot again.
              if(!duplicateName[i]) {
                if(results[i] == null) {
                  // create participant element
                  results[i] = VWClassFactory.createVWParticipant(realmName,
                                              user.get_ShortName(),
                                              user.get_DistinguishedName(),
                                              user.get_DisplayName(),
                                              user.get_Id(), 0, 1, INTERNAL_NUM);
                }
                else {
                  duplicateName[i] = true;
                  results[i] = null;
                }
              }

              // if there's a second entry, throw them away
              if(userIter.hasNext()) {
                duplicateName[i] = true;
                results[i] = null;
              }
            } // if a user matched

            // no user matched, try groups
            if(results[i] == null && !duplicateName[i]) {
              GroupSet theGroups = realm.findGroups(shortName[i], PrincipalSearchType.EXACT,
                                  PrincipalSearchAttribute.SHORT_NAME,
                                  PrincipalSearchSortType.ASCENDING,
                                  new Integer(0), pf);
              Iterator groupIter = theGroups.iterator();

              // if there's a first entry, save it
              if(groupIter.hasNext()) {
                Group group = (Group) groupIter.next();
                if(!duplicateName[i]) {
                  if(results[i] == null) {
                    // store it.
                    results[i] = VWClassFactory.createVWParticipant(realmName,
                                                group.get_ShortName(),
                                                group.get_DistinguishedName(),
                                                group.get_DisplayName(),
                                                group.get_Id(), 0, 2, INTERNAL_NUM);
                  }
                  else {
                    duplicateName[i] = true;
                    results[i] = null;
                  }
                }

                // if there's a second entry, throw them away
                if(groupIter.hasNext()) {
                  duplicateName[i] = true;
                  results[i] = null;
                }
              } // if there's a first entry, save it
            } // if m_theUserNameList[i] is a group
          }
        } // for each name to process
      } //if this realm is process-able

      // Once we have processed a specified realm, we are done so leave.
      if(explicitDomainSpecified &&
         realmName.toUpperCase(Locale.ENGLISH).equals(m_domainName.toUpperCase(Locale.ENGLISH)))
      {
        return results;
      }
    } // while realms

    return results;
  }
}
