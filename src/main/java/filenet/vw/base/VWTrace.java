package filenet.vw.base;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The VWTrace class provides logging functionality for debugging. Trace message
 * categories can be turned on/off as needed for trouble shooting. By default
 * it writes to the eProcess.txt file.
 * 
 */
public class VWTrace {

	/* BASIC is the equivalent of error */

	public static final int BASIC = 0x01;

	/* OBJECT dumps out VW objects such as VWQueue, VWStepElement etc. */

	public static final int OBJECT = 0x02;

	/* COM_FUNC is the equivalent of throw */

	public static final int COM_FUNC = 0x04;

	/* PARAM dumps out method parameters */

	public static final int PARAM = 0x08;

	/* STEP indicates a possible decision point */

	public static final int STEP = 0x10;

	/* TIMER provide timing for performance analysis */

	public static final int TIMER = 0x100;

	/* COMREF warning */

	public static final int COMREF = 0x800;

	/* ALWAYS logs regardless the level. */

	public static final int ALWAYS = 0x7FFFFFFF;

	private boolean logEnabled = false;

	private int debugLevel = 0;

	private String debugFile = "eProcess.txt";

	/**
	 * One formatter is shared by all calls. The public entry points are static synchronized, which
	 * keeps its use to one thread at a time.
	 */
	private static SimpleDateFormat dateFormatter = new SimpleDateFormat(
			"yyyy.MM.dd HH:mm:ss");

	/**
	 * Created when the class loads, so the configuration is read only once per JVM.
	 */
	protected static VWTrace gVWTrace = new VWTrace();

	/**
	 * Source control file info.
	 */

	public static String _get_FILE_DATE() {
		return "$Date:   25 Jan 2005 08:54:18  $";
	}

	public static String _get_FILE_AUTHOR() {
		return "$Author:   author2  $";
	}

	public static String _get_FILE_REVISION() {
		return "$Revision:   1.5  $";
	}

	/**
	 * logEnabled is set last. A missing entry, a non-numeric debugLevel or a failed debugFile
	 * lookup therefore leaves logging off, even if debugLevel was already read.
	 */
	protected VWTrace() {
		try {
			VWConfiguration config = new VWConfiguration("eProcess");
			debugLevel = Integer.parseInt(config.getItemValue("debugLevel",
					null));
			debugFile = config.getItemValue("debugFile", null);
			logEnabled = (debugLevel > 0);
		} catch (Exception e) {
		}
	}

	protected void finalize() {
	}

	/**
	 * The file is opened in append mode and closed for every line. Nothing stays open between
	 * calls, and earlier output is kept.
	 */
	protected void _println(int logLevel, String text) {
		if (!logEnabled)
			return;

		PrintStream outFile = null;
		try {
			String outText = dateFormatter.format(new Date()) + " " + text;

			outFile = new PrintStream(new BufferedOutputStream(
					new FileOutputStream(debugFile, true)));

			// ALWAYS prints whenever logging is on. Other levels need a shared bit: with
			// debugLevel 0x11, STEP (0x10) prints and PARAM (0x08) does not.
			if (logLevel == VWTrace.ALWAYS)
				outFile.println(outText);
			else if ((logLevel & debugLevel) > 0)
				outFile.println(outText);
		} catch (Exception e) {
			// nowhere to write an exception if we can't write to the file
		} finally {
			if (outFile != null)
				outFile.close();
			outFile = null;
		}
	}

	/**
	 * Stack traces are written without checking logEnabled or debugLevel.
	 */
	protected void _printStackTrace(String locationDesc, Exception ex) {
		PrintStream outFile = null;
		try {
			outFile = new PrintStream(new BufferedOutputStream(
					new FileOutputStream(debugFile, true)));

			outFile.println(dateFormatter.format(new Date())
					+ " EXCEPTION! at " + locationDesc);
			ex.printStackTrace(outFile);
		} catch (Exception e) {
			// nowhere to write an exception if we can't write to the file
		} finally {
			if (outFile != null)
				outFile.close();
			outFile = null;
		}
	}

	protected void _printStackTrace(Exception ex) {
		PrintStream outFile = null;
		try {
			outFile = new PrintStream(new BufferedOutputStream(
					new FileOutputStream(debugFile, true)));

			outFile.println(dateFormatter.format(new Date())
					+ " VWIDMSvc caught EXCEPTION!");

			ex.printStackTrace(outFile);
		} catch (Exception e) {
			// nowhere to write an exception if we can't write to the file
		} finally {
			if (outFile != null)
				outFile.close();
			outFile = null;
		}
	}

	public static synchronized void println(String text) {
		// Level 1 is BASIC.
		gVWTrace._println(1, text);
	}

	public static synchronized void println(int logLevel, String text) {
		gVWTrace._println(logLevel, text);
	}

	public static synchronized void printStackTrace(String locationDesc,
			Exception ex) {
		gVWTrace._printStackTrace(locationDesc, ex);
	}

	public static synchronized void printStackTrace(Exception ex) {
		gVWTrace._printStackTrace(ex);
	}
}
