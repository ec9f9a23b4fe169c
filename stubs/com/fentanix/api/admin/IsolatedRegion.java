/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * IsolatedRegion: domain file kind "region" (DNSName, BrokerPort=long:, IsolatedRegionNumber=long:,
 * RegionPassword=binary: as Encryption.encrypt made it). Its IdentityToken is made on each read for
 * the calling user, once a region password is set.
 */
package com.fentanix.api.admin;

import com.fentanix.api.core.IndependentObject;
import com.fentanix.api.property.Properties;
import com.fentanix.standin.IdentityTokens;

public class IsolatedRegion extends IndependentObject
{
	public String get_DNSName()
	{
		return (String)value("DNSName");
	}

	public Integer get_BrokerPort()
	{
		return (Integer)value("BrokerPort");
	}

	public Integer get_IsolatedRegionNumber()
	{
		return (Integer)value("IsolatedRegionNumber");
	}

	public void set_DNSName(String v)
	{
		setValue("DNSName", v);
	}

	public void set_BrokerPort(Integer v)
	{
		setValue("BrokerPort", v);
	}

	public void set_IsolatedRegionNumber(Integer v)
	{
		setValue("IsolatedRegionNumber", v);
	}

	public void set_RegionPassword(byte[] v)
	{
		setValue("RegionPassword", v);
	}

	public Properties getProperties()
	{
		Properties p = storedProperties();
		if (p.isPropertyPresent("RegionPassword"))
			p.putValue("IdentityToken", IdentityTokens.make(this, p.getBinaryValue("RegionPassword")));
		else
			p.removeValue("IdentityToken");
		return p;
	}
}
