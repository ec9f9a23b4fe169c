package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import java.util.List;
import java.util.Vector;

import javax.wsdl.Operation;
import javax.wsdl.PortType;
import javax.xml.namespace.QName;

/**
 * A WSPortType wraps a WSDL port type and the WSOperations it declares.
 */
public class WSPortType
{
	protected static Logger	logger = Logger.getLogger("filenet.ws.api"); // Initialized once per class
	private static String	m_className = "WSPortType";
	
	private WSDefinition m_definition = null;
	private PortType m_portType = null;
	private WSOperation[] m_operations = null;
	
	/**
	 * Each field is cleared before the operations are released, so a release that reaches back
	 * here finds nothing left. Exceptions are only logged.
	 */
	public void releaseReferences()
	{
		try
		{
			m_definition = null;
			m_portType = null;
			WSOperation[] operations = m_operations;
			m_operations = null;
			WSParts.release(operations, WSOperation::releaseReferences);
		}
		catch (Exception ex)
		{
			if (logger.isFinest()) {
				logger.throwing(m_className, "releaseReferences", ex);
			}
		}
	}
	
	public WSPortType(WSDefinition definition, PortType portType)
	{
		m_definition = definition;
		m_portType = portType;
		
		if (m_portType != null)
		{
			List operations = m_portType.getOperations();
			// An empty list leaves m_operations null. So does a list with no Operation entries,
			// because toArray turns an empty Vector into null.
			if (operations != null && operations.size() > 0)
			{
				Vector v = new Vector();
				for (int i = 0; i < operations.size(); i++)
				{
					if (operations.get(i) instanceof Operation)
						v.add(new WSOperation(m_definition, this, (Operation)operations.get(i)));
				}
				m_operations = WSParts.toArray(v, WSOperation[]::new);
			}
		}
	}
	
	public QName getQName()
	{
		if (m_portType != null)
			return m_portType.getQName();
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
	
	/**
	 * @return all the operations of the port type, or null when it has none.
	 */
	public WSOperation[] getOperations()
	{
		return m_operations;
	}
	
	/**
	 * @return the operations named operationName (overloaded operations differ by their input
	 * and output names), or null when there is none.
	 */
	public WSOperation[] getOperations(String operationName)
	{
		// A null name matches no operation.
		if (operationName == null)
			return null;
		return WSParts.select(m_operations, o -> operationName.equals(o.getName()), WSOperation[]::new);
	}
	
	/**
	 * @return the first operation named operationName, or null.
	 */
	public WSOperation getOperation(String operationName)
	{
		WSOperation[] operations = getOperations(operationName);
		// The first one in the order of the port type's operations.
		if (operations != null)
			return operations[0];
		return null;
	}
	
	/**
	 * @return the operation named operationName whose input and output names match; a null
	 * input or output name matches any.
	 */
	public WSOperation getOperation(String operationName, String inputName, String outputName)
	{
		// Narrows the same-named operations. With both inputName and outputName null, the result
		// equals getOperation(operationName).
		WSOperation[] operations = WSParts.select(getOperations(operationName), o -> (inputName == null || inputName.equals(o.getInputName()))
				&& (outputName == null || outputName.equals(o.getOutputName())), WSOperation[]::new);
		return operations != null ? operations[0] : null;
	}
	
	public String toString()
	{
		return getName();
	}
}
