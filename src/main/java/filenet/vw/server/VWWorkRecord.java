package filenet.vw.server;

import filenet.vw.api.VWException;
import filenet.vw.base.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

/**
 * The record a query stopped at: the work object number and user field values of the last item
 * fetched, which the next fetch starts after. The subclasses tell rosters, queues and logs apart.
 * getStringVersion gives a text form a caller can keep and hand back to fromString.
 */
public abstract class VWWorkRecord implements Serializable
{
	private static final long serialVersionUID = 477L;

	protected byte[] workObjectNumber = null;
	protected VWField[] userFields = null;

	public byte[] getWorkObjectNumber()
	{
		return workObjectNumber;
	}

	public VWField[] getUserFields()
	{
		return userFields;
	}

	/**
	 * The record serialized and in Base64.
	 */
	public String getStringVersion() throws VWException
	{
		try
		{
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			ObjectOutputStream objOs = new ObjectOutputStream(byteStream);
			// Writes the whole object, subclass fields included, so fromString can only read it
			// back where the same classes are present.
			objOs.writeObject(this);
			objOs.close();
			return Base64.encode(byteStream.toByteArray());
		}
		catch (Exception e)
		{
			VWException vwe = new VWException("vw.server.VWWorkRecordToString", "Cannot convert the work record to a string. {0}", e.getMessage());
			vwe.setCause(e);
			throw vwe;
		}
	}

	/**
	 * The record of the given class that getStringVersion gave the text of; null when the text is
	 * not such a record.
	 */
	public static VWWorkRecord fromString(String s, Class recordClass)
	{
		try
		{
			// Class resolution goes through isAllowedClass, so the stream can only build objects
			// of the classes listed there.
			ObjectInputStream objIs = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(s)))
			{
				protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
				{
					if (!isAllowedClass(desc.getName()))
						throw new InvalidClassException(desc.getName(), "class not allowed in a work record");
					return super.resolveClass(desc);
				}
			};
			try
			{
				Object o = objIs.readObject();
				// A record of another subclass yields null instead of an object of the wrong type.
				return recordClass.isInstance(o) ? (VWWorkRecord) o : null;
			}
			finally
			{
				objIs.close();
			}
		}
		catch (Exception e)
		{
			// Bad Base64, a rejected class and a truncated stream all give null, and callers
			// cannot tell them apart.
			return null;
		}
	}

	/**
	 * Array names start with one '[' per dimension. "[[Ljava.lang.String;" loses "[[L" and ";" and
	 * is checked as "java.lang.String", while a primitive array such as "[B" has length i + 1 and
	 * is allowed outright.
	 */
	private static boolean isAllowedClass(String name)
	{
		int i = 0;
		while (i < name.length() && name.charAt(i) == '[')
			i++;
		if (i > 0)
		{
			if (name.length() == i + 1)
				return true;
			name = name.substring(i + 1, name.length() - 1);
		}
		return name.startsWith("filenet.vw.") || name.equals("java.lang.Object")
			|| name.equals("java.lang.String") || name.equals("java.lang.Number")
			|| name.equals("java.lang.Boolean") || name.equals("java.lang.Byte")
			|| name.equals("java.lang.Character") || name.equals("java.lang.Short")
			|| name.equals("java.lang.Integer") || name.equals("java.lang.Long")
			|| name.equals("java.lang.Float") || name.equals("java.lang.Double")
			|| name.equals("java.lang.Enum") || name.equals("java.util.Date")
			|| name.equals("java.math.BigDecimal") || name.equals("java.math.BigInteger");
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer(getClass().getName()).append("[wob=");
		if (workObjectNumber != null)
			for (int i = 0; i < workObjectNumber.length; i++)
				buf.append(Integer.toHexString((workObjectNumber[i] >> 4) & 0xF)).append(Integer.toHexString(workObjectNumber[i] & 0xF));
		// Only the number of user fields is shown, not their values.
		buf.append(", fields=").append(userFields == null ? 0 : userFields.length).append("]");
		return buf.toString();
	}
}
