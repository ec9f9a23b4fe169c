/*
 * Loads a WSDL document through WSDefinition and prints its namespaces, its port types with their
 * operation message templates, and its services, ports and bindings with SOAP, header, MIME and
 * fault details to standard output. exploreDefinition stores the definition in m_definition, which
 * getNameSpaces, explorePortTypes, exploreServices, explore, getSymTabEntry and
 * exploreExtensibilityElements read. That store must therefore happen before any of them runs.
 * main reads command-line switches, optionally replaces them with switches read from a file, and
 * drives the walk for the given URL. Receive and Reply hold port type, operation and field data
 * and build port, message and binding names by adding fixed suffixes.
 */
package filenet.ws.api.test;

import filenet.vw.toolkit.utils.VWCommandLineArgs;
import filenet.ws.api.WSBinding;
import filenet.ws.api.WSBindingInput;
import filenet.ws.api.WSBindingOperation;
import filenet.ws.api.WSBindingOutput;
import filenet.ws.api.WSDefinition;
import filenet.ws.api.WSMIMEPart;
import filenet.ws.api.WSOperation;
import filenet.ws.api.WSPort;
import filenet.ws.api.WSPortType;
import filenet.ws.api.WSService;
import filenet.ws.api.WSSoapHeader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.wsdl.Port;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.wsdl.extensions.http.HTTPAddress;
import javax.wsdl.extensions.http.HTTPBinding;
import javax.wsdl.extensions.http.HTTPUrlEncoded;
import javax.wsdl.extensions.http.HTTPUrlReplacement;
import javax.wsdl.extensions.mime.MIMEContent;
import javax.wsdl.extensions.mime.MIMEMimeXml;
import javax.wsdl.extensions.mime.MIMEMultipartRelated;
import javax.wsdl.extensions.mime.MIMEPart;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPFault;
import javax.wsdl.extensions.soap.SOAPHeader;
import javax.wsdl.extensions.soap.SOAPHeaderFault;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.xml.namespace.QName;

import org.apache.axis.wsdl.gen.Parser;
import org.apache.axis.wsdl.symbolTable.BaseType;
import org.apache.axis.wsdl.symbolTable.BindingEntry;
import org.apache.axis.wsdl.symbolTable.CollectionType;
import org.apache.axis.wsdl.symbolTable.DefinedElement;
import org.apache.axis.wsdl.symbolTable.DefinedType;
import org.apache.axis.wsdl.symbolTable.MessageEntry;
import org.apache.axis.wsdl.symbolTable.PortEntry;
import org.apache.axis.wsdl.symbolTable.PortTypeEntry;
import org.apache.axis.wsdl.symbolTable.ServiceEntry;
import org.apache.axis.wsdl.symbolTable.SymTabEntry;

public class WSWSDLParser
{
	/**
	 * Definition being explored; null until exploreDefinition(WSDefinition) assigns it, and the
	 * readers dereference it without a null check, so calling them first throws
	 * NullPointerException.
	 */
	private WSDefinition m_definition = null;
	
	
	public WSWSDLParser() throws Exception
	{		
		
	}
	
	public void testGeneratWSDLFromWorkflow() throws Exception
	{		
		
	}
	
	
	
	/**
	 * Builds one definition from the URL and passes a second, separately built one to the
	 * overload, which stores it in m_definition and prints everything once; the steps after that
	 * call run against that stored definition, so the namespace, port type and service sections
	 * appear twice in the output.
	 */
	public void exploreDefinition(String wsdlURL) throws Exception
	{
		WSDefinition definition = new WSDefinition(wsdlURL);
		exploreDefinition(new WSDefinition(wsdlURL));
		exploreMessageSchemas(definition);
		println("**************************************************", 0);
		getNameSpaces();
		println("**************************************************", 0);
		
		println("**************************************************", 0);
		explorePortTypes();
		println("**************************************************", 0);
		
		exploreServices();
	}
	
