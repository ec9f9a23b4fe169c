package filenet.pe.peorb.client;

import com.fentanix.api.util.UserContext;

import java.net.InetAddress;

/**
 * Describes this client to the workflow server: the address of the machine, the version of the
 * content server's client library it runs with, and a short client string sent in every RPC
 * header. The values are worked out once, when the class loads.
 */
public class ClientInfoUtilities
{
	/** host name and address of this machine, "name/address" */
	public static final String G_HOST_ADDRESS;

	/** implementation version of the content server client library, or "unknown" */
	public static final String G_CE_BUILD_VERSION;

	/** short description of this client: host, user of the JVM and Java version */
	public static final String G_CLIENT_INFO;

	/**
	 * Each value has its own fallback, so a failure such as an unresolvable host never stops the
	 * class from loading.
	 */
	static
	{
		String host = "unknown";
		try
		{
			InetAddress a = InetAddress.getLocalHost();
			host = a.getHostName() + "/" + a.getHostAddress();
		}
		catch (Throwable t)
		{
			// keep "unknown"
		}
		G_HOST_ADDRESS = host;

		String ver = null;
		try
		{
			Package p = UserContext.class.getPackage();
			// A class may have no package, or its manifest no version; both cases give "unknown".
			if (p != null)
				ver = p.getImplementationVersion();
		}
		catch (Throwable t)
		{
			// no version information
		}
		G_CE_BUILD_VERSION = (ver == null) ? "unknown" : ver;

		// The fields are joined by ':', and an IPv6 address also contains ':'. When the host
		// lookup fails, the string starts "PEAPI:unknown:".
		G_CLIENT_INFO = "PEAPI:" + host + ":" + GetProperty("user.name") + ":" + GetProperty("java.version");
	}

	private static String GetProperty(String name)
	{
		try
		{
			// A missing property, or one whose read is refused, becomes "", never null.
			String s = System.getProperty(name);
			return (s == null) ? "" : s;
		}
		catch (Throwable t)
		{
			return "";
		}
	}

	/**
	 * Returns a readable description of this client: the client string, the host address, the
	 * content server client library version, the Java runtime and the operating system.
	 */
	public static String GetClientInfo()
	{
		StringBuilder b = new StringBuilder();
		b.append("client=").append(G_CLIENT_INFO)
			.append(", host=").append(G_HOST_ADDRESS)
			.append(", ceVersion=").append(G_CE_BUILD_VERSION)
			.append(", java=").append(GetProperty("java.vendor")).append(" ").append(GetProperty("java.version"))
			.append(", os=").append(GetProperty("os.name")).append(" ").append(GetProperty("os.version"));
		return b.toString();
	}
}
