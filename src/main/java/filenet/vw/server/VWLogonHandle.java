/*
 * Holds the logon handle and server id that a server returns, and turns them into bytes and back
 * with Java serialization. toBytes writes the object through a buffered object stream; fromBytes
 * reads one object back and accepts only this class in the stream. The no-argument constructor
 * gives handle 0 with server id -1.
 */
package filenet.vw.server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

/*********************************************************************
 **     VWLogonHandle - the handle a server hands out on logon. 0 means
 **                     no logon yet; the server id tells which server
 **                     of a router the handle belongs to.
 *********************************************************************/
public class VWLogonHandle implements Serializable
{
	static private final long serialVersionUID = 465L;

	protected int handle = 0;
	protected int serverId = -1;

	public VWLogonHandle()
	{
	}

	public VWLogonHandle(int theHandle, int theServerId)
	{
		handle = theHandle;
		serverId = theServerId;
	}

	public int getHandle()
	{
		return handle;
	}

	public int getServerId()
	{
		return serverId;
	}

	/**
	 * The handle travels to the server as its serialized bytes.
	 */
	public byte[] toBytes() throws filenet.vw.api.VWException
	{
		ObjectOutputStream objOs = null;
		try
		{
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			objOs = new ObjectOutputStream(new BufferedOutputStream(byteStream));
			objOs.writeObject(this);
			// The flush pushes the buffered bytes into byteStream; without it toByteArray could
			// return a short or empty array, because the close in finally runs only after the
			// array is taken.
			objOs.flush();
			return byteStream.toByteArray();
		}
		catch (IOException e)
		{
			// An IOException is wrapped in a VWException that keeps the cause, so callers see the
			// API's exception type.
			filenet.vw.api.VWException vwe = new filenet.vw.api.VWException("vw.server.LogonHandleToBytesError",
					"Error while serializing a logon handle. {0}", e.getMessage());
			vwe.setCause(e);
			throw vwe;
		}
		finally
		{
			// Close failures are dropped so that they don't replace the returned bytes or the
			// exception already being thrown.
			if (objOs != null)
				try { objOs.close(); } catch (Exception e) {}
		}
	}

	public static VWLogonHandle fromBytes(byte[] bytes) throws IOException, ClassNotFoundException
	{
		ObjectInputStream objIs = new ObjectInputStream(new BufferedInputStream(new ByteArrayInputStream(bytes)))
		{
			protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
			{
				// Each class descriptor in the stream is checked by name; any class other than
				// VWLogonHandle fails the read with InvalidClassException before it is loaded.
				if (!desc.getName().equals(VWLogonHandle.class.getName()))
					throw new InvalidClassException(desc.getName(), "Class not allowed in a logon handle.");
				return super.resolveClass(desc);
			}
		};
		try
		{
			return (VWLogonHandle) objIs.readObject();
		}
		finally
		{
			objIs.close();
		}
	}

	public String toString()
	{
		return "VWLogonHandle[" + handle + ", server " + serverId + "]";
	}
}
