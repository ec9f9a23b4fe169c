package filenet.pe.soap;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.vw.soap.VWSOAPRouterURL;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.XMLType;

/**
 * Sends the calls of a SOAP session to the SOAP router named by a VWSOAPRouterURL, with Axis: the
 * operation "sendCommand" of namespace NAMESPACE, with the session token, the call's name and
 * the serialized parameters (base64); the reply is the serialized result (base64).
 */
public class SOAPCommand implements IPESOAPCommand
{
	static final String m_className = "SOAPCommand";
	private static Logger logger = Logger.getLogger("filenet.pe.soap");

	public static final String NAMESPACE = "urn:filenet.pe.soap";
	public static final String OPERATION = "sendCommand";

	private VWSOAPRouterURL m_url = null;
	private String m_token = null;
	private transient Service m_service = null;

	public SOAPCommand(VWSOAPRouterURL url, String token)
	{
		m_url = url;
		m_token = token;
	}

	public byte[] sendCommand(String rpc, byte[] params) throws VWException
	{
		String m_method = "sendCommand:" + rpc;
		try
		{
			// The Axis service is made on the first call and then kept. A new Call is made for
			// each command.
			if (m_service == null)
				m_service = new Service();

			Call call = (Call) m_service.createCall();
			call.setTargetEndpointAddress(new java.net.URL(m_url.toString()));
			call.setOperationName(new QName(NAMESPACE, OPERATION));
			// The names and order of these parameters must match the values passed to invoke.
			call.addParameter("token", XMLType.XSD_STRING, ParameterMode.IN);
			call.addParameter("rpc", XMLType.XSD_STRING, ParameterMode.IN);
			call.addParameter("params", XMLType.XSD_BASE64, ParameterMode.IN);
			call.setReturnType(XMLType.XSD_BASE64);

			if (logger.isFinest())
				logger.finest(m_className, m_method, "to " + m_url + ", " + (params == null ? 0 : params.length) + " bytes");

			// A null params is sent as it is; the log counts it as 0 bytes.
			return (byte[]) call.invoke(new Object[] { m_token, rpc, params });
		}
		catch (Exception e)
		{
			logger.throwing(m_className, m_method, e);
			// Any failure, including one in Axis or in the URL, comes out as a VWException.
			throw new VWException(e);
		}
	}
}
