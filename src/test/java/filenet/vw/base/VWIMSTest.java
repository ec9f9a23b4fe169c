/*
 * VWIMS.getToken upper-cases a name, adds up each character shifted left by a falling amount, and
 * prints the total as eight hex digits.
 */
package filenet.vw.base;

import static org.junit.Assert.*;

import org.junit.Test;

public class VWIMSTest
{
	@Test
	public void tokenSumsShiftedUpperCaseCharactersAsEightHexDigits()
	{
		// ('A' << 24) + ('B' << 23)
		assertEquals("62000000", VWIMS.getToken("ab"));
		assertEquals(VWIMS.getToken("Admin"), VWIMS.getToken("ADMIN"));
		assertEquals("00000000", VWIMS.getToken(""));
	}
}
