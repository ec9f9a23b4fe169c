/*
 * Holds one workflow user's stored settings (e-mail address, notification bitmask, server
 * assignment, proxy participant, preferred locale) plus any named information fields, and moves
 * them between a VWSession and the server. A constructor either looks up a participant by name
 * through the session, or unpacks a VWEnvironmentData record, reading the "F_"-prefixed entries of
 * its fields table into typed members. The typed setters update both the member and the matching
 * entry in fieldsHash, while setFieldValue keeps each field's type stable. save sends the
 * participant, timestamp and fieldsHash back through the session's command session, and toXML
 * writes the same state as an indented UserInfo element.
 */
package filenet.vw.api;

import filenet.vw.base.VWLocale;
import filenet.vw.base.VWString;
import filenet.vw.base.logging.Logger;
import filenet.vw.server.VWEnvironmentData;

import java.io.Serializable;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

/**
 * The proxy class for an object storing basic information for a VWClient
 * user.
 * <br><br>
 */
public final class VWUserInfo implements Serializable, IVWtoXML
{
	/**
	 * String that supports ability to determine in running code the cvs
	 * file date
	 * @return String
	 */
	public static String _get_FILE_DATE()
	{
		
		return "$Date: 2010-02-23 22:00:16 GMT $";
	}
	
	/**
	 * String that supports ability to determine in running code the cvs
	 * file author
	 * @return String
	 */
	public static String _get_FILE_AUTHOR()
	{
		
		return "$Author: Alex Sample;000000000;asample@mail.example (asample) $";
	}
	
	/**
	 * String that supports ability to determine in running code the cvs
	 * file revision
	 * @return String
	 */
	public static String _get_FILE_REVISION()
	{
		
		return "$Revision: /main/PUI_452_Int/PUI_460_Int/1 $";
	}

    private static final long serialVersionUID = 7536L;
	/**
	 * No notification type.
	 */
    public static final int NOTIFICATION_UNDEFINED              = 0x0000;
	/**
	 * Component step new assignment.
	 */
    public static final int NOTIFICATION_STEP_NEW_ASSIGNMENT    = 0x0001;
	/**
	 * Component step expired deadline.
	 */
    public static final int NOTIFICATION_STEP_EXPIRED_DEADLINE  = 0x0002;
	/**
	 * Component step reminders.
	 */
    public static final int NOTIFICATION_STEP_REMINDERS         = 0x0004;
	/**
	 * Tracker assigned component has workflow exception.
	 */
    public static final int NOTIFICATION_TRACKER_WORKFLOW_EXCEPTION = 0x0008;
	/**
	 * Tracker component step expired deadline.
	 */
    public static final int NOTIFICATION_TRACKER_EXPIRED_DEADLINE   = 0x0010;
	/**
	 * Tracker component new step assignment.
	 */
    public static final int NOTIFICATION_TRACKER_NEW_ASSIGNMENT     = 0x0020;
	/**
	 * Tracker component step reminders.
	 */
    public static final int NOTIFICATION_TRACKER_REMINDERS          = 0x0040;
	/**
	 * Tracker component participant step expired deadline.
	 */
    public static final int NOTIFICATION_TRACKER_STEP_EXPIRED_DEADLINE = 0x0080;
	/**
	 * Tracker-monitored component milestone.
	 */
    public static final int NOTIFICATION_MILESTONE_TRACKER             = 0x0100;
	/**
	 * Originator component milestone.
	 */
    public static final int NOTIFICATION_MILESTONE_ORIGINATOR          = 0x0200;

    /**
     * ORing the ten single-bit flags gives 0x03FF (1023), which is the upper bound
     * setNotificationFlags accepts. The tracker-reminders bit appears twice, but OR is idempotent
     * so the value is unchanged.
     */
    private static final int NOTIFICATION_ALL = (  NOTIFICATION_TRACKER_REMINDERS |
    		NOTIFICATION_TRACKER_WORKFLOW_EXCEPTION |
    		NOTIFICATION_TRACKER_STEP_EXPIRED_DEADLINE |
    		NOTIFICATION_TRACKER_REMINDERS |
    		NOTIFICATION_TRACKER_NEW_ASSIGNMENT |
    		NOTIFICATION_TRACKER_EXPIRED_DEADLINE |
    		NOTIFICATION_STEP_NEW_ASSIGNMENT |
    		NOTIFICATION_STEP_EXPIRED_DEADLINE |
    		NOTIFICATION_STEP_REMINDERS |
    		NOTIFICATION_MILESTONE_TRACKER |
    		NOTIFICATION_MILESTONE_ORIGINATOR );

    
    private static final int MIN_NOTIFICATION_TYPE = 0x0000;
    /**
     * Because every bit from 0x0001 through 0x0200 is a defined flag, any value from 0 to 0x03FF
     * is a valid combination; 0x0400 or any negative number falls outside the range.
     */
    private static final int MAX_NOTIFICATION_TYPE = NOTIFICATION_ALL;
	
