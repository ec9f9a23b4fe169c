package filenet.vw.api;

import filenet.vw.base.VWString;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;

/**
 * Object used for creating step palette definitions.
 * 
 */
public final class VWStepPaletteDefinition implements java.io.Serializable
{
   /**
    * The date of this file.
    * 
    */
   public static String _get_FILE_DATE()
   {
      return ("$Date: 2010-06-08 22:22:29 GMT $");
   }

   /**
    * The author of this file.
    * 
    */
   public static String _get_FILE_AUTHOR()
   {
      return ("$Author: Jane Doe;000000000;jdoe@mail.example (jdoe) $");
   }

   /**
    * The revision of this file.
    * 
    */
   public static String _get_FILE_REVISION()
   {
      return ("$Revision: /main/PUI_460_Int/4 $");
   }

   /* Default uid */
   private static final long serialVersionUID = 471L;
   /**
    * Step ids start at FIRST_STEP_ID; this value never appears in the shown code and is kept as a
    * marker for an id that is not set.
    */
   private static final int INVALID_STEP_ID = -1;
   private static final int FIRST_STEP_ID = 1;
   /**
    * This marker name goes into the wrapper document that pasteSteps builds, so it names the
    * temporary palette and never names this one.
    */
   private static final String PASTE_STEP_PALETTE_NAME = "###FN_INTERNAL_SPECIAL_TEMP_PASTE_STEP_PALETTE###";

   private String m_name; // name
   private String m_description; // description

   /**
    * Holds steps and compound steps together. It stays null until the first node is added, and
    * every change goes through m_mapNodesHandler, which returns the replacement array.
    */
   private VWMapNode[] m_mapNodes;
   private VWArrayHandler m_mapNodesHandler;
   /**
    * One counter hands out both step ids and compound-step instruction ids, so the two never clash
    * inside this palette.
    */
   private VWIdGenerator m_mapNodeIdGenerator; // need to keep track of stepIds
                                             // for creating new steps

   /**
    * Default constructor.
    * 
    * @throws VWException
    *            when an unexpected exception occurs.
    */
   public VWStepPaletteDefinition() throws VWException
   {
      m_name = null;
      m_description = null;
      m_mapNodes = null;
      m_mapNodesHandler = null;
      // The generator starts at 1 and steps by 1. toXML writes its previous id as MaxStepId, so a
      // new palette reports the value just below 1.
      m_mapNodeIdGenerator = new VWIdGenerator(VWStepPaletteDefinition.FIRST_STEP_ID, 1); // first stepId is one

      try
      {
         // The handler needs the element class to build typed arrays; the casts to VWMapNode[]
         // elsewhere depend on it. A failure here ends construction with a VWException.
         Class mapNodeClass = Class.forName("filenet.vw.api.VWMapNode");
         m_mapNodesHandler = new VWArrayHandler(mapNodeClass);
      }
      catch (Exception ex)
      {
         throw new VWException("vw.api.VWStepPaletteDefinitionErrorInArrayHandler",
               "exception initializing the array handler, {0}", ex.toString());
      }
   }

   /**
    * Get the name for this step palette definition.
    * 
    * @return the name of this step palette definition
    */
   public String getName()
   {
      return m_name;
   }

   /**
    * Set the name for this step palette definition.
    * 
    * @param theName
    *           the name of this step palette definition
    */
   public void setName(String theName)
   {
      m_name = theName;
   }

   /**
    * Get the description for this step palette definition.
    * 
    * @return the description of this step palette definition
    */
   public String getDescription()
   {
      return m_description;
   }

   /**
    * Set the description for this step palette definition.
    * 
    * @param theDescription
    *           the description of this step palette definition
    */
   public void setDescription(String theDescription)
   {
      m_description = theDescription;
   }

   /**
    * Create a new step with the given name.
    * 
    * @param theStepName
    *           the name of the step to create.
    * @return the newly created step
    * @throws VWException
    *            when an unexpected exception occurs.
    */
   public VWStepDefinition createStep(String theStepName) throws VWException
   {
      // Each call takes a fresh id from the generator, even when a node with the same name already
      // exists; names are not checked for duplicates.
      VWStepDefinition newStep = new VWStepDefinition(m_mapNodeIdGenerator.getNextId());
      newStep.setName(theStepName);
      m_mapNodes = (VWMapNode[]) m_mapNodesHandler.addElementToArray(m_mapNodes, newStep);

      return newStep;
   }

