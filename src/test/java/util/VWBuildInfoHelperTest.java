/*
 * getJarVersion accepts a resource path or a dotted class name and returns null for a class
 * without build info or for a null name.
 */
package util;

import static org.junit.Assert.*;

import org.junit.Test;

public class VWBuildInfoHelperTest
{
	@Test
	public void reportsTheJarVersionOfABuildInfoClassOnly()
	{
		VWBuildInfoHelper h = new VWBuildInfoHelper();
		assertEquals("5.0.0.2", h.getJarVersion("filenet/vw/toolkit/utils/VWBuildStamp.class", null));
		// A null or empty second argument gives the same result.
		assertEquals("5.0.0.2", h.getJarVersion("filenet.vw.toolkit.utils.VWBuildStamp", ""));
		assertNull(h.getJarVersion("util.VWBuildInfoHelper", null));
		assertNull(h.getJarVersion(null, null));
	}
}
