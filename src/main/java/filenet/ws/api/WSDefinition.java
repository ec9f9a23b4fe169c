/*
 * Wraps one parsed WSDL document. The WSDL is loaded from a URL, a DOM Document, an InputSource, a
 * string or a WSDL4J Definition, and an Axis Emitter turns it into a SymbolTable. Private init()
 * then builds arrays of WSPortType, WSBinding and WSService wrappers from the Definition and,
 * recursively, every definition it imports. Messages, types, defined elements, element
 * declarations and members are wrapped lazily on first lookup and cached per instance, so repeated
 * lookups return the same wrapper object. Schema text for the document and for the files it
 * imports or includes is gathered into parallel arrays of target namespaces and schema strings.
 * Each public constructor runs the Emitter before init(), and releaseReferences empties this
 * state, after which most lookups return null.
 */
package filenet.ws.api;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.base.JVMSystemConstants;
import filenet.vw.base.logging.Logger;
import filenet.ws.api.wsrr.WSWSRRDefinition;
import filenet.ws.utils.WSConstants;
import filenet.ws.utils.WSWSDLRetriever;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Import;
import javax.wsdl.Message;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLWriter;
import javax.xml.namespace.QName;

import org.apache.axis.utils.XMLUtils;
import org.apache.axis.wsdl.gen.GeneratorFactory;
import org.apache.axis.wsdl.gen.Parser;
import org.apache.axis.wsdl.symbolTable.BaseTypeMapping;
import org.apache.axis.wsdl.symbolTable.BindingEntry;
import org.apache.axis.wsdl.symbolTable.DefinedElement;
import org.apache.axis.wsdl.symbolTable.Element;
import org.apache.axis.wsdl.symbolTable.ElementDecl;
import org.apache.axis.wsdl.symbolTable.MessageEntry;
import org.apache.axis.wsdl.symbolTable.SymbolTable;
import org.apache.axis.wsdl.symbolTable.Type;
import org.apache.axis.wsdl.symbolTable.TypeEntry;
import org.apache.axis.wsdl.toJava.Emitter;
import org.apache.xerces.dom.DeferredDocumentImpl;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Base class for supporting Web Services.
 * Wraps the javax.wsdl.Definition class.
 */

public class WSDefinition 
{
    protected static Logger logger = Logger.getLogger("filenet.ws.api");
    protected static final String m_className = "WSDefinition";
    protected static final String s_schemaNamespacePrefix = "type";
    private static final long WSDL_RETRIEVAL_TIMEOUT_DEFAULT = 180000; //3 minutes
    /**
     * Shared by every instance and set once by the static block below; each Emitter created here
     * receives it through setTimeout.
     */
    protected static long g_timeOut = WSDL_RETRIEVAL_TIMEOUT_DEFAULT;
    /**
     * Fallback prefix and namespace pair: getNamespacePrefix and getNamespace return it, and
     * record it in the two tables below, when the definition itself binds neither.
     */
    private static String XMLSchemaPrefix = "xml";
    private static String XMLSchemaNamespace = "http://www.w3.org/XML/1998/namespace";
    /**
     * Axis symbol table produced by the Emitter; getType, getDefinedElement and getMessage consult
     * it when no wrapper is cached yet.
     */
    public SymbolTable m_symTable = null;    
    protected VWSession m_vwSession = null;
    /**
     * Every init path must run this Emitter before private init() reads its factory and symbol
     * table.
     */
    private Emitter m_wsdlParser = null;
    private GeneratorFactory m_factory = null;
    private BaseTypeMapping m_baseTypeMapping = null;
    /**
     * Trimmed URL, including any appended ?wsdl. retrieveSchemas resolves relative schema
     * locations against it and skips schema gathering when it is null or blank, as it is after the
     * Document and InputSource constructors.
     */
    private String m_wsdlURI = null;
    /**
     * Fallback WSDL text: tryWSDLRef parses it as UTF-8 XML when loading from the URL fails,
     * unless it starts with cemp:.
     */
    private String m_wsdlRef = null;
    private Definition m_definition = null;    
    /**
     * getDocument rebuilds this DOM from m_definition with a WSDLWriter when it is null.
     */
    private Document m_doc = null;
    /**
     * The three wrapper arrays stay null, not empty, when the definition and its imports declare
     * nothing of that kind.
     */
    private WSPortType m_portTypes[] = null;
    private WSService m_services[] = null;
    private WSBinding m_bindings[] = null;
    /**
     * Lazily filled caches: each lookup that creates a wrapper appends it here so later lookups
     * for the same entity return the same object.
     */
    private Vector m_messages = new Vector();
    private Vector m_types = new Vector();
    private Vector m_definedElements = new Vector();
    private Vector m_elementDecls = new Vector();
    /**
     * Maps the object being wrapped to a Vector of WSMember wrappers, one per distinct parent
     * member, so the same object can be wrapped under several parents.
     */
    private Hashtable m_members = new Hashtable();
    /**
     * Set by initValidateUsingSchema during init; stays true until then.
     */
    private boolean m_bValidateUsingSchema = true;
    /**
     * In this class only the XML namespace fallback is ever put into these two tables, always into
     * both together, so they stay inverse maps.
     */
    private Hashtable m_nsToPrefix = new Hashtable();
    private Hashtable m_prefixToNs = new Hashtable();

    /**
     * Runs once at class load; when the property is unset g_timeOut keeps the default.
     */
    static
    {
    	// the WSDL retrieval timeout may be overridden by a system property
    	try
    	{
    		String s = JVMSystemConstants.GetPrivilegedSystemProperty("filenet.ws.wsdl.timeout");
    		if (s != null)
    			g_timeOut = Long.parseLong(s);
    	}
    	catch (Throwable t)
    	{
    		// A value Long.parseLong rejects, or any failure reading the property, falls back to
    		// the three-minute default instead of failing class loading.
    		g_timeOut = WSDL_RETRIEVAL_TIMEOUT_DEFAULT;
    	}
    }

    /**
     * Drops every reference this definition holds and releases each child wrapper in turn, so the
     * wrapper graph can be collected.
     */
    public void releaseReferences()
    {
    	// Each field is nulled before its contents are released, so anything reaching this
    	// definition while the release is running sees the field already gone and its lookup
    	// returns null.
    	try
    	{
    		m_symTable = null;
    		m_vwSession = null;
    		m_wsdlParser = null;
    		m_factory = null;
    		m_baseTypeMapping = null;
    		m_wsdlURI = null;
    		m_definition = null;
            if (m_portTypes != null) {
                WSPortType[] portTypes = m_portTypes;
                m_portTypes = null;
                WSPortType portType = null;
                for (int i = 0; i < portTypes.length; i++) {
                    if (portTypes[i] != null) {
                        portType = portTypes[i];
                        portTypes[i] = null;
                        portType.releaseReferences();
                    }//if (portTypes[i] != null)
                }//for (int i = 0; i < portTypes.length; i++)
                portTypes = null;
            }//if (m_portTypes != null)   
            if (m_services != null) {
                WSService[] services = m_services;
                m_services = null;
                WSService service = null;
                for (int i = 0; i < services.length; i++) {
                    if (services[i] != null) {
                        service = services[i];
                        services[i] = null;
                        service.releaseReferences();
                    }//if (services[i] != null)
                }//for (int i = 0; i < services.length; i++)
                services = null;
            }//if (m_services != null)
            if (m_bindings != null) {
                WSBinding[] bindings = m_bindings;
                m_bindings = null;
                WSBinding binding = null;
                for (int i = 0; i < bindings.length; i++) {
                    if (bindings[i] != null) {
                        binding = bindings[i];
                        bindings[i] = null;
                        binding.releaseReferences();
                    }//if (bindings[i] != null)
                }//for (int i = 0; i < bindings.length; i++)
                bindings = null;
            }//if (m_bindings != null)
            if (m_messages != null) {
                Vector messages = m_messages;
                m_messages = null;
                WSMessage message = null;
                // Removing from the end keeps the remaining indexes valid while the vector
                // shrinks.
                for (int i = messages.size()-1; i >= 0; i--) {
                    message = (WSMessage)messages.remove(i);
                    if (message != null)
                    {
                        message.releaseReferences();
                    }//if (message != null)
                }
                messages = null;
                message = null;
            }//if (m_messages != null)
            if (m_types != null) {
                Vector types = m_types;
                m_types = null;
                WSType type = null;
                for (int i = types.size()-1; i >= 0; i--) {
                	type = (WSType)types.remove(i);
                    if (type != null) {
                        type.releaseReferences();
                    }//if (type != null) 
                }
                types = null;
                type = null;
            }//if (m_types != null)
            if (m_definedElements != null) {
            	Vector definedElements = m_definedElements;
            	m_definedElements = null;
                WSDefinedElement element = null;
                for (int i = definedElements.size()-1; i >= 0;  i--) {
                    element = (WSDefinedElement)definedElements.get(i);
                    definedElements.remove(i);
                    if (element != null) {
                        element.releaseReferences();
                    }//if (element != null)
                }
                definedElements = null;
                element = null;
            }//if (m_definedElements != null)	
            if (m_elementDecls != null) {
            	Vector elementDecls = m_elementDecls;
            	m_elementDecls = null;
                WSElementDecl elementDecl = null;
                for (int i = elementDecls.size()-1; i >= 0; i--) {
                    elementDecl = (WSElementDecl)elementDecls.remove(i);
                    if (elementDecl != null) {
                        elementDecl.releaseReferences();
                    }//if (elementDecl != null)
                }
                elementDecls = null;
                elementDecl = null;
            }//if (m_elementDecls != null) 
            // Each table value is a Vector of members; every member is released, then each vector
            // and finally the table are emptied.
            if (m_members != null) {
            	Hashtable members = m_members;
            	m_members = null;
                Enumeration enumValues = members.elements();
                WSMember member = null;
                Object obj = null;
                Vector memberVector = null;
                while (enumValues.hasMoreElements()) {
                    obj = enumValues.nextElement();
                    if ((obj != null) && (obj instanceof Vector)) {
                        memberVector = (Vector)obj;
                        for (int i = memberVector.size()-1; i >= 0; i--) {
                            obj = memberVector.remove(i);
                            if ((obj != null) && (obj instanceof WSMember)) {
                                member = (WSMember)obj;
                                member.releaseReferences();
                                member = null;
                            }//if ((obj != null) && (obj instanceof WSMember))
                        }
                        memberVector.removeAllElements();
                        memberVector = null;
                    }//if ((obj != null) && (obj instanceof Vector))
                }//while (enumValues.hasMoreElements())
                enumValues = null;
                members.clear();
                members = null;
                member = null;
                enumValues = null;
            }//if (m_members != null)
            if (m_nsToPrefix != null) {
                m_nsToPrefix.clear();
                m_nsToPrefix = null;
            }//if (m_nsToPrefix != null)
            if (m_prefixToNs != null) {
                m_prefixToNs.clear();
                m_prefixToNs = null;
            }//if (m_prefixToNs != null)
    	}
    	catch (Exception ex)
    	{
            // An exception stops the release part-way; it is logged only at finest level and not
            // rethrown, so fields after the failing step keep their references.
            if (logger.isFinest())
            {
            	logger.throwing(m_className, "releaseReferences", ex);
            }
            return;
    	}
    }
    
