package filenet.vw.api;

import filenet.vw.server.IPECommands;

import java.io.Serializable;

public class VWParticipant implements Serializable, Cloneable, IVWtoXML
{
   private static final long serialVersionUID = 7460L;

   public static String _get_FILE_DATE()
   {
      return "$Date: 2010-02-22 22:05:46 GMT $";
   }

   public static String _get_FILE_AUTHOR()
   {
      return "$Author: Chris Example;000000002;cexample@mail.example (cexample) $";
   }

   public static String _get_FILE_REVISION()
   {
      return "$Revision: /main/PUI_460_Int/1 $";
   }
   
   // The participant may be either a user or a group
   public static final int PARTICIPANT_TYPE_UNDEFINED = 0;
   /**
    * Any m_type other than PARTICIPANT_TYPE_GROUP makes isGroup false.
    */
   public static final int PARTICIPANT_TYPE_USER = 1;
   public static final int PARTICIPANT_TYPE_GROUP = 2;

   // CEMP data
   protected String m_participantName = null; // The user or group
                                              // unique name
   protected String m_distinguishedName = null; // The user or
                                                // group distinguished
                                                // name
   protected String m_displayName = null; // The name displayed in
                                          // user interface lists
   protected String m_guid = null; // The global unique identifier

   // PE data
   protected long m_userId = -1; // The numeric user id
   protected String m_secDomainName = null;

   // common
   protected int m_type = PARTICIPANT_TYPE_UNDEFINED; // Is the participant
                                                      // a user or a
                                                      // group
   // other
   private boolean m_bVerified = false;
   
   // client portion of connection to the engine
   protected IPECommands m_cmdSession = null; 

   /**
    * Creates an empty participant entry.
    */
   public VWParticipant()
   {
   }

   /**
    * Creates a participant entry, which may resolve to a user.
    * 
    * @param theParticipantName
    *           the participant to be added to the roster list
    */
   public VWParticipant(String theParticipantName)
   {
      m_participantName = theParticipantName;
   }

   /*
    * Convenience constructor setting the name, user id and display name
    */
   protected VWParticipant(String theParticipantName, int theUserID, String theDisplayName)
   {
      m_participantName = theParticipantName;
      m_userId = theUserID;
      m_displayName = theDisplayName;
   }

   /*
    * Convenience constructor for a fully described, verified participant
    */
   protected VWParticipant(String theDomainName, String theParticipantName, String theDistinguishedName,
         String theDisplayName, String theGUID, long theUserID, int theType)
   {
      // This constructor marks the participant verified, so isVerified never queries the engine
      // for it.
      m_participantName = theParticipantName;
      m_distinguishedName = theDistinguishedName;
      m_displayName = theDisplayName;
      m_guid = theGUID;
      m_userId = theUserID;
      m_type = theType;
      m_secDomainName = theDomainName;
      m_bVerified = true;
   }

   /**
    * The engine is queried on every call while the participant is unverified, and the flag then
    * takes the value returned by the engine.
    */
   public boolean isVerified()
   {
      if (m_bVerified == false)
         fillInFromCEMP();
      return m_bVerified;
   }
   
   /**
    * returns a shallow copy of this participant, or null if cloning fails
    */
   public Object clone()
   {
      // The copy shares m_cmdSession and all cached fields with the original.
      try
      {
         // clone the VWParticipant
         VWParticipant px = (VWParticipant) super.clone();

         // return the instance
         return px;
      }
      catch (CloneNotSupportedException ex)
      {
         return null;
      }
   }

   /**
    * This is a no-op without a command session. Any failure is swallowed and leaves the fields as
    * they were, so getters that call it on null fields retry the lookup on each call.
    */
   private void fillInFromCEMP()
   {
      if (m_cmdSession != null)
      {
         String[] names = { m_participantName };
         long rpcArgBitMask = 131073L;
         VWParticipant myDetails = null;
         try
         {
            // Query the engine for the participant's details
            myDetails = m_cmdSession.fetchParticipants("", names, rpcArgBitMask)[0];

            // These fields are overwritten from the engine result even when it holds null for
            // them.
            m_distinguishedName = myDetails.m_distinguishedName;
            m_displayName = myDetails.m_displayName;
            m_guid = myDetails.m_guid;
            if (myDetails.m_type == PARTICIPANT_TYPE_GROUP)
               m_type = VWParticipant.PARTICIPANT_TYPE_GROUP;
            else
               // for anything else, return PARTICIPANT_TYPE_USER
               m_type = VWParticipant.PARTICIPANT_TYPE_USER;
            m_secDomainName = myDetails.m_secDomainName;
            m_bVerified = myDetails.m_bVerified;
         }
         catch (Throwable t)
         {
         }
      }
   }
   
