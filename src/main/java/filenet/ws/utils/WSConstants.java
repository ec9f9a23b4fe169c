/*
 * Builds one settings object for each supported WSDL version and keeps them in a static registry.
 * Each object derives its fault QNames, generic namespace and two XML Schema texts from a
 * version-specific namespace prefix. The static block creates the four instances when the class
 * loads. Each constructor stores the version, prefix and validation flag, then calls init, which
 * runs initPrefix, initReplyHeader and initPredefinedSchema in that order because both schema
 * builders read P8BPM_NS_GENERIC. Callers fetch an instance by version number, falling back to the
 * default, or by finding a prefix inside a namespace string. Static helpers also URL-encode and
 * URL-decode strings and test whether a host name resolves to a loopback address.
 */
package filenet.ws.utils;

import java.net.InetAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.xml.namespace.QName;

public class WSConstants
{
	public static final String DEFAULT_ENCODING = "UTF-8";
	/**
	 * Version codes are spaced ten apart and ordered by release, so initPrefix can compare them
	 * with >= rather than testing each value.
	 */
	public static final int WSDL_30 = 0;
	public static final int WSDL_30PATCH = 10;
	public static final int WSDL_31 	= 20;
	public static final int WSDL_40 	= 30;
	/**
	 * Three-state flag: unknown, no or yes.
	 */
	public static final int RM_SUPPORT_UNKNOWN	= -1;
	public static final int RM_SUPPORT_NO  		= 0;
	public static final int RM_SUPPORT_YES		= 1;
	
	/**
	 * This initializer and the derived fields below run before the constructor body, so they first
	 * hold values built from this default prefix; initPrefix rebuilds all of them once the
	 * constructor has stored the real prefix.
	 */
	public String P8BPM_NS_PREFIX = "http://www.fentanix.com/ns/fnpe/2006/06/po/";
	
	/* Namespace used in fault elements */
	public String P8BPM_NS_FAULT = P8BPM_NS_PREFIX + "faults";
	public String P8BPM_NS_GENERIC = P8BPM_NS_PREFIX + "schema/fn/basic";
	public String P8BPM_NS_WSDL_PREFIX = P8BPM_NS_PREFIX + "wsdl";
	public String P8BPM_NS_SCHEMA_PREFIX = P8BPM_NS_PREFIX + "schema";
	public static final String P8BPM_SOAP_ACTION_URI_DELIM = "!";	
	public QName FAULT_INVALID_INVOCATION = new QName(P8BPM_NS_FAULT, "InvalidInvocation");
	public QName FAULT_INVALID_CREDENTIALS = new QName(P8BPM_NS_FAULT, "InvalidCredentials");
	public QName FAULT_INVALID_PARAMETERS = new QName(P8BPM_NS_FAULT, "InvalidParameters");
	public QName FAULT_MISSING_SOAP_ACTION = new QName(P8BPM_NS_FAULT, "MissingSoapAction");
	public QName FAULT_IGNORE_FOR_SYNCHRONOUS = new QName(P8BPM_NS_FAULT, "IgnoreForSynchronous");
	public QName FAULT_SYNC_OP_TIMED_OUT = new QName(P8BPM_NS_FAULT, "SynchronousOperationTimedOut");
	public QName FAULT_FORWARD_TIMED_OUT = new QName(P8BPM_NS_FAULT, "ForwardTimedOut");
	public QName FAULT_SYNC_ORPHANED_OBJECT = new QName(P8BPM_NS_FAULT, "SynchronousOperationOrphaned");

	/* Security related headers */
	public static final QName QNAME_WSSE_SECURITY			= new QName("http://schemas.xmlsoap.org/ws/2002/12/secext", "Security");
	public static final QName QNAME_WSSE_USERNAME_TOKEN	= new QName("http://schemas.xmlsoap.org/ws/2002/12/secext", "UsernameToken");
	public static final QName QNAME_WSSE_USERNAME			= new QName("http://schemas.xmlsoap.org/ws/2002/12/secext", "Username");
	public static final QName QNAME_WSSE_PASSWORD			= new QName("http://schemas.xmlsoap.org/ws/2002/12/secext", "Password");

