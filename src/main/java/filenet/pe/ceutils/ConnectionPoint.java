package filenet.pe.ceutils;

/**
 *  One connection point of a CE domain: its name, the isolated region it leads to (host of the
 *  broker, broker port, region number), the CE URI it was read from and, when wanted, the identity
 *  token of its region.
 */
public class ConnectionPoint
{
	public String Name = null;
	public String DNSName = null;
	public int BrokerPort = 0;
	public int IsolatedRegionNumber = 0;
	public String CEURI = null;
	/**
	 * The constructor never sets this, so it stays null until assigned separately.
	 */
	public byte[] IdentityToken = null;

	/**
	 * ctor
	 * @param name					connection point name
	 * @param dnsName				host of the region's broker
	 * @param brokerPort			broker port
	 * @param isolatedRegionNumber	isolated region number
	 * @param ceURI					CE URI the connection point is defined in
	 */
	public ConnectionPoint(String name, String dnsName, int brokerPort, int isolatedRegionNumber, String ceURI)
	{
		Name = name;
		DNSName = dnsName;
		BrokerPort = brokerPort;
		IsolatedRegionNumber = isolatedRegionNumber;
		CEURI = ceURI;
	}

	public String toString()
	{
		return "ConnectionPoint " + Name + " = corba://" + DNSName + ":" + BrokerPort + "/" + IsolatedRegionNumber
			+ " on " + CEURI + ((IdentityToken == null) ? "" : " (identity token " + IdentityToken.length + " bytes)");
	}
}