   // look up the numeric user id for the participant name
   private void fillInFromPE(boolean resolveId)
   {
      // Without a session, or on any failure, m_userId keeps its current value.
      if (m_cmdSession != null)
      {
         String[] names = { m_participantName };
         try
         {
            m_userId = m_cmdSession.convertSecurityNamestoIds(names, resolveId)[0];
         }
         catch (Throwable t)
         {
         }
      }
   }

   protected String getPersistentName()
   {
      return m_participantName;
   }

   /**
    * returns the assigned participant name.
    * 
    * @return the participant name assigned, or null.
    */
   public String getParticipantName()
   {
      return m_participantName;
   }

   /**
    * sets the assigned participant name.
    * 
    * @param theParticipantName
    *           the participant name assigned, or null.
    */
   public void setParticipantName(String theParticipantName)
   {
      m_participantName = theParticipantName;
   }

   /**
    * returns a string representation of the participant.
    */
   public String toString()
   {
      return m_participantName;
   }

   /**
    * Returns the distinguished name for the participant, returns the participant
    * name if it's null or an empty String.
    * @return the distinguished name, or participant name if none is available.
    */
   public String getDistinguishedName()
   {
      // If no distinguished name, then try fill it in
      if(m_distinguishedName == null)
      {
         fillInFromCEMP();
      }
      // Case of various lookup failures in CEMP
      if(m_distinguishedName!=null && m_distinguishedName.length()>0)
      {
         return m_distinguishedName;
      }
      else
      {
         // fallback to participant name
         return m_participantName;
      }
   }

   /**
    * Sets the distinguished name for the participant.
    * 
    * @param theDistinguishedName
    *           the distinguished name for the participant.
    */
   protected void setDistinguishedName(String theDistinguishedName)
   {
      m_distinguishedName = theDistinguishedName;
   }

   /**
    * Returns the display name for the participant.
    * 
    * @return the display name, or null if none is available.
    */
   public String getDisplayName()
   {
      if(m_displayName == null)
      {
         fillInFromCEMP();
      }
      return m_displayName;
   }

   /**
    * Sets the display name.
    * 
    * @param theDisplayName
    *           the display name.
    */
   protected void setDisplayName(String theDisplayName)
   {
      m_displayName = theDisplayName;
   }

   /**
    * Returns the GUID for the participant.
    * 
    * @return the GUID for the participant., or null if none.
    */
   public String getGUID()
   {
      if (m_guid == null)
         fillInFromCEMP();
      return m_guid;
   }

   /**
    * Sets the GUID.
    * 
    * @param theGUID
    *           the GUID for the participant.
    */
   protected void setGUID(String theGUID)
   {
      m_guid = theGUID;
   }

   /**
    * Returns the user id for the participant. This method conveniently lazy calls the
    * workflow engine to pick up the user id.
    * 
    * @return the user's id, or -1 if none assigned.
    */
   public long getUserId()
   {
      // if there's no user id, and we have a command session to the engine
      if (m_userId == -1 || m_userId == 0)
      {
         // Both -1 and 0 count as "no id yet" and trigger a lookup.
         fillInFromPE(false);
      }
      return m_userId;
   }
   
   /*
    * Overload of getUserId() used internally
    */
   protected long getUserId(boolean resolveId)
   {
      // if there's no user id, and we have a command session to the engine
      if (m_userId == -1 || m_userId == 0 || m_userId == 9)
      {
         // The internal overload also re-resolves an id of 9, and passes resolveId through to the
         // engine call.
         fillInFromPE(resolveId);
      }
      return m_userId;
   }

   /**
    * Sets the user id.
    * 
    * @param theUserId
    *           the user's id.
    */
   protected void setUserId(int theUserId)
   {
      m_userId = theUserId;
   }

   /**
    * Returns the security domain name for the participant.
    * 
    * @return the security domain name for the participant.
    */
   public String getDomainName()
   {
      if(m_secDomainName == null)
      {
         fillInFromCEMP();
      }
      return m_secDomainName;
   }

