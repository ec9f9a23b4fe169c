package filenet.vw.api;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
Step processor location definition class. <br>
Allows you to get and set the attributes of a step processor. <p>
<table summary="This table lists the methods that access the step processor attributes, the type of each value, and a short description." >
<tr>
<th align="left" colspan=1 rowspan=1><p><strong>Method</strong></p></th>
<th align="left" colspan=1 rowspan=1><p><strong>Value</strong></p></th>
<th align="left" colspan=1 rowspan=1><p><strong>Description</strong></p></th>
</tr>
<tr>
<td align="left" colspan=1 rowspan=1><p>getLocation() </p></td>
<td align="left" colspan=1 rowspan=1><p>String</p></td>
<td align="left" colspan=1 rowspan=1><p>The step processor location for the default web application.</p></td>

</tr>
<tr>
<td align="left" colspan=1 rowspan=1><p>getProcessorType() </p></td>
<td align="left" colspan=1 rowspan=1>
    <p>int</p>
    <p>PROCESSOR_LAUNCH</p>
    <p>PROCESSOR_LAUNCH_DEFAULT</p>
    <p>PROCESSOR_STEP</p>
    <p>PROCESSOR_STEP_DEFAULT</p>
</td>
<td align="left" colspan=1 rowspan=1><p>The step processor location type.</p></td>

</tr>
<tr>
<td align="left" colspan=1 rowspan=1><p>getName() </p></td>
<td align="left" colspan=1 rowspan=1><p>String</p></td>
<td align="left" colspan=1 rowspan=1><p>Location name.</p></td>

</tr>
<tr>
<td align="left" colspan=1 rowspan=1><p>getAppType() </p></td>
<td align="left" colspan=1 rowspan=1>
<p>APP_TYPE_URL</p>
<p>APP_TYPE_JAVA</p>

</td>
<td align="left" colspan=1 rowspan=1><p>The step processor location application type.</p></td>

</tr>
<tr>
<td align="left" colspan=1 rowspan=1><p>getWidth() </p></td>
<td align="left" colspan=1 rowspan=1><p>int (pixels)</p></td>
<td align="left" colspan=1 rowspan=1><p>The width of your web application window.</p></td>

</tr>
<tr>
<td align="left" colspan=1 rowspan=1><p>getHeight() </p></td>
<td align="left" colspan=1 rowspan=1><p>int (pixels)</p></td>
<td align="left" colspan=1 rowspan=1><p>The height of your web application window.</p></td>

</tr>
<tr>
<td align="left" colspan=1 rowspan=1><p>getApplicationName() </p></td>
<td align="left" colspan=1 rowspan=1><p>String</p></td>
<td align="left" colspan=1 rowspan=1>
<p>The application name.</p>
</td>

</tr>
</table>
<p><strong>See also:</strong></p>
<ul>    <li>VWStepProcessorInfo</li>
</ul>
 *
 */
public final class VWStepProcessorInfoDefinition extends VWStepProcessorObject implements Cloneable, IVWtoXML, java.io.Serializable
{

    /**
     * Fixed serialization identifier; changing it makes previously serialized instances of this
     * class unreadable.
     */
    private static final long serialVersionUID = 7465L;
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
    
    //this is the default processor available in Launch step object
    /**
     * default Launch step processor type.
     */
    public static final int PROCESSOR_LAUNCH_DEFAULT    = 1;

    //this is the default processor available in Step object
    /**
     * default step processor type.
     */
    public static final int PROCESSOR_STEP_DEFAULT      = 2;

    //this is one of the default processor (Launch or the step)
    /**
     * Default step processor type.
     */
    public static final int PROCESSOR_DEFAULT   = PROCESSOR_LAUNCH_DEFAULT | PROCESSOR_STEP_DEFAULT;

    /**
     * URL application type
     */
    public static final int APP_TYPE_URL = 32; // 0x20 

    /**
     * Java application type.
     */
    public static final int APP_TYPE_JAVA = 64; // 0x40

	public static String _get_FILE_DATE() {return "$Date: 2010-06-08 22:19:29 GMT $"; }
	public static String _get_FILE_AUTHOR() { return "$Author: Dana Whitfield;000000000;dwhitfield@mail.example (dwhitfield) $"; }
	public static String _get_FILE_REVISION() { return "$Revision: /main/PUI_460_Int/5 $"; }

