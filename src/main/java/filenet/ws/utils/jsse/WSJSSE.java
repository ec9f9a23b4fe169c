package filenet.ws.utils.jsse;

import org.apache.axis.AxisProperties;

/**
 * Makes Axis open its https connections with the JSSE socket factory of the JVM.
 */
public class WSJSSE
{
	/**
	 * @param socketFactoryClassName the Axis secure socket factory class, null for Axis' JSSE one.
	 */
	public static void installAxisJSSESocketFactory(String socketFactoryClassName)
	{
		// A null name falls back to Axis' JSSESocketFactory for the https connections Axis opens.
		AxisProperties.setProperty("axis.socketSecureFactory",
				socketFactoryClassName != null ? socketFactoryClassName : "org.apache.axis.components.net.JSSESocketFactory");
	}
}