   /**
    * Create a new compound step with the given name.
    * 
    * @param theStepName
    *           the name of the compound step to create.
    * @return the newly created compound step
    * @throws VWException
    *            when an unexpected exception occurs.
    */
   public VWCompoundStepDefinition createCompoundStep(String theStepName) throws VWException
   {
      // Takes its id from the same counter as createStep, so plain steps and compound steps share
      // one id sequence.
      VWCompoundStepDefinition newCompStep = new VWCompoundStepDefinition(m_mapNodeIdGenerator.getNextId());

      newCompStep.setName(theStepName);
      m_mapNodes = (VWMapNode[]) m_mapNodesHandler.addElementToArray(m_mapNodes, newCompStep);

      return newCompStep;
   }

   /**
    * Create new steps and/or compound steps from the given string which
    * holds map node elements in the step palette definition format. Neither
    * the prologue nor the step palette element is required.
    *  
    * The step ids of the map nodes read in are re-assigned, the names are kept.
    * Map, location, rule sets and milestones of the pasted map nodes are
    * cleared, and the new map nodes are added to this step palette.
    *      
    * @param xmlStepdefs - String contains the steps in the palette
    * @return the newly created map nodes
    * @throws VWException
    *            when an unexpected exception occurs.
    */
   public VWMapNode[] pasteSteps(String xmlStepdefs) throws VWException
   {
      VWMapNode[] newMapNodes = null;

      // The fragment is wrapped in the same prologue and root element that toXML writes, so the
      // caller can pass bare map node elements. If the caller also passes a prologue, the two
      // nest, and parsing will most likely fail.
      String stepPastePre = "<?xml version='1.0' encoding='UTF-8'?>\n"
            + "<!DOCTYPE StepPaletteDefinition SYSTEM \"spdef4.dtd\">\n"
            + "<StepPaletteDefinition ApiVersion=\"4.0\"\n" + "Origin=\"JavaAPI\"\n" + " Name=\""
            + VWStepPaletteDefinition.PASTE_STEP_PALETTE_NAME
            + "\" Description=\"Temporary step palette created internally during pasteSteps operation\" >";
      String stepPastePost = "</StepPaletteDefinition>\n";

      // The fragment is concatenated without escaping, so it must already be well formed XML
      // element content.
      String theXML = stepPastePre + xmlStepdefs + stepPastePost;

      try
      {
         VWStepPaletteDefinition tempStepPaletteDef = null;
         try
         {

            // Parsing builds a separate palette with its own id generator, so the ids in the
            // pasted XML are thrown away below and never reach this palette.
            tempStepPaletteDef = VWXMLHandler.parseXMLStepPalette(new BufferedReader(new StringReader(theXML)), true);
         }
         catch (org.xml.sax.SAXParseException err)
         {
            VWString parsingError = new VWString("vw.api.ParsingError", "** Parsing error");
            VWString line = new VWString("vw.api.Line", "line");
            String errString = parsingError + ", " + line + " " + err.getLineNumber() + ", uri <" + err.getSystemId()
                  + ">\n   " + err.getMessage();

            throw new VWException("vw.api.VWStepPaletteDefinitionXMLParseError", "XML Parsing error {0}.", errString);
         }
         catch (Exception ex)
         {
            throw new VWException("vw.api.VWStepPaletteDefinitionXMLReadError", " Exception reading XML, {0}.", ex
                  .getMessage());
         }

         // A null palette or an empty step list is not an error. The method then returns null, and
         // this palette is left unchanged.
         if (tempStepPaletteDef != null)
         {
            newMapNodes = tempStepPaletteDef.getSteps();

            if (newMapNodes != null)
            {
               // in case of copy/paste, reset the step ids
               for (int i = 0; i < newMapNodes.length; i++)
               {
                  // The map and location are cleared so the pasted node holds no reference to
                  // where it was copied from.
                  newMapNodes[i].setMap(null);
                  newMapNodes[i].setLocation(null);
                  // Ids are renumbered from this palette's counter, so a paste of steps copied
                  // from this same palette produces no duplicate stepIds.
                  newMapNodes[i].setStepId(m_mapNodeIdGenerator.getNextId());
                  
                  // Default ruleset will have no rulesets assigned to it so clear
                  if (newMapNodes[i] instanceof VWStepDefinition)
                  {
                     // A plain step clears rule-set slots 0 to 2 and both milestones.
                     newMapNodes[i].setRuleSets(0, (String[]) null);
                     newMapNodes[i].setRuleSets(1, (String[]) null);
                     newMapNodes[i].setRuleSets(2, (String[]) null);
                     ((VWStepDefinition) newMapNodes[i]).setPreMilestone(null);
                     ((VWStepDefinition) newMapNodes[i]).setPostMilestone(null);
                  }
                  else if (newMapNodes[i] instanceof VWCompoundStepDefinition)
                  {
                     // A compound step clears only slots 0 and 2. Slot 1 is left as it was parsed.
                     newMapNodes[i].setRuleSets(0, (String[]) null);
                     newMapNodes[i].setRuleSets(2, (String[]) null);

                     VWInstructionDefinition[] instructionArray = ((VWCompoundStepDefinition) newMapNodes[i])
                           .getInstructions();
                     if (instructionArray != null)
                     {
                        for (int nIndex = 0; nIndex < instructionArray.length; nIndex++)
                        {
                           // Instruction ids take numbers from the same counter as step ids, so
                           // each pasted instruction also uses up one id.
                           instructionArray[nIndex].setInstructionId(m_mapNodeIdGenerator.getNextId());
                        }
                        ((VWCompoundStepDefinition) newMapNodes[i]).setInstructions(instructionArray);
                     }
                  }
                  
                  // Each node is appended after it is reset. If a later node fails, the earlier
                  // ones stay in the palette while the caller gets an exception.
                  m_mapNodes = (VWMapNode[]) m_mapNodesHandler.addElementToArray(m_mapNodes, newMapNodes[i]);
               }
            }
         }
      }
      catch (Exception ex)
      {
         // Both inner VWExceptions also land here and are wrapped once more, so the caller sees
         // this message key with the inner message as its argument.
         throw new VWException("vw.api.VWWorkflowDefinitionXMLReadError", " Exception reading XML, {0}.", ex
               .getMessage());
      }

      return newMapNodes;
   }

