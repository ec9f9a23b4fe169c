/*
 * Fans log messages out to one print stream, any number of files and any number of registered
 * consoles, each with its own threshold. Files and consoles are held as pairs of parallel vectors
 * in which index i of the name or console vector matches index i of its level vector, so every
 * add, update and remove touches both at the same index. The level-named methods all funnel into
 * log, which formats one line and writes it to each sink whose level it meets; logException
 * instead writes to any sink not set to NONE. A failure on one file or console is dropped and the
 * loop goes on.
 */
package filenet.vw.base;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.IVWConsoleHandler;
import filenet.vw.base.logging.Level;
import filenet.vw.rmi.VWUnicastRemoteObject;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class VWLogger extends VWUnicastRemoteObject implements IVWConsoleHandler
{
	/**
	 * Integer thresholds taken from the matching Level objects; log compares a message type
	 * against a sink's level with >=, and NONE on the print stream turns that sink off.
	 */
	public static final int NONE = Level.OFF.intValue();
	public static final int ERROR = Level.SEVERE.intValue();
	public static final int WARNING = Level.WARNING.intValue();
	public static final int INFORMATION = Level.INFO.intValue();
	public static final int DEBUG1 = Level.FINE.intValue();
	public static final int DEBUG2 = Level.FINER.intValue();
	public static final int DEBUG3 = Level.FINEST.intValue();
	
	/**
	 * The single stream sink and its threshold; setSystemErr and setDebugStream each replace both
	 * together, and until one is called the stream is null and skipped.
	 */
	private PrintStream s_printStream = null;
	private int s_logLevel = NONE;
	/**
	 * Created lazily on the first registration; while null, the matching loop in log and
	 * logException is skipped.
	 */
	protected Vector fileNames = null;
	protected Vector fileLogLevel = null;
	protected Vector consoles = null;
	protected Vector consoleLogLevel = null;
	/**
	 * Timestamp prefix for every log line and for every exception entry written to a file.
	 */
	protected SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss.S");
	private static final long serialVersionUID = 7444L;

	public static String _get_FILE_DATE()
	{
		return "$Date:   15 Oct 2008 19:12:06  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   jdoe  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.17  $";
	}

	public VWLogger() throws Exception
	{
		super();
	}

	public void setSystemErr( int logLevel )
	{
		s_printStream = System.err;
		s_logLevel = logLevel;
	}

	public void setDebugStream( PrintStream stream,  int logLevel )
	{
		s_printStream = stream;
		s_logLevel = logLevel;
	}

	/**
	 * A new path is appended with its level; a path already present keeps its slot and only has
	 * its level replaced, so each file appears at most once. Any exception here is dropped.
	 */
	public void setFileToLog( String fileName, int logLevel ) throws RemoteException, VWException
	{
		try
		{
			if( fileNames == null )
			{
				fileNames = new Vector();
				fileLogLevel = new Vector();
			}
			if( fileNames.contains( fileName ) == false )
			{
				fileNames.addElement( fileName );
				fileLogLevel.addElement( new Integer( logLevel ) );
			}
			else
			{
				int inx = fileNames.indexOf(  fileName );
				fileLogLevel.setElementAt( new Integer( logLevel ), inx );
			}
		}
		catch( Exception e )
		{
		}
	}

	public void removeFileToLog( String fileName ) throws RemoteException, VWException
	{
		if( fileNames != null && fileNames.contains( fileName) == true )
		{
			// The index is read before removal so the matching level can be removed from the same
			// slot.
			int inx = fileNames.indexOf( fileName );
			fileNames.removeElement( fileName );
			fileLogLevel.removeElementAt( inx );
		}
	}

	/**
	 * Returns null if no file was ever registered, and an empty array if every registered file has
	 * since been removed.
	 */
	public String[] listFilesLogging() throws RemoteException, VWException
	{
		String files[] = null;

		if( fileNames != null )
		{
			files = new String[fileNames.size()];
			fileNames.copyInto( files );
		}
		return files;
	}

	/**
	 * An unregistered file, or a registry never created, reports NONE.
	 */
	public int getMessageLevel( String fileName ) throws RemoteException, VWException
	{
		int logLevel = NONE;

		if((fileNames != null) && (fileNames.contains( fileName ) == true))
		{		
			int inx = fileNames.indexOf( fileName );

			logLevel = ((Integer)fileLogLevel.elementAt(inx)).intValue();
		}
		return logLevel;
	}

	public void logException( Exception e )
	{
		logException( e, null );
	}

	/**
	 * Unlike log, any sink whose level is anything other than NONE receives the entry, whatever
	 * that level is; either argument may be null and is then skipped.
	 */
	public void logException( Exception e, String extraInformation )
	{
		if( (s_printStream != null) && (s_logLevel != NONE) )
		{    
			if( e != null )
				e.printStackTrace( s_printStream );
			if( extraInformation != null )
				s_printStream.println( extraInformation );
		}
		if( fileNames != null )
		{
			PrintWriter oFile = null;

			for( int i = 0; i < fileNames.size(); i++ )
			{
				try
				{
					if (((Integer)fileLogLevel.elementAt(i)).intValue() != NONE)
					{
						// Each entry reopens the file in append mode and the finally block closes
						// it, so no file is held open between calls.
						oFile = new PrintWriter( new BufferedWriter( new FileWriter((String)fileNames.elementAt( i ), true) ) );
						oFile.println( dateFormatter.format( new Date() ) );
						if (e != null)
							e.printStackTrace( oFile );
						if( extraInformation != null )
							oFile.println( extraInformation );
						oFile.flush();
					}
				}
				catch (Exception ex)
				{
				}
				finally
				{
					if( oFile != null)
					{
						try
						{
							oFile.close();
						}
						catch( Exception ignore )
						{
						}
					}
				}
			}
		}
		if( consoles != null )
		{
			IVWConsole console = null;

			for( int i = 0; i < consoles.size(); i++ )
			{
				try
				{
					if (((Integer)consoleLogLevel.elementAt(i)).intValue()  != NONE)
					{
						console = (IVWConsole)consoles.elementAt(i);
						// Consoles receive the exception object and text as they are, without the
						// timestamp that files get.
						console.writeException( e, extraInformation );
					}
				}
				catch( Exception ex )
				{
				}
			}
		}
	}

	public void logError( String info )
	{ 
		log( ERROR, info );
	}

	public void logWarning( String info )
	{
		log( WARNING, info ); 
	}

	public void logInfo( String info )
	{
		log( INFORMATION, info );
	}

	public void logDebug1( String info )
	{ 
		log( DEBUG1, info ); 
	}

	public void logDebug2( String info )
	{
		log( DEBUG2, info );
	}

	public void logDebug3( String info )
	{
		log( DEBUG3, info );
	}

	/**
	 * Reports a null argument as an ERROR message and returns false; any non-null object returns
	 * true with nothing logged.
	 */
	public boolean nullCheck( Object theObject ) throws RemoteException, VWException
	{
		if( theObject == null )
		{
			logError( "Null not expected." );
			return false;
		}
		else
			return true;
	}

	public void log( int logType, String info )
	{
		StringBuffer buf = new StringBuffer();

		// The line is the timestamp, the numeric type in angle brackets, the calling thread's name
		// in square brackets, then a dash and the text; it is built once and shared by all sinks.
		buf.append( dateFormatter.format( new Date() ) ).append(" <" ).append(logType).append("> [");
		buf.append( Thread.currentThread().getName() ).append("] - ").append(info);
		if( s_printStream != null )
		{
			if( (logType >= s_logLevel) && (s_logLevel != NONE) )
			{
				s_printStream.println( buf.toString() );
				// At WARNING or above, a fresh Throwable's stack trace follows the line to show
				// where log was called from; no real exception occurred.
				if( logType >= WARNING )
				{
					Throwable throwable = new Throwable();
					throwable.printStackTrace( s_printStream );
				}
			}
		}
		if( fileNames != null )
		{
			for( int i = 0; i < fileNames.size(); i++ )
			{
				try
				{
					// Files have no NONE check here: a file is written whenever the message type
					// is at or above its stored level.
					if( logType >= ((Integer)fileLogLevel.elementAt(i)).intValue() )
					{

						PrintWriter oFile = new PrintWriter( new BufferedWriter( new FileWriter( (String)fileNames.elementAt( i ), true ) ) );

						oFile.println(buf.toString());
						oFile.flush();
						if (logType >= WARNING)
						{
							Throwable throwable = new Throwable();
							throwable.printStackTrace(oFile);
						}
						oFile.flush();
						oFile.close();
					}
				}
				catch( Exception e )
				{
				}
			}
		}
		if( consoles != null )
		{
			IVWConsole console = null;

			for( int i = 0; i < consoles.size(); i++ )
			{
				try
				{
					if (logType >= ((Integer)consoleLogLevel.elementAt(i)).intValue())
					{
						console = (IVWConsole)consoles.elementAt(i);
						// The console gets the Level mapped from the int type, which is null if
						// logType matches none of the constants.
						console.writeMessage(getLevelObject( logType ),buf.toString() );
					}
				}
				catch( RemoteException e )
				{
					// unreachable console: drop it from the list
					try
					{
						removeApplicationFromRegistry( console );
					}
					catch( Exception ex )
					{
					}
				}
				catch( Exception e )
				{
				}
			}
		}
	}

	/**
	 * Sets every registered console's level to the one given; files and the print stream keep
	 * their own levels.
	 */
	public void changeMessageLevel( int level ) throws RemoteException, VWException
	{
		if( consoles != null )
		{
			IVWConsole console = null;
			for( int i = 0; i < consoles.size(); i++ )
				consoleLogLevel.setElementAt( new Integer( level ), i );
		}
	}

	private void removeApplicationFromRegistry( IVWConsole theConsole ) throws RemoteException, VWException
	{
		if( consoles != null && consoles.contains( (Object)theConsole ) == true )
		{
			int inx = consoles.indexOf( (Object)theConsole );

			consoles.removeElement( (Object)theConsole );
			consoleLogLevel.removeElementAt( inx );
		}
	}

	/**
	 * Any int that matches none of the constants maps to null.
	 */
	public Level getLevelObject( int level )
	{
		if (level == NONE)
			return Level.OFF;
		else if (level == ERROR)
			return Level.SEVERE;
		else if (level == WARNING)
			return Level.WARNING;
		else if (level == INFORMATION)
			return Level.INFO;
		else if (level == DEBUG1)
			return Level.FINE;
		else if (level == DEBUG2)
			return Level.FINER;
		else if (level == DEBUG3)
			return Level.FINEST;
		else
			return null;
	}

	/**
	 * A console already registered is left with its old level; setConsoleLevel is the way to
	 * change it. Exceptions are dropped.
	 */
	public void addConsole( IVWConsole object, Level level ) throws RemoteException, VWException
	{
		try
		{
			if( consoles == null )
			{
				consoles = new Vector();
				consoleLogLevel = new Vector();
			}
			if( consoles.contains( object ) == false )
			{
				consoles.addElement( object );
				consoleLogLevel.addElement( new Integer( level.intValue() ) );
			}
		}
		catch( Exception e )
		{
		}
	}

	public void addConsole( IVWConsole object, int level ) throws RemoteException, VWException
	{
		try
		{
			if( consoles == null )
			{
				consoles = new Vector();
				consoleLogLevel = new Vector();
			}
			if( consoles.contains(object) == false )
			{
				consoles.addElement(object);
				consoleLogLevel.addElement( new Integer( level ) );
			}
		}
		catch( Exception e )
		{
		}
	}

	public void removeConsole( IVWConsole theConsole ) throws RemoteException, VWException
	{
		if( consoles != null && consoles.contains( theConsole ) == true )
		{
			int inx = consoles.indexOf( theConsole );

			consoles.removeElement( theConsole );
			consoleLogLevel.removeElementAt( inx );
		}
	}

	/**
	 * A console that is not registered is ignored without error.
	 */
	public void setConsoleLevel( IVWConsole theConsole, Level level ) throws RemoteException, VWException
	{
		if( consoles != null && consoles.contains( theConsole ) == true )
		{
			int inx = consoles.indexOf( theConsole );
			consoleLogLevel.setElementAt( new Integer(level.intValue()), inx );
		}
	}

	public void setConsoleLevel( IVWConsole theConsole, int level ) throws RemoteException, VWException
	{
		if( consoles != null && consoles.contains( theConsole ) == true )
		{
			int inx = consoles.indexOf( theConsole );
			consoleLogLevel.setElementAt( new Integer( level ), inx );
		}
	}

	/**
	 * An unregistered console yields 0, passed to getLevelObject, which returns null unless 0
	 * equals one of the constants.
	 */
	public Level getConsoleLevel( IVWConsole theConsole ) throws RemoteException, VWException
	{
		int result = 0;

		if( consoles != null && consoles.contains( theConsole ) == true )
		{
			int inx = consoles.indexOf( theConsole );

			result = ((Integer)consoleLogLevel.elementAt(inx)).intValue();
		}
		return getLevelObject( result );
	}

	/**
	 * Returns 0 for an unregistered console, a value that need not match any of the constants.
	 */
	public int getIntConsoleLevel( IVWConsole theConsole ) throws RemoteException, VWException
	{
		int result = 0;

		if( consoles != null && consoles.contains( theConsole ) == true )
		{
			int inx = consoles.indexOf( theConsole );

			result = ((Integer)consoleLogLevel.elementAt(inx)).intValue();
		}
		return result;
	}
}