    /**
     * Index order must match the offsets assigned in getLocalizedString: index 0 is undefined,
     * then one entry per flag in ascending bit order, up to index 10 for the originator milestone.
     * Each text is produced by VWString.toString once, when the class initializes.
     */
    private static String[] LocalizedStrings =
	{
		(new VWString("VW.api.VWUserInfoNotifyUndefined",                 
			"Undefined")).toString(),
		(new VWString("VW.api.VWUserInfoNotifyStepNewAssignment",         
			"Step New Assignment")).toString(),
		(new VWString("VW.api.VWUserInfoNotifyStepExpiredDeadline",       
			"Step Expired Deadline")).toString(),
		(new VWString("VW.api.VWUserInfoNotifyStepReminders",             
			"Step Reminders")).toString(),
		(new VWString("VW.api.VWUserInfoNotifyTrakcerWFException",        
			"Tracker Workflow Exception")).toString(),
		(new VWString("VW.api.VWUserInfoNotifyTrackerWFExpiredDeadline",  
			"Tracker Expired Deadline")).toString(),
		(new VWString("VW.api.VWUserInfoNotifyTrackerNewAssignment",      
			"Tracker New Assignment")).toString(),
		(new VWString("VW.api.VWUserInfoNotifyTrackerReminders",          
			"Tracker Reminders")).toString(),
		(new VWString("VW.api.VWUserInfoNotifyTrackerStepExpiredDeadline",
			"Tracker Step Expired Deadline")).toString(),
		(new VWString("VW.api.VWUserInfoNotifyTrackerMileStone",          
			"Tracker Milestone")).toString(),
		(new VWString("VW.api.VWUserInfoNotifyOriginatorMileStone",       
			"Originator Milestone")).toString() };

	
	/**
	 * Element names used by toXML. The attribute names are written inline there.
	 */
	private static final String XMLELMNT_NAME_UserInfo        = "UserInfo";
	private static final String XMLELMNT_TYPE_Fields          = "Fields";
	private static final String XMLELMNT_TYPE_Field           = "Field";
	private static final String XMLELMNT_TYPE_Value           = "Value";

	
    /**
     * Default for serverIdAssignment until the environment record supplies F_DefaultServerId or
     * setServerAssignment is called.
     */
    public static final int SERVER_ID_UNSPECIFIED = -1;

    /**
     * Typed copies of values that also live in fieldsHash. They are filled by the environment
     * constructor and kept in step by the typed setters, not by setFieldValue.
     */
    protected String emailAddress = null;
    /**
     * The participant this record belongs to. It is null until a constructor or setName resolves
     * it, and save requires it to be set.
     */
    protected VWParticipant userPx = null;		
    /**
     * Bitmask of NOTIFICATION_* values; 0 is NOTIFICATION_UNDEFINED.
     */
    protected int notificationFlags = 0;     
    protected int serverIdAssignment = SERVER_ID_UNSPECIFIED;  
    /**
     * Instance initializers run in textual order, so this prefix must stay declared above the
     * field-name strings below. If it moved after them, those names would read "nullEMailAddress"
     * and so on instead of "F_EMailAddress".
     */
    protected String systemString = "F_";
    /**
     * Name-to-value table holding both the F_ system entries and user-defined fields. It is null
     * until loaded from the environment record or until setFieldValue first stores something, and
     * save passes this same reference to the server.
     */
    protected Hashtable fieldsHash = null;
    protected VWSession serviceSession = null;
    /**
     * Taken from the environment record and handed back unchanged by save, so the server receives
     * the timestamp of the data this object was built from.
     */
    protected long timeStamp = 0;

	// Information Field Names
    protected String FEMailAddress      = systemString + "EMailAddress";
    protected String FNotificationFlags = systemString + "NotificationFlags";
    protected String FDefaultServerId   = systemString + "DefaultServerId";
    protected String FUserProxyId       = systemString + "UserProxyId";
    protected String FPreferredLocale   = systemString + "PreferredLocale";

    /**
     * proxyUserPx is resolved lazily from proxyUserId by getProxyUserNamePx; an id of -1 means no
     * proxy is recorded.
     */
    protected VWParticipant proxyUserPx = null;
    protected int proxyUserId = -1;		
    
    /**
     * Parsed from the F_PreferredLocale string at load time and otherwise set only by
     * setPreferredLocale.
     */
    private Locale preferredLocale = null;
    
	/**
	 * Private Class Variable for class name
	 */
    static final String m_className = "VWUserInfo";
    
    protected static Logger logger = Logger.getLogger("filenet.vw.api");

    /**
     * Reports a missing session through the logger before the caller goes on to use it.
     */
    private void checkServiceSession(VWSession theServiceSession, String m_method )
    {
        if ( theServiceSession == null)
        {
            VWException vwe = new VWException( null );
            logger.warning( m_className, m_method, "theServiceSession is NULL"); 
            logger.throwing( m_className, m_method, vwe );        	
        }
    }

