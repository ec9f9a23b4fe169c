/*
 * Answers whether a user, looked up by short name in every realm, belongs to a named group either
 * directly or through groups nested inside other groups, and returns a Boolean. The caller sets a
 * Subject and calls runEx, which runs run under that identity. For the local engine URI this goes
 * through a J2EE doAs; otherwise the Subject is pushed onto a fresh UserContext that is swapped
 * back afterwards. run finds users whose short name matches, ignoring case, and hands each one's
 * groups to processGroups, which searches upward through the group hierarchy.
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import javax.security.auth.Subject;

public class ORBIsMemberOfGroup implements PrivilegedExceptionAction
{
    static final String m_className = "ORBIsMemberOfGroup";
    protected static Logger logger = Logger.getLogger("filenet.pe.peorb.client");
    private static final long serialVersionUID = 0x1d0;
    public static String _get_FILE_DATE() { return "$Date:   03 Apr 2008 08:57:00  $"; } // end _get_FILE_DATE
    public static String _get_FILE_AUTHOR() { return "$Author:   devtwo  $"; } // end _get_FILE_AUTHOR
    public static String _get_FILE_REVISION() { return "$Revision:   1.17  $"; } // end _get_FILE_REVISION
    private String m_cempURI = null;
    private String m_groupToSearchFor = null;
    private String m_domainName = null;
    private String m_userName = null;
    private long m_RpcArgFlag = 0;
    /**
     * Stays null unless setSubject is called before runEx.
     */
    private Subject m_subject = null;

    // Things to provide more filters for the providers called
    // (that is, we filter out those properties we don't need)
    private static PropertyFilter pf = null;
    static {
        pf = new PropertyFilter();
        pf.addIncludeType(1, null, null, FilteredPropertyType.ANY);
        pf.addExcludeProperty("ClassDescriptions");
    } // end static

    protected ORBIsMemberOfGroup(String paramCEMPURL, String paramGroupName, String paramDomainName, String paramUserName, long paramRpcArgFlag) throws VWException {
        m_cempURI = paramCEMPURL;
        m_groupToSearchFor = paramGroupName;
        m_domainName = paramDomainName;
        m_userName = paramUserName;
        m_RpcArgFlag = paramRpcArgFlag;
    } // end constructor

    // Sets the Subject used when running the query
    protected void setSubject(Subject mySubject) {
        m_subject = mySubject;
    } // end setSubject

    /**
     * setSubject should be called first, because both paths run under m_subject.
     */
    protected Object runEx() throws VWException 
    {
      	if ((m_cempURI != null) && (m_cempURI.equals("/FileNet/Local/Engine"))) 
        {
            return J2EEUtil.getInstance().doAs(m_subject, this);
        } else {
            // The thread's previous context is saved and restored in finally, so it comes back
            // even when run throws.
            UserContext old = UserContext.get();
            try {
                UserContext uc = new UserContext();
                uc.pushSubject(m_subject);
                UserContext.set(uc);
                return run();
            } finally {
                // restore the previous user context
                UserContext.set(old);
            } // end try finally
        } // end if
    } // end runEx

   
    /**
     * The comparison ignores case and uses Locale.ENGLISH, so the default locale's case rules
     * cannot change the result.
     */
    private boolean thisIsTheGroup(String groupShortName) {
        String m_method = "thisIsTheGroup";
        if (logger.isFinest() == true) {
            logger.finest(m_className, m_method, " looking at group " + groupShortName + ", and looking for " + m_groupToSearchFor);
        }
        return (groupShortName.toUpperCase(Locale.ENGLISH).equals(m_groupToSearchFor.toUpperCase(Locale.ENGLISH)));
    } // end thisIsTheGroup

    // return value indicates whether we found our group or not
    private boolean processGroups(GroupSet myGroups, HashSet alreadyProcessedGroups) {
        // Every group in the set is checked for a name match before any recursion. For example, if
        // the user is in A, A is in B and B is in the target group, the first pass on {A} fails,
        // the recursion on A's parents {B} fails, and the recursion on B's parents finds the
        // target.
        String m_method = "processGroups";
        // A null set, meaning a failed lookup or no parent groups, ends that branch with false.
        if (myGroups == null) {
            return false;
        }
        Iterator groupIter = myGroups.iterator();
        Group group = null;
        while (groupIter.hasNext()) {
            group = (Group)(groupIter.next());
            if (thisIsTheGroup(group.get_ShortName())) {
                // found it
                if (logger.isFinest() == true) {
                    logger.finest(m_className, m_method, "true: " + m_userName + " is a member of " + m_groupToSearchFor);
                }
                return true;
            } // end if
        } // end while
        // not found directly; search the groups these groups belong to
        groupIter = myGroups.iterator();
        while (groupIter.hasNext()) {
            group = (Group)(groupIter.next());
            // The visited set of short names is shared across all recursion levels, so a group is
            // expanded at most once and membership cycles cannot loop forever.
            if (! alreadyProcessedGroups.contains(group.get_ShortName())) {
                alreadyProcessedGroups.add(group.get_ShortName());
                GroupSet groups = null;
                try {
                    groups = group.get_MemberOfGroups();
                } catch (Throwable t) {
                    logger.finest(m_className, m_method, "problem calling get_MemberOfGroups() for " + group.get_ShortName() + ": " + t);
                    groups = null;
                } // end try catch
                if (processGroups(groups, alreadyProcessedGroups)) {
                    return true;
                } // end if 
            } // end if we haven't yet processed this group
        } // end while
        return false;
    } // end processGroups

    public Object run() throws VWException {
        String m_method = "run";
	logger.entering(m_className, m_method);

        if (logger.isFinest() == true) {
            logger.finest(m_className, m_method, "is " + m_userName + " a member of " + m_groupToSearchFor + "?");
        }

	// Opens a new connection on every call; nothing is kept between calls.
	Connection myConnection = Factory.Connection.getConnection(m_cempURI);
        EntireNetwork entireNetwork = Factory.EntireNetwork.fetchInstance(myConnection, null);
        RealmSet allRealms = entireNetwork.get_AllRealms();
        Realm currentRealm = null;
	Iterator realmIter = null;

	realmIter = allRealms.iterator();
        while (realmIter.hasNext()) {
            currentRealm = (Realm)realmIter.next();

            // for this realm, hunt for the user whose short name is specified
            if (logger.isFinest() == true) {
	        logger.finest(m_className, m_method, "looking at realm " + currentRealm.get_Name());
            }
            UserSet theUsers = currentRealm.findUsers(m_userName, PrincipalSearchType.EXACT, PrincipalSearchAttribute.SHORT_NAME, PrincipalSearchSortType.ASCENDING, new Integer(0), pf);

            Iterator userIter = theUsers.iterator();

            // use iterator to fetch one at a time
            User user = null;
            while (userIter.hasNext()) {
                user = (User)(userIter.next());

                // Matching users are checked again by short name with case ignored, and every
                // match in every realm is examined.
                if (user.get_ShortName().toUpperCase(Locale.ENGLISH).equals(m_userName.toUpperCase(Locale.ENGLISH))) {
                    // this is the user we wanted
                    if (logger.isFinest() == true) {
                        logger.finest(m_className, m_method, "found " + m_userName + "; is he a member?");
                    }
                    GroupSet myGroups = user.get_MemberOfGroups();
                    // A fresh visited set is used for each matching user.
                    HashSet alreadyProcessedGroups = new HashSet();
                    if (processGroups(myGroups, alreadyProcessedGroups)) {
                        logger.exiting(m_className, m_method);
                        // The first confirmed membership returns at once; otherwise the search
                        // goes on through the remaining users and realms.
                        return new Boolean(true);
     		    } // end if
                } // end if we found him
            } // end while
        } // end while

        if (logger.isFinest() == true) {
            logger.finest(m_className, m_method, "false: " + m_userName + " is NOT a member of " + m_groupToSearchFor);
        }
        logger.exiting(m_className, m_method);
        // False is returned when no user matched in any realm or none of the matching users
        // reached the group.
        return new Boolean(false);
    } // end run
} // end class
