package filenet.vw.server;

import filenet.vw.api.VWDBExecuteConnection;
import filenet.vw.api.VWException;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/****************************************************************
** This class acts a container for system wide configuration information
** managed at the VW server.
**/
public final class VWSystemWideInfo implements Serializable
{
	/**
	 * Instances are serialized, so keep this value fixed or copies serialized earlier will fail to
	 * load.
	 */
	private static final long serialVersionUID = 465L;

	public static String _get_FILE_DATE()	{ return "$Date:   16 Jan 2005 17:28:10  $"; }
	public static String _get_FILE_AUTHOR()	{ return "$Author:   jsample  $"; }
	public static String _get_FILE_REVISION()	{ return "$Revision:   1.1  $"; }

	/**
	 ** Represents the statistics consolidation interval
	**/
	protected int statisticsConsolidationInterval = 0;
	
	/**
	 ** Represents special options that are 'on' 
	**/
	protected int systemWideFlags = 0;
	
	/*
	 ** Default timeout value for sessions
	*/
	protected int sessionTimeOut = 20;
	
	/**
	 ** System Wide name/Value properties.
	 **/
	protected Hashtable attributes = null;

    /**
	 ** External Database configuration information
	 **/
	protected VWDBExecuteConnection[] theDBExecuteConnections; 
	
	/**
	 ** Constructor
	 **/
	public VWSystemWideInfo() throws VWException
	{
	}

	/**
	 * Sets only these four fields; the DB execute connections stay null. The table is stored by
	 * reference.
	 */
	protected VWSystemWideInfo(int theInterval, int theFlags, int theTimeOut, Hashtable theAttr ) 
	{
		statisticsConsolidationInterval = theInterval;
		systemWideFlags = theFlags;
		sessionTimeOut = theTimeOut;
		attributes = theAttr;
	}

	/**
	 * Gets statistics consolidation interval 
	 */
	public int getStatisticsConsolidationInterval()
	{
		return this.statisticsConsolidationInterval;
	}
	
	
	/**
	 * Sets statistics consolidation interval 
	 */
	public void setStatisticsConsolidationInterval(int theInterval)
	{
		this.statisticsConsolidationInterval = theInterval;
	}
	
	
	/**
	 ** Sets system wide options
	 */
	public void setSystemWideFlags(int theFlags)
	{
		systemWideFlags = theFlags;
	}
	
	
	/**
	 ** Gets system wide options
	 */
	public int getSystemWideFlags()
	{
		return systemWideFlags;
	}
	
	
	/**
	 ** Get default session timeout value
	 */
	public int getSessionTimeOut()
	{
		// Returns 20 unless it has been set.
		return sessionTimeOut;
	}
	
	
	public void setSessionTimeOut(int theSessionTimeOut)
	{
		this.sessionTimeOut = theSessionTimeOut;
	}
	
	
	/**
	 * Gets all the server attributes of a server
	 * 
	 * @return attributes is a hash table of attributes defined for this server
	 */
	public Hashtable getAttributes()
	{
		return this.attributes;
	}
	
	
	/**
	 * Sets the attributes of a server
	 * 
	 * @param theAttributes is a hash table of server attributes 
	 */
	public void setAttributes(Hashtable theAttributes)
	{
		this.attributes = theAttributes;
	}
	
	
	/**
	 * Gets all the server attribute names of a server
	 * @return an array of attribute names
	 */
	public String[] getAttributeNames() throws VWException
	{
		// Returns null when no table is set. Keys come in Hashtable enumeration order, and a key
		// that is not a String throws ClassCastException.
		String theKeys [] = null;
		
		if ( this.attributes != null )
		{
			Enumeration attributeKeys = this.attributes.keys();
			String nextKey = null;
			Object nextValue = null;
			
			theKeys = new String[this.attributes.size()];
			
			for ( int i = 0; i < this.attributes.size(); i++ )
			{
				if ( attributeKeys.hasMoreElements() )
				{
					nextKey = (String)attributeKeys.nextElement();
					theKeys[i] = nextKey;
				}
				
			}
		}
		
		return theKeys;
	}
	
	
	public String toString()
	{
		// Format is interval:flags:timeout, for example 0, 0 and 20 give "0:0:20". Attributes and
		// DB connections are left out.
		String result = new Integer(statisticsConsolidationInterval).toString()+":";
		result = result+new Integer(systemWideFlags).toString()+":";
		result = result+new Integer(sessionTimeOut).toString();
		
		return result;	
	}

    public VWDBExecuteConnection[] getDBExecuteConnections() {
        return theDBExecuteConnections;
    }

    /**
     * Stores the caller's array itself; null is accepted.
     */
    public void setDBExecuteConnections(VWDBExecuteConnection[] objs) {
        theDBExecuteConnections= objs;
    }
        
}
