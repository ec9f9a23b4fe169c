package filenet.ws.listener.utils;

import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.logging.Logger;
import filenet.ws.api.WSDefinition;
import filenet.ws.api.WSPort;
import filenet.ws.api.WSService;
import filenet.ws.utils.WSConstants;
import filenet.ws.utils.WSWorkflowWSDLGenerator;

import java.io.InputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.wsdl.extensions.soap.SOAPAddress;

import org.apache.axis.utils.XMLUtils;
import org.w3c.dom.Document;

public class WSDLManager
{
	
	protected final static Logger logger = Logger.getLogger("filenet.ws.listener.wsdl");
	protected final static String m_className = "WSDLManager";

	private static Hashtable gWSDLCache = new Hashtable();
	private static Hashtable gWFCache = new Hashtable();
	private static Hashtable gWSDLStringCache = new Hashtable();
	private static Hashtable gWFStringCache = new Hashtable();
	private static long gCaches_TimeStamp = 0;
	private static Object internalGetWorkClassWSDLorWF(
		String workClassName,
		int workSpaceId,
		WSListenerProperties wsListenerProperties,
		boolean wantWF,	//want just WF back, not WSDL
		VWSession vwSession,
		VWWorkflowDefinition def,
		String cpName,
		String key) throws java.lang.Throwable
	{
		String m_method = null;
		if (wantWF)
			m_method = "internalGetWorkClassWSDLor(WF):" + key;
		else
			m_method = "internalGetWorkClass(WSDL)orWF:" + key;

		try {
			logger.entering(m_className, m_method);
			
			// get the timeout
			long m_cacheTimeout = 4;//default is 4 hours
			
			try{
               String timeout = wsListenerProperties.getProperty("filenet.ws.listener.cache.timeout");
               m_cacheTimeout = Long.parseLong(timeout);
			}catch (Exception e){
			/*Ignore */
			}
			
			m_cacheTimeout = m_cacheTimeout * 60 * 60 * 1000;
			
			if (gWFCache.size() != 0 && m_cacheTimeout > 0)
			{
				long curTime = new Date().getTime();
				if (m_cacheTimeout <= (curTime-gCaches_TimeStamp))
					ClearCaches();
			}
			
			if (gWFCache.size() == 0)
				gCaches_TimeStamp = new Date().getTime();
			
			
			//Look in the cache
			Object wsdlInfo = null;
			if (wantWF){
				synchronized(gWFCache) {
				wsdlInfo = gWFCache.get(key);
				}
			}
			else{
				synchronized(gWSDLCache) {
				wsdlInfo = gWSDLCache.get(key);
				}
			}
			
			if (wsdlInfo == null)
			{
				// now get it if it isn't in the cache
				if (logger.isFinest()) {
					logger.finest(m_className,
									m_method,
									"get Workflow Definition");
				}
				
				// if not supplied to us, go get it
				if (vwSession == null)
					vwSession = wsListenerProperties.getVWSession(cpName);
					
				if (def == null)
					def = vwSession.fetchWorkflowDefinition(workSpaceId, workClassName, false);
				
				synchronized(gWFCache) {
				gWFCache.put(key, def);
				}
	
				if (wantWF)
				{
					wsdlInfo = def;
				}
				else
				{
					//Calculate the Soap Address used
					String soapAddress =
						wsListenerProperties.getProperty("listener.base.url") +
	
						(	cpName == null ||
							cpName.length() == 0
						?	""
						:	""+WSConstants.UTF8Encode(cpName) + "/") +
	
						""+WSConstants.UTF8Encode(workClassName);
	
					if (!def.getVersionAgnostic())
						soapAddress += "/" + Integer.toString(workSpaceId);
						
					if (logger.isFinest()) {
						logger.finest(
							m_className,
							m_method,
							"soapAddress=" + soapAddress);
					}
					// now generate the WSDL
					WSWorkflowWSDLGenerator wsdlGen = null;
					try {
						wsdlGen = new WSWorkflowWSDLGenerator(
							vwSession,
							def,
							soapAddress);
	
						wsdlInfo = wsdlGen.getWSDefinition();
						
						synchronized(gWSDLCache) {
						gWSDLCache.put(key, wsdlInfo);
						}
	
					} finally {
						if (wsdlGen != null) {
							
							wsdlGen.releaseReferences();
							wsdlGen = null;
						}
					}
				}
			}
			
			return wsdlInfo;
		} catch (Throwable e) {
			logger.throwing(m_className, m_method, e);
			throw e;
		} finally {
			logger.exiting(m_className, m_method);
		}
	}

	
	/**
	 * Logic to Construct the WSDL String for a given workClassName in 
	 * the cpName configuration point. If Work Class Name belongs to the "Default"
	 * configuration point, then, cpName will be either null or "".
	 */
	public static Object getWorkClassWSDLorWF(
		String workClassName,
		int workSpaceId,
		WSListenerProperties wsListenerProperties,
		boolean wantWF,
		String cpName)//want just WF back, not WSDL
		throws java.lang.Throwable
	{
		// use the information to construct a key for searching the cache
		String key = constructKey(cpName, workClassName, workSpaceId);
		return internalGetWorkClassWSDLorWF(
			workClassName,
			workSpaceId,
			wsListenerProperties,
			wantWF,
			null,
			null,
			cpName,
			key);
	}

