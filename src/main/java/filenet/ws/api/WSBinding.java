/*
 * Wraps a WSDL binding for the web-service API. The constructor walks the binding's extensibility
 * elements once to keep its SOAP or HTTP binding extension, and wraps each BindingOperation in a
 * WSBindingOperation that gets this binding as its parent. Getters read these cached fields or the
 * wrapped Binding, and getBindingEntry looks the binding up in the definition's Axis symbol table.
 * The operation lookups filter the cached array through WSParts.select, so they give null rather
 * than an empty array. releaseReferences clears the fields and then releases each operation.
 */
package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.wsdl.Binding;
import javax.wsdl.BindingOperation;
import javax.wsdl.extensions.http.HTTPBinding;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.xml.namespace.QName;

import org.apache.axis.wsdl.symbolTable.BindingEntry;

/**
 * A WSBinding wraps a WSDL binding: its SOAP or HTTP binding extension and its
 * WSBindingOperations.
 */
public class WSBinding
{
	protected static Logger	logger = Logger.getLogger("filenet.ws.api"); // Initialized once per class
	private static String	m_className = "WSBinding";
	
	private WSDefinition m_definition = null;
	private Binding m_binding = null;
	private SOAPBinding m_soapBinding = null;
	private HTTPBinding m_httpBinding = null;
	private WSBindingOperation[] m_bindingOperations = null;
	
	public void releaseReferences()
	{
		try
		{
			m_definition = null;
			m_binding = null;
			m_soapBinding = null;
			m_httpBinding = null;
			// The array is detached from the field before its operations are released, so anything
			// that reaches this binding during the release sees no operations; an Exception from
			// any step is swallowed and logged only at finest level.
			WSBindingOperation[] operations = m_bindingOperations;
			m_bindingOperations = null;
			WSParts.release(operations, WSBindingOperation::releaseReferences);
		}
		catch (Exception ex)
		{
			if (logger.isFinest()) {
				logger.throwing(m_className, "releaseReferences", ex);
			}
		}
	}
	
	public WSBinding(WSDefinition definition, Binding binding)
	throws Exception
	{
		m_definition = definition;
		m_binding = binding;
		
		// With a null binding every field stays null, so the getters return null and
		// getBindingType returns TYPE_UNKNOWN.
		if (m_binding != null)
		{
			List extensions = m_binding.getExtensibilityElements();
			if (extensions != null)
			{
				Iterator it = extensions.iterator();
				while (it.hasNext())
				{
					Object obj = it.next();
					// When the list holds more than one SOAPBinding or HTTPBinding, the last one
					// of each kind is kept.
					if (obj instanceof SOAPBinding)
						m_soapBinding = (SOAPBinding)obj;
					else if (obj instanceof HTTPBinding)
						m_httpBinding = (HTTPBinding)obj;
				}
			}
			
			List operations = m_binding.getBindingOperations();
			// With no operations m_bindingOperations stays null rather than an empty array, and
			// callers must check for null.
			if (operations != null && operations.size() > 0)
			{
				Vector v = new Vector();
				for (int i = 0; i < operations.size(); i++)
				{
					if (operations.get(i) instanceof BindingOperation)
						v.add(new WSBindingOperation(m_definition, this, (BindingOperation)operations.get(i)));
				}
				// WSParts.toArray also gives null when every entry was skipped as not a
				// BindingOperation.
				m_bindingOperations = WSParts.toArray(v, WSBindingOperation[]::new);
			}
		}
	}
	
	public QName getQName()
	{
		if (m_binding != null)
			return m_binding.getQName();
		return null;
	}
	
	public String getDisplayName()
	{
		if (getQName() != null)
			return getQName().getLocalPart();
		return null;
	}
	
	public Binding getBinding()
	{
		return m_binding;
	}
	
	/**
	 * @return the Axis symbol table entry of the binding.
	 */
	public BindingEntry getBindingEntry()
	{
		if (m_definition != null && m_definition.m_symTable != null && getQName() != null)
			return m_definition.m_symTable.getBindingEntry(getQName());
		return null;
	}
	
	/**
	 * @return the binding type as Axis classifies it: BindingEntry.TYPE_SOAP (0),
	 * TYPE_HTTP_GET (1), TYPE_HTTP_POST (2) or TYPE_UNKNOWN (3).
	 */
	public int getBindingType()
	{
		BindingEntry entry = getBindingEntry();
		if (entry != null)
			return entry.getBindingType();
		// A missing definition, symbol table or QName, or a binding unknown to the table, all give
		// TYPE_UNKNOWN.
		return BindingEntry.TYPE_UNKNOWN;
	}
	
	public SOAPBinding getSoapBinding()
	{
		return m_soapBinding;
	}
	
	public String getSoapStyle()
	{
		if (m_soapBinding != null)
			return m_soapBinding.getStyle();
		return null;
	}
	
	public String getSoapTransportURI()
	{
		if (m_soapBinding != null)
			return m_soapBinding.getTransportURI();
		return null;
	}
	
	public String getHTTPVerb()
	{
		if (m_httpBinding != null)
			return m_httpBinding.getVerb();
		return null;
	}
	
	public WSBindingOperation[] getBindingOperations()
	{
		return m_bindingOperations;
	}
	
	/**
	 * @return the binding operations named operationName, or null.
	 */
	public WSBindingOperation[] getBindingOperations(String operationName)
	{
		if (operationName == null)
			return null;
		// The name must match exactly; an operation whose name is null never matches.
		return WSParts.select(m_bindingOperations, o -> operationName.equals(o.getName()), WSBindingOperation[]::new);
	}
	
	public WSBindingOperation getBindingOperation(String operationName)
	{
		WSBindingOperation[] operations = getBindingOperations(operationName);
		// select never returns an empty array, so a non-null result always has a first element,
		// the first match in binding order.
		if (operations != null)
			return operations[0];
		return null;
	}
	
	/**
	 * @return the binding operation named operationName whose input and output names match; a
	 * null input or output name matches any.
	 */
	public WSBindingOperation getBindingOperation(String operationName, String inputName, String outputName)
	{
		// A null operationName already gives a null array here, and select on a null array returns
		// null. For example, inputName null and outputName "R" picks the first operation of that
		// name whose output is named "R".
		WSBindingOperation[] operations = WSParts.select(getBindingOperations(operationName), o -> (inputName == null || inputName.equals(o.getInputName()))
				&& (outputName == null || outputName.equals(o.getOutputName())), WSBindingOperation[]::new);
		return operations != null ? operations[0] : null;
	}
	
	public String toString()
	{
		return getDisplayName();
	}
}
