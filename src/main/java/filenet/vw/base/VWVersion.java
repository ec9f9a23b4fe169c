/*
 * Holds the identity of a workflow runtime region (version, optional connection point, service
 * name, isolated region, workspace id, work class id and timestamp) and converts it to and from a
 * "~~"-prefixed, tab-delimited string. The string constructor runs parse and keeps the input, so
 * toString returns it unchanged. The runtime-id constructor copies fields and always sets version
 * 1. parse and toString use the same field order: versions 3 and 4 carry a connection point right
 * after the version, and the timestamp is written in whole seconds but held in milliseconds.
 */
package filenet.vw.base;

import filenet.vw.api.VWException;
import filenet.vw.api.VWWorkflowRuntimeId;
import filenet.vw.base.logging.Logger;

import java.util.Date;

public class VWVersion
{
	protected static Logger		logger = Logger.getLogger( "filenet.vw.base" );
	protected final static String		m_className		= "VWVersion";
	

	/**
	 * Prefix every serialized form must begin with; parse rejects any string without it, including
	 * null.
	 */
	private final static String		MARKER = "~~";
	private final static String		DELIM = "\t";
	// Highest version number accepted by parse
	private final static int		VW_VALID_VERSIONS = 4;	

	private String					connectionPoint = null;
	/**
	 * Original input kept by the string constructor; when set, toString returns it instead of
	 * rebuilding, so later field changes are not reflected there.
	 */
	private String					m_stringVersion = null;
	private String					version = null;
	/**
	 * Stays -1 until parse or the runtime-id constructor sets it; after a successful parse it lies
	 * in 1 to VW_VALID_VERSIONS.
	 */
	private int						versionNum = -1;
	private String					serviceName = null;
	private int						isolatedRegion = -1;
	private int						workSpaceId = -1;
	private int						workClassId = -1;
	private Date					timeStamp;
	
    public static String _get_FILE_DATE( ) { return "$Date:   25 Apr 2007 11:04:10  $"; }
    public static String _get_FILE_AUTHOR( ) { return "$Author:   jsmith  $"; }
    public static String _get_FILE_REVISION( ) { return "$Revision:   1.9  $"; }
    
    private String m_workClassName = null;
    public String getWorkClassName() { return m_workClassName; }
    public void setWorkClassName(String className) { m_workClassName = className; }
	
	public String getVersion( )
	{
		return( version );
	}

	
	public int getVersionNum( )
	{
		return( versionNum );
	}

	
	public String getServiceName( )
	{
		return( serviceName );
	}

	
	public int getIsolatedRegion( )
	{
		return( isolatedRegion );
	}

	
	public int getWorkSpaceId( )
	{
		return( workSpaceId );
	}

	
	public int getWorkClassId( )
	{
		return( workClassId );
	}

	
	public Date getTimeStamp( )
	{
		return( timeStamp );
	}
	
	
	public String getConnectionPoint( )
	{
		return( connectionPoint );
	}
	

	/**
	 * Only the field changes; for an instance built from a string, toString still returns the
	 * stored input with the old workspace id.
	 */
	public void resetWorkspaceId( )
	{
		workSpaceId = -1;
	}
	

	private void parse( String pString )
		throws VWException
	{
		if( pString != null && pString.startsWith( MARKER ) )
		{
			int index;
			// Stripping the marker makes res[0] the version number.
			pString = pString.substring( MARKER.length( ) );
			String res[] = StringUtils.split( pString, DELIM );			
			if( res != null )
			{
				version = res[ 0 ];
				try
				{
					versionNum = Integer.parseInt( version );
				}
				catch( Exception e )
				{
					throw new VWException( "filenet.vw.base.VWVersion.invalidVersion",
						"Invalid VW Version. {0}", pString );
				}
				// Versions below 1 or above 4 fall to the else branch and are rejected.
				if( versionNum >= 1 && versionNum <= VW_VALID_VERSIONS )
				{
					index = 1;
					// Only versions 3 and 4 carry a connection point, which shifts every later
					// field one place right; "~~3\tCP\tservice\t1\t200\t4000\t1073458026058" gives
					// connection point CP, service "service", region 1, workspace 200, work class
					// 4000.
					if( versionNum == 3 || versionNum == 4)
						connectionPoint = res[ index++ ];
					serviceName = res[ index++ ];
					// A field that is not numeric, or is beyond int range, aborts with the same
					// exception, after earlier fields may already have been assigned.
					try
					{
						isolatedRegion = Integer.parseInt( res[ index++ ] );
						workSpaceId = Integer.parseInt( res[ index++ ] );
						workClassId = Integer.parseInt( res[ index++ ] );
						// Timestamp is stored in seconds
						long t = Long.parseLong( res[ index++ ] );
						// Seconds become milliseconds: 1073458026058 becomes 1073458026058000,
						// well within long range.
						t = t*1000;
						timeStamp = new Date( t );
						if (logger.isFinest()) logger.finest(m_className, "parse", "time as Date String = " + timeStamp.toString());
					}
					catch( Exception e )
					{
						throw new VWException( "filenet.vw.base.VWVersion.invalidVersion",
							"Invalid VW Version. {0}", pString );
					}
				}
				else
					throw new VWException( "filenet.vw.base.VWVersion.invalidVersion",
						"Invalid VW Version. {0}", pString );
			}
			else
				throw new VWException( "filenet.vw.base.VWVersion.invalidVersion",
					"Invalid VW Version. {0}", pString );
		}
		else
			throw new VWException( "filenet.vw.base.VWVersion.invalidVersion",
				"Invalid VW Version. {0}", pString );
	}
	

