/*
 * Wraps a WSDL BindingFault with its WSDefinition; toString gives the fault's name, or null once
 * releaseReferences has dropped both references.
 */
package filenet.ws.api;

import javax.wsdl.BindingFault;

/**
 * Binding fault wrapper.
 */
public class WSBindingFault
{
	private WSDefinition m_definition = null;
	private BindingFault m_bindingFault = null;
	
	public void releaseReferences()
	{
		m_definition = null;
		m_bindingFault = null;
	}
	
	public WSBindingFault(WSDefinition definition, BindingFault bindingFault)
	{
		m_definition = definition;
		m_bindingFault = bindingFault;
	}
	
	public String toString()
	{
		if ( m_bindingFault != null )
			return m_bindingFault.getName();
		return null;
	}
}