    /** Construct this WSDefinition instance from a WSDL document
     *  described by the Document argument
     * @param doc
     * @throws WSDLException
     * @throws VWException
     * @throws Exception
     */
	protected void init(Document doc) throws WSDLException, VWException, Exception 
	{
		// Parses straight from the DOM with a null context. m_wsdlURI is not set on this path, so
		// retrieveSchemas returns early and getSchemas later yields null.
		if (doc != null) {
			m_wsdlParser = new Emitter();
			m_wsdlParser.setTimeout(g_timeOut);
			m_doc = doc;
			m_wsdlParser.run(null, doc );
			init();
		}
		else
			throw new VWException( "filenet.ws.api.nullWSDLDocument", 
									"null WSDL document" );
	}
	
    /** Construct this WSDefinition instance from a WSDL document
     *  described by the InputSource argument
     * @param inputSource
     * @throws WSDLException
     * @throws VWException
     * @throws Exception
     */
	protected void init( InputSource inputSource ) throws WSDLException, VWException, Exception
	{
		// XMLUtils first parses the InputSource into a DOM; the rest mirrors init(Document),
		// including leaving m_wsdlURI unset.
		Document doc = XMLUtils.newDocument(inputSource);
		if (doc != null) {
			m_wsdlParser = new Emitter();
			m_wsdlParser.setTimeout(g_timeOut);
			m_doc = doc;
			m_wsdlParser.run(null, doc);
			init();
		}
		else
			throw new VWException( "filenet.ws.api.nullWSDLDocument", 
									"null WSDL document" );
		
	}

    /** 
     * Method 'init'
     * 
     * 
     * Construct this WSDefinition instance from a WSDL document
     * described by the wsdlURL argument
     * 
     * @param wsdlURL
     * @throws Exception
     */
    protected void init( String wsdlURL, String wsdlRef ) throws Exception
    {
    	// Both strings are trimmed before use; either may be null.
    	if (wsdlURL != null)
    	{
    		//remove spaces
        	wsdlURL = wsdlURL.trim();
    	}
    	if (wsdlRef != null)
    	{
    		//remove spaces
    		wsdlRef = wsdlRef.trim();
    	}
        final String m_method = "init:" + wsdlURL;
        boolean isHTTPS = false;
        WSWSDLRetriever wsdlRetriever = null;
        // With a non-blank reference, ?wsdl is appended unless already present, so a URL ending in
        // /svc becomes one ending in /svc?wsdl; without a reference the URL is used as given.
        if (wsdlRef != null && wsdlRef.trim().length() > 0 && !wsdlURL.endsWith("?wsdl"))
        {
        	//append ?wsdl to end
        	wsdlURL += "?wsdl";
        }
        try 
        {
	        // Stored before loading so tryWSDLRef can read m_wsdlRef on any failure below.
	        m_wsdlURI = wsdlURL;
	        m_wsdlRef = wsdlRef;
	        if ( wsdlURL != null )
	        {
	        	try 
	        	{
					// Used only to read the protocol; a string that is not a URL throws
					// MalformedURLException and is loaded below as a plain URI or path.
					URL url = new URL(wsdlURL);
					String protocol = url.getProtocol();
					// Protocols beginning with https are fetched by WSWSDLRetriever first. The
					// string retrieve() returns replaces wsdlURL for parsing, and the finally
					// block treats it as a local file and deletes it.
					if (protocol != null && protocol.startsWith("https"))
					{
						isHTTPS = true;
						if (logger.isFinest()) 
						{
				            logger.finest(m_className, m_method,
						                  "Getting the https contents..");
				        }
						try
						{
							wsdlRetriever = new WSWSDLRetriever(wsdlURL);
							wsdlURL = wsdlRetriever.retrieve();
						}
						catch (Exception ex) {
							// If the HTTPS fetch fails the reference is tried instead. tryWSDLRef
							// runs init() itself on success, so this path returns without reaching
							// the init() call below, and the finally block still cleans up.
							tryWSDLRef(ex);
							return;
						}
					}
				} 
	        	catch (MalformedURLException e) 
				{
	        		//just a regular URI type
				} 
	            m_wsdlParser = new Emitter();
	            m_wsdlParser.setTimeout(g_timeOut);
	            if (logger.isFinest())
	            {
                    logger.finest(m_className, m_method, 
						              "Reading WSDL document from '" + wsdlURL + "'");
	            }
	            // Stays null if newDocument throws, which decides below whether the wrapped-array
	            // retry can happen.
	            String docURI = null;
	        	try
	        	{
					m_doc = XMLUtils.newDocument(wsdlURL);
		        	// The Emitter parses from the URI the DOM reports, or from the original string
		        	// when the DOM has none.
		        	docURI = m_doc.getDocumentURI();
		        	if ((docURI == null) 
		        			|| (docURI.trim().length() == 0))
		        		docURI = wsdlURL;
		        	m_wsdlParser.run(docURI);
	        	}
	        	catch (Exception e)
	        	{
	        		try 
	        		{
						// The first fallback for any load or parse failure is the stored
						// reference; when it works, init() has already run inside tryWSDLRef.
						tryWSDLRef(e);
						return;
					} 
	        		catch (Exception e1) 
					{
	        			// tryWSDLRef rethrows the original exception when no usable reference
	        			// exists, so an IOException from the first parse ends up here. If the
	        			// document itself was read, parsing is retried once on a fresh Emitter
	        			// with setWrapArrays(true); any other failure is logged and rethrown.
	        			if (e1 instanceof java.io.IOException && docURI != null)
	        			{
	        				m_wsdlParser = new Emitter();
	        		        m_wsdlParser.setTimeout(g_timeOut);
	        		        m_wsdlParser.setWrapArrays(true);
	        		        m_wsdlParser.run(docURI);
	        			}
	        			else
	        			{
	                    	logger.throwing(m_className, m_method, e1);
	    	        		throw e1;
	        			}
					}
	        	}
	            if (logger.isFinest())
	            {
                    logger.finest(m_className, m_method, 
						              "Finished parsing WSDL document from '" + wsdlURL + "'");
	            }
	        	// Reached after a successful first parse or the wrapped-array retry; both
	        	// tryWSDLRef outcomes return or throw before this.
	        	init();
	        }
	        else throw new VWException( "filenet.ws.api.nullWSDLURL", 
	        							"null WSDL URL" );
	    } 
        catch(Exception ex) 
        {
           // Every failure on this path is logged and rethrown unchanged.
           logger.throwing(m_className, m_method, ex);
           throw ex;
        }
        finally
        {
        	// Runs on success, on failure and on the early returns alike.
        	if (isHTTPS)
        	{
        		try
        		{
	        		if (wsdlRetriever != null)
	        			wsdlRetriever.cleanup();
                	// After a successful retrieve(), wsdlURL holds the returned local file name,
                	// which is deleted here. Errors in this cleanup are swallowed, so they never
                	// replace the load's own result or exception.
                	File deleteTempFile = new File(wsdlURL);
	                deleteTempFile.delete();
		            if (logger.isFinest())
		            {
	                    logger.finest(m_className, m_method, 
                                	 wsdlURL + " deleted.");
	                }
        		}
        		catch (Throwable t)
        		{
        			//ignore
        		}
        	}
        }    	
    }
    
    /**
     * Fallback loader: prints the failure to standard error, then, when a non-empty reference is
     * stored, parses the reference text itself as the WSDL and initialises from it.
     */
    private void tryWSDLRef(Exception e) throws Exception {
    	final String m_method = "tryWSDLRef";
    	System.err.println("Got error -- tryWSDLRef next");
    	e.printStackTrace(System.err);
    	if (m_wsdlRef != null && m_wsdlRef.length() > 0)
    	{
    		// A reference beginning with cemp: is not parsed here; the original exception is
    		// rethrown unchanged.
    		if (m_wsdlRef.startsWith("cemp:"))
    		{
        		throw e;
    		}
			// An Emitter left over from the failed attempt is reused; otherwise one is created
			// with the shared timeout.
			if (m_wsdlParser == null)
    		{
	            m_wsdlParser = new Emitter();
	            m_wsdlParser.setTimeout(g_timeOut);
    		}
			// The reference string is turned into UTF-8 bytes and parsed as the WSDL document,
			// then run with a null context as in init(Document).
			m_doc = XMLUtils.newDocument(new ByteArrayInputStream(m_wsdlRef.getBytes("UTF-8")));
			m_wsdlParser.run(null, m_doc);
        	init();
    	}
    	else
    	{
    		// With no reference the original exception propagates, logged only at finest level.
    		if (logger.isFinest())
           	{
                logger.throwing(m_className, m_method, e);
           	}
    		throw e;
    	}    	
    }
    
    public WSDefinition( Document doc ) throws WSDLException, VWException, Exception {
    	m_doc = doc;
    	init( doc );
    }
    
