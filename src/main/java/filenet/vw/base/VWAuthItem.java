package filenet.vw.base;

/**
 * VWAuthItem represents the public authentication data that can be held in capsule.
 */
public class VWAuthItem
{
    public static String _get_FILE_DATE()
    {
        return "$Date:   25 Jan 2005 08:54:06  $";
    }

    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   rgale  $";
    }

    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.2  $";
    }

    private String name = null;// userId
    private String password = null;

    /** VWAuthItem: Constructor. 
   	 */
    public VWAuthItem()
    {
        name = null;
        password = null;
    }

    /** VWAuthItem: Constructor. 
   	 */
    public VWAuthItem(String theName)
    {
        name = theName;
        password = null;
    }

    /** 
      *  VWAuthItem: Constructor. 
      */
    public VWAuthItem(String theName, String thePassword)
    {
        name = theName;
        password = thePassword;
    }

    /** 
      *  Gets the userid for this capsule. 
      *  @return the user name 
     */
    public String getName()
    {
        return name;
    }

    /** 
    	 *  Gets the decoded password for this capsule. 
    	 *  @return the password. 
    	 */
    public String getPassword()
    {
        // Returns the password as held, which may be null when built with the one-argument or
        // default constructor.
        return password;
    }

    /** 
   	 *  toString - Returns a string representing a VWAuthItem object.
	 */
    @Override
    public String toString()
    {
        // Only the name is written out; the password is never included.
        return "<authtoken>" + "<name>" + name + "</name>" + "</authtoken>";
    }
}
