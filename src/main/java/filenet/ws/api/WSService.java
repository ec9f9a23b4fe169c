/*
 * Wraps a WSDL service and its ports. The constructor wraps each Port found in the service's port
 * map as a WSPort, in the map's iteration order. The array stays null when the service has no
 * ports. getPort searches that array by port name. findSupportingPorts selects, through
 * WSParts.select, the ports whose binding implements the named port type. releaseReferences
 * detaches the array before releasing each port.
 */
package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.xml.namespace.QName;

/**
 * A WSService wraps a WSDL service and its WSPorts.
 */
public class WSService
{
	protected static Logger	logger = Logger.getLogger("filenet.ws.api"); // Initialized once per class
	private static String	m_className = "WSService";
	
	private WSDefinition m_definition = null;
	private Service m_service = null;
	private WSPort[] m_ports = null;
	
	public void releaseReferences()
	{
		try
		{
			m_definition = null;
			m_service = null;
			WSPort[] ports = m_ports;
			m_ports = null;
			// Each slot is cleared and then its port released; an Exception is swallowed and
			// logged only at finest level.
			WSParts.release(ports, WSPort::releaseReferences);
		}
		catch (Exception ex)
		{
			if (logger.isFinest()) {
				logger.throwing(m_className, "releaseReferences", ex);
			}
		}
	}
	
	public WSService(WSDefinition definition, Service service)
	{
		m_definition = definition;
		m_service = service;
		
		if (m_service != null)
		{
			Map ports = m_service.getPorts();
			if (ports != null && ports.size() > 0)
			{
				Vector v = new Vector();
				Iterator it = ports.values().iterator();
				while (it.hasNext())
				{
					Object obj = it.next();
					if (obj instanceof Port)
						v.add(new WSPort(m_definition, (Port)obj));
				}
				m_ports = WSParts.toArray(v, WSPort[]::new);
			}
		}
	}
	
	public QName getQName()
	{
		if (m_service != null)
			return m_service.getQName();
		return null;
	}
	
	public String getName()
	{
		if (getQName() != null)
			return getQName().getLocalPart();
		return null;
	}
	
	public String getDisplayName()
	{
		return getName();
	}
	
	public boolean isSameService(QName name)
	{
		// The full QName is compared, namespace and local part; a null name, or a service that was
		// released, gives false.
		return name != null && name.equals(getQName());
	}
	
	public WSPort[] getPorts()
	{
		return m_ports;
	}
	
	/**
	 * @return the port named portName, or null.
	 */
	public WSPort getPort(String portName)
	{
		if (portName != null && m_ports != null)
		{
			for (int i = 0; i < m_ports.length; i++)
			{
				if (m_ports[i] != null && portName.equals(m_ports[i].getName()))
					return m_ports[i];
			}
		}
		return null;
	}
	
	/**
	 * @return the ports whose binding implements the port type named portTypeName (local name),
	 * or null when there is none.
	 */
	public WSPort[] findSupportingPorts(String portTypeName)
	{
		if (portTypeName == null)
			return null;
		// Port types are matched by local part only, so same-named port types in different
		// namespaces both match; the result is null rather than an empty array.
		return WSParts.select(m_ports, p -> p.supportsPortType(portTypeName), WSPort[]::new);
	}
	
	public String toString()
	{
		return getName();
	}
}