    /**
     * Constructor for WSDefinition. Construct a WSDefiniton from a
     * WSDL document stored in an instance of InputSource.
     * @param inputSource
     * @throws WSDLException
     * @throws VWException
     * @throws Exception
     */
    public WSDefinition( InputSource inputSource ) throws WSDLException, VWException, Exception {
    	init( inputSource );
    }
    
    /**
     * Constructor for WSDefinition. Construct a WSDefiniton from a
     * WSDL document stored at the given URL.
     * @param wsdlURL
     * @throws WSDLException
     * @throws VWException
     * @throws Exception
     */
    public WSDefinition( String wsdlURL ) throws WSDLException, VWException, Exception 
    {
        final String m_method = "Ctor";
        if (logger.isFinest())
        {
            logger.entering(m_className, m_method);
        }
        // WSWSDLRefs.fromString splits the single argument into the URI and optional reference
        // that init(String, String) takes.
        WSWSDLRefs r = WSWSDLRefs.fromString(wsdlURL);
        init(r.getWsdlURI(), r.getWsdlRef());
        if (logger.isFinest())
        {
            logger.exiting(m_className, m_method);
        }
    }
    
    /**
     * Leaves every field at its default; a subclass using it must call one of the init methods
     * before lookups return anything.
     */
    protected WSDefinition()
    {
    	;
    }
    
    /**
     * Construct a WSDefiniton from a Definition returned
     * from the Java WSDL4J javax.wsdl package.
     * 
     * @param definition
     * @throws Exception
     */
    public WSDefinition( Definition definition ) throws Exception 
    {
        // Serialises the WSDL4J Definition to a DOM and parses it again through the Emitter, so a
        // SymbolTable is built as for a loaded file.
        this(getDocument(definition));
    }
    
    /**
     * Construct a WSDefiniton from a WSDL document string
     * @param wsdl
     * @throws WSDLException
     * @throws VWException
     * @throws Exception
     */
    public static WSDefinition getWSDefinitionFromString(String wsdl) throws WSDLException, VWException, Exception
    {   
    	WSDefinition def = null;
    	if (wsdl != null)
    	{
    		// A leading XML declaration is cut off up to the first ?>, so for a string starting
    		// <?xml version="1.0"?><definitions parsing begins at <definitions.
    		if (wsdl.startsWith("<?xml"))
    		{
   			    int i = wsdl.indexOf("?>");
   		        wsdl = wsdl.substring(i+2);
    		}
   		    // The remaining text is read as characters through a StringReader, so no byte decoding
   		    // takes place.
   		    StringReader stringReader = new StringReader(wsdl);
	        InputSource inputSource = new InputSource(stringReader);
	        def = new WSDefinition(inputSource);
	   		return def;
    	}
	    else throw new VWException( "filenet.ws.api.nullWSDLURL", 
	    							"null WSDL URL" );
    }
    
    /**
     * Must follow a successful Emitter run. The base type mapping is set only when the Emitter has
     * a generator factory, so getBaseName returns null otherwise.
     */
    private void init() throws Exception
    {
        m_factory = m_wsdlParser.getFactory();
        if ( m_factory != null )
            m_baseTypeMapping = m_factory.getBaseTypeMapping();
        m_symTable = m_wsdlParser.getSymbolTable();
        m_definition = m_symTable.getDefinition();
        // Without a Definition no wrapper arrays or schemas are built. Port types, bindings and
        // services are each collected from this definition and its imports; schemas are gathered
        // last and only when m_wsdlURI is set.
        if (m_definition != null)
        {
        	initValidateUsingSchema();
        	initPortTypes();
        	initBindings();
        	initServices();
        	retrieveSchemas();
        }
    }

    /**
     * Get the underlying javax.wsdl.Definition
     * 
     * @return javax.wsdl.Definition
     */
    public Definition getDefinition() 
    {
        return m_definition;
    }
    
    /**
     * Get the WSDL URL used to initialize this WSDefinition from
     * 
     * @return String that represents the WSDL URL
     */
    public String getWsdlURI()
    {
        return m_wsdlURI;
    }
    
    /**
     * Get XML document representation of this WSDefinition
     * 
     * @return org.w3c.dom.Document that represents the WSDL document
     * @throws Exception
     */
    public Document getDocument() throws Exception
    {
    	// Serialised lazily from m_definition when no DOM was kept, then cached for later calls
    	// such as writeToString and retrieveSchemas.
    	if (m_doc == null)
    	{
    		m_doc = getDocument(m_definition);
    	}
    	return m_doc;
    }
    
    /**
     * Method 'hasRuntimeSupport'
     * 
     * Checks if runtime support is available for the Web service
     * 
     * @param portType
     * @return boolean
     */
    public boolean hasRuntimeSupport( String portType )
    {
    	// True exactly when some service has a port supporting the named port type, because
    	// getDefaultPort returns null otherwise.
    	if (getDefaultPort( portType ) != null)
        {
            return true;
        }
    	return false;
    }
    
    /**
     * Method 'getName'
     * 
     * @return String
     */
    public String getName() 
    {
    	// Local part of the definition's name; null before loading or when the definition is
    	// unnamed.
    	if (m_definition != null)
    	{
	    	QName name = m_definition.getQName();
	    	if (name != null)
	    	{
	    		return name.getLocalPart();
	    	}
    	}
    	return null;
    }
    
    public String getBaseName( QName name )
    {
    	// Null when the Emitter had no generator factory.
    	if (m_baseTypeMapping != null)
    		return m_baseTypeMapping.getBaseName(name);
    	return null;
    }
    
    /**
     * Method 'getDisplayName'
     * 
     * @return String
     */
    public String getDisplayName() 
    {
    	//default
    	if (m_definition != null)
    	{
	    	// Gives the same result as getName.
	    	QName name = m_definition.getQName();
	    	if (name != null)
	    	{
	    		return name.getLocalPart();
	    	}
    	}
    	return null;
    }
    
    public String getXMLEncoding()
    {
    	final String m_method = "getXMLEncoding";
    	try
    	{
    		Document doc = getDocument();

	    	if (doc == null)
	    		return null;
	    	// Only the Xerces deferred DOM exposes the declared encoding here; any other DOM
	    	// class, or any failure building the document, gives null.
	    	if (doc instanceof DeferredDocumentImpl)
	    	{
	    		return ((DeferredDocumentImpl)doc).getXmlEncoding();
	    	}
	    	else
	    		return null;
	    }
    	catch (Throwable ex)
		{
        	logger.throwing(m_className, m_method, ex);
			return null;
		}
    }
    
    /**
     * Returns the definitions reached through this definition's direct imports, or null when there
     * are none. WSDL4J keys imports by namespace with a list of Import objects as each value; only
     * Vector values are scanned, and imports without a loaded definition are skipped.
     */
    private Definition[] getImportedDefinitions(Definition def)
    {
    	Definition[] importedDefs = null;
    	if (def != null)
    	{
	    	Map imports = def.getImports();
	    	Collection allImports = imports.values();
	    	Iterator it = allImports.iterator();
	    	Object obj = null;
	    	Vector defs = new Vector();
	    	while (it.hasNext())
	    	{
	    		obj = it.next();
	    		if (obj instanceof Vector)
	    		{
	    			Vector v = (Vector)obj;
			    	for (int i = 0; i < v.size(); i++)
			    	{
			    		if (v.get(i) instanceof javax.wsdl.Import)
			    		{
			    			Import ip = (Import)v.get(i);
			    			if (ip.getDefinition() != null)
			    				defs.add(ip.getDefinition());
			    		}
			    	}
	    		}
    		}
	    	
	    	// Null rather than an empty array, which the add methods check for.
	    	if (defs.size() > 0)
	    	{
	    		importedDefs = new Definition[defs.size()];
	    		defs.toArray(importedDefs);
	    		defs.removeAllElements();
	    	}
    	}
    	return importedDefs;
    }
    
    /**
     * Adds a WSPortType for each port type of def, then recurses into each imported definition, so
     * port types of deeper imports follow those of the importing document.
     */
    private void addPortTypes(Definition def, Vector v)
    {    	
    	
    	if (def != null)
	    {
	    	Map portTypeMap = def.getPortTypes();
	    	
	        if (portTypeMap != null) {
	            Collection portTypes = portTypeMap.values();
	            if (portTypes != null)
	            {
		            if (portTypes.size() > 0)
		            {
		                Iterator it = portTypes.iterator();
		                if (it != null)
		                {
		                    Object obj = null;
		                    while (it.hasNext())
		                    {
		                        obj = it.next();
		                        if (obj instanceof PortType)
		                            v.add((new WSPortType(this, (PortType)obj)));
		                    }
		                }
		            }
	            }
	        }
	        
	        Definition[] importedDefs = getImportedDefinitions(def);
	        if (importedDefs != null && importedDefs.length > 0)
	        {
				for (int i = 0; i < importedDefs.length; i++)
				{
					addPortTypes(importedDefs[i], v);
				}
	        }
	    }
    }
    
    /**
     * m_portTypes stays null when nothing was found; the lookups treat that as no port types.
     */
    private void initPortTypes()
    {
    	Vector portTypes = new Vector();
    	addPortTypes(m_definition, portTypes);    	
    	if (portTypes.size() > 0)
    	{
    		m_portTypes = new WSPortType[portTypes.size()];
    		portTypes.toArray(m_portTypes);
    		portTypes.removeAllElements();
    	}
    }
    
    /**
     * def must be non-null: init passes m_definition only after checking it, and
     * getImportedDefinitions yields only non-null definitions.
     */
    private void addBindings(Definition def, Vector v) throws Exception
    {
    	Map bindingMap = def.getBindings();
        if (bindingMap != null) {
            Collection bindings = bindingMap.values();
            if (bindings != null)
            {
	            if (bindings.size() > 0)
	            {
	                Iterator it = bindings.iterator();
	                if (it != null)
	                {
	                    Object obj = null;
	                    while (it.hasNext())
	                    {
	                        obj = it.next();
	                        if (obj instanceof Binding)
	                            v.add(new WSBinding(this, (Binding)obj));
	                    }
	                }
	            }   
            }
            
            // Imported definitions are visited only when this definition returned a bindings map.
            Definition[] importedDefs = getImportedDefinitions(def);
            if (importedDefs != null && importedDefs.length > 0)
            {
    			for (int i = 0; i < importedDefs.length; i++)
    			{
    				addBindings(importedDefs[i], v);
    			}
            }
        }
    }