	public static final QName QNAME_WSSE_200401_SECURITY 		= new QName("http://www.docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Security");
	public static final QName QNAME_WSSE_200401_USERNAME_TOKEN	= new QName("http://www.docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "UsernameToken");
	public static final QName QNAME_WSSE_200401_USERNAME		= new QName("http://www.docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Username");
	public static final QName QNAME_WSSE_200401_PASSWORD		= new QName("http://www.docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Password");

	/* Security headers in the docs.oasis-open.org namespace */
	public static final QName QNAME_WSSE2_200401_SECURITY			= new QName("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Security");
	public static final QName QNAME_WSSE2_200401_USERNAME_TOKEN		= new QName("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "UsernameToken");
	public static final QName QNAME_WSSE2_200401_USERNAME			= new QName("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Username");
	public static final QName QNAME_WSSE2_200401_PASSWORD			= new QName("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd", "Password");

    /* WS-A and other header elements. ReplyHeader is a custom header defined in the BPM namespace
    */
    public QName QNAME_REPLYHEADER = new QName(P8BPM_NS_GENERIC, "ReplyHeader");

    /**
     * Stays null until initReplyHeader runs from init.
     */
    public String P8BPM_SCHEMA_REPLYHEADER = null;

	public static final String WS_CLWO_API_VERSION		= "P8-3.0-1";
	public static final int    WS_CLWS_API_NTOCREATE	= 92626;
	public static final String WS_CLWO_API_WFIDPREFIX	= "~1";
	public static final String SOAPBODY_PLACEHOLDER				 = "placeholder";
	public static final String SOAPBODY_PLACEHOLDER_PREFIX		 = "fnpo";

	/**
	 * Raw Hashtable keyed by Integer version code, holding one instance per code. It is filled
	 * once by the static block and read by the static lookups.
	 */
	private static Hashtable s_wsConstants = new Hashtable();
	/**
	 * Declared before the static block, so it already equals WSDL_40 when the block builds the
	 * registered instances.
	 */
	private static int s_defaultWSDLVersion = WSDL_40;
	/**
	 * Starts at the default, but every constructor overwrites it before init reads it.
	 */
	private int m_wsdlVersion = s_defaultWSDLVersion;
	private boolean m_bValidateUsingSchema = true;

	/**
	 * The first two versions pass false to turn off schema validation of SOAP messages; the other
	 * two use the two-argument constructor, which passes true.
	 */
	static 
	{
		// false: do not validate soap messages using schema
		s_wsConstants.put(new Integer(WSDL_30), 
			new WSConstants(WSDL_30, "http://www.fentanix.com/ns/fnpe/2004/06/po/", false)); 
		s_wsConstants.put(new Integer(WSDL_30PATCH), 
			new WSConstants(WSDL_30PATCH, "http://www.fentanix.com/ns/fnpe/2004/08/po/", false));
		s_wsConstants.put(new Integer(WSDL_31), 
			new WSConstants(WSDL_31, "http://www.fentanix.com/ns/fnpe/2004/12/po/"));
		s_wsConstants.put(new Integer(WSDL_40), 
			new WSConstants(WSDL_40, "http://www.fentanix.com/ns/fnpe/2006/06/po/"));
	}

	/**
	 * The order matters: initPrefix must set P8BPM_NS_GENERIC first, or both schema texts would
	 * carry a target namespace built from the default prefix.
	 */
	private void init() {
		initPrefix();
		initReplyHeader();
		initPredefinedSchema();
	}

	/**
	 * Recomputes every value that depends on P8BPM_NS_PREFIX, because the field initializers
	 * already ran with the default prefix. For example, with WSDL_31 the generic namespace becomes
	 * the prefix plus "schema/basic", while WSDL_40 gets the prefix plus "schema/fn/basic".
	 */
	void initPrefix() {
        // Namespace used in fault elements
        P8BPM_NS_FAULT = P8BPM_NS_PREFIX + "faults";
        if (m_wsdlVersion >= WSConstants.WSDL_40) {
        	P8BPM_NS_GENERIC = P8BPM_NS_PREFIX + "schema/fn/basic";
        } else {
        	P8BPM_NS_GENERIC = P8BPM_NS_PREFIX + "schema/basic";
        }
        P8BPM_NS_WSDL_PREFIX = P8BPM_NS_PREFIX + "wsdl";
		P8BPM_NS_SCHEMA_PREFIX = P8BPM_NS_PREFIX + "schema";

		FAULT_INVALID_INVOCATION = new QName(P8BPM_NS_FAULT, "InvalidInvocation");
		FAULT_INVALID_CREDENTIALS = new QName(P8BPM_NS_FAULT, "InvalidCredentials");
		FAULT_INVALID_PARAMETERS = new QName(P8BPM_NS_FAULT, "InvalidParameters");
		FAULT_MISSING_SOAP_ACTION = new QName(P8BPM_NS_FAULT, "MissingSoapAction");
		FAULT_IGNORE_FOR_SYNCHRONOUS = new QName(P8BPM_NS_FAULT, "IgnoreForSynchronous");
		FAULT_SYNC_OP_TIMED_OUT = new QName(P8BPM_NS_FAULT, "SynchronousOperationTimedOut");
		FAULT_FORWARD_TIMED_OUT = new QName(P8BPM_NS_FAULT, "ForwardTimedOut");
		FAULT_SYNC_ORPHANED_OBJECT = new QName(P8BPM_NS_FAULT, "SynchronousOperationOrphaned");
		// Rebuilt here because its initializer used the generic namespace of the default prefix.
		QNAME_REPLYHEADER = new QName(P8BPM_NS_GENERIC, "ReplyHeader");
	}

    /**
     * Builds the schema for the ReplyHeader element as text. The element holds an optional
     * WS-Addressing MessageID and ReplyTo, and its target namespace is this version's generic
     * namespace.
     */
    void initReplyHeader() {
        // Closes an attribute value and ends the line, so each attribute sits on its own line.
        String endQuote = "\"\n";

        StringBuffer buf = new StringBuffer();
        buf.append("<xsd:schema elementFormDefault=\"qualified\"");
        buf.append("    targetNamespace=\"").append(P8BPM_NS_GENERIC).append(endQuote);
        buf.append("    xmlns:tns=\"").append(P8BPM_NS_GENERIC).append(endQuote);
        buf.append("    xmlns:wsa=\"").append("http://schemas.xmlsoap.org/ws/2003/03/addressing").append(endQuote);
        buf.append("    xmlns:xsd=\"").append("http://www.w3.org/2001/XMLSchema").append(endQuote);
        buf.append(">\n");

        buf.append("\t<xsd:import namespace=\"").append("http://schemas.xmlsoap.org/ws/2003/03/addressing").append(endQuote);
        // The schema location is the same URI as the imported namespace; the appended "/>" closes
        // the import element.
        buf.append("\t    schemaLocation=\"").append("http://schemas.xmlsoap.org/ws/2003/03/addressing").append(endQuote).append("/>\n");

        buf.append("    <xsd:element name=\"ReplyHeader\">\n");
        buf.append("        <xsd:annotation>");
        buf.append("            <xsd:documentation>Defines the header info for reply</xsd:documentation>");
        buf.append("        </xsd:annotation>\n");
        buf.append("        <xsd:complexType>\n");
        buf.append("            <xsd:sequence>\n");
        buf.append("                <xsd:element maxOccurs=\"1\" minOccurs=\"0\" ref=\"wsa:MessageID\"/>\n");
        buf.append("                <xsd:element maxOccurs=\"1\" minOccurs=\"0\" ref=\"wsa:ReplyTo\"/>\n");
        buf.append("            </xsd:sequence>\n");
        buf.append("        </xsd:complexType>\n");
        buf.append("    </xsd:element>\n");
        buf.append("</xsd:schema>\n");

        P8BPM_SCHEMA_REPLYHEADER = buf.toString();
    }

	/**
	 * Stays null until initPredefinedSchema runs from init.
	 */
	public String P8BPM_PREDEFINED_SCHEMA = null;

	/**
	 * Item element names used inside the array types of the predefined schema. WSDL_30 replaces
	 * all of them with "Value".
	 */
	private String m_iVal = "iVal";
	private String m_sVal = "sVal";
	private String m_bVal = "bVal";
	private String m_dVal = "dVal";
	private String m_fVal = "fVal";
	private String m_tVal = "tVal";
	private String m_xVal = "xVal";
	private String m_attRVal = "attRVal";
	private String m_attVal = "attVal";

	/**
	 * Builds the schema text for the shared array and element types. Each array type is an
	 * unbounded, nillable sequence of one item element. For example, under WSDL_31 a stringArray
	 * holds sVal items of xsd:string, while under WSDL_30 the same items are named Value.
	 */
	private void initPredefinedSchema()
	{
		// Only the exact WSDL_30 code takes this branch; WSDL_30PATCH and later keep the
		// type-specific names.
		if (m_wsdlVersion == WSDL_30) {
			m_iVal = "Value";
			m_sVal = "Value";
			m_bVal = "Value";
			m_dVal = "Value";
			m_fVal = "Value";
			m_tVal = "Value";
			m_xVal = "Value";
			m_attRVal = "Value";
			m_attVal = "Value";
		}
		
        String endQuote = "\"\n";

        StringBuffer buf = new StringBuffer();
        buf.append("<xsd:schema elementFormDefault=\"qualified\"");
        buf.append("    targetNamespace=\"").append(P8BPM_NS_GENERIC).append(endQuote);
        buf.append("    xmlns:tns=\"").append(P8BPM_NS_GENERIC).append(endQuote);
        buf.append("    xmlns:xsd=\"").append("http://www.w3.org/2001/XMLSchema").append(endQuote);
        buf.append(">\n");

		buf.append("    <xsd:complexType name=\"stringArray\">\n");
		buf.append("        <xsd:sequence>\n");
		buf.append("            <xsd:element maxOccurs=\"unbounded\" minOccurs=\"0\"\n");
		buf.append("                name=\"");
		buf.append(m_sVal);
        buf.append("\" nillable=\"true\" type=\"xsd:string\"/>\n");
		buf.append("        </xsd:sequence>\n");
		buf.append("    </xsd:complexType>\n");
		buf.append("    <xsd:element name=\"stringElement\" type=\"xsd:string\"/>\n");
		buf.append("    <xsd:complexType name=\"integerArray\">\n");
		buf.append("        <xsd:sequence>\n");
		buf.append("            <xsd:element maxOccurs=\"unbounded\" minOccurs=\"0\"\n");
		buf.append("                name=\"");
		buf.append(m_iVal);
        buf.append("\" nillable=\"true\" type=\"xsd:int\"/>\n");
        buf.append("        </xsd:sequence>\n");
        buf.append("    </xsd:complexType>\n");
		buf.append("    <xsd:complexType name=\"booleanArray\">\n");
		buf.append("        <xsd:sequence>\n");
		buf.append("            <xsd:element maxOccurs=\"unbounded\" minOccurs=\"0\"\n");
		buf.append("                name=\"");
		buf.append(m_bVal);
        buf.append("\" nillable=\"true\" type=\"xsd:boolean\"/>\n");
		buf.append("        </xsd:sequence>\n");
		buf.append("    </xsd:complexType>\n");
		buf.append("    <xsd:complexType name=\"doubleArray\">\n");
		buf.append("        <xsd:sequence>\n");
		buf.append("            <xsd:element maxOccurs=\"unbounded\" minOccurs=\"0\"\n");
		buf.append("                name=\"");
		buf.append(m_dVal);
        buf.append("\" nillable=\"true\" type=\"xsd:double\"/>\n");
		buf.append("        </xsd:sequence>\n");
		buf.append("    </xsd:complexType>\n");
		buf.append("    <xsd:complexType name=\"floatArray\">\n");
		buf.append("        <xsd:sequence>\n");
		buf.append("            <xsd:element maxOccurs=\"unbounded\" minOccurs=\"0\"\n");
		buf.append("                name=\"");
		buf.append(m_fVal);
        buf.append("\" nillable=\"true\" type=\"xsd:float\"/>\n");
		buf.append("        </xsd:sequence>\n");
		buf.append("    </xsd:complexType>\n");
		buf.append("    <xsd:complexType name=\"dateTimeArray\">\n");
		buf.append("        <xsd:sequence>\n");
		buf.append("            <xsd:element maxOccurs=\"unbounded\" minOccurs=\"0\"\n");
		buf.append("                name=\"");
		buf.append(m_tVal);
        buf.append("\" nillable=\"true\" type=\"xsd:dateTime\"/>\n");
		buf.append("        </xsd:sequence>\n");
		buf.append("    </xsd:complexType>\n");
		buf.append("    <xsd:complexType name=\"xmlStringArray\">\n");
		buf.append("        <xsd:sequence>\n");
		buf.append("            <xsd:element maxOccurs=\"unbounded\" minOccurs=\"0\"\n");
		buf.append("                name=\"");
		buf.append(m_xVal);
        buf.append("\" nillable=\"true\" type=\"xsd:string\"/>\n");
		buf.append("        </xsd:sequence>\n");
		buf.append("    </xsd:complexType>\n");
		buf.append("    <xsd:element name=\"xmlStringElement\" type=\"xsd:string\"/>\n");
		buf.append("    <xsd:complexType name=\"attachmentRefArray\">\n");
		buf.append("        <xsd:sequence>\n");
		buf.append("            <xsd:element maxOccurs=\"unbounded\" minOccurs=\"0\"\n");
		buf.append("                name=\"");
		buf.append(m_attRVal);
        buf.append("\" nillable=\"true\" type=\"xsd:string\"/>\n");
		buf.append("        </xsd:sequence>\n");
		buf.append("    </xsd:complexType>\n");
		buf.append("    <xsd:element name=\"attachmentRefElement\" type=\"xsd:string\"/>\n");
		buf.append("    <xsd:complexType name=\"attachmentArray\">\n");
		buf.append("        <xsd:sequence>\n");
		buf.append("            <xsd:element maxOccurs=\"unbounded\" minOccurs=\"0\"\n");
		buf.append("                name=\"");
		buf.append(m_attVal);
        // Attachment items carry base64Binary content, while attachment references are plain
        // strings.
        buf.append("\" nillable=\"true\" type=\"xsd:base64Binary\"/>\n");
		buf.append("        </xsd:sequence>\n");
		buf.append("    </xsd:complexType>\n");

        buf.append("</xsd:schema>\n");

        P8BPM_PREDEFINED_SCHEMA = buf.toString();
	}

	/**
	 * The prefix must be set before init, because init derives every namespace and QName from it.
	 */
	public WSConstants(int version, String namespace, boolean bValidateUsingSchema)
	{
		P8BPM_NS_PREFIX = namespace;
		m_wsdlVersion	= version;
		m_bValidateUsingSchema = bValidateUsingSchema;
		init();
	}

	public WSConstants(int version, String namespace)
	{
		this(version, namespace, true);
	}
    
	/**
	 * A version code with no entry returns the instance for the default version instead of null.
	 */
	public static WSConstants getWSConstants(int wsdlVersion)
	{
		if (s_wsConstants != null)
		{
			Object obj = s_wsConstants.get(new Integer(wsdlVersion));
			if (obj instanceof WSConstants)
				return (WSConstants)obj;
		}

		return getDefaultWSConstants();
	}	
	
	public static WSConstants getDefaultWSConstants()
	{
		return getWSConstants(s_defaultWSDLVersion);
	}
	
	public static int getDefaultWSDLVersion()
	{
		return s_defaultWSDLVersion;
	}
	
	public int getWSDLVersion()
	{
		return m_wsdlVersion;
	}
	
	public boolean getValidateUsingSchema() 
	{
		return m_bValidateUsingSchema;
	}
	
	@SuppressWarnings("unused")
	private void setValidateUsingSchema(boolean bValidate) 
	{
		m_bValidateUsingSchema = bValidate;
	}

    
    
	/**
	 * Returns the first registered instance whose prefix occurs anywhere in the given string, so a
	 * full namespace such as a version prefix followed by "wsdl" maps back to that version. The
	 * four registered prefixes differ in their middle segments and none contains another, so at
	 * most one can match, whatever order the Hashtable enumerates. A null or empty argument, or a
	 * string that contains no prefix, gives null.
	 */
	public static WSConstants getWSConstant(String namespace)
	{
		if (namespace == null || namespace.length() == 0)
				return null;
	
		Enumeration enumerator = s_wsConstants.elements();
		Object obj = null;
		String aNamespace = null;
		if (enumerator != null)
		{
			while (enumerator.hasMoreElements())
			{
				obj = enumerator.nextElement();
				if (obj != null && obj instanceof WSConstants)
				{
					aNamespace = ((WSConstants)obj).P8BPM_NS_PREFIX;
					if (aNamespace != null 
							&& namespace.indexOf(aNamespace) != -1)
						return (WSConstants)obj;
				}
			}
			
		}		
	
		return null;
	}

	/**
	 * Copies the registry values into an array sized to the table. Their order follows Hashtable
	 * enumeration, not version order. Returns null when the registry is empty.
	 */
	public static WSConstants[] getAllWSConstants()
	{
		if (s_wsConstants != null && s_wsConstants.size() > 0)
		{
			WSConstants[] wsConstants = new WSConstants[s_wsConstants.size()];
			int i = 0;
			Enumeration enumerator = s_wsConstants.elements();
			Object obj = null;
			if (enumerator != null)
			{
				while (enumerator.hasMoreElements())
				{
					obj = enumerator.nextElement();
					if (obj != null && obj instanceof WSConstants)
						wsConstants[i++] = (WSConstants)obj;
				}
			}
			
			return wsConstants;
	
		}		
	
		return null;
	}
	/**
	 * get version control keyword values
	 */
	public static String _get_FILE_DATE()
	{
		return "$Date:   10 Dec 2008 10:41:16  $";
	}
	
	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   devuser  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.37  $";
	}
    
    /**
     * Applies form-style URL encoding, so "a b&c" becomes "a+b%26c". If encoding throws, for
     * example on a null argument, the input comes back unchanged.
     */
    public static String UTF8Encode(String sNotEncoded)
    {
        try
        {
            return URLEncoder.encode(sNotEncoded, "UTF-8");
        }
        catch (Exception e)
        {
            // fall back to the unencoded value
        }
        
        return sNotEncoded;
    }
    
    /**
     * Reverses UTF8Encode, so "a+b%26c" becomes "a b&c". Malformed input such as "%zz" makes the
     * decoder throw, and the caught exception leaves the input returned unchanged.
     */
    public static String UTF8Decode(String sEncoded)
    {
        try
        {
            return URLDecoder.decode(sEncoded, "UTF-8");
        }
        catch (Exception e)
        {
            // fall back to the undecoded value
        }
        
        return sEncoded;
    }
    public static boolean isLoopbackAddress(String host)
    {
        try
        {
            InetAddress addr = InetAddress.getByName(host);
            return addr.isLoopbackAddress();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            return false;
        }
    }
}
