/*
 * Holds connection settings for a WSRR registry (server name, port, user name, password and a
 * publish flag) and moves them to and from a DOM element whose user info attribute stores the name
 * and password encrypted. The element constructor reads the attributes and decrypts the user info.
 * saveToXML encrypts the credentials again and appends a new child element, using the same
 * attribute names and the same "1" or "0" encoding for publish. Each constructor creates its own
 * VWCapsuleAES, which encrypt and decrypt both use. The two argument-taking constructors log
 * failures and do not rethrow them, so those constructors return objects with whatever fields were
 * set before the failure.
 */
package filenet.vw.base;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;

import org.w3c.dom.Element;

/**
 * User name and password are saved in an encrypted state.
 */
public class VWWSRRRegistry
{

	public static final String XML_TAG_WSRR_REGISTRY = "WSRRRegistry";

	/**
	 * Element name written by saveToXML; it has the same value as XML_TAG_WSRR_REGISTRY.
	 */
	public static final String WSRR_TAG = "WSRRRegistry";
	public static final String XML_ATTRIBUTE_SERVER_NAME = "servername";
	public static final String XML_ATTRIBUTE_PORT = "port";
	public static final String XML_ATTRIBUTE_USER_INFO = "userinfo";
	public static final String XML_ATTRIBUTE_PUBLISH = "publish";
	
	private static Logger m_logger = null;
	private static final String m_className = "VWWSRRRegistry";

    static
      {
         m_logger = Logger.getLogger( "filenet.vw.base" );
      }

    public static String _get_FILE_DATE( )
    {
        return( "$Date:   08 Jan 2009 14:04:06  $" );
    }

    public static String _get_FILE_AUTHOR( )
    {
        return( "$Author:   mjones  $" );
    }

    public static String _get_FILE_REVISION( )
    {
        return( "$Revision:   1.5  $" );
    }

	protected String m_sServerName = null;
	/**
	 * These start empty rather than null, so a default instance returns "" from its getters; only
	 * the server name starts null.
	 */
	protected String m_sPort = "";
	protected String m_sUserName = "";
	protected String m_sPassword = "";
	protected boolean m_bPublish = false;
	private VWCapsuleAES m_encryptUtils = null;

	public VWWSRRRegistry()
	{
        m_encryptUtils = new VWCapsuleAES();
	}

	public VWWSRRRegistry( String s_serverName, String s_port, String s_encryptedUserInfo, boolean bPublish )
      throws Exception
	{
      // Any exception here, including a NullPointerException from trimming a null server name or
      // port, is logged and not rethrown, so the object keeps only the fields set before the
      // failure.
      try
         {
	      m_encryptUtils = new VWCapsuleAES();
	      m_sServerName = s_serverName.trim();
         m_sPort = s_port.trim();
         m_bPublish = bPublish;
         decryptUsernamePassword( s_encryptedUserInfo );
		}
		catch (Exception ex )
		{
			m_logger.error( m_className, "ctor", ex );
		}
	}

	public VWWSRRRegistry( Element WSRRRegistryEle )
      throws Exception
	{
      try
         {
	      m_encryptUtils = new VWCapsuleAES();

	      // The catch below also handles this exception, so a null element yields an object with
	      // default fields and no error reaches the caller.
	      if (WSRRRegistryEle == null)
            throw new VWException("vw.base.VWWSRRRegistry.constructor.DOM", "Element is null.");
	      
         // DOM getAttribute returns an empty string for a missing attribute, so absent values
         // become "" and not null.
         m_sServerName = WSRRRegistryEle.getAttribute( XML_ATTRIBUTE_SERVER_NAME );
	      m_sPort = WSRRRegistryEle.getAttribute( XML_ATTRIBUTE_PORT );
	      String s_encryptedUserInfo = WSRRRegistryEle.getAttribute( XML_ATTRIBUTE_USER_INFO );
         String sPublish = WSRRRegistryEle.getAttribute( XML_ATTRIBUTE_PUBLISH );
         // Only the exact string "1" turns publish on; "true" or an empty attribute leaves it
         // false.
         if (sPublish.compareTo("1") == 0)
            m_bPublish = true;

	      decryptUsernamePassword(s_encryptedUserInfo);
	      }
	   catch (Exception ex )
	      {
		  m_logger.error( m_className, "ctor", ex );
	      }
	}

	public String getServerName( )
	{
		return m_sServerName;
	}