	/**
	 * Stores the parameter in m_definition before anything else, because every following step
	 * reads the field rather than the argument; sections are separated by lines of asterisks.
	 */
	public void exploreDefinition(WSDefinition definition) throws Exception
	{
		// explore the provided definition
		m_definition = definition;
		
		exploreMessageSchemas(definition);
		println("**************************************************", 0);
		getNameSpaces();
		println("**************************************************", 0);
		
		println("**************************************************", 0);
		explorePortTypes();
		println("**************************************************", 0);
		exploreServices();
	}
	
	private void definitionBuilderTest() throws Exception
	{
	}
	
	/**
	 * Prints each non-null namespace URI on its own line, as "prefix=URI" when the definition
	 * returns a non-empty prefix for it; for example prefix "xsd" for URI u prints "xsd=u", while
	 * a null or empty prefix prints only u. A null or empty array prints nothing.
	 */
	private void getNameSpaces()
	{
		String[] s = null;
		String temp = null;
		
		s = m_definition.getNameSpaces();
		if (s != null && s.length > 0)
		{
			String prefix = null;
			for (int i=0; i<s.length; i++)
			{
				if (s[i] != null)
				{
					prefix = m_definition.getNamespacePrefix(s[i]);
					if (prefix != null && prefix.length() != 0)
						println(prefix + "=" + s[i], 0);
					else
						println(s[i], 0);
				}
			}
		}
	}
	
	/**
	 * For each non-null port type, prints every operation's input expression and XML templates
	 * with the input namespaces, then the output XML template with the output namespaces, then the
	 * fault templates, using println indents of one and two spaces.
	 */
	private void explorePortTypes() throws Exception
	{
		WSPortType portType;
		WSPortType[] portTypes = m_definition.getPortTypes();
		if (portTypes != null && portTypes.length > 0)
		{
			portType = null;
			for (int i=0; i<portTypes.length; i++)
			{
				portType = portTypes[i];
				if (portType != null)
				{
					println("\n*** PortType " + portType.getDisplayName(), 0);
					
					// WSOperation
					WSOperation[] operations = portType.getOperations();
					if (operations != null && operations.length > 0)
					{
						WSOperation operation = null;
						String[] namespaces = null;
						
						for (int j=0; j<operations.length; j++)
						{
							operation = operations[j];
							println("------ Operation " + operation.getDisplayName(), 1);
							
							println("In msg", 1);
							// The returned message is discarded; only the template strings on the
							// following lines are printed.
							operation.getInMessage();
							println(operation.getExpressionInMessageTemplate(), 2);
							println(operation.getXMLInMessageTemplate(), 2);
							
							// namespaces
							namespaces = operation.getInMessageNameSpaces();
							// The namespace heading is printed only when at least one namespace
							// exists, so operations without namespaces show no heading.
							if (namespaces != null && namespaces.length > 0)
							{
								println("In msg namespaces", 1);
								for (int k=0; k<namespaces.length; k++)
									println(namespaces[k], 2);
							}
							
							println("Out msg", 1);
							operation.getOutMessage();
							println(operation.getXMLOutMessageTemplate(), 2);
							// namespaces
							namespaces = operation.getOutMessageNameSpaces();
							if (namespaces != null && namespaces.length > 0)
							{
								println("Out msg namespaces", 1);
								for (int k=0; k<namespaces.length; k++)
									println(namespaces[k], 2);
							}
							
							println("Faults", 1);
							String[] faults = operation.getFaultTemplates();
							// The "Faults" heading above is always printed, even when this array
							// is null or empty.
							if (faults != null && faults.length > 0)
							{
								for (int k=0; k<faults.length; k++)
								{
									println(faults[k], 2);
								}
							}
						}
					}
				}
			}
		}
	}
	