    private void checkEnvironmentRecord(VWEnvironmentData e, String m_method )
    {
        if ( e == null)
        {
            VWException vwe = new VWException( null );
            logger.warning( m_className, m_method, "the Environment data is NULL"); 
            logger.throwing( m_className, m_method, vwe );        	
        }
    }
    /*
     * set the Service Session; this objects needs access to some of the functions
     * in the Session object.
     */
    protected VWUserInfo(VWSession theServiceSession) throws VWException
    {
    	// The session is stored and then validated with checkSession before any lookup runs
    	// through it.
    	checkServiceSession(theServiceSession, "ctor1" );
        serviceSession = theServiceSession;
        serviceSession.checkSession();
    }

    protected VWUserInfo(VWSession theServiceSession, String theUserName) throws VWException
    {
    	checkServiceSession(theServiceSession, "ctor1" );
        serviceSession = theServiceSession;
        serviceSession.checkSession();
        String domainName = null;
        // With no default security domain the lookup runs with a null domain name.
        VWSecurityDomain theDomain = theServiceSession.getDefaultSecurityDomain();
        if (theDomain != null)
        	domainName =  theDomain.getDomainName();
        initParticipant(theUserName, domainName);
    }
    
    protected VWUserInfo(VWSession theServiceSession, String theUserName, String theDomainName) throws VWException
    {
    	checkServiceSession(theServiceSession, "ctor2" );
        serviceSession = theServiceSession;
        serviceSession.checkSession();
        initParticipant(theUserName, theDomainName);
    }
 
    protected VWUserInfo(VWSession theServiceSession, VWEnvironmentData theEnviro) throws VWException
    {
    	final String m_method = "ctor3";
    	checkServiceSession(theServiceSession, "ctor3" );
    	checkEnvironmentRecord(theEnviro, "ctor3" );
    	
        serviceSession = theServiceSession;
        serviceSession.checkSession();
        // The participant from the record gets this session's command session attached so later
        // calls on it go through the same connection.
        userPx = theEnviro.getUserPx();
        userPx.setCommandSession( serviceSession.cmdSession );

        timeStamp = theEnviro.getTimeStamp();
        // The table is used as the record returns it. Each known key below is read into its typed
        // member, so those entries must hold String or Integer values as cast, otherwise a
        // ClassCastException is thrown.
        fieldsHash = theEnviro.getFieldsTable();
        if ( fieldsHash != null )
        {
            if ( fieldsHash.containsKey(FEMailAddress) )
            {
                emailAddress = (String)fieldsHash.get(FEMailAddress);
            }
            if ( fieldsHash.containsKey(FNotificationFlags) )
            {
                notificationFlags = ((Integer)fieldsHash.get(FNotificationFlags)).intValue();
            }
            if ( fieldsHash.containsKey(FDefaultServerId) )
            {
                serverIdAssignment = ((Integer)fieldsHash.get(FDefaultServerId)).intValue();
            }
            if ( fieldsHash.containsKey(FUserProxyId) )
            {
                proxyUserId = ((Integer)fieldsHash.get(FUserProxyId)).intValue();
            }
            if ( fieldsHash.containsKey(FPreferredLocale) )
            {
            	String locStr = (String)fieldsHash.get(FPreferredLocale);
            	// For example, a stored "en_US" becomes the Locale that toXML later writes back as
            	// PreferredLocale="en_US".
            	preferredLocale = VWLocale.parseLocale(locStr);
            }
        }
    } 
    
    /**
     * Resolves exactly one participant by name in the given domain. It throws when the name is
     * null or empty, when the server returns null, or when more than one match comes back, and
     * otherwise keeps the single match in userPx.
     */
    private void initParticipant( String theUserName, String theDomainName) throws VWException
    {
        if( (theUserName != null) && (theUserName.length() != 0) )
		{
        	 String theNameList[] = { theUserName};       
             VWParticipant[] pxList = serviceSession.fetchParticipantsPx(theDomainName,theNameList, true );       
             if (pxList == null)
                 throw new VWException("vw.api.VWUserInfoSetNameBadUserName",
                  "User name: {0} not found on server.", theUserName );
             // Would be here if duplicates are found on the server
             if (pxList.length > 1)
             {
                 throw new VWException("vw.api.VWUserInfoSetNameBadUserName",
                  "User name: {0} is not unique.", theUserName );         	
             }
             userPx = pxList[0];

		}
		else
			throw new VWException( "vw.api.VWUserInfoBadUserName",
		 	"User name cannot be null or empty." );	    	
    }
    
	/**
	 * Returns the user's email address.
	 * @return the user's email address
	 */
    public String getEMailAddress()
	{
        return emailAddress;
	}