    private void initBindings() throws Exception 
    {
    	Vector bindings = new Vector();
    	addBindings(m_definition, bindings);
        if (bindings.size() > 0)
        {
        	m_bindings = new WSBinding[bindings.size()];
        	bindings.toArray(m_bindings);
        	bindings.removeAllElements();
        }
    }
    
    /**
     * Same depth-first collection as addPortTypes, producing WSService wrappers.
     */
    private void addServices(Definition def, Vector v)
    {
    	if (def != null)
    	{
	        Map serviceMap = def.getServices();
	        if (serviceMap != null) {
	            Collection services = serviceMap.values();
	            if (services != null)
	            {
		            if (services.size() > 0)
		            {
		                Iterator it = services.iterator();
		                if (it != null)
		                {
		                    Object obj = null;
		                    while (it.hasNext())
		                    {
		                        obj = it.next();
		                        if (obj instanceof Service)
		                            v.add((new WSService(this, (Service)obj)));
		                    }
		                }
		            }
	            }
	        }
	        
	        Definition[] importedDefs = getImportedDefinitions(def);
	        if (importedDefs != null && importedDefs.length > 0)
	        {
				for (int i = 0; i < importedDefs.length; i++)
				{
					addServices(importedDefs[i], v);
				}
	        }
    	}
    }
    
    private void initServices() throws Exception
    {
    	Vector services = new Vector();
    	addServices(m_definition, services);
        if (services.size() > 0)
        {
        	m_services = new WSService[services.size()];
        	services.toArray(m_services);
        	services.removeAllElements();
        }
    }
    
    public void initExtensibilityElements()
    {    
    	m_definition.getExtensibilityElements();
    }
    
    /**
     * Result of initValidateUsingSchema; true until init has run.
     */
    public boolean getValidateUsingSchema()
    {
    	return m_bValidateUsingSchema;
    }
    
    /**
     * Raw Axis symbol-table lookup, not wrapped; null once the symbol table has been released.
     */
    public Element getElement(QName name)
    {
    	if (m_symTable != null)
    		return m_symTable.getElement(name);
    	return null;
    }
    
    /**
     * Method 'getServices' Return a collection of all the services
     * defined in the WSDL document
     * 
     * @return WSService[] that represents the list of Web services
     */
    public WSService[] getServices() {
        // Returns the internal array itself, and null when there are no services.
        return m_services;
    }
    
    /**
     * Method 'getBindings' Return a collection of all the bindings
     * defined in the WSDL document
     * 
     * @return WSBinding[] that represents the list of bindings
     */
    public WSBinding[] getBindings() {
        return m_bindings;
    }
    
    /**
     * Method 'getPortTypes' Return a collection of all the port types 
     * defined in the WSDL document
     * 
     * @return WSPortType[] that represents the list of Port Types
     */
    public WSPortType[] getPortTypes() {
        return m_portTypes;
    }
    
    /**
     * Return the definition name
     */
    @Override
    public String toString() {
        // May return null when the definition has no name.
        return getName();
    }
    
    public Parser getParser()
    {
    	// The Emitter, which is an Axis Parser subclass.
    	return m_wsdlParser;
    }
    
    /**
     * Concatenates, in service order, the ports each service reports as supporting the port type;
     * returns null instead of an empty array when none match.
     */
    public WSPort[] findSupportingPorts(String portTypeName)
    {
    	WSPort[] ports = null;
    	if (m_services != null && m_services.length > 0)
	    {
    		ports = null;
    		Vector v = new Vector();
	    	for (int i = 0; i < m_services.length; i++)
	    	{
	    		if (m_services[i] != null)
	    		{
	    			ports = m_services[i].findSupportingPorts(portTypeName);
	    			if (ports != null && ports.length > 0)
	    			{
		    			for (int j = 0; j < ports.length; j++)
		    			{
		    				v.add(ports[j]);
		    			}
	    			}
	    		}
	    	}
	    	if (v.size() > 0)
	    	{
	    		ports = new WSPort[v.size()];
	    		v.toArray(ports);
	    		v.removeAllElements(); 	
	    		return ports;
	    	}
	    }
    	return null;
    }
    
    /**
     * Matching is delegated to WSService.isSameService; the first match wins.
     */
    public WSService getService(QName name)
    {
    	if (name != null)
   		{
	   		if (m_services != null)
	        {
	    		for (int i = 0; i < m_services.length; i++)
		    	{	
	    			if (m_services[i] != null)
		    		{
			    		if (m_services[i].isSameService(name))
			    			return m_services[i];
			    	}	    			
		    	}
	        }
   		}
    	return null;
    }
    
    /**
     * Compares only the local part of each service QName, so services sharing a local name in
     * different namespaces resolve to the first one.
     */
    public WSService getService(String name)
    {
    	if (name != null && m_services != null)
   		{
    		QName qName = null;
	    	for (int i = 0; i < m_services.length; i++)
	    	{	
	    		if (m_services[i] != null)
		    	{
		            qName = m_services[i].getQName();
		    		if (name.compareTo(qName.getLocalPart()) == 0)
		    			return m_services[i];
		    	}
	    	}   		
   		}
    	return null;
    }
    
    /**
     * Full QName equality: namespace and local part must both match.
     */
    public WSPortType getPortType(QName name)
    {
    	if (name != null)
   		{
	    	if (m_portTypes != null)
	    	{
	    		QName aName= null;
	    		for (int i = 0; i < m_portTypes.length; i++)
	    		{	    			
	    			if (m_portTypes[i] != null)
		    		{
		    			aName = m_portTypes[i].getQName();
		        		if (aName != null && aName.equals(name))
		        			return m_portTypes[i];
		    		}	    			
	    		}
	    	}    		
   		}
    	return null;
    }
    
    public WSPortType getPortType(String namespace, String name)
    {
    	if (name != null)
   		{	
    		return getPortType(new QName(namespace, name));
   		}
    	return null;
    }
    
    /**
     * Matches the local part only; the first port type in collection order wins, which puts the
     * main document's port types ahead of imported ones.
     */
    public WSPortType getPortType(String name)
    {
    	if (name != null)
   		{
	    	if (m_portTypes != null)
	    	{
	    		QName aName= null;
	    		for (int i = 0; i < m_portTypes.length; i++)
	    		{	    			
	    			if (m_portTypes[i] != null)
		    		{
		    			aName = m_portTypes[i].getQName();
		        		if (aName != null && aName.getLocalPart().equals(name))
		        			return m_portTypes[i];
		    		}	    			
	    		}
	    	}    		
   		}
    	return null;
    }
    
    /**
     * The port type is resolved by local name; null when it is unknown.
     */
    public WSOperation[] getOperations( String portTypeName ) 
    {
    	if (portTypeName != null)
    	{
	        WSPortType portType = getPortType(portTypeName);
	        if (portType != null)
	        {
	        	return portType.getOperations();
	        }
    	}
    	return null;
    }
    
    /**
     * Walks service, then port, then operation by name; any missing step gives null.
     */
    public WSBindingOperation getBindingOperation( String serviceName, String portName, String operationName )
    {
    	WSService service = getService(serviceName);
    	if (service != null)
    	{
    		WSPort port = service.getPort(portName);
    		if (port != null)
    		{
    			return port.getBindingOperation(operationName);
    		}
    	}
    	return null;
    }
    
    public WSBindingOperation[] getBindingOperations( String serviceName, String portName, String operationName )
    {
    	WSService service = getService(serviceName);
    	if (service != null)
    	{
    		WSPort port = service.getPort(portName);
    		if (port != null)
    		{
    			return port.getBindingOperations(operationName);
    		}
    	}
    	return null;
    }
    
    /**
     * When the service and port exist, the port's answer is returned as is, even when null.
     */
    public WSBindingOperation getBindingOperation( String serviceName, String portName, String operationName, String inputName, String outputName )
    {
    	WSService service = getService(serviceName);
    	if (service != null)
    	{
    		WSPort port = service.getPort(portName);
    		if (port != null)
    		{
    			return port.getBindingOperation(operationName, inputName, outputName);
    		}
    	}
    	if ((inputName == null || inputName.trim().length() == 0) && (outputName == null || outputName.trim().length() == 0))
    		return getBindingOperation(serviceName, portName, operationName);
    	return null;
    }
    
    public WSOperation[] getOperations( QName portTypeName, String operationName )
    {
    	// The m_portTypes check makes this return null after releaseReferences or when no port
    	// types exist.
    	if (portTypeName != null && operationName != null && m_portTypes != null)
    	{
    		WSPortType portType = getPortType(portTypeName);
    		if (portType != null)
    		{
    			return portType.getOperations(operationName);
    		}
    	}
    	return null;
    }
    
    public WSOperation[] getOperations( String portTypeName, String operationName )
    {
    	if (portTypeName != null)
    	{
	        WSPortType portType = getPortType(portTypeName);
	        if (portType != null)
	        {
	        	return portType.getOperations(operationName);
	        }
    	}
    	return null;
    }
    
    public WSOperation getOperation( QName portTypeName, String operationName, String inputName, String outputName )
    {
    	if (portTypeName != null && operationName != null && m_portTypes != null)
    	{
    		WSPortType portType = getPortType(portTypeName);
    		if (portType != null)
    		{
    			return portType.getOperation(operationName, inputName, outputName);
    		}
    	}
    	if ((inputName == null || inputName.trim().length() == 0) && (outputName == null || outputName.trim().length() == 0))
    		return getOperation(portTypeName, operationName);
    	return null;
    }
    
    public WSOperation getOperation( String portTypeName, String operationName, String inputName, String outputName )
    {
    	if (portTypeName != null)
    	{
	        WSPortType portType = getPortType(portTypeName);
	        if (portType != null)
	        {
	        	return portType.getOperation(operationName, inputName, outputName);
	        }
    	}
    	return null;
    }
    
