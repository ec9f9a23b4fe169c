package filenet.vw.api;

import java.io.Serializable;

/**
 * An application space as fetched from the server (VWSession.fetchApplicationSpaces
 * and fetchApplicationSpace): its name, description, attributes and roles.
 * The definition that is edited and committed is VWApplicationSpaceDefinition.
 */
public class VWApplicationSpace implements Serializable
{
	private static final long serialVersionUID = 7468L;

	/** Object revision number; -1 is an unknown revision */
	protected int revision = -1;

	protected String name = null;

	protected String description = null;

	protected VWAttributeInfo attributes = null;

	protected VWRole[] roles = null;

	/** Server object id; -1 when not known */
	protected int objId = -1;

	/**
	 * The session is not serialized. A copy read back has no session until setVWSession is called,
	 * and until then getName gives the stored name.
	 */
	protected transient VWSession session = null;

	/**
	 * Creates an application space (the session layer makes them, see
	 * VWClassFactory.createVWApplicationSpace).
	 */
	protected VWApplicationSpace(int theRevision, String theName, String theDescription,
			VWAttributeInfo theAttributes, VWRole[] theRoles)
	{
		revision = theRevision;
		name = theName;
		description = theDescription;
		attributes = theAttributes;
		roles = theRoles;
	}

	protected void setObjId(int theObjId)
	{
		objId = theObjId;
	}

	/**
	 * Binds the application space, and its roles, to the session that
	 * fetched it (used to translate names).
	 */
	protected void setVWSession(VWSession theSession)
	{
		session = theSession;
		if (roles != null)
		{
			for (int i = 0; i < roles.length; i++)
			{
				// Null roles are skipped here and in getRole.
				if (roles[i] != null)
					roles[i].setVWSession(theSession);
			}
		}
	}

	/**
	 * @return the (translated) name of the application space
	 */
	public String getName()
	{
		try
		{
			// Any failure of the translation falls back to the stored name.
			if (session != null)
				return session.translate(name);
		}
		catch (Exception e)
		{
		}
		return name;
	}

	/**
	 * @return the roles of the application space (fetched with it), or null
	 */
	public VWRole[] getRoles()
	{
		return roles;
	}

	/**
	 * @return the role of the name (translated or authored), or null
	 */
	public VWRole getRole(String theRoleName)
	{
		if (roles == null || theRoleName == null)
			return null;
		for (int i = 0; i < roles.length; i++)
		{
			// A role matches on either its translated or its authored name, with exact case.
			if (roles[i] != null
					&& (theRoleName.equals(roles[i].getName()) || theRoleName.equals(roles[i].getAuthoredName())))
				return roles[i];
		}
		return null;
	}

	public String toString()
	{
		return getName();
	}
}
