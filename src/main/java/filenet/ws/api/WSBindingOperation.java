/*
 * Wraps one WSDL binding operation and builds the parameter, fault and header views that the rest
 * of the package reads. The constructor asks the definition's symbol table for the operation's
 * parameters and sorts them into input and output arrays. It also wraps the faults, the binding
 * input and output and the binding faults, and it records any SOAP or HTTP operation extension.
 * The template getters walk those arrays, and addedBindingInfoToInParam parses caller XML and the
 * SOAP RPC input template into rebuilt DOM copies so it can copy attributes and resize arrays.
 * releaseReferences clears these fields, so getters called afterwards find them null.
 */
package filenet.ws.api;

import com.ibm.wsdl.util.xml.XPathUtils;

import filenet.vw.base.XMLHelper;
import filenet.vw.base.logging.Logger;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.wsdl.BindingFault;
import javax.wsdl.BindingOperation;
import javax.wsdl.Fault;
import javax.wsdl.Operation;
import javax.wsdl.extensions.http.HTTPOperation;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.xml.namespace.QName;

import org.apache.axis.wsdl.symbolTable.Parameter;
import org.apache.axis.wsdl.symbolTable.Parameters;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class WSBindingOperation
{
	public static String _get_FILE_DATE()
	{
		return "$Date:   10 Sep 2008 10:03:48  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   pjwriter  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.37  $";
	}

	
	/**
	 * Shared by every instance; xmlToDocument logs parse failures through it, and
	 * releaseReferences logs only when finest logging is on.
	 */
	protected static Logger logger = Logger.getLogger( "filenet.ws.api" );
	
	/**
	 * Used as the source-class argument of the logger calls.
	 */
	protected static final String m_className = "WSBindingOperation";

	// Cleared in releaseReferences method.
	
	private WSDefinition m_definition = null;
	private WSBinding m_binding = null;
	/**
	 * Null when the constructor got none, in which case every field built from it stays null too.
	 */
	private BindingOperation m_bindingOperation = null;
	
	private WSBindingInput m_bindingInput = null;
	private WSBindingOutput m_bindingOutput = null;
	private WSBindingFault[] m_bindingFaults = null;
	
	private SOAPOperation m_soapOperation = null;
	private HTTPOperation m_httpOperation = null;
	
	/**
	 * Abstract operation found through the definition by port type, name and input/output names.
	 */
	private WSOperation m_operation = null;
	/**
	 * Holds the IN and INOUT parameters; an INOUT parameter is the same WSParameter object that
	 * also appears in m_outParams.
	 */
	private WSParameter[] m_inParams = null;
	/**
	 * Holds the OUT and INOUT parameters, followed by the return parameter when there is one.
	 */
	private WSParameter[] m_outParams = null;
	private WSFault[] m_faults = null;

	private String m_operationName = null;
	
	/**
	 * Each wrapper is detached from its field before it is released, so the field is null even if
	 * that release throws; an exception stops the remaining steps and is never rethrown, only
	 * logged at finest level.
	 */
	public void releaseReferences()
	{
		try
		{
			// These shared objects are only cleared here, not released.
			m_definition = null;
			m_binding = null;
			m_bindingOperation = null;
			WSBindingInput bindingInput = null;
			if ( m_bindingInput != null )
			{
				bindingInput = m_bindingInput;
				m_bindingInput = null;
				bindingInput.releaseReferences();
				bindingInput = null;
			}
			
			WSBindingOutput bindingOutput = null;
			if ( m_bindingOutput != null )
			{
				bindingOutput = m_bindingOutput;
				m_bindingOutput = null;
				bindingOutput.releaseReferences();
				bindingOutput = null;
			}
			
			WSBindingFault[] bindingFaults = null;
			if ( m_bindingFaults != null )
			{
				bindingFaults = m_bindingFaults;
				m_bindingFaults = null;
				
				for ( int i = 0; i < bindingFaults.length; i++ )
				{
					if ( bindingFaults[i] != null )
					{
						bindingFaults[i].releaseReferences();
						bindingFaults[i] = null;
					}
				}
					
				bindingFaults = null;
			}
			
			m_soapOperation = null;
			m_httpOperation = null;
			
			WSOperation operation = null;
			if ( m_operation != null )
			{
				operation = m_operation;
				m_operation = null;
				operation.releaseReferences();
				operation = null;
			}
			
			WSParameter[] inParams = null;
			if ( m_inParams != null )
			{
				inParams = m_inParams;
				m_inParams = null;
				
				for ( int i = 0; i < inParams.length; i++ )
				{
					if ( inParams[i] != null )
					{
						inParams[i].releaseReferences();
						inParams[i] = null;
					}
				}
					
				inParams = null;
			}
			
			WSParameter[] outParams = null;
			if ( m_outParams != null )
			{
				outParams = m_outParams;
				m_outParams = null;
				
				for ( int i = 0; i < outParams.length; i++ )
				{
					if ( outParams[i] != null )
					{
						outParams[i].releaseReferences();
						outParams[i] = null;
					}
				}
					
				outParams = null;
			}
			
			WSFault[] faults = null;
			if ( m_faults != null )
			{
				faults = m_faults;
				m_faults = null;
				
				for ( int i = 0; i < faults.length; i++ )
				{
					if ( faults[i] != null )
					{
						faults[i].releaseReferences();
						faults[i] = null;
					}
				}
					
				faults = null;
			}
			
			m_operationName = null;
		}
		catch ( Exception ex )
		{
			if ( logger.isFinest() )
			{
				logger.throwing( m_className, "releaseReferences", ex );
			}
		}
	}
	
	/**
	 * With a null bindingOperation, every field except definition and binding stays null.
	 */
	public WSBindingOperation(WSDefinition definition, WSBinding binding, BindingOperation bindingOperation)
	throws IOException
	{
		m_definition = definition;
		m_binding = binding;
		m_bindingOperation = bindingOperation;

		if ( m_bindingOperation != null )
		{
			m_operationName = m_bindingOperation.getName();
			
			Operation op = m_bindingOperation.getOperation();

			if ( op != null )
			{
				try
				{
					Parameter param = null;
					// An IOException from this lookup or from the wrappers below is only printed,
					// which leaves the parameter and fault arrays null, while the operation lookup
					// after the catch still runs.
					Parameters parameters = m_definition.m_symTable.getOperationParameters(
							op, binding.getQName().getNamespaceURI(), binding.getBindingEntry() );
					
					Vector paramList = parameters.list;					
					Vector inParams = new Vector();
					Vector outParams = new Vector();
					
					if ( paramList != null && paramList.size() > 0 )
					{
						WSParameter wsParam = null;
				
						for ( int j = 0; j < paramList.size(); j++ )
						{
							if ( paramList.get(j) != null && paramList.get(j) instanceof Parameter )
							{
								param = (Parameter)paramList.get(j);
								wsParam = new WSParameter( m_definition, this, param );
								
								// Check the mode of the parameter.
								
								switch ( param.getMode() )
								{
								case Parameter.IN:
									inParams.add(wsParam);
									break;
								case Parameter.OUT:
									outParams.add(wsParam);
									break;
								case Parameter.INOUT:
									inParams.add(wsParam);
									outParams.add(wsParam);
									break;
								}
							}
						}
					}	
					
					if ( parameters.returnParam != null )
					{
						// The return value always comes last in the output list, after any OUT or
						// INOUT parameters.
						outParams.add( new WSParameter( m_definition, this, parameters.returnParam ) );
					}	
	
					if ( inParams != null && inParams.size() > 0 )
					{
						// The arrays are created only when non-empty, so callers see null, not a
						// zero-length array, when there are no parameters.
						m_inParams = new WSParameter[inParams.size()];
						inParams.toArray( m_inParams );
						inParams.removeAllElements();
					}
					
					if ( outParams != null && outParams.size() > 0 )
					{
						m_outParams = new WSParameter[outParams.size()];
						outParams.toArray( m_outParams );
						outParams.removeAllElements();
					}
					
					if ( parameters.faults != null )
					{
						Collection coll = parameters.faults.values();
						if ( coll != null && coll.size() > 0 )
						{
							// The array is sized from the map but stores only Fault entries, so
							// any other entry leaves a null slot at the end.
							m_faults = new WSFault[coll.size()];
							Iterator it = coll.iterator();
							int i = 0;
							if ( it != null )
							{
								Object obj = null;
								while ( it.hasNext() )
								{
									obj = it.next();
									if ( obj != null && obj instanceof Fault )
									{
										m_faults[i++] = new WSFault( m_definition, (Fault) obj );
									}
								}
							}
						}
					}
				}
				catch ( IOException ex )
				{
					System.out.println( ex.getLocalizedMessage() );
				}	
				
				// Looks up the matching abstract operation by port type, operation name and
				// input/output names.
				QName portType = m_binding.getBinding().getPortType().getQName();
				m_operation = m_definition.getOperation( portType, op.getName(), getInputName(), getOutputName() );
			}

			m_bindingInput = new WSBindingInput( m_definition, m_bindingOperation.getBindingInput() );
			m_bindingOutput = new WSBindingOutput( m_definition, m_bindingOperation.getBindingOutput() );
			
			Map map = m_bindingOperation.getBindingFaults();
		
			if ( !map.isEmpty() )
			{
				// As with faults, any map value that is not a BindingFault leaves a trailing null
				// slot.
				m_bindingFaults = new WSBindingFault[ map.size() ];
		
				Collection collection = map.values();
		
				if ( collection != null )
				{
					int i = 0;
					Iterator it = collection.iterator();
		
					if ( it != null )
					{
						Object obj = null;
						BindingFault bindingFault = null;
		
						while ( it.hasNext() )
						{
							obj = it.next();
		
							if ( obj != null && obj instanceof BindingFault )
							{
								m_bindingFaults[i++] = new WSBindingFault( m_definition, (BindingFault) obj );
							}
						}
					}
				}
			}
	
			List extensions = m_bindingOperation.getExtensibilityElements();
			Iterator it = extensions.iterator();
			
			if ( it != null )
			{
				while ( it.hasNext() )
				{
					Object obj = it.next();
					
					if ( obj != null )
					{
						// If several SOAP or several HTTP operation extensions appear, the last
						// one of each kind wins.
						if ( obj instanceof SOAPOperation )
						{
							m_soapOperation = (SOAPOperation)obj;
						}
						else if ( obj instanceof HTTPOperation )
						{
							m_httpOperation = (HTTPOperation)obj;
						}
					}
				}
			}
		}
	}
	
	public String getName()
	{
		if ( m_bindingOperation != null )
		{
			return m_bindingOperation.getName();
		}
		return null;
	}

	public String getDisplayName()
	{
		if ( m_bindingOperation != null )
		{
			return m_bindingOperation.getName();
		}
		return null;
	}
	
	public BindingOperation getBindingOperation()
	{
		return m_bindingOperation;
	}
	
	public String toString()
	{
		return m_bindingOperation.toString();
	}
	
	/**
	 * Concatenates the template expression of each input parameter not carried in a header, each
	 * followed by a newline. Returns null when there are no input parameters and an empty string
	 * when every one is a header parameter.
	 */
	public String getInParamTemplate()
	throws Exception
	{
		String template = null;
		
		if ( m_inParams != null && m_inParams.length > 0 )
		{
			WSParameter param = null;
			template = new String();
			
			for ( int i = 0; i < m_inParams.length; i++ )
			{
				param = m_inParams[i];
				if ( param != null )
				{
					if ( !param.getParameter().isInHeader() )
					{
						template += param.toXMLTemplateExpression( null ) + "\n";
					}
				}
			}
		}
		
		return template;
	}
	
	/**
	 * Returns the input parameter XML template of the operation.
	 * @return a string represents the input parameter XML template.
	 * @throws Exception
	 */
	public String getXMLInParamTemplate()
	throws Exception
	{
		return getXMLInParamTemplate( WSTemplateBase.TEMPLATE_NO_BINDING );
	}
	
	/**
	 * Unlike getInParamTemplate, this includes header parameters and adds no separator between
	 * pieces. bindingStyle is passed through to each parameter; addedBindingInfoToInParam asks for
	 * the SOAP RPC style.
	 */
	public String getXMLInParamTemplate( int bindingStyle )
	throws Exception
	{
		String template = null;
		
		if ( m_inParams != null && m_inParams.length > 0 )
		{
			WSParameter param = null;
			template = new String();
			
			for ( int i = 0; i < m_inParams.length; i++ )
			{
				param = m_inParams[i];
				if ( param != null )
				{
					template += param.toXMLTemplate( bindingStyle, null );
				}
			}
		}
		
		return template;
	}
	
	/**
	 * Builds one template per output parameter, the return value included, each ending in a
	 * newline; returns null when there are none.
	 */
	public String getOutParamTemplate()
	throws Exception
	{
		String template = null;
		if ( m_outParams != null && m_outParams.length > 0 )
		{
			WSParameter param = null;
			template = new String();
			
			for ( int i = 0; i < m_outParams.length; i++ )
			{
				param = m_outParams[i];
				if ( param != null )
				{
					template += param.toXMLTemplate( null ) + "\n";
				}
			}
		}
		
		return template;
	}
	
	public WSSoapHeader[] getSoapInHeaders()
	{
		if ( m_bindingInput != null )
		{
			return m_bindingInput.getSoapHeaders();
		}
		return null;
	}
	
	public WSSoapHeader[] getSoapOutHeaders()
	{
		if ( m_bindingOutput != null )
		{
			return m_bindingOutput.getSoapHeaders();
		}
		
		return null;
	}
	
	/**
	 * The result has one slot per entry in m_faults, in the same order, and null entries stay
	 * null.
	 */
	public String[] getFaultTemplates()
	throws Exception
	{
		if ( m_faults != null && m_faults.length > 0 )
		{
			String[] s = new String[ m_faults.length ];
			WSFault fault = null;
			
			for ( int i = 0; i < m_faults.length; i++ )
			{
				fault = m_faults[i];
				if ( fault != null )
				{
					s[i] = fault.getFaultTemplate();
				}
			}
			
			return s;
		}
		
		return null;
	}
	
	public boolean isSoapBinding()
	{
		return m_soapOperation != null;
	}
	
	public String getSoapAction()
	{
		if ( m_soapOperation != null )
		{
			return m_soapOperation.getSoapActionURI();
		}
		
		return null;
	}
	
	public SOAPOperation getSoapOperation()
	{
		return m_soapOperation;
	}
	
	/**
	 * The operation's own style wins; the binding-wide style is used only when the operation has
	 * none.
	 */
	public String getSoapStyle()
	{
		String style = null;
		
		if ( m_soapOperation != null )
		{
			style = m_soapOperation.getStyle();
		}

		if ( style == null && m_binding!= null )
		{
			return m_binding.getSoapStyle();
		}
		return style;
	}
	
	public boolean isSoapRPC()
	{
		String soapStyle = getSoapStyle();
		
		// The comparison ignores case, so "rpc" and "RPC" both count, while "document" or no style
		// gives false.
		if ( soapStyle != null && soapStyle.compareToIgnoreCase( "RPC" ) == 0 )
		{
			return true;
		}
		
		return false;
	}
	
	public String getSoapTransportURI()
	{
		if ( m_binding != null )
		{
			return m_binding.getSoapTransportURI();
		}
		return null;
	}
	
	public String getHTTPBindingVerb()
	{
		if ( m_binding != null )
		{
			return m_binding.getHTTPVerb();
		}
		
		return null;
	}
	
	public boolean isHTTPBinding()
	{
		return m_httpOperation != null;
	}
	
	public String getHTTPLocationURI()
	{
		if ( m_httpOperation != null )
		{
			return m_httpOperation.getLocationURI();
		}
		
		return null;
	}
	
	public WSBindingInput getBindingInput()
	{
		return m_bindingInput;
	}
	
	public WSBindingOutput getBindingOutput()
	{
		return m_bindingOutput;
	}
	
	/**
	 * Returns null when either the wrapper or its underlying binding input is missing.
	 */
	public String getInputName()
	{
		if ( m_bindingInput != null )
		{
			if ( m_bindingInput.getBindingInput() != null )
			{
				return m_bindingInput.getBindingInput().getName();
			}
		}
		return null;
	}
	
	public String getOutputName()
	{
		if ( m_bindingOutput != null )
		{
			if ( m_bindingOutput.getBindingOutput() != null )
			{
				return m_bindingOutput.getBindingOutput().getName();
			}
		}
		return null;
	}
	
	/**
	 * Parses the xml document and returns the document.
	 * <p>
	 * Parses a XML document into DOM tree and returns the result document. 
	 * @param	xml				String contains a xml document.
	 * @return	Document		Document object contains the xml document tree.
	 *
	 */

	private Document xmlToDocument( String xml ) 
	{
		if ( xml == null )
		{
			return null;
		}
		
		String m_method = "xmlToDocument:";
		
		try
		{
			String rootElementName = "tempRoot";
			String s = null; 
			
			// Wraps the text, with its newlines removed, in a single tempRoot element so that
			// several top-level elements parse as one document, e.g. "<a/>\n<b/>" becomes
			// "<tempRoot><a/><b/></tempRoot>".
			if ( xml.indexOf( "<" + rootElementName + ">" ) == -1 )
			{
				s = "<" + rootElementName + ">" + WSTemplateBase.replaceAll( xml, "\n", "" ) + "</" + rootElementName + ">";
			}
			
			// The parsed tree is then rebuilt in a fresh document under a new tempRoot, keeping
			// only element and text content.
			Document doc = XMLHelper.parseDocumentViaDOM( new InputSource( new StringReader(s) ),
														null, null, false, false );
			Document document = XMLHelper.newDocumentViaDOM();
			Element root = document.createElement( rootElementName );
			document.appendChild( root );
			
			NodeList list = doc.getChildNodes();
			Node firstChild = null;

			firstChild = doc.getFirstChild();
					
			// Only element children of the wrapper are copied; text between top-level fragments is
			// dropped.
			if ( firstChild.getNodeName().compareTo( rootElementName ) == 0 )
			{
				list = firstChild.getChildNodes();
				
				for ( int i = 0; i < list.getLength(); i++ )
				{
					if ( list.item(i) != null && list.item(i).getNodeType() == Node.ELEMENT_NODE )
					{
						Element elt = createElement( document, list.item(i) );
						root.appendChild( elt );
					}
				}
			}
			else
			{
				Element elt = createElement( document, firstChild );
				root.appendChild( elt );
			}
				
			return document;
		}
		catch( Throwable t )
		{
			// Any failure, a parse error included, yields null, which callers treat as having no
			// elements.
			logger.throwing( m_className, m_method, t );
			return null;
		}
	}

	/**
	 * Recursively copies an element with its attributes and its element and text children.
	 * Comments, CDATA and other node types are dropped, and a non-element node gives null.
	 */
	private Element createElement( Document doc, Node node )
	{
		if ( node != null && node.getNodeType() == Node.ELEMENT_NODE )
		{
			// Names are copied as written, prefixes included, through the non-namespace DOM calls,
			// so an attribute such as soapenc:arrayType stays readable under that exact name.
			Element element = doc.createElement( node.getNodeName() );
			
			NamedNodeMap attributes = node.getAttributes();
			if ( attributes != null && attributes.getLength() > 0 )
			{
				Node attribute = null;
				
				for ( int j = 0; j < attributes.getLength(); j++ )
				{
					attribute = attributes.item(j);
					element.setAttribute( attribute.getNodeName(), attribute.getNodeValue() );
				}
			}
			
			NodeList list = node.getChildNodes();
			
			if ( list != null && list.getLength() > 0 )
			{
				Node nd = null;
				
				for ( int i = 0; i < list.getLength(); i++ )
				{
					nd = list.item(i);
					int nodeType = nd.getNodeType();
					
					switch ( nodeType )
					{
					case Node.ELEMENT_NODE:
						
						element.appendChild( createElement( doc, nd ) );
						break;
						
					case Node.TEXT_NODE:
					
						element.appendChild( doc.createTextNode( nd.getNodeValue() ) );
						break;
					}
				}
			}
			
			return element;
		}
		
		return null;
	}
	
	/**
	 * Add WSDL specific binding information into idl inParam string.
	 * <p>
	 * For RPC style operations, the attributes of the matching elements of the
	 * input parameter XML template are copied onto the elements of inParamXML.
	 * The size in each soapenc:arrayType attribute is set to the number of
	 * child elements of the array element.
	 * @param inParamXML the idl specific inParamXML needed to update.
	 * @return string a new inParamXML contains WSDL specific binding Information.
	 * @throws Exception
	 */
	public String addedBindingInfoToInParam( String inParamXML )
	throws Exception
	{
		// Null or empty input returns null. If either document yields no elements, the input is
		// returned unchanged.
		if ( inParamXML == null || inParamXML.length() == 0 )
		{
			return null;
		}
		
		String results = inParamXML;
		
		Document paramDoc = xmlToDocument( inParamXML );
		// Both texts get the same tempRoot wrapper, so the element paths of the two documents line
		// up.
		Document templateDoc = xmlToDocument( getXMLInParamTemplate( WSTemplateBase.TEMPLATE_SOAP_RPC_BINDING ) );
		// Both arrays list elements in document order, with the wrapper first.
		Element[] paramNodes = getElementNodes( paramDoc );
		Element[] templateNodes = getElementNodes( templateDoc );
		
		// match elements from paramNodes and templateNodes based on their XPath expressions.
		
		if ( paramNodes != null && paramNodes.length > 0 &&
			 templateNodes != null && templateNodes.length > 0 )
		{
			Element pElement = null;
			String pName = null;
			String pXPath = null;
			Element tElement = null;
			String tName = null;
			String tXPath = null;
			String s = null;
			int idx = -1;
			int start = 0;
			int len = 0;
			
			for ( int i = 0; i < paramNodes.length; i++ )
			{
				pElement = paramNodes[i]; 
					
				if ( pElement != null )
				{
					s = XPathUtils.getXPathExprFromNode( pElement );
					start = 0;
					
					// remove array index tokens, []. 
					if ( s != null )
					{
						// Strips every bracketed index so the param path can match the unindexed
						// template path. For a[2]/b[1], "a" is kept, start jumps past "]" to 4,
						// "/b" is kept, and start becomes 9, which equals the length, giving a/b.
						pXPath = new String();
						len = s.length();
						while ( ( idx = s.indexOf( "[", start ) ) != -1 )
						{
							pXPath += s.substring( start, idx );
			
							start = s.indexOf( "]", idx ) + 1;
							if ( start == len )
							{
								break;
							}
						}
						pXPath += s.substring( start, len );
						
						boolean bFound = false;
						// Template paths are compared exactly as returned, and the first match
						// ends the search.
						for ( int j = 0; j < templateNodes.length; j++ )
						{
							tElement = templateNodes[j];
							
							if ( tElement != null )
							{
								tXPath = XPathUtils.getXPathExprFromNode( tElement );
								if ( tXPath != null && pXPath.compareTo( tXPath ) == 0 )
								{
									// In RPC style, each template attribute is set on the param
									// element, replacing any attribute of the same name.
									if ( isSoapRPC() )
									{
										// Adds additional attributes such as 'xsi:type' to
										// the paramNode from the templateNode for RPC mode.
										
										NamedNodeMap map = tElement.getAttributes();
										if ( map != null && map.getLength() > 0 )
										{
											Node attributeNode = null;
											for ( int k = 0; k < map.getLength(); k++ )
											{
												attributeNode = map.item(k);
												pElement.setAttribute( attributeNode.getNodeName(), 
																 attributeNode.getNodeValue() );
											}
										}
									}
									bFound = true;
									break;
								}
							}
						}
					}
				}
			}
			
			// Reset the soapenc array size property.
			
			for ( int i = 0; i < paramNodes.length; i++ )
			{
				if ( paramNodes[i] != null )
				{
					// DOM returns an empty string, not null, for a missing attribute, hence the
					// length check.
					String arrayType = paramNodes[i].getAttribute( "soapenc:arrayType" );
					
					if ( arrayType != null && arrayType.length() > 0 )
					{
						// The rewrite needs the attribute to contain "[]" or a sized bracket such
						// as "[5]". Any other form makes index -1 and substring throws.
						int index = arrayType.indexOf( "[]" );
						if ( index == -1 )
						{
							index = arrayType.lastIndexOf( "[" );
						}
						int count = 0;
						
						// Counts direct element children in the flattened list. For example,
						// xsd:string[] with three child elements becomes xsd:string[3], and
						// xsd:int[5] with two becomes xsd:int[2].
						for ( int j = 0; j < paramNodes.length; j++ )
						{
							if ( paramNodes[j] != null &&
								 paramNodes[j].getParentNode() == paramNodes[i] )
							{
								count ++;
							}
						}
						
						arrayType = arrayType.substring( 0, index );
						arrayType = arrayType + "[" + count + "]";
						
						paramNodes[i].setAttribute( "soapenc:arrayType", arrayType );
					}
				}
			}
			
			// Serialized from the rebuilt param document, with its attribute changes, then
			// trimmed.
			results = WSTemplateBase.elementToString( paramDoc );
			results = results.trim();
		}
		
		return results;
	}
	
	/**
	 * Flattens the document into its elements in document order, parents before children; returns
	 * null for a null document or one without elements.
	 */
	private Element[] getElementNodes( Document doc )
	{
		if ( doc != null )
		{
			Vector elements = new Vector();
			
			Vector childElements = null;
			NodeList list = doc.getChildNodes();
			Node node = null;
			
			for ( int i = 0; i < list.getLength(); i++ )
			{
				node = list.item(i);
				if ( node instanceof Element )
				{
					childElements = getElementNodes( (Element)node );
					if ( childElements != null && childElements.size() > 0 )
					{
						elements.addAll( childElements );
					}
				}
			}
		
			if ( elements != null && elements.size() > 0 )
			{
				Element[] nodes = new Element[ elements.size() ];
				elements.toArray( nodes );
				elements.removeAllElements();
				
				return nodes;
			}
		}
		
		return null;
	}
	
	/**
	 * Builds a pre-order list: the element itself first, then each child subtree in turn, so it is
	 * never empty for a non-null element.
	 */
	private Vector getElementNodes( Element element )
	{
		if ( element == null )
		{
			return null;
		}
		
		Vector elements = new Vector();
		
		if ( element != null )
		{
			elements.add( element );
			Vector childElements = null;
			NodeList list = element.getChildNodes();
			Node node = null;
			
			for ( int i = 0; i < list.getLength(); i++ )
			{
				node = list.item(i);
				if ( node instanceof Element )
				{
					childElements = getElementNodes( (Element)node );
					if ( childElements != null && childElements.size() > 0 )
					{
						elements.addAll( childElements );
					}
				}
			}
		}
	
		return elements;
	}
}
