/*
 * Holds the shared state of a step processor entry: name, id, a Hashtable of locations keyed by
 * web application id, window width and height, application name, and one int, m_processorType,
 * that packs processor-type bits (1, 2, 4, 8) together with application-type bits (32, 64). The
 * getters decode that packed int, each favouring one bit over another when several are set.
 * setValue(String) parses a tab-separated record into the fields, and toString writes the fields
 * back in the same order. Location lookups and parsing both key on m_defaultWebAppId, so that id
 * must be set first. m_bHasChanged is a dirty flag that setters raise.
 */
package filenet.vw.api;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * Step processor base and utility class.
 */
abstract class VWStepProcessorObject extends VWMLABase implements java.io.Serializable
{

	/**
	 * Serialized form version; changing it stops previously serialized instances from being read
	 * back.
	 */
	private static final long serialVersionUID = 7444L;
	/**
     * Default Launch step processor type.
     */
    public static final int PROCESSOR_LAUNCH_DEFAULT    = 1;

    /**
     * Default Step processor type.
     */
    public static final int PROCESSOR_STEP_DEFAULT      = 2;

    /**
     * Default step processor type.
     */
    public static final int PROCESSOR_DEFAULT   = PROCESSOR_LAUNCH_DEFAULT | PROCESSOR_STEP_DEFAULT;

    // this is a processor available in Launch step object
    /**
     * Launch step processor type.
     */
    public static final int PROCESSOR_LAUNCH    = 4;

    //this is a processor available in Step object
    /**
     * Step processor type.
     */
    public static final int PROCESSOR_STEP      = 8;

    /**
     * URL application type.
     */
    public static final int APP_TYPE_URL = 32; // 0x20 

    /**
     * Java application type.
     */
    public static final int APP_TYPE_JAVA = 64; // 0x40

	public static String _get_FILE_DATE() {return "$Date:   15 Oct 2008 00:48:20  $"; }
	public static String _get_FILE_AUTHOR() { return "$Author:   rmoreno  $"; }
	public static String _get_FILE_REVISION() { return "$Revision:   1.17  $"; }


	/**
	 * Launch bits are tested before step bits, so flags carrying both, such as 4|8 = 12, give
	 * "Launch". Application bits are ignored: 4|32 = 36 gives 36 & 4 = 4, which is "Launch". A
	 * value with no processor bit gives "".
	 */
	protected static String processorTypeToString(int processorType)
		throws VWException
	{
		String retVal = null;
		
		if ( ((processorType & PROCESSOR_LAUNCH) == PROCESSOR_LAUNCH) ||
			 ((processorType & PROCESSOR_LAUNCH_DEFAULT) == PROCESSOR_LAUNCH_DEFAULT) )
		{
			retVal = "Launch";
		}
		else if ( ((processorType & PROCESSOR_STEP) == PROCESSOR_STEP) ||
				  ((processorType & PROCESSOR_STEP_DEFAULT) == PROCESSOR_STEP_DEFAULT) )
		{
			retVal = "Step";
		}
		else
		{
			retVal = "";
		}
		
		return retVal;
	}

	/**
	 * The URL bit wins over the Java bit, so 32|64 = 96 gives "HTML"; 0 gives "".
	 */
	protected static String appTypeToString(int appType)
		throws VWException
	{
		String retVal = null;
		
		if ((appType & APP_TYPE_URL) == APP_TYPE_URL)
		{
			retVal = "HTML";
		}
		else if ((appType & APP_TYPE_JAVA) == APP_TYPE_JAVA)
		{
			retVal = "Java";
		}
		else
		{
			retVal = "";
		}
		
		return retVal;
	}

	// The name
    protected String m_name = null;

    // The locations: web app (key) and the URL (value)
    protected Hashtable m_locations = null;

    // The ID
    protected int m_id = -1;

    // The processor type and application type flags. 0 means undefined.
    protected int m_processorType = 0;
    
    // The height
    protected int m_height = 600;
    
    // The width
    protected int m_width = 800;
    
    // The application name
    protected String m_application = null;
    
    // Whether the object has changed
    protected boolean m_bHasChanged = false;

