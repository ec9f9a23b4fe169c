/*
 * Gives wsdl4j's QNames for the SOAP binding extension elements (binding, body, fault, address,
 * operation) and the MIME ones (multipartRelated, part, content) as fields of this package. Code
 * here can then match extensibility elements by their element QName without naming the
 * com.ibm.wsdl constant classes.
 */
package filenet.ws.api;

import javax.xml.namespace.QName;

import com.ibm.wsdl.extensions.mime.MIMEConstants;
import com.ibm.wsdl.extensions.soap.SOAPConstants;

/**
 * Element names of the SOAP 1.1 and MIME WSDL binding extensions, as wsdl4j registers them.
 */
public class WSSOAPConstants
{
	public static final QName Q_ELEM_SOAP_BINDING = SOAPConstants.Q_ELEM_SOAP_BINDING;
	public static final QName Q_ELEM_SOAP_BODY = SOAPConstants.Q_ELEM_SOAP_BODY;
	public static final QName Q_ELEM_SOAP_FAULT = SOAPConstants.Q_ELEM_SOAP_FAULT;
	public static final QName Q_ELEM_SOAP_ADDRESS = SOAPConstants.Q_ELEM_SOAP_ADDRESS;
	public static final QName Q_ELEM_SOAP_OPERATION = SOAPConstants.Q_ELEM_SOAP_OPERATION;
	public static final QName Q_ELEM_MIME_MULTIPART_RELATED = MIMEConstants.Q_ELEM_MIME_MULTIPART_RELATED;
	public static final QName Q_ELEM_MIME_PART = MIMEConstants.Q_ELEM_MIME_PART;
	public static final QName Q_ELEM_MIME_CONTENT = MIMEConstants.Q_ELEM_MIME_CONTENT;
}