    /**
     * Set only through setAlreadyTransferred. Once true, setName refuses changes. The other
     * setters do not check it.
     */
    private boolean alreadyTransferred = false;
    
    /**
     * toXML writes nothing unless this is true.
     */
    protected boolean isSelectedForExport = false;
    
    /**
     * Step processor location constructor.
     */
    public VWStepProcessorInfoDefinition()
    {
	super();
    }

    /**
     * Constructs a VWStepProcessorInfoDefinition object.
     * @param theId The step processor identifier.
     * @param theProcessorType The step processor type.
     * @param theName  The step processor name.
     * @param theAppType The content type.
     * @param theLocation The step processor location string.
     * @param theWidth The window width.
     * @param theHeight The window height.
     * @param theApp The application name.
     * @throws VWException If one or more of the properties is invalid.
     */
    public VWStepProcessorInfoDefinition(int theId,
				int theProcessorType, 
				String theName,
				int theAppType,
				String theLocation,
				int theWidth, 
				int theHeight,
				String theApp) throws VWException
    {
	// call the base class constructor
	super();

	// verify that the passed step processor type is valid
	if ((theProcessorType & PROCESSOR_LAUNCH_DEFAULT) != PROCESSOR_LAUNCH_DEFAULT &&
	    (theProcessorType & PROCESSOR_STEP_DEFAULT) != PROCESSOR_STEP_DEFAULT &&
	    (theProcessorType & PROCESSOR_LAUNCH) != PROCESSOR_LAUNCH &&
	    (theProcessorType & PROCESSOR_STEP) != PROCESSOR_STEP)
	{
	    // The check passes when any of bits 1, 2, 4 or 8 is set, so combined values such as 3 or 5
	    // are accepted here. setProcessorType accepts only the four exact constants.
	    throw new VWException("vw.api.VWStepProcessorInfoDefinitionBadType",
				  "Illegal step processor info type.");
	}	
	// verify the application type
	if (theAppType != APP_TYPE_URL &&
	    theAppType != APP_TYPE_JAVA)
	{
	    throw new VWException("vw.api.VWStepProcessorInfoDefinitionBadAppType",
				  "Illegal step processor info application type.");		
	}
	
	// set the step processor location info
	m_processorType = theProcessorType | theAppType;
	m_name          = theName;
	m_width         = theWidth;
	m_height        = theHeight;
	m_application   = theApp;
	m_id            = theId;
	
	// All fields are already assigned when this check runs, but a thrown exception means the
	// object is never handed out.
	if (theLocation == null)
	{
	    throw new VWException("vw.api.VWStepProcessorInfoDefinitionBadLocation",
				  "Step processor info location cannot be null.");
	}
	
	// construct a Hashtable object for future use.
	if (m_locations == null)
	{
	    // The table is keyed by web application id, and this constructor stores only one entry, so
	    // a capacity of 1 is enough.
	    m_locations = new Hashtable(1);
	}
 
	// Add the default location for web application
	m_locations.put(new Integer(m_defaultWebAppId), theLocation);

    }
    
