/*
 * Wraps a jUDDI InstanceDetails and returns four of its parts as plain strings: its first
 * description, its overview document's first description, that document's URL, and its instance
 * parameters. Each getter walks the wrapped object step by step and returns null wherever a link
 * in that chain is missing, so callers get null rather than an exception. The owning
 * WSTModelInstanceInfo is kept so callers can navigate back to it.
 */
package filenet.ws.api.uddi;

import java.util.Vector;

import org.apache.juddi.datatype.Description;
import org.apache.juddi.datatype.OverviewDoc;
import org.apache.juddi.datatype.binding.InstanceDetails;
import org.apache.juddi.datatype.binding.InstanceParms;

public class WSInstanceDetail {
	private WSUDDIRegistry m_uddiRegistry = null;
	private WSTModelInstanceInfo m_tModelInstanceInfo = null;
	private InstanceDetails m_instanceDetails = null;

	public WSInstanceDetail(WSUDDIRegistry uddiRegistry, WSTModelInstanceInfo tModelInstanceInfo,
							InstanceDetails instanceDetails)
	{
		m_uddiRegistry = uddiRegistry;
		m_tModelInstanceInfo = tModelInstanceInfo;
		m_instanceDetails = instanceDetails;
	}

	public WSTModelInstanceInfo getTModelInstanceInfo()
	{
		return m_tModelInstanceInfo;
	}

	public String getDescription()
	{
		if (m_instanceDetails != null)
		{
			// Only the first entry counts: if descriptions exist in several languages, the one at
			// index 0 is returned whatever the locale, and a non-Description at index 0 yields
			// null even when later entries are Descriptions.
			Vector v = m_instanceDetails.getDescriptionVector();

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

	public String getOverviewDocDescription()
	{
		if (m_instanceDetails != null)
		{
			OverviewDoc overviewDoc = m_instanceDetails.getOverviewDoc();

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
		if (m_instanceDetails != null)
		{
			OverviewDoc overviewDoc = m_instanceDetails.getOverviewDoc();

			if (overviewDoc != null)
			{
				return overviewDoc.getOverviewURLString();
			}
		}

		return null;
	}

	public String getInstanceParams()
	{
		if (m_instanceDetails != null)
		{
			InstanceParms instanceParms = m_instanceDetails.getInstanceParms();

			if (instanceParms != null)
			{
				return instanceParms.getValue();
			}
		}

		return null;
	}
}
