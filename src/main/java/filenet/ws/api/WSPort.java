package filenet.ws.api;

import java.util.Iterator;
import java.util.List;

import javax.wsdl.Port;
import javax.wsdl.extensions.soap.SOAPAddress;

/**
 * A WSPort wraps a port of a WSDL service: its address and the WSBinding it uses.
 */
public class WSPort
{
	private WSDefinition m_definition = null;
	private Port m_port = null;
	
	public void releaseReferences()
	{
		m_definition = null;
		m_port = null;
	}
	
	public WSPort(WSDefinition definition, Port port)
	{
		m_definition = definition;
		m_port = port;
	}
	
	public String getName()
	{
		if (m_port != null)
			return m_port.getName();
		return null;
	}
	
	public String getDisplayName()
	{
		return getName();
	}
	
	/**
	 * @return the WSBinding of the port, as the definition holds it.
	 */
	public WSBinding getBinding()
	{
		// Resolved through the definition on every call. Returns null after releaseReferences.
		if (m_port != null && m_definition != null)
			return m_definition.getBinding(m_port.getBinding());
		return null;
	}
	
	/**
	 * @return true if the binding of the port implements the port type named portTypeName
	 * (local name).
	 */
	boolean supportsPortType(String portTypeName)
	{
		// Only the local part is compared, so port types of the same name in different namespaces
		// all match. portTypeName must not be null.
		if (m_port != null && m_port.getBinding() != null && m_port.getBinding().getPortType() != null)
		{
			javax.xml.namespace.QName name = m_port.getBinding().getPortType().getQName();
			return name != null && portTypeName.equals(name.getLocalPart());
		}
		return false;
	}
	
	/**
	 * @return the soap:address of the port, or null.
	 */
	public SOAPAddress getSoapAddress()
	{
		// The first soap:address in the extensibility elements is returned; later ones are not
		// looked at.
		if (m_port != null)
		{
			List extensions = m_port.getExtensibilityElements();
			if (extensions != null)
			{
				Iterator it = extensions.iterator();
				while (it.hasNext())
				{
					Object obj = it.next();
					if (obj instanceof SOAPAddress)
						return (SOAPAddress)obj;
				}
			}
		}
		return null;
	}
	
	/**
	 * The three lookups delegate to the binding and return null when the port has none.
	 */
	public WSBindingOperation getBindingOperation(String operationName)
	{
		WSBinding binding = getBinding();
		if (binding != null)
			return binding.getBindingOperation(operationName);
		return null;
	}
	
	public WSBindingOperation getBindingOperation(String operationName, String inputName, String outputName)
	{
		WSBinding binding = getBinding();
		if (binding != null)
			return binding.getBindingOperation(operationName, inputName, outputName);
		return null;
	}
	
	public WSBindingOperation[] getBindingOperations(String operationName)
	{
		WSBinding binding = getBinding();
		if (binding != null)
			return binding.getBindingOperations(operationName);
		return null;
	}
	
	public String toString()
	{
		return getName();
	}
}