	/**
	 * Sets the user's email address.
	 *
	 * @param theEMailAddress the user's email address
	 * @exception VWException
	 * @see #getEMailAddress
	 */
    public void setEMailAddress(String theEMailAddress) throws VWException
	{
        String sTmpObj = null;
    	
    	if (theEMailAddress != null)
    	{
            sTmpObj = theEMailAddress.trim();
    	}
        emailAddress = sTmpObj;
       	setFieldValue(FEMailAddress, sTmpObj);
	}
    
	/**
	 * Returns the user's name.
	 * @return the user's name
	 */
	public String getName()
	{
        // Returns null only while no participant has been resolved; save and toString depend on
        // this.
        if( userPx != null )
		            return userPx.getParticipantName();
		        else
		            return null;
	}
	
	
	/**
	 * Returns the user's name.
	 * @return the user's name
	 */
	public VWParticipant getNamePx() throws VWException
	{
        return userPx;
	}

	
	/**
	 * Has no effect; the user's name is not changed by this method.
	 *
	 * @param theUserName the user's name
	 * @exception VWException
	 * @see #getName
	 */
	public void setName(String theUserName) throws VWException
	{
	}
	
	
	
	/**
	 * With an existing participant and bRefetch false, only the name on the current participant is
	 * changed and no server call is made. Otherwise the name is resolved again through
	 * setVWParticipant, which replaces userPx.
	 */
	protected void setName(String theUserName, boolean bRefetch) throws VWException 
	{
		if( (theUserName != null) && (theUserName.length() != 0) )
		{
	        if (userPx != null && bRefetch == false)
	           userPx.setParticipantName(theUserName);
	        else
	           setVWParticipant(theUserName);
		}
		else
		{
		    throw new VWException( "vw.api.VWUserInfoSetNameBadUserName",
		                               "User name cannot be null or empty." );
		}
	}

    protected void setVWParticipant( String theUserName ) throws VWException
    {
        if( (theUserName != null) && (theUserName.length() != 0) )
        {
            String[] theNameList = {theUserName};       
            // Unlike initParticipant, this lookup always passes a null domain name.
            VWParticipant[] pxList = serviceSession.fetchParticipantsPx( null, theNameList, true );
            if (pxList == null)
            {
                throw new VWException("vw.api.VWUserInfoSetNameBadUserName",
                                      "User name: {0} not found on server.", theUserName );
            }

            // Would be here if duplicates are found on the server
            if (pxList.length > 1)
            {
                throw new VWException("vw.api.VWUserInfoSetNameBadUserName",
                                      "User name: {0} is not unique.", theUserName );         	
            }
            
            userPx = pxList[0];              
        }
        else
            throw new VWException( "vw.api.VWUserInfoSetNameBadUserName",
                "User name cannot be null or empty." );
        
    }
      
	/**
	 * Returns the user's proxy name
	 * @return the user's proxy name
	 * @see #setProxyUserName
	 */
	public String getProxyUserName() throws VWException
	{
		// A first call may resolve the proxy from its stored id, which can reach the server
		// through the session.
		if ( proxyUserPx == null )
			getProxyUserNamePx();
		if ( proxyUserPx != null )
			return proxyUserPx.getParticipantName();
		else
			return null;
	}
	
	
	/**
	 * Returns the user's proxy name
	 * @return the user's proxy name
	 * @see #setProxyUserName
	 */
	public VWParticipant getProxyUserNamePx() throws VWException
	{
		// Resolution is attempted only once per object: after proxyUserPx is set it is returned
		// directly. Ids -1, 0 and 9 are never looked up, and a null session also leaves the result
		// null.
		if ( proxyUserPx == null && proxyUserId != -1 && proxyUserId != 0 && proxyUserId != 9)
		{
		if ( serviceSession != null)
            proxyUserPx = serviceSession.convertIdToUserNamePx( proxyUserId );
		if ( proxyUserPx != null )
			proxyUserPx.setCommandSession( serviceSession.cmdSession );
		}
		return proxyUserPx;
	}
	
	
	/**
	 * Sets the user's proxy name
	 *
	 * @param theUserName the user's proxy name
	 * @exception VWException
	 * @see #getProxyUserName
	 */
	public void setProxyUserName(String theUserName) throws VWException
	{
	    setProxyUserNameByDomain( null, theUserName );
	}

