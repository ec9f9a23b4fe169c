package filenet.pe.soap;

import filenet.vw.api.VWException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Turns the parameters of a SOAP session call into bytes and the reply bytes back into the
 * result (Java serialization). A reply that is an exception is thrown: a VWException as it is,
 * any other wrapped in a VWException.
 */
public class SOAPUtility
{
	public static byte[] ObjectToBytes(String rpc, Object[] params) throws VWException
	{
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			// The whole array is written as one object. rpc only names the call in the error
			// message.
			oos.writeObject(params);
			oos.close();
			return bos.toByteArray();
		}
		catch (Exception e)
		{
			VWException vwe = new VWException("pe.soap.SOAPUtility.serialize", "Cannot send the parameters of {0}.", rpc);
			vwe.setCause(e);
			throw vwe;
		}
	}

	public static Object BytesToObject(String rpc, byte[] data) throws VWException
	{
		// No reply, or an empty one, reads as null.
		if (data == null || data.length == 0)
			return null;

		Object res;
		try
		{
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
			try
			{
				res = ois.readObject();
			}
			finally
			{
				ois.close();
			}
		}
		catch (Exception e)
		{
			VWException vwe = new VWException("pe.soap.SOAPUtility.deserialize", "Cannot read the reply of {0}.", rpc);
			vwe.setCause(e);
			throw vwe;
		}

		// A VWException sent back as the reply is thrown as it is, so its message reaches the
		// caller unchanged.
		if (res instanceof VWException)
			throw (VWException) res;
		if (res instanceof Throwable)
			throw new VWException((Throwable) res);
		return res;
	}
}