	private static String constructKey(
		String cpName,
		String workClassName,
		int workSpaceId)
	{
		// always the same pattern to key-in to the cache
		return cpName + "***" + workClassName + "/" + workSpaceId + "___";
	}
	
	/** 
	 * Returns the WSDL or the workflow definition XML for a work class.
	 */
	public static String genWorkClassWSDLorWF(
		String workClassName,
		int workSpaceId,
		WSListenerProperties wsListenerProperties,
		boolean wantWF,
		String cpName,
		VWSession vwSession) 
		throws java.lang.Throwable
	{ 
		String key = constructKey(cpName, workClassName, workSpaceId);
		
		String m_method = null;
		
		if (wantWF)
			m_method = "genWorkClassWSDLor(WF):" + key;
		else
			m_method = "genWorkClass(WSDL)orWF:" + key;
	
		try {
			logger.entering(m_className, m_method);
			Object obj = null;
			VWWorkflowDefinition def = null;
			
			// -1 workspaceid means always check and get the latest version.
			if(workSpaceId == -1){
				
				// get it if not supplied to us
				if (vwSession == null)
					vwSession = wsListenerProperties.getVWSession(cpName);
					
				def = vwSession.fetchWorkflowDefinition(workSpaceId, workClassName, false);
				workSpaceId = def.getRuntimeId().getWorkSpaceId();			
				key = constructKey(cpName, workClassName, workSpaceId);

			}	
			
			// get the object
			obj = internalGetWorkClassWSDLorWF(workClassName,workSpaceId,
			wsListenerProperties,wantWF,vwSession,def,cpName,key);
			
			if (obj == null)
				throw new Exception("Unavailable information.");
        
			String res = null;
            
			if (wantWF){
				
				res = (String)gWFStringCache.get(obj);
							
	            if(res == null){
					
					VWWorkflowDefinition wfObj = (VWWorkflowDefinition)obj;
					
					//Convert WF Obj to String
					StringBuffer buf = new StringBuffer();
					
					wfObj.toXML( buf );
					
					res = buf.toString();
					
					gWFStringCache.put(obj, res);
					
				}			
			}
	
			else{
				
				// Necessary cast
				res = (String)gWSDLStringCache.get(obj);
	
				// If null implies this is the first time that the String representation is required
				if(res == null){
					
					//Necessary cast 
					WSDefinition wsdlObj = (WSDefinition)obj;
				
					// Serialize and store as a raw string
					res = wsdlObj.writeToString();
					gWSDLStringCache.put(obj, res);
				}
			}
			
			return res;
			
		} catch (Throwable e) {
			logger.throwing(m_className, m_method, e);
			throw e;
		} finally {
			logger.exiting(m_className, m_method);
		}	

	}
	
