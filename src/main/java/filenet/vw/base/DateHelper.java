/*
 * Converts between Date values and UTC strings of the form yyyy-MM-dd'T'HH:mm:ss'Z', with a
 * sentinel date standing for "no date" in both directions. Each thread formats and parses with its
 * own UTC SimpleDateFormat held in a ThreadLocal. The main method is a test harness: it starts
 * threads that format dates, and threads that round-trip fixed times through check, which compares
 * each field.
 */
package filenet.vw.base;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;

/**
 * DateHelper class which implements a helper class
 * to convert date into UTC format string and have
 * ability to record date into UTC string to date object.
 * 
 */
public class DateHelper {
	/**
	 * 'T' and 'Z' are quoted literals, so the Z is printed as a letter and not as an offset; the
	 * string is only UTC because the formatter's zone is set to UTC.
	 */
	private static final String UTC_ISO_DateMask = "yyyy-MM-dd'T'HH:mm:ss'Z'";
	/**
	 * Sentinel millisecond value for "no date": convertDateToUTCString turns it into "" and
	 * convertUTCStringToDate turns "" back into PE_BLANK_DATE_VALUE, so an empty date survives a
	 * round trip.
	 */
	private static final Long NO_DATE = new Long("-2000000000000");
	private static final Date PE_BLANK_DATE_VALUE = new Date(NO_DATE);
	private static SimpleTimeZone utcZone = new SimpleTimeZone(0, "UTC");

	private static void writeMsg(String s) {
		System.out.println(Thread.currentThread().getName() + ": " + s);
	}

	/**
	 * SimpleDateFormat keeps mutable state while formatting and parsing, so each thread builds its
	 * own instance on first get() instead of sharing one.
	 */
	private static final ThreadLocal<SimpleDateFormat> tlDateFormatter = 
		new ThreadLocal<SimpleDateFormat>() {
		@Override public synchronized SimpleDateFormat initialValue() {
			SimpleDateFormat sdf = new SimpleDateFormat(UTC_ISO_DateMask);
			sdf.setTimeZone(utcZone);
			return sdf;
		}
	};

	/**
	 * Convert a date to UTC format
	 * 
	 * @param theDate
	 * @return An UTC format of the string date
	 */
	public static String convertDateToUTCString(Date theDate) {
		// The Long NO_DATE is unboxed here, so this compares millisecond values and not object
		// identity.
		if (theDate == null || theDate.getTime() == NO_DATE) {
			return "";
		} else {
			return tlDateFormatter.get().format(theDate);
		}
	}

	/**
	 * Convert a date in a UTC string format to date
	 * 
	 * @param theDateStr
	 * @return Date from the UTC date string
	 * @throws ParseException
	 */
	public static Date convertUTCStringToDate(String theDateStr) throws ParseException {
		if (theDateStr == null || theDateStr.length() == 0) {
			return PE_BLANK_DATE_VALUE;
		} else {
			// Text that does not match the mask throws ParseException; for example,
			// "2010-08-15T22:55:09Z" parses to that instant in UTC.
			return tlDateFormatter.get().parse(theDateStr);
		}
	}

	/**
	 * Pads to two digits for the mask: 5 becomes "05" and 12 stays "12".
	 */
	private static String formulateTimeToTwoDigits(int value) {
		if (value < 10)
			return "0" + value;
		else
			return Integer.toString(value);
	}

	private static void validateValue(Calendar cal, int type, int value, String description) {
		// The assert runs only when assertions are enabled with -ea; otherwise this method checks
		// nothing.
		assert cal.get(type) == value : "Incorrect " + description + "! should be " + value + " instead it is " + cal.get(type);
	}

	/**
	 * Builds a string from the fields, parses it, and reads each field back from a UTC calendar,
	 * then formats again and asserts the result equals the built string; (2009, 9, 12, 10, 5, 4)
	 * gives "2009-09-12T10:05:04Z", and the month check expects 8.
	 */
	private static String check(int y, int m, int d, int h, int min, int sec) throws ParseException
	{
		String s = (y + "-" + formulateTimeToTwoDigits(m) + "-" + formulateTimeToTwoDigits(d) + "T" 
				+ formulateTimeToTwoDigits(h) + ":" + formulateTimeToTwoDigits(min) + ":" 
				+ formulateTimeToTwoDigits(sec) + "Z");
		Date myDate = convertUTCStringToDate(s);
		Calendar cal = GregorianCalendar.getInstance(utcZone);
		cal.setTime(myDate);

		validateValue(cal, Calendar.YEAR,         y, "year");
		// Calendar months are zero-based
		validateValue(cal, Calendar.MONTH, 		  m - 1, "month");
		validateValue(cal, Calendar.DAY_OF_MONTH, d, "day of the month");
		validateValue(cal, Calendar.HOUR_OF_DAY,  h, "hour");
		validateValue(cal, Calendar.MINUTE,       min, "minute");
		validateValue(cal, Calendar.SECOND,       sec, "second");

		String s2 = convertDateToUTCString(myDate);
		assert(s2.equals(s)) : "Date is not matching? " + s + "!=" + s2;
		writeMsg("It's good to go for " + s + ", " + s2 + ", got " + cal.toString());
		return s2;
	}

	/**
	 * Test task for main: given a Date it only formats it, and given separate fields it
	 * round-trips them through check.
	 */
	static class TT implements Runnable {
		String msg;
		int instance;
		Date d = null;
		int year, month, dayOfMonth, hours, minutes, seconds;

		protected TT(Date d, int i, String msg) {
			this.msg = msg; this.d = d; instance = i;
		}

		protected TT(int y, int m, int d, int h, int min, int sec, int i, String msg) {
			this.msg = msg;
			this.year = y; 
			this.month = m;
			dayOfMonth = d;
			hours = h;
			minutes = min;
			seconds = sec;
		}

		public void run() {
			try {
				// A non-null d selects format-only mode; the field constructor leaves d null.
				if (d != null) {
					writeMsg(msg + ("," + convertDateToUTCString(d)));
				} else {
					writeMsg(msg + ("," + check(year, month, dayOfMonth, hours, minutes, seconds)));
				}
			} catch( ParseException e ) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * For Testing only
	 * @param args
	 */
	public static void main(String[] args) {

		try {
			Date dt2 = DateHelper.convertUTCStringToDate("");
			assert(dt2.equals(PE_BLANK_DATE_VALUE)) : "Invalid converstion for empty date string!"; 
			System.out.println(dt2);

			ArrayList<Thread> testSuite = new ArrayList<Thread>(10);
			//perform the baseline test
			int i = 1, j=1;
			Date d = new Date();
			long dValue = d.getTime();
			long aDayInMs = 24L * 60 * 60 * 1000;
			// i starts at 1, so the loop runs 19 times and adds dates 1 through 19 days ahead.
			while( i++ < 20 ) {
				dValue += aDayInMs;
				testSuite.add(new Thread(new TT(new Date(dValue), i, "Checking " + (j++) + " days from today: ")));
			}

			// The sentinel date should print as an empty string after the comma.
			testSuite.add(new Thread(new TT(new Date(DateHelper.NO_DATE), i++, "Checking 'null' date! ")));

			testSuite.add(new Thread(new TT(2010, 8, 15, 22, 55, 9, i++, "checking 8/15/2010, 22:55:9 ")));

			testSuite.add(new Thread(new TT(2009, 9, 12, 10, 5, 4, i++, "checking 9/12/2009, 10:5:4 ")));

			j = 1;
			for( Thread t : testSuite ) {
				t.setName("Thread#" + j++);
				t.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