    public WSOperation getOperation( QName portTypeName, String operationName )
    {
    	if (portTypeName != null && operationName != null && m_portTypes != null)
    	{
    		WSPortType portType = getPortType(portTypeName);
    		if (portType != null)
    		{
    			return portType.getOperation(operationName);
    		}
    	}
    	return null;
    }
    
    public WSOperation getOperation( String portTypeName, String operationName )
    {
    	if (portTypeName != null)
    	{
	        WSPortType portType = getPortType(portTypeName);
	        if (portType != null)
	        {
	        	return portType.getOperation(operationName);
	        }
    	}
    	return null;
    }
    
    /**
     * Picks one port for the port type across all services by binding preference. Trace with ports
     * POST A, GET B, then SOAP C whose first binding operation is SOAP: A becomes the candidate as
     * the first port and, as POST replaces only an UNKNOWN candidate, A stays; B is GET and A is
     * not, so B replaces A; C is returned at once. Without C the result would be B.
     */
    public WSPort getDefaultPort( String portTypeName )
    {
    	WSPort[] ports = null;
    	WSPort port = null;
    	WSBindingOperation[] ops = null;
    	if (m_services != null)
    	{
	    	for (int i = 0; i < m_services.length; i++)
	    	{
	    		if (m_services[i] != null)
	    		{
	    			ports = m_services[i].findSupportingPorts(portTypeName);
	    			if (ports != null && ports.length > 0)
	    			{
		    			for (int j = 0; j < ports.length; j++)
		    			{
		    				if (ports[j] != null)
		    				{
		    					// Each supporting port is expected to have a binding, since
		    					// getBinding() is dereferenced directly.
		    					int bindingType = ports[j].getBinding().getBindingType();
		    					// The first non-null port becomes the candidate before the switch,
		    					// so the HTTP cases compare against it even for that first port.
		    					if (port == null)
		    						port = ports[j];
		    					// a port whose first binding operation is a SOAP binding is returned at once
		    					switch (bindingType)
		    					{
		    						// TYPE_SOAP returns at once, but only when its first binding
		    						// operation is SOAP. Otherwise the current candidate is kept.
		    						case BindingEntry.TYPE_SOAP:
		    						{
		    							ops = ports[j].getBinding().getBindingOperations();
		    							if (	ops != null && ops.length > 0 &&
		    									(ops[0].isSoapBinding() == true) )
		    							{
		    								logger.finest(m_className, "getDefaultPort", "returning " + ports[j].getName());
		    								return ports[j];
		    							}
		    							break;
		    						}
		    						case BindingEntry.TYPE_HTTP_GET:
		    						{
		    							// A TYPE_HTTP_GET port replaces the candidate unless the
		    							// candidate is already TYPE_HTTP_GET.
		    							if ( 	(port != null) && 
		    									(port.getBinding().getBindingType() != BindingEntry.TYPE_HTTP_GET) )
		    							{
		    								port = ports[j];
		    							}
		    							break;
		    						}
		    						case BindingEntry.TYPE_HTTP_POST:
		    						{
		    							// A TYPE_HTTP_POST port replaces only a TYPE_UNKNOWN candidate.
		    							if ( 	(port != null) && 
		    									(port.getBinding().getBindingType() == BindingEntry.TYPE_UNKNOWN) )
		    							{
		    								port = ports[j];
		    							}
		    							break;
		    						}
		    						default:
		    							break;
		    					}
		    					if (port == null)
		    						port = ports[j];	    					
		    				}		    				
		    			}
	    			}
	    		}
	    	}
    	}
    	return port;
    }

    /**
     * Returns the WSDL4J Message held by the symbol-table entry, or null when the table or entry
     * is absent.
     */
    private Message getMessageFromSymTable(QName msgName)
    {
    	if (m_symTable != null)
    	{
    		MessageEntry msgEntry = m_symTable.getMessageEntry(msgName);
    		if (msgEntry != null)
    		{
    			return msgEntry.getMessage();
    		}
    	}
    	return null;
    }
    
    /**
     * Cache first, then the symbol table; a new wrapper is appended so later calls with the same
     * QName return the same WSMessage.
     */
    public WSMessage getMessage(QName msg)
    {
    	if (msg != null && m_messages != null)
    	{
    		WSMessage wsMsg = null;    		
	    	Object obj = null;
	    	for (int i = 0; i < m_messages.size(); i++)
	    	{
	    		obj = m_messages.elementAt(i);
	    		if ( (obj != null) && (obj instanceof WSMessage) )
	    		{
	    			wsMsg = (WSMessage)obj;
	    			QName msgQName = wsMsg.getQName();
	    			if (msgQName.equals(msg))
	    				return wsMsg;
	    		}
	    	}
	    	
	    	Message message = getMessageFromSymTable(msg);
	    	if (message != null)
	    	{
	    		wsMsg = new WSMessage(this, message);
	    		m_messages.add(wsMsg);
	    		return wsMsg;
	    	}
    	}
    	return null;
    }
    
    /**
     * Matches cached wrappers by Message.equals rather than by name, and wraps any non-null
     * Message even if the symbol table does not know it.
     */
    public WSMessage getMessage(Message message)
    {
    	if (message != null && m_messages != null)
    	{
    		QName qName = message.getQName();
    		WSMessage wsMsg = null;
	    	Object obj = null;
	    	for (int i = 0; i < m_messages.size(); i++)
	    	{
	    		obj = m_messages.elementAt(i);
	    		if ((obj != null) && (obj instanceof WSMessage))
	    		{
	    			wsMsg = (WSMessage)obj;
	    			Message msgQName = wsMsg.getMessage();
	    			if (message.equals(msgQName))
	    				return wsMsg;
	    		}
	    	}
	    	if (message != null)
	    	{
	    		wsMsg = new WSMessage(this, message);
	    		m_messages.add(wsMsg);
	    		return wsMsg;
	    	}
    	}
    	return null;
    }
    
    /**
     * Snapshot of the wrappers created so far by getMessage calls, not of every message in the
     * WSDL; null when none exist.
     */
    public WSMessage[] getMessages()
    {
    	WSMessage[] messages = null;
    	if (m_messages != null)
    	{
    		if (m_messages.size() > 0)
    		{    			
    			messages = new WSMessage[m_messages.size()];    				
    			m_messages.toArray(messages);
			}
    	}
    	return messages;
    }
    
    /**
     * Linear search of cached wrappers by QName, then the symbol table; a name the table does not
     * know gives null.
     */
    public WSType getType(QName name)
    {    	
    	if (name != null && m_types != null)
    	{
    		WSType wsType = null;    		
	    	Object obj = null;
	    	for (int i = 0; i < m_types.size(); i++)
	    	{
	    		obj = m_types.elementAt(i);
	    		if (obj != null && obj instanceof WSType)
	    		{
	    			wsType = (WSType)obj;
	    			QName typeQName = wsType.getQName();
	    			if (typeQName.equals(name))
	    				return wsType;
	    		}
	    	}
	    	
	    	Type type = m_symTable.getType(name);
	    	if (type != null)
	    	{
	    		wsType = new WSType(this, type);
	    		m_types.add(wsType);
	    		return wsType;
	    	}
    	}
    	return null;
    }
    
    /**
     * Always returns a wrapper for a non-null Type: a cached one with the same QName, or a new one
     * that is then cached.
     */
    public WSType getType(Type type)
    {
    	if (type != null && m_types != null)
    	{
    		WSType wsType = null;
    		QName name = type.getQName();
	    	Object obj = null;
	    	for (int i = 0; i < m_types.size(); i++)
	    	{
	    		obj = m_types.elementAt(i);
	    		if ((obj != null) && (obj instanceof WSType))
	    		{
	    			wsType = (WSType)obj;
	    			QName typeQName = wsType.getQName();
	    			if (typeQName.equals(name))
	    				return wsType;
	    		}
	    	}
	    	
    		wsType = new WSType(this, type);
    		m_types.add(wsType);
    		return wsType;
    	}
    	return null;
    }

    //TypeEntry
    public IWSTypeEntry getTypeEntry(TypeEntry typeEntry)
    {
    	// Dispatches on the entry's runtime class; any other TypeEntry subclass gives null.
    	if (typeEntry != null)
    	{
	    	if (typeEntry instanceof Type)
	    		return getType((Type)typeEntry);
	    	else if (typeEntry instanceof DefinedElement)
	    		return getDefinedElement((DefinedElement)typeEntry);
    	}
    	return null;
    }
    
    //TypeEntry
    public WSType getType(TypeEntry typeEntry)
    {
    	// Entries that are not Types, or a released definition, give null; otherwise this behaves
    	// like getType(Type).
    	if ((typeEntry == null) || !(typeEntry instanceof Type) || m_types == null)
    		return null;
    	WSType wsType = null;
    	QName name = typeEntry.getQName();
	    Object obj = null;
	    for (int i = 0; i < m_types.size(); i++)
	    {
	    	obj = m_types.elementAt(i);
	    	if ((obj != null) && (obj instanceof WSType))
	    	{
	    		wsType = (WSType)obj;
	    		QName typeQName = wsType.getQName();
	    		if (typeQName.equals(name))
	    			return wsType;
	    	}
	    }
	    	
    	wsType = new WSType(this, (Type)typeEntry);
    	m_types.add(wsType);
    	return wsType;
    }
    
    /**
     * Symbol-table elements that are not DefinedElement instances are not wrapped and give null.
     */
    public WSDefinedElement getDefinedElement(QName name)
    {
    	
    	if (name != null && m_definedElements != null)
    	{    		
    		WSDefinedElement wsDefinedElement = null;    		
	    	Object obj = null;
	    	for (int i = 0; i < m_definedElements.size(); i++)
	    	{
	    		obj = m_definedElements.elementAt(i);
	    		if (obj != null && obj instanceof WSDefinedElement)
	    		{
	    			wsDefinedElement = (WSDefinedElement)obj;
	    			QName qName = wsDefinedElement.getQName();
	    			if (qName.equals(name))
	    				return wsDefinedElement;
	    		}
	    	}
	    	
	    	Element element = m_symTable.getElement(name);
	    	if (element != null && element instanceof DefinedElement)
	    	{
	    		wsDefinedElement = new WSDefinedElement(this, (DefinedElement)element);
	    		m_definedElements.add(wsDefinedElement);
	    		return wsDefinedElement;
	    	}
    	}
    	return null;
    }
    
