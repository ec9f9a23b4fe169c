package filenet.ws.api.wsrr.commonj.sdo;

/**
 * A changed feature of an object and its new value. (client class of the service registry web service)
 */
public class ChangeSummarySetting extends ObjectChangeValueType implements java.io.Serializable
{
	/**
	 * Fixed so that the serialized form stays compatible while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String m_featureName;

	public String getFeatureName()
	{
		return m_featureName;
	}

	public void setFeatureName(String value)
	{
		m_featureName = value;
	}

	private byte[] m_dataValue;

	public byte[] getDataValue()
	{
		return m_dataValue;
	}

	/**
	 * The array is kept as given, not copied.
	 */
	public void setDataValue(byte[] value)
	{
		m_dataValue = value;
	}
}
