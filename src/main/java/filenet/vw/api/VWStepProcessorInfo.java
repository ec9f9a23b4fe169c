package filenet.vw.api;

/**
 * Use VWStepProcessorInfo class to represent step processors.
 * 
 */
public final class VWStepProcessorInfo extends VWStepProcessorObject implements IVWtoXML
{
   /**
    * The date of this file.
    * 
    */
   public static String _get_FILE_DATE()
   {
      return ("$Date: 2010-02-23 22:01:51 GMT $");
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
      return ("$Revision: /main/PUI_460_Int/1 $");
   }

   /* Default uid */
   private static final long serialVersionUID = 7472L;
   /** processor is a launch processor */
   public static final int PROCESSOR_LAUNCH = 4;
   /** processor is a step processor */
   public static final int PROCESSOR_STEP = 8;
   /** processor is a launch default */
   public static final int PROCESSOR_LAUNCH_DEFAULT = 0x1;
   /** processor is a step default */
   public static final int PROCESSOR_STEP_DEFAULT = 0x2;
   /** processor is both a launch and a step default */
   public static final int PROCESSOR_DEFAULT = 0x3;
   /** processor application type is URL */
   public static final int APP_TYPE_URL = 0x20;
   /** processor application type is Java */
   public static final int APP_TYPE_JAVA = 0x40;

   /**
    * Constructor.
    * 
    */
   public VWStepProcessorInfo()
   {
      super();
   }

   /**
    * Constructor.
    * 
    * @param theValue
    *           processor's information.
    * @throws VWException
    *            throws when an unexpected exception occurs.
    */
   protected VWStepProcessorInfo(String theValue) throws VWException
   {
      super.setValue(theValue);
   }

   /**
    * Constructor.
    * 
    * @param theId
    *           The id of the step processor info.
    * @param theProcessorType
    *           The type of processor.
    * @param theName
    *           User displayable name of processor.
    * @param theAppType
    *           processor application type.
    * @param theLocations
    *           processor application location by region.
    * @param theWidth
    *           Width from the map chart.
    * @param theHeight
    *           Height from the map chart.
    * @param theApp
    *           Application name using the step processor.
    * @throws VWException
    *            throws when an unexpected exception occurs.
    */
   protected VWStepProcessorInfo(int theId, int theProcessorType, String theName, int theAppType,
         java.util.Hashtable theLocations, int theWidth, int theHeight, String theApp) throws VWException
   {
      super.setValue(theId, theProcessorType, theName, theAppType, theLocations, theWidth, theHeight, theApp);
   }

   /**
    * Make this default web application
    * 
    * @param id
    *           The unique ID of the application to make default
    */
   protected void setDefaultWebAppId(int id)
   {
      super.setDefaultWebAppId(id);
   }

   /**
    * Set an isolated region
    * 
    * @param id
    *           The unique ID of the isolated region to configure
    */
   protected void setIsolatedRegionWebAppId(int id)
   {
      super.setIsolatedRegionWebAppId(id);
   }

   /**
    * Get the unique id for the step processor.
    * 
    * @return the unique identifier for the step processor.
    */
   public int getId()
   {
      return super.getId();
   }

   /**
    * Get the user friendly name for the step processor.
    * 
    * @return the name of the step processor.
    */
   public String getName()
   {
      return super.getName();
   }

   /**
    * Get the step processor location.
    * 
    * @return the location of the step processor.
    */
   public String getLocation()
   {
      return super.getLocation();
   }

   /**
    * Get the step processor location on the specified application.
    * 
    * @return the location of the step processor on the specified application.
    * @param nWebApp
    *           The application id of the application to get the location number
    *           of.
    */
   public String getLocation(int nWebApp)
   {
      // The key is an Integer application id, which matches how toXML reads the keys. If no
      // location is stored for that id, this returns null.
      return (String) m_locations.get(new Integer(nWebApp));
   }

   /**
    * Get all the step processor locations and the applications they correspond
    * to.
    * 
    * @return the Hashtable of locations and application IDs for the step
    *         processor. The data types of keys and values are Integer and
    *         String respectively.
    * @see java.util.Hashtable
    */
   public java.util.Hashtable getLocations()
   {
      return super.getLocations();
   }
   /**
    * Get the step processor type.
    * 
    * @return the step processor type .
    */
   public int getProcessorType()
   {
      return super.getProcessorType();
   }

   /**
    * Get processor application type.
    * 
    * @return the processor application type.
    */
   public int getAppType()
   {
      return super.getAppType();
   }

