package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.ws.api.WSDefinition;
import filenet.ws.api.WSWSDLRefs;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public final class VWPartnerLinkDefinition extends VWMLABase implements Serializable, Cloneable
{
	private static final long	serialVersionUID	= 7456L;

	public static String _get_FILE_DATE()
	{
		return "$Date: 2010-06-24 08:28:21 GMT $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author: Sam Example;0X0000000;sam.example@example.com (sexample) $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision: /main/PUI_451_Int/PUI_460_Int/8 $";
	}

	protected String m_Name = null;
	private String m_MyPortType = null;
	private String m_MyRole = null;
	private String m_PartnerEndPoint = null;
	private String m_PartnerPortType = null;
	private String m_PartnerRole = null;
	private String m_PartnerLinkRef = null;
	private String m_WSDLRef = null;
	private Vector m_ReceiveInstns = new Vector();
	private Vector m_ReplyInstns = new Vector();
	private VWWorkflowDefinition myWorkflow;

	/**
	 * Constructor.
	 * @param theWorkflow The workflow definition that this partner link belongs to.
	 * @param theName The name of the partner link.
	 * @throws VWException The property is not correct.
	 */
	protected VWPartnerLinkDefinition(VWWorkflowDefinition theWorkflow, String theName) throws VWException
	{
		if (theWorkflow == null)
			throw new VWException("vw.api.VWPartnerLinkDefinitionInvalidWorkflow", "theWorkflow is invalid, (null).");
		// The workflow must be set first, because setName uses it for the duplicate-name check.
		myWorkflow = theWorkflow;
		setName(theName);
	}

	public String getName()
	{
		// The stored name is passed through translateStr, so the result may differ from what was
		// given to setName. XML output writes the raw stored name, while XPDL output uses this
		// getter.
		return translateStr(m_Name);
	}

	public String getMyPortType()
	{
		return m_MyPortType;
	}

	public String getMyRole()
	{
		return m_MyRole;
	}

	public String getPartnerEndPoint()
	{
		return m_PartnerEndPoint;
	}

	public String getPartnerPortType()
	{
		return m_PartnerPortType;
	}

	public String getPartnerRole()
	{
		return m_PartnerRole;
	}

	public String getPartnerLinkRef()
	{
		return m_PartnerLinkRef;
	}

	public String getWSDLRef()
	{
		return m_WSDLRef;
	}

	/**
	 * set the name of this partner link. Required.
	 * <p>
	 * NOTE: the VWPartnerLinkDefinition class automatically updates the names of all of its receive
	 * and reply instructions.  So if we were to change the name of an existing partner link, all of
	 * its receive and reply instructions would automatically be updated to use the new name.
	 *
	 * @param theName The name of the partner link.
	 * @throws VWException The property is not correct.
	 */
	public void setName(String theName) throws VWException
	{
		// A null or empty name is rejected before the equality check, so it can never match the
		// current name.
		if (theName == null || theName.length() == 0)
			throw new VWException("vw.api.VWPartnerLinkDefinitionInvalidName",
					"Setting partner link name, theName is invalid, (null or zero length).");
		else if (theName.equals(m_Name))
			return;

		//
		// the partner link name can only contain letters, digits and underscore characters, and
		// must be no more than 113 characters long.
		//
		int nMaxLength = 113;
		// For example, a name of 114 characters is rejected even when every character is allowed.
		if (theName.length() > nMaxLength)
			throw new VWException("vw.api.VWPartnerLinkDefinitionInvalidNameTooLong",
					"Setting partner link name, theName is invalid because it contains more than {0} characters.",
					Integer.valueOf(nMaxLength));
		// Checking starts at index 0, so every character is tested against the allowed
		// set.
		for (int i = 0; i < theName.length(); i++)
		{
			char c = theName.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_')
				throw new VWException("vw.api.VWPartnerLinkDefinitionInvalidNameBadCharacter",
						"Setting partner link name, theName is invalid because it contains an invalid character \"{0}\", the name can only contain letters, digits and underscore characters.",
						String.valueOf(c));
		}

		// check that there isn't another partner link in this workflow with this name.
		if (getWorkflowDefinition().isExistingPartnerLinkName(theName))
			throw new VWException("vw.api.VWPartnerLinkDefinitionNameAlreadyExists",
					"Setting partner link name, theName is invalid, (a partner link named {0} already exists in this workflow definition).",
					theName);

		// set the name.
		m_Name = theName;

		// set the name on all related reply/receive instructions.
		if (m_ReceiveInstns != null)
			for (int i = 0; i < m_ReceiveInstns.size(); i++)
				((VWReceiveInstruction)m_ReceiveInstns.elementAt(i)).setPartnerLinkName(theName);

		if (m_ReplyInstns != null)
			for (int i = 0; i < m_ReplyInstns.size(); i++)
				((VWReplyInstruction)m_ReplyInstns.elementAt(i)).setPartnerLinkName(theName);
	}

	public void setMyPortType(String theMyPortType) throws VWException
	{
		m_MyPortType = theMyPortType;

		return;
	}

	public void setMyRole(String theMyRole) throws VWException
	{
		m_MyRole = theMyRole;
	}

	public void setPartnerEndPoint(String thePartnerEndPoint) throws VWException
	{
		m_PartnerEndPoint = thePartnerEndPoint;
	}

	public void setPartnerPortType(String thePartnerPortType) throws VWException
	{
		m_PartnerPortType = thePartnerPortType;
	}

	public void setPartnerRole(String thePartnerRole) throws VWException
	{
		m_PartnerRole = thePartnerRole;
	}

	public void setPartnerLinkRef(String thePartnerLinkRef)
	{
		m_PartnerLinkRef = thePartnerLinkRef;
	}

	public void setWSDLRef(String theWSDLRef)
	{
		m_WSDLRef = theWSDLRef;
	}

	/**
	 * Method to get the workflow definition that this partner link is in.
	 * @return Return the workflow definition that this partner link is in.
	 */
	protected VWWorkflowDefinition getWorkflowDefinition()
	{
		return myWorkflow;
	}

	/**
	 * Set which workflow definition this partner link definition belongs to
	 * @param theWorkflow The workflow definition that this partner link belongs to
	 */
	protected void setWorkflow(VWWorkflowDefinition theWorkflow)
	{
		// This replaces the owner without any checks. Name uniqueness was only checked against the
		// previous workflow.
		myWorkflow = theWorkflow;
	}

	/*
	 * Validate the partner link definition. Among other checks, it verifies that reply
	 * instructions (and receive instructions) using the same operation on this partner link
	 * have matching parameter definitions.  They are allowed to differ only in their values.
	 */
	public void validate(VWSession theSession, Vector EDefVector) throws VWException
	{
		VWValidationContext vContext = new VWValidationContext(theSession, EDefVector);

		// The public overload wraps the session and the vector in a context. All checks are done
		// by the protected overload.
		validate(vContext);
	}

	protected void validate(VWValidationContext validationContext) throws VWException
	{
		// Validation needs the owning workflow. Without it this throws instead of recording a
		// validation error.
		if (myWorkflow == null)
			throw new VWException("vw.api.VWPartnerLinkDefinitionNullWorkflowRef",
					"No reference to containing workflow definition, runtime milestone definition, cannot validate.");
		// Validation problems are collected into the context instead of thrown, so every check
		// runs and all errors are reported together.
		if (m_Name == null || m_Name.length() == 0)
		{
	        VWString theMessage = new VWString("vw.api.VWPartnerLinkNullName","Partner link name is null or empty");
	        VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_PARTNERLINK, VWValidationError.VALIDATION_LEVEL_ERROR, null, null, theMessage.toString(), null);
	        validationContext.addValidationError(theError);
		}
		if ((m_PartnerPortType == null || m_PartnerPortType.length() == 0) && 
			(m_MyPortType == null || m_MyPortType.length() == 0))
		{
	        VWString theMessage = new VWString("vw.api.VWPartnerLinkBadPortTypeCombination","Both MyPortType and PartnerPortType are null or empty, at least one of them must have a non-null value.");
	        VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_PARTNERLINK, VWValidationError.VALIDATION_LEVEL_ERROR, m_Name, null, theMessage.toString(), null);
	        validationContext.addValidationError(theError);
		}
		// This check tests only for null, not for empty. An empty my port type still requires at
		// least one receive instruction.
		if (m_MyPortType != null && (m_ReceiveInstns == null || m_ReceiveInstns.size() == 0))
		{
	        VWString theMessage = new VWString("vw.api.VWPartnerLinkMyPortTypeButNoReceivesInWorkflow","MyPortType is not null, ( so this is a receive partner link ), but there are no receive instruction defined in this workflow that uses this partnerlink.");
	        VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_PARTNERLINK, VWValidationError.VALIDATION_LEVEL_ERROR, m_Name, null, theMessage.toString(), null);
	        validationContext.addValidationError(theError);
		}
		// The partner port type and the partner end point must be set together. The two checks
		// below report each half that is missing.
		if (m_PartnerPortType != null && m_PartnerPortType.length() != 0 &&
			(m_PartnerEndPoint == null || m_PartnerEndPoint.length() == 0))
		{
	        VWString theMessage = new VWString("vw.api.VWPartnerLinkBadPartnerPortTypePartnerEndPointCombination","PartnerPortType is {0}, but the PartnerEndPoint is null or empty.",m_PartnerPortType);
	        VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_PARTNERLINK, VWValidationError.VALIDATION_LEVEL_ERROR, m_Name, m_PartnerPortType, theMessage.toString(), null);
	        validationContext.addValidationError(theError);
		}
		if (m_PartnerEndPoint != null && m_PartnerEndPoint.length() != 0 &&
			(m_PartnerPortType == null || m_PartnerPortType.length() == 0))
		{
	        VWString theMessage = new VWString("vw.api.VWPartnerLinkBadPartnerPortTypePartnerEndPointCombination2","PartnerEndPoint is {0}, but the PartnerPortType is null or empty.",m_PartnerEndPoint);
	        VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_PARTNERLINK, VWValidationError.VALIDATION_LEVEL_ERROR, m_Name, m_PartnerPortType, theMessage.toString(), null);
	        validationContext.addValidationError(theError);
		}
		if (!m_ReplyInstns.isEmpty()) {
			Enumeration outer = m_ReplyInstns.elements();
			while (outer.hasMoreElements()) {
				VWReplyInstruction repA = (VWReplyInstruction) outer.nextElement();
				Enumeration inner = m_ReplyInstns.elements();
				while (inner.hasMoreElements()) {
					VWReplyInstruction repB = (VWReplyInstruction) inner.nextElement();
					// Both loops walk the same list, so every unordered pair is checked twice,
					// once in each direction, and a mismatch can be reported from both sides.
					if (repA == repB)
						continue;
					// Only pairs that share a non-empty operation name are compared. Replies with
					// a null or empty operation name are never checked against each other.
					if (repA.getOperationName() == null || repA.getOperationName().length() <= 0 ||
							repB.getOperationName() == null || repB.getOperationName().length() <= 0 ||
							!repA.getOperationName().equals(repB.getOperationName())) {
						continue;
					}
					VWWebServiceParameterDefinition [] paramA = repA.getParameterDefinitions();
					int repA_pCount = 0;
					if (paramA != null)
						repA_pCount = paramA.length;
					VWWebServiceParameterDefinition [] paramB = repB.getParameterDefinitions();
					int repB_pCount = 0;
					if (paramB != null)
						repB_pCount = paramB.length;
					// If either reply has no parameters the pair is not compared at all. Unlike
					// the receive check below, this means a reply without parameters never
					// conflicts with another reply.
					if (repA_pCount == 0 || repB_pCount == 0)
						continue;
					for (int iA = 0; iA < repA_pCount; iA++)
					{
						// only check user created params, the returnValue parameter is skipped.
						if (paramA[iA].getLexicalLevel() == 0)
							continue;
						// search for this parameter.
						VWWebServiceParameterDefinition B = null;
						// search from the sequence number because we assume that user created parameters
						// must have sequence numbers compatible with their position in that parameter list,
						// earlier parameters' sequence numbers must be less than later parameters' sequence numbers.
						int seqI = paramA[iA].getSequenceNumber();
						// The search in the second instruction starts at the first parameter's
						// sequence number rather than at zero. Earlier user parameters are
						// expected to have lower sequence numbers, so a match can only be at that
						// index or later.
						for (; seqI < repB_pCount; seqI++) {
							try {
								// An exception while fetching an index counts the same as no
								// parameter there, and the scan moves on to the next index.
								B = repB.getParameterDefinition(seqI);
								// skip parameters at lexical level 0
								if (B != null && B.getLexicalLevel() == 0) {
									// A lexical level 0 parameter in the second instruction never
									// matches, so B is cleared and the scan goes on past it.
									B = null;
									continue;
								}
							} catch (Exception ex) {
								// ignore it and continue
							}
							if (B != null) {
								break;
							}
						}
						// B stays null when the scan runs past the end of the second list. This
						// includes the case where the first parameter's sequence number is already
						// at or beyond that list's length.
						if (B == null) {
	                        VWString theMessage = new VWString("vw.api.VWPartnerLinkFoundRepliesWithDifferentParametersA",
	                        		"A Reply instruction in map(step) \"{0}\" has the same partnerlink and operation as a reply instruction in map(step) \"{1}\", but the parameters passed to these reply instruction are different, only the values of the parameters may differ. No Parameter was found in the second reply to match the parameter named \"{2}\" in the first reply.",
	                        		repA.getStep().getMap().getName() + " ( " + repA.getStep().getName() + " )",
	                        		repB.getStep().getMap().getName() + " ( " + repB.getStep().getName() + " )",
	                        		paramA[iA].getName());
	                        VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_ERROR,
                               		repA.getStep().getName(), VWActionType.typeToString(VWActionType.ACTION_TYPE_REPLY), theMessage.toString(),
                               		repA.getStep().getMap().getName(), repA.getStep().getStepId(), repA.getInstructionId());
	            	        validationContext.addValidationError(theError);
	            	        // Don't need to check the rest
							break;
						} else if (!paramA[iA].isIdenticalExceptForValue(B)) {
	                        VWString theMessage = new VWString("vw.api.VWPartnerLinkFoundRepliesWithDifferentParametersB",
	                        		"A Reply instruction in map(step) \"{0}\" has the same partnerlink and operation as a reply instruction in map(step) \"{1}\" , but the parameters passed to these reply instruction have different definitions, only the values of the parameters may differ.  Parameters named {2} have compatible sequence numbers but different definitions.",
	                        		repA.getStep().getMap().getName() + "( " + repA.getStep().getName() + " )",
	                        		repB.getStep().getMap().getName() + "( " + repB.getStep().getName() + " )",
	                           		paramA[iA].getName() + " (# " + String.valueOf(paramA[iA].getSequenceNumber()) + "), " +
	                           		B.getName()+ " (# " + String.valueOf(B.getSequenceNumber()) + ")");
	                        VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_ERROR,
                               		repA.getStep().getName(), VWActionType.typeToString(VWActionType.ACTION_TYPE_REPLY), theMessage.toString(),
                               		repA.getStep().getMap().getName(), repA.getStep().getStepId(), repA.getInstructionId());
	            	        validationContext.addValidationError(theError);
	            	        // Don't need to check the rest
							break;
						}
					}
				}
			}
		}
		//
		// check for any replies defined in this workflow that reference an operation on this
		// partner link, but for which no receives exist on this workflow. 
		if (!m_ReplyInstns.isEmpty()) {
			Enumeration RepCol = m_ReplyInstns.elements();
			while (RepCol.hasMoreElements()) {
				boolean found = false;
				VWReplyInstruction repA = (VWReplyInstruction) RepCol.nextElement();
				VWReceiveInstruction recI = null;
				// A reply counts as covered when any receive on this partner link has the same
				// operation name. A reply with a null operation name is therefore always reported.
				if (!m_ReceiveInstns.isEmpty()) {
		    		for (int i = 0; i < m_ReceiveInstns.size(); i++) {
		    			recI = (VWReceiveInstruction)m_ReceiveInstns.elementAt(i);
		    			if (recI != null && 
		    				recI.getOperationName() != null &&
		    				repA.getOperationName() != null &&
		    				repA.getOperationName().equals(recI.getOperationName())) {
		    				found = true;
		    				break;
		    			}
		    		}
				}
				if (!found) {// not found
					VWString theMessage = new VWString("vw.api.VWPartnerLinkFoundRepliesWithDifferentParametersA",
                    		"A Reply instruction in map(step) \"{0}\" uses partnerlink \"{1}\" and operation \"{2}\", but no receive instruction in this workflow defines that operation.",
                    		repA.getStep().getMap().getName() + "( " + repA.getStep().getName() + " )",
                    		m_Name,
                    		repA.getOperationName());
                    VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_ERROR,
                       		repA.getStep().getName(), VWActionType.typeToString(VWActionType.ACTION_TYPE_REPLY), theMessage.toString(),
                       		repA.getStep().getMap().getName(), repA.getStep().getStepId(), repA.getInstructionId());
    	            validationContext.addValidationError(theError);
				}
			}	
		}
		//
		// check for identical definition at receive as well
		if (!m_ReceiveInstns.isEmpty()) {
			Enumeration outer = m_ReceiveInstns.elements();
			while (outer.hasMoreElements()) {
				VWReceiveInstruction recA = (VWReceiveInstruction) outer.nextElement();
				Enumeration inner = m_ReceiveInstns.elements();
				while (inner.hasMoreElements()) {
					VWReceiveInstruction recB = (VWReceiveInstruction) inner.nextElement();
					if (recA == recB)
						continue;
					if (recA.getOperationName() == null || recA.getOperationName().length() <= 0 ||
							recB.getOperationName() == null || recB.getOperationName().length() <= 0 ||
							!recA.getOperationName().equals(recB.getOperationName())) {
						continue;
					}
					VWWebServiceParameterDefinition [] paramA = recA.getParameterDefinitions();
					int recA_pCount = 0;
					if (paramA != null)
						recA_pCount = paramA.length;
					VWWebServiceParameterDefinition [] paramB = recB.getParameterDefinitions();
					int recB_pCount = 0;
					if (paramB != null)
						recB_pCount = paramB.length;
					// Here there is no skip when either count is zero. If the second receive has
					// no parameters, each user parameter of the first one is reported as
					// unmatched.
					for (int iA = 0; iA < recA_pCount; iA++)
					{
						// only check user created params, the returnValue parameter is skipped.
						if (paramA[iA].getLexicalLevel() == 0)
							continue;
						// search for this parameter.
						VWWebServiceParameterDefinition B = null;
						// search from the sequence number because we assume that user created parameters
						// must have sequence numbers compatible with their position in that parameter list,
						// earlier parameters' sequence numbers must be less than later parameters' sequence numbers.
						int seqI = paramA[iA].getSequenceNumber();
						for (; seqI < recB_pCount; seqI++) {
							try {
								B = recB.getParameterDefinition(seqI);
								// skip parameters at lexical level 0
								if (B != null && B.getLexicalLevel() == 0) {
									B = null;
									continue;
								}
							} catch (Exception ex) {
								// ignore it and continue
							}
							if (B != null) {
								break;
							}
						}
						if (B == null) {
	                        VWString theMessage = new VWString("vw.api.VWPartnerLinkFoundReceivesWithDifferentParametersA",
	                        		"A Receive instruction in map(step) \"{0}\" has the same partnerlink and operation as a receive instruction in map(step) \"{1}\", but the parameters passed to these receive instruction are different, only the values of the parameters may differ. No Parameter was found in the second receive to match the parameter named \"{2}\" in the first receive.",
	                        		recA.getStep().getMap().getName()+ " ( " + recA.getStep().getName() + " )",
	                        		recB.getStep().getMap().getName()+ " ( " + recB.getStep().getName() + " )",
	                        		paramA[iA].getName());
	                        VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_ERROR,
                               		recA.getStep().getName(), VWActionType.typeToString(VWActionType.ACTION_TYPE_RECEIVE), theMessage.toString(),
                               		recA.getStep().getMap().getName(), recA.getStep().getStepId(), recA.getInstructionId());
	            	        validationContext.addValidationError(theError);
	            	        // Don't need to check the rest
							break;
						} else if (!paramA[iA].isIdenticalExceptForValue(B)) {
	                        VWString theMessage = new VWString("vw.api.VWPartnerLinkFoundReceiveWithDifferentParametersB",
	                        		"A Receive instruction in map(step) \"{0}\" has the same partnerlink and operation as a receive instruction in map(step) \"{1}\" , but the parameters passed to these receive instruction have different definitions, only the values of the parameters may differ.  Parameters named {2} have compatible sequence numbers but different definitions.",
	                        		recA.getStep().getMap().getName()+ "( " + recA.getStep().getName() + " )",
	                        		recB.getStep().getMap().getName()+ "( " + recB.getStep().getName() + " )",
	                           		paramA[iA].getName() + " (# " + String.valueOf(paramA[iA].getSequenceNumber()) + "), " +
	                           		B.getName() + " (# " + String.valueOf(B.getSequenceNumber()) + ")");
	                        VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_ERROR,recA.getStep().getName(),
                        		VWActionType.typeToString(VWActionType.ACTION_TYPE_RECEIVE), theMessage.toString(), recA.getStep().getMap().getName(), 
                        		recA.getStep().getStepId(), recA.getInstructionId());
	            	        validationContext.addValidationError(theError);
	            	        // Don't need to check the rest
							break;
						}
					}
				}
			}
		}
		// process reply instruction:
    	// if there are any replies for an operation, at least one of them must be a non-fault reply
		if (m_ReplyInstns != null && m_ReplyInstns.size() > 0) {
			//
			// compile a list of all operations in all reply instructions in this
			// partner link
			Vector opV = new Vector();
			// Builds the set of distinct non-empty reply operation names by linear search, keeping
			// first-seen order.
			for (int i = 0; i < m_ReplyInstns.size(); i++) {
				String nextOpName = ((VWReplyInstruction)m_ReplyInstns.elementAt(i)).getOperationName();
				if (nextOpName != null && nextOpName.length() > 0) {
					// add this operation name to our list if it's not already there
					boolean alreadyInList = false;
					for (int j = 0; j < opV.size(); j++) {
						String nextInList = (String)opV.elementAt(j);
						if (nextInList != null && nextInList.length() > 0) {
							if (nextInList.equals(nextOpName)) {
								alreadyInList = true;
								break;
							}
						}
					}
					if (!alreadyInList) {
						opV.add(nextOpName);
					}
				}
			}
			//
			// see if we can find a non-fault reply for each operation we found
			for (int k = 0; k < opV.size(); k++) {
				String opName = (String)opV.elementAt(k);
				boolean foundNonFaultReply = false;
				for (int l = 0; l < m_ReplyInstns.size(); l++) {
					String nextOpInReply = ((VWReplyInstruction)m_ReplyInstns.elementAt(l)).getOperationName();
					if (nextOpInReply != null && nextOpInReply.length() > 0) {
						if (nextOpInReply.equals(opName)) {
							// just see if it's a non-fault reply, and if it is, then break, because we're done
							if (((VWReplyInstruction)m_ReplyInstns.elementAt(l)).getFaultName() == null) {
								foundNonFaultReply = true;
								break;
							}
						}
					}
				}
				//
				// if we get here and foundNonFaultReply is false, then at least one reply was found,
				// it was a fault reply (because non-fault replies would have broken out of the loop),
				// and there were no non-fault replies, so flag it
				if (!foundNonFaultReply) {
					VWString theMessage = new VWString("vw.api.VWPartnerLinkFoundNoNonFaultReplyForOperation", 
							"The workflow contains at least one reply instruction for operation {0} on partner link {1}, but the workflow does not contain any non-fault replies for that operation.  If there are any replies for an operation in the workflow, at least one of those replies must be a non-fault reply.",
							opName, m_Name);
			    	VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_PARTNERLINK, VWValidationError.VALIDATION_LEVEL_ERROR, m_Name, m_PartnerPortType, theMessage.toString(), null);
			    	validationContext.addValidationError(theError);
				}
			}
		}
    	// check that the partner link runtime WSDL is for a runtime WSDL, not a design-time WSDL!
		VWSession theSession = validationContext.getVWSession();
		// The remote WSDL check runs only with a session and a partner port type, and at least one
		// of the end point or the WSDL reference must be present.
		if ((m_PartnerPortType != null) && (m_PartnerEndPoint != null || m_WSDLRef != null) && theSession != null) {
			WSDefinition wsdef = null;
			try {
				// The end point and the WSDL reference are combined into one string, which is used
				// as the key for looking up the definition.
				WSWSDLRefs wsdlContents = new WSWSDLRefs(m_PartnerEndPoint, m_WSDLRef);
				wsdef = WSDefinition.getWSDefinition(theSession, wsdlContents.toString());
				if (wsdef != null && !wsdef.hasRuntimeSupport(m_PartnerPortType)) {
					VWString theMessage = new VWString("vw.api.VWPartnerLinkDesignTimeWSDL", 
							"The WSDL associated with the Partner Link''s partner port type is a design-time WSDL, it must be a runtime WSDL");
			    	VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_PARTNERLINK, VWValidationError.VALIDATION_LEVEL_ERROR, m_Name, 
							m_PartnerPortType, theMessage.toString(),null);
			    	validationContext.addValidationError(theError);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				VWString theMessage = new VWString("vw.api.VWPartnerLinkExceptionValidatingDesignTimeWSDL", 
						"Exception happened while retrieving the web service definition during Partner Link validation.");
		    	VWValidationError theError = new VWValidationError(VWValidationError.VALIDATION_TYPE_PARTNERLINK, VWValidationError.VALIDATION_LEVEL_ERROR, m_Name, 
						m_PartnerPortType, theMessage.toString() + " [ " + ex.getLocalizedMessage() + " ] ",null);
		    	validationContext.addValidationError(theError);
			} finally {
				// References are released on both the success path and the failure path, so a
				// definition that was fetched is always released.
				if (wsdef != null) {
					wsdef.releaseReferences();
					wsdef = null;
				}
			}
		}
	}

	/**
	 * return the XML definition of the partner link.
	 * @param theBuffer StringBuffer to put the XML in.
	 * @throws VWException The property is not correct.
	 */
	public void toXML(StringBuffer theBuffer) throws VWException
	{
      String ATTRIB_INDENT = "\t\t\t";

		if (theBuffer == null)
			throw new VWException("vw.api.VWPartnerLinkDefinitionNullBuffer", "buffer parameter cannot be null.");

		// Attributes are written one per line and indented. Unset fields are left out entirely,
		// not written as empty strings.
		theBuffer.append("\t\t<partnerLink");

		// name=
		theBuffer.append("\n"+ATTRIB_INDENT+"name=\"" + VWXMLHandler.toXMLString(m_Name) + "\"");
		// myPortType
		if (m_MyPortType != null)
			theBuffer.append("\n"+ATTRIB_INDENT+"myPortType=\"" + VWXMLHandler.toXMLString(m_MyPortType) + "\"");
		// myRole
		if (m_MyRole != null)
			theBuffer.append("\n"+ATTRIB_INDENT+"myRole=\"" + VWXMLHandler.toXMLString(m_MyRole) + "\"");
		// partnerEndPoint
		if (m_PartnerEndPoint != null)
			theBuffer.append("\n"+ATTRIB_INDENT+"partnerEndPoint=\"" + VWXMLHandler.toXMLString(m_PartnerEndPoint) + "\"");
		// partnerPortType
		if (m_PartnerPortType != null)
			theBuffer.append("\n"+ATTRIB_INDENT+"partnerPortType=\"" + VWXMLHandler.toXMLString(m_PartnerPortType) + "\"");
		// partnerRole
		if (m_PartnerRole != null)
			theBuffer.append("\n"+ATTRIB_INDENT+"partnerRole=\"" + VWXMLHandler.toXMLString(m_PartnerRole) + "\"");
		// partnerLinkRef
		if (m_PartnerLinkRef != null)
			theBuffer.append("\n"+ATTRIB_INDENT+"partnerLinkRef=\"" + VWXMLHandler.toXMLString(m_PartnerLinkRef) + "\"");
		// partnerWSDLRef
		if (m_WSDLRef != null)
			theBuffer.append("\n"+ATTRIB_INDENT+"partnerWSDLRef=\"" + VWXMLHandler.toXMLString(m_WSDLRef) + "\"");

		theBuffer.append("/>\n");

		return;
	}

	/**
     * Generates the part of a workflow definition in XPDL representing this partner link definition.
     * <br><br><b>Note:</b>
     * <br>This method may throw an exception if the properties of the workflow are incomplete or
     * incorrect, but it does not do thorough error-checking on the validity of the properties.
     * Use the validate() method to validate the workflow's properties.
     * @param indentA String specifying the indent to use
     * @param theBuffer StringBuffer to put the XML definition for this partner link definition in.
     * @exception VWException Thrown if the property is not correct.
     */
    public void toXPDL(String indentA, StringBuffer theBuffer) throws VWException {

        String indentB = VWXMLHandler.incXMLIndent(indentA);
        String indentC = VWXMLHandler.incXMLIndent(indentB);
        String indentD = VWXMLHandler.incXMLIndent(indentC);

        if (theBuffer == null) {
            throw new VWException("vw.api.VWPartnerLinkDefinitionXPDLNullBuffer", "toXPDL buffer parameter cannot be null.");
        }

        // The first element is the PartnerLinkTypeId; the second is non-null only when both a my
        // port type and a my role are set, and it alone decides whether a MyRole element is
        // written.
        String[] partnerLinkTypeInfo = getPartnerLinkTypeInfo();

        // Nothing is written when the type info is null. The method shown never returns null,
        // though.
        if (partnerLinkTypeInfo != null) {
            // outer element
            theBuffer.append(indentA + "<PartnerLink name=\"" + VWXMLHandler.toXMLString(getName()) +
                "\" Id=\"" + VWXMLHandler.toXMLString(getName()) + "\" fn:PartnerLinkRef=\"" + 
                VWXMLHandler.toXMLString(getPartnerLinkRef()) +
                "\" PartnerLinkTypeId=\"" + partnerLinkTypeInfo[0] + "\">\n");
            // myRole
            if (partnerLinkTypeInfo[1] != null) {
                theBuffer.append(indentB + "<MyRole RoleName=\"" + VWXMLHandler.toXMLString(getMyRole()) + "\"/>\n");
            }
            // partnerRole
            if (getPartnerEndPoint() != null) {
                theBuffer.append(indentB + "<PartnerRole ");
                if (getPartnerRole() != null) {
                    theBuffer.append("RoleName=\"" + VWXMLHandler.toXMLString(getPartnerRole()) + "\"");
                } else {
                    theBuffer.append("RoleName=\"\"");
                }
                theBuffer.append(">\n");
                theBuffer.append(indentC + "<EndPoint");
                if (getWSDLRef() !=null) {
                    // This reads the field directly while the check above uses the getter. Both
                    // refer to the same value.
                    theBuffer.append(" fn:WSDLRef=\"").append(VWXMLHandler.toXMLString(m_WSDLRef)).append("\"");
                }
                theBuffer.append(">\n");
                theBuffer.append(indentD + "<ExternalReference location=\"" +
                    VWXMLHandler.toXMLString(getPartnerEndPoint()) + "\"/>\n");
                theBuffer.append(indentC +"</EndPoint>\n");
                theBuffer.append(indentB + "</PartnerRole>\n");
            }
            // outer element end
            theBuffer.append(indentA + "</PartnerLink>\n");
        }
    }

    /**
     * Generates the PartnerLinkTypeId value and markers for whether a MyRole and a PartnerRole are set.
     * @return String[3]: PartnerLinkTypeId, "MyRole" if a my role is set (else null) and
     * "PartnerRole" if a partner role is set (else null)
     */
    protected String[] getPartnerLinkTypeInfo() {

    	// Slot 0 holds the PartnerLinkTypeId, slot 1 is "MyRole" or null, and slot 2 is
    	// "PartnerRole" or null.
    	String[] partnerLinkTypeInfo = new String[3];

        // The type id is built as name[.myPortType[-myRole]][.partnerPortType[-partnerRole]]. For
        // example, name "Loan", my port type "P" with role "R" and no partner port type give
        // "Loan.P-R".
        partnerLinkTypeInfo[0] = getName();
        String myRole;
        if (getMyPortType() != null) {
            partnerLinkTypeInfo[0] += '.';
            myRole = getMyRole();
            if (myRole != null) {
            	partnerLinkTypeInfo[0] += getMyPortType() + "-" + myRole;
            	partnerLinkTypeInfo[1] = "MyRole";
            } else {
                partnerLinkTypeInfo[0] += getMyPortType();            	
            }
        }
        String partnerRole;
        if (getPartnerPortType() != null) {
            partnerLinkTypeInfo[0] += '.';
            partnerRole = getPartnerRole();
            if (partnerRole != null) {
                partnerLinkTypeInfo[0] += getPartnerPortType() + "-" + partnerRole;
            	partnerLinkTypeInfo[2] = "PartnerRole";
            } else {
                partnerLinkTypeInfo[0] += getPartnerPortType();            	
            }
        }
        // The value is escaped only here, after all parts are joined, so the caller must not
        // escape slot 0 again.
        if (partnerLinkTypeInfo[0].length() > 0) {
            partnerLinkTypeInfo[0] = VWXMLHandler.toXMLString(partnerLinkTypeInfo[0]);
        }
        
    	return partnerLinkTypeInfo;
    }

	/**
	 * Method to add a receive instruction reference to this partner link.
	 */
	protected void addReceiveStepRef(VWReceiveInstruction theInst) throws VWException
	{
	      // do not add duplicate references.
	      if (!m_ReceiveInstns.contains(theInst))
	    	  m_ReceiveInstns.add(theInst);

		return;
	}

	protected void removeReceiveStepRef(VWReceiveInstruction theInst) throws VWException
	{
	      m_ReceiveInstns.remove(theInst);

		return;
	}

	/**
	 * Method to return a Vector of references to the receive instructions defined for this partner link
	 * in the workflow definition.
	 * <p>
	 * The returned Vector is a copy of the Vector inside this Partner Link,
	 * so modifying the returned Vector will not be reflected inside the Partner Link.
	 * 
	 * @return Return the Vector of receive instruction references for this Partner Link.
	 * @throws VWException
	 */
	public Vector getReceiveInstructionRefs() throws VWException
	{
		// The copy is shallow: later adds and removes on this link do not affect the copy, but the
		// instruction objects are shared.
		return (Vector) m_ReceiveInstns.clone();
	}


	protected void addReplyStepRef(VWReplyInstruction theInst) throws VWException
	{
	      // do not add duplicate references.
		if (!m_ReplyInstns.contains(theInst))
	    	  m_ReplyInstns.add(theInst);

		return;
	}

	/**
	 * Method to remove an existing reply step reference from this partner link.
	 */
	protected void removeReplyStepRef(VWReplyInstruction theInst) throws VWException
	{
	      m_ReplyInstns.remove(theInst);

		return;
	}

	/**
	 * Method to get the references to the reply instructions that are defined for this partner link
	 * in the workflow definition.
	 * <p>
	 * The returned Vector is a copy of the Vector inside this Partner Link,
	 * so modifying the returned Vector will not be reflected inside the Partner Link.
	 * 
	 * @return Return the Vector of reply instruction references for this Partner Link.
	 * @throws VWException
	 */
	protected Vector getReplyInstructionRefs() throws VWException
	{
		// Same shallow copy as the receive list, and this accessor is not public.
		return (Vector) m_ReplyInstns.clone();
	}

	/**
	 * Generates a copy of the object.
	 * The instruction reference Vectors are copied; the instructions themselves are shared.
	 */
	@Override
	protected Object clone()
	{
		try
		{
			// The superclass copy shares the lists, so each list is copied here. Without that,
			// adding or removing on the clone would change the original.
			VWPartnerLinkDefinition clonedPL = (VWPartnerLinkDefinition) super.clone();
			clonedPL.m_ReceiveInstns = (Vector) m_ReceiveInstns.clone();
			clonedPL.m_ReplyInstns = (Vector) m_ReplyInstns.clone();
			return clonedPL;
		}
		catch (CloneNotSupportedException ex)
		{
			// This class implements Cloneable, so this branch is not expected to run; callers
			// still get null if it does.
			return null;
		}
	}

	/**
	 * Method to clear the reply and receive instruction references.
	 */
	protected void clearInstnRefs()
	{
		// New lists are assigned instead of clearing the old ones. Copies already handed out or
		// held by clones stay unchanged.
		m_ReplyInstns = new Vector();
		m_ReceiveInstns = new Vector();
	}


	@Override
	protected VWSession getSession() throws VWException
	{
		// Returns null when the link is detached from its workflow.
		if (myWorkflow != null)
			return myWorkflow.getSession();
		
		return null;
	}

}