    // The default web application identifier
    protected int m_defaultWebAppId = 0;
    
    // The default isolated region web application identifier
    protected int m_isolatedRegionWebAppId = 0;
    
   
	/**
	 * Compares name, locations, application name, id, decoded processor type, height and width,
	 * returning false at the first difference. The application type bits, both web application ids
	 * and the change flag are not compared.
	 */
	protected boolean equals(VWStepProcessorObject sp)
	{
		// No comparable object.
		if (sp == null)
		{
			return false;
		}
		
		// Compare name.
		if (m_name == null)
		{
			if (sp.getName() != null)
			{
				return false;
			}
		}
		else
		{
			if (!m_name.equals(sp.getName()))
			{
				return false;
			}
		}
		
		// Compare locations.
		if (m_locations == null)
		{
			if (sp.getLocations() != null)
			{
				return false;
			}
		}
		else
		{
			// Hashtable.equals compares the mappings entry by entry, so two tables with the same
			// ids and URLs match whatever their insertion order.
			if (!m_locations.equals(sp.getLocations()))
			{
				return false;
			}
		}
		
		// Compare application name.
		if (m_application == null)
		{
			if (sp.getApplicationName() != null)
			{
				return false;
			}
		}
		else
		{
			if (!m_application.equals(sp.getApplicationName()))
			{
				return false;
			}
		}
		
		// Compare ID
		if (m_id != sp.getId())
		{
			return false;
		}
		
		// Compare processor type.
		if (getProcessorType() != sp.getProcessorType())
		{
			return false;
		}
		
		// Compare the window height (pixels).
		if (m_height != sp.getHeight())
		{
			return false;
		}
		
		// Compare the window width (pixels).
		if (m_width != sp.getWidth())
		{
			return false;
		}
		
		return true;
	}
    
    public int getId() 
    {
        return m_id;
    }
    
    protected void setId(int id)
    {
		m_id = id;
    }
    
    protected void setDefaultWebAppId(int id)
    {
		m_defaultWebAppId = id;
    }
    
    protected void setIsolatedRegionWebAppId(int id)
    {
		m_isolatedRegionWebAppId = id;
    }
    
    public String getName() 
    {
    	return translateStr(m_name);
    }
    
    
    // Try to find a location for our default web application. If not found, return null.
    public String getLocation() 
    {
		String result = null;
		
		if(m_locations != null)
		{
			try
			{
				// Keys are Integer objects; a freshly boxed Integer with the same value finds the
				// entry because Integer equality is by value.
				if (m_locations.containsKey(new Integer(m_defaultWebAppId)))
				{
					result = (String)m_locations.get(new Integer(m_defaultWebAppId));
				}
			}
			catch (Exception ex)
			{
				// No location for our default Web application.
			}
		}
		
		// Null when there is no table or no entry under the current default web application id.
		return result;
    }
    
    
    public Hashtable getLocations() 
    {
    	return m_locations;
    }
    
    
    /**
     * Reduces the packed flags to a single processor type, with priority launch default, step
     * default, launch, then step. Step is the fallback, so flags of 0 or 32 both report
     * PROCESSOR_STEP. Example: 2|4|32 = 38; 38 & 1 = 0 and 38 & 2 = 2, so PROCESSOR_STEP_DEFAULT
     * is returned.
     */
    public int getProcessorType() 
    {
		int theType = 0;
		
        if ((m_processorType & PROCESSOR_LAUNCH_DEFAULT)==PROCESSOR_LAUNCH_DEFAULT)
        {
        	theType = PROCESSOR_LAUNCH_DEFAULT;
        }
        else if ((m_processorType & PROCESSOR_STEP_DEFAULT)==PROCESSOR_STEP_DEFAULT)
        {
           	theType = PROCESSOR_STEP_DEFAULT;
        }
        else if ((m_processorType & PROCESSOR_LAUNCH)==PROCESSOR_LAUNCH)
        {
           	theType = PROCESSOR_LAUNCH;
        }
        else
        {
            theType = PROCESSOR_STEP;
        }
        
		return theType;
    }      
    
    
    /**
     * Unlike getProcessorType, this returns the raw packed value, application bits included.
     */
    protected int getProcessorFlags() 
    {
        return m_processorType;
    }      
    
    
    public int getAppType() 
    {
		int theType = 0;
        // Java is the fallback, so flags with neither 32 nor 64 set, such as 0 or 4, still report
        // APP_TYPE_JAVA.
        if ((m_processorType & APP_TYPE_URL)==APP_TYPE_URL)
        {
            theType = APP_TYPE_URL;
        }
        else 
        {
           	theType = APP_TYPE_JAVA;
        }
        
        return theType;
    }      

