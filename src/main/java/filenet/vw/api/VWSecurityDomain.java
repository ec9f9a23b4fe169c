package filenet.vw.api;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * This class represents a single security domain.
 */
public final class VWSecurityDomain
implements Serializable
{
/**
* For internal use only.
*
*
* @return a String containing the Date of the source file
*/
public static String _get_FILE_DATE()
{
    return "$Date: 2010-02-23 22:01:00 GMT $";
}

/**
* For internal use only.
*
*
* @return a String containing the Author of the source file
*/
public static String _get_FILE_AUTHOR()
{
    return "$Author: Jane Doe;000000000;jdoe@mail.example (jdoe) $";
}

/**
* For internal use only.
*
*
* @return a String containing the Revision of the source file
*/
public static String _get_FILE_REVISION()
{
    return "$Revision: /main/PUI_460_Int/1 $";
}

    private static final long serialVersionUID=468L;


	/* Internal Storage */
    private String m_name = null;
    private boolean m_bNameCaseSensitive;
    private String  m_formattedName = null;

	/**
	 * Constructor
	 * 
	 * @param name               the domain name.
	 * @param bNameCaseSensitive whether the name is case sensitive.
	 */
    protected VWSecurityDomain(String name, boolean bNameCaseSensitive)
    {
		m_name = name;
		m_bNameCaseSensitive = bNameCaseSensitive;
    }

	/**
     * Get the name of the domain.
     * @return String - the domain name.
     */

    public String getDomainName()
    {
		return m_name;
    }

	/**
     * Determine the domain's name is case sensitive.
     * @return boolean - the domain name is case sensitive if true.
     */

    public boolean isNameCaseSensitive()
    {
		return m_bNameCaseSensitive;
    }

    /** 
     * Transform the string which is provided by the 
     * IDS implementation i.e. CN=xxx,DC=aaa... to 
     * standard DNS - dot separated format. 
     *
     * @return the privately formatted domain string.
     */
    public String toString()
    {
		// The formatted name is computed once and cached; m_name cannot change after construction,
		// so the cache stays valid.
		if(m_formattedName == null && m_name != null)
		{
			StringBuffer buffer = new StringBuffer();
			StringTokenizer st = new StringTokenizer(m_name,",");
			while(st.hasMoreTokens())
			{
				String token = st.nextToken().trim();
				if(token != null)
				{
					if(buffer.length() > 0)
							buffer.append(".");
				    // Tokens without "=" are kept whole, since indexOf returns -1 and substring(0)
				    // copies all. For example "CN=xxx,DC=aaa,DC=com" becomes "xxx.aaa.com".
				    int nIndex = token.indexOf("=");
				    buffer.append(token.substring(nIndex+1));
				}
			}
			m_formattedName = buffer.toString();
		}
		return m_formattedName;
    }
}
