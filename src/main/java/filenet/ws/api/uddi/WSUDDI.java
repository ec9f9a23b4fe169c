/*
 * Holds the UDDI registries known to the application and lets callers list all of them, list only
 * those with publishing enabled, or find one by name. Registries are added through
 * addUDDIRegistry, and releaseReferences empties the list after releasing each registry. A static
 * copy of the default locale's language backs isSameLanguage, which compares a language code with
 * the local one.
 */
package filenet.ws.api.uddi;

import filenet.vw.base.logging.Logger;

import java.util.Locale;
import java.util.Vector;

public class WSUDDI {
	public static String _get_FILE_DATE() { return "$Date:   10 Sep 2008 10:04:00  $"; }
	public static String _get_FILE_AUTHOR() { return "$Author:   jdoe  $"; }
	public static String _get_FILE_REVISION() { return "$Revision:   1.3  $"; }

	protected static Logger logger = Logger.getLogger("filenet.ws.api");

	private static String m_className = WSUDDI.class.getSimpleName();
	/**
	 * This value is read once when the class loads, so changing the default locale later does not
	 * update it.
	 */
	private static String m_language = Locale.getDefault().getLanguage();

	private Vector m_UDDIRegistries = new Vector();

	public WSUDDI()
	{
	}

	public void releaseReferences()
	{
		try
		{
			// m_language is static, so clearing it makes isSameLanguage return false for every
			// caller from then on, not only for this instance.
			m_language = null;

			if (m_UDDIRegistries != null)
			{
				Object obj = null;

				// The loop walks backwards so that each remove(i) does not shift entries that have
				// not been visited yet. An exception stops the loop and leaves the lower-index
				// registries in the list.
				for (int i = m_UDDIRegistries.size() - 1; i >= 0; i--)
				{
					obj = m_UDDIRegistries.remove(i);

					if (obj != null && obj instanceof WSUDDIRegistry)
					{
						((WSUDDIRegistry) obj).releaseReferences();
						obj = null;
					}
				}
			}
		}
		catch (Exception ex)
		{
			if (logger.isFinest())
				logger.throwing(m_className, "releaseReferences", ex);
		}
	}

	static boolean isSameLanguage(String language)
	{
		if (m_language != null && language != null)
		{
			return (m_language.compareTo(language) == 0);
		}

		return false;
	}

	public void addUDDIRegistry(WSUDDIRegistry uddiRegistry)
	{
		if (uddiRegistry != null)
			m_UDDIRegistries.add(uddiRegistry);
	}

	public WSUDDIRegistry[] getUDDIPublishingRegistries()
	{
		if (m_UDDIRegistries != null &&
				m_UDDIRegistries.size() > 0)
		{
			Vector v = new Vector();
			Object obj = null;

			for (int i = 0; i < m_UDDIRegistries.size(); i++)
			{
				obj = m_UDDIRegistries.get(i);

				if (obj != null &&
						obj instanceof WSUDDIRegistry &&
						((WSUDDIRegistry) obj).isPublishingEnabled())
					v.add(obj);
			}

			// Returns null, not an empty array, when no registry has publishing enabled.
			if (v.size() > 0)
			{
				WSUDDIRegistry[] uddiRegistries = new WSUDDIRegistry[v.size()];
				v.toArray(uddiRegistries);
				v.clear();
				return uddiRegistries;
			}
		}

		return null;
	}

	public WSUDDIRegistry[] getUDDIRegistries()
	{
		if (m_UDDIRegistries != null &&
				m_UDDIRegistries.size() > 0)
		{
			WSUDDIRegistry[] uddiRegistries = new WSUDDIRegistry[m_UDDIRegistries.size()];
			m_UDDIRegistries.toArray(uddiRegistries);
			return uddiRegistries;
		}

		return null;
	}

	public WSUDDIRegistry getUDDIRegistry(String name)
	{
		if (name != null)
		{
			Object obj = null;
			WSUDDIRegistry uddiRegistry = null;
			String aName = null;

			for (int i = 0; i < m_UDDIRegistries.size(); i++)
			{
				obj = m_UDDIRegistries.get(i);

				if (obj != null && obj instanceof WSUDDIRegistry)
				{
					uddiRegistry = (WSUDDIRegistry) obj;
					aName = uddiRegistry.getName();

					// The name must match exactly, including case, and with duplicate names the
					// registry added first wins.
					if (aName != null &&
							aName.compareTo(name) == 0)
						return uddiRegistry;
				}
			}
		}

		return null;
	}
}