    /**
     * Constructs a VWStepProcessorInfoDefinition object.
     * @param theId The step processor identifier.
     * @param theProcessorType The step processor type.
     * @param theName  The step processor name.
     * @param theAppType The content type.
     * @param theLocations The step processor location's hashtable.
     * @param theWidth The window width.
     * @param theHeight The window height.
     * @param theApp The application name.
     * @throws VWException If one or more of the properties is invalid.
     */
    public VWStepProcessorInfoDefinition(int theId,
				int theProcessorType, 
				String theName,
				int theAppType,
				Hashtable theLocations,
				int theWidth, 
				int theHeight,
				String theApp) throws VWException
    {
	// call the base class constructor
	super();

	// verify that the passed step processor type is valid
	if ((theProcessorType & PROCESSOR_LAUNCH_DEFAULT) != PROCESSOR_LAUNCH_DEFAULT &&
	    (theProcessorType & PROCESSOR_STEP_DEFAULT) != PROCESSOR_STEP_DEFAULT &&
	    (theProcessorType & PROCESSOR_LAUNCH) != PROCESSOR_LAUNCH &&
	    (theProcessorType & PROCESSOR_STEP) != PROCESSOR_STEP)
	{
	    throw new VWException("vw.api.VWStepProcessorInfoDefinitionBadType",
				  "Illegal step processor info type.");
	}	
	// verify the application type
	if (theAppType != APP_TYPE_URL &&
	    theAppType != APP_TYPE_JAVA)
	{
	    throw new VWException("vw.api.VWStepProcessorInfoDefinitionBadAppType",
				  "Illegal step processor info application type.");		
	}

	// set the step processor location info
	m_processorType = theProcessorType | theAppType;
	m_name          = theName;
	// The caller's table is kept by reference, not copied, and its entries are not type-checked
	// here as they are in setLocations. A null table is allowed, and getLocation then returns
	// null.
	m_locations     = theLocations;
	m_width         = theWidth;
	m_height        = theHeight;
	m_application   = theApp;
	m_id            = theId;

    }

    /** 
     * Constructs a VWStepProcessorInfoDefinition object from an existing VWStepProcessorInfo object.
     * @param stepProcessorInfo The step processor info to copy.
     * @throws VWException If stepProcessorInfo is null or one of its properties is invalid.
     */
    public VWStepProcessorInfoDefinition(VWStepProcessorInfo stepProcessorInfo)
    throws VWException
    {
    	if (stepProcessorInfo == null)
    	{
    		// The null test must come before any getter call on the argument.
    		throw new VWException("vw.api.VWStepProcessorInfoDefinitionNullStepProcessorInfo", "The step proceessor info object cannot be null.");
    	}

    	// This is the decoded single type from getProcessorType, not the raw flags. Any extra
    	// processor bits in the source are dropped.
    	int nProcessorType = stepProcessorInfo.getProcessorType();
    	
    	// Verify that the passed step processor type is valid.
    	if ( (nProcessorType & PROCESSOR_LAUNCH_DEFAULT)	!= PROCESSOR_LAUNCH_DEFAULT &&
    		 (nProcessorType & PROCESSOR_STEP_DEFAULT) 		!= PROCESSOR_STEP_DEFAULT &&
    	     (nProcessorType & PROCESSOR_LAUNCH) 			!= PROCESSOR_LAUNCH &&
    	     (nProcessorType & PROCESSOR_STEP) 				!= PROCESSOR_STEP)
    	{
    		throw new VWException("vw.api.VWStepProcessorInfoDefinitionBadType", "Illegal step processor info type.");
    	}
 
    	int nAppType = stepProcessorInfo.getAppType();
    	
    	// verify the application type
    	if (nAppType != APP_TYPE_URL && nAppType != APP_TYPE_JAVA)
    	{
    	    throw new VWException("vw.api.VWStepProcessorInfoDefinitionBadAppType", "Illegal step processor info application type.");		
    	}

    	// set the step processor location info
    	m_name      = stepProcessorInfo.m_name;
    	// The table is shared with the source object, so changes made through either object are
    	// seen by both.
    	m_locations = stepProcessorInfo.m_locations;
    	m_id        = stepProcessorInfo.m_id;
    	
    	// The flags are rebuilt from the decoded processor and application types instead of
    	// copying the source's raw m_processorType.
    	m_processorType = nProcessorType | nAppType;
    	m_height        = stepProcessorInfo.m_height;
    	m_width         = stepProcessorInfo.m_width;
    	m_application   = stepProcessorInfo.m_application;
    }
    
    /**
     * Copies the fields of aSPID into this object, including the changed and transferred state.
     * The locations table is shared, not copied. isSelectedForExport and the web application ids
     * are not copied.
     */
    public void getCopy(VWStepProcessorInfoDefinition aSPID)
    {
    	// set the step processor location info
		m_name      = aSPID.m_name;
		// The same table reference is shared after the copy.
		m_locations = aSPID.m_locations;
		m_id        = aSPID.m_id;
		
		m_processorType = aSPID.m_processorType;
		m_height        = aSPID.m_height;
		m_width         = aSPID.m_width;
		m_application   = aSPID.m_application;
		m_bHasChanged=aSPID.m_bHasChanged;
		alreadyTransferred = aSPID.alreadyTransferred;
    }


