/*
 * Sends hand-built SOAP requests to web services through the Axis client and prints each request
 * and response to standard output, with each test method acting as a separate entry point. Every
 * test builds a SAAJ message, either from an XML string, from a file merged into an empty
 * envelope, or from a WSDL definition plus a MIME attachment. Each then passes it to callAxis,
 * which copies the envelope, attachments, timeout and SOAPAction header onto an Axis Call and
 * returns the response message. The attachment tests get their envelope namespace declarations
 * from getNameSpaces. main runs testAttachment with values parsed from the command line.
 */
package filenet.ws.api.test;

import filenet.vw.toolkit.utils.VWCommandLineArgs;
import filenet.ws.api.WSBindingInput;
import filenet.ws.api.WSBindingOperation;
import filenet.ws.api.WSDefinition;
import filenet.ws.api.WSMIMEPart;
import filenet.ws.api.WSPort;
import filenet.ws.listener.axis.SOAPMessageUtils;
import filenet.ws.utils.P8BPMSoapActionURI;
import filenet.ws.utils.att.AttachmentHelper;
import filenet.ws.utils.att.IWSAttSaver;
import filenet.ws.utils.att.IWSAttSession;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.xml.soap.AttachmentPart;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.MimeHeaders;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPBodyElement;
import javax.xml.soap.SOAPConnection;
import javax.xml.soap.SOAPConnectionFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;
import javax.xml.soap.SOAPMessage;
import javax.xml.soap.SOAPPart;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.attachments.Attachments;
import org.apache.axis.client.Call;
import org.apache.axis.message.SOAPEnvelope;

/**
 *   Miscellaneous client testing entry points
 *   Added mehods show different ways to target Web Services.
 *
 */ 
public class InvokeTest
{
	/** Base URL of the demo MIME service; a setting, pointing at this machine unless set. */
	private static final String s_testServer = System.getProperty("filenet.ws.test.server", "http://localhost:5050");

	/**
	 * - Use a Web Services API to call the Axis SOAP engine using the Call object
	 *
	 * @return SOAPMessage
	 * @throws SOAPException
	 */
	private static SOAPMessage callAxis( 
					SOAPConnection connection, 
					SOAPMessage request, 
					String endPoint) 
													throws Exception
	{
		try
		{
			// The Call is bound to the endpoint string here, so a badly formed endpoint fails at
			// this point as a MalformedURLException, which is rethrown below as a SOAPException.
			Call call = new Call(endPoint);
			((Message) request).setMessageContext( call.getMessageContext() );
			// These casts require the factory to have produced Axis's own Message implementation;
			// any other SAAJ implementation fails here with a ClassCastException.
			SOAPEnvelope env = ( (Message) request).getSOAPEnvelope();
			// Only the envelope is passed to invoke, so each attachment on the request must be
			// copied onto the Call separately or it would not be sent.
			Attachments attachments = ( (Message) request).getAttachmentsImpl();
			if (attachments != null)
			{
				Iterator itor = attachments.getAttachments().iterator();
				while (itor.hasNext())
				{
					Object attachment = itor.next();
					call.addAttachmentPart( attachment );
				}
			}
			// The timeout is in milliseconds, so 300000 gives the server 300 seconds, that is five
			// minutes, to answer.
			call.setTimeout(new Integer(300000));
			
			call.setReturnClass(SOAPMessage.class);
			
			MimeHeaders headers = request.getMimeHeaders();
			if( headers != null )
			{
				// A request with no SOAPAction header leaves the Call without a SOAPAction, so the
				// server must choose the operation from the body alone.
				String[] soapActionURIs = request.getMimeHeaders().getHeader("SOAPAction");
				if( soapActionURIs != null )
				{
					call.setUseSOAPAction(true);
					// Only the first SOAPAction value is used; if the header was added more than
					// once, the later values are ignored.
					String soapActionURI = soapActionURIs[0];
					call.setSOAPActionURI(soapActionURI);
				}
			}
			// The reply is read from the Call after invoke returns rather than from invoke's
			// return value, so callers always receive the whole response message, attachments
			// included.
			call.invoke( env );	
			return call.getResponseMessage();
		}
		catch( MalformedURLException mue )
		{
			// Connection and fault errors are rewrapped as SOAPException; any other exception
			// passes straight to the caller through the throws clause.
			throw new SOAPException( mue );
		}
		catch( AxisFault af )
		{
			// AxisFault extends RemoteException, so this catch must come before the
			// RemoteException one or that later clause would not compile.
			throw new SOAPException( af );
		}
		catch( RemoteException re )
		{
			throw new SOAPException( re );
		}
	}

	

	public static void testRPCFromFile() throws Exception
	{
	}