    /**
     * A non-empty name is resolved to exactly one participant, which is stored in proxyUserPx and
     * recorded as F_UserProxyId. A null or empty name clears the proxy and removes that field. Any
     * VWException raised inside, including the not-unique case or a type clash from setFieldValue,
     * is rethrown as a not-found error with the original message appended.
     */
    public void setProxyUserNameByDomain(String theDomainName, String theUserName) throws VWException
    {
    	try {
        if( (theUserName != null) &&  (theUserName.length() > 0) )
        {
            String[] theNameList = {theUserName};       
            VWParticipant[] pxList = serviceSession.fetchParticipantsPx( theDomainName, theNameList, true);
            if (pxList == null)
            {
                throw new VWException("vw.api.VWUserInfoSetProxyNameBadUserName",
                                      "User name: {0} not found on server.", theUserName );
            }

            // Would be here if duplicates are found on the server
            if (pxList.length > 1)
            {
                throw new VWException("vw.api.VWUserInfoSetProxyNameBadUserName",
                                      "User name: {0} is not unique.", theUserName );         	
            }
            
            proxyUserPx = pxList[0];
			// A command session already attached to the participant is kept; one is attached only
			// when missing.
			if ( proxyUserPx.getCommandSession() == null )
				proxyUserPx.setCommandSession( serviceSession.cmdSession );
			// Only the field entry is updated here. proxyUserId keeps its old value, so reads go
			// through the cached proxyUserPx.
			setFieldValue(FUserProxyId, new Integer((int)proxyUserPx.getUserId()) );
        }
        else
        {
            proxyUserPx = null;
            proxyUserId = -1;
            setFieldValue(FUserProxyId, null );
        }
    	}
	    catch (VWException ex) {
	    		throw new VWException("vw.api.VWUserInfoSetProxyNameBadUserName",
	            "User name: {0} not found on server.{1}", (theUserName != null ? theUserName : null),(ex != null ? ex.getMessage(): null));
	    	}
    }

	/**
	 * Sets the value of the specified Information Field. A new information
	 * field can be created by passing-in a name for a new field.
	
	 * @exception VWException
	 * @see #getFieldValue
	 */
    public void setFieldValue(String fieldName, Object fieldValue)
		throws VWException
	{
        Object rObj = null;
        // Check to make sure we only get one of our valid field types
        int typeNew = VWFieldType.getVWFieldType(fieldValue);
        // The new value is accepted only if its type code fits within the low five bits. For a
        // null value the check is skipped, because null means delete.
        if (  fieldValue != null  && ((0x1f & typeNew) != typeNew))
			throw new VWException( "vw.api.VWUserInfoInvalidFieldType",
		 	  "Invalid field type {0}. Field value should be of a basic field type." , new Integer(typeNew) );
        if (fieldName != null)
        {
            // For an existing key: two non-null values must share the same type code, or the call
            // throws. A null new value removes the key and returns at once. A null new value for a
            // key that is absent falls through and stores nothing.
            if ((fieldsHash != null) && (fieldsHash.containsKey(fieldName)))
            {
                rObj = fieldsHash.get(fieldName);
                // if old and new values is not NULL, then compare them
                if ((rObj != null) && (fieldValue != null))
                {
					int typeOriginal = VWFieldType.getVWFieldType(rObj);
					if(typeOriginal != typeNew)
						throw new VWException( "vw.api.VWUserInfoSetFieldValueBadValueType",
				 			"Field value {0} should be of type {1}", fieldName , new Integer(typeOriginal));	                        	
                }
                else
                // if new value is null, then remove value from hash
                if (fieldValue == null)
                {
                    fieldsHash.remove(fieldName);
                    return;
                }
            }

			// The e-mail field is trimmed here as well, so setting it directly by name gives the
			// same stored form as setEMailAddress. The value must be a String, or the cast fails.
			if (fieldName.equals(FEMailAddress) && fieldValue != null)
			{
	            String sTmpObj = ((String)fieldValue).trim();
			    fieldValue = sTmpObj;
			}			    
             
            // The table is created on the first non-null store. Passing a null value to a name
            // that is not yet present still creates the empty table, but adds no entry.
            if (fieldsHash == null)
                fieldsHash = new Hashtable(1);
            // a null value is never stored
            if (fieldValue != null)
                fieldsHash.put(fieldName,fieldValue);    
        
        }
        else
			throw new VWException( "vw.api.VWUserInfoNullFieldName",
				"Field name can not be null." );	   
	}

	/**
	 * Gets the named information field. 
	
	 * @exception VWException
	 * @see #setFieldValue
	 */
    public Object getFieldValue(String fieldName) throws VWException
	{
        // A missing field and a field whose table does not exist both return null; only a null
        // name throws.
        Object result = null;

        if(fieldName != null)
        {
	        	if( (fieldsHash != null) && (fieldsHash.containsKey(fieldName)))
	        		result = fieldsHash.get(fieldName);
        }
        else
			 throw new VWException( "vw.api.VWUserInfoNullFieldName",
				"Field name can not be null." );  
        return result;
	}

    public int getFieldType(String fieldName) throws VWException
	{
        // For a field that is absent, getVWFieldType receives null, so its result for null is what
        // is returned.
        return VWFieldType.getVWFieldType(getFieldValue(fieldName));
	}
    
    public boolean isFieldArray(String fieldName) throws VWException
	{
    boolean result = false;
    Object rObj = null;
    
    rObj = getFieldValue(fieldName);
    // Only values stored as Object[] count as arrays; a missing field gives false.
    if ((rObj != null) && (rObj instanceof Object[]))
    	result = true;
    
    return result;    	
	}       

