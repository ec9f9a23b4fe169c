/*
 * Wraps a WSDL BindingInput. The constructor sets the inherited m_definition before calling
 * initExtensiveElements, because the base class builds its SOAP header and MIME part wrappers with
 * that definition. The name, the display name and toString all come from the wrapped input.
 */
package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import javax.wsdl.BindingInput;

/**
 * Binding input wrapper. Its extensibility elements are handled by the base class.
 */
public class WSBindingInput extends WSBindingInOutBase
{
	protected static Logger logger = Logger.getLogger( "filenet.ws.api" );
	
	private static String m_className = "WSBindingInput";
	
	private BindingInput m_bindingInput = null;
	
	public void releaseReferences()
	{
		try
		{
			m_bindingInput = null;
			// The input is cleared first, then the base class releases its headers and MIME parts;
			// an Exception here is swallowed and logged only at finest level.
			super.releaseReferences();
		}
		catch ( Exception ex )
		{
			if ( logger.isFinest() )
			{
				logger.throwing( m_className, "releaseReferences", ex );
			}
		}
	}
	
	public WSBindingInput(WSDefinition definition, BindingInput bindingInput)
	{
		m_definition = definition;
		m_bindingInput = bindingInput;
		
		if ( bindingInput != null )
		{
			initExtensiveElements( bindingInput.getExtensibilityElements() );
		}
	}
	
	public String getName()
	{
		if ( m_bindingInput != null )
		{
			return m_bindingInput.getName();
		}
		return null;
	}
	
	public String getDisplayName()
	{
		return getName();
	}
	
	public BindingInput getBindingInput()
	{
		return m_bindingInput;
	}
	
	public String toString()
	{
		if ( m_bindingInput != null )
			return m_bindingInput.toString();
		return null;
	}
}
