/*
 * VWVersion parses a tab-separated string made of ~~, a version number and its fields. Version 3
 * puts a connection point after the number, versions 1 and 2 do not, and the last field is a
 * timestamp in seconds. toString rebuilds the input text. An unknown version, a missing marker,
 * too few fields, a non-numeric version or null throws VWException.
 */
package filenet.vw.base;

import static org.junit.Assert.*;

import filenet.vw.api.VWException;

import org.junit.Test;

public class VWVersionTest
{
	@Test
	public void parsesVersionWithConnectionPoint() throws Exception
	{
		String s = "~~3\tCP1\tsvc\t1\t200\t4000\t1073458026";
		VWVersion v = new VWVersion(s);
		assertEquals(3, v.getVersionNum());
		assertEquals("CP1", v.getConnectionPoint());
		assertEquals("svc", v.getServiceName());
		assertEquals(1, v.getIsolatedRegion());
		assertEquals(200, v.getWorkSpaceId());
		assertEquals(4000, v.getWorkClassId());
		// The timestamp field counts seconds, so 1073458026 becomes 1073458026000 ms.
		assertEquals(1073458026000L, v.getTimeStamp().getTime());
		assertEquals(s, v.toString());
	}

	@Test
	public void versionsOneAndTwoHaveNoConnectionPoint() throws Exception
	{
		VWVersion v = new VWVersion("~~2\tsvc\t3\t5\t6\t10");
		assertNull(v.getConnectionPoint());
		assertEquals("svc", v.getServiceName());
		assertEquals(10000L, v.getTimeStamp().getTime());
	}

	@Test
	public void rejectsUnknownVersionsMissingMarkerAndMissingFields()
	{
		String[] bad = { "~~5\tsvc\t1\t2\t3\t4", "1\tsvc\t1\t2\t3\t4", "~~1\tsvc\t1\t2", "~~x\tsvc", null };
		for (int i = 0; i < bad.length; i++)
		{
			try
			{
				new VWVersion(bad[i]);
				fail("accepted " + bad[i]);
			}
			catch (VWException e)
			{
			}
		}
	}
}
