/*
 * Checks VWCommandLineArgs parsing: switches starting with / or - that carry = or : values, a
 * switch followed by a separate value, positional names, and the flag that decides whether names
 * match regardless of case.
 */
package filenet.vw.toolkit.utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class VWCommandLineArgsTest
{
	@Test
	public void parsesNamedValuesSwitchesAndFollowingValues()
	{
		VWCommandLineArgs args = new VWCommandLineArgs(
			new String[] { "/user=admin", "-pwd:secret", "-trace", "/ir", "2", "plain" }, true);
		assertEquals("admin", args.getParameter("user"));
		assertEquals("secret", args.getParameter("PWD"));
		assertTrue(args.isPresent("trace"));
		assertEquals("", args.getParameter("trace"));
		// /ir takes the following 2 as its value, while -trace, which is followed by another
		// switch, gets an empty string.
		assertEquals(2, args.getIntParameter("ir", 1));
		assertTrue(args.isPresent("plain"));
		assertNull(args.getParameter("missing"));
		assertEquals("dflt", args.getParameter("missing", "dflt"));
		// The value admin is not a number, so the default 7 is returned.
		assertEquals(7, args.getIntParameter("user", 7));
		assertFalse(args.help());
	}

	@Test
	public void positionalNamesAndCaseSensitivity()
	{
		// Positional values fill the names in order, and user has no value left, so it is null.
		VWCommandLineArgs positional = new VWCommandLineArgs(new String[] { "router", "host" },
			new String[] { "routerName", "serverURL", "user" }, false);
		assertEquals("host", positional.getParameter("serverURL"));
		assertNull(positional.getParameter("user"));

		// With false, /Name is not found as name, and -? turns help on.
		VWCommandLineArgs exact = new VWCommandLineArgs(new String[] { "/Name=x", "-?" }, false);
		assertNull(exact.getParameter("name"));
		assertTrue(exact.help());
	}
}
