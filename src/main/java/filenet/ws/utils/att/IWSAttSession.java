package filenet.ws.utils.att;

import java.io.File;

/**
 * A session on a document store, through which attachments are saved. An implementation is
 * loaded by class name and needs a public constructor without arguments.
 */
public interface IWSAttSession
{
	/**
	 * @param user the user name.
	 * @param password the password.
	 * @param configFile the configuration file of the store client.
	 * @throws Exception
	 */
	public void setCredentials(String user, String password, File configFile) throws Exception;

	/**
	 * @return a saver of attachments into the folder of the library.
	 * @throws Exception
	 */
	public IWSAttSaver getSaver(String library, String folder) throws Exception;
}
