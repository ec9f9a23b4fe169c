package filenet.vw.base;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * This class encapsulates data associated with a single work queue. It is used to manipulate all work queue information for the user. 
 * <br><br>
 * 
 * @see VWWorkClass
 */
public class VWWorkQueue implements Serializable
{
	private String name;
	private int viewId;
	private int classId;
    private int serverId;
    private InetAddress serverAddress;
    /**
     * This value must stay the same for serialized instances to remain readable across builds.
     */
    private static final long serialVersionUID = 464L;
    
    public static String _get_FILE_DATE() 		{ return "$Date:   25 Jan 2005 08:54:26  $";   	}
    public static String _get_FILE_AUTHOR() 	{ return "$Author:   tbrooks  $";     	   	}
    public static String _get_FILE_REVISION() 	{ return "$Revision:   1.1  $";    	}
    
    /**
     * Leaves name and serverAddress null and the id fields zero.
     */
    public VWWorkQueue(){
    	
    }
    
    public VWWorkQueue(String aName, int aViewId, int aClassId, int aServerId, InetAddress aServerAddress)
	{
    	name = aName;
    	viewId = aViewId;
    	classId = aClassId;
    	serverId = aServerId;
    	serverAddress = aServerAddress;
	}

    
	/**
	 * @return Returns the name.
	 */
	public String getName()
	{
		return name;
	}


	/**
	 * @return Returns the viewId.
	 */
	public int getViewId()
	{
		return viewId;
	}


	/**
	 * @return Returns the classId.
	 */
	public int getClassId()
	{
		return classId;
	}
	
    /**
     * Returns the workflow engine server ID for this work queue.
     * 
     * @return Server ID
     */
    public int getServerId()
    {
        return serverId;
    }

    /**
     * Returns the workflow engine server address for this work queue.
     * 
     * @return Server address
     */
    public InetAddress getServerAddress()
    {
        return serverAddress;
    }

}
