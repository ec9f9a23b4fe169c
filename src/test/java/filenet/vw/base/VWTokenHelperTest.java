package filenet.vw.base;

import static org.junit.Assert.*;

import filenet.vw.api.VWException;

import org.junit.Test;

public class VWTokenHelperTest
{
	@Test
	public void makesATokenAndParsesItBack() throws Exception
	{
		String tok = VWTokenHelper.GetToken("myName", "pw&<1>", "t3://host:7002/FileNet/Engine", "myCP");
		assertFalse(tok.contains("myName"));
		VWTokenHelper th = VWTokenHelper.GetToken(tok);
		assertEquals("myName", th.getName());
		assertEquals("pw&<1>", th.getPw());
		assertEquals("myCP", th.getCp());
		assertEquals("t3://host:7002/FileNet/Engine", th.getCeURI());
	}

	@Test
	public void quotedEmptyPasswordStandsForAnEmptyOne() throws Exception
	{
		assertEquals("", VWTokenHelper.GetToken(VWTokenHelper.GetToken("u", "\"\"", "", "cp")).getPw());
	}

	@Test(expected = VWException.class)
	public void rejectsATokenWithoutConnectionPoint() throws Exception
	{
		VWTokenHelper.GetToken(VWTokenHelper.GetToken("u", "p", "ce", null));
	}
}
