/*
 * Wraps a name, a byte array and a content type as a read-only activation DataSource. The array is
 * held as passed, not copied. Each getInputStream call opens a new stream at its start, so the
 * same data can be read any number of times, while getOutputStream always throws.
 */
package filenet.ws.api.test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

/**
 * A named, read-only activation DataSource over a byte array, for the attachments the test
 * tools send.
 */
public class ByteArrayDataSource implements DataSource
{
	private String m_name;
	private byte[] m_data;
	private String m_contentType;

	public ByteArrayDataSource(String name, byte[] data, String contentType)
	{
		m_name = name;
		m_data = data;
		m_contentType = contentType;
	}

	public String getContentType()
	{
		return m_contentType;
	}

	public InputStream getInputStream() throws IOException
	{
		return new ByteArrayInputStream(m_data);
	}

	public String getName()
	{
		return m_name;
	}

	public OutputStream getOutputStream() throws IOException
	{
		throw new IOException(m_name + " is read-only");
	}
}
