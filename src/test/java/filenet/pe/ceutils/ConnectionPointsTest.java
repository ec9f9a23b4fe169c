/*
 * Exercises ConnectionPoints against a domain file written by ContentDomainFixture. It covers
 * lookup of a connection point by name and the command-line main, which creates a connection point
 * with its isolated region, updates the region password, or repoints an existing name with /force.
 * The tool tests reload the file as Properties after each main call, so they check what was
 * persisted rather than any returned object.
 */
package filenet.pe.ceutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConnectionPointsTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void findsConnectionPointByNameInTheDomainFile() throws Exception
	{
		ContentDomainFixture.write(tmp.getRoot(), "");

		// The fixture's base entries define CP1 on region r1 at localhost, broker port 32776 and
		// region number 1, which the assertions below expect.
		ConnectionPoint[] res = ConnectionPoints.GetAConnectionPointFromACPName("CP1", ContentDomainFixture.CE_URI, "alice", "alicepw");

		assertEquals(1, res.length);
		assertEquals("CP1", res[0].Name);
		assertEquals("localhost", res[0].DNSName);
		assertEquals(32776, res[0].BrokerPort);
		assertEquals(1, res[0].IsolatedRegionNumber);
		assertNotNull(res[0].IdentityToken);
		// An unknown name yields null rather than an empty array or an exception.
		assertNull(ConnectionPoints.GetAConnectionPointFromACPName("NoSuchCP", ContentDomainFixture.CE_URI, "alice", "alicepw"));
	}

	/** the tool creates a connection point with its region, then updates the region password */
	@Test
	public void mainCreatesAndUpdatesPasswordInTheDomainFile() throws Exception
	{
		File f = ContentDomainFixture.write(tmp.getRoot(), "");
		// These options are shared by both invocations: the server URI and credentials, then the
		// workflow server host, broker port and region number. The action switches are appended
		// per call.
		String[] common = { "/ceServer", ContentDomainFixture.CE_URI, "/username", "alice", "/pw", "alicepw",
				"/peServer", "localhost", "/pePort", "32777", "/regNum", "2" };

		ConnectionPoints.main(concat(common, "/create", "/name", "CP2", "/regPw", "pw2"));

		Properties p = ContentDomainFixture.read(f);
		// Region number 2 yields the key region.r2, and the port is stored with the long: type
		// prefix used throughout the domain file.
		assertEquals("ref:region.r2", p.getProperty("cp.CP2.IsolatedRegion"));
		assertEquals("long:32777", p.getProperty("region.r2.BrokerPort"));
		// Only presence is checked; the stored form is not compared with pw2.
		String pw2 = p.getProperty("region.r2.RegionPassword");
		assertNotNull(pw2);

		// /updatePw carries no /name, and region number 2 selects r2. The password must change
		// while the link from CP2 stays intact.
		ConnectionPoints.main(concat(common, "/updatePw", "/regPw", "pw3"));

		Properties q = ContentDomainFixture.read(f);
		assertNotEquals(pw2, q.getProperty("region.r2.RegionPassword"));
		assertEquals("ref:region.r2", q.getProperty("cp.CP2.IsolatedRegion"));
		// No region r3 appears, so the update added no region.
		assertNull(q.getProperty("region.r3.DNSName"));
	}

	/** /create of a name that exists is refused, unless /force, which points the connection point at the new region */
	@Test
	public void createOfAnExistingNameNeedsForce() throws Exception
	{
		File f = ContentDomainFixture.write(tmp.getRoot(), "");
		String[] create = { "/ceServer", ContentDomainFixture.CE_URI, "/username", "alice", "/pw", "alicepw",
				"/create", "/name", "CP1", "/peServer", "localhost", "/pePort", "32777", "/regNum", "2", "/regPw", "pw2" };

		ConnectionPoints.main(create);
		// CP1 already exists in the base file, so the first /create is refused and CP1 stays on
		// region r1.
		assertEquals("ref:region.r1", ContentDomainFixture.read(f).getProperty("cp.CP1.IsolatedRegion"));

		ConnectionPoints.main(concat(create, "/force"));
		// /force repoints CP1 at the newly created region r2.
		assertEquals("ref:region.r2", ContentDomainFixture.read(f).getProperty("cp.CP1.IsolatedRegion"));
	}

	private static String[] concat(String[] a, String... b)
	{
		// Copies a and extends it to the combined length, then fills the tail with b, so the
		// result is a followed by b.
		String[] r = java.util.Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}
}
