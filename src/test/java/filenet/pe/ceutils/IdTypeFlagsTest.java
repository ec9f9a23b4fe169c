/*
 * Checks that IdTypeFlags.extract decodes the identity token carried by a connection point fetched
 * by URI, filling an IdTypeFlagsHolder with the user name and the region password from the domain
 * file. It then changes the token key system property and expects extraction to fail. The finally
 * block restores the key so later tests in the JVM keep the fixture's key.
 */
package filenet.pe.ceutils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import filenet.pe.peorb.client.IdTypeFlagsHolder;

import java.nio.charset.StandardCharsets;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class IdTypeFlagsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** the identity token the connection point carries names the user and the region password */
	@Test
	public void extractsUserAndRegionKeyFromTheConnectionPointsToken() throws Exception
	{
		ContentDomainFixture.write(tmp.getRoot(), "");
		// The host, port 32776 and trailing 1 match region r1 in the fixture's base entries.
		ConnectionPoint cp = ConnectionPoints.GetConnectionPointFromCPURI(ContentDomainFixture.CE_URI, "corba://localhost:32776/1", "alice", "alicepw");

		IdTypeFlagsHolder h = new IdTypeFlagsHolder();
		IdTypeFlags.extract(cp.IdentityToken, h);

		assertEquals("alice", new String(h.name, StandardCharsets.UTF_8));
		// h.key holds the plain region password, which the fixture stored encrypted.
		assertArrayEquals("regionpw".getBytes(StandardCharsets.UTF_8), h.key);

		System.setProperty("filenet.pe.token.key", "0f0e0d0c0b0a09080706050403020100");
		try
		{
			IdTypeFlags.extract(cp.IdentityToken, new IdTypeFlagsHolder());
			fail("token read with another key");
		}
		catch (Exception expected)
		{
		}
		finally
		{
			System.setProperty("filenet.pe.token.key", ContentDomainFixture.KEY_HEX);
		}
	}
}