	public static String genUddiV2WSDL(String soapAddressURL)
		throws java.lang.Throwable
	{
		String m_method = soapAddressURL + "";
	
		try {
			logger.entering(m_className, m_method);

			WSDefinition def = null;
			String res = null;
			
			String key = "filenet/ws/listener/utils/inquire_v2.wsdl";
			
			// Look for the WSDefinition in the WSDL cache using the key defined above
			Object wsdlInfo = (WSDefinition)gWSDLCache.get(key);
			
			if (wsdlInfo != null && wsdlInfo instanceof WSDefinition)
				def = (WSDefinition)wsdlInfo;

			else {
				
				def = getWSDL("filenet/ws/listener/utils/inquire_v2.wsdl"); // Load WSDefinition from file
						
				if(def != null){
					WSService service = def.getService("InquireService");
					// Used for initializing the SOAP address
					WSPort port = null;
					if (service!=null) {
						port = service.getPort("Inquire");
						if (port != null){
						SOAPAddress soapAddress = port.getSoapAddress();
						//Set the SOAP address to the passed URL
						soapAddress.setLocationURI(soapAddressURL);			
						}	
					}
					// Store WSDL in our WSDL Cache for future use
					gWSDLCache.put(key, def);
				}
				else if (logger.isFinest()) {
					logger.finest(m_className,
											m_method,
											"Failed to load uddi wsdl - filenet/ws/listener/utils/inquire_v2.wsdl");
				}
			}
			
			// Convert the WSDefinition to string for returning to the client
			if(def != null)
				res = def.writeToString();
				

			return res;
			
		} catch (Throwable e) {
			logger.throwing(m_className, m_method, e);
			throw e;
		} finally {
			logger.exiting(m_className, m_method);
		}
	}

	/**
	 * This method is used to load a WSDL definition from the specified WSDL resource.
	 */	
	private static WSDefinition getWSDL(String wsdlString) throws Throwable{
		
		String m_method = wsdlString + "";
		logger.entering(m_className, m_method);
		InputStream inStream = null;
		WSDefinition wsdlDef = null;
		try {

			inStream = new WSDLManager().getClass().getClassLoader().getResourceAsStream(wsdlString);
			int size = inStream.available();
			if (size > 0) {
				Document wsdlDoc = XMLUtils.newDocument(inStream);
				wsdlDef= new WSDefinition(wsdlDoc);
			}
		}
		finally {
			if (inStream != null) {
				try { inStream.close(); } catch (Exception e) { /* Ignore */	}
			}
			logger.exiting(m_className, m_method);
		}
		return wsdlDef;
	}
	
	/**
	 * Clears all WSDL and workflow caches, including their string forms.
	 */
	public static void ClearCaches()
	{
		String m_method = "ClearCaches";
		
		//Clear WSDL Cache
		synchronized(gWSDLCache) {
		
			Enumeration e = gWSDLCache.keys();
			Object obj = null;
			while(e.hasMoreElements()){
			
				obj = gWSDLCache.remove(e.nextElement());
				
				if (obj != null && obj instanceof WSDefinition){
					((WSDefinition)obj).releaseReferences();
					obj = null;
				}
				
			}
			gWSDLCache.clear(); 
			if (logger.isFinest()) {
				logger.finest(m_className,
			                  "ClearCaches",
			                  "cleared WSDL Cache.");
			}
		}

		//Clear the WSDL String Cache
		synchronized(gWSDLStringCache) {

			Enumeration e = gWSDLStringCache.keys();
			while(e.hasMoreElements()){
				gWSDLStringCache.remove(e.nextElement()); 
			}
	
			gWSDLStringCache.clear(); 
			if (logger.isFinest()) {
				logger.finest(m_className,
							  "ClearCaches",
							  "cleared WSDL String Cache.");
			}
		}

		//Clear WF Cache
		synchronized(gWFCache) {
	
			Enumeration e = gWFCache.keys();
			while(e.hasMoreElements()){
				gWFCache.remove(e.nextElement()); 
			}
	
			gWFCache.clear(); 
			if (logger.isFinest()) {
				logger.finest(m_className,
							  "ClearCaches",
							  "clear WF Cache.");
			}

		}
		
		//Clear WF String Cache
		synchronized(gWFStringCache) {
			
			Enumeration e = gWFStringCache.keys();
			while(e.hasMoreElements()){
				gWFStringCache.remove(e.nextElement()); 
			}
	
			gWFStringCache.clear(); 

			if (logger.isFinest()) {
				logger.finest(m_className,
							  "ClearCaches",
							  "cleared WF String Cache.");
			}

		}

	}
}
