package filenet.vw.server;

import filenet.vw.api.VWException;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * What a server sends back for one command: the logon result when the command logged the session on
 * (or refreshed its handle), and the command's own result. It travels as its serialized bytes.
 */
public class VWCommandResult implements Serializable
{
	private static final long serialVersionUID = 7562L;

	public VWLogonResult logonResult = null;
	public Object commandResult = null;

	public VWCommandResult()
	{
	}

	public byte[] toBytes(int rpcNumber) throws IOException, VWException
	{
		ObjectOutputStream objOs = null;
		try
		{
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			objOs = new ObjectOutputStream(new BufferedOutputStream(byteStream));
			// fromBytes reads the two objects back in this order; either may be null.
			objOs.writeObject(logonResult);
			objOs.writeObject(commandResult);
			// Flush first, or bytes still held in the BufferedOutputStream are missing from
			// toByteArray.
			objOs.flush();
			return byteStream.toByteArray();
		}
		catch (IOException ioe)
		{
			throw new VWException("vw.server.CRToBytesError", "Error while serializing the result of command {0}.", String.valueOf(rpcNumber));
		}
		finally
		{
			if (objOs != null)
				try { objOs.close(); } catch (Exception e) {}
		}
	}

	/**
	 * Null bytes give a null result.
	 */
	public static VWCommandResult fromBytes(byte[] bytes, int rpcNumber) throws IOException, ClassNotFoundException
	{
		if (bytes == null)
			return null;
		ObjectInputStream objIs = new ObjectInputStream(new BufferedInputStream(new ByteArrayInputStream(bytes)));
		try
		{
			VWCommandResult result = new VWCommandResult();
			// A first object that is not a VWLogonResult fails here with ClassCastException.
			result.logonResult = (VWLogonResult) objIs.readObject();
			result.commandResult = objIs.readObject();
			return result;
		}
		finally
		{
			objIs.close();
		}
	}
}