	private void exploreMessageSchemas(WSDefinition definition)
	{
	}
	
	
	/**
	 * Walks services and then their ports, skipping null entries, and passes each port's binding
	 * to exploreBinding. Only when the definition has no services (a null or empty array) does it
	 * fall back to exploring every binding directly.
	 */
	private void exploreServices() throws Exception
	{
		WSService[] services = m_definition.getServices();
		if (services != null && services.length > 0)
		{
			for (int i=0; i<services.length; i++)
			{
				if (services[i] == null)
					continue;
				
				System.out.println("\n=====================================================\n");
				System.out.println("Service: " + services[i].getDisplayName());
				System.out.println("=====================================================\n");
				
				// do ports
				WSPort[] ports = services[i].getPorts();
				if (ports != null && ports.length > 0)
				{
					for (int j=0; j<ports.length; j++)
					{
						if (ports[j] == null)
							continue;
						
						System.out.println("=====================================================\n");
						System.out.println("\nPort: " + ports[j].getDisplayName());
						WSBinding binding = ports[j].getBinding();
						
						exploreBinding(binding);
					} // for
				}
			}
		}
		else
		{
			// no services - just bindings
			WSBinding[] bindings = m_definition.getBindings();
			if (bindings != null && bindings.length > 0)
			{
				for (int i=0; i<bindings.length; i++)
					exploreBinding(bindings[i]);
			}
		}
	}
	
