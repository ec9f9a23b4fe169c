package filenet.ws.utils;

import filenet.vw.base.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Fetches a WSDL document (for instance over https) into a local temporary file, so the WSDL
 * parser reads it from there.
 */
public class WSWSDLRetriever
{
	protected static Logger logger = Logger.getLogger("filenet.ws.utils");
	private static final String m_className = "WSWSDLRetriever";

	private String m_wsdlURL = null;
	private File m_localFile = null;

	public WSWSDLRetriever(String wsdlURL)
	{
		m_wsdlURL = wsdlURL;
	}

	/**
	 * @return the path of the local copy of the document.
	 * @throws Exception when the document cannot be read.
	 */
	public String retrieve() throws Exception
	{
		final String m_method = "retrieve";
		URLConnection connection = new URL(m_wsdlURL).openConnection();
		InputStream in = connection.getInputStream();
		try
		{
			// Created only after the connection opened, so an unreachable URL leaves no file
			// behind.
			m_localFile = File.createTempFile("wsdl", ".wsdl");
			OutputStream out = new FileOutputStream(m_localFile);
			try
			{
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1)
					out.write(buf, 0, n);
			}
			finally
			{
				// A failure while copying leaves a partly written file; m_localFile already points
				// to it, so cleanup still deletes it.
				out.close();
			}
		}
		finally
		{
			in.close();
		}
		if (logger.isFinest())
			logger.finest(m_className, m_method, m_wsdlURL + " saved to " + m_localFile.getPath());
		return m_localFile.getPath();
	}

	/**
	 * Deletes the local copy.
	 */
	public void cleanup()
	{
		// Does nothing before retrieve or when called again; the result of delete is ignored.
		if (m_localFile != null)
		{
			m_localFile.delete();
			m_localFile = null;
		}
	}
}
