package filenet.pe.peorb.client;

import filenet.vw.base.logging.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

/**
 * Posts Java objects to a URL over HTTP and reads Java objects back: the way PERPCProxy sends a
 * PERPC call when no ORB reference is used. The request body is the serialized array
 * { operation name, parameters }; the reply body is a serialized Object[] (for PERPCProxy:
 * { operation name, result, returned parameters }).
 */
public class BasePostURL
{
	static final String m_className = "BasePostURL";
	protected static Logger logger = Logger.getLogger("filenet.pe.peorb.client");

	private static final String CONTENT_TYPE = "application/x-java-serialized-object";

	private String m_url = null;
	private HttpClient m_client = null;

	private BasePostURL(String url, HttpClient client)
	{
		m_url = url;
		m_client = client;
	}

	/**
	 * The HTTP client that the posts of one proxy share.
	 */
	public static Object getHTTPFramework()
	{
		return HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL).build();
	}

	/**
	 * A poster for url; framework is what getHTTPFramework returned, or null for a client of
	 * its own.
	 */
	public static BasePostURL getPostURL(String url, Object framework)
	{
		// Anything that is not an HttpClient, null included, gets a new client of its own that
		// follows normal redirects.
		HttpClient client = (framework instanceof HttpClient) ? (HttpClient) framework : (HttpClient) getHTTPFramework();
		return new BasePostURL(url, client);
	}

	/**
	 * Posts { name, params } and returns the Object[] of the reply.
	 *
	 * @param connectTimeout milliseconds to wait for the connection, 0 for no limit
	 * @param readTimeout milliseconds to wait for the reply, 0 for no limit
	 * @param retries how many more times to post after an I/O failure
	 */
	public Object[] postObjects(String name, Object[] params, int connectTimeout, int readTimeout, int retries)
	{
		final String m_method = "postObjects:" + name;
		byte[] body;
		try
		{
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(new Object[] { name, params });
			oos.close();
			body = bos.toByteArray();
		}
		catch (IOException e)
		{
			throw new RuntimeException(e);
		}

		HttpClient client = m_client;
		// A connect timeout can only be set on a client, so a positive value builds a separate
		// client for this call and leaves the shared one alone.
		if (connectTimeout > 0)
			client = HttpClient.newBuilder().followRedirects(HttpClient.Redirect.NORMAL)
				.connectTimeout(Duration.ofMillis(connectTimeout)).build();

		HttpRequest.Builder rb = HttpRequest.newBuilder(URI.create(m_url))
			.header("Content-Type", CONTENT_TYPE)
			.POST(HttpRequest.BodyPublishers.ofByteArray(body));
		// The read timeout belongs to the request; 0 or a negative value leaves it unlimited.
		if (readTimeout > 0)
			rb.timeout(Duration.ofMillis(readTimeout));
		HttpRequest request = rb.build();

		// The same request is resent on each attempt. For example, retries = 2 allows up to three
		// posts, and retries of 0 or less allows one.
		for (int attempt = 0; ; attempt++)
		{
			try
			{
				HttpResponse<byte[]> resp = client.send(request, HttpResponse.BodyHandlers.ofByteArray());
				// A status other than 200 is turned into an IOException so that it counts against
				// the retries.
				if (resp.statusCode() != 200)
					throw new IOException("HTTP " + resp.statusCode() + " from " + m_url);

				ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(resp.body()));
				try
				{
					// A reply that is not an Object[] throws ClassCastException, which is never
					// retried.
					return (Object[]) ois.readObject();
				}
				finally
				{
					ois.close();
				}
			}
			catch (IOException e)
			{
				// Only I/O failures reach this point; interruption and unknown reply classes fail
				// at once.
				if (attempt >= retries)
					throw new RuntimeException(e);
				if (logger.isFinest())
					logger.finest(m_className, m_method, "retrying after " + e);
			}
			catch (InterruptedException e)
			{
				// The interrupt flag is restored before giving up so that callers can still see
				// it.
				Thread.currentThread().interrupt();
				throw new RuntimeException(e);
			}
			catch (ClassNotFoundException e)
			{
				throw new RuntimeException(e);
			}
		}
	}
}
