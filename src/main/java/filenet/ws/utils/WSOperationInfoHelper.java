package filenet.ws.utils;

import filenet.ws.api.WSOperation;

/**
 * A summary of a port type operation: its name, its input and output (name and message), its
 * parameter order and its faults.
 */
public class WSOperationInfoHelper
{
	private WSOperation m_operation = null;

	private WSOperationInfoHelper(WSOperation operation)
	{
		m_operation = operation;
	}

	/**
	 * @return the helper of the operation, or null when there is no operation.
	 */
	public static WSOperationInfoHelper getWSOperationInfoHelper(WSOperation operation)
	{
		// Returns null instead of a helper when either the wrapper or the operation inside it is
		// missing, so toString relies on m_operation being set.
		if (operation == null || operation.getOperation() == null)
			return null;
		return new WSOperationInfoHelper(operation);
	}

	private static String join(String[] values)
	{
		// A null array gives an empty string and null entries are skipped, e.g. {"a", null, "b"}
		// gives "a, b".
		if (values == null)
			return "";
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < values.length; i++)
		{
			if (values[i] == null)
				continue;
			if (buf.length() > 0)
				buf.append(", ");
			buf.append(values[i]);
		}
		return buf.toString();
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("operation=").append(m_operation.getName());
		buf.append(", input=").append(m_operation.getInputName());
		// A missing message prints as null instead of throwing.
		buf.append(" (message ").append(m_operation.getInMessage() != null ? m_operation.getInMessage().getName() : null).append(")");
		buf.append(", output=").append(m_operation.getOutputName());
		buf.append(" (message ").append(m_operation.getOutMessage() != null ? m_operation.getOutMessage().getName() : null).append(")");
		buf.append(", parameterOrder=[").append(join(m_operation.getParameterOrdering())).append("]");
		buf.append(", faults=[").append(join(m_operation.getFaultNames())).append("]");
		return buf.toString();
	}
}
