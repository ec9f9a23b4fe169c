package filenet.vw.api;

import java.util.Date;

/**
 * Represents a single milestone log event.
 */

public final class VWMilestoneElement extends VWMLABase implements IVWtoXML
{
   /**
    * There is one of these with an id and name for every milestone defined. An
    * essential link between log and actual milestone elements.
    */
   private int milestoneId = -1;
   /** name of milestone. */
   private String name = null;
   /** log level (severity). */
   private int level = -1;
   /** if applicable. */
   private int stepId = -1;
   /** of the instruction sheet used by the step */
   private int instructionSheetId = -1;
   /** of the instruction sheet used by the step */
   private String instructionSheetName = null;
   /** time milestoned. */
   private java.util.Date timestamp = null;
   /** the resolved message of the milestone */
   private String message = null;
   
   private VWLogElement logElement = null;

   /**
    * Constructs the milestone element object from a milestone log element.
    */
   protected VWMilestoneElement(VWMilestoneDefinition[] theMSDefs, VWLogElement logEle) throws VWException
   {
      // Only milestone log events (type 125) are accepted; any other event type is rejected before
      // any field is read.
      if (logEle.getEventType() != VWLoggingOptionType.LOGGING_OPTION_TYPE_VW_WOMilestoneMsg)
         throw new VWException("vw.api.VWMilestoneElementNotMilestoneEvent", 
           "The log element is event type {0}, ({1}), which is not a milestone", 
           String.valueOf(logEle.getEventType()),
           VWLoggingOptionType.getLocalizedString(logEle.getEventType()));

      if (theMSDefs == null)
         throw new VWException("vw.api.VWMilestoneElementMSDefsIsNull", 
                "The milestone definitions parameter cannot be null");

      // The F_OperationID is the milestone definition ID. Use to get name
      milestoneId = ((Integer)logEle.getFieldValue("F_OperationId")).intValue();
      // The milestone id from the log event indexes directly into the definitions array, so the
      // array must be ordered by id; an id outside the array throws
      // ArrayIndexOutOfBoundsException.
      name = theMSDefs[milestoneId].getName();
      // level of the log event determines the level of the milestone
      level = logEle.getMachineId();
      // step associated with log
      stepId = logEle.getWorkOrderId();
      // instruction sheet associated with the log
      instructionSheetId = ((Integer)logEle.getFieldValue("F_InstrSheetId")).intValue();
      instructionSheetName = logEle.getInstructionSheetName();
      // timestamp of log event
      timestamp = logEle.getTimeStamp();
      // Milestone message from the text of the event
      message = logEle.getText();
      // keep the log element around for anyone who wants it
      logElement = logEle;
   }
   
   /**
    * Creates the milestone element object
    * 
    * @param milestoneDefinition
    * @param id
    * @throws VWException
    */
   protected VWMilestoneElement(VWMilestoneDefinition milestoneDefinition, int id) throws VWException
   {
      // This is a placeholder taken from the definition before the milestone is logged: step,
      // instruction sheet, timestamp and log element keep their defaults of -1 or null.
      milestoneId = id;
   name = milestoneDefinition.getName();
   level = milestoneDefinition.getLevel();
      
      // Setup some of the milestone data. Some 
      // data is not available until we get the real 
      // log of the milestone
      
      message = milestoneDefinition.getMessage();
   }

   /**
    * Returns id of milestone.
    */
   public int getMilestoneId()
   {
      return milestoneId;
   }

   /**
    * Returns milestone level.
    */
   public int getLevel()
   {
      return level;
   }

   /**
    * Returns step id of milestone.
    */
   public int getStepId()
   {
      return stepId;
   }

   /**
    * Returns milestone name.
    */
   public String getName()
   {
      return translateStr(name);
   }

   /**
    * Returns instruction sheet id of milestone.
    */
   public int getInstructionSheetId()
   {
      return instructionSheetId;
   }

   /**
    * Returns instruction sheet name of milestone.
    */
   public String getInstructionSheetName()
   {
      return translateStr(instructionSheetName);
   }

   /**
    * Returns date milestone was hit.
    */
   public java.util.Date getTimestamp()
   {
      return timestamp;
   }
   
   /**
    * Returns milestone message.
    */
   public String getMessage()
   {
      return message;
   }
   
   /**
    * Gets the associated log element.
    */
   public VWLogElement getLogElement()
   {
      return logElement;
   }

   /**
    * Returns a string representaion of the milestone element.
    * 
    * @return String representation of the milestone element object.
    */
   @Override
   public String toString()
   {
      String timest = null;
      if (timestamp != null)
         timest = timestamp.toString();
      return "id:" + milestoneId + ",name:" + name + ",level:" + level + ",step:" + stepId + ",map:" + instructionSheetName + "," + timest + ","
            + message;
   }

   /**
    * Constructs partial XML representation of the step milestone element object
    * and puts it into the supplied buffer.
    * 
    * @param theBuffer
    *           The buffer to hold the XML representation.
    */
   public void toXML(StringBuffer theBuffer) throws VWException
   {
      String ATTRIB_INDENT = "\t";
      if (theBuffer == null)
      {
         throw new VWException("vw.api.VWStepElementNullBuffer", "buffer parameter cannot be null.");
      }
      theBuffer.append("<Milestone");
      // A negative id or step id is the unset default of -1, so those attributes are left out of
      // the XML.
      if (milestoneId >= 0)
         theBuffer.append("\n" + ATTRIB_INDENT + "Id=\"" + Integer.toString(milestoneId) + "\"");
      theBuffer.append("\n" + ATTRIB_INDENT + "Name=\"" + VWXMLHandler.toXMLString(getName()) + "\"");
      theBuffer.append("\n" + ATTRIB_INDENT + "Level=\"" + Integer.toString(level) + "\"");
      if (instructionSheetName != null)
         theBuffer.append("\n" + ATTRIB_INDENT + "Map=\"" + VWXMLHandler.toXMLString(getInstructionSheetName()) + "\"");
      if (stepId >= 0)
         theBuffer.append("\n" + ATTRIB_INDENT + "StepId=\"" + Integer.toString(stepId) + "\"");
      if (message != null)
         theBuffer.append("\n" + ATTRIB_INDENT + "Message=\"" + VWXMLHandler.toXMLString(message) + "\"");
      if (timestamp != null)
         theBuffer.append("\n" + ATTRIB_INDENT + "Reached=\"" + VWXMLHandler.toXMLString(VWXMLUtil.convertDateToUTCString(timestamp)) + "\"");
      theBuffer.append("/>\n");
   }
}
