package filenet.pe.peorb.client;

import filenet.pe.peorb.FileNet_PERPC.VWException;

/**
 * A PERPC service as the session sees it: every operation is sent by its name with its
 * arguments in declaration order (PERPCProxy).
 */
public interface IPERPC
{
	/**
	 * Calls the PERPC operation named rpcName with params; returns what the operation returns.
	 */
	public Object invokeRPC(String rpcName, Object[] params) throws VWException;

	/**
	 * Releases what the service holds; harmless to call more than once.
	 */
	public void cleanup();
}
