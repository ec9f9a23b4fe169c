package filenet.vw.server;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;

/**
 * Names of the RPC numbers of IVWCommandRPC: the name of the constant that holds the number, such
 * as VWJ_RPC_LOGON for 1. A command carries the name; the number picks what the server performs.
 */
public class VWCommandRPC implements IVWCommandRPC
{
	private static Hashtable names = null;

	/**
	 * Null for a number that is no RPC.
	 */
	public static synchronized String GetName(int rpcNumber)
	{
		// Built once, on the first call, under the class lock of this synchronized method.
		if (names == null)
		{
			names = new Hashtable();
			Field[] fields = IVWCommandRPC.class.getFields();
			for (int i = 0; i < fields.length; i++)
			{
				Field f = fields[i];
				// Only static int constants named VWJ_RPC_* are kept. If two share a number,
				// whichever getFields returns last wins.
				if (f.getType() == Integer.TYPE && Modifier.isStatic(f.getModifiers()) && f.getName().startsWith("VWJ_RPC_"))
				{
					try
					{
						names.put(new Integer(f.getInt(null)), f.getName());
					}
					catch (IllegalAccessException e)
					{
						// interface constants are public
					}
				}
			}
		}
		return (String) names.get(new Integer(rpcNumber));
	}
}