	/**
	 * For each non-null binding operation, prints the SOAP style and action (SOAP bindings only),
	 * the input parameter template and its binding-enriched form, the SOAP input headers, the
	 * input MIME data, the output template and headers, the output MIME data and the fault
	 * templates. A null binding prints nothing.
	 */
	private void exploreBinding(WSBinding binding) throws Exception
	{
		if (binding != null)
		{
			// retrieve the binding avail ops
			WSBindingOperation[] bindingOperations = binding.getBindingOperations();
			
			// A null operation array is shown as "0", so the header line still prints for a
			// binding without operations.
			System.out.println("\nBinding: " + binding.getDisplayName() + ", # ops=" + (bindingOperations == null? "0" : Integer.toString(bindingOperations.length))); 
			
			if (bindingOperations != null && bindingOperations.length > 0)
			{
				for (int k=0; k<bindingOperations.length; k++)
				{
					if (bindingOperations[k] == null)
						continue;
					
					System.out.println("+++++++++++++++++++++++++++++++++++++++");					
					
					System.out.println("Binding operation: " + bindingOperations[k].getDisplayName());
					
					if ( bindingOperations[k].isSoapBinding() )
					{
						System.out.println("\nSoapBinding");
						System.out.println("\nSoapStyle: = " + bindingOperations[k].getSoapStyle());
						System.out.println("\nSoapAction: = " + bindingOperations[k].getSoapAction());
					}
					
					
					String[] namespaces = null;
					
					System.out.println("In params (getInParamTemplate)");
					System.out.println(bindingOperations[k].getInParamTemplate());
					
					String inXMLTemplate = bindingOperations[k].getXMLInParamTemplate();
					// A null XML template skips the enrichment step entirely.
					if (inXMLTemplate != null)
					{
						// retrieve the binding info
						String result = bindingOperations[k].addedBindingInfoToInParam(inXMLTemplate);
						// compareTo returns 0 only for identical text, so the enriched template is
						// printed only when addedBindingInfoToInParam actually changed it.
						if (result.compareTo(inXMLTemplate) != 0)
						{
							System.out.println();
							System.out.println("In params (addedBindingInfoToInParam)");
							System.out.println(result);
						}
					}
					
					
					System.out.println();
					System.out.println("In headers (getSoapInHeaders)");
					
					
					WSSoapHeader[] soapInHeaders = bindingOperations[k].getSoapInHeaders();
					
					if (soapInHeaders != null && soapInHeaders.length > 0)
					{
						System.out.println("In header templates (getTemplate)");
						// Templates for all headers are printed first and all namespaces after, so
						// the output is grouped by kind rather than by header.
						for (int kk=0; kk<soapInHeaders.length; kk++)
						{
							System.out.println(soapInHeaders[kk].getTemplate());
						}
						
						System.out.println("In header message namespace (getMessageNamespaces)");
						for (int kk=0; kk<soapInHeaders.length; kk++)
						{
							namespaces = soapInHeaders[kk].getMessageNamespaces();
							if (namespaces != null)
							{
								for (int i=0; i<namespaces.length; i++)
									System.out.println(namespaces[i]);
							}
						}
					}
					
					
					// wsbindinginput
					WSBindingInput bindingInput = bindingOperations[k].getBindingInput();
					if (bindingInput != null)
					{
						Object[] mimeElements = bindingInput.getMimeElements();
						if (mimeElements != null && mimeElements.length > 0)
						{
							println("MIME elements", 0);
							for (int kk=0; kk<mimeElements.length; kk++)
							{
								// Null elements are skipped, but kk still counts them, so the
								// printed index matches the array position; for example elements
								// [a, null, b] print as index 0 and index 2.
								if (mimeElements[kk] == null)
									continue;
								
								System.out.println( "index= " + kk );
								System.out.println( mimeElements[kk] );
							}
						}
						
						WSMIMEPart[] mimeParts = bindingInput.getMimeParts();
						if (mimeParts != null && mimeParts.length > 0)
						{
							println("MIME parts", 0);
							for (int kk=0; kk<mimeParts.length; kk++)
							{
								println(kk + ": " + mimeParts[kk].toString(), 0);
							}
						}
						
						// Both results are discarded; only the MIME output above is printed for
						// the input side.
						bindingInput.getSoapBodyEncodingStyles();
						bindingInput.getSoapBodyParts();
					}
					
					
					
					System.out.println();
					System.out.println("Out param (getOutParamTemplate)");
					System.out.println(bindingOperations[k].getOutParamTemplate());
					
					
					
					System.out.println();
					System.out.println("Out headers (getSoapOutHeaders)");
					
					
					WSSoapHeader[] soapOutHeaders = bindingOperations[k].getSoapOutHeaders();
					if (soapOutHeaders != null && soapOutHeaders.length > 0)
					{
						System.out.println("Out header templates (getTemplate)");
						for (int kk=0; kk<soapOutHeaders.length; kk++)
						{
							System.out.println(soapOutHeaders[kk].getTemplate());
						}
						System.out.println("Out header message namespaces (getMessageNamespaces)");
						for (int kk=0; kk<soapOutHeaders.length; kk++)
						{
							namespaces = soapOutHeaders[kk].getMessageNamespaces();
							if (namespaces != null)
							{
								for (int i=0; i<namespaces.length; i++)
									System.out.println(namespaces[i]);
							}
						}
					}
					
					
					
					// retrieve binding output info
					
					
					WSBindingOutput bindingOutput = bindingOperations[k].getBindingOutput();
					if (bindingOutput != null)
					{
						Object[] mimeElements = bindingOutput.getMimeElements();
						if (mimeElements != null && mimeElements.length > 0)
						{
							println("MIME elements", 0);
							for (int kk=0; kk<mimeElements.length; kk++)
							{
								if (mimeElements[kk] == null)
									continue;
								
								System.out.println( "index= " + kk );
								System.out.println( mimeElements[kk] );
							}
						}
						
						WSMIMEPart[] mimeParts = bindingOutput.getMimeParts();
						if (mimeParts != null && mimeParts.length > 0)
						{
							println("Mime parts", 0);
							for (int kk=0; kk<mimeParts.length; kk++)
							{
								println(kk + ": " + mimeParts[kk].toString(), 0);
							}
						}
					} // bindingOutput
					
					System.out.println();
					// A null array prints no heading, while an empty array prints the heading
					// alone.
					String[] s = bindingOperations[k].getFaultTemplates();
					if (s != null)
					{
						System.out.println("Faults (getFaultTemplates)");
						for (int index=0; index<s.length; index++)
						{
							System.out.println(s[index] + "\n");
						}
					}
					
					System.out.println();
					
				} // for loop binding operations
			} // binding operations not null
		}  // binding not null
	}