   /**
    * Delete the step with the given name from this step palette definition.
    * 
    * @param theStepName
    *           name of the step to delete
    * @throws VWException
    *            when an unexpected exception occurs.
    */
   public void deleteStep(String theStepName) throws VWException
   {
      if (theStepName == null)
      {
         throw new VWException("vw.api.VWStepPaletteDefinitionNullStepName", "The step name cannot be null.");
      }

      // Finds a node by its name field. If several share a name, the handler decides which index
      // comes back.
      int nIndex = m_mapNodesHandler.getIndexFromStringFieldValue(m_mapNodes, "name", theStepName);
      if (nIndex == -1)
      {
         throw new VWException("vw.api.VWStepPaletteDefinitionMapNotFound",
               "No map node found with name equal to {0} in step palette.",theStepName);
      }
      
      // The handler's return value is discarded, so m_mapNodes is not reassigned here, unlike the
      // add calls that store the array the handler returns.
      m_mapNodesHandler.deleteElementFromArray(m_mapNodes, nIndex);
   }

   /**
    * Delete the step with the given stepId from this step palette definition.
    * 
    * @param theStepId
    *           id of the step to delete
    * @throws VWException
    *            when an unexpected exception occurs.
    */
   public void deleteStep(int theStepId) throws VWException
   {
      // Finds a node by its stepId field. Instruction ids inside compound steps are not searched.
      int nIndex = m_mapNodesHandler.getIndexFromIntFieldValue(m_mapNodes, "stepId", theStepId);
      if (nIndex == -1)
      {
         throw new VWException("vw.api.VWStepPaletteDefinitionMapNotFound",
               "No map node found with id equal to {0} in step palette.", Integer.toString(theStepId));
      }

      m_mapNodesHandler.deleteElementFromArray(m_mapNodes, nIndex);
   }