	public VWVersion( VWWorkflowRuntimeId pRtId )
	{
		if( pRtId != null )
		{
			String m_method = "ctor:runtimeId:" + pRtId.toString();
			// Runtime ids always map to version 1, so no connection point is set here or written
			// by toString.
			versionNum = 1;
			version = Integer.toString( versionNum );
			serviceName = pRtId.getServiceName( );
			isolatedRegion = pRtId.getIsolatedRegion( );
			workSpaceId = pRtId.getWorkSpaceId( );
			workClassId = pRtId.getWorkClassId( );
			timeStamp = pRtId.getRegionTimeStamp( );
			if (logger.isFinest()) logger.finest(m_className, m_method, "time as Date String = " + timeStamp.toString());
			// t is used only for the finest-level log line.
			long t = timeStamp.getTime( );
			if (logger.isFinest()) logger.finest(m_className, m_method, "time as long = " + Long.toString( t ));
		}
		else
		{
			// With a null id, every field keeps its default: numbers -1 and strings and timeStamp
			// null.
			if (logger.isFinest()) logger.finest(m_className, "ctor:runtimeId", "NULL???");
		}
	}

	
	public VWVersion( String pString )
		throws VWException
	{
		parse( pString );
		// Assigned only after parse succeeds; if parse throws, no object is returned.
		m_stringVersion = pString;
	}

	
	public String toStringEx( )
	{
		return(
			"version="		+ version + "," +
			"service="		+ serviceName + "," +
			"ir="			+ ( Integer.toString( isolatedRegion ) ) + "," +
			"wsId="			+ ( Integer.toString( workSpaceId ) ) + "," +
			"wcId="			+ ( Integer.toString( workClassId ) ) + "," +
			"ts="			+ timeStamp.toString( ) + ", " +
			"cp="			+ connectionPoint
		);
	}


	/**
	 * The rebuilt form divides milliseconds by 1000 and drops the remainder, so a timestamp of
	 * 1500 ms is written as 1 and reads back as 1000 ms.
	 */
	public String toString()
	{
		if (m_stringVersion != null)
			return m_stringVersion;
  		// Versions 3 and 4 write the connection point, as parse reads it.
  		return( MARKER + version +
  			( versionNum == 3 || versionNum == 4 ? DELIM + connectionPoint : "" ) +
			DELIM + serviceName +
			DELIM + Integer.toString( isolatedRegion ) +
			DELIM + Integer.toString( workSpaceId ) +
			DELIM + Integer.toString( workClassId )+
			DELIM + Long.toString( (timeStamp.getTime( ))/1000 )
		);
	}
	
	
	/**
	 * Runs each sample through the string constructor, toString and toStringEx, printing the
	 * results or the stack trace, then exits with status 0.
	 */
	public static void main( String[ ] args )
	{
		// The second sample fails because version 1 reads "service" as the isolated region number.
		// The fifth fails because the field it reads as the work class id is beyond int range.
		String tests[ ] =
		{
			"~~1\tservice\t1\t100\t2000\t1073458026056",
			"~~1\tCPINVALID\tservice\t1\t200\t3000\t1073458026057",
			"~~3\tCP\tservice\t1\t200\t4000\t1073458026058",
			"~~4\tCP\tservice\t1\t200\t4000\t1073458026058",
			"~~3\tINVALIDVWService0:vwhost.example:FileNet" + DELIM + "1" + DELIM + "181" + DELIM + "6" + DELIM + "1073458026000"
		};


		for( int i = 0; i < tests.length; i++ )
		{
			try
			{
				String s = tests[ i ];
				System.out.println( "-----------------\n" + s );
				VWVersion v = new VWVersion( s );
				System.out.println( "Gotback:" + v.toString( ) );	
				System.out.println( "Parts = " + v.toStringEx( ) );	
			}
			catch( Exception e )
			{
				e.printStackTrace( );
			}
		}
		
		System.exit( 0 );
	}
}