    public boolean isDefaultType() 
    {
	    // True when either default bit is set. Example: 34 & 3 = 2, which is greater than 0, so
	    // true.
	    if ((m_processorType & (PROCESSOR_LAUNCH_DEFAULT|PROCESSOR_STEP_DEFAULT)) > 0)
		return true;
	return false;	
    }
    
    public int getHeight() 
    {
        return m_height;
    }
    
    public int getWidth() 
    {
        return m_width;
    }
    
    public String getApplicationName()
    {
    	return m_application;
    }
    
    // set all base attributes
    protected void setValue(int theId,
				int theProcessorType, 
				String theName,
				int theAppType,
				Hashtable theLocations,
            int theWidth,
            int theHeight,
            String theApp) throws VWException
    {
		// call the base class set methods
		m_processorType = theProcessorType | theAppType;
		// Fields are assigned with no validation, and the flags are combined with OR. A caller
		// must therefore pass a processor type and an application type whose bits do not overlap.
		m_name          = theName;
		
		// Stores the caller's table itself, so later changes made through that reference show up
		// here.
		m_locations 	= theLocations;
		m_width         = theWidth;
		m_height        = theHeight;
		m_application   = theApp;
		m_id            = theId;

    }
    
    /**
     * Reads tab-separated fields in this order: id, flags, name, location, width, height, and an
     * optional application name. Null or blank input returns at once and leaves every field
     * unchanged. StringTokenizer skips empty fields, so two adjacent tabs shift every later value
     * one place left. Example: "5\t36\tS\t/x\t800\t600" sets id 5, flags 36 (launch plus URL),
     * name S, location /x, width 800 and height 600.
     */
    protected void setValue(String theNewValue) throws VWException
    {
		// if string is null or it has a length of 0, return
        if ((theNewValue == null ) || (theNewValue.trim().length() == 0))
            return;

        char delimiter = '\t';
        String DELIM = String.valueOf(delimiter);
        String token = null;
        
		StringTokenizer stmp = new StringTokenizer(theNewValue,DELIM,false);
		
		if (stmp.hasMoreTokens()) 
        {
		    token = stmp.nextToken();

			try
			{
			    // A non-numeric id is rethrown as a VWException that carries the offending token
			    // and its length.
			    m_id = (new Integer(token).intValue());
			}
			catch (NumberFormatException e)
			{
			    throw new VWException("vw.api.VWStepProcessordBadId","Processor Id is not an integer : {0}: {1}.",token,new Integer(token.length()));
			}
		} 
		else 
        {
		    throw new VWException("vw.api.VWStepProcessorMissingParts","The step processor string is not valid.  Missing parts. {0}", theNewValue);
		}
		

        if (stmp.hasMoreTokens()) 
        {
            token = stmp.nextToken();
			// parse the processor type
			try
			{
				// The packed value is stored exactly as read, so application bits come from this
				// same field.
				m_processorType = (new Integer(token).intValue());
			}
			catch (NumberFormatException e)
			{
				throw new VWException("vw.api.VWStepProcessordBadType","Processor Type is not an integer : {0}: {1}",token,new Integer(token.length()));
			}
        } 
        else 
        {
			throw new VWException("vw.api.VWStepProcessorMissingParts","The step processor string is invalid.  See Administrator to check that vwsteps.txt file is tab delimited {0}: {1}.",token,new Integer(token.length()));
        }
        
        if (stmp.hasMoreTokens()) 
        {
            token = stmp.nextToken();
 			//parse the processor Name
            m_name = token;
        } 
		else 
		{
			throw new VWException("vw.api.VWStepProcessorMissingParts","The step processor string is invalid.  See Administrator to check that vwsteps.txt file is tab delimited {0}: {1}.",token,new Integer(token.length()));
		}

		// get the location Hashtable
        if (stmp.hasMoreTokens())
        {
            token = stmp.nextToken();
            // A fresh table replaces any existing locations, so after parsing there is exactly one
            // entry, keyed by the default web application id in effect at this moment.
            m_locations = new Hashtable(1);
            try
            {
		// Add the default location for web application
		m_locations.put(new Integer(m_defaultWebAppId), token);
            }
            catch (Exception ex)
            {}
			
        }
		else
		{
			throw new VWException("vw.api.VWStepProcessorMissingParts","The step processor string is not valid.  Missing parts.({0}:{1})",token,new Integer(token.length()));
		}
        
        // This is the destination "width"
        if (stmp.hasMoreTokens())
        {
            token = stmp.nextToken();
    	    try 
        	{
    	        m_width = new Integer(token).intValue();
    	    } 
        	catch (NumberFormatException e) 
        	{
           		throw new VWException("vw.api.VWStepProcessordBadWidth","Width is not an integer : {0} : {1}",token,new Integer(token.length()));
        	}
        }
		else
		{
			throw new VWException("vw.api.VWStepProcessorMissingParts","The step processor string is not valid.  Missing parts.({0}: {1})",token,new Integer(token.length()));
		}
        
        // This is the destination "height"
        if (stmp.hasMoreTokens())
        {
            token = stmp.nextToken();
            try
            {
        		m_height = new Integer(token).intValue();
            }
            catch (NumberFormatException e)
            {
            	throw new VWException("vw.api.VWStepProcessordBadHeight","Height is not an integer : {0}: {1}",token,new Integer(token.length()));
            }
        }      
		else
		{
			throw new VWException("vw.api.VWStepProcessorMissingParts","The step processor string is not valid.  Missing parts.({0}: {1})",token,new Integer(token.length()));
		}
        
        // This is the destination "app name"
        if (stmp.hasMoreTokens())
        {
            token = stmp.nextToken();
            // When the seventh field is absent, m_application keeps whatever value it had before.
            m_application = token;
        }
    }