    /**
     * Constructs a VWStepProcessorInfoDefinition object.
     * @param theValue The step processor informations.
     * @throws VWException If one or more of the properties is invalid.
     */
    protected VWStepProcessorInfoDefinition(String theValue) throws VWException
    {
	// call the base class constructor
	super();
	
	// set the step processor location info
	super.setValue(theValue);
    }

    /**
     * Indicates the step processor identifier.
     * @return The step processor identifier.
     */
    @Override
    public int getId() 
    {
		return super.getId();
    }

    /**
     * Indicates the step processor name.
     * @return The step processor name.
     */
    @Override
    public String getName() 
    {
		return super.getName();
    }

    /**
     * Indicates the step processor location.
     * @return The step processor location string.
     */
    @Override
    public String getLocation() 
    {
		return super.getLocation();
    }

    /**
     * Indicates the step processor location string for the desired web application.
     * @param nWebApp The identifier for the web application.
     * @return The step processor location string.
     */    
    public String getLocation(int nWebApp)
    {
    	if(m_locations != null)
    	{
    		// A missing id gives null. A value that is not a String throws ClassCastException
    		// here, unlike getLocation(), which catches it.
    		return (String)m_locations.get(new Integer(nWebApp));
    	}
    	else return null;
    }
    /**
     * Indicates the step processor locations.
     * @return The hashtable of step processor location string for each web application id.
     */
    @Override
    public Hashtable getLocations() 
    {
		return super.getLocations();
    }
    /**
     * Indicates the step processor type. The step processor type is an integer being one of the following:
     * <br> PROCESSOR_LAUNCH_DEFAULT  = 1;
     * <br> PROCESSOR_STEP_DEFAULT    = 2;
     * <br> PROCESSOR_LAUNCH          = 4;
     * <br> PROCESSOR_STEP            = 8;
     * @return The step processor type.
     */
    @Override
    public int getProcessorType() 
    {
		return super.getProcessorType();
    }

    /**
     * Indicates the application type. The application type is an integer being one of the following:
     * <br> APP_TYPE_URL   = 32;
     * <br> APP_TYPE_JAVA  = 64;
     * @return The application type.
     */
    @Override
    public int getAppType() 
    {
		return super.getAppType();
    }

    /**
     * Indicates if the step processor is a default one.
     * @return <code>true</code> if so, <code>false</code> otherwise.
     */
    @Override
    public boolean isDefaultType() 
    {
		return super.isDefaultType();
    }

    /**
     * Indicates the application window height.
     * @return The application window height.
     */
    @Override
    public int getHeight() 
    {
		return super.getHeight();
    }

    /**
     * Indicates the application window width.
     * @return The application window width.
     */
    @Override
    public int getWidth() 
    {
		return super.getWidth();
    }
    
    /**
     * Retrieves the application name. 
     * @return The application name.
     */
    @Override
    public String getApplicationName()
    {
	return super.getApplicationName();
    }


    /**
     * Sets the step processor location attributes.
     * @param theNewValue The step processor location with tab separated values.
     * @throws VWException If one or more of the properties is invalid.
     */
   @Override
   protected void setValue(String theNewValue) throws VWException
    {
	super.setValue(theNewValue);
    }

   /**
    * One-way flag; nothing in this class resets it to false.
    */
   protected void setAlreadyTransferred()
   {
       alreadyTransferred = true;
   }

    /**
     * Sets the name of the step processor location object to a value.
     * @param theName The step processor name.
     * @throws VWException If theName is null or the object has already been transferred.
     */
    public void setName(String theName)
	throws VWException
    {
	// Only the name is frozen after transfer. The location, type and size setters still work.
	if (alreadyTransferred)
	{
	    throw new VWException("vw.api.VWStepProcessorInfoDefinitionCantChangeTransferredName",
				  "Cannot change the name of the step processor because it has already been committed (transferred to the server).");	
	}
	if (theName == null)
	    {
		throw new VWException("vw.api.VWStepProcessorInfoDefinitionBadName",
				  "Step processor info name cannot be null.");
	    }
		
	m_name=theName;
	m_bHasChanged = true;
    }

