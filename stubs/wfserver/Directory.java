/*
 * Stand-in for the workflow server (see WorkflowServer): who may call it.
 * Directory reads the content-server stand-in's domain (com.fentanix.standin.DomainStore, the file that
 * -Dfentanix.domain.file names): its isolated regions (number, broker port, region password encrypted
 * with the domain's token.key) and its users and groups. A user logs on with user and password at the
 * content-server stand-in, which then hands the client the identity token of the connection point:
 * "time:hex(HMAC-SHA256(region password, user:time))" (com.fentanix.standin.IdentityTokens). The client
 * sends that token in every RPC header (typeFlags); checkToken verifies it with the region password
 * of the domain file, so only a user the domain logged on with the right password is served; and
 * checkSignature recomputes the signature the client made over the call (syncVersion) with that password.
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
import filenet.pe.peorb.FileNet_PERPC.RPCHeader;
import filenet.pe.peorb.FileNet_PERPC.VWException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(regionPassword(r), "HmacSHA256"));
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

	/** the region password of the domain file, decrypted with the domain's token key */
	private static byte[] regionPassword(IsolatedRegion r) throws Exception
	{
		DomainStore s = store();
		return Crypto.decryptBytes(IdentityTokens.cipher(s), IdentityTokens.domainKey(s), r.storedProperties().getBinaryValue("RegionPassword"));
	}

	/**
	 * Checks the signature of a call (the header's syncVersion): HMAC-SHA1 under the region password
	 * of the user name, the user id, the configuration, logon and region numbers, the identity token,
	 * the id of the RPC, the call time and the time adjustment, as the client signs each call
	 * (SyncVersion); the numbers as 8 upper-case hex digits of their absolute value. Refuses a call
	 * whose signature differs.
	 */
	void checkSignature(IsolatedRegion r, RPCHeader h, String rpc) throws VWException
	{
		Matcher id = Pattern.compile("(?<!\\S)" + rpc.replaceFirst("^orb_rpc_", "") + "=(\\w+)").matcher(RPC_IDS);
		try
		{
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			data.write(h.userName.getBytes(StandardCharsets.UTF_8));
			for (int n : new int[] { h.userId, h.wsTimeStamp, h.lgTimeStamp, h.regionId })
				data.write(hex8(n));
			data.write(h.typeFlags);
			data.write((id.find() ? id.group(1) : "").getBytes(StandardCharsets.US_ASCII));
			data.write(hex8(h.rpcTimeStamp));
			data.write(hex8(h.adj));
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(regionPassword(r), "HmacSHA1"));
			if (!MessageDigest.isEqual(mac.doFinal(data.toByteArray()), h.syncVersion))
				throw Errors.refused("The signature of " + rpc + " does not match the call of user " + h.userName + ".");
		}
		catch (VWException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw Errors.refused("The signature of " + rpc + " cannot be checked: " + e);
		}
	}

	private static byte[] hex8(int n)
	{
		return String.format("%8s", Integer.toHexString(Math.abs(n)).toUpperCase()).replace(' ', '0').getBytes(StandardCharsets.US_ASCII);
	}

	/** the id of each RPC in the data a client signs */
	private static final String RPC_IDS = "checkVWVersion=Qv convertSecurityIdstoNames=W2 convertSecurityNamestoIds=E3 createLiveWorkObject=R4 "
			+ "deleteInjectSession=T5 deleteUserInfo=Y6 deleteWorkObject=U7 fetchAttachmentIsReferenced=I8 "
			+ "fetchAttachmentIsReferencedBy=O9 fetchCount=P0 fetchQuery=X1 fetchServerConfiguration=A2 "
			+ "fetchUserEnvironmentRecords=S3 fetchUserInfo=D4 getAttributes=F5 getConfigInfo=J8 getCurrentVersion=K9 "
			+ "getExposedFields=L0 getFileFromServer=ZA getIndexFields=XS getLaunchStepProcessor=CD "
			+ "getLimitApplicationFunctionalityFlag=VF getLockStatus=BG getLogDefinition=NH getLogNames=MJ "
			+ "getMultipleWorkflowSignatures=qK getNewStepElement=wL getProcess=eQ getQueueDefinition=rW "
			+ "getQueueDepth=tE getQueueNames=yR getQueueOperations=uT getQueueStatistics=iY getRosterCount=oU "
			+ "getRosterDefinition=pI getRosterNames=aO getRosterStatistics=sP getStepProcessorById=dZ "
			+ "getStepProcessorByName=fX getStepProcessorList=gC getSystemConfigInfo=hV getSystemWideConfig=jB "
			+ "getWorkClassNames=kN getWorkClassXML=lM getWorkElementFields=z1 getWorkflowSignature=x2 "
			+ "initializeAllRegions=c3 initializeRegion=v4 logMessage=b5 recoverUser=m7 removeDatabase=Q8 "
			+ "RosterOrQueueGetReturnStackElements=W9 saveNewStepElement=E0 saveUserInfo=RQ setSystemWideConfig=TW "
			+ "transferConfig=U1 transferWorkflow=I2 transferWorkflowCollection=O3 unlockSaveAndRedirect=P4 "
			+ "getAvailableLocales=5t fetchRoleParticipants=b0 fetchMyRole=Wc fetchMyRoles=iM fetchMyWorkBasket=P3 "
			+ "fetchMyWorkBaskets=xT fetchWorkBasketsFromQueue=x7 fetchPrivileges=x9 verifyDBConnection=kS "
			+ "fetchRoleNames=rA fetchRoles=zB fetchAppSpaceNames=wZ setRolePartipants=rD createLaunchStepElement=rZ "
			+ "fetchApplicationSpaces=wA";

	/**
	 * the security id of a user or group of the domain; assign gives an unknown one an id, else 0; -1 for
	 * a name the domain does not know (the client's "not found")
	 */
	synchronized int idOf(String name, boolean assign)
	{
		Principal p = principal(name);
		if (p == null)
			return -1;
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
