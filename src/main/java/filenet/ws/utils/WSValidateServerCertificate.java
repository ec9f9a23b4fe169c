package filenet.ws.utils;

import filenet.vw.base.logging.Logger;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Selects which trust store validates the certificate of an https server: the trust store of this process
 * (named by the javax.net.ssl.trustStore, javax.net.ssl.trustStorePassword and javax.net.ssl.trustStoreType
 * settings, read again on every call so that a store changed while the process runs is seen) or the default
 * one that the https connections of the JVM used before.
 */
public class WSValidateServerCertificate
{
	protected static Logger logger = Logger.getLogger("filenet.ws.utils");
	private static final String m_className = "WSValidateServerCertificate";

	private static SSLSocketFactory m_defaultFactory = null;

	/**
	 * Makes the https connections opened from now on validate server certificates with the process trust store.
	 * Without a trust store setting, the default stays in use.
	 */
	public static synchronized void useProcessTrustStore() throws Exception
	{
		final String m_method = "useProcessTrustStore";
		// Saved only on the first call, so later calls never replace the saved factory with the
		// one this method installed.
		if (m_defaultFactory == null)
			m_defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();

		String storeFile = System.getProperty("javax.net.ssl.trustStore");
		// Without a trust store setting, the current factory stays in use; the saved one is still
		// available to useDefaultTrustStore.
		if (storeFile == null || storeFile.length() == 0)
			return;
		String storePw = System.getProperty("javax.net.ssl.trustStorePassword");
		// Type falls back to the JVM default; a null password loads the store without checking its
		// integrity.
		String storeType = System.getProperty("javax.net.ssl.trustStoreType", KeyStore.getDefaultType());

		KeyStore store = KeyStore.getInstance(storeType);
		InputStream in = new FileInputStream(storeFile);
		try
		{
			store.load(in, storePw != null ? storePw.toCharArray() : null);
		}
		finally
		{
			// Closed even when loading fails; a failure propagates and leaves the installed
			// factory unchanged.
			in.close();
		}
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(store);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(null, tmf.getTrustManagers(), null);
		// Only connections created after this use the new factory; those already created keep
		// theirs.
		HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
		if (logger.isFinest())
			logger.finest(m_className, m_method, "trust store " + storeFile);
	}

	/**
	 * Gives the https connections back the trust validation they had before useProcessTrustStore.
	 */
	public static synchronized void useDefaultTrustStore()
	{
		// Does nothing if useProcessTrustStore was never called.
		if (m_defaultFactory != null)
			HttpsURLConnection.setDefaultSSLSocketFactory(m_defaultFactory);
	}
}
