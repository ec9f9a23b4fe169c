/*
 * Converts between Date values and UTC strings of the form yyyy-MM-ddTHH:mm:ssZ in both
 * directions, with the blank date standing for empty text; text in any other layout must raise a
 * ParseException.
 */
package filenet.vw.base;

import static org.junit.Assert.*;

import java.util.Date;

import org.junit.Test;

public class DateHelperTest
{
	@Test
	public void convertsDatesToUTCStringsAndBack() throws Exception
	{
		// One day, three hours, four minutes and five seconds after the epoch: (24 + 3) * 60 + 4
		// is 1624 minutes, which is 97440000 ms, and adding 5000 gives 97445000 ms.
		assertEquals("1970-01-02T03:04:05Z", DateHelper.convertDateToUTCString(new Date(((24 + 3) * 60 + 4) * 60000L + 5000)));
		Date d = DateHelper.convertUTCStringToDate("2010-08-15T22:55:09Z");
		assertEquals("2010-08-15T22:55:09Z", DateHelper.convertDateToUTCString(d));
		// the blank date and the empty string map to each other
		Date blank = DateHelper.convertUTCStringToDate("");
		assertEquals(-2000000000000L, blank.getTime());
		assertEquals("", DateHelper.convertDateToUTCString(blank));
		// A null Date also gives the empty string rather than an exception.
		assertEquals("", DateHelper.convertDateToUTCString(null));
	}

	@Test(expected = java.text.ParseException.class)
	public void rejectsTextNotInTheMask() throws Exception
	{
		DateHelper.convertUTCStringToDate("15/08/2010");
	}
}