	/**
	 * Builds a fixed zip code request in memory, tags it with a SOAPAction built by
	 * P8BPMSoapActionURI with the extensible item "blocked", sends it to the local message
	 * service, and prints the fault code or the body it gets back.
	 */
	public static void testDocLiteralFromFileBlock() throws Exception
	{
		String inFile = "f:\\delme\\ws\\ws.xml";
		String outFile = "f:\\delme\\ws\\outData.xml";
		StringBuffer buf = new StringBuffer();

		String serverURL = "http://localhost:5050/Workplace/P8BPMWSBroker/services/MessageService"; 
		// This string is passed unchanged to setVWVersion.
		String s = "~~1\tabc\t3\t5\t7\t0"; 

		// construct SOAPAction
		P8BPMSoapActionURI soapURI= new P8BPMSoapActionURI();
		soapURI.setVWVersion(s);
		soapURI.setPortType("myPortType");
		soapURI.setOperation("myOperation");
		soapURI.addExtensibleItem("blocked");
		// toStringEx combines the version, port type, operation and extensible items set above
		// into the single string that becomes the SOAPAction header.
		String soapAction=soapURI.toStringEx();

		buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:tns=\"http://www.instantlogic.com/\" xmlns:types=\"http://www.instantlogic.com/encodedTypes\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");
		buf.append("<soap:Body soap:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">");
		buf.append("<tns:ZipCodes>");
		buf.append("<Zip xsi:type=\"xsd:string\">92708</Zip>");
		buf.append("</tns:ZipCodes>");
		buf.append("</soap:Body></soap:Envelope>");

		// create connection
		SOAPConnectionFactory scFactory = SOAPConnectionFactory.newInstance();
		SOAPConnection connection = scFactory.createConnection();

		// create the SOAPMessage and use the buffer to load the data
		MessageFactory messageFactory = MessageFactory.newInstance();
		// The buffer is encoded as UTF-8 so the bytes match the encoding named in the XML
		// declaration at the start of the buffer.
		SOAPMessage message = messageFactory.createMessage(new MimeHeaders(), new ByteArrayInputStream(buf.toString().getBytes("UTF-8")));

		

		// save the soap action and add to the message header
		message.getMimeHeaders().addHeader("SOAPAction", soapAction);

		// DUMP the message we are posting
		message.writeTo(System.out);

		// get the endpoint
		String endpoint = serverURL;
		 
		// call the axis server and pass in the SOAPMessage
		SOAPMessage response = callAxis( connection, message, endpoint );
		 
		// get the response  as a SOAPBody object
		SOAPBody responseBody = response.getSOAPPart().getEnvelope().getBody();

		// A fault response prints only its fault code; the complete reply is still written out at
		// the end either way.
		if( responseBody.hasFault() )
		{
			// did we get back a fault?
			System.out.println( "\nhas faultCode=" + responseBody.getFault().getFaultCode() );
		}
		else
		{
			// did we get back a response?
			System.out.println( "\n" + responseBody.toString() );
			// Only the first body element and its direct children are printed; any further body
			// elements appear only in the full dump below.
			Iterator iter = responseBody.getChildElements();
			if( iter.hasNext() )
			{
				SOAPBodyElement bodyElement = (SOAPBodyElement) iter.next();
				System.out.println( "\nbody Element = " + bodyElement.toString() );
				Iterator iter2 = bodyElement.getChildElements();
				while( iter2.hasNext() )
				{
					System.out.println( "\n child Element = " + iter2.next().toString() );
				}
			}
		}
			// dump the response for review
		System.out.println( "RESPONSE=" );
		// Writes the whole response, envelope and any attachments, in wire form.
		response.writeTo( System.out );
	}

	/**
	 * Sends the same request as testDocLiteralFromFileBlock with two differences: a second
	 * extensible item "C1" on the SOAPAction and a sixteen-digit Zip value.
	 */
	public static void testDocLiteralFromFileUnblock() throws Exception
	{
		String inFile = "f:\\delme\\ws\\ws.xml";
		String outFile = "f:\\delme\\ws\\outData.xml";
		StringBuffer buf = new StringBuffer();

		String serverURL = "http://localhost:5050/Workplace/P8BPMWSBroker/services/MessageService"; 
		String s = "~~1\tabc\t3\t5\t7\t0"; 

		// construct SOAPAction
		P8BPMSoapActionURI soapURI= new P8BPMSoapActionURI();
		soapURI.setVWVersion(s);
		soapURI.setPortType("myPortType");
		soapURI.setOperation("myOperation");
		soapURI.addExtensibleItem("blocked");
		// The items follow "blocked" in the order they are added, which is the only change to the
		// SOAPAction compared with the blocked test.
		soapURI.addExtensibleItem("C1");
		String soapAction=soapURI.toStringEx();

		buf.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\" xmlns:tns=\"http://www.instantlogic.com/\" xmlns:types=\"http://www.instantlogic.com/encodedTypes\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");
		buf.append("<soap:Body soap:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\">");
		buf.append("<tns:ZipCodes>");
		// A sixteen-digit value is sent here instead of the five-digit one in the blocked test.
		buf.append("<Zip xsi:type=\"xsd:string\">9999999999999999</Zip>");
		buf.append("</tns:ZipCodes>");
		buf.append("</soap:Body></soap:Envelope>");