    /**
     * Sets the location of the step processor object to a value. If default location already set then it will be overwritten.
     * @param theLocation The step processor location string.
     * @throws VWException If theLocation is null.
     */
    public void setLocation(String theLocation)
	throws VWException
    {
		if (theLocation == null)
		{
		    throw new VWException("vw.api.VWStepProcessorInfoDefinitionBadLocation",
					  "Step processor info location cannot be null.");
		}
		// checks to see if hashtable instantiated
		if (m_locations == null)
		{
		    m_locations = new Hashtable(1);
		}
		// Add the default location for web application
		m_locations.put(new Integer(m_defaultWebAppId), theLocation);

		m_bHasChanged = true;
    }

    /**
     * Sets the locations of the step processor object to a value. loses existing one if any
     * @param theLocations The steps processor location hashtable with web application Id as key.
     * @throws VWException If theLocations is null or holds a key that is not an Integer or a value that is not a String.
     */
    public void setLocations(Hashtable theLocations)
	throws VWException
    {
	// When theLocations is null, the exception below is thrown before the validation loop runs, so
	// the loop never sees a null table.
	if (theLocations == null)
	    {
		throw new VWException("vw.api.VWStepProcessorInfoDefinitionBadLocation",
				      "Step processor info location cannot be null.");
	    }
	// Test the hashtable
	if (theLocations != null)
	{
	    Enumeration theKeys = theLocations.keys() ;
	    Object aKey = null;
	    Object aValue  = null;
	    // The loop runs size() times over the key enumeration, so every key is checked. Hashtable
	    // itself rejects null keys and values, so those tests are defensive.
	    for(int i = 0; i < theLocations.size(); i++ ) 
	    {
		if (theKeys.hasMoreElements()) 
		{
		    aKey = theKeys.nextElement();
		    if (aKey == null || !(aKey instanceof Integer))
		    {
			throw new VWException("vw.api.VWStepProcessorInfoDefinitionBadLocationIndex",
					      "Step processor info location id must be Integer.");
		    }
		    else
		    {
			aValue = theLocations.get((Integer)aKey);
			if (aValue == null || !(aValue instanceof String))
			    {
				throw new VWException("vw.api.VWStepProcessorInfoDefinitionBadLocationString",
						      "Step processor info location value must be String.");
			    }
		    } 
		} 
	    } 
	}
	// reset the Locations
	m_locations = theLocations;

	m_bHasChanged = true;
    }

    /**
     * Sets the step processor type.
     * <br> PROCESSOR_LAUNCH_DEFAULT  = 1;
     * <br> PROCESSOR_STEP_DEFAULT    = 2;
     * <br> PROCESSOR_LAUNCH          = 4;
     * <br> PROCESSOR_STEP            = 8;
     * @param theProcessorType The step processor type.
     * @throws VWException If theProcessorType is invalid.
     */
    public void setProcessorType(int theProcessorType)
	throws VWException
    {
	// verify that the passed step processor type is valid
	if (theProcessorType != PROCESSOR_LAUNCH_DEFAULT &&
	    theProcessorType != PROCESSOR_STEP_DEFAULT &&
	    theProcessorType != PROCESSOR_LAUNCH &&
	    theProcessorType != PROCESSOR_STEP)
	{
	    throw new VWException("vw.api.VWStepProcessorInfoDefinitionBadType",
				  "Illegal step processor info type.");
	}
	
	// Keep the Url & Java and reset the processor type bits
	m_processorType &= (~0xF);
	
	// set the step processor type to theProcessorType
	m_processorType |= theProcessorType;

	m_bHasChanged = true;
    }

    /**
     * Sets the step processor application type.
     * <br> APP_TYPE_URL  = 32;
     * <br> APP_TYPE_JAVA = 64;
     * @param theAppType The step processor application type.
     * @throws VWException If theAppType is invalid.
     */
    public void setAppType(int theAppType)
    throws VWException
    {
    	// verify that the passed step processor application type is valid
    	if (theAppType != APP_TYPE_URL && theAppType != APP_TYPE_JAVA)
    	{
    		throw new VWException("vw.api.VWStepProcessorInfoDefinitionBadAppType", "Illegal step processor info application type.");
    	}

    	// Keep the Launch & Step and reset the application type bits
    	m_processorType &= (~(APP_TYPE_URL|APP_TYPE_JAVA));

    	// set the application type to theAppType
    	m_processorType |= theAppType;

    	m_bHasChanged = true;
    }


