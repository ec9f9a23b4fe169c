package filenet.ws.api;

import filenet.vw.base.logging.Logger;
import filenet.vw.toolkit.utils.table.IVWSortItem;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Fault;
import javax.wsdl.Input;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Output;

/**
 * Wraps one WSDL operation together with the WSMessage and WSFault objects built for it. The
 * owning definition and port type are kept as given.
 */
public class WSOperation implements IVWSortItem
{
	public static String _get_FILE_DATE()
	{
		return "$Date:   10 Sep 2008 10:00:22  $";
	}
	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   devuser  $";
	}
	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.19  $";
	}
	protected static Logger logger = Logger.getLogger("filenet.ws.api");
	private static String m_className = "WSOperation"; //$NON-NLS-1$
	private WSDefinition m_definition = null;
	private WSPortType m_portType = null;
	private Operation m_operation = null;
	private String[] m_parameterOrdering = null;
	private WSMessage m_inMsg = null;
	private WSMessage m_outMsg = null;
	private WSFault[] m_faults = null;

	/**
	 * Faults are released in depth because this object created them. Messages came from the
	 * definition and are only dropped here. Afterwards most getters return null, and toString will
	 * fail on the null operation.
	 */
	public void releaseReferences()
	{
		try
		{
			m_definition = null;
			m_portType = null;
			m_operation = null;
			if (m_parameterOrdering != null)
			{
				for (int i = 0; i < m_parameterOrdering.length; i++)
				{
					if (m_parameterOrdering[i] != null)
					{
						m_parameterOrdering[i] = null;
					}
				}
				m_parameterOrdering = null;
			}
			m_inMsg = null;
			m_outMsg = null;
			if (m_faults != null)
			{
				for (int i = 0; i < m_faults.length; i++)
				{
					if (m_faults[i] != null)
					{
						m_faults[i].releaseReferences();
						m_faults[i] = null;
					}
				}
				m_faults = null;
			}
		}
		catch(Exception ex)
		{
			if (logger.isFinest())
			{
				logger.throwing(m_className, "releaseReferences", ex); //$NON-NLS-1$
			}
		}
	}
	
	// ******************************************************************************************************
	/**
	 * Constructor
	 * 
	 * @param definition the owning web service definition.
	 * @param portType the owning port type.
	 * @param operation the WSDL operation.
	 */
	public WSOperation(WSDefinition definition, WSPortType portType, Operation operation)
	{
		m_definition = definition;
		m_portType = portType;
		m_operation = operation;

		// With a null operation, the messages, faults and ordering all stay null.
		if (operation != null)
		{
			Input in = operation.getInput();
			if (in != null)
			{
				// The message wrapper is looked up through the definition, not created here, so
				// the same WSMessage may be shared with other operations.
				javax.wsdl.Message inMsg = in.getMessage();
				if ( inMsg != null )
					m_inMsg = m_definition.getMessage(inMsg);
			}

			Output out = operation.getOutput();
			if (out != null)
			{
				javax.wsdl.Message outMsg = out.getMessage();
				if ( outMsg != null )
					m_outMsg = m_definition.getMessage(outMsg);
			}

			// The fault array is sized to the map, but values that are not Fault objects are
			// skipped. Any slots after the last real fault stay null, so readers of m_faults must
			// check each entry.
			Map map = operation.getFaults();
			if (!map.isEmpty())
			{
				m_faults = new WSFault[map.size()];
				Collection collection = map.values();
				if (collection != null)
				{
					Iterator it = collection.iterator();
					if (it != null)
					{
						int i = 0;
						Object obj = null;
						while (it.hasNext())
						{
							obj = it.next();
							if ( (obj != null) && (obj instanceof Fault) )
								m_faults[i++] = new WSFault(m_definition, (Fault) obj);
						}
					}
				}
			}
        }
    }
    // ******************************************************************************************************
	/**
	 * Return the wsdl operation.
	 * 
	 * @return the wsdl operation.
	 */
    public Operation getOperation()
    {
        return m_operation;
    }
    // ******************************************************************************************************
	/**
	 * Return the name of the web service operation.
	 * 
	 * @return the name of the web service operation.
	 */
    public String getName()
    {
        String operationName = null;
        if (m_operation != null)
            operationName = m_operation.getName();
        return operationName;
    }
    // ******************************************************************************************************
    public String getDisplayName()
    {
        String operationName = null;
        if (m_operation != null)
            operationName = m_operation.getName();
        return operationName;
    }
    // ******************************************************************************************************
	/**
	 * Return the operation in string format.
	 * 
	 * @return the operation in string format.
	 */
    @Override
    public String toString()
    {
        return m_operation.toString();
    }
    // ******************************************************************************************************
	/**
	 * Return the WSMessage object for the operation input message.
	 * 
	 * @return the WSMessage object for the operation input message.
	 */
    public WSMessage getInMessage()
    {
    	return m_inMsg;
    }
    // ******************************************************************************************************
	/**
	 * Return the expression message template for the operation input message.
	 * 
	 * @return the expression message template for the operation input message.
	 */
    public String getExpressionInMessageTemplate()
		throws Exception
    {
		// With no input message this returns an empty string, while the namespace getter returns
		// null in the same case.
		if (m_inMsg != null)
		{
			String[] parameterOrdering = getParameterOrdering();
			return m_inMsg.getExpressionMessageTemplate(parameterOrdering);
		}
		return new String();
    }
    // ******************************************************************************************************
	/**
	 * Return an XML message template for the operation input message.
	 * 
	 * @return an XML message template for the operation input message.
	 */
    public String getXMLInMessageTemplate()
		throws Exception
    {
		if (m_inMsg != null)
		{
			String[] parameterOrdering = getParameterOrdering();
			return m_inMsg.getXMLMessageTemplate(parameterOrdering);
		}
		return new String();
    }
    // ******************************************************************************************************
	/**
	 * Return the list of namespaces that pertain to the operation input message.
	 * 
	 * @return the list of namespaces that pertain to the operation input message.
	 */
	public String[] getInMessageNameSpaces()
	{
		if (m_inMsg != null)
			return m_inMsg.getNameSpaces();
		else
			return null;
	}
    // ******************************************************************************************************
	/**
	 * Return the WSMessage object for the operation output message.
	 * 
	 * @return the WSMessage object for the operation output message.
	 */
    public WSMessage getOutMessage()
    {
    	return m_outMsg;
    }
    // ******************************************************************************************************
	/**
	 * Return the expression message template for the operation output message.
	 * 
	 * @return the expression message template for the operation output message.
	 */
    public String getExpressionOutMessageTemplate()
		throws Exception
    {
		if (m_outMsg != null)
		{
			String[] parameterOrdering = getParameterOrdering();
			return m_outMsg.getExpressionMessageTemplate(parameterOrdering);
		}
		return new String();
    }
    // ******************************************************************************************************
	/**
	 * Return an XML message template for the operation output message.
	 * 
	 * @return an XML message template for the operation output message.
	 */
    public String getXMLOutMessageTemplate()
		throws Exception
    {
		if (m_outMsg != null)
		{
			String[] parameterOrdering = getParameterOrdering();
			return m_outMsg.getXMLMessageTemplate(parameterOrdering);
		}
		return new String();
    }
    // ******************************************************************************************************
	/**
	 * Return the list of namespaces that pertain to the operation output message.
	 * 
	 * @return the list of namespaces that pertain to the operation output message.
	 */
	public String[] getOutMessageNameSpaces()
	{
		if (m_outMsg != null)
			return m_outMsg.getNameSpaces();
		else
			return null;
	}
    // ******************************************************************************************************
	/**
	 * Return the list of templates which represent each of the exceptions that the
	 * operation can throw when faulting.
	 * 
	 * @return the list of templates which represent each of the exceptions that the
	 * operation can throw when faulting.
	 */
	public String[] getFaultTemplates()
		throws Exception
	{
		// This returns null rather than an empty array when there are no faults. Index i matches
		// the index in m_faults, and null fault slots give null templates.
		if ((m_faults == null) || (m_faults.length <= 0))
			return null;

		String[] templates = new String[m_faults.length];
		for (int i = 0; i < m_faults.length; i++)
		{
			if (m_faults[i] != null)
				templates[i] = m_faults[i].getFaultTemplate();
		}
		return templates;
	}
    // ******************************************************************************************************
	/**
	 * Return the list of names which represent each of the exceptions that the
	 * operation can throw when faulting.
	 * 
	 * @return the list of names which represent each of the exceptions that the
	 * operation can throw when faulting.
	 */
	public String[] getFaultNames()
	{
		// This returns null when there are no faults. Names line up by index with getFaults,
		// including null slots.
		if ((m_faults == null) || (m_faults.length <= 0))
			return null;

		String[] names = new String[m_faults.length];
		for (int i = 0; i < m_faults.length; i++)
		{
			if (m_faults[i] != null)
				names[i] = m_faults[i].getName();
		}
		return names;
	}
    // ******************************************************************************************************
	/**
	 * Returns the WSFault list.
	 * 
	 * @return the WSFault list.
	 */
	public WSFault[] getFaults()
	{
		return m_faults;
	}
    // ******************************************************************************************************
	/**
	 * Return the operation parameter ordering.
	 * 
	 * @return the operation parameter ordering.
	 */
	public String[] getParameterOrdering()
	{
		// The ordering is built once and cached. Later changes to the operation's ordering list
		// are not picked up. An absent or empty list leaves the cache null, so it is looked up
		// again on every call.
		if (m_parameterOrdering != null)
			return m_parameterOrdering;

		if (m_operation != null)
		{
			List list = m_operation.getParameterOrdering();
			if ( (list != null) && (list.size() > 0) )
			{
				Object obj = null;
				// Entries that are not Strings leave their slot null, which keeps the positions of
				// the String entries.
				m_parameterOrdering = new String[list.size()];
				for (int i = 0; i < list.size(); i++)
				{
					obj = list.get(i);
					if ( (obj != null) && (obj instanceof String) )
					{
						m_parameterOrdering[i] = (String) obj;
					}
				}
			}
		}
		return m_parameterOrdering;
	}
    // ******************************************************************************************************
	/**
	 * Return a list of the operation input message parameters in their expected order of appearence.
	 * 
	 * @return a list of the operation input message parameters in their expected order of appearence.
	 */
	public WSParam[] getInMsgParamList()
	{
		WSParam[] msgParamList = null;
		if (m_inMsg != null)
		{
			msgParamList = m_inMsg.getParamList();
			// The message's parameters are reordered by the WSDL parameter ordering, which may be
			// null when the operation declares none.
			return WSTemplateBase.orderParameters(msgParamList, getParameterOrdering());
		}
		else
			return null;
	}
    // ******************************************************************************************************
	/**
	 * Return a flat list of operation input message parameters in their expected order of appearence.
	 * In a flat list, cloned copies of the response parameters would be created.
	 * 
	 * @return a flat list of response parameters.
	 */
	public WSParam[] getFlatInMsgParamList()
	{
		// Without an input message, the null list is passed straight on to toFlatParamList.
		WSParam[] paramList = getInMsgParamList();
		return WSTemplateBase.toFlatParamList(paramList);
	}
    // ******************************************************************************************************
	/**
	 * Return a list of the operation output message parameters in their expected order of appearence.
	 * 
	 * @return a list of the operation output message parameters in their expected order of appearence.
	 */
	public WSParam[] getOutMsgParamList()
	{
		WSParam[] msgParamList = null;
		if (m_outMsg != null)
		{
			msgParamList = m_outMsg.getParamList();
			return WSTemplateBase.orderParameters(msgParamList, getParameterOrdering());
		}
		else
			return null;
	}
    // ******************************************************************************************************
	/**
	 * Return a flat list of operation output message parameters in their expected order of appearence.
	 * In a flat list, cloned copies of the response parameters would be created.
	 * 
	 * @return a flat list of response parameters.
	 */
	public WSParam[] getFlatOutMsgParamList()
	{
		WSParam[] paramList = getOutMsgParamList();
		return WSTemplateBase.toFlatParamList(paramList);
	}
    // ******************************************************************************************************
	/**
	 * Returns the name associated with the operation input message.
	 * 
	 * @return the name associated with the operation input message.
	 */
	public String getInputName()
	{
		String inputName = null;
		// getInput is read twice, so both reads must see the same operation state.
		if ((m_operation != null) && (m_operation.getInput() != null))
			inputName = m_operation.getInput().getName();
		return inputName;
	}
    // ******************************************************************************************************
	/**
	 * Returns the name associated with the operation output message.
	 * 
	 * @return the name associated with the operation output message.
	 */
	public String getOutputName()
	{
		String outputName = null;
		if ((m_operation != null) && (m_operation.getOutput() != null))
			outputName = m_operation.getOutput().getName();
		return outputName;
	}
    // ******************************************************************************************************
}
