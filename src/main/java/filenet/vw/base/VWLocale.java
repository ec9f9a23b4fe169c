package filenet.vw.base;

import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * User locale object to Java locale object parser.
 *
 * Locale strings supported are in the format:
 *
 *    C
 *    en
 *    en_US
 *    en-US
 *    en_US_variant
 *    x-mylocale
 *    i-mylocale
 *
 */

public class VWLocale
{
	private static final Pattern m_primaryTag = Pattern.compile("[ix]|[a-zA-Z]{2,3}");
	private static final Pattern m_subTag = Pattern.compile("[a-zA-Z0-9]{2,8}");
	private static final Pattern m_separator = Pattern.compile("[_-]");

	/**
	 * Caches every result, including null for invalid strings, keyed by the raw string. Entries
	 * are never removed.
	 */
	private static final HashMap m_locales = new HashMap();

	public static Locale parseLocale(String localeString)
	{
		Locale locale = null;

		if (m_locales.containsKey(localeString))
		{
			return (Locale) m_locales.get(localeString);
		}

		String[] localeParts = validateLocaleName(localeString);
		// A non-null result always has exactly three slots.
		if ((localeParts != null) && (localeParts.length > 0))
		{
			if (localeParts[2] != null)
			{
				// A variant without a country keeps an empty country; for example, "en__POSIX"
				// gives language en with variant POSIX.
				locale = new Locale(localeParts[0], (localeParts[1] != null) ? localeParts[1] : "", localeParts[2]);
			}
			else if (localeParts[1] != null)
			{
				locale = new Locale(localeParts[0], localeParts[1]);
			}
			else
			{
				locale = new Locale(localeParts[0]);
			}
		}

		m_locales.put(localeString, locale);
		return locale;
	}

	public static String _get_FILE_DATE()
	{
		return "$Date:   13 Jul 2006 23:34:46  $";

	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   qdang  $";

	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.2  $";

	}

	public static void main(String[] argv)
	{
		try
		{
			Locale locales[] = Locale.getAvailableLocales();
			for (int i = 0; i < locales.length; i++)
			{
				Locale tmpLocale = parseLocale(locales[i].toString());
				System.out.println(locales[i].getDisplayName() + " = " + tmpLocale.getDisplayName());
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		System.exit(0);
	}

	/**
	 *
	 * This method validates the locale name passed.
	 * It is rather simplistic in its validation.
	 *
	 * @param localeString           - String in valid java format to describing the locale.
	 * @return                       - an String array containing the locale parsed into
	 *                                 language-country-variant, null otherwise.
	 */
	private static String[] validateLocaleName(String localeString)
	{

		String localeParts[];

		boolean bMatches = true;

		if (localeString == null)
		{
			return null;
		}

		localeParts = new String[]
		{ null, null, null };

		// Only the first three parts are used, so "en_US_POSIX_extra" ignores "extra".
		String[] stringParts = m_separator.split(localeString);

		if (stringParts != null)
		{
			// An empty first part, as in "_US", becomes "en"; an empty later part is skipped.
			for (int i = 0; (i < stringParts.length) && bMatches && (i <= 2); i++)
			{
				if (i == 0)
				{
					// primary tag part
					if (stringParts[0] != null && stringParts[0].length() > 0)
					{
						bMatches = m_primaryTag.matcher(stringParts[0]).matches();
						if (bMatches)
						{
							// The primary tag is lower-cased, while subtags keep their case.
							localeParts[0] = stringParts[0].toLowerCase();
						}
					}
					else
					{
						// if we do not get a first part, we force a 'en'
						localeParts[0] = "en";
					}
				}
				else
				{
					// sub tags
					if (stringParts[i].length() > 0)
					{
						bMatches = m_subTag.matcher(stringParts[i]).matches();
						if (bMatches)
						{
							localeParts[i] = stringParts[i];
						}
					}
				}

			}
		}

		// a single-letter primary tag (i or x) needs a sub tag
		if (localeParts[0] != null && localeParts[0].length() == 1 && localeParts[1] == null)
		{
			bMatches = false;
		}

		if (!bMatches)
		{
			// "C" fails the primary tag (one letter, not i or x) and maps to the default locale.
			// The check is case-sensitive.
			if (localeString.equals("C"))
			{
				localeParts[0] = Locale.getDefault().getLanguage().toLowerCase();
				localeParts[1] = Locale.getDefault().getCountry();
				localeParts[2] = Locale.getDefault().getVariant();
			}
			else
			{
				localeParts = null;
			}

		}
		return (localeParts);
	}

}