   /**
    * Sets the security domain name.
    * 
    * @param theDomainName
    *           the security domain name for the participant.
    */
   protected void setDomainName(String theDomainName)
   {
      m_secDomainName = theDomainName;
   }

   /**
    * Returns whether or not the participant is a group.
    * 
    * @return true if group, otherwise false.
    */
   public boolean isGroup()
   {
      // If the group type is uninitialized, get it from CEMP Lookup tables
      if (m_type == PARTICIPANT_TYPE_UNDEFINED)
         fillInFromCEMP();
      // An undefined type triggers a lookup, and if that fails the participant is reported as not
      // a group.
      return m_type == PARTICIPANT_TYPE_GROUP ? true : false;
   }

   protected void setType(int theType)
   {
      m_type = theType;
   }

   /**
    * sets the command session used to retrieve information about the participant.
    * 
    * @param cmdSession
    *           the command session to use in this session.
    */
   protected void setCommandSession(IPECommands cmdSession)
   {
      m_cmdSession = cmdSession;
   }

   protected IPECommands getCommandSession()
   {
      return m_cmdSession;
   }

   /**
    * Write this VWParticipant instance to an XML encoded buffer
    * 
    * @param theBuffer
    *           The buffer into which to write the encoded item
    */
   public void toXML(StringBuffer theBuffer) throws VWException
   {
      toXML(theBuffer, null);
   }

   /**
    * Write this VWParticipant instance to an XML encoded buffer recursively
    * 
    * @param theBuffer
    *           The buffer into which to write the encoded item
    * @param baseIndent
    *           The whitespace used for indenting
    */
   protected void toXML(StringBuffer theBuffer, String baseIndent) throws VWException
   {
      if (theBuffer == null)
         throw new VWException("vw.api.VWRosterDefinitionNullBuffer", "buffer parameter cannot be null.");
      
      // A missing GUID triggers a lookup before writing, so the output can contain fields filled
      // in by the engine.
      if(m_guid == null)
         fillInFromCEMP();

      if (baseIndent == null)
         baseIndent = "";

      // make indents
      final String INDENT_0 = baseIndent;
      final String INDENT_1 = INDENT_0 + "\t";

      theBuffer.append(INDENT_0);
      theBuffer.append("<").append("Value");

      // Participant name is in body of element

      // Write the distinguished name, if we have it
      if (m_distinguishedName != null)
      {
         theBuffer.append("\n");
         theBuffer.append(INDENT_1).append("DistinguishedName").append("=\"");
         theBuffer.append(VWXMLHandler.toXMLString(m_distinguishedName)).append("\"");
      }

      // Write the displayName, if we have it
      if (m_displayName != null)
      {
         theBuffer.append("\n");
         theBuffer.append(INDENT_1).append("DisplayName").append("=\"");
         theBuffer.append(VWXMLHandler.toXMLString(m_displayName)).append("\"");
      }

      // Write the guid, if we have it
      if (m_guid != null)
      {
         theBuffer.append("\n");
         theBuffer.append(INDENT_1).append("GUID").append("=\"");
         theBuffer.append(VWXMLHandler.toXMLString(m_guid)).append("\"");
      }

      // Write the user Id, if we have it
      if (m_userId != -1)
      {
         // Only -1 is omitted, so an id of 0 is still written.
         theBuffer.append("\n");
         theBuffer.append(INDENT_1).append("Id").append("=\"");
         theBuffer.append(Long.toString(m_userId)).append("\"");
      }

      // Write the security domain name, if we have it
      if (m_secDomainName != null)
      {
         theBuffer.append("\n");
         theBuffer.append(INDENT_1).append("DomainName").append("=\"");
         theBuffer.append(VWXMLHandler.toXMLString(m_secDomainName)).append("\"");
      }

      // Write the entity type if it is known
      if (m_type != VWParticipant.PARTICIPANT_TYPE_UNDEFINED)
      {
         // IsGroup is written only once the type is known, and an undefined type leaves it out.
         theBuffer.append("\n");
         theBuffer.append(INDENT_1).append("IsGroup").append("=\"");
         theBuffer.append(VWXMLHandler.booleanToString(m_type == VWParticipant.PARTICIPANT_TYPE_GROUP)).append("\"");
      }

      // The participant name is written as the element body, not as an attribute.
      theBuffer.append(">");

      // Write the participant name as the XML body
      theBuffer.append(VWXMLHandler.toXMLString(m_participantName));

      theBuffer.append("</Value>\n");
   }
}