   /**
    * Check if the step processor is a default one.
    * 
    * @return true if the step processor is a default one, otherwise false.
    */
   public boolean isDefaultType()
   {
      return super.isDefaultType();
   }

   /**
    * Get the height of the step in the mapchart editor.
    * 
    * @return the height of the step in the mapchart editor.
    */
   public int getHeight()
   {
      return super.getHeight();
   }

   /**
    * Get the width of the step in the mapchart editor.
    * 
    * @return the width of the step in the mapchart editor.
    */
   public int getWidth()
   {
      return super.getWidth();
   }

   /**
    * Get the application name using the step processor.
    * 
    * @return application using the step processor.
    */
   public String getApplicationName()
   {
      return super.getApplicationName();
   }

   /**
    * Parse the given string representing the value and set the bits in the
    * object.
    * 
    * @param theNewValue
    *           the new value to parse, set.
    * @throws VWException
    *            throws when an unexpected exception occurs.
    */
   protected void setValue(String theNewValue) throws VWException
   {
      super.setValue(theNewValue);
   }

   /**
    * Generate XML definition of this object.
    * 
    * @throws VWException
    *            when an unexpected exception occurs.
    */
   public void toXML(StringBuffer theBuffer) throws VWException
   {
      final String INDENT_0 = "\t";
      final String INDENT_1 = INDENT_0 + "\t";
      final String INDENT_2 = INDENT_1 + "\t";
      final String INDENT_3 = INDENT_2 + "\t";

      if (theBuffer == null)
         throw new VWException("vw.api.VWStepProcessorInfoNullBuffer", "buffer parameter cannot be null.");

      // Each attribute goes on its own line, and the start tag is closed only after Height.
      theBuffer.append(INDENT_0 + "<" + "StepProcessorInfo" + "\n");
      theBuffer.append(INDENT_1 + "Name" + "=\"" + VWXMLHandler.toXMLString(getName()) + "\"\n");
      theBuffer.append(INDENT_1 + "Id" + "=\"" + Integer.toString(getId()) + "\"\n");
      theBuffer.append(INDENT_1 + "Application" + "=\"" + VWXMLHandler.toXMLString(getApplicationName())
            + "\"\n");
      theBuffer.append(INDENT_1 + "ProcessorType" + "=\""
            + VWStepProcessorObject.processorTypeToString(getProcessorType()) + "\"\n");
      theBuffer.append(INDENT_1 + "AppType" + "=\"" + VWStepProcessorObject.appTypeToString(getAppType())
            + "\"\n");
      theBuffer.append(INDENT_1 + "IsDefault" + "=\"" + VWXMLHandler.booleanToString(isDefaultType())
            + "\"\n");
      theBuffer.append(INDENT_1 + "Width" + "=\"" + Integer.toString(getWidth()) + "\"\n");
      theBuffer.append(INDENT_1 + "Height" + "=\"" + Integer.toString(getHeight()) + "\"");
      theBuffer.append(">\n");

      if (m_locations != null)
      {
         theBuffer.append(INDENT_1 + "<" + "Locations");
         java.util.Enumeration theKeys = m_locations.keys();
         // An empty location table is written as a self-closing <Locations/>. A null table writes
         // no Locations element at all.
         if (m_locations.size() > 0)
         {
            theBuffer.append(">\n");
            Integer aKey = null;
            String aValue = null;
            // The loop counts to size() but also checks hasMoreElements, so it stops safely if the
            // two differ.
            for (int i = 0; i < m_locations.size(); i++)
            {
               if (theKeys.hasMoreElements())
               {
                  theBuffer.append(INDENT_2 + "<" + "Location" + "\n");
                  // Keys are cast to Integer; any other key type in m_locations throws
                  // ClassCastException here.
                  aKey = (Integer) theKeys.nextElement();
                  theBuffer.append(INDENT_3 + "AppName" + "=\""
                        + VWXMLHandler.toXMLString(aKey.toString()) + "\"\n");
                  aValue = (String) m_locations.get(aKey);
                  // A null or empty location leaves out AppLocation and keeps only AppName.
                  if ((aValue != null) && (aValue.length() > 0))
                  {
                     theBuffer.append(INDENT_3 + "AppLocation" + "=\"" + VWXMLHandler.toXMLString(aValue)
                           + "\"");
                  }
                  theBuffer.append("/>\n");
               }
            }
            theBuffer.append(INDENT_1 + "</" + "Locations" + ">\n");
         }
         else
         {
            theBuffer.append("/>\n");
         }
      }

      theBuffer.append(INDENT_0 + "</" + "StepProcessorInfo" + ">\n");
   }
}