	/**
	 * Prints each non-null element's toString at the caller's indent, then a labelled line one
	 * level deeper that names the first javax.wsdl extension interface in the chain that the
	 * object implements. Types that match none get a generic line. The instanceof order decides
	 * the label when an object implements several interfaces.
	 */
	private void exploreExtensibilityElements(List l, int spaces)
	{
		if (l != null && l.size() > 0)
		{
			Object obj = null;
			
			for (int i=0; i<l.size(); i++)
			{
				obj = l.get(i);
				if (obj != null)
				{
					println(obj.toString(), spaces);
					
					// Raised here and lowered after the label, so every element in the list starts
					// again at the caller's indent.
					spaces ++;
					
					if (obj instanceof SOAPHeader)
					{
						SOAPHeader soapHeader = (SOAPHeader) obj;
						// Looks up the header's message QName in the stored definition and
						// discards the result; this needs m_definition to be set.
						m_definition.getMessage(soapHeader.getMessage()).getMessage();
						
						println("SOAPHeader: " + soapHeader.toString(), spaces);
					}
					else if (obj instanceof MIMEContent)
					{
						MIMEContent m = (MIMEContent) obj;
						println("MIMEContent: " + m.toString(), spaces);
					}
					else if (obj instanceof MIMEMimeXml)
					{
						MIMEMimeXml m = (MIMEMimeXml) obj;
						println("MIMEMimeXml: " + m.toString(), spaces);
					}
					else if (obj instanceof SOAPAddress)
					{
						SOAPAddress e = (SOAPAddress) obj;
						println("SOAPAddress: " + e.toString(), spaces);
					}
					else if (obj instanceof SOAPBinding)
					{
						SOAPBinding e = (SOAPBinding) obj;
						println("SOAPBinding: " + e.toString(), spaces);
					}
					else if (obj instanceof SOAPBody)
					{
						SOAPBody e = (SOAPBody) obj;
						println("SOAPBody: " + e.toString(), spaces);
					}
					else if (obj instanceof SOAPFault)
					{
						SOAPFault e = (SOAPFault) obj;
						println("SOAPFault: " + e.toString(), spaces);
					}
					else if (obj instanceof SOAPHeaderFault)
					{
						SOAPHeaderFault e = (SOAPHeaderFault) obj;
						println("SOAPHeaderFault: " + e.toString(), spaces);
					}
					else if (obj instanceof SOAPOperation)
					{
						SOAPOperation e = (SOAPOperation) obj;
						println("SOAPOperation: " + e.toString(), spaces);
					}
					else if (obj instanceof HTTPAddress)
					{
						HTTPAddress e = (HTTPAddress) obj;
						println("HTTPAddress: " + e.toString(), spaces);
					}
					else if (obj instanceof HTTPBinding)
					{
						HTTPBinding e = (HTTPBinding) obj;
						println("HTTPBinding: " + e.toString(), spaces);
					}
					else if (obj instanceof HTTPUrlEncoded)
					{
						HTTPUrlEncoded e = (HTTPUrlEncoded) obj;
						println("HTTPUrlEncoded: " + e.toString(), spaces);
					}
					else if (obj instanceof HTTPUrlReplacement)
					{
						HTTPUrlReplacement e = (HTTPUrlReplacement) obj;
						println("HTTPUrlReplacement: " + e.toString(), spaces);
					}
					else if (obj instanceof MIMEMultipartRelated)
					{
						MIMEMultipartRelated e = (MIMEMultipartRelated) obj;
						println("MIMEMultipartRelated: " + e.toString(), spaces);
					}
					else if (obj instanceof MIMEPart)
					{
						MIMEPart e = (MIMEPart) obj;
						println("MIMEPart: " + e.toString(), spaces);
					}
					else if (obj instanceof HTTPUrlEncoded)
					{
						HTTPUrlEncoded e = (HTTPUrlEncoded) obj;
						println("HTTPUrlEncoded: " + e.toString(), spaces);
					}
					else if (obj instanceof UnknownExtensibilityElement)
					{
						UnknownExtensibilityElement e = (UnknownExtensibilityElement) obj;
						println("UnknownExtensibilityElement: " + e.toString(), spaces);
					}
					else
					{
						println("Unknow extensibility element type", spaces);
					}
					
					spaces --;
				}
			}
		}
	}
	
