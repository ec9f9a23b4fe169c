/*
 * Finds the groups that a user belongs to by searching every realm reachable through the
 * connection at m_cempURI for a user whose short name matches m_userName, and returns those
 * groups' short names as a String array. runEx wraps run in a security context built from the
 * subject stored by setSubject, so setSubject must be called before runEx for a subject to apply.
 * run stops at the first matching user in realm iteration order. When no realm holds a match, the
 * result is a one-element array holding an empty string.
 */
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
import com.fentanix.api.util.UserContext;
import com.fentanix.apiimpl.util.J2EEUtil;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;

import java.security.PrivilegedExceptionAction;
import java.util.Iterator;
import java.util.Locale;

import javax.security.auth.Subject;

/** Find out which groups a user is a member of, by short name.
 *  We have to check every realm since we don't know where
 *  this user is.
 **/
public class ORBFetchMemberOf implements PrivilegedExceptionAction 
{ 
  /**
   * Used as the class argument of every logger call in run.
   */
  static final String m_className = "ORBFetchMemberOf";

  // Logger
  //--------------------------------------------------------------------------
  protected static Logger logger     = Logger.getLogger("filenet.pe.peorb.client");

  private static final long serialVersionUID = 464L;

  public static String _get_FILE_DATE()
  {
    return "$Date:   06 Jul 2008 11:01:00  $";
  }

  public static String _get_FILE_AUTHOR()
  {
    return "$Author:   qdang  $";
  }

  public static String _get_FILE_REVISION()
  {
    return "$Revision:   1.1  $";
  }

  //----------------------------
  // instance variables
  private String          m_cempURI       = null;
  private String          m_userName 	 = null;
  /**
   * Null until setSubject is called, and read only by runEx, which passes it on unchanged.
   */
  private Subject m_subject = null;


  /**
   * The PropertyFilter object
   */
  private static PropertyFilter  pf    = null;
  /**
   * Runs once per class load, so every instance shares this filter for findUsers: properties of
   * any type are included at level 1, except ClassDescriptions.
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
  
  protected void setSubject(final Subject subject)
  {
    m_subject = subject;
  }
  
  /**
   * For the one URI below, the container's doAs runs this action under the subject. Otherwise the
   * current UserContext is saved, a new one carrying the subject is installed, and run is called.
   * The finally block restores the saved context even if run throws, so the thread is not left
   * holding this subject.
   */
  protected Object runEx() throws VWException
  {
    // Only an exact, case-sensitive match of this URI takes the container path; a null URI falls
    // through to the UserContext path.
    if (m_cempURI != null && m_cempURI.equals("/FileNet/Local/Engine")) // use java ee container's subject
    {
      return J2EEUtil.getInstance().doAs(m_subject, this);
    }
    UserContext old = UserContext.get();
    try {
      UserContext uc = new UserContext();
      uc.pushSubject(m_subject);
      UserContext.set(uc);
      return this.run();
    }
    finally { UserContext.set(old); }
  }

  public ORBFetchMemberOf(
    String      paramCEMPURL,
    String      paramUserName
  )
    throws VWException
  {
    m_cempURI        = paramCEMPURL;
    m_userName       = paramUserName;
  }

  public Object run () throws VWException
  {
    final String    m_method  = "run";

    // This is the result when no user matches. A user found with no groups gives a zero-length
    // array instead.
    String[]        results   = { "" };

    logger.entering(m_className, "run");
    if (logger.isFinest())
    { logger.finest(m_className,m_method,"What groups is " + m_userName + " a member of?");
    }

    // -------------------------------------------------------------------------
    Connection myConnection = Factory.Connection.getConnection(m_cempURI);

    EntireNetwork entireNetwork = Factory.EntireNetwork.fetchInstance(myConnection,null);
    RealmSet allRealms = entireNetwork.get_AllRealms();
    Iterator realmIter = allRealms.iterator();
    while (realmIter.hasNext())
    { Realm realm = (Realm) realmIter.next();
      if (logger.isFinest())
      { logger.finest(m_className,m_method,"looking at realm " + realm.get_Name());
      }
      UserSet theUsers = realm.findUsers(m_userName, PrincipalSearchType.EXACT,
                           PrincipalSearchAttribute.SHORT_NAME,
                           PrincipalSearchSortType.ASCENDING,
                           new Integer(0),pf);
      // Each candidate is checked again by comparing both names upper-cased in the English locale.
      // For example, "jsmith" and "JSmith" both become "JSMITH" and match, whatever the default
      // locale is.
      Iterator userIter = theUsers.iterator();
      while (userIter.hasNext())
      { User user = (User) userIter.next();

        // EXACT search is case-insensitive so we need to check for equality again
        if (user.get_ShortName().toUpperCase(Locale.ENGLISH).equals(m_userName.toUpperCase(Locale.ENGLISH)))
        {
          if (logger.isFinest())
          {
            logger.finest(m_className,m_method,"found " + m_userName + " in realm " + realm.get_Name());
          }

          // get list of groups
          GroupSet myGroups = user.get_MemberOfGroups();
          // This first pass only counts the groups to size the array. The value left in group is
          // not used.
          Iterator groupIter = myGroups.iterator();
          Group group = null;
          // count the groups by iterating over them
          int limit = 0;
          while (groupIter.hasNext())
          { group = (Group) groupIter.next();
            limit++;
          }

          // one short name per group
          results = new String[limit];
          int i = 0;
          // A fresh iterator is needed for the second pass. Filling the array relies on the set
          // yielding the same number of groups as the first pass counted.
          groupIter = myGroups.iterator();
          while (groupIter.hasNext())
          { group = (Group) groupIter.next();
            results[i] = group.get_ShortName();
            if (logger.isFinest())
            { logger.finest(m_className,m_method, m_userName + "is a member of " + results[i]);
            }
            i++;
          }

          // this user was found, leave
          logger.exiting(m_className, m_method);
          // The first user that matches ends the search, so later realms are never examined.
          return (Object) results;
        } // if user found in this realm
      } // while users in realm
    } // while realms

    if (logger.isFinest())
    { logger.finest(m_className,m_method,"User "+m_userName+" was not found");
    }

    logger.exiting(m_className, m_method);
    // Reached only when no realm held a match, so this is still the default one-element array.
    return (Object) results;
  } // run
} // class ORBFetchMemberOf
