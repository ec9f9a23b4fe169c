/*
 * VWTokenHelper packs a user name, password, content engine URI and connection point into a token
 * that does not show the name in clear. It parses such a token back and throws VWException when
 * the connection point is null. Another test checks that VWFnSessShr tries to load its session
 * library only once: static flags are set by reflection to force the Windows path, load failures
 * are counted through a java.util.logging handler, and every flag is put back in finally.
 */
package filenet.vw.base;

import static org.junit.Assert.*;

import filenet.vw.api.VWException;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class VWTokenHelperTest
{
	@Test
	public void makesATokenAndParsesItBack() throws Exception
	{
		// The password holds &, < and >, and all three must come back unchanged from the parsed
		// token.
		String tok = VWTokenHelper.GetToken("myName", "pw&<1>", "t3://host:7002/FileNet/Engine", "myCP");
		assertFalse(tok.contains("myName"));
		VWTokenHelper th = VWTokenHelper.GetToken(tok);
		assertEquals("myName", th.getName());
		assertEquals("pw&<1>", th.getPw());
		assertEquals("myCP", th.getCp());
		assertEquals("t3://host:7002/FileNet/Engine", th.getCeURI());
		// a quoted empty password stands for an empty one
		assertEquals("", VWTokenHelper.GetToken(VWTokenHelper.GetToken("u", "\"\"", "", "cp")).getPw());
	}

	@Test(expected = VWException.class)
	public void rejectsATokenWithoutConnectionPoint() throws Exception
	{
		VWTokenHelper.GetToken(VWTokenHelper.GetToken("u", "p", "ce", null));
	}

	/**
	 * Sets a private static boolean of VWFnSessShr; a null target is accepted only because the
	 * field is static.
	 */
	private static void setFlag(String name, boolean value) throws Exception
	{
		Field f = VWFnSessShr.class.getDeclaredField(name);
		f.setAccessible(true);
		f.setBoolean(null, value);
	}

	/** the legacy encryptor's session library (looked up on Windows) is tried once, not on every call */
	@Test
	public void aSessionLibraryThatCannotBeLoadedIsNotTriedAgain() throws Exception
	{
		final List<LogRecord> failures = new ArrayList<LogRecord>();
		Handler h = new Handler() {
			// Counts only records whose source method name is static, so other logging from the
			// package does not change the count.
			public void publish(LogRecord r) { if ("static".equals(r.getSourceMethodName())) failures.add(r); }
			public void flush() { }
			public void close() { }
		};
		Logger jul = Logger.getLogger("filenet.vw.base");
		Level oldLevel = jul.getLevel();
		// The logger level is lowered to FINER so those records reach the handler; finally
		// restores the old level.
		jul.setLevel(Level.FINER);
		jul.addHandler(h);
		try
		{
			setFlag("ONWINDOWS", true);
			setFlag("NOIDM", false);
			setFlag("bSessShrCannotBeLoaded", false);
			VWFnSessShr shr = new VWFnSessShr();
			assertNull(shr.encrypt("u", "p"));
			assertNull(shr.encrypt("u", "p"));
			// Both encrypt calls fail and return null, but only one load failure is logged.
			assertEquals(1, failures.size());
		}
		finally
		{
			jul.removeHandler(h);
			jul.setLevel(oldLevel);
			// The flags go back to values derived from os.name and the NOIDM property, and the
			// cannot-load flag is cleared so later tests try the library again.
			setFlag("ONWINDOWS", System.getProperty("os.name", "").toLowerCase().startsWith("windows"));
			setFlag("NOIDM", System.getProperty("NOIDM") != null);
			setFlag("bSessShrCannotBeLoaded", false);
		}
	}
}