   /**
    * Get the step with the given name from this step palette definition.
    * 
    * @param theStepName
    *           name of the step to retrieve
    * @return the step with the given name
    * @throws VWException
    *            when an unexpected exception occurs.
    */
   public VWMapNode getStep(String theStepName) throws VWException
   {
      if (theStepName == null)
      {
         throw new VWException("vw.api.VWStepPaletteDefinitionNullStepName", "The step name cannot be null.");
      }

      int nIndex = m_mapNodesHandler.getIndexFromStringFieldValue(m_mapNodes, "name", theStepName);
      if (nIndex == -1)
      {
         throw new VWException("vw.api.VWStepPaletteDefinitionMapNotFound",
               "No map node found with name equal to {0} in step palette.", theStepName);
      }
      
      // Returns the live node, not a copy, so changes to it appear in this palette.
      return m_mapNodes[nIndex];
   }

   /**
    * Get the step with the given stepId from this step palette definition.
    * 
    * @param theStepId
    *           id of the step to retrieve
    * @return the step with the given id
    * @throws VWException
    *            when an unexpected exception occurs.
    */
   public VWMapNode getStep(int theStepId) throws VWException
   {
      int nIndex = m_mapNodesHandler.getIndexFromIntFieldValue(m_mapNodes, "stepId", theStepId);
      if (nIndex == -1)
      {
         throw new VWException("vw.api.VWStepPaletteDefinitionMapNotFound",
               "No map node found with id equal to {0} in step palette.", Integer.toString(theStepId));
      }
      
      return m_mapNodes[nIndex];
   }

   /**
    * Get all of the steps in this step palette definition.
    * 
    * @return all the steps in this step palette definition
    * @throws VWException
    *            when an unexpected exception occurs.
    */
   public VWMapNode[] getSteps() throws VWException
   {
      return (VWMapNode[]) m_mapNodesHandler.getElements(m_mapNodes);
   }

   /**
    * Read a step palette definition from the specified input stream.
    * 
    * @param theStream
    *           input stream to read instance definition from
    * @return the instance of the step palette read
    * @throws VWException
    *            when an unexpected exception occurs.
    */
   public static VWStepPaletteDefinition read(java.io.InputStream theStream) throws VWException
   {
      if (theStream == null)
      {
         throw new VWException("vw.api.VWStepPaletteDefinitionNullInputStream", "InputStream parameter is null");
      }

      VWStepPaletteDefinition spd = null;
      try
      {
         // The stream is decoded as UTF-8 to match the encoding toXML declares. The caller still
         // owns the stream and closes it.
         InputStreamReader isr = new InputStreamReader(theStream, "UTF8");
         BufferedReader in = new BufferedReader(isr);
         spd = VWStepPaletteDefinition.read(in);
      }
      catch (Exception ex)
      {
         throw new VWException("vw.api.VWStepPaletteDefinitionXMLReadError_1", " Exception reading XML, {0}", ex
               .getMessage());
      }

      return spd;
   }

   /**
    * Read a step palette definition from the specified file.
    * 
    * @param theFileName
    *           name of the file to read from
    * @return the instance of the step palette read
    * @throws VWException
    *            when an unexpected exception occurs.
    */
   public static VWStepPaletteDefinition readFromFile(String theFileName) throws VWException
   {
      java.io.InputStream istream = null;

      try
      {
         istream = new java.io.FileInputStream(theFileName);
         // The stream is closed in finally whatever happens; the extra close in the catch is
         // harmless.
         return VWStepPaletteDefinition.read(istream);
      }
      catch (Exception ex)
      {
         if (istream != null)
         {
            try
            {
               istream.close();
            }
            catch (Exception ex2)
            {
               // ignored.
            }
         }

         throw new VWException("vw.api.VWStepPaletteDefinitionXMLReadFromFileError",
               " Exception reading XML from file: {0}, {1}.", theFileName, ex.getMessage());
      }
      finally
      {
         if (istream != null)
         {
            try
            {
               istream.close();
            }
            catch (Exception ex2)
            {
               // ignored.
            }
         }
      }
   }

