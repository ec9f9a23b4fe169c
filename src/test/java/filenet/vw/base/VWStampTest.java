/*
 * Runs VWStamp.main with stdout captured and restored afterwards, and expects it to print the
 * build stamp from the strings bundle on the test class path.
 */
package filenet.vw.base;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class VWStampTest
{
	@Test
	public void mainPrintsTheStampOfTheStringsBundle()
	{
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try
		{
			VWStamp.main(new String[0]);
		}
		finally
		{
			System.setOut(old);
		}
		assertEquals("Build stamp of the tests", out.toString().trim());
	}
}