		// create connection
		SOAPConnectionFactory scFactory = SOAPConnectionFactory.newInstance();
		SOAPConnection connection = scFactory.createConnection();

		// create the SOAPMessage and use the buffer to load the data
		MessageFactory messageFactory = MessageFactory.newInstance();
		SOAPMessage message = messageFactory.createMessage(new MimeHeaders(), new ByteArrayInputStream(buf.toString().getBytes("UTF-8")));

		

		// save the soap action and add to the message header
		message.getMimeHeaders().addHeader("SOAPAction", soapAction);

		// DUMP the message we are posting
		message.writeTo(System.out);

		// get the endpoint
		String endpoint = serverURL;

		// call the axis server and pass in the SOAPMessage
		SOAPMessage response = callAxis( connection, message, endpoint );
		
		// get the response  as a SOAPBody object
		SOAPBody responseBody = response.getSOAPPart().getEnvelope().getBody();

		if( responseBody.hasFault() )
		{
			// did we get back a fault?
			System.out.println( "\nhas faultCode=" + responseBody.getFault().getFaultCode() );
		}
		else
		{
			// did we get back a response?
			System.out.println( "\n" + responseBody.toString() );
			Iterator iter = responseBody.getChildElements();
			if( iter.hasNext() )
			{
				SOAPBodyElement bodyElement = (SOAPBodyElement) iter.next();
				System.out.println( "\nbody Element = " + bodyElement.toString() );
				Iterator iter2 = bodyElement.getChildElements();
				while( iter2.hasNext() )
				{
					System.out.println( "\n child Element = " + iter2.next().toString() );
				}
			}
		}