    public WSDefinedElement getDefinedElement(DefinedElement definedElement)
    {
    	
    	if (definedElement != null && m_definedElements != null)
    	{    		
    		WSDefinedElement wsDefinedElement = null;
    		QName name = definedElement.getQName();
	    	Object obj = null;
	    	for (int i = 0; i < m_definedElements.size(); i++)
	    	{
	    		obj = m_definedElements.elementAt(i);
	    		if (obj != null && obj instanceof WSDefinedElement)
	    		{
	    			wsDefinedElement = (WSDefinedElement)obj;
	    			QName qname = wsDefinedElement.getQName();
	    			if ((qname.equals(name)))
	    				return wsDefinedElement;
	    		}
	    	} 		
    		
    		wsDefinedElement = new WSDefinedElement(this, definedElement);
    		m_definedElements.add(wsDefinedElement);
	    	return wsDefinedElement;
    	}
    	return null;
    }
    
    //TypeEntry
    public WSDefinedElement getDefinedElement(TypeEntry typeEntry)
    {
    	
    	// Same get-or-create as getDefinedElement(DefinedElement), for entries already known to be
    	// DefinedElements; anything else gives null.
    	if (typeEntry != null && typeEntry instanceof DefinedElement && m_definedElements != null)
    	{    		
    		WSDefinedElement wsDefinedElement = null;
    		QName name = typeEntry.getQName();
	    	Object obj = null;
	    	for (int i = 0; i < m_definedElements.size(); i++)
	    	{
	    		obj = m_definedElements.elementAt(i);
	    		if (obj != null && obj instanceof WSDefinedElement)
	    		{
	    			wsDefinedElement = (WSDefinedElement)obj;
	    			QName qname = wsDefinedElement.getQName();
	    			if ((qname.equals(name)))
	    				return wsDefinedElement;
	    		}
	    	} 		
    		
    		wsDefinedElement = new WSDefinedElement(this, (DefinedElement)typeEntry);
    		m_definedElements.add(wsDefinedElement);
	    	return wsDefinedElement;
    	}
    	return null;
    }
    
    /**
     * Cached by object identity of the ElementDecl, not by name. parentType is used only when the
     * wrapper is created, so a later call with another parentType gets the wrapper built for the
     * first.
     */
    public WSElementDecl getElementDecl(ElementDecl elementDecl, Type parentType)
    {
    	if (elementDecl != null)
    	{
	    	if (m_elementDecls != null)
	    	{
	    		WSElementDecl wsElementDecl = null;    		
		    	Object obj = null;
		    	for (int i = 0; i < m_elementDecls.size(); i++)
		    	{
		    		obj = m_elementDecls.elementAt(i);
		    		if ((obj != null) && (obj instanceof WSElementDecl))
		    		{
		    			wsElementDecl = (WSElementDecl)obj;
		    			if (elementDecl == wsElementDecl.getElementDecl())
		    				return wsElementDecl;
		    		}
		    	}
		    	
	    		wsElementDecl = new WSElementDecl(this, elementDecl, parentType);
	    		m_elementDecls.add(wsElementDecl);
	    		return wsElementDecl;
	    	}
    	}	
    	return null;
    }
    
    /**
     * Top-level lookup: only members with no parent match.
     */
    WSMember getMember(Object key)
    {
    	return getMember(null, key);
    }
    
    /**
     * Finds the member for key whose parent is the same object as parentMember, compared by
     * reference; a null parentMember matches only top-level members.
     */
    WSMember getMember(WSMember parentMember, Object key)
    {
        if (m_members != null)
        {
	    	Object obj = m_members.get(key);
	    	if ((obj != null) && (obj instanceof Vector))
	    	{
	    		Vector members = (Vector)obj;
	    		for (int i = 0; i < members.size(); i++)
	    		{
	    			obj = members.get(i);
	    			if ((obj != null)  && (obj instanceof WSMember) )
	    			{
		    			if (((WSMember)obj).getParentMember() == parentMember)
		    				return (WSMember)obj;
		    		}
	    		}
			}
            return null;
        }
		return null;
    }

    /**
     * Returns the Vector stored in the table itself, so a caller changing it changes the cache.
     */
    Vector getMembers(Object key)
    {
        if (m_members != null)
        {
	    	Object obj = m_members.get(key);
	    	if ((obj != null) && (obj instanceof Vector))
	    	{
	    		return (Vector)obj;
	    	}
	    	return null;
        }
		return null;
    }
    
    /**
     * A second member for the same key and parent is ignored and the first kept; a new key gets
     * its own Vector.
     */
    void addMember(WSMember member, Object obj)
    {
		//check if member already exists
		WSMember parentMember = member.getParentMember();
		if (getMember(parentMember, obj) != null)
			return;
		Vector members = (Vector)m_members.get(obj);
		if (members == null)
		{
			members = new Vector();
			m_members.put(obj, members);
		}
		members.add(member);
    }
    
    /**
     * Get-or-create for a top-level member; the lookup uses a null parent.
     */
    WSMember newMember( String parentNamespace, Object obj )
    {
    	WSMember member = getMember(null, obj);
    	if (member != null)
    		return member;
    	member = new WSMember(this, parentNamespace, obj);
    	if (member != null)
    	{
    		// Registered before init() runs, so a lookup for the same key and parent made while
    		// the member initialises finds this instance instead of creating another.
    		addMember(member, obj);
    		member.init();
    	}
    	return member;
    }
    
    WSMember newMember( WSMember parentMember, Object obj )
    {
    	WSMember member = getMember(parentMember, obj);
    	if (member != null)
    		return member;
    	member = new WSMember(this, parentMember, obj);
    	if (member != null)
    	{
    		addMember(member, obj);
    		member.init();
    	}    		
    	return member;
    }
    
    /**
     * Resolves a WSDL4J Binding to its wrapper by QName.
     */
    WSBinding getBinding( Binding binding )
    {
    	if (binding != null)
    		return getBinding(binding.getQName());
    	return null;
    }
    
    WSBinding getBinding( QName name )
    {
    	if (name != null)
    	{
	    	if (m_bindings != null && m_bindings.length > 0)
	    	{
	    		QName qName = null;
	    		for (int i = 0; i < m_bindings.length; i++)
	    		{	    			
	    			if (m_bindings[i] != null)
		    		{
		    			qName = m_bindings[i].getQName();
		        		if (qName != null && qName.equals(name))
		        			return m_bindings[i];
		    		}	    			
	    		}
	    	}    		
    	}
    	return null;
    }
    
    /**
     * Merges the namespace URIs declared on the definition with those in m_prefixToNs, dropping
     * nulls and duplicates while keeping first-seen order; null when there are none or no
     * definition is loaded.
     */
    public synchronized String[] getNameSpaces()
    {
    	if (m_definition != null)
    	{
	    	String[] s = null;
	    	Vector v = new Vector();
	    	Collection collection = null; 
			Map map = m_definition.getNamespaces();
	    	if (map != null && !map.isEmpty()) {
	    		// Copied into a new Vector so the values added below never touch the definition's
	    		// own map.
	    		collection = new Vector(map.values());
	    	}
	    	if (m_prefixToNs.values() != null)
	    	{
	    		if (collection != null)
	    			collection.addAll(m_prefixToNs.values());
	    		else
	    			collection = m_prefixToNs.values();
	    	}
	    		
	        if (collection != null)
	        {
	            Iterator it = collection.iterator();
	            if (it != null)
	            {
	                Object obj = null;
	                while (it.hasNext())
	                {
	                    obj = it.next();
	                    if (obj != null)
	                    {
	                    	// Vector.contains compares with equals, so a URI bound to two prefixes
	                    	// appears once.
	                    	if (!v.contains(obj))
	                    		v.add(obj);
	                    }
	                }
	            }
	        }
	        if (v != null && v.size() > 0)
	        {
	        	s = new String[v.size()];
	        	v.toArray(s);
	        	v.removeAllElements();
	        }
	        return s;		
    	}
    	else
    		return null;
    }
    
    /**
     * Tries the definition's declared prefix, then the fallback table, and finally maps the XML
     * namespace to xml, recording that pair in both tables so getNameSpaces reports it afterwards.
     */
    public String getNamespacePrefix(String namespace)
    {    	
    	String prefix = null;
    	if (m_definition != null && namespace != null)
    	{
	    	prefix = m_definition.getPrefix(namespace);    	
	    	if (prefix == null) 
	    	{
	    		prefix = (String)m_nsToPrefix.get(namespace);
	    		if (prefix == null && namespace.compareTo(XMLSchemaNamespace) == 0)
	    		{		
	    			prefix = XMLSchemaPrefix;
	    			m_nsToPrefix.put(namespace, prefix);
	    			m_prefixToNs.put(prefix, namespace);
	    		}
	    	}
    	}    	
    	return prefix;
    }
    
    /**
     * Inverse of getNamespacePrefix: the prefix xml resolves to the XML namespace when the
     * definition does not bind it.
     */
    public String getNamespace(String prefix)
    {    	
    	String namespace = null;
    	if (m_definition != null && prefix != null)
    	{
	    	namespace = m_definition.getNamespace(prefix);
	    	if (namespace == null)
	    	{
	    		namespace = (String)m_prefixToNs.get(prefix);
	    		if (namespace == null && prefix.compareTo(XMLSchemaPrefix) == 0)
	    		{		
	    			namespace = XMLSchemaNamespace;
	    			m_prefixToNs.put(prefix, namespace);
	    			m_nsToPrefix.put(namespace, prefix);
	    		}
	    	}
    	}
    	return namespace;
    }
    
