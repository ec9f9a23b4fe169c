package util;

import static org.junit.Assert.*;

import org.junit.Test;

public class VWBuildInfoHelperTest
{
	@Test
	public void reportsTheJarVersionOfABuildInfoClass()
	{
		VWBuildInfoHelper h = new VWBuildInfoHelper();
		assertEquals("5.0.0.2", h.getJarVersion("filenet/vw/toolkit/utils/VWBuildStamp.class", null));
		assertEquals("5.0.0.2", h.getJarVersion("filenet.vw.toolkit.utils.VWBuildStamp", ""));
	}

	@Test
	public void givesNullForAClassThatIsNoBuildInfoOrNoName()
	{
		VWBuildInfoHelper h = new VWBuildInfoHelper();
		assertNull(h.getJarVersion("util.VWBuildInfoHelper", null));
		assertNull(h.getJarVersion(null, null));
	}
}
