package filenet.vw.api;

import filenet.vw.server.IPECommands;
import filenet.vw.server.VWConfigInfo;

import java.io.Serializable;

/**
 * Base class for named collections that are bound to a service session and a
 * command session for their destination.
 * 
 */

abstract class VWPersistentCollection implements Serializable {
	/**
	 * Base for named objects bound to a service session and to a command session for their
	 * destination.
	 */
	private static final long serialVersionUID = 7449;

	public static String _get_FILE_DATE() {
		return "$Date:   09 Sep 2008 14:10:38  $";
	}

	public static String _get_FILE_AUTHOR() {
		return "$Author:   psample  $";
	}

	public static String _get_FILE_REVISION() {
		return "$Revision:   1.27  $";
	}

	protected String FWobNum = "F_WobNum";

	/*
	 * name of this object
	 */
	protected String name;

	/**
	 * The command session for this object.
	 */
	protected IPECommands cmdSession = null;

	/**
	 * VWSession from which this object was initially created
	 */
	protected VWSession serviceSession;

	/**
	 * The handle of user-centric connection point. -1 means it's pre
	 * user-centric.
	 */
	protected int userCentricServer = -1;

	/**
	 * Both stay 0 until setConfigInfo is called.
	 */
	protected int viewId = 0;

	protected int classId = 0;

	protected void setConfigInfo(VWConfigInfo c) {
		viewId = c.getViewId();
		classId = c.getClassId();
	}

	/**
	 * Constructs a collection with the given name and service session.
	 * 
	 */
	protected VWPersistentCollection(String name, VWSession serviceSession)
			throws VWException {
		this.name = name;
		this.serviceSession = serviceSession;
		// get the command session for this collection's destination
		String dest = getDestination(serviceSession.serviceName, serviceSession.isolatedRegion);
		cmdSession = serviceSession.getCmdSession().getIPECommandsForDest(dest);
	}

	/**
	 * Constructs a user-centric collection.
	 * 
	 */
	protected VWPersistentCollection(String name, VWSession serviceSession,
			int userCentricServer) throws VWException {
		this.name = name;
		this.serviceSession = serviceSession;
		this.userCentricServer = userCentricServer;
		// get the command session for this collection's destination
		String dest = getDestination(serviceSession.serviceName, serviceSession.isolatedRegion);
		cmdSession = serviceSession.getCmdSession().getIPECommandsForDest(dest);
	}

	/**
	 * Constructs a collection that uses the given command session.
	 * 
	 */
	protected VWPersistentCollection(String name, VWSession serviceSession,
			IPECommands cmdSession) throws VWException {
		this.name = name;
		this.serviceSession = serviceSession;
		// The given command session is used as is, with no destination lookup.
		this.cmdSession = cmdSession;
	}

	/**
	 * Returns the authored name of this object.
	 * 
	 */
	public String getAuthoredName() {
		return authorStr(name);
	}

	/**
	 * Returns the translated name of this object.
	 * 
	 */
	public String getName() {
		return translateStr(name);
	}

	/**
	 * Return the service session under which this object was created.
	 * 
	 */
	public VWSession getServiceSession() {
		return serviceSession;
	}

	/**
	 * Maps the service name and isolated region to the destination whose command session this
	 * collection uses.
	 */
	protected abstract String getDestination(String serviceName, int isolatedRegion);

	/**
	 * Returns the service session, or null if there is none.
	 */
	protected VWSession getSession() throws VWException {
		if(serviceSession!=null)
		{
			return serviceSession;
		}
		return null;
	}

	/**
	 * Helper function to return a translated string by using localized
	 * interface.
	 * 
	 */
	protected String translateStr(String inStr) {
		// With no session, or on any failure, the input string is returned unchanged.
		VWSession session = null;
		try {
			session = getSession();
		} catch (Exception e) {
		}
		if (session != null) {
			try {
				return session.translate(inStr);
			} catch (Exception e) { /* ignore */
			}
		}
		return inStr;
	}

	/**
	 * Helper function to return a translated string by using localized
	 * interface.
	 * 
	 */
	protected String[] translateArr(String[] inStrs) {
		VWSession session = null;
		// A null array gives null. Otherwise a new array of the same length is always returned.
		if (inStrs == null)
			return null;
		try {
			session = getSession();
		} catch (Exception e) {
		}
		int i;
		int arrCount = inStrs.length;
		String[] outStrs = new String[arrCount];
		if (session != null) {
			for (i = 0; i < arrCount; i++) {
				try {
					outStrs[i] = session.translate(inStrs[i]);
				} catch (Exception e) {
					// A failed translation keeps that element's original string and does not stop
					// the others.
					outStrs[i] = inStrs[i];
				}
			}
		} else {
			// without a session, return the untranslated strings
			System.arraycopy(inStrs, 0, outStrs, 0, arrCount);
		}
		return outStrs;
	}

	/**
	 * Helper function to return an author string by using localized interface.
	 * Note that the input String is translated and returned as author (a
	 * String).
	 * 
	 */
	protected String authorStr(String inStr){
		// Same fallback as translateStr: the input is returned unchanged when there is no session
		// or the conversion fails.
		VWSession session = null;
		try {
			session = getSession();
		} catch (Exception e) {
		}
		if (session != null) {
			try {
				return session.translateToAuthored(inStr);
			} catch (Exception e) { /* ignore */
			}
		}
		return inStr;
	}

}
