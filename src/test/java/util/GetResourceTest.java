/*
 * Runs GetResource.main on one existing and one missing resource while both output streams are
 * captured, and restores both streams in finally.
 */
package util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class GetResourceTest
{
	@Test
	public void mainPrintsLocationAndContentOfEachResource()
	{
		PrintStream oldOut = System.out, oldErr = System.err;
		ByteArrayOutputStream out = new ByteArrayOutputStream(), err = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		System.setErr(new PrintStream(err, true));
		try
		{
			// The first name is found, and its location and content are printed; the second gives
			// a null location on standard output and a "Can't find" message on standard error.
			GetResource.main(new String[] { "filenet/vw/base/VWStrings_en_US", "no/such/resource" });
		}
		finally
		{
			System.setOut(oldOut);
			System.setErr(oldErr);
		}
		String s = out.toString();
		assertTrue(s, s.contains("Resource Location=file:"));
		assertTrue(s, s.contains("stamp=Build stamp of the tests"));
		assertTrue(s, s.contains("Resource Location=null"));
		assertTrue(err.toString().contains("Can't find no/such/resource"));
	}
}
