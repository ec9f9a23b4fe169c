package filenet.pe.soap;

import filenet.vw.api.VWException;

/**
 * Sends one call of a SOAP session to the workflow server's SOAP router: the call's name and its
 * serialized parameters go out, the serialized reply comes back (SOAPUtility makes and reads
 * the bytes).
 */
public interface IPESOAPCommand
{
	/**
	 * params and the result are the bytes made and read by SOAPUtility.
	 */
	public byte[] sendCommand(String rpc, byte[] params) throws VWException;
}
