/*
 * Wraps either a jUDDI TModel or only a tModel key, and exposes the tModel's name, key, authorized
 * name, first description, overview document and keyed-reference bags. The scalar getters read the
 * wrapped TModel on every call and return null when it or the nested part is absent. The category
 * and identifier vectors are fetched on first use and then kept in fields. Once a bag has been
 * cached, a bag later set on the TModel is not picked up.
 */
package filenet.ws.api.uddi;

import java.util.Vector;

import org.apache.juddi.datatype.CategoryBag;
import org.apache.juddi.datatype.Description;
import org.apache.juddi.datatype.IdentifierBag;
import org.apache.juddi.datatype.OverviewDoc;
import org.apache.juddi.datatype.tmodel.TModel;

public class WSTModel {
	private WSUDDIRegistry m_uddiRegistry = null;

	private String m_tModelKey = null;
	private TModel m_tModel = null;

	private CategoryBag m_categoryBag = null;
	private Vector m_categoryVector = null;

	private IdentifierBag m_identifierBag = null;
	private Vector m_identifierVector = null;

	public WSTModel(WSUDDIRegistry uddiRegistry, TModel tModel)
	{
		m_uddiRegistry = uddiRegistry;
		m_tModel = tModel;
	}

	/**
	 * Keeps the key only. With no TModel behind it, every getter here but getTModelKey returns
	 * null.
	 */
	public WSTModel(WSUDDIRegistry uddiRegistry, String tModelKey)
	{
		m_uddiRegistry = uddiRegistry;
		m_tModelKey = tModelKey;
	}

	public String getTModelKey()
	{
		// The wrapped TModel's key takes precedence. The key-only constructor leaves the TModel
		// null, so only then is the stored key returned.
		if (m_tModel != null)
			return m_tModel.getTModelKey();

		return m_tModelKey;
	}

	public String getName()
	{
		if (m_tModel != null && m_tModel.getName() != null)
			return m_tModel.getName().getValue();

		return null;
	}

	public String toString()
	{
		// Returns null for a key-only instance or for a TModel without a name.
		return getName();
	}

	public String getAuthorizedName()
	{
		if (m_tModel != null)
			return m_tModel.getAuthorizedName();

		return null;
	}

	public String getDescription()
	{
		if (m_tModel != null)
		{
			Vector v = m_tModel.getDescriptionVector();

			if (v != null &&
					v.size() > 0 &&
					v.get(0) != null &&
					v.get(0) instanceof Description)
			{
				return ((Description) v.get(0)).getValue();
			}
		}

		return null;
	}

	public Vector getCategories() throws Exception
	{
		// A result is cached only once a bag has been found. If the TModel has no category bag,
		// both fields stay null and the lookup runs again on the next call. Once a bag is found,
		// no further lookup happens, even if that bag's vector was null.
		if (m_categoryVector == null &&
				m_categoryBag == null &&
				m_tModel != null)
		{
			m_categoryBag = m_tModel.getCategoryBag();

			if (m_categoryBag != null)
			{
				m_categoryVector = m_categoryBag.getKeyedReferenceVector();
			}
		}

		return m_categoryVector;
	}

	public Vector getIdentifiers() throws Exception
	{
		// This follows the same caching rule as getCategories, applied to the identifier bag.
		if (m_identifierVector == null &&
				m_identifierBag == null &&
				m_tModel != null)
		{
			m_identifierBag = m_tModel.getIdentifierBag();

			if (m_identifierBag != null)
			{
				m_identifierVector = m_identifierBag.getKeyedReferenceVector();
			}
		}

		return m_identifierVector;
	}

	public String getOverviewDocDescription()
	{
		if (m_tModel != null)
		{
			OverviewDoc overviewDoc = m_tModel.getOverviewDoc();

			if (overviewDoc != null)
			{
				Vector v = overviewDoc.getDescriptionVector();

				if (v != null &&
						v.size() > 0 &&
						v.get(0) != null &&
						v.get(0) instanceof Description)
				{
					return ((Description) v.get(0)).getValue();
				}
			}
		}

		return null;
	}

	public String getOverviewDocURL()
	{
		if (m_tModel != null)
		{
			OverviewDoc overviewDoc = m_tModel.getOverviewDoc();

			if (overviewDoc != null)
			{
				return overviewDoc.getOverviewURLString();
			}
		}

		return null;
	}
}