   /**
    * Write the step palette definition to the specified output stream. Since
    * the stream is passed to this method from the caller, the caller is
    * responsible for closing the stream.
    * 
    * @param theStream
    *           output stream to write instance definition to
    * @exception VWException
    *               - when an unexpected exception occurs.
    */
   public void write(java.io.OutputStream theStream) throws VWException
   {
      if (theStream == null)
         throw new VWException("vw.api.VWStepPaletteDefinitionNullStream",
               "output stream parameter is null");

      StringBuffer workflowXML = new StringBuffer();
      this.toXML(workflowXML);
      try // write it to the stream
      {
         java.io.Writer out = null;
         // The writer is flushed but not closed, so the caller's stream stays open as the Javadoc
         // says. Closing the writer would close theStream as well.
         out = new OutputStreamWriter(theStream, "UTF8");
         out.write(workflowXML.toString());
         out.flush();
      }
      catch (Exception ex)
      {
         throw new VWException("vw.api.VWStepPaletteDefinitionXMLWriteError",
               " Exception writing XML, {0}.", ex.getMessage());
      }
   }

   /**
    * Write the step palette definition to the specified file.
    * 
    * @param theFileName
    *           name of the file to write to
    * @throws VWException
    *            when an unexpected exception occurs.
    * 
    */
   public void writeToFile(String theFileName) throws VWException
   {
      java.io.OutputStream ostream = null;
      try
      {
         ostream = new java.io.FileOutputStream(theFileName);
         // write only flushes, so this method closes the file stream itself.
         this.write(ostream);
      }
      catch (Exception ex)
      {
         if (ostream != null)
         {
            try
            {
               ostream.close();
            }
            catch (Exception ex2)
            {
               // ignored.
            }
         }
         throw new VWException("vw.api.VWStepPaletteDefinitionXMLWriteToFileError",
               " Exception writing XML to file, {0}.", ex.getMessage());
      }
      finally
      {
         if (ostream != null)
         {
            try
            {
               ostream.close();
            }
            catch (Exception ex2)
            {
               // ignored.
            }
         }
      }
   }

   /**
    * Get a string representation of this object.
    * 
    * @return the displayed name for this object.
    */
   public String toString()
   {
      // Returns null when no name has been set.
      return getName();
   }

   /**
    * Get a string that represents xml definition of this object.
    * 
    * @return the string that represents xml definition of this object.
    * @throws VWException
    *            when an unexpected exception occurs.
    */
   public String AsXMLString() throws VWException
   {
      StringBuffer workflowXML = new StringBuffer();
      this.toXML(workflowXML);
      return workflowXML.toString();
   }

   /**
    * Generate XML definition of this object.
    * 
    * @throws VWException
    *            when an unexpected exception occurs.
    */
   public void toXML(StringBuffer theBuffer) throws VWException
   {
      final String ATTRIB_INDENT = "\t";
      if (theBuffer == null)
         throw new VWException("vw.api.VWStepPaletteDefinitionNullBuffer", "buffer parameter cannot be null.");

      // The same prologue and root attributes are used by pasteSteps, so the two must be kept in
      // step if either changes.
      theBuffer.append("<?xml version='1.0' encoding='UTF-8'?>\n" + "<!DOCTYPE StepPaletteDefinition SYSTEM "
            + "\"spdef4.dtd\">\n" + "<StepPaletteDefinition ApiVersion=\"4.0\"\n" + "Origin=\"JavaAPI\"\n");

      // attributes
      //
      if (m_name != null)
      {
         theBuffer.append(ATTRIB_INDENT + "Name=\"" + VWXMLHandler.toXMLString(getName()) + "\"");
      }
      // attributes
      //
      if (m_description != null)
      {
         theBuffer.append("\n" + ATTRIB_INDENT + "Description=\"" + VWXMLHandler.toXMLString(getDescription()) + "\"");
      }

      // MaxStepId is the last id handed out, covering both instruction ids and step ids.
      theBuffer.append("\n" + ATTRIB_INDENT + "MaxStepId=\"" + Integer.toString(m_mapNodeIdGenerator.getPrevId()) + "\"");

      theBuffer.append(">\n");
      // getSteps is used only to test for null and to get the count; the nodes are written from
      // m_mapNodes.
      VWMapNode[] steps = this.getSteps();
      if (steps != null)
      {
         for (int i = 0; i < steps.length; i++)
            m_mapNodes[i].toXML(theBuffer);
      }
      theBuffer.append("</StepPaletteDefinition>\n");
   }

