/*
 * Wraps a WSDL binding output: the constructor hands its extensibility elements to the base class,
 * and the getters expose its name. releaseReferences clears the wrapped output and then lets the
 * base class release its own state.
 */
package filenet.ws.api;

import filenet.vw.base.logging.Logger;

import javax.wsdl.BindingOutput;

public class WSBindingOutput extends WSBindingInOutBase
{
	public static String _get_FILE_DATE()
	{
		return "$Date:   10 Sep 2008 10:00:26  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   pjwriter  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.6  $";
	}

	
	protected static Logger logger = Logger.getLogger( "filenet.ws.api" );
	
	private static String m_className = "WSBindingInOutBase";
	
	// Cleared in releaseReferences method.
	
	private BindingOutput m_bindingOutput = null;
	
	public void releaseReferences()
	{
		try
		{
			m_bindingOutput = null;
			// The field is cleared before the base release, so it stays null even if the base call
			// throws.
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
	
	public WSBindingOutput(WSDefinition definition, BindingOutput bindingOutput)
	{
		m_definition = definition;
		m_bindingOutput = bindingOutput;
		
		if ( bindingOutput != null )
		{
			// A null output skips this step, so the base class receives no extensibility elements.
			initExtensiveElements( bindingOutput.getExtensibilityElements() );
		}
	}
	
	public String getName()
	{
		if ( m_bindingOutput != null )
		{
			return m_bindingOutput.getName();
		}
		return null;
	}
	
	public String getDisplayName()
	{
		if ( m_bindingOutput!= null )
		{
			return m_bindingOutput.getName();
		}
		
		return null;
	}
	
	public BindingOutput getBindingOutput()
	{
		return m_bindingOutput;
	}
	
	public String toString()
	{
		return m_bindingOutput.toString();
	}
}