	/**
	 * Deletes the named information field. 
	
	 * @exception VWException
	 * @see #getFieldValue
	 * @see #setFieldValue
	 */
    public void deleteField(String fieldName) throws VWException
	{
        // A null name is ignored here, whereas setFieldValue would throw for it. Deleting routes
        // through the null-value path of setFieldValue.
        if(fieldName != null)
            setFieldValue(fieldName, null);
	}
      
	/**
	 * Gets the Notification Flags.
	 * @return an int that represents the notification bit flags.
	 * @see #setNotificationFlags
	 */
    public int getNotificationFlags()
	{
        return notificationFlags;
	}

	/**
	 * Sets the Notification Flags.
	 *
	 * @param theFlags an int representing the bitmask for Notification flags.
	 * @exception VWException
	 * @see #getNotificationFlags
	 */
    public void setNotificationFlags(int theFlags) throws VWException
	{
        // The value is checked as a combined bitmask, not as a single flag. For example, 0x0041
        // (step new assignment plus tracker reminders) passes, while 0x0400 throws.
        if ((theFlags < MIN_NOTIFICATION_TYPE) || (theFlags > MAX_NOTIFICATION_TYPE))
            throw new VWException( "vw.api.VWUserInfoInvalidNotificationFlag",
                "Invalid notification flag {0}.", new Integer(theFlags) );

        notificationFlags = theFlags;
        // Keeps the F_NotificationFlags entry in step with the member so save sends the new mask.
        setFieldValue(FNotificationFlags,new Integer(notificationFlags));
	}

	/**
	 * Gets the Server Assignment identifier.
	 * @return an int identifying the Server Assignment.
	 * @see #setServerAssignment
	 */
	public int getServerAssignment()
	{
		return serverIdAssignment;
	}

	/**
	 * Sets the Server Assignment identifier.
	 *
	 * @param theServerId an int identifying the Server Assignment
	 * @exception VWException
	 * @see #getServerAssignment
	 */
	public void setServerAssignment(int theServerId) throws VWException
	{
	    // -1 and every negative id are rejected before anything is stored.
	    if (( theServerId == SERVER_ID_UNSPECIFIED ) || ( theServerId < 0 ))
	    {
			throw new VWException( "vw.api.VWUserInfoServerIdUnspecified",
			    "The server ID assignment must be 0 or greater." );
	    }
	    // any valid server ID is stored as 0
		theServerId = 0;
	    serverIdAssignment = theServerId;
		setFieldValue(FDefaultServerId,new Integer(serverIdAssignment));
	}

	/**
	 * Save the User Information
	
	 * @exception VWException
	 */
    public void save() throws VWException
	{
        // getName is null only when no participant is set, so this guard also protects the userPx
        // dereference on the next lines.
        if (getName() == null)
            throw new VWException( "vw.api.VWUserInfoBadUserName",
                "User name can not be null" );

        // The record sent to the server carries the participant, its name, the loaded timestamp
        // and the whole fields table, including the F_ system entries kept current by the setters.
        VWEnvironmentData theUserInfo = new VWEnvironmentData();
        theUserInfo.setUserPx( userPx );
        String distinguishedName = userPx.getParticipantName();
        theUserInfo.setUserName( distinguishedName);
        theUserInfo.setTimeStamp( timeStamp );
        theUserInfo.setFieldsTable(fieldsHash);
     serviceSession.getCmdSession().saveUserInfo(theUserInfo);
	}
	
	protected void setTimeStamp(long theTimeStamp)
	{
		timeStamp = theTimeStamp;
	}
	protected long getTimeStamp()
	{
		return timeStamp;
	}

    /**
     * Return the name of the user as the string representation of the object
    
     */
    @Override
    public String toString()
    {
    	// Returns null when no participant has been resolved.
    	return getName();
    }

