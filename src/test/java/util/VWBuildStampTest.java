/*
 * Captures the standard output of VWBuildStamp.main and checks that it contains the build date and
 * jar version lines; System.out is restored in finally.
 */
package util;

import static org.junit.Assert.*;

import filenet.vw.toolkit.utils.VWBuildStamp;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class VWBuildStampTest
{
	@Test
	public void mainPrintsTheBuildStamp()
	{
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try
		{
			VWBuildStamp.main(new String[0]);
		}
		finally
		{
			System.setOut(old);
		}
		String s = out.toString();
		assertTrue(s, s.contains("Build date: 09/29/2011 15:16:50"));
		assertTrue(s, s.contains("Jar Version: 5.0.0.2"));
	}
}