		// dump the response for review
		System.out.println( "RESPONSE=" );
		response.writeTo( System.out );
	}

	/**
	 * Starts from an empty SOAP message, copies its envelope into a DOM tree, appends the root
	 * element of an XML file from disk inside the Body, and puts the tree back into the message.
	 * It then sends the message to a public stock lookup service with a fixed SOAPAction and
	 * prints every body element and child value it gets back.
	 */
	public static void testDocLiteralFromFileEx() throws Exception
	{
		String serverURL = "http://www.xignite.com/xsecurity.asmx?WSDL"; 
		String soapAction = "http://www.xignite.com/services/Lookup";
		String inFile = "f:\\delme\\ws\\ws.xml";
		String outFile = "f:\\delme\\ws\\outData.xml";
		
		// create connection
		SOAPConnectionFactory scFactory = SOAPConnectionFactory.newInstance();
		SOAPConnection connection = scFactory.createConnection();
		// create the SOAPMessage
		MessageFactory messageFactory = MessageFactory.newInstance();
		SOAPMessage message = messageFactory.createMessage() ;
		  message.getMimeHeaders().addHeader("SOAPAction", soapAction);
	 
	 	// A transformer made without a stylesheet performs an identity copy, which is used below
	 	// to turn the SOAP part into a plain DOM tree.
	 	javax.xml.transform.TransformerFactory tFact = javax.xml.transform.TransformerFactory.newInstance(); 
         // create transformer
		javax.xml.transform.Transformer transformer = tFact.newTransformer();
		SOAPPart soapPart = message.getSOAPPart();
		soapPart.getEnvelope();
		javax.xml.parsers.DocumentBuilderFactory dbf1 = javax.xml.parsers.DocumentBuilderFactory.newInstance();
		// Namespace awareness keeps the namespace URIs of the file's elements, so they survive the
		// import into the envelope.
		dbf1.setNamespaceAware(true);
		javax.xml.parsers.DocumentBuilder db1 = dbf1.newDocumentBuilder();
		
		String m_dataFileName= "f:\\delme\\ws\\wsin.xml";
		org.w3c.dom.Document poDoc = db1.parse(m_dataFileName);
		javax.xml.transform.Source spSrc = soapPart.getContent();
	  	javax.xml.transform.dom.DOMResult domResultEnv = new javax.xml.transform.dom.DOMResult();
		// With no target node, the DOMResult receives a newly created Document, which is why the
		// document branch below is the one normally taken.
		transformer.transform(spSrc, domResultEnv);
		// retrieve SOAP document as DOM tree from domResultEnv
		org.w3c.dom.Node envelopeRoot = domResultEnv.getNode();
		if( envelopeRoot.getNodeType() == org.w3c.dom.Node.DOCUMENT_NODE )
		{
			// append the data file's root element to the SOAP body
			org.w3c.dom.Element docEl = ((org.w3c.dom.Document) envelopeRoot).getDocumentElement(); 
			// The Body is located by the SOAP 1.1 envelope namespace and local name; if no Body is
			// found, the message is sent without the file's data.
			org.w3c.dom.NodeList nList = docEl.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body");
			if (nList.getLength() > 0)
			{
			   org.w3c.dom.Node bodyNode = nList.item(0); 
			   org.w3c.dom.Node poRoot = poDoc.getDocumentElement(); 
			   // A deep import is required because a node owned by another document cannot be
			   // appended here directly; the DOM would reject it.
			   org.w3c.dom.Node importedNode = ((org.w3c.dom.Document) envelopeRoot).importNode(poRoot, true); 
			   bodyNode.appendChild(importedNode);
			   javax.xml.transform.dom.DOMSource domSource = new javax.xml.transform.dom.DOMSource(envelopeRoot);
			   // Replacing the SOAP part content with the edited tree is what makes the appended
			   // data part of the message that gets sent.
			   soapPart.setContent(domSource);
			}
		}
		else if (envelopeRoot.getNodeType() == org.w3c.dom.Node.ELEMENT_NODE) 
		{
			// In this branch the file's data is not added and the empty envelope is sent.
			System.out.println( "ElementNode" );
		}
		else
		{
			System.out.println( "Unknown Node type" );
		}

		message.writeTo(System.out);

		// call the axis server and pass in the SOAPMessage
		SOAPMessage response = callAxis( connection, message, serverURL );
		 
		// get the response  as a SOAPBody object
		SOAPBody responseBody = response.getSOAPPart().getEnvelope().getBody();
		
		if( responseBody.hasFault() )
		{
			// did we get back a fault?
			System.out.println( "has faultCode=" + responseBody.getFault().getFaultCode() );
		}
		else
		{
			// did we get back a response?
			System.out.println( responseBody.toString() );
			Iterator iter = responseBody.getChildElements();
			// Unlike the other tests, every body element is walked, and for each one its text
			// value and the values of its direct children are printed.
			while( iter.hasNext() )
			{
				SOAPBodyElement bodyElement = (SOAPBodyElement) iter.next();
				System.out.println( "body Element = " + bodyElement.getValue() );
				Iterator it2 = bodyElement.getChildElements();
				while( it2.hasNext() )
				{
					SOAPElement element2 = (SOAPElement) it2.next();
					System.out.println( "element2 = " + element2.getValue() );
				}
			}
		}
		// dump the response for review
		System.out.println( "RESPONSE=" );
		response.writeTo( System.out );

	}

	/**
	 * Returns namespace declarations, each beginning with a space, so that they can be
	 * concatenated straight into an Envelope start tag. The first two always declare the prefix e
	 * for the SOAP envelope and soapenc for SOAP encoding. With a null definition the result has
	 * just those two entries; otherwise three more are added for the schema namespace, xsi and
	 * tns, giving five.
	 */
	private static String[] getNameSpaces(WSDefinition def)
	{
		Vector v = new Vector(5);

		v.add(" xmlns:e=\"http://schemas.xmlsoap.org/soap/envelope/\"");
		v.add(" xmlns:soapenc=\"http://schemas.xmlsoap.org/soap/encoding/\"");


		if(def != null)
		{
			String s[] = def.getNameSpaces();
			String xsd = null;
			for(int i=0;i<s.length;i++)
			{
				// A namespace counts as XML Schema if it mentions w3.org and XMLSchema but not
				// XMLSchema-instance; when several match, the last one wins.
				if(s[i].indexOf("w3.org") != -1 && s[i].indexOf("XMLSchema") != -1 && s[i].indexOf("XMLSchema-instance") == -1)
					xsd = s[i];
			}
			// A schema namespace found in the WSDL is declared under the prefix the definition
			// gives it. For example, if the WSDL binds it to s, the entry reads xmlns:s set to
			// that namespace.
			if(xsd != null)
				v.add(" xmlns:" + def.getNamespacePrefix(xsd) + "=\"" + xsd + "\"");
			else
			{
				// With no schema namespace in the WSDL, the standard XML Schema namespace is
				// declared under the prefix xsd and used for the xsi entry.
				v.add(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"");
				xsd = "http://www.w3.org/2001/XMLSchema";
			}
			// The xsi namespace is derived by appending "-instance" to whichever schema namespace
			// was chosen, so the two always stay paired.
			v.add(" xmlns:xsi=\"" + xsd + "-instance\"");
			v.add(" xmlns:tns=\"" + def.getTargetNameSpace() + "\"");
		}

		 return (String[])v.toArray(new String[0]);
	}

	/**
	 * Reads the WSDL of the demo MIME service, finds the compress operation, and sends a body
	 * whose p0 element points by cid to a text attachment. On a successful reply it prints the
	 * message structure and rewrites each href attribute in the in-memory response body. It then
	 * reads each returned attachment into a byte array.
	 */
	public static void testAttachmentOld()
	  throws Exception
	  {

		  String serverURL = s_testServer + "/demo/advanced/MIMEService/wsdl"; 
		  String soapAddress = s_testServer + "/demo/advanced/MIMEService";
		  String m_portType = "AttachmentsService";
		  String m_op = "compress";

		  WSDefinition m_definition = new WSDefinition(serverURL);
		  WSPort m_port = m_definition.getDefaultPort(m_portType);
		  WSBindingOperation SOAPOp = m_port.getBindingOperation(m_op);
		  String soapAction = "";

		  // Stops with an exception when the port has no binding operation of that name.
		  if(SOAPOp == null) throw new Exception("no SOAP!");
		  // For a binding that is not SOAP, the header is still added below but with an empty
		  // SOAPAction value.
		  if(SOAPOp.isSoapBinding())
			  soapAction = SOAPOp.getSoapAction();

		  //get SOAP Style (document or rpc)
		  String soapStyle = SOAPOp.getSoapStyle();
		  boolean bDoc = soapStyle.equals("document");
		  String[] namespaces = getNameSpaces(m_definition);

		  StringBuffer buf = new StringBuffer();
		  // The Envelope start tag is left open here so that the namespace declarations can be
		  // appended as its attributes; it is closed when the Body is opened.
		  buf.append("<?xml version='1.0' encoding='UTF-8'?><e:Envelope ");
		  if(namespaces != null){
			  int nNS = namespaces.length;
			  for(int i=0;i<nNS;i++)
				  buf.append(namespaces[i]);
		  }
		  buf.append("><e:Body>");

		  WSBindingInput bindingInput = SOAPOp.getBindingInput();
		  WSMIMEPart[] mimeParts = null;
		  if(bindingInput != null){
			  mimeParts = bindingInput.getMimeParts();
			  // The request is abandoned when the operation declares an input binding without MIME
			  // parts; when there is no input binding at all, it is sent anyway.
			  if(mimeParts == null || mimeParts.length == 0){
				  System.out.println("got out of here..");
				  return;
			  }
		  }

		  String href = "123456";
		  // The cid reference must match the Content-ID set on the attachment below, since that
		  // match is how the p0 element is tied to its attachment.
		  buf.append("<p0 xmlns=\"http://systinet.com/xsd/SchemaTypes/\" href=\"cid:").append(href).append("\"></p0>");

		  buf.append("</e:Body></e:Envelope>");

		  // create connection
		  SOAPConnectionFactory scFactory = SOAPConnectionFactory.newInstance();
		  SOAPConnection connection = scFactory.createConnection();

		  // create the SOAPMessage and use the buffer to load the data
		  MessageFactory messageFactory = MessageFactory.newInstance();
		  SOAPMessage message = messageFactory.createMessage(new MimeHeaders(), new ByteArrayInputStream(buf.toString().getBytes("UTF-8")));

		  

		  //save the soap action and add to the message header
		  message.getMimeHeaders().addHeader("SOAPAction", soapAction);

		  //attachments
		  String testData = "this is a test to see if you can read this.  OK, this is a very long test, OK..";
		  // getBytes uses the platform default charset, which for this ASCII-only text gives one
		  // byte per character.
		  byte[] byteData = testData.getBytes();
		  AttachmentPart attach = message.createAttachmentPart();
		  attach.setDataHandler(new DataHandler(new ByteArrayDataSource("Test Data",byteData,"application/binary")));
		  // The attachment takes the same id that the body's href points at.
		  attach.setContentId(href);
		  message.addAttachmentPart(attach);

		  message.writeTo(System.out);


		  // call the axis server and pass in the SOAPMessage
		  SOAPMessage response = callAxis( connection, message, soapAddress);

		  // get the response  as a SOAPBody object
		  SOAPBody responseBody = response.getSOAPPart().getEnvelope().getBody();

		  if(responseBody.hasFault()){
			  System.out.println("\nhas faultCode=" + responseBody.getFault().getFaultCode());
		  }
		  else  {
			  System.out.println("\n" + responseBody.toString());
			  SOAPMessageUtils.exploreMessage(response);
			   System.out.println("-------------------------------");
			   
			   //get the attribute href in the body
			   Hashtable t1 = new Hashtable(1);
			   Hashtable t2 = new Hashtable(1);
			   // From the casts below, both tables are filled under the same keys: t1 holds each
			   // element carrying an href attribute and t2 holds that attribute's Name.
			   SOAPMessageUtils.inspectAttribute(responseBody, t1, t2, "href");
			   Enumeration enum1 = t1.keys();
			   while (enum1.hasMoreElements()){
				   String k = (String) enum1.nextElement();
				   SOAPElement elk = ((SOAPElement)t1.get(k));
				   Name kn = ((Name)t2.get(k));
				   // The old attribute is removed and then added back under the same Name with new
				   // text; this changes only the in-memory copy of the response, and nothing is
				   // sent.
				   elk.removeAttribute(kn);
				   elk.addAttribute(kn, "NEW ME!!?");
			   }
		   
			  System.out.println("\nNEW BODY???" + responseBody.toString());
			   System.out.println("-------------------------------");

			  
			   System.out.println("-------------------------------");	 

			  int nAttachments = response.countAttachments();
			  System.out.println("Response has " + nAttachments + " attachments");
			  Iterator attIter = response.getAttachments();
			  if(attIter != null && attIter.hasNext() ){ 
				  System.out.println("!!!GOT ATTACHMENTS!!!");
				  AttachmentPart att;
				  while(attIter.hasNext()){
					  att = (AttachmentPart)attIter.next();
					  System.out.println("Att "+ att.getContentId() + ", type="+ att.getContentType());
					  InputStream is = att.getDataHandler().getInputStream();
					  
					  ByteArrayOutputStream obs = null;
					  try{
						  obs = new ByteArrayOutputStream();
						  byte[] buff = new byte[1024];
						  int read=0;
						  
						  // Copies the attachment in 1024-byte chunks until read returns -1 at end
						  // of stream.
						  while ( (read=is.read(buff, 0, buff.length)) != -1){
							  obs.write(buff, 0, read);
						  }
						  
						  byte[] responseData = obs.toByteArray();
					  }
					  catch(Exception e){
						  // A read failure is printed and the loop moves on to the next
						  // attachment; the finally block closes the buffer in both cases.
						  System.out.println("ExceptioN!!! " + e.getMessage());
						  e.printStackTrace();
					  } 
					  finally{
						  if(obs != null)
							  obs.close();
					  }
				  }
			  }
		  }
		  
		  // dump the response for review
		   System.out.println( "RESPONSE=" );
		   response.writeTo( System.out );
       } 
	   
	   
	  /**
	   * Sends the same compress request as testAttachmentOld. When all five credential arguments
	   * are non-null, for each returned attachment it opens a session class loaded by name and
	   * stores attachments through a saver for the given library and folder. Otherwise it only
	   * reads each attachment into memory.
	   */
	  public static void testAttachment(String username,String pw,String configFile,String folder,String library)
	  throws Exception
	  {

		  String serverURL = s_testServer + "/demo/advanced/MIMEService/wsdl"; 
		  String soapAddress = s_testServer + "/demo/advanced/MIMEService";
		  String m_portType = "AttachmentsService";
		  String m_op = "compress";

		  WSDefinition m_definition = new WSDefinition(serverURL);
		  WSPort m_port = m_definition.getDefaultPort(m_portType);
		  WSBindingOperation SOAPOp = m_port.getBindingOperation(m_op);
		  String soapAction = "";

		  if(SOAPOp == null) throw new Exception("no SOAP!");
		  if(SOAPOp.isSoapBinding())
			  soapAction = SOAPOp.getSoapAction();

		  //get SOAP Style (document or rpc)
		  String soapStyle = SOAPOp.getSoapStyle();
		  boolean bDoc = soapStyle.equals("document");
		  String[] namespaces = getNameSpaces(m_definition);

		  StringBuffer buf = new StringBuffer();
		  buf.append("<?xml version='1.0' encoding='UTF-8'?><e:Envelope ");
		  if(namespaces != null) {
			  int nNS = namespaces.length;
			  for(int i=0;i<nNS;i++)
				  buf.append(namespaces[i]);
		  }
		  buf.append("><e:Body>");

		  WSBindingInput bindingInput = SOAPOp.getBindingInput();
		  WSMIMEPart[] mimeParts = null;
		  if(bindingInput != null){
			  mimeParts = bindingInput.getMimeParts();
			  if(mimeParts == null || mimeParts.length == 0){
				  System.out.println("got out of here..");
				  return;
			  }
		  }

		  String href = "123456";
		  buf.append("<p0 xmlns=\"http://systinet.com/xsd/SchemaTypes/\" href=\"cid:").append(href).append("\"></p0>");

		  buf.append("</e:Body></e:Envelope>");

		  // create connection
		  SOAPConnectionFactory scFactory = SOAPConnectionFactory.newInstance();
		  SOAPConnection connection = scFactory.createConnection();

		  // create the SOAPMessage and use the buffer to load the data
		  MessageFactory messageFactory = MessageFactory.newInstance();
		  SOAPMessage message = messageFactory.createMessage(new MimeHeaders(), new ByteArrayInputStream(buf.toString().getBytes("UTF-8")));

		  

		  //save the soap action and add to the message header
		  message.getMimeHeaders().addHeader("SOAPAction", soapAction);

		  //attachments
		  String testData = "this is a test to see if you can read this.  OK, this is a very long test, OK..";
		  byte[] byteData = testData.getBytes();
		  AttachmentPart attach = message.createAttachmentPart();
		  attach.setDataHandler(new DataHandler(new ByteArrayDataSource("Test Data",byteData,"application/binary")));
		  attach.setContentId(href);
		  message.addAttachmentPart(attach);

		  message.writeTo(System.out);


		  // call the axis server and pass in the SOAPMessage
		  SOAPMessage response = callAxis( connection, message, soapAddress);

		  // get the response  as a SOAPBody object
		  SOAPBody responseBody = response.getSOAPPart().getEnvelope().getBody();

		  if(responseBody.hasFault()){
			  System.out.println("\nhas faultCode=" + responseBody.getFault().getFaultCode());
		  }
		  else  {
			  System.out.println("\n" + responseBody.toString());
			  SOAPMessageUtils.exploreMessage(response);
			   System.out.println("-------------------------------");
		   
			  System.out.println("\nNEW BODY???" + responseBody.toString());
			   System.out.println("-------------------------------");

			  
			   System.out.println("-------------------------------");	 

			  int nAttachments = response.countAttachments();
			  System.out.println("Response has " + nAttachments + " attachments");
			  Iterator attIter = response.getAttachments();
			  if(attIter != null && attIter.hasNext() ){ 
				  System.out.println("!!!GOT ATTACHMENTS!!!");
				  AttachmentPart att;
				  while(attIter.hasNext()){
					  att = (AttachmentPart)attIter.next();
					  System.out.println("Att "+ att.getContentId() + ", type="+ att.getContentType());
					  // If any one of the five values is null, the attachment is only read into a
					  // byte array.
					  if (username != null && pw != null && configFile != null && folder != null && library != null) {
					  		//***********************
						    //WS mode
						    //***********************
							//create a ws session and save
							String handlerClassName = "filenet.vw.idm.trident.WSSession";
							// The session class is loaded by name, so it must be on the classpath
							// at run time and have a public no-argument constructor for the
							// newInstance call below to succeed.
							Class handlerClass = Class.forName(handlerClassName);
							IWSAttSession  m_gWSAttSession = null;
							
							 m_gWSAttSession = (IWSAttSession)handlerClass.newInstance();
							 // The credentials and configuration file must be set before getSaver
							 // is called, because the saver is obtained from the session that
							 // holds them.
							 m_gWSAttSession.setCredentials(username, pw, new File(configFile));
							
							//***********************
							
	
							IWSAttSaver saver = m_gWSAttSession.getSaver(library,folder);
							String titlePrefix = "QTEST";
							// storeAttachments receives the whole response rather than the current
							// attachment, so it runs once per attachment, each time on the full
							// message; its returned string is printed between the markers.
							String newInMsg = AttachmentHelper.storeAttachments(response, saver ,titlePrefix, null);
							
							System.out.println(">>>>");
							System.out.println(newInMsg);
							System.out.println("<<<<");
				   }
				  else {
					  
					  InputStream is = att.getDataHandler().getInputStream();
					  
					  ByteArrayOutputStream obs = null;
					  try{
						  obs = new ByteArrayOutputStream();
						  byte[] buff = new byte[1024];
						  int read=0;
						  
						  while ( (read=is.read(buff, 0, buff.length)) != -1){
							  obs.write(buff, 0, read);
						  }
						  
						  byte[] responseData = obs.toByteArray();
					  }
					  catch(Exception e){
						  System.out.println("ExceptioN!!! " + e.getMessage());
						  e.printStackTrace();
					  } 
					  finally{
						  if(obs != null)
							  obs.close();
					  }
				  }
				  }
			  }
		  }
		  
		  // dump the response for review
		   System.out.println( "RESPONSE=" );
		   response.writeTo( System.out );
       } 

  /**
   * Sends the caller's bytes as the attachment to the demo service's decompress operation. It
   * prints the first response body element and its children, then prints each returned attachment
   * decoded as text.
   */
  public static void testDecompressAttachment(byte[] byteData)
  throws Exception
  {

	  String serverURL = s_testServer + "/demo/advanced/MIMEService/wsdl"; 
	  String soapAddress = s_testServer + "/demo/advanced/MIMEService";
	  String m_portType = "AttachmentsService";
	  String m_op = "decompress";

	  WSDefinition m_definition = new WSDefinition(serverURL);
	  WSPort m_port = m_definition.getDefaultPort(m_portType);
	  WSBindingOperation SOAPOp = m_port.getBindingOperation(m_op);
	  String soapAction = "";

	  if(SOAPOp == null) throw new Exception("no SOAP!");
	  if(SOAPOp.isSoapBinding())
		  soapAction = SOAPOp.getSoapAction();

	  //get SOAP Style (document or rpc)
	  String soapStyle = SOAPOp.getSoapStyle();
	  boolean bDoc = soapStyle.equals("document");
	  String[] namespaces = getNameSpaces(m_definition);

	  StringBuffer buf = new StringBuffer();
	  buf.append("<?xml version='1.0' encoding='UTF-8'?><e:Envelope ");
	  if(namespaces != null){
		  int nNS = namespaces.length;
		  for(int i=0;i<nNS;i++)
			  buf.append(namespaces[i]);
	  }
	  buf.append("><e:Body>");

	  WSBindingInput bindingInput = SOAPOp.getBindingInput();
	  WSMIMEPart[] mimeParts = null;
	  if(bindingInput != null){
		  mimeParts = bindingInput.getMimeParts();
		  if(mimeParts == null || mimeParts.length == 0){
			  System.out.println("got out of here..");
			  // As in the compress tests, nothing is sent when the input binding lists no MIME
			  // parts.
			  return;
		  }
	  }

	  String href = "123456";
	  buf.append("<p0 xmlns=\"http://systinet.com/xsd/SchemaTypes/\" href=\"cid:").append(href).append("\"></p0>");

	  buf.append("</e:Body></e:Envelope>");

	  // create connection
	  SOAPConnectionFactory scFactory = SOAPConnectionFactory.newInstance();
	  SOAPConnection connection = scFactory.createConnection();

	  // create the SOAPMessage and use the buffer to load the data
	  MessageFactory messageFactory = MessageFactory.newInstance();
	  SOAPMessage message = messageFactory.createMessage(new MimeHeaders(), new ByteArrayInputStream(buf.toString().getBytes("UTF-8")));

	  

	  //save the soap action and add to the message header
	  message.getMimeHeaders().addHeader("SOAPAction", soapAction);

	  //attachments
	  AttachmentPart attach = message.createAttachmentPart();
	  // The caller's byte array is sent unchanged as the attachment body, under the content id
	  // that the p0 href refers to.
	  attach.setDataHandler(new DataHandler(new ByteArrayDataSource("Test Data",byteData,"application/binary")));
	  attach.setContentId(href);
	  message.addAttachmentPart(attach);

	  message.writeTo(System.out);


	  // call the axis server and pass in the SOAPMessage
	  SOAPMessage response = callAxis( connection, message, soapAddress);

	  // get the response  as a SOAPBody object
	  SOAPBody responseBody = response.getSOAPPart().getEnvelope().getBody();

	  if(responseBody.hasFault())
	  {
		  System.out.println("\nhas faultCode=" + responseBody.getFault().getFaultCode());
	  }
	  else 
	  {
		  System.out.println("\n" + responseBody.toString());
		  Iterator iter = responseBody.getChildElements();
		  if( iter.hasNext() )
		  {
			  SOAPBodyElement bodyElement = (SOAPBodyElement) iter.next();
			  System.out.println( "\nbody Element = " + bodyElement.toString() );
			  Iterator iter2 = bodyElement.getChildElements();
			  while( iter2.hasNext() )
			  {
				  System.out.println( "\n child Element = " + iter2.next().toString() );
			  }
		  }
		  
		  Iterator attIter = response.getAttachments();
		  if(attIter != null && attIter.hasNext() )
		  { 
			  System.out.println("!!!GOT DECOMPRESSED ATTACHMENTS!!!");
			  AttachmentPart att;
			  while(attIter.hasNext())
			  {
				  att = (AttachmentPart)attIter.next();
				  System.out.println("Att "+ att.getContentId() + ", type="+ att.getContentType());
				  InputStream is = att.getDataHandler().getInputStream();
				  
				  ByteArrayOutputStream obs = null;
				  try{
					  obs = new ByteArrayOutputStream();
					  byte[] buff = new byte[1024];
					  int read=0;
					  
					  while ( (read=is.read(buff, 0, buff.length)) != -1){
						  obs.write(buff, 0, read);
					  }
					  
					  byte[] compressedData = obs.toByteArray();
					  // The returned bytes are decoded with the platform default charset before
					  // being printed.
					  String s = new String(compressedData);
					  System.out.println("DECOMPRESS = " + s);
				  }
				  catch(Exception e){
					  System.out.println("ExceptioN!!! " + e.getMessage());
					  e.printStackTrace();
				  } 
				  finally{
					  if(obs != null)
						  obs.close();
				  }
			  }
		  }
	  }
	  
	  // dump the response for review
	   System.out.println( "RESPONSE=" );
	   response.writeTo( System.out );
   } 
 /**
  * Runs testAttachment with the user, pw, configFile, folder and library values parsed from the
  * arguments; if any of them comes back null, only the read-into-memory path runs.
  */
 public static void main(String[] args) throws Exception
 {
	//entry point for quick testing 
	try {
		
		VWCommandLineArgs c = new VWCommandLineArgs(args);
		InvokeTest.testAttachment(c.getParameter("user"), c.getParameter("pw"), c.getParameter("configFile"),c.getParameter("folder"), c.getParameter("library"));
		
	}
	 
	catch (Exception e){
		// Every exception is printed here and not rethrown, so main returns normally even when the
		// test fails.
		e.printStackTrace();
	}	
 }


}
