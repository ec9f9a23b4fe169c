package filenet.vw.base;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Thread that reads and discards everything from an input stream, then
 * closes it.
 */
public class VWStreamGobbler extends Thread
{
	// ////////////////////////////////////////////////////////
	// Methods
	// ////////////////////////////////////////////////////////

	/**
	 * Return the file date, author, and revision
	 */
	public static String _get_FILE_DATE()
	{
		return ("$Date:   25 Jan 2005 08:54:16  $");
	}

	public static String _get_FILE_AUTHOR()
	{
		return ("$Author:   mmoe  $");
	}

	public static String _get_FILE_REVISION()
	{
		return ("$Revision:   1.3  $");
	}

	public VWStreamGobbler(InputStream is)
	{
		this.is = is;
	}

	public void run()
	{
		try
		{
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			int ch;
			// The characters are read and discarded. This keeps a child process from blocking once
			// its output pipe buffer fills.
			while ((ch = br.read()) != -1)
				;
		} catch (Exception ioe)
		{
		} finally
		{
			try
			{
				is.close();
			} catch (Exception e)
			{
			}
		}
	}

	// ////////////////////////////////////////////////////////
	// Data members
	// ////////////////////////////////////////////////////////
	InputStream is;
}
