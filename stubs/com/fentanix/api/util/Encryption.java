/*
 * Stand-in for the content server client library (com.fentanix.*), which no registry serves:
 * own code written from its callers in this project, working over the content-server stand-in
 * (com.fentanix.standin.DomainStore) whose domain is read from the file that -Dfentanix.domain.file names.
 * Encryption: encrypts a region password with the domain's token cipher and key.
 */
package com.fentanix.api.util;

import com.fentanix.api.admin.IsolatedRegion;
import com.fentanix.api.exception.EngineRuntimeException;
import com.fentanix.api.exception.ExceptionCode;
import com.fentanix.apiimpl.util.Crypto;
import com.fentanix.standin.IdentityTokens;

import java.nio.charset.StandardCharsets;

public class Encryption
{
	public static byte[] encrypt(IsolatedRegion ir, char[] password)
	{
		try
		{
			return Crypto.encryptBytes(IdentityTokens.cipher(ir.domainStore()), IdentityTokens.domainKey(ir.domainStore()),
					new String(password).getBytes(StandardCharsets.UTF_8));
		}
		catch (java.security.GeneralSecurityException e)
		{
			throw new EngineRuntimeException(e, ExceptionCode.E_CONNECTION_FAILED, new Object[] { ir });
		}
	}
}