    public String getTargetNameSpace()
    {
    	if (m_definition != null)
    		return m_definition.getTargetNamespace();
    	return null;
    }
    
    /**
     * Maps the target namespace to a WSConstants entry; -1 when WSConstants has no entry for it.
     */
    public int getPEWSDLVersion()
    {
        filenet.ws.utils.WSConstants wsConstants = filenet.ws.utils.WSConstants.getWSConstant(getTargetNameSpace());
        if (wsConstants != null)
        	return wsConstants.getWSDLVersion();
        return -1;
    }
    
    /**
     * Maps the PE WSDL version: WSDL_40 gives RM_SUPPORT_YES, while WSDL_30, WSDL_30PATCH and
     * WSDL_31 give RM_SUPPORT_NO. Anything else, including the -1 returned for an unknown target
     * namespace, gives RM_SUPPORT_UNKNOWN.
     */
    public int getRMSupport()
    {
    	int version = getPEWSDLVersion();
    	switch(version)
    	{
    		case WSConstants.WSDL_40:
    		{
    			return WSConstants.RM_SUPPORT_YES;
    		}
    		case WSConstants.WSDL_30:
    		case WSConstants.WSDL_30PATCH:
    		case WSConstants.WSDL_31:
    		{
    			return WSConstants.RM_SUPPORT_NO;
    		}
    	}
    	return WSConstants.RM_SUPPORT_UNKNOWN;
    }
    
    /**
     * Writes writeToString's output through a FileWriter, so characters are encoded with the
     * platform default charset.
     */
    public void writeToFile(String filename) throws Exception
    {
        File file = new File(filename);
        if (file != null)
        {
        	FileWriter fWriter = new FileWriter(file);
        	String defString = writeToString();
            fWriter.write(defString.toCharArray());
        	fWriter.flush();
        	fWriter.close();
        }
    }
    
    /**
     * Serialises the cached or lazily built DOM.
     */
    public String writeToString() throws Exception
    {
    	Document doc = getDocument();
        return WSTemplateBase.docToString(doc);
    }

    /**
     * Filled together by retrieveSchemas: entry i of m_sSchemasTNS is the target namespace of the
     * schema text at entry i of m_sSchemas.
     */
    private String m_sSchemas[] = null;
    private String m_sSchemasTNS[] = null;//Target namespace
    
    /**
     * Triggers schema retrieval on first call; stays null when there is no WSDL URI or no schema
     * was found.
     */
    public String[] getSchemasTNS() throws Exception
    {
    	if (m_sSchemasTNS == null)
    	{
    		retrieveSchemas();
    	}
    	return m_sSchemasTNS;
    }
    
    /**
     * Resolves a schema location against the document that references it, after turning
     * backslashes into slashes. When both URLs use the file protocol the result is recomputed by
     * getFileURL against the context file's parent directory; a spec the URL constructor rejects
     * also goes to getFileURL.
     */
    private static URL getURL(URL contextURL, String spec)
    throws IOException {
		String path = spec.replace('\\', '/');
		URL url = null;
		try {
			url = new URL(contextURL, path);
			if (contextURL != null) {
				if (url.getProtocol().equals("file")
						&& contextURL.getProtocol().equals("file")) {
					url = getFileURL(contextURL, path);
				}
			}
		} catch (MalformedURLException me) {
			url = getFileURL(contextURL, path);
		}
		return url;
	}
    
    
	/**
	 * With a context, path is resolved against the URL of the context file's parent directory;
	 * File.toURL adds a trailing slash only for a directory that exists, which decides whether
	 * that directory's name stays in the result. With no context or parent, path becomes a file
	 * URL as given.
	 */
	private static URL getFileURL(URL contextURL, String path)
			throws IOException {
		if (contextURL != null) {
			String contextFileName = contextURL.getFile();
			URL parent = null;

			File parentFile = (new File(contextFileName)).getParentFile();

			if (parentFile != null)
				parent = parentFile.toURL();
			if (parent != null)
				return new URL(parent, path);
		}
		return new URL("file", "", path);
	}

    /**
     * Shared by all recursive calls and all retrieveSchemas runs on this instance, so each URL is
     * imported or included at most once per definition.
     */
    private Vector importedFiles = new Vector();
    private Vector includedFiles = new Vector();
    /**
     * Gathers schema text from the WSDL and from every file it imports or includes; returns at
     * once when there is no URI.
     */
    private void retrieveSchemas() throws Exception
    {
    	final String m_method = "retrieveSchemas";
    	if (m_wsdlURI == null || m_wsdlURI.trim().length() == 0)
    		return;
    	Document doc = getDocument();
    	URL context = null;
    	// A URI that is not a URL is taken as a local path: it is rewritten as a file URL and
    	// stored back in m_wsdlURI.
    	try
    	{
    		context = new URL(m_wsdlURI);
    	}
    	catch (Exception eur)
    	{
    		m_wsdlURI = new File(m_wsdlURI).toURL().toString();
    		context = new URL(m_wsdlURI);
    	}
    	// handleImports returns flat pairs, namespace then schema text. For example four entries
    	// give two schemas, with m_sSchemasTNS[1] from entry 2 and m_sSchemas[1] from entry 3.
    	Vector schemas = handleImports(context, doc);
    	if (schemas != null && schemas.size() > 0)
    	{
    		m_sSchemas = new String[schemas.size()/2];
    		m_sSchemasTNS = new String[schemas.size()/2];
    		for (int i = 0; i < schemas.size()/2; i++)
    		{
    			m_sSchemasTNS[i] = (String)schemas.get(i*2);
    			m_sSchemas[i] = (String)schemas.get(i*2 + 1);
    		}
    	}
   }
    
    /**
     * Copies targetNamespace, namespace and xmlns: prefix declarations from every ancestor onto
     * the schema element when it lacks them, so its serialised text carries them. Walking upward,
     * the nearest ancestor sets an attribute first and farther ancestors then skip it.
     */
    private void addParentAttributes(org.w3c.dom.Element element)
    {
       Node aNode = null;
       org.w3c.dom.Element parentElement = null;
       NamedNodeMap parentAttributes = null;
       org.w3c.dom.Element theElement = element;
       do
       {
          aNode = element.getParentNode();
          if ((aNode != null) && (aNode instanceof org.w3c.dom.Element))
             parentElement = (org.w3c.dom.Element) aNode;
          else
             parentElement = null;
          if (parentElement != null)
          {
             parentAttributes  = parentElement.getAttributes();
             Attr attr = null;
             String attribName = null;
             for (int j = 0; j < parentAttributes.getLength(); j++)
             {
                attr = (Attr) parentAttributes.item(j);
                attribName = attr.getName();
                if (!theElement.hasAttribute(attribName))
                {
                   if (attribName.compareTo("targetNamespace") == 0 ||
                        attribName.compareTo("namespace") == 0 ||
                        attribName.startsWith("xmlns:"))
                   	theElement.setAttribute(attr.getName(), attr.getValue());
                }
             }
             // element climbs the tree while theElement stays the schema element receiving the
             // copies; the loop ends at the document node, which is not an Element.
             element = parentElement;
          }    	          
       }
       while (parentElement != null);
    }
    
    /**
     * Recursive: inlines includes, then follows each import whose namespace is absent or unknown
     * to the symbol table, then appends this document's own schemas. Schemas from imported files
     * therefore come before those of the importing document.
     */
    private Vector handleImports(URL context, Document doc)
    {
    	final String m_method = "handleImports";
    	Vector schemas = new Vector();
    	if (doc != null)
    	{
	    	handleIncludes(context, doc);
	    	Node node = null;
	        // The wildcard namespace matches any element whose local name is import, so WSDL
	        // imports and XML Schema imports are both handled.
	        NodeList imports = doc.getElementsByTagNameNS("*", "import");
	        for (int i = 0; i < imports.getLength(); i++)
	        {
	        	node = imports.item(i);
	        	if (node != null)
	        	{
			        NamedNodeMap attributes = node.getAttributes();
			    	Node namespace = attributes.getNamedItem("namespace");
			    	if (	(namespace == null) ||
			    			(!m_symTable.isKnownNamespace(namespace.getNodeValue())) )
			    	{        	
			    		// schemaLocation is preferred; location is the fallback attribute.
			    		Node importFile = attributes.getNamedItem("schemaLocation");      	
			        	if (importFile == null)
			        		importFile = attributes.getNamedItem("location");        	
			    		if (importFile != null)
			    		{
			    			try 
			    			{
						    	URL url = getURL(context, importFile.getNodeValue());
						    	// URLs already seen are skipped, which also stops import cycles.
						    	if (!importedFiles.contains(url)) {
						    		importedFiles.add(url);
						        	Document importedDoc;						           
						        	String filename = url.toString();
						        	importedDoc = XMLUtils.newDocument(filename);
						        	Vector v = handleImports(url, importedDoc);
						        	schemas.addAll(v);			        	
						    	}
			    			}
			    			catch (Exception ex)
			    			{
			    				// A failing import is logged and skipped; the remaining imports
			    				// are still processed.
			    				logger.throwing(m_className, m_method, ex);
			    			}
			    		}
			    	}
	        	}
	        }
	        // Every schema element in the document, after includes were inlined, becomes one
	        // namespace and text pair.
	        NodeList schemaList = doc.getElementsByTagNameNS("*", "schema");
	        org.w3c.dom.Element element = null;
	        for (int i = 0; i < schemaList.getLength(); i++)
	        {
	        	node = schemaList.item(i);
	        	if (node instanceof org.w3c.dom.Element)
	        	{
	        		try
	        		{
		        		element = (org.w3c.dom.Element)node;
		        		addParentAttributes( element );
		        		String targetNamespace = element.getAttribute("targetNamespace");
		        		String s = WSTemplateBase.elementToString(element);
		        		schemas.add(targetNamespace);
		        		schemas.add(s);
	        		}
	        		catch (Exception ex)
			    	{
			    		logger.throwing(m_className, m_method, ex);
			    	}
	        	}
	        }
    	}
        return schemas;
    }
    /**
     * Replaces each include element with the element children of the included schema, expanding
     * the included file's own includes first.
     */
    private void handleIncludes(URL context, Document doc)
    {
    	final String m_method = "handleIncludes";
    	if (doc != null)
    	{
	    	Node node = null;
	        NodeList includes = doc.getElementsByTagNameNS("*", "include");
	        // The NodeList is live: removing the processed include from its parent shrinks it, so
	        // the loop always takes item 0 and ends once no include remains.
	        while (includes.getLength() > 0) {
	        	node = includes.item(0);
	        	if (node != null)
	        	{
			        NamedNodeMap attributes = node.getAttributes();
			        Node includeFile = attributes.getNamedItem("schemaLocation");
			        if (includeFile == null)
			        	includeFile = attributes.getNamedItem("location");
			        if (includeFile != null) {
			           Node parentNode = node.getParentNode();
			           try {
						     URL url = getURL(context, includeFile.getNodeValue());
						     Document includedDoc;
				           	String filename = url.toString();
						    // An already-included URL adds no content again, but its include
						    // element is still removed below.
						    if (!includedFiles.contains(url)) {		           
					           includedFiles.add(url);	
					           includedDoc = XMLUtils.newDocument(filename);
					           handleIncludes(url, includedDoc);
					           // parentNode is the element enclosing the include; it receives each
					           // attribute of the included schema that it lacks, such as namespace
					           // declarations.
					           NamedNodeMap parentAttribs = parentNode.getAttributes();
					           NodeList schemaList = includedDoc.getElementsByTagNameNS("*", "schema");
					           Node schema, attrib, child, newAttrib;
					           for (int j = 0; j < schemaList.getLength(); j++) {
					              schema = schemaList.item(j);
					              NamedNodeMap attribs = schema.getAttributes();
					              for (int k = 0; k < attribs.getLength(); k++)
					              {
					            	  attrib = attribs.item(k);
					            	  if (parentAttribs.getNamedItem(attrib.getNodeName()) == null)
					            	  {
					            		  newAttrib = doc.createAttribute(attrib.getNodeName());
					            		  newAttrib.setNodeValue(attrib.getNodeValue());
					            		  parentAttribs.setNamedItem(newAttrib);
					            	  }
					              }
					              NodeList children = schema.getChildNodes();
					              for (int k = 0; k < children.getLength(); k++) {
					                 child = children.item(k);
					                 if ((child != null) && (child instanceof org.w3c.dom.Element)) {					                	 
					                	 // Nodes must be imported into this document before
					                	 // insertion; inserting before the include keeps the
					                	 // content at the include's position.
					                	 Node aNode = doc.importNode(child, true);
					                    parentNode.insertBefore(aNode, node);
					                 }
					              }
					           }
						    }
					           parentNode.removeChild(node);
		           	    }
						catch (Exception ex) {
			    			logger.throwing(m_className, m_method, ex);
						}

			        }
	           
	        	}
	        }
    	}
    }
    
