/*
 * Stand-in for the workflow server (see WorkflowServer): who may call it.
 * Directory reads the content-server stand-in's domain (com.fentanix.standin.DomainStore, the file that
 * -Dfentanix.domain.file names): its isolated regions (number, broker port, region password encrypted
 * with the domain's token.key) and its users and groups. A user logs on with user and password at the
 * content-server stand-in, which then hands the client the identity token of the connection point:
 * "time:hex(HMAC-SHA256(region password, user:time))" (com.fentanix.standin.IdentityTokens). The client
 * sends that token in every RPC header (typeFlags); checkToken verifies it with the region password
 * of the domain file, so only a user the domain logged on with the right password is served.
 * Security ids of users and groups are handed out on first use and kept in memory.
 */
package wfserver;

import com.fentanix.api.admin.IsolatedRegion;
import com.fentanix.api.core.EngineObject;
import com.fentanix.api.security.Group;
import com.fentanix.api.security.Principal;
import com.fentanix.api.security.User;
import com.fentanix.apiimpl.util.Crypto;
import com.fentanix.standin.DomainStore;
import com.fentanix.standin.IdentityTokens;

import filenet.pe.peorb.FileNet_PERPC.ParticipantStruct;
import filenet.pe.peorb.FileNet_PERPC.VWException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class Directory
{
	/** first security id handed out; the client keeps 0..14 for reserved participants */
	static final int FIRST_ID = 1000;

	private final int port;
	private final Map<String, Integer> idsByName = new HashMap<String, Integer>();
	private final Map<Integer, String> namesById = new HashMap<Integer, String>();

	Directory(int port)
	{
		this.port = port;
	}

	static DomainStore store()
	{
		return DomainStore.get();
	}

	/** the region of the domain with this number whose broker port is this server's port, else null */
	IsolatedRegion region(int number)
	{
		for (EngineObject o : store().all("region"))
		{
			IsolatedRegion r = (IsolatedRegion)o;
			if (r.get_IsolatedRegionNumber() != null && r.get_IsolatedRegionNumber().intValue() == number
					&& r.get_BrokerPort() != null && r.get_BrokerPort().intValue() == port)
				return r;
		}
		return null;
	}

	/** a user or group of the domain by short name (any case), else null */
	static Principal principal(String name)
	{
		if (name == null)
			return null;
		User u = store().findUser(name);
		if (u != null)
			return u;
		for (EngineObject o : store().all("group"))
			if (((Group)o).get_ShortName().equalsIgnoreCase(name))
				return (Group)o;
		return null;
	}

	/**
	 * Checks the identity token of a call: the user must be one of the domain and the token must be the
	 * HMAC of "user:time" under the region's password. Throws the invalid-token error otherwise.
	 */
	User checkToken(IsolatedRegion r, String userName, byte[] token) throws VWException
	{
		User u = store().findUser(userName);
		if (u == null)
			throw Errors.invalidToken("User " + userName + " is not known to the domain.");
		String t = token == null ? "" : new String(token, StandardCharsets.UTF_8);
		int c = t.indexOf(':');
		if (c <= 0)
			throw Errors.invalidToken("No identity token for user " + userName + ".");
		try
		{
			byte[] encrypted = r.storedProperties().getBinaryValue("RegionPassword");
			DomainStore s = store();
			byte[] regionPw = Crypto.decryptBytes(IdentityTokens.cipher(s), IdentityTokens.domainKey(s), encrypted);
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(regionPw, "HmacSHA256"));
			byte[] expected = mac.doFinal((u.get_ShortName() + ":" + t.substring(0, c)).getBytes(StandardCharsets.UTF_8));
			byte[] given = HexFormat.of().parseHex(t.substring(c + 1));
			if (!MessageDigest.isEqual(expected, given))
				throw Errors.invalidToken("The identity token of user " + userName + " is not valid for region "
						+ r.get_IsolatedRegionNumber() + ".");
		}
		catch (VWException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw Errors.invalidToken("The identity token of user " + userName + " cannot be checked: " + e);
		}
		return u;
	}

	/** the security id of a user or group of the domain; assign gives an unknown one an id, else 0 */
	synchronized int idOf(String name, boolean assign)
	{
		Principal p = principal(name);
		if (p == null)
			return 0;
		String key = p.get_ShortName().toLowerCase();
		Integer id = idsByName.get(key);
		if (id == null)
		{
			if (!assign && !(p instanceof User))
				return 0;
			id = Integer.valueOf(FIRST_ID + idsByName.size());
			idsByName.put(key, id);
			namesById.put(id, p.get_ShortName());
		}
		return id.intValue();
	}

	/** the participant of a security id, or null when the id was never handed out */
	synchronized ParticipantStruct participant(int id)
	{
		String name = namesById.get(Integer.valueOf(id));
		Principal p = name == null ? null : principal(name);
		if (p == null)
			return null;
		return new ParticipantStruct(p.get_ShortName(), p.get_DisplayName() == null ? p.get_ShortName() : p.get_DisplayName(), id,
				p.get_Realm() == null ? "" : p.get_Realm().get_Name(), p instanceof Group, p.get_DistinguishedName());
	}
}
