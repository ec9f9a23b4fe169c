package filenet.pe.peorb.client;

/**
 * Holds the parts of a connection point's identity token once IdTypeFlags.extract has taken it
 * apart: the signing key, the user name (UTF-8 bytes) and the token sent in the RPC header.
 */
public class IdTypeFlagsHolder
{
	/**
	 * All three stay null until IdTypeFlags.extract fills them.
	 */
	public byte[] key = null;
	public byte[] name = null;
	public byte[] token = null;

	public IdTypeFlagsHolder()
	{
	}
}
