/*
 * Answers, for an array of names, whether each is the short name of a group in some realm of the
 * content server. run fills a Boolean array parallel to the names and searches every realm in
 * turn. Names already matched are skipped, so a name is searched no further after its first hit. A
 * shared static filter limits what each group search loads.
 */
package filenet.pe.peorb.client;

import com.fentanix.api.collection.GroupSet;
import com.fentanix.api.collection.RealmSet;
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

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;

import java.security.PrivilegedExceptionAction;
import java.util.Iterator;
import java.util.Locale;

/**
 * Tells for each of a list of short names whether it names a group in any realm of the content
 * server. Run as the session's subject (J2EEUtil.doAs); returns a Boolean[] in the order of the
 * names. Names are compared case-insensitively; a null name is not a group.
 */
public class ORBFetchIsGroup implements PrivilegedExceptionAction
{
	static final String m_className = "ORBFetchIsGroup";
	protected static Logger logger = Logger.getLogger("filenet.pe.peorb.client");

	private String m_cempURI = null;
	private String[] m_names = null;

	/**
	 * Shared by every search and built once at class load; it includes properties of any type and
	 * leaves out ClassDescriptions.
	 */
	private static PropertyFilter pf = null;
	static
	{
		pf = new PropertyFilter();
		pf.addIncludeType(1, null, null, FilteredPropertyType.ANY);
		pf.addExcludeProperty("ClassDescriptions");
	}

	public ORBFetchIsGroup(String paramCEMPURL, String[] paramNames)
	{
		m_cempURI = paramCEMPURL;
		m_names = paramNames;
	}

	public Object run() throws VWException
	{
		final String m_method = "run";
		logger.entering(m_className, m_method);

		// A null name array counts as empty, and every entry starts FALSE, so unmatched and null
		// names report false.
		int nNames = (m_names == null) ? 0 : m_names.length;
		Boolean[] results = new Boolean[nNames];
		for (int i = 0; i < nNames; i++)
			results[i] = Boolean.FALSE;
		// With no names, returns the empty array without opening a connection.
		if (nNames == 0)
			return results;

		Connection myConnection = Factory.Connection.getConnection(m_cempURI);
		EntireNetwork entireNetwork = Factory.EntireNetwork.fetchInstance(myConnection, null);
		RealmSet allRealms = entireNetwork.get_AllRealms();

		Iterator realmIter = allRealms.iterator();
		while (realmIter.hasNext())
		{
			Realm realm = (Realm) realmIter.next();
			for (int i = 0; i < nNames; i++)
			{
				// Skips names found in an earlier realm, and null names, which would fail the
				// upper-casing below.
				if (results[i].booleanValue() || m_names[i] == null)
					continue;

				GroupSet theGroups = realm.findGroups(m_names[i], PrincipalSearchType.EXACT,
					PrincipalSearchAttribute.SHORT_NAME, PrincipalSearchSortType.ASCENDING,
					new Integer(0), pf);
				Iterator groupIter = theGroups.iterator();
				while (groupIter.hasNext())
				{
					Group group = (Group) groupIter.next();
					// The returned short name is checked again ignoring case. For example, names
					// {"Admins", null} give {TRUE, FALSE} when some realm returns a group whose
					// short name is ADMINS.
					if (group.get_ShortName().toUpperCase(Locale.ENGLISH).equals(m_names[i].toUpperCase(Locale.ENGLISH)))
					{
						results[i] = Boolean.TRUE;
						break;
					}
				}
			}
		}

		if (logger.isFinest())
			logger.finest(m_className, m_method, Logger.asString(m_names) + " -> " + Logger.asString(results));
		logger.exiting(m_className, m_method);
		return results;
	}
}
