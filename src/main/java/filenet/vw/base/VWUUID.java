package filenet.vw.base;

import java.io.Serializable;
import java.util.UUID;

/**
 * A random (version 4) universally unique id, on java.util.UUID.
 */
public final class VWUUID implements Serializable
{
	private static final long serialVersionUID = 1L;

	/**
	 * Equality and hash both come from this one value, so two instances with the same id are equal
	 * and hash alike.
	 */
	private final UUID m_uuid;

	private VWUUID(UUID uuid)
	{
		m_uuid = uuid;
	}

	public static VWUUID randomUUID()
	{
		return new VWUUID(UUID.randomUUID());
	}

	/**
	 * The usual 36 character form, for example "0f8fad5b-d9cb-469f-a165-70867728950e".
	 */
	public String toString()
	{
		return m_uuid.toString();
	}

	public boolean equals(Object o)
	{
		// Compares only by the UUID value, matching hashCode.
		return (o instanceof VWUUID) && ((VWUUID) o).m_uuid.equals(m_uuid);
	}

	public int hashCode()
	{
		return m_uuid.hashCode();
	}
}