    /**
     * This function sets to default type.
     * @param theDefaultType Either <code>PROCESSOR_LAUNCH_DEFAULT</code> or <code>PROCESSOR_STEP_DEFAULT</code>.   
     */
    public void setDefaultType( int theDefaultType )
	throws VWException
    {
    	// Verify that the passed step processor default type is valid.
    	if(theDefaultType != PROCESSOR_LAUNCH_DEFAULT && theDefaultType != PROCESSOR_STEP_DEFAULT)
    	{
    		throw new VWException("vw.api.VWStepProcessorInfoDefinitionBadDefaultType","Illegal step processor info default type.");
    	}
    	// Keep the Launch & Step & Url & Java and reset
    	// the default processor type bits.
    	m_processorType &= (~(PROCESSOR_LAUNCH_DEFAULT|PROCESSOR_STEP_DEFAULT));

    	// set the default step processor type to theDefaultType
    	m_processorType |= theDefaultType;
    

    	m_bHasChanged = true;

    }


    /**
     * Sets the height of the application window. 
     * @param theHeight The height of the application window in pixels. Must be greater than 0.
     * @throws VWException If theHeight is not greater than 0.
     * @see getHeight()
     */
    public void setHeight(int theHeight)
    throws VWException
    {
    	// Verify that the height of the application window is positive.
    	if (theHeight > 0)
    	{
    		m_height = theHeight;
    		m_bHasChanged = true;
    	}
    	else
    	{
	    throw new VWException("vw.api.VWStepProcessorInfoDefinitionBadSize",
				  "Illegal step processor info window size.");
    	}
    }

    /**
     * Sets the width of the application window.
     * @param theWidth The width of the application window in pixels. Must be greater than 0.
     * @throws VWException If theWidth is not greater than 0.
     * @see getWidth()
     */
    public void setWidth(int theWidth)
    throws VWException
    {
    	// Verify that the width of the application window is positive.
    	if (theWidth > 0)
    	{
    		m_width = theWidth;
    		m_bHasChanged = true;
    	}
    	else
    	{
	    throw new VWException("vw.api.VWStepProcessorInfoDefinitionBadSize",
				  "Illegal step processor info window size.");
    	}
    }


    /**
     * Sets input boolean , tells the dirty state of the object
     */
    @Override
    public void setHasChanged( boolean theNewValue )
    {
	super.setHasChanged( theNewValue );
    }


    /**
     * Indicates if the object is dirty.
     * @return <code>true</code> if changes have been made to the step processor location object; <code>false</code> otherwise.
     */
    @Override
    public boolean hasChanged()
    {
	return super.hasChanged();
    }


    /**
     * Set the name of the application.
     */
    public void setApplicationName(String theApplicationName)
	throws VWException
    {
	// Verify that the application name.
	if (theApplicationName != null)
	    {
		m_application = theApplicationName;

		m_bHasChanged = true;
	    }
	else
	    {
		throw new VWException("vw.api.VWStepProcessorInfoDefinitionBadAppName",
				      "Illegal step processor info application name.");
	    }
    }


    /**
     * Sets the identifier of the default web application.
     * @param id The identifier of the default web application to use.
     */
    @Override
    protected void setDefaultWebAppId(int id)
    {
	super.setDefaultWebAppId(id);
    }

    /**
     * Sets an identifier for the isolated region web application.
     * @param id The identifier of the default isolated region web application to use.
     */
    @Override
    protected void setIsolatedRegionWebAppId(int id)
    {
	super.setIsolatedRegionWebAppId(id);
    }

    /**
     * Retrieves a string representing the current step processor location object.
     * @return A tab separated values string representing the current step processor location object.
     */
    @Override
    public String toString() 
    {
		return super.toString();
    }

