package filenet.vw.server;

/*********************************************************************
 **     VWViewIdCommand - This class subclasses the server command and
 **                         allows setting the view id in its arguments. 
 *********************************************************************/

public class VWViewIdCommand extends VWServerCommand
{
	public static String _get_FILE_DATE()	{ return "$Date:   16 Jan 2005 17:26:34  $"; }
	public static String _get_FILE_AUTHOR()	{ return "$Author:   jsample  $"; }
	public static String _get_FILE_REVISION()	{ return "$Revision:   1.3  $"; }

	static private final long serialVersionUID = 467L;
	
	/**
	 * Slot 1 of args is reserved for the view id, which setViewId overwrites.
	 */
	public VWViewIdCommand(String command, Object[] args)
	{
		super(command,args);
	}

	public VWViewIdCommand(int RPCNumber, Object[] args)
	{
		super(RPCNumber,args);
	}
		
	/**
	** Sets the viewId stored in the command args
	**/
	public void setViewId(int viewId)
	{
		// If commandArgs is not an Object array, or holds fewer than two elements, the call does
		// nothing.
		if ( commandArgs instanceof Object[] )
		{
			Object[] args = (Object[])commandArgs;

			// the viewId is always stored in the second element
			if ( args.length >= 2 )
			{
				// Only slot 1 is replaced, with a boxed Integer; the other slots are left as they
				// are.
				args[1] = new Integer( viewId );
			}
		}
	}
		
};
