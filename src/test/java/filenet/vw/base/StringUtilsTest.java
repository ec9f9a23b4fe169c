/*
 * Checks three things in StringUtils: main splits its first argument at its second and prints each
 * part on a line, split keeps text with no delimiter whole and gives null for null, and printBytes
 * shows UTF-8 bytes in hex.
 */
package filenet.vw.base;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class StringUtilsTest
{
	@Test
	public void mainPrintsTheSplitParts()
	{
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Autoflush pushes each line into the buffer, and the finally block restores the real
		// stdout even if main throws.
		System.setOut(new PrintStream(out, true));
		try
		{
			StringUtils.main(new String[] { "a,b,,c", "," });
		}
		finally
		{
			System.setOut(old);
		}
		// The empty part between the two commas is not printed, and carriage returns are stripped
		// so the check also holds with Windows line ends.
		assertEquals("a\nb\nc\n", out.toString().replace("\r", ""));
	}

	@Test
	public void splitKeepsWholeStringWithoutDelimiterAndGivesNullForEmpty()
	{
		assertArrayEquals(new String[] { "abc" }, StringUtils.split("abc", null));
		assertNull(StringUtils.split(null, ","));
	}

	@Test
	public void printsTheUTF8BytesOfAString() throws Exception
	{
		assertEquals("UTF-8 of \u00e9= 0xc3 0xa9", StringUtils.printBytes("\u00e9", null));
	}
}