	/**
	 * Get a localized string representation of the notification setting.
	 *
	 * @param theNotificationType
	 * @throws VWException
	 */
    public static String getLocalizedString( int theNotificationType )
        throws VWException
    {
		// Accepts only single flags or zero. A combined mask such as 0x0003 fails isValid and
		// throws rather than returning a string.
		if (!isValid(theNotificationType))
		{
		    throw new VWException( "vw.api.VWUserInfoBadInteger",
                "Integer form of the notification type is invalid: {0}",
                String.valueOf(theNotificationType) );
		}

        // Maps each single-bit value to its position in LocalizedStrings. For example, 0x0020
        // (tracker new assignment) gives offset 6, which is "Tracker New Assignment".
        int offSet = 0;
        if ( theNotificationType == NOTIFICATION_UNDEFINED )
            offSet = 0;
        else if ( theNotificationType == NOTIFICATION_STEP_NEW_ASSIGNMENT )
            offSet = 1;
        else if ( theNotificationType == NOTIFICATION_STEP_EXPIRED_DEADLINE )
            offSet = 2;
        else if ( theNotificationType == NOTIFICATION_STEP_REMINDERS )
            offSet = 3;
        else if ( theNotificationType == NOTIFICATION_TRACKER_WORKFLOW_EXCEPTION )
            offSet = 4;
        else if ( theNotificationType == NOTIFICATION_TRACKER_EXPIRED_DEADLINE )
            offSet = 5;
        else if ( theNotificationType == NOTIFICATION_TRACKER_NEW_ASSIGNMENT )
            offSet = 6;
        else if ( theNotificationType == NOTIFICATION_TRACKER_REMINDERS )
            offSet = 7;
        else if ( theNotificationType == NOTIFICATION_TRACKER_STEP_EXPIRED_DEADLINE )
            offSet = 8;
        else if ( theNotificationType == NOTIFICATION_MILESTONE_TRACKER )
            offSet = 9;
        else if ( theNotificationType == NOTIFICATION_MILESTONE_ORIGINATOR )
            offSet = 10;

        return LocalizedStrings[offSet];
    }

    /**
     * Ensure that the notification flags only have one of the defined
     * values set.
     *
     * @param theNotificationType
     */
	public static boolean isValid( int theNotificationType )
	{
    	// Compares against each defined constant exactly, so any value with two or more bits set
    	// returns false even if every bit is defined.
    	if ((theNotificationType == NOTIFICATION_UNDEFINED)
        	|| (theNotificationType == NOTIFICATION_STEP_NEW_ASSIGNMENT)
        	|| (theNotificationType == NOTIFICATION_STEP_EXPIRED_DEADLINE)
        	|| (theNotificationType == NOTIFICATION_STEP_REMINDERS)
        	|| (theNotificationType == NOTIFICATION_TRACKER_WORKFLOW_EXCEPTION)
        	|| (theNotificationType == NOTIFICATION_TRACKER_EXPIRED_DEADLINE)
        	|| (theNotificationType == NOTIFICATION_TRACKER_NEW_ASSIGNMENT)
        	|| (theNotificationType == NOTIFICATION_TRACKER_REMINDERS)
        	|| (theNotificationType == NOTIFICATION_TRACKER_STEP_EXPIRED_DEADLINE)
        	|| (theNotificationType == NOTIFICATION_MILESTONE_TRACKER)
        	|| (theNotificationType == NOTIFICATION_MILESTONE_ORIGINATOR))
    	{
        	return true;
    	}

		return false;
    }
	
	/**
	 * Generate an XML encoded description of this object.
	 * 
	 * @param theBuffer
	 *            The StringBuffer to append to.
	 */
	public void toXML(StringBuffer theBuffer) throws VWException {
		toXML(theBuffer, null);
	}