	/**
	 * Generate the XML for this object.
	 * @param theBuffer Buffer to receive the generated XML.
     * @throws VWException
     */
    public void toXML( StringBuffer theBuffer )
	throws VWException
	{
		toXML( theBuffer, null );
	}
	
	
	/**
	 * Generate the XML for this object.
	 * @param theBuffer Buffer to receive the generated XML.
	 * @param baseIndent Indentation used for XML generation.
     * @throws VWException
     */
    protected void toXML( StringBuffer theBuffer, String baseIndent )
	throws VWException
	{
        /* return immediately unless this object is selected for export */
        if (!isSelectedForExport)
            return;
            
		if( theBuffer == null )
			throw new VWException( "vw.api.VWStepProcessorInfoDefinitionNullBuffer", "buffer parameter cannot be null." );

		// set the "indentation constants"
		if( baseIndent == null )
			baseIndent = "";
		// With a null or empty baseIndent, the indents are "" for the element, "\t" for attributes
		// and "\t\t" for each Location entry.
		final String INDENT_0 = baseIndent;
		final String INDENT_1 = INDENT_0 + "\t";
		final String INDENT_2 = INDENT_1 + "\t";
		

		// append the indentation level 0 and the open element tag
		theBuffer.append( INDENT_0 + "<" + "StepProcessorInfoDefinition" + "\n" );

		// append the following attributes to the element:
		//	Name
		//	Id
		//	Type (processor type)
		//	ApplicationName
		//	AppType (application type)
		//	IsDefaultType
		//	Width 
		//	Height
		//	IsolatedRegionWebAppId
		//	DefaultWebAppId
		
		theBuffer.append( INDENT_1 + "Name" + "=\"" + VWXMLHandler.toXMLString( getName() ) + "\"\n" );
		theBuffer.append( INDENT_1 + "Id" + "=\"" + Integer.toString( getId() ) + "\"\n" );
		// Writes the decoded single type, not the raw flags, so combined processor bits are not
		// preserved in the XML.
		theBuffer.append( INDENT_1 + "Type" + "=\"" + Integer.toString( getProcessorType() ) + "\"\n" );
		theBuffer.append( INDENT_1 + "ApplicationName" + "=\"" + VWXMLHandler.toXMLString( getApplicationName() ) + "\"\n" );
		theBuffer.append( INDENT_1 + "AppType" + "=\"" + Integer.toString( getAppType() ) + "\"\n" );
		theBuffer.append( INDENT_1 + "IsDefaultType" + "=\"" + VWXMLHandler.booleanToString( isDefaultType() ) + "\"\n" );
		theBuffer.append( INDENT_1 + "Width" + "=\"" + Integer.toString( getWidth() ) + "\"\n" );
		theBuffer.append( INDENT_1 + "Height" + "=\"" + Integer.toString( getHeight() ) + "\"\n" );
		theBuffer.append( INDENT_1 + "IsolatedRegionWebAppId" + "=\"" + Integer.toString( super.getIsolatedRegionWebApp() ) + "\"\n" );
		// The last attribute has no trailing newline, so the closing ">" of the start tag follows
		// it on the same line.
		theBuffer.append( INDENT_1 + "DefaultWebAppId" + "=\"" + Integer.toString( m_defaultWebAppId ) + "\"" );
		
		// append the close bracket for the start tag (ending the start tag) and new line character
		theBuffer.append( ">\n" );
				
		// append the following child elements:
		//	Location
		theBuffer.append( INDENT_1 + "<" + "ArrayOfLocation" + ">\n" );
		Hashtable theLocations = getLocations();
		// All web application entries are written, not only the default location. In toString,
		// only the default location appears.
		VWXMLConfiguration.hashtableToXML( theLocations, 1, theBuffer, 
											"Location", INDENT_2 );
		theBuffer.append( INDENT_1 + "</" + "ArrayOfLocation" + ">\n" );
		
		// append the end tag
		theBuffer.append( INDENT_0 + "</" + "StepProcessorInfoDefinition" + ">\n" );
	}
	
	
	protected void setIsSelectedForExport(boolean selectIt)
	{
	    isSelectedForExport = selectIt;
	}
	
	
	protected boolean getIsSelectedForExport()
	{
	    return isSelectedForExport;
	}
}
