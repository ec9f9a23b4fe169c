/*
 * Captures what ClassInspector prints to System.out and checks both the interface search and the
 * printing of version tags.
 */
package util;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class ClassInspectorTest
{
	/**
	 * System.out is swapped for an autoflushing stream and restored in finally, so a failing call
	 * does not leave output redirected.
	 */
	private static String capture(Runnable r)
	{
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try
		{
			r.run();
		}
		finally
		{
			System.setOut(old);
		}
		return out.toString();
	}

	@Test
	public void findsAnInterfaceBySuffixUpTheSuperclassChain()
	{
		// Sub declares nothing itself, so the interface is found on its superclass; BuildInf is
		// not a suffix of the interface name, so nothing is printed.
		String s = capture(() -> ClassInspector.checkInterface(Sub.class, "IVWBuildInfo"));
		assertEquals(Sub.class.getName() + " implements IVWBuildInfo in " + filenet.vw.toolkit.utils.VWBuildStamp.class.getName(), s.trim());
		assertEquals("", capture(() -> ClassInspector.checkInterface(Sub.class, "BuildInf")).trim());
	}

	@Test
	public void printsVersionTagsAndLocation()
	{
		String s = capture(() -> ClassInspector.printVersion(ClassInspector.class));
		// Removing \r lets the comparison pass on platforms whose line separator is \r\n.
		assertEquals("\t$Revision:   1.12  $\n\t$Author:   jdoe  $\n\t$Date:   25 Aug 2008 16:03:30  $\n", s.replace("\r", ""));
		assertTrue(ClassInspector.getClassLoc("util.ClassInspector").contains("classes"));
		// A blank class name gives null.
		assertNull(ClassInspector.getClassLoc("  "));
	}

	public static class Sub extends filenet.vw.toolkit.utils.VWBuildStamp
	{
	}
}
