package filenet.vw.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import filenet.vw.api.VWException;

import org.junit.Test;

public class VWCapsuleTest
{
	@Test
	public void sealedStringOpensToThePlainText() throws Exception
	{
		String sealed = new VWCapsule("user1\tsecret").getStr();
		assertFalse(sealed.contains("secret"));
		VWCapsule c = new VWCapsule();
		c.setString(sealed);
		assertEquals("user1\tsecret", c.getString());
	}

	@Test
	public void plainTextIsNoCapsule()
	{
		try
		{
			new VWCapsule().setString("not a capsule");
			fail();
		}
		catch (VWException expected)
		{
		}
	}
}
