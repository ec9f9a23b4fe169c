package filenet.vw.api;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * An identifier for a workflow instance.
 * <p>A VWWorkflowRuntimeId object consists of the following :
 * <ol>
 * <li> Service Name 
 * <li> Isolated Region Number
 * <li> Isolated Region Time Stamp 
 * <li> Work class id and revision
 * <li> Id of the workflow (workflowId)
 * <li> Workspace id and WSDL version
 * </ol>
 */
public final class VWWorkflowRuntimeId implements Serializable
{
	/**
	 * Immutable after construction; no setters exist. Fields a shorter constructor does not set
	 * keep their defaults: -1 for ids and 0 for the WSDL version.
	 */
	private static final long serialVersionUID = 7443L;
	
	// ----- static version strings -----
    public static String _get_FILE_DATE() { return "$Date: 2010-02-23 21:59:12 GMT $"; }
    public static String _get_FILE_AUTHOR() { return "$Author: John Doe;000000001;jdoe@mail.example (jdoe) $"; }
    public static String _get_FILE_REVISION() { return "$Revision: /main/PUI_460_Int/1 $"; }
    // static methods to retrieve version strings 
	
    private String m_serviceName = null;
    private String m_id = null;
    private Date m_timeStamp = null;
    private int m_region= -1;
    private int m_wcId= -1;
    private int m_wcRevision = -1;
    private int m_wsId = -1;
    
    /**
     * Stays 0 unless the eight-argument constructor sets it.
     */
    private int m_WSDLVersion = 0;
    
    /**
     * HH is the 24-hour clock, so 09:00 and 21:00 are written apart.
     */
    public final static String DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";

    /**
     * Created only internally within api.
     * @param serviceName The name of the service.
     * @param region The isolated region.
     * @param regionTimeStamp The time stamp of the isolated region.
     * @param workClassId The work class id of the associated workObject.
     * @param workClassRevision The work class revision of the workflow
     * @param id The identity of the work object.
     */
    protected VWWorkflowRuntimeId( String serviceName, int region, Date regionTimeStamp, int workClassId, int workClassRevision, String id )
    {
        m_serviceName = serviceName;
        m_region = region;
        m_timeStamp = regionTimeStamp;
        m_wcId = workClassId;
        m_wcRevision = workClassRevision;
        m_id = id;
    }
    
    /**
     * Created only internally within api.
     * @param serviceName The name of the service.
     * @param region The isolated region.
     * @param regionTimeStamp The time stamp of the isolated region.
     * @param workClassId The work class id of the associated workObject.
     * @param workClassRevision The work class revision of the workflow
     * @param id The identity of the work object.
     * @param wsId The workspace id of the associated workObject.
     */
    protected VWWorkflowRuntimeId( String serviceName, int region, Date regionTimeStamp, int workClassId, int workClassRevision, String id, int wsId )
    {
        m_serviceName = serviceName;
        m_region = region;
        m_timeStamp = regionTimeStamp;
        m_wcId = workClassId;
        m_wcRevision = workClassRevision;
        m_id = id;
        m_wsId = wsId;
    }
    
    /**
     * Created only internally within api.
     * @param serviceName The name of the service.
     * @param region The isolated region.
     * @param regionTimeStamp The time stamp of the isolated region.
     * @param workClassId The work class id of the associated workObject.
     * @param workClassRevision The work class revision of the workflow
     * @param id The identity of the work object.
     * @param wsId The workspace id of the associated workObject.
     * @param wsdlVersion The wsdl version of the associated workObject.
     */
    protected VWWorkflowRuntimeId( String serviceName, int region, Date regionTimeStamp, int workClassId, int workClassRevision, String id, int wsId, int wsdlVersion )
    {
        m_serviceName = serviceName;
        m_region = region;
        m_timeStamp = regionTimeStamp;
        m_wcId = workClassId;
        m_wcRevision = workClassRevision;
        m_id = id;
        m_wsId = wsId;
        m_WSDLVersion = wsdlVersion;
    }
    