    /**
     * Null when no Definition is loaded; otherwise the cached strings, trying retrieval again when
     * none were stored.
     */
    public String[] getSchemas() throws Exception
    {
    	final String m_method = "getSchemas";
    	if (m_definition == null)
    	{
    		return null;
    	}
    	else if (m_sSchemas != null)
    	{
    		return m_sSchemas;
    	}
    	retrieveSchemas();
    	return m_sSchemas;
    }
    
    /**
     * Three outcomes: an unknown target namespace validates; a known one whose WSConstants entry
     * disables validation does not; any other known namespace validates only when documentation,
     * appinfo and fnpe carry validateUsingSchema set to 1.
     */
    private void initValidateUsingSchema()
    {
        filenet.ws.utils.WSConstants wsConstants = filenet.ws.utils.WSConstants.getWSConstant(m_definition.getTargetNamespace());
        if (wsConstants == null)
        {
        	m_bValidateUsingSchema = true;
        }
        else if (wsConstants.getValidateUsingSchema() == false)
        {
        	m_bValidateUsingSchema = false;
        }
        else
        {
        	m_bValidateUsingSchema = false;
	        org.w3c.dom.Element docEl = m_definition.getDocumentationElement();	        
	        if (docEl != null)
	        {
	            org.w3c.dom.Element appinfo = getChildElement(docEl, "appinfo");
	            if (appinfo != null)
	            {
	                org.w3c.dom.Element fnpe = getChildElement(appinfo, "fnpe");
	                if (fnpe != null)
	                {
	                    // Any value other than exactly 1, including a missing attribute, leaves
	                    // validation off.
	                    String validateUsingSchema = fnpe.getAttribute("validateUsingSchema");
		                if (validateUsingSchema != null)
		                {
	                		if (validateUsingSchema.compareTo("1") == 0)
	                    		m_bValidateUsingSchema = true;
	                	}
	                }
	            }
	        }
        }  
    }
    
    /**
     * Serialises a WSDL4J Definition through getDocument and WSTemplateBase.
     */
    public static String definitionToString(Definition definition) throws Exception
    {
    	Document doc = getDocument(definition);
        return WSTemplateBase.docToString(doc);
    }
    
    /**
     * Method 'getDocument'
     * Get XML document representation of the specifed WSDL Definition
     * @param definition
     * @return org.w3c.dom.Document that represents the WSDL document
     * @throws Exception
     */
    public static Document getDocument(Definition definition) throws Exception
    {
        // WSDLFactory.newInstance picks the configured WSDL4J implementation and throws
        // WSDLException when none can be created.
        WSDLWriter wsdlWriter = WSDLFactory.newInstance().newWSDLWriter();

        if (wsdlWriter != null)
        {
            return wsdlWriter.getDocument(definition);
        }
        return null;
    }
    
    /**
     * Method 'getWSDefinition'
     * Retrieve specified WSDL from WSRR given the WSDL URI
     * @param session
     * @param wsdlURI The WSDL URI 
     * @return WSDefinition
     * @throws VWException
     * @throws Exception
     */    
    public static WSDefinition getWSDefinition(VWSession session, String wsdlURI) throws VWException, Exception
    {
    	final String m_method = "getWSDefinition";
    	// The lookup is delegated entirely to WSWSRRDefinition, with the session passed through.
    	return WSWSRRDefinition.getWSDefinition(session, wsdlURI);
    }
    
    /**
     * Construct a WSDefinition from a WSDL document in a javax.wsdl.Definition
     * 
     * @param definition
     * @return A constructed WSDefinition from the given definition. Returns null if
     * the given definition is null.
     * @throws Exception
     */
    public static WSDefinition getWSDefinition(Definition definition) throws Exception
    {
        // Null-safe: a null definition, or a writer that yields no document, gives null.
        if (definition != null)
        {
            Document doc = getDocument(definition);
            if (doc != null)
                return new WSDefinition(doc);
        }
        return null;
    }
    
    /**
     * Method 'definitionToFile'
     * Writes the specified WSDL Definition to a file
     * 
     * @param definition
     * @param filename 
     * @throws Exception
     */
    public static void definitionToFile(Definition definition, String filename) throws Exception
    {
        // Writes the WSDL4J serialisation directly, without building a WSDefinition.
        WSDLWriter wsdlWriter = WSDLFactory.newInstance().newWSDLWriter();
        if (wsdlWriter != null)
        {
            File file = new File(filename);
            if (file != null)
            {
            	FileWriter fWriter = new FileWriter(file);
	            wsdlWriter.writeWSDL(definition, fWriter);
            	fWriter.flush();
            	fWriter.close();
            }
        }
    }
    
    /**
     * Returns the first direct child element whose tag name equals tag exactly; getTagName
     * includes any prefix, so a prefixed appinfo element does not match the bare name.
     */
    static org.w3c.dom.Element getChildElement(org.w3c.dom.Element elt, String tag) 
    {
    	if (elt == null)
    		return null;
        NodeList children = elt.getChildNodes();
        if (children != null) {
            Node aChild = null;
            for (int i = 0; i < children.getLength(); i++) 
            {
                aChild = children.item(i);
            	if (aChild != null && aChild instanceof org.w3c.dom.Element && ((org.w3c.dom.Element)aChild).getTagName().compareTo(tag) == 0)
            		return (org.w3c.dom.Element)aChild;
            }//for (int i = 0; i < children.getLength(); i++)
        }
		return null;
    }
    
    /**
     * Characters that UTF8Encode copies literally instead of encoding.
     */
    private static String symbols = new String(" `~!@#$%^&*()_-+={}[]|\"':;?/<>,.\n\t\r\\");
    /**
     * Encodes each run of non-symbol characters through WSConstants.UTF8Encode and copies every
     * symbol unchanged. Trace for "a b": a sets to=0; the space flushes the encoded a, copies the
     * space and leaves to below from; b sets to=2, and the final check flushes the encoded b.
     */
    public static String UTF8Encode(String s)
    {
    	if (s != null)
    	{
    		int from = 0;
    		int to = -1;
    		int index = -1;
    		int symbolIndex = -1;
    		char c;
    		StringBuffer buf = new StringBuffer();
    		for (int i = 0; i < s.length(); i++)
    		{
    			c = s.charAt(i);
    			symbolIndex = symbols.indexOf(c);
    			if (symbolIndex == -1)
    			{
    				to = i;
    			}
    			else
    			{
    				if (to >= from)
    				{
    					buf.append(filenet.ws.utils.WSConstants.UTF8Encode(s.substring(from, to+1)));
    					to = -1;
    				}
    				// Setting to one below from marks the pending run empty, so consecutive
    				// symbols flush nothing.
    				from = i+1;
    				to = i;
    				buf.append(symbols.substring(symbolIndex, symbolIndex+1));
    			}
    		}
    		if (to >= from)
    			buf.append(filenet.ws.utils.WSConstants.UTF8Encode(s.substring(from, to+1)));
    		s = buf.toString();
    	}
    	return s;
    }
    
    //Base fields
    public static String _get_FILE_DATE(){return "$Date:   02 Dec 2008 13:59:10  $";};
    public static String _get_FILE_AUTHOR(){return "$Author:   devuser  $";};
    public static String _get_FILE_REVISION(){return "$Revision:   1.70  $";};    
}
