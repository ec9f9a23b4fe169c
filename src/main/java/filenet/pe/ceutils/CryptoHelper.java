package filenet.pe.ceutils;

import com.fentanix.api.admin.IsolatedRegion;

import filenet.vw.base.logging.Logger;

import java.security.Provider;
import java.security.Security;

/**
 *  Makes sure a JCE provider is loaded before a region password is encrypted. The JDK's own
 *  providers serve by default; the setting filenet.pe.jce.provider names the class of another
 *  provider to add when it is not loaded yet.
 */
public class CryptoHelper
{
	static final String m_className = "CryptoHelper";
	protected static Logger logger = Logger.getLogger("filenet.pe.ceutils");

	/**
	 * loads the configured JCE provider, if any and not loaded yet
	 * @param ir	isolated region whose password is about to be encrypted
	 */
	public static void loadJCEProvider(IsolatedRegion ir)
	{
		final String m_method = "loadJCEProvider";

		// When this is unset, the JDK's own providers are used and nothing is loaded.
		String providerClass = System.getProperty("filenet.pe.jce.provider");

		if (providerClass == null)
			return;

		try
		{
			// A new instance is made on every call, even when a provider of that name is already
			// registered. A class that is not a Provider fails the cast and ends in the exception
			// below.
			Provider p = (Provider)Class.forName(providerClass).getDeclaredConstructor().newInstance();

			// Registering by name at most once stops repeated calls from adding duplicates.
			if (Security.getProvider(p.getName()) == null)
				Security.addProvider(p);

			// The region is used only in this log line.
			if (logger.isFinest())
				logger.finest(m_className, m_method, "JCE provider " + p.getName() + " for " + ir);
		}
		catch (Exception e)
		{
			// Any failure, such as a missing class, no accessible no-argument constructor or the
			// wrong type, surfaces as an unchecked IllegalStateException.
			throw new IllegalStateException("Cannot load JCE provider " + providerClass, e);
		}
	}
}