	/**
	 * Returns two spaces per level; for example level 3 gives six spaces, and a level of zero or
	 * less gives an empty string.
	 */
	private String getIndentationString(int level)
	{
		String s = new String();
		for (int i=0; i<level; i++)
			s += "  ";
		
		return s;
	}

	/**
	 * Indents by exactly spaces single blanks, unlike getIndentationString's two per level; for
	 * example spaces 2 prefixes two blanks before the line.
	 */
	private static void println(String s, int spaces)
	{
		for (int i=0; i<spaces; i++)
			System.out.print(" ");
		
		System.out.println(s);
	}
	
	/**
	 * Same indentation rule as println, but leaves the cursor on the line.
	 */
	private static void print(String s, int spaces)
	{
		for (int i=0; i<spaces; i++)
			System.out.print(" ");
		
		System.out.print(s);
	}	

	/**
	 * The switches h, ? or H print usage and exit before anything else. Any exception from the
	 * walk is printed, and the process still exits with status 0.
	 */
	public static void main(String[] args) throws Exception
	{
		VWCommandLineArgs c = new VWCommandLineArgs(args);
		
		if (c.isPresent("h") || c.isPresent("?") || c.isPresent("H"))
		{
			System.out.println("WSWSDLParser [/url=WSDLURL] [/wf2wsdl]");
			System.exit(0);
		}
		
		// When inputfile is given, the switch set is replaced by one built from that file, so url
		// and wf2wsdl are then read from the file and not from the command line.
		if (c.isPresent("inputfile"))
		{
			String inputFile = c.getParameter("inputfile");
			c = new VWCommandLineArgs(inputFile, false);
		}
		
		
		try
		{
			// Without a url switch, URL is null: "Exploring null" is printed and the definition
			// walk is skipped.
			String URL = c.getParameter("url", null);
			System.out.println("Exploring " + URL);
			
			WSWSDLParser parser = new WSWSDLParser();
			

			
			if (URL != null)
			{
				System.out.println("EXPLORE DEFINITION  -----------------------");
				parser.exploreDefinition(URL);
			
				
				System.out.println("EXPLORE MESSAGE SCHEMAS -----------------------");
				// Builds a fresh definition from the same URL instead of reusing the stored one.
				parser.exploreMessageSchemas(new WSDefinition(URL));
			}
			
			if (c.isPresent("wf2wsdl"))
			{
				System.out.println("TEST GENERATEWSDL FROM WORKFLOW -------------------");
				parser.testGeneratWSDLFromWorkflow();
			}
			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// Ends the JVM explicitly after both the success and the failure paths.
		System.exit(0);
	}


	/**
	 * Scans the parser's symbol table, which maps QName keys to Vectors of entries, and returns
	 * the first entry that is an instance of cls under a key equal to qname. A null qname matches
	 * every key, so any entry of that class can be returned. Which entry wins depends on HashMap
	 * iteration order. Returns null when nothing matches. m_definition must already be set.
	 */
	public SymTabEntry getSymTabEntry(QName qname, Class cls)
	{
		HashMap map = m_definition.getParser().getSymbolTable().getHashMap();
		
		Iterator iterator = map.entrySet().iterator();
		while (iterator.hasNext())
		{
			Map.Entry entry = (Map.Entry) iterator.next();
			QName key = (QName) entry.getKey();
			Vector v = (Vector) entry.getValue();
			
			if (qname == null || qname.equals(key))
			{
				for (int i=0; i<v.size(); i++)
				{
					SymTabEntry symTabEntry = (SymTabEntry) v.elementAt(i);
					if (cls.isInstance(symTabEntry))
						return symTabEntry;
				}
			}
		}
		return null;
	}



	/**
	 * With a null or empty portName, returns the first port, in key iteration order, whose
	 * extensibility elements include a SOAPAddress. Otherwise it returns the port whose key equals
	 * portName. Returns null when none qualifies. Keys must be Strings and values Ports, or the
	 * casts throw ClassCastException.
	 */
	public Port selectPort(Map ports, String portName) throws Exception
	{
		Iterator valueIterator = ports.keySet().iterator();
		String name;

		while ( valueIterator.hasNext() )
		{
			name = (String) valueIterator.next();

			if ( portName == null || portName.length() == 0 )
			{
				// We want the first SOAP port from the WSDL
				Port port = (Port) ports.get(name);
				List list = port.getExtensibilityElements();
				// The list null check sits in the loop condition, so a port without extensibility
				// elements is passed over instead of failing.
				for ( int i = 0; list != null && i < list.size(); i++ )
				{
					// See if the extensibility element is a SOAP address
					Object obj = list.get(i);
					if ( obj instanceof SOAPAddress)
					{
						// Found it...
						return port;
					}
				}
			}
			else
			{
				// We must find the port that matches the specified name
				if ( name != null && name.equals(portName) )
					return (Port) ports.get(name);
			}
		}
		return null;
	}

	/**
	 * Dumps the whole symbol table: for each QName key, prints the map entry, then each non-null
	 * entry under a label chosen by its Axis symbol table class, followed by its toString. Classes
	 * that match no label print their runtime class name instead.
	 */
	public void explore()
	{
		int spaces = 0;
		Parser wsdlParser = m_definition.getParser();
		wsdlParser.getSymbolTable();
		HashMap map = wsdlParser.getSymbolTable().getHashMap();
		
		Iterator iterator = map.entrySet().iterator();
		
		spaces++;
		
		while (iterator.hasNext())
		{
			Map.Entry entry = (Map.Entry) iterator.next();
			QName key = (QName) entry.getKey();
			Vector v = (Vector) entry.getValue();
			
			System.out.println();
			System.out.println("**");
			System.out.println(entry.toString());
			
			for (int i=0; i<v.size(); i++)
			{
				SymTabEntry symTabEntry = (SymTabEntry) v.elementAt(i);
				if (symTabEntry != null)
				{
					if (symTabEntry instanceof MessageEntry)
					{
						System.out.println("* Message Entry:");
					}
					else if (symTabEntry instanceof BindingEntry)
					{
						System.out.println("* Binding Entry:");
					}
					else if (symTabEntry instanceof ServiceEntry)
					{
						System.out.println("* Service Entry:");
					}
					else if (symTabEntry instanceof DefinedType)
					{
						System.out.println("* DefinedType:");
					}
					else if (symTabEntry instanceof DefinedElement)
					{
						System.out.println("* DefinedElement:");
					}	
					else if (symTabEntry instanceof BaseType)
					{
						System.out.println("* BaseType:");
					}	
					else if (symTabEntry instanceof PortTypeEntry)
					{
						System.out.println("* PortTypeEntry:");
					}
					else if (symTabEntry instanceof CollectionType)
					{
						System.out.println("* CollectionType:");
					}
					else if (symTabEntry instanceof PortTypeEntry)
					{
						System.out.println("* PortTypeEntry:");
					}
					else if (symTabEntry instanceof PortEntry)
					{
						System.out.println("* PortEntry:");
					}
					else
					{
						System.out.println("*? " + symTabEntry.getClass().toString());
					}
					System.out.println(symTabEntry.toString());
				}
			}
		}
		
		spaces--;
	}
	
	
	
	
	
	/**
	 * Holds a receive step's port type, operation, message schema and element, security and
	 * attachment flags, and name/type field pairs. For example, port type "Order" and operation
	 * "submit" give "OrderPort", "submitInput" and "OrderSoapBinding".
	 */
	class Receive
	{
		// attributes
		String m_portType = null;
		String m_operation = null;
		String m_msgSchema = null;
		String m_msgElement = null;
		boolean m_bSecurity = false;
		boolean m_bAttachments = false;
		Vector m_fields = null;
		
		public Receive(String portType, String operation, String msgSchema, String msgElement, boolean bSecurity, boolean bAttachments)
		{
			m_portType = portType;
			m_operation = operation;
			m_msgSchema = msgSchema;
			m_msgElement = msgElement;
			m_bSecurity = bSecurity;
			m_bAttachments = bAttachments;
		}
		
		/**
		 * Ignores a pair where either value is null. The vector is created lazily, so getFields
		 * returns null until the first accepted field. Each field is stored as a two-element
		 * Object array [name, type], kept in insertion order; duplicates are kept.
		 */
		void addField(String name, Object type)
		{
			if (name != null && type != null)
			{
				if (m_fields == null)
					m_fields = new Vector();
				
				Object[] param = new Object[2];
				param[0] = name;
				param[1] = type;
				
				m_fields.add(param);
			}
		}
		
		Vector getFields()
		{
			return m_fields;
		}
		
		String getPortTypeName()
		{
			return m_portType;
		}
		
		/**
		 * The name is built by string concatenation, so a null port type yields "nullPort".
		 */
		String getPortName()
		{
			return m_portType + "Port";
		}
		
		String getInputMsgName()
		{
			return m_operation + "Input";
		}
		
		String getBindingName()
		{
			return m_portType + "SoapBinding";
		}
	}
	
	/**
	 * Counterpart of Receive for a reply step: it keeps fault names instead of a security flag and
	 * names its message with an "Output" suffix, for example "submitOutput" for operation
	 * "submit".
	 */
	class Reply
	{
		// attributes
		String m_portType = null;
		String m_operation = null;
		String m_msgSchema = null;
		String m_msgElement = null;
		String[] m_faults = null;
		boolean m_bAttachments = false;
		Vector m_fields = null;
		
		public Reply(String portType, String operation, String msgSchema, String msgElement, String[] faults, boolean bAttachments)
		{
			m_portType = portType;
			m_operation = operation;
			m_msgSchema = msgSchema;
			m_msgElement = msgElement;
			m_faults = faults;
			m_bAttachments = bAttachments;
		}
		
		/**
		 * Same rules as Receive.addField: null values are rejected, the vector is created on first
		 * use, and each field is a two-element array [name, type].
		 */
		void addField(String name, Object type)
		{
			if (name != null && type != null)
			{
				if (m_fields == null)
					m_fields = new Vector();
				
				Object[] param = new Object[2];
				param[0] = name;
				param[1] = type;
				
				m_fields.add(param);
			}
		}
		
		Vector getFields()
		{
			return m_fields;
		}
		
		String getPortTypeName()
		{
			return m_portType;
		}
		
		String getPortName()
		{
			return m_portType + "Port";
		}
		
		String getOutputMsgName()
		{
			return m_operation + "Output";
		}
		
		/**
		 * Shares the "SoapBinding" suffix with Receive, so a Receive and a Reply on the same port
		 * type report the same binding name.
		 */
		String getBindingName()
		{
			return m_portType + "SoapBinding";
		}
	}
}
