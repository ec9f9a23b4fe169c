/*
 * Pages through the users, groups or both of one named realm or of every realm reachable through a
 * connection URI, handing back at most one chunk of participants per call to run. The constructor
 * fixes the query. The first run opens the connection and the realm iterator. The current realm,
 * its result sets and their iterators stay in fields, so each later run resumes exactly where the
 * previous one stopped. Each call wraps what it gathered in a VWSecurityQueryResults whose over
 * flag tells the caller whether another run is worthwhile; once that flag is set, a further run
 * throws.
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

import filenet.vw.api.VWClassFactory;
import filenet.vw.api.VWException;
import filenet.vw.api.VWParticipant;
import filenet.vw.base.logging.Logger;
import filenet.vw.server.VWSecurityQueryResults;

import java.security.PrivilegedExceptionAction;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

public class ORBFetchUserList implements PrivilegedExceptionAction 
{
    private static final String m_className = "ORBFetchUserList";
    protected static final Logger logger = Logger.getLogger("filenet.pe.peorb.client");

    private static final long serialVersionUID = 0x1d0;
    protected static final long INTERNAL_NUM = 0xea;

    public static String _get_FILE_DATE() { return "$Date:   29 Jun 2007 01:45:34  $"; } // end _get_FILE_DATE
    public static String _get_FILE_AUTHOR() { return "$Author:   devone  $"; } // end _get_FILE_AUTHOR
    public static String _get_FILE_REVISION() { return "$Revision:   1.19  $"; } // end _get_FILE_REVISION
    
    // These are the args to our constructor, and need to persist throughout requests
    private String m_cempURI = null;
    /**
     * Chunk size per run; a value of 0 is replaced by 200 in the constructor.
     */
    private int m_maxNumToReturn = 0;
    /**
     * Query type: 1 fetches users, 2 fetches groups and 3 fetches both; any other value fetches
     * nothing from each realm but still walks through the realms.
     */
    private int m_queryType = 0;
    private String m_startRecord = null;
    private String m_searchPattern = null;
    private String m_domain = null;
    private int m_searchType = 0;
    private int m_sortType = 0;
    /**
     * Bit 0x10000 switches pattern matching from short name to display name.
     */
    private long m_argFlag = 0;

    // Data we need to persist for multiple calls
    private boolean firstTime = true;
    private Connection myConnection = null;
    private EntireNetwork entireNetwork = null;
    private RealmSet allRealms = null;
    /**
     * Set once a run finds nothing left to read; any run after that throws instead of returning an
     * empty chunk.
     */
    private boolean theQueryIsOver = false;
    /**
     * Null means there are no more realms to visit, either because the iterator is used up or
     * because an explicitly named realm has been found.
     */
    private Iterator realmIter = null;
    /**
     * Non-null means this realm is only partly read and the next run continues with it; null means
     * the next realm is picked.
     */
    private Realm currentRealm = null;
    private UserSet theUsers = null;
    private GroupSet theGroups = null;
    private Iterator userIter = null;
    private Iterator groupIter = null;
    private boolean doneWithThisRealmsUsers = false;
    private boolean doneWithThisRealmsGroups = false;

    // Things to provide more filters for the providers called
    // (that is, we filter out those properties we don't need)
    private static PropertyFilter pf = null;

    static {
        // Built once and shared by every instance and both find calls; it asks for properties of
        // any type except ClassDescriptions.
        pf = new PropertyFilter();
        pf.addIncludeType(1, null, null, FilteredPropertyType.ANY);
        pf.addExcludeProperty("ClassDescriptions");
    }

    protected ORBFetchUserList(String paramCEMPURL, int paramMaxNumToReturn, int paramQueryType, String paramStartRecord,
 String paramSearchPattern, String paramDomain, int paramSearchType, int paramSortType,
 long paramArgFlag) throws VWException {
        m_cempURI = paramCEMPURL;
        m_maxNumToReturn = paramMaxNumToReturn;
        // Zero means the caller asked for no limit of its own, so a default chunk of 200 is used.
        if (m_maxNumToReturn == 0) m_maxNumToReturn = 200;
        m_queryType = paramQueryType;
        m_startRecord = paramStartRecord;
        m_searchPattern = paramSearchPattern;
        m_domain = paramDomain;
        m_searchType = paramSearchType;
        m_sortType = paramSortType;
        m_argFlag = paramArgFlag;
        lastTouched = Calendar.getInstance();
    } // end constructor

    protected void setStartRecord(String s) {
        m_startRecord = s;
    } // end setStartRecord

    /**
     * Records the time of use so callers can read, through getLastTouched, when this query was
     * last active.
     */
    protected void setLastTouched() {
        lastTouched = Calendar.getInstance();
    } // end setLastTouched

    protected Calendar getLastTouched() {
        return lastTouched;
    } // end getLastTouched

    private int numberFetchedThisTime = 0;
    private Calendar lastTouched = null;

    public Object run() throws VWException {
        String m_method = "run";
        // A finished query cannot be restarted; a new instance is needed.
        if ( theQueryIsOver ) {
	    throw new VWException("filenet.pe.peorb.client.ORBFetchUserList.noMoreData", "The Query Is Over");
	}
	
        // The chunk limit counts per call, not over the whole query.
        numberFetchedThisTime = 0;
        // The connection and realm iterator are created only once; later calls reuse the iterator
        // held in the field.
        if ( firstTime ) {
            if (logger.isFinest() == true) {
                logger.finest(m_className, m_method, "First Time through: initializing connection" +
	                   ", chunksize=" + m_maxNumToReturn);
	    }
            myConnection = Factory.Connection.getConnection(m_cempURI);
            entireNetwork = Factory.EntireNetwork.fetchInstance(myConnection, null);
            allRealms = entireNetwork.get_AllRealms();
            realmIter = allRealms.iterator();
        }

        Vector consolidatedParticipants = new Vector(200, 100);
        VWParticipant[] consolidatedNamesList = null;
        java.lang.Long[] theIdList = null;
        String theLastRecord = "";
	String realmName = "";

	boolean explicitRealm = ((m_domain != null) && (m_domain.length() > 0)) ? true : false;

        // For example, with a limit of 200 and a realm holding 150 users and 100 groups, the first
        // call takes all 150 users and 50 groups and then stops. currentRealm and groupIter are
        // kept, so the second call returns the remaining 50 groups.
        while (((realmIter != null && realmIter.hasNext()) || currentRealm != null) && numberFetchedThisTime < m_maxNumToReturn) {
            if (currentRealm == null) {
		if (explicitRealm) {
		    // hunt for the realm name that was passed in
		    boolean foundHim = false;
		    // Realms that do not match are consumed and skipped, so the iterator cannot be rewound
		    // to them later.
		    while (realmIter.hasNext() && !foundHim) {
			currentRealm = (Realm)realmIter.next();
			realmName = (currentRealm.get_Name());
			foundHim = (m_domain.equals(realmName));
		    } // end while
		    // Nulling the iterator ends the outer loop once this single realm is finished.
		    if (foundHim) {
			// ensure we only do this once
			realmIter = null;
		    } else {
			// When no realm matches, the iterator is already exhausted, so the loop ends and the
			// query finishes with no results.
			currentRealm = null;
			realmName = "";
		    } // end if else
		} else {
		    // default behavior: loop through ALL domains
                    currentRealm = (Realm)realmIter.next();
		    realmName = (currentRealm.get_Name());
		}
                // New realm to process
            	theUsers = null;
            	// Clears the per-realm state so that results from the previous realm are not
            	// carried over.
            	userIter = null;
            	theGroups = null;
            	groupIter = null;
            	doneWithThisRealmsUsers = false;
            	doneWithThisRealmsGroups = false;
            } else {
                // We will continue processing this realm
		realmName = (currentRealm.get_Name());
		if (logger.isFinest() == true) {
		    logger.finest(m_className, m_method, "  Continuing processing with current realm: " + realmName);
		}
            } // end if
            
            if (currentRealm != null) {
		// Validate search pattern
		if (m_searchPattern == null) m_searchPattern = "";
		
                PrincipalSearchAttribute searchAttribute = null;
		// The attribute is chosen before the search type is examined, so a NONE search type still
		// keeps a SHORT_NAME or DISPLAY_NAME attribute even though its pattern is cleared below.
		if (m_searchPattern.equals(""))
		    searchAttribute = PrincipalSearchAttribute.NONE;
		else
		    if ((m_argFlag & 0x10000L) == 0x10000L)
                        searchAttribute = PrincipalSearchAttribute.DISPLAY_NAME;
		    else
                        searchAttribute = PrincipalSearchAttribute.SHORT_NAME;
		// end if do we apply a searchPattern as well

                PrincipalSearchType searchType = PrincipalSearchType.getInstanceFromInt(m_searchType);
		if (searchType == PrincipalSearchType.NONE)
		    m_searchPattern = "";
                PrincipalSearchSortType sortType = PrincipalSearchSortType.getInstanceFromInt(m_sortType);
                if (logger.isFinest() == true) {
                    logger.finest(m_className, m_method, "  Processing Realm: " + realmName + ", queryType=" + m_queryType);
                    logger.finest(m_className, m_method, "   m_argFlag=" + m_argFlag + " searchPattern=" + m_searchPattern + ", searchType=" + searchType);
                    logger.finest(m_className, m_method, "   searchAttribute(new)=" + searchAttribute.toString() + ", searchSortType=" + sortType);
                }
                
                int startedWith = -1;
                
                // query type 1 = users, 2 = groups, 3 = both
                if (m_queryType == 1 || m_queryType == 3) {
                    // Each realm is searched only once; the result set is kept in the field so
                    // that later calls page through it instead of searching again.
                    if (theUsers == null && ! doneWithThisRealmsUsers) {
                        try {
                    	    theUsers = currentRealm.findUsers(m_searchPattern, searchType, searchAttribute, sortType, 50, pf);
                        } catch (Exception e) {
                            // A failed search counts as no matches, and the realm then moves on.
                            theUsers = null;
                        } // end try catch
                    }
                    if (theUsers == null) doneWithThisRealmsUsers = true;
                }
                if (m_queryType == 2 || m_queryType == 3) {
		    if (theGroups == null && ! doneWithThisRealmsGroups) {
                        try {
                            theGroups = currentRealm.findGroups(m_searchPattern, searchType, searchAttribute, sortType, 50, pf);
                        } catch (Exception e) {
                            theGroups = null;
                        } // end try/catch
                    }
		    if (theGroups == null) doneWithThisRealmsGroups = true;
                } // end if group

                startedWith = numberFetchedThisTime;
                User user = null;
                
                if (theUsers == null) {
                    doneWithThisRealmsUsers = true;
                } else {
		    // The iterator is created only once, so a later call resumes with the next unread
		    // user.
		    if (userIter == null) userIter = theUsers.iterator();
                    while ((userIter.hasNext()) && numberFetchedThisTime < m_maxNumToReturn) {
                        user = (User)(userIter.next());
			consolidatedParticipants.add(VWClassFactory.createVWParticipant(realmName, user.get_ShortName(), user.get_DistinguishedName(), user.get_DisplayName(), user.get_Id(), 0L, 1, INTERNAL_NUM));
                        numberFetchedThisTime++;
                    } // end while
                    // An exhausted iterator clears both the set and the iterator, which lets the
                    // over test below see that nothing is pending.
                    if (! userIter.hasNext()) {
                        userIter = null;
                        theUsers = null;
                        doneWithThisRealmsUsers = true;
                    } // end if
                } // end if else
                if (logger.isFinest() == true) {
                	logger.finest(m_className, m_method, "Users found on this call: " + (numberFetchedThisTime - startedWith) + " in " + realmName);
                }
                startedWith = numberFetchedThisTime;
                Group group = null;

                // Groups are read only while the chunk still has room after the users, so within a
                // realm the users always come first.
                if (theGroups == null) {
                    doneWithThisRealmsGroups = true;
                } else {
		    if (groupIter == null) groupIter = theGroups.iterator();
                    while ((groupIter.hasNext()) && (numberFetchedThisTime < m_maxNumToReturn)) {
                        group = (Group)(groupIter.next());
			consolidatedParticipants.add(VWClassFactory.createVWParticipant(realmName, group.get_ShortName(), group.get_DistinguishedName(), group.get_DisplayName(), group.get_Id(), 0L, 2, INTERNAL_NUM));
                        numberFetchedThisTime++;
                    } // end while
                    if (! groupIter.hasNext()) {
                        groupIter = null;
                        theGroups = null;
                        doneWithThisRealmsGroups = true;
                    } // end if
                } // end if else
                if (logger.isFinest() == true) {
                	logger.finest(m_className, m_method, "Groups found on this call: " + (numberFetchedThisTime - startedWith) + " in " + realmName);
                }

                // Only when both kinds are finished is the realm released; otherwise the next call
                // continues with it.
                if (doneWithThisRealmsUsers && doneWithThisRealmsGroups) 
                {
                    currentRealm = null; // Signal start with new realm next time around.
                } // end if we're done with this realm
            } // end if (currentRealm != null)
        } // end while (overall)
        
        // Nulling an exhausted iterator here is what allows theQueryIsOver to become true.
        if (realmIter != null && realmIter.hasNext() == false) {
			realmIter = null;
        } // end if

	int ourCount = (consolidatedParticipants.size());
        consolidatedNamesList = new VWParticipant[ourCount];
        java.util.Iterator theParticipants = consolidatedParticipants.iterator();

        // Copies the gathered participants into an array in the order they were fetched.
        for (int i = 0; i < ourCount; i++) 
        {
	    consolidatedNamesList[i] = ((VWParticipant)theParticipants.next());
        } // end for

        if (ourCount > 0) 
        {
            // The last record is the string form of the final participant, and stays an empty
            // string when nothing was fetched.
            theLastRecord = consolidatedNamesList[ourCount - 1].toString();
        } // end if

	// The query is over only when no realm is in progress, no iterator is pending and no realms
	// remain. For example, an explicit realm that is never found leaves all four null and returns
	// an empty chunk marked as over.
	theQueryIsOver = (currentRealm == null) && (groupIter == null) && (userIter == null) && (realmIter == null);
	firstTime = false;

        // Create query-results object and return it as result of this method call.
        VWSecurityQueryResults myQueryResults = new VWSecurityQueryResults(consolidatedNamesList, theIdList, theLastRecord, theQueryIsOver);
	if (logger.isFinest() == true) {
            logger.finest(m_className, m_method, "Returning " + ourCount + " Participants, and theQueryIsOver=" + theQueryIsOver);
	}
        return myQueryResults;
    } // end run
} // end class