	public void setServerName( String serverName )
	{
		// trim throws NullPointerException on a null argument, in this setter and in each of the
		// other string setters.
		m_sServerName = serverName.trim();
	}


	public String getPort( )
	{
		return m_sPort;
	}


	public void setPort( String port )
	{
		m_sPort = port.trim();
	}


	public String getUserName( )
	{
		return m_sUserName;
	}


	public void setUserName( String userName )
	{
		m_sUserName = userName.trim();
	}


	public String getPassword( )
	{
		return m_sPassword;
	}


	public void setPassword( String password )
	{
		m_sPassword = password.trim();
	}

    public boolean getPublish()
    {
        return m_bPublish;
    }

    public void setPublish(boolean bPublish)
    {
        m_bPublish = bPublish;
    }

    public void saveToXML(Element parent)
      throws Exception
    {
      String m_method = "saveToXML";

      try
         {
      	Element ele;

         ele = parent.getOwnerDocument().createElement(WSRR_TAG);
         // A null server name or port, as after releaseResources, leaves that attribute out
         // instead of writing it.
         if (m_sServerName != null)
         	ele.setAttribute(XML_ATTRIBUTE_SERVER_NAME, m_sServerName);
         if (m_sPort != null)
        	ele.setAttribute(XML_ATTRIBUTE_PORT, m_sPort);
         
         // encrypt throws when the user name is empty or either value is null, so a registry
         // without a user name cannot be saved; the catch below wraps the error, and no element is
         // appended.
         String encryptedString = encrypt(m_sUserName, m_sPassword);
         ele.setAttribute(XML_ATTRIBUTE_USER_INFO, encryptedString);
         // Written as "1" or "0", matching the test in the element constructor.
         ele.setAttribute(XML_ATTRIBUTE_PUBLISH, (m_bPublish == true)?"1":"0");
         parent.appendChild(ele);
         }
      catch (Exception ex)
         {
         m_logger.error(m_className, m_method, ex);
         throw new VWException("vw.base.VWWSRRRegistry.ErrorSavingToXML", "WSRR: {0} - {1}", m_sServerName, ex.getLocalizedMessage());
         }
    }

	public String toString()
	{
		return m_sServerName;
	}

	/**
	 * After this call, saveToXML writes no server name or port and fails in encrypt because the
	 * user name is null.
	 */
	public void releaseResources()
	{
		m_sServerName = null;
		m_sPort = null;
		m_sUserName = null;
		m_sPassword = null;
	}

	private void decryptUsernamePassword( String s_encryptedUserInfo )
	{
		String m_method = "decryptUsernamePassword";

		try
		{
			VWAuthItem item = decrypt(s_encryptedUserInfo);

			if (item != null)
			{
				m_sUserName = item.getName( );
				m_sPassword = item.getPassword( );
				// A password stored as two double-quote characters stands for an empty password.
				if (m_sPassword != null && m_sPassword.compareTo("\"\"") == 0)
					m_sPassword = "";
			}
			else
			{
				// A null result from decrypt clears both credentials, so unreadable user info
				// gives an empty name and password.
				m_sUserName = "";
				m_sPassword = "";
			}
		}
		catch (Exception ex)
		{
			m_logger.error( m_className, m_method, ex );
		}
	}

	private String encrypt( String name, String password )
		throws VWException
	{
		String m_method = "encrypt";

      // An empty password passes this check, but an empty name does not.
      if (name != null && password != null && name.length() > 0)
      {
         try
         {
            String s_password = new String(password);
            return m_encryptUtils.encrypt(name, s_password);
         }
         catch( Throwable t )
         {
            m_logger.error( m_className, m_method + " for WSRR: " + m_sServerName, t );
            throw new VWException("vw.base.VWWSRRRegistry.EncryptionError", "Error encrypting password. {0}", t.getLocalizedMessage());
         }
      }
      else
            throw new VWException("vw.base.VWWSRRRegistry.EncryptInvalidUserNamePassword", "User name or password is invalid.");
  		}

	private VWAuthItem decrypt( String encryptedPassword )
	{
		String m_method = "decrypt";

      try
      {
         return m_encryptUtils.decrypt(encryptedPassword);
      }
      catch( Throwable t )
      {
         m_logger.error( m_className, m_method + " for WSRR: " + m_sServerName, t );
         return null;
      }
   }
}