   /**
    * Create a new step.
    * 
    * @return the newly created step
    * @throws VWException
    *            when an unexpected exception occurs.
    */
   protected VWStepDefinition createEmptyStep() throws VWException
   {
      // Unlike createStep, the node is built from this palette rather than from a fresh id. The id
      // stays as the constructor sets it until updateNextStepId or a caller assigns one.
      VWStepDefinition newStep = new VWStepDefinition(this);

      m_mapNodes = (VWMapNode[]) m_mapNodesHandler.addElementToArray(m_mapNodes, newStep);

      return newStep;
   }

   /**
    * Create a new compound step.
    * 
    * @return the newly created compound step
    * @throws VWException
    *            when an unexpected exception occurs.
    */
   protected VWCompoundStepDefinition createEmptyCompoundStep() throws VWException
   {
      VWCompoundStepDefinition newStep = new VWCompoundStepDefinition(this);

      m_mapNodes = (VWMapNode[]) m_mapNodesHandler.addElementToArray(m_mapNodes, newStep);

      return newStep;
   }

   /**
    * Update the id of the next step in the palette
    * 
    * @throws VWException
    *            when an unexpected exception occurs.
    */
   protected void updateNextStepId() throws VWException
   {
      // the next id follows the highest step id in use
      m_mapNodeIdGenerator.setNextId(findHighestStepId() + 1);
   }

   /**
    * Find the highest step id in the step palette
    * 
    * @throws VWException
    *            when an unexpected exception occurs.
    */
   protected int findHighestStepId() throws VWException
   {
      // Starting at FIRST_STEP_ID makes the result at least 1. With an empty palette the next id
      // becomes 2, not 1.
      int currentHighestStepId = FIRST_STEP_ID;
      // The count comes from the handler, not from m_mapNodes.length, so the two must agree or
      // this loop reads past the array.
      int numSteps = m_mapNodesHandler.getElementCount();

      for (int i = 0; i < numSteps; i++)
      {
         if (m_mapNodes[i].getStepId() > currentHighestStepId)
            currentHighestStepId = m_mapNodes[i].getStepId();

         // check compound steps indexes
         //
         if (m_mapNodes[i] instanceof VWCompoundStepDefinition)
         {
            // Instruction ids come from the same counter as step ids, so they must be counted too
            // or new steps could reuse them.
            VWInstructionDefinition[] instArray = ((VWCompoundStepDefinition) m_mapNodes[i]).getInstructions();
            if (instArray != null)
            {
               for (int j = 0; j < instArray.length; j++)
               {
                  if (instArray[j].getInstructionId() > currentHighestStepId)
                     currentHighestStepId = instArray[j].getInstructionId();
               }
            }
         }
      }

      return currentHighestStepId;
   }

   /**
    * Get the step id generator of the step palette.
    */
   protected VWIdGenerator getStepIdGenerator()
   {
      // Returns the live generator; ids taken through it are shared with this palette.
      return m_mapNodeIdGenerator;
   }

   private static VWStepPaletteDefinition read(BufferedReader in) throws VWException
   {
      VWStepPaletteDefinition spd = null;
      try
      {
         // The true flag matches the one pasteSteps passes to the parser.
         spd = VWXMLHandler.parseXMLStepPalette(in, true);
         if (spd == null)
            throw new VWException("vw.api.VWStepPaletteDefinitionXMLReadParseError", "XML Parsing error.");
      }
      catch (org.xml.sax.SAXParseException err)
      {
         VWString parsingError = new VWString("vw.api.ParsingError", "** Parsing error");
         VWString line = new VWString("vw.api.Line", "line");
         String errString = parsingError + ", " + line + " " + err.getLineNumber() + ", uri " + err.getSystemId()
               + "\n" + "   " + err.getMessage();

         throw new VWException("vw.api.VWStepPaletteDefinitionXMLReadParse", "XML Parsing error {0}.", errString);
      }
      catch (Exception ex)
      {
         // Wraps every other failure, including the VWException thrown for a null result above.
         throw new VWException(ex);
      }

      return spd;
   }
}
