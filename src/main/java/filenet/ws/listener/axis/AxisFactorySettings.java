package filenet.ws.listener.axis;

/**
 * Makes the SAAJ factories (javax.xml.soap) those of Axis, unless a system property already
 * names another implementation. Constructing one is enough.
 */
public class AxisFactorySettings
{
	public AxisFactorySettings()
	{
		setDefault("javax.xml.soap.MessageFactory", "org.apache.axis.soap.MessageFactoryImpl");
		setDefault("javax.xml.soap.SOAPFactory", "org.apache.axis.soap.SOAPFactoryImpl");
		setDefault("javax.xml.soap.SOAPConnectionFactory", "org.apache.axis.soap.SOAPConnectionFactoryImpl");
	}

	private static void setDefault(String name, String value)
	{
		// Only an unset property is written, so an implementation named on the command line or set
		// earlier in the process keeps precedence.
		if (System.getProperty(name) == null)
			System.setProperty(name, value);
	}
}
