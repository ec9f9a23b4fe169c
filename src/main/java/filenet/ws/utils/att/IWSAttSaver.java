package filenet.ws.utils.att;

import java.io.InputStream;

/**
 * Saves the attachments of a SOAP message to a document store (a library folder).
 */
public interface IWSAttSaver
{
	/**
	 * Saves one attachment.
	 * @param title the title of the new document.
	 * @param contentType the MIME type of the content.
	 * @param content the content.
	 * @return the reference of the saved document.
	 * @throws Exception
	 */
	public String save(String title, String contentType, InputStream content) throws Exception;
}
