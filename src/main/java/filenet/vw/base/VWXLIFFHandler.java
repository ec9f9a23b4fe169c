package filenet.vw.base;

import filenet.vw.base.logging.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Translates the authored strings of an isolated region (step names, responses, ...) into a
 * client locale and back, from XLIFF files: each &lt;trans-unit&gt; gives an authored
 * &lt;source&gt; and its localized &lt;target&gt;. The file of a region and locale is
 * "region&lt;n&gt;_&lt;locale&gt;.xlf" (for example region1_fr_FR.xlf, else region1_fr.xlf) in the
 * directory named by the system property "filenet.pe.xliff.path" (default: the working directory).
 */
public class VWXLIFFHandler
{
	private static final Logger logger = Logger.getLogger("filenet.vw.base");
	private static final String m_className = "VWXLIFFHandler";

	private final int m_region;
	/** locale text -> { authored -> localized, localized -> authored } */
	private final Map m_tables = new HashMap();

	public VWXLIFFHandler(int isolatedRegion)
	{
		m_region = isolatedRegion;
	}

	/**
	 * The localized form of an authored string, or null when the locale has no translation of it.
	 */
	public synchronized String getLocalizedString(Locale locale, String authored)
	{
		return (String) getTables(locale)[0].get(authored);
	}

	/**
	 * The authored form of a localized string, or null when the locale has no such translation.
	 */
	public synchronized String getAuthoredString(Locale locale, String localized)
	{
		return (String) getTables(locale)[1].get(localized);
	}

	private Map[] getTables(Locale locale)
	{
		// String.valueOf(null) gives "null", so a null locale gets its own cache entry. That entry
		// always has empty tables, because findFile returns null for it.
		String key = String.valueOf(locale);
		Map[] tables = (Map[]) m_tables.get(key);
		if (tables == null)
		{
			tables = new Map[] { new HashMap(), new HashMap() };
			File f = findFile(locale);
			if (f != null)
				load(f, tables);
			// The tables are cached even when no file was found or loading failed. A missing file
			// is not looked for again, and a file added later is not seen by this handler.
			m_tables.put(key, tables);
		}
		return tables;
	}

	private File findFile(Locale locale)
	{
		if (locale == null)
			return null;
		String dir = JVMSystemConstants.GetPrivilegedSystemPropertyWithDefault("filenet.pe.xliff.path", ".");
		// The full locale is tried first, then the language alone. For example, fr_FR looks for
		// region1_fr_FR.xlf before region1_fr.xlf.
		String[] names = { "region" + m_region + "_" + locale.toString() + ".xlf",
				"region" + m_region + "_" + locale.getLanguage() + ".xlf" };
		for (int i = 0; i < names.length; i++)
		{
			File f = new File(dir, names[i]);
			if (f.isFile())
				return f;
		}
		return null;
	}

	private void load(File f, Map[] tables)
	{
		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			Document doc = dbf.newDocumentBuilder().parse(f);
			// "*" matches trans-unit in any namespace, or in none.
			NodeList units = doc.getElementsByTagNameNS("*", "trans-unit");
			for (int i = 0; i < units.getLength(); i++)
			{
				Element unit = (Element) units.item(i);
				String source = childText(unit, "source");
				String target = childText(unit, "target");
				// A unit that lacks a source or a target is skipped.
				if (source != null && target != null)
				{
					tables[0].put(source, target);
					// The reverse table is keyed by target. When two sources share one target, the
					// later unit in the file wins.
					tables[1].put(target, source);
				}
			}
		}
		catch (Exception e)
		{
			// A file that cannot be read or parsed is only logged. The locale then keeps whatever
			// tables were filled, often none, and the file is not retried.
			logger.throwing(m_className, "load:" + f, e);
		}
	}

	private static String childText(Element e, String name)
	{
		NodeList l = e.getElementsByTagNameNS("*", name);
		// This searches all descendants, not just direct children, and takes the first match in
		// document order.
		return l.getLength() == 0 ? null : l.item(0).getTextContent();
	}
}