	/**
	 * Writes a UserInfo element whose attributes hold the user name, e-mail, notification flags,
	 * server id, proxy name and optional locale, followed by a Fields child holding one Field per
	 * user-defined entry. Each level is indented by one more tab than baseIndent.
	 */
	protected void toXML(StringBuffer theBuffer, String baseIndent)
			throws VWException {
		if (theBuffer == null)
			throw new VWException("vw.api.VWAttributeInfoNullBuffer",
					"buffer parameter cannot be null.");

		if (baseIndent == null)
			baseIndent = "";

		final String INDENT_0 = baseIndent;
		final String INDENT_1 = INDENT_0 + "\t";
		final String INDENT_2 = INDENT_1 + "\t";
		final String INDENT_3 = INDENT_2 + "\t";
		final String INDENT_4 = INDENT_3 + "\t";

		String userName = "";
		String proxyUserName = "";
		
		// Both names stay empty strings when no participant is set. Reading the proxy may trigger
		// a server lookup through getProxyUserNamePx.
		if ( userPx != null ) {
			if ( userPx != null ) {
				userName = userPx.getParticipantName();
			}
			if ( getProxyUserNamePx() != null ) 
				proxyUserName = proxyUserPx.getParticipantName();
		}

		theBuffer.append(INDENT_0 + "<" + XMLELMNT_NAME_UserInfo + "\n");

		theBuffer.append(INDENT_1 + "UserName" + "=\""
				+ VWXMLHandler.toXMLString(userName) + "\"\n");

		theBuffer.append(INDENT_1 + "EmailAddress"
				+ "=\"" + VWXMLHandler.toXMLString(emailAddress) + "\"\n");

		theBuffer.append(INDENT_1 + "NotificationFlags"
				+ "=\"" + notificationFlags + "\"\n");

		theBuffer.append(INDENT_1 + "ServerId" + "=\""
				+ serverIdAssignment + "\"\n");

		theBuffer.append(INDENT_1 + "ProxyUserName"
				+ "=\"" + VWXMLHandler.toXMLString(proxyUserName) + "\"");
		if (preferredLocale != null) {
			theBuffer.append(INDENT_1
					+ "PreferredLocale" + "=\""
					+ VWXMLHandler.toXMLString(preferredLocale.toString())
					+ "\"");
		}

		theBuffer.append(">\n");

		theBuffer.append(INDENT_1 + "<" + XMLELMNT_TYPE_Fields + ">\n");

		// Without a fields table, an empty enumeration is used so an empty Fields element is still
		// written. Hashtable key order is unspecified, so the order of Field elements may vary.
		Enumeration theKeys = (fieldsHash != null) ? fieldsHash.keys() : new Hashtable().keys();
		while (theKeys.hasMoreElements()) {
			String nextKey = (String) theKeys.nextElement();
			// The five F_ system entries are already written as attributes, so they are skipped.
			// The match ignores case.
			if 
			(  !nextKey.equalsIgnoreCase(FEMailAddress) &&
					!nextKey.equalsIgnoreCase(FNotificationFlags) &&
					!nextKey.equalsIgnoreCase(FDefaultServerId) &&
					!nextKey.equalsIgnoreCase(FUserProxyId) &&
					!nextKey.equalsIgnoreCase(FPreferredLocale)
				)
			{
				Object nextValue = fieldsHash.get(nextKey);

				theBuffer
						.append(INDENT_2 + "<" + XMLELMNT_TYPE_Field + "\n");

				theBuffer.append(INDENT_3
						+ "Name" + "=\""
						+ VWXMLHandler.toXMLString(nextKey) + "\"\n");
				theBuffer
						.append(INDENT_3
								+ "Type"
								+ "=\""
								+ Integer
										.toString(getFieldType(nextKey))
								+ "\"\n");
				theBuffer.append(INDENT_3
						+ "IsArray" + "=\""
						+ VWXMLHandler.booleanToString(isFieldArray(nextKey))
						+ "\">");
				// A scalar gets one Value child and an array gets one Value per element; Date
				// values are converted to UTC strings. For example, the entry "Dept"="Sales"
				// becomes a Field with Name="Dept", IsArray="false" and one Value containing
				// Sales.
				if (!isFieldArray(nextKey)) {
					if (nextValue instanceof Date)
						theBuffer.append("\n" + INDENT_4 + "<"
								+ XMLELMNT_TYPE_Value + ">"
								+ VWXMLHandler
								.toXMLString(VWXMLUtil
										.convertDateToUTCString(((Date) nextValue)))
								+ "</" + XMLELMNT_TYPE_Value + ">");
					else
						theBuffer.append("\n" + INDENT_4 + "<"
								+ XMLELMNT_TYPE_Value + ">"
								+ VWXMLHandler.toXMLString(nextValue.toString())
								+ "</" + XMLELMNT_TYPE_Value + ">");
				} else {
					int arrayCount = ((Object[]) nextValue).length;
					for (int i = 0; i < arrayCount; i++) {
						if (((Object[]) nextValue)[i] instanceof Date)
							theBuffer
									.append("\n"
											+ INDENT_4
											+ "<"
											+ XMLELMNT_TYPE_Value
											+ ">"
											+ VWXMLHandler.toXMLString(VWXMLUtil.convertDateToUTCString(((Date) ((Object[]) nextValue)[i])))
											+ "</" + XMLELMNT_TYPE_Value + ">");
						else
							theBuffer
									.append("\n"
											+ INDENT_4
											+ "<"
											+ XMLELMNT_TYPE_Value
											+ ">"
											+ VWXMLHandler.toXMLString(((Object[]) nextValue)[i].toString())
											+ "</" + XMLELMNT_TYPE_Value + ">");
					}
				}

				theBuffer.append("\n" + INDENT_2 + "</"
						+ XMLELMNT_TYPE_Field + ">\n");
			}
		}

		theBuffer.append(INDENT_1 + "</" + XMLELMNT_TYPE_Fields + ">\n");

		theBuffer.append(INDENT_0 + "</" + XMLELMNT_NAME_UserInfo + ">\n");
	}

	/**
     * Set the new preferred for this user session, that will replace an existing
     * one
     * @param  myLocale the preferred locale
     * @see    filenet.vw.api.VWSession#getAvailableLocales
     * @throws VWException
     */
	public void setPreferredLocale(Locale myLocale) throws VWException
	{
		preferredLocale = myLocale;
		// A null locale is recorded as an empty string, so the F_PreferredLocale key stays present
		// instead of being removed.
		setFieldValue(FPreferredLocale, (myLocale != null ? myLocale.toString() : ""));
	}

	/**
	 * Get the preferred locale for this user. Set by the call to the setPreferredLocale method.
	 *
	 * @return Locale
	 * @see    #setPreferredLocale
	 * @see    VWLocale
	 * @exception VWException
	 */
	public Locale getPreferredLocale() throws VWException
	{
		return preferredLocale;
	}
}
