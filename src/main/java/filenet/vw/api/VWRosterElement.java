package filenet.vw.api;

import filenet.vw.server.VWField;
import filenet.vw.server.VWWorkObjectID;

import java.io.Serializable;
import java.util.Date;

/**
  Class to represent a roster element in the local address space.  Objects in this class contain the fields that 
  have been fetched by the application.
  Work flow library classes can be fetched from objects in this class based on the roster element data.

  This class holds the fields associated with a roster element.
*/
public final class VWRosterElement extends VWWorkElement
  implements IVWtoXML, Serializable
{
    private static final long serialVersionUID = 7537L;

  /**
  Static method to get the date and time the source file was saved into CM.

  @return
      String in standard format containing the date and time the source file was saved into CM.
  */
  public static String _get_FILE_DATE()
  {
    return "$Date: 2010-02-23 21:57:17 GMT $";
  }

  /**
  Static method to get the author of the source file.

  @return
      String containing the author of the source file.
  */
  public static String _get_FILE_AUTHOR()
  {
    return "$Author: Jane Doe;000000000;jdoe@mail.example (jdoe) $";
  }

  /**
  Static method to get the revision of the source file.

  @return
      String in the format: $Revision: /main/PUI_452_Int/PUI_460_Int/1 $ containing the revision of the source file.
  */
  public static String _get_FILE_REVISION()
  {
    return "$Revision: /main/PUI_452_Int/PUI_460_Int/1 $";
  }

  // constructors
  //
  /**
  Creates a VWRosterElement object.
  @param fieldValues
  Array of <code>VWField</code> entries containing field names and values for the initial set of fields for this roster element.
  @param work_object_Id
  <code>VWWorkObjectID</code> object representing the identifier of the work object to which this roster element applies.
  @param source
  Source roster query providing access to this roster element.
  */
  protected VWRosterElement(VWField[] fieldValues, VWWorkObjectID work_object_Id, VWQuery source)
  {
      super(fieldValues, work_object_Id, source);
  }
  //
//----------------------------------- Methods -----------------------------------
  //
  /**
  Fetch an instruction element for this roster element.
 * @param lock Set to <code>true</code> to lock the fetched object.
 * @param overrideLock Set to <code>true</code> to force fetch even if another component (other than
* current session) has locked object.
  @return <code>VWInstructionElement</code> containing the instruction element for this roster element, or null if none was found.
  @exception VWException
  if the instruction element cannot be fetched.
  */
	public VWInstructionElement fetchInstructionElement(boolean lock,boolean overrideLock)
      throws VWException
  {
    // The instance is built with no field values and only this element's work object id and source
    // query; fetchFields then fills it, and a null id afterwards means nothing matched.
    VWInstructionElement resultObject = new VWInstructionElement(null, workObjectId, sourceQuery);
    // Fetch kind 2 asks for the instruction element; the work object and step element fetches
    // below pass 1 and 5 on the same pattern.
    resultObject.fetchFields(2, lock,overrideLock);
    // Checked on the fetched object, not on this roster element, because fetchFields is what
    // clears the id when nothing is found.
    if (null == resultObject.workObjectId)
    {
      return null;  // no instruction element found
    }
    return resultObject;
  }

  /**
  Fetch a work object for this roster element.
 * @param lock Set to <code>true</code> to lock the fetched object.
 * @param overrideLock Set to <code>true</code> to force fetch even if another component (other than
* current session) has locked object.
  @return <code>VWWorkObject</code> containing the work object for this roster element, or null if none was found.
  @exception VWException
  if the work object cannot be fetched.
  */
	public VWWorkObject fetchWorkObject(boolean lock,boolean overrideLock)
      throws VWException
  {
    // Same pattern as fetchInstructionElement, with fetch kind 1 for the work object.
    VWWorkObject resultObject = new VWWorkObject(null, workObjectId, sourceQuery);
    resultObject.fetchFields(1, lock,overrideLock);
    if (null == resultObject.workObjectId)
    {
      return null;  // no work object found
    }
    return resultObject;
  }

  /**
  Fetch a step element for this roster element.
 * @param lock Set to <code>true</code> to lock the fetched object.
 * @param overrideLock Set to <code>true</code> to force fetch even if another component (other than
* current session) has locked object.
  @return <code>VWStepElement</code> containing the step element for this roster element, or null if none was found.
  @exception VWException
  if the step element cannot be fetched.
  */
	public VWStepElement fetchStepElement(boolean lock,boolean overrideLock)
      throws VWException
  {
    // Same pattern, with fetch kind 5 for the step element.
    VWStepElement resultObject = new VWStepElement(null, workObjectId, sourceQuery);
    resultObject.fetchFields(5, lock,overrideLock);
    if (null == resultObject.workObjectId)
    {
      return null;  // no step element found
    }
    return resultObject;
  }
  //
  //----------------------- Local Object Field Value Methods -----------------------
  // Note direct calls to VWWorkElement methods
  //
  /**
  Get the field names from this roster element.
  */
  @Override
  public String[] getFieldNames()
  {
    return super.getFieldNames();
  }
  /**
  Get the field names that are not system fields from this roster element.
  */
    @Override
    public String[] getAuthoredFieldNames()
    {
        return super.getAuthoredFieldNames();
    }
    /**
   * {@inheritDoc}
   */
    @Override
    public Object getFieldValue(String fieldName)
        throws VWException
  {
      return super.getFieldValue(fieldName);
  }

  /**
   * {@inheritDoc}
   */
    @Override
    public boolean isSystemField(String fieldName)
        throws VWException
    {
        return super.isSystemField(fieldName);
    }

    /**
   * {@inheritDoc}
   */
    @Override
    public boolean hasFieldName(String fieldName)
                    throws VWException {
        return super.hasFieldName(fieldName);
    }

    /**
  Get the step name from this roster element.
  @return
  String containing the current step name from this roster element.
  @exception VWException
  if the field cannot be read.
  */
  @Override
  public String getStepName()
    throws VWException
  {
    return super.getStepName();
  }
  /**
  Get the authored step name from this roster element.
  @return
  String containing the authored step name from this roster element.
  @exception VWException
  if the field cannot be read.
  */
 @Override
 public String getAuthoredStepName()
    throws VWException
 {
    return super.getAuthoredStepName();
 }
 /**
  Get the work object name from this roster element.
  @return
  String containing the work object name from this roster element.
  @exception VWException
  if the field cannot be read.
  */
 @Override
 public String getWorkObjectName()
    throws VWException
 {
    return super.getWorkObjectName();
 }
 /**
  Get the work object number from this roster element.
  @return
  String containing the work object number from this roster element.
  @exception VWException
  if the field cannot be read.
  */
 @Override
 public String getWorkObjectNumber()
    throws VWException
 {
    return super.getWorkObjectNumber();
 }
 /**
  Get the tag from this roster element.
  @return
  String containing the tag from this roster element.
  @exception VWException
  if the field cannot be read.
  */
  @Override
  public String getTag()
    throws VWException
  {
    return super.getTag();
  }
  /**
  Get the server location from this roster element.
  @return
  int containing the server location from this roster element.
  @exception VWException
  if the field cannot be read.
  */
  @Override
  public int getServerLocation()
     throws VWException
  {
    return super.getServerLocation();
  }

  /**
  Get the work object name of this roster element, or null if it cannot be read.
  */
  @Override
  public String toString()
  {
     // Stays null when the name cannot be read, so toString may return null rather than throw.
     String name = null;
     try {
        name = getWorkObjectName();
     } catch (VWException e) {
     }
     return name;
  }

 /**
  Fetch the work flow process for this roster element's work object.
  @return <code>VWProcess</code> containing the fetched work flow process, or null if no work object was found.
  @exception VWException
  if the work object or process cannot be fetched.
  */
  public VWProcess getProcess()
    throws VWException
  {
    // Fetched with neither lock nor override, so reading the process never takes a lock on the
    // work object.
    VWWorkObject wob = fetchWorkObject(false,false);
    if (null == wob) {
       return null; // no process for this roster element object
    }
    return wob.fetchProcess();
  }
  //
  //----------------------- Field Operations -----------------------
  //
  /**
  Fetch all of the data fields for this roster element.
  @return <code>VWDataField</code> array containing the data fields for this roster element.
  @exception VWException
  if the fields cannot be read.
  */
@Override
public VWDataField[] getDataFields()
    throws VWException
{
   return super.getDataFields();
}

/**
  Look up a data field by name.
  @param name
  String containing the name of the data field to fetch from this roster element.
  @return <code>VWDataField</code> class containing the data field that matches the field name.
  @exception VWException
  if the field cannot be read.
  */
@Override
public VWDataField getDataField(String name)
    throws VWException
{
   return super.getDataField(name);
}

/**
  Get the selected response value from this roster element.
  The response value is returned if set; otherwise the selected response.
  @return
  String containing the selected response value.
  @exception VWException
  if the field cannot be read.
  */
@Override
public String getSelectedResponse()
        throws VWException
{
    // A set response wins over the selected response; the selected response is read only when the
    // response is null.
    String value = super.getResponse();
    if (value != null)
        return value;
    return super.getSelectedResponse();
}
/**
  Get the subject value from this roster element.
  @return
  String containing the subject value.
  @exception VWException
  if the field cannot be read.
  */
@Override
public String getSubject()
        throws VWException
{
    return super.getSubject();
}
/**
  Get the roster name value from this roster element.
  @return
  String containing the roster name value.
  @exception VWException
  if the field cannot be read.
  */
@Override
public String getRosterName()
        throws VWException
{
    return super.getRosterName();
}
/**
  Get the launch date value from this roster element.
  @return
  Date containing the launch date value.
  @exception VWException
  if the field cannot be read.
  */
@Override
public Date getLaunchDate()
    throws VWException
{
   return super.getLaunchDate();
}
/**
  Get the originator name value from this roster element.
  @return
  String containing the originator name value.
  @exception VWException
  if the field cannot be read.
  */
@Override
public String getOriginator()
    throws VWException
{
   return super.getOriginator();
}

/**
  Get the originator participant value from this roster element.
  @return
  VWParticipant containing the originator participant value.
  @exception VWException
  if the field cannot be read.
  */
@Override
public VWParticipant getOriginatorPx()
    throws VWException
{
   return super.getOriginatorPx();
}

  /**
  Get the WorkFlow number value from this roster element.
  @return
  String containing the WorkFlow number value.
  @exception VWException
  if the field cannot be read.
  */
@Override
public String getWorkFlowNumber()
  throws VWException
{
  return super.getWorkFlowNumber();
}

  /**
  Get the Workflow number value from this roster element.
  @return
  String containing the Workflow number value.
  @exception VWException
  if the field cannot be read.
  */
public String getWorkflowNumber()
  throws VWException
{
  // Same value as getWorkFlowNumber under a second spelling; toXML calls this one for the
  // WorkflowNumber attribute.
  return super.getWorkFlowNumber();
}


/**
This method will emit this object as XML.
@param theBuffer
     the StringBuffer to which this object will emit its XML representation.
@exception
     VWException 
* theBuffer refers to a null value.

This method will emit the RosterElement class as XML to the given StringBuffer.
*/
 public void toXML(StringBuffer theBuffer)
    throws VWException
 {
   // Each attribute below is written as a tab-indented name="value" line ending in a newline,
   // inside the open RosterElement tag.
   final String ATTRIB_INDENT = "\t\t";

//	 Ensure that a valid buffer was handed in.
	 if(theBuffer == null)
	 {
		 // Checked before anything is appended, so a null buffer fails before any attribute field
		 // is read.
		 throw new VWException("vw.api.VWQueueElementNullBuffer", "buffer parameter cannot be null.");
	 }
//	 Output the beginning tag.
	 theBuffer.append( "<RosterElement" );
//   Output the simple class attributes.
//   LaunchedBy.
   VWParticipant tmpPar=getOriginatorPx();
   // LaunchedBy, LaunchedOn, ReceivedOn, Deadline, Reminder and StepName are left out when null,
   // while the attributes from WOBName on are always written.
   if (tmpPar !=null)
   {
	   // The display name is preferred; the participant name is written only when the display name
	   // is null.
	   if (tmpPar.getDisplayName()!=null)
		   theBuffer.append( ATTRIB_INDENT + "LaunchedBy=\"" + VWXMLHandler.toXMLString(tmpPar.getDisplayName()) + "\"\n" );
	   else
		   theBuffer.append( ATTRIB_INDENT + "LaunchedBy=\"" + VWXMLHandler.toXMLString(tmpPar.getParticipantName()) + "\"\n" );
       }
//	LaunchedOn
   Date tmpD=getLaunchDate();
   if (tmpD!=null)
   {
	// Dates are written as UTC strings and then escaped like the other values.
	theBuffer.append( ATTRIB_INDENT + "LaunchedOn=\"" + VWXMLHandler.toXMLString(VWXMLUtil.convertDateToUTCString(tmpD)) + "\"\n");
	 }
//	ReceivedOn
   tmpD = getDateReceived();
   if (tmpD!=null)
   {
	theBuffer.append( ATTRIB_INDENT + "ReceivedOn=\"" + VWXMLHandler.toXMLString(VWXMLUtil.convertDateToUTCString(tmpD)) + "\"\n" );
   }
//	Deadline
   tmpD = getDeadline();
   if (tmpD!=null)
   {
	theBuffer.append( ATTRIB_INDENT + "Deadline=\"" + VWXMLHandler.toXMLString(VWXMLUtil.convertDateToUTCString(tmpD)) + "\"\n" );
   }
//	Reminder
   tmpD = getReminder();
   if (tmpD!=null)
   {
	theBuffer.append( ATTRIB_INDENT + "Reminder=\"" + VWXMLHandler.toXMLString(VWXMLUtil.convertDateToUTCString(tmpD)) + "\"\n" );
   }
//	StepName
   String tmpS = getStepName();
   if (tmpS != null)
   {
	theBuffer.append( ATTRIB_INDENT + "StepName=\"" + VWXMLHandler.toXMLString(tmpS) + "\"\n" );
   }
//   WOBName
   theBuffer.append( ATTRIB_INDENT + "WOBName=\"" + VWXMLHandler.toXMLString(getWorkObjectName()) + "\"\n");
//   WOBNumber
   theBuffer.append( ATTRIB_INDENT + "WOBNumber=\"" + VWXMLHandler.toXMLString(getWorkObjectNumber()) + "\"\n");
//   Workflow
   theBuffer.append( ATTRIB_INDENT + "WorkflowName=\"" + VWXMLHandler.toXMLString(getWorkflowName()) + "\"\n");
//   WorkflowNumber
   theBuffer.append( ATTRIB_INDENT + "WorkflowNumber=\"" + VWXMLHandler.toXMLString(getWorkflowNumber()) + "\"\n");
//   WorkClassName
   theBuffer.append( ATTRIB_INDENT + "WorkClassName=\"" + VWXMLHandler.toXMLString(getWorkClassName()) + "\"\n");
//   Tag
   theBuffer.append( ATTRIB_INDENT + "Tag=\"" + VWXMLHandler.toXMLString(getTag()) + "\"\n");
//   RosterName
   theBuffer.append( ATTRIB_INDENT + "RosterName=\"" + VWXMLHandler.toXMLString(getRosterName()) + "\"\n");
//   ParticipantName
   theBuffer.append( ATTRIB_INDENT + "ParticipantName=\"" + VWXMLHandler.toXMLString(getParticipantName()) + "\"\n");
//   OperationName
   theBuffer.append( ATTRIB_INDENT + "OperationName=\"" + VWXMLHandler.toXMLString(getOperationName()) + "\"\n");
//   ExceptionDescription
   theBuffer.append( ATTRIB_INDENT + "ExceptionDescription=\"" + VWXMLHandler.toXMLString(getExceptionDescription()) + "\"\n");
//   IsTracker
   theBuffer.append( ATTRIB_INDENT + "IsTracker=\"" + VWXMLHandler.booleanToString(getIsTracker()) + "\"\n");
//   Overdue
   int overD=getOverdue();
   // Overdue maps 0 to NotOverdue, 1 to ReminderPast and 2 to DeadlinePast; any other value is
   // written as InvalidOverdueValue rather than failing.
   theBuffer.append(ATTRIB_INDENT+"Overdue=");
   switch (overD) {
   case 0:
	   theBuffer.append("\"NotOverdue\"\n");
	   break;
   case 1:
	   theBuffer.append("\"ReminderPast\"\n");
	   break;
   case 2:
	   theBuffer.append("\"DeadlinePast\"\n");
	   break;
   default:
	   theBuffer.append("\"InvalidOverdueValue\"\n");
   }
	 // Closes the RosterElement start tag after the last attribute; the Fields element follows as
	 // a child.
	 theBuffer.append( ">\n" );
	theBuffer.append("<Fields");
//   Now dump out the fields
    VWDataField[] df=getDataFields();
    // A null field array gives an empty <Fields/> element; an empty array gives an open and close
    // pair with nothing between.
    if (df!=null)
   {
	theBuffer.append(">\n");
	int arrayCount=df.length;
	for (int i=0;i<arrayCount;i++) {
		// Each data field appends its own XML, in array order.
		df[i].toXML(theBuffer);
    	}
	theBuffer.append("</Fields>\n");
   }
   else
	theBuffer.append("/>\n");
//   Output the end tag.
 	 theBuffer.append("</RosterElement>\n");
 }
}
  //end of class VWRosterElement
