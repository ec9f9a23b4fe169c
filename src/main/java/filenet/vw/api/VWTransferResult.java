package filenet.vw.api;

import java.io.Serializable;

/**
 * The result of transferring a workflow definition, a workflow collection or
 * a system configuration to the server (VWSession.transfer,
 * VWSession.transferWFCollection, VWSystemConfiguration.commit): the errors
 * the server reported, if any, and the version it gave the transferred
 * definition.
 */
public final class VWTransferResult implements Serializable
{
	private static final long serialVersionUID = 7467L;

	/** The errors reported by the server; null or empty when the transfer succeeded */
	private String[] errors = null;

	/** The version the server gave the transferred definition */
	private String version = null;

	/**
	 * Creates an empty (successful) result; the session layer fills it in.
	 */
	protected VWTransferResult()
	{
	}

	/**
	 * @return true when the server reported no error
	 */
	public boolean success()
	{
		// An empty errors array counts as success, the same as null.
		return (errors == null || errors.length == 0);
	}

	/**
	 * @return the errors reported by the server, or null
	 */
	public String[] getErrors()
	{
		return errors;
	}

	/**
	 * @return the version of the transferred definition, or null
	 */
	public String getVersion()
	{
		return version;
	}

	protected void setErrors(String[] theErrors)
	{
		errors = theErrors;
	}

	protected void setVersion(String theVersion)
	{
		version = theVersion;
	}

	public String toString()
	{
		// On success only the version is shown, in parentheses when set. Otherwise the errors are
		// listed one per line and the version is left out.
		if (success())
			return "success" + (version != null ? " (" + version + ")" : "");
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < errors.length; i++)
		{
			if (i > 0)
				sb.append("\n");
			sb.append(errors[i]);
		}
		return sb.toString();
	}
}