    /**
     * Obtains the service name.
     *
     * @return The service name.
     */
    public String getServiceName()
    {
        return m_serviceName;
    }
    
    /**
     * Returns the isolated region number.
     * 
     * @return The isolated region number.
     */
    public int getIsolatedRegion()
    {
        return m_region;
    }

    /**
     * Returns the time stamp of the isolated region.
     * 
     * @return The isolated region time stamp.
     */
    public Date getRegionTimeStamp()
    {
        return m_timeStamp;
    }

    /**
     * Returns the associated Workflow instance's work class.
     * 
     * @return The Workflow's work class number.
     */
    public int getWorkClassId()
    {
        return m_wcId;
    }
    
    /**
     * Returns the associated Workflow instance's workspace.
     * 
     * @return The Workflow's workspace id.
     */
    public int getWorkSpaceId()
    {
        return m_wsId;
    }
    
    /**
     * Returns the associated Workflow instance's work class revision.
     * 
     * @return The Workflow's work class revision.
     */
    public int getWorkClassRevision()
    {
        return m_wcRevision;
    }
    
    /**
     * Returns the id of the workflow.
     *
     * @return The id of the workflow.
     */
    @Override
    public String toString()
    {
        // Returns the workflow id alone, so two ids from different regions or services can print
        // identically.
        return m_id;
    }
    
    /** Obtains the Web Service WSDL format version.
     * 
     *@return The Web Service WSDL format version.
     */
    public int getWSDLVersion()
    {
    	return m_WSDLVersion;
    }
    
	/**
	 * Appends a single self-closing WFRuntimeId element. String attributes go through
	 * VWXMLHandler.toXMLString, while numbers are appended directly.
	 */
	public void toXML(StringBuffer theBuffer) throws VWException
	{
		final String ATTRIB_INDENT = "\t\t";
		// A new SimpleDateFormat is created per call, so no formatter instance is shared between
		// threads.
		SimpleDateFormat dateFormatter = new SimpleDateFormat( DATE_FORMAT );
		
		// The null check runs before anything is appended, so a rejected call writes nothing.
		if( null == theBuffer )
			throw new VWException("vw.api.VWWorkflowRuntimeIdNullBuffer", "buffer parameter cannot be null.");
		
		theBuffer.append("\t<WFRuntimeId\n")
				.append(ATTRIB_INDENT)
				.append("ServiceName=\"")
				.append(VWXMLHandler.toXMLString(m_serviceName))
				.append("\"\n")
				.append(ATTRIB_INDENT)
				.append("IsolatedRegion=\"")
				.append(m_region)
				.append("\"\n");

		
		// When there is no region time stamp, null is passed to toXMLString for the IRTimeStamp
		// attribute.
		String timeStamp = ( m_timeStamp != null )
						   ? dateFormatter.format( m_timeStamp )
						   : null;

		theBuffer.append(ATTRIB_INDENT)
				.append("IRTimeStamp=\"")
				.append(VWXMLHandler.toXMLString(timeStamp))
				.append("\"\n")
				.append(ATTRIB_INDENT)
				.append("WorkClassId=\"")
				.append(m_wcId)
				.append("\"\n")
				.append(ATTRIB_INDENT)
				.append("WCRevision=\"")
				.append(m_wcRevision)
				.append("\"\n")
				.append(ATTRIB_INDENT)
				.append("Id=\"")
				.append(VWXMLHandler.toXMLString(m_id))
				.append("\"\n")
				.append(ATTRIB_INDENT)
				.append("WorkSpaceId=\"")
				.append(m_wsId)
				.append("\"\n")
				.append(ATTRIB_INDENT)
				.append("WSDLVersion=\"")
				.append(m_WSDLVersion)
				.append("\"/>\n");
	}
}