    // Get all locations identifier
    protected Integer[] getLocationIds()
    {
    	// Keys come back in Hashtable enumeration order, which is unspecified. The result is null
    	// when there is no location table. The cast assumes every key is an Integer.
    	Integer[] result = null;
		if (m_locations != null)
		{
		    Enumeration theKeys = m_locations.keys();
		    Integer aKey  = null;
		    result = new Integer[m_locations.size()];
		    for(int i = 0; i < m_locations.size(); i++)
		    {
				if (theKeys.hasMoreElements())
			    {
					aKey = (Integer)theKeys.nextElement();
					result[i] = aKey;
			    }
		    }
		}
		return result;
    }
    
    
    // Get the IsolatedRegionWebAppId
    protected int getIsolatedRegionWebApp()
	    throws VWException
    {
	return m_isolatedRegionWebAppId;
    }
    
    
    public void setHasChanged(boolean theNewValue)
    {
	m_bHasChanged = theNewValue;
    }
    
    
    public boolean hasChanged()
    {
	return m_bHasChanged;
    }
    
    
    @Override
    public String toString() 
    {
		char delimiter = '\t';
        String DELIM = String.valueOf(delimiter);
        // Writes the same field order that setValue(String) reads, with the raw packed flags. Only
        // the default-application location is written, and string concatenation turns a missing
        // one into the text "null", so the other table entries do not survive a round trip.
        String token = new Integer(m_id).toString();
		token+=DELIM;
		token+=new Integer(m_processorType).toString();
        token += DELIM;
        token += m_name;
        token+=DELIM;
        token+=getLocation();
        token+=DELIM;
        token+=new Integer(m_width).toString();
        token += DELIM;
        token += new Integer(m_height).toString();
        // The application name is omitted when null, giving six fields. Example: id 5, flags 36,
        // name S, location /x, width 800, height 600 yields "5\t36\tS\t/x\t800\t600".
        if(m_application!=null)
        {
            token+=DELIM;
		    token+=m_application;
        }

	return token;
    }   
	
}
