/*
 * Converts objects to and from text for SOAP messages: base64ObjectSerializer writes an object
 * with Java serialization and Base64-encodes the bytes, and base64ObjectDeserializer reverses both
 * steps. A failure in either direction comes out as a VWException with the cause attached.
 */
package filenet.vw.soap.util;

import filenet.vw.api.VWException;
import filenet.vw.base.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Objects as text for SOAP messages: Java serialization, then Base64.
 */
public class VWSOAPUtils
{
	private VWSOAPUtils()
	{
	}

	public static String base64ObjectSerializer(Object o) throws VWException
	{
		try
		{
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			ObjectOutputStream objOs = new ObjectOutputStream(byteStream);
			objOs.writeObject(o);
			// Closing before toByteArray flushes the object stream's buffered block data into
			// byteStream.
			objOs.close();
			return Base64.encode(byteStream.toByteArray());
		}
		catch (Exception e)
		{
			VWException vwe = new VWException("vw.soap.util.VWSOAPUtilsSerializeFailed", "Cannot serialize the object. {0}", e.getMessage());
			vwe.setCause(e);
			throw vwe;
		}
	}

	public static Object base64ObjectDeserializer(String s) throws VWException
	{
		// A null string gives null rather than an exception.
		if (s == null)
			return null;
		try
		{
			ObjectInputStream objIs = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(s)));
			try
			{
				return objIs.readObject();
			}
			finally
			{
				objIs.close();
			}
		}
		catch (Exception e)
		{
			VWException vwe = new VWException("vw.soap.util.VWSOAPUtilsDeserializeFailed", "Cannot deserialize the object. {0}", e.getMessage());
			vwe.setCause(e);
			throw vwe;
		}
	}
}
