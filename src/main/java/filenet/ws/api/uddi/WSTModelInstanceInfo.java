/*
 * Wraps one jUDDI TModelInstanceInfo belonging to a binding template and exposes its tModel key
 * and first description. It also links back to the WSBindingTemplate that owns it. Both getters
 * return null when no TModelInstanceInfo was supplied.
 */
package filenet.ws.api.uddi;

import java.util.Vector;

import org.apache.juddi.datatype.Description;
import org.apache.juddi.datatype.binding.TModelInstanceInfo;

public class WSTModelInstanceInfo {
	private WSUDDIRegistry m_uddiRegistry = null;
	private WSBindingTemplate m_bindingTemplate = null;
	private TModelInstanceInfo m_tModelInstanceInfo = null;

	public WSTModelInstanceInfo(WSUDDIRegistry uddiRegistry, WSBindingTemplate bindingTemplate,
								TModelInstanceInfo tModelInstanceInfo)
	{
		m_uddiRegistry = uddiRegistry;
		m_bindingTemplate = bindingTemplate;
		m_tModelInstanceInfo = tModelInstanceInfo;
	}

	public WSBindingTemplate getBindingTemplate()
	{
		return m_bindingTemplate;
	}


	public String getDescription()
	{
		if (m_tModelInstanceInfo != null)
		{
			// Only index 0 is read, whatever its language, and the result is null if that entry is
			// not a Description.
			Vector v = m_tModelInstanceInfo.getDescriptionVector();

			if (v != null &&
					v.size() > 0 &&
					v.get(0) != null &
					v.get(0) instanceof Description)
			{
				return ((Description) v.get(0)).getValue();
			}
		}

		return null;
	}

	public String getTModelKey()
	{
		if (m_tModelInstanceInfo != null)
			return m_tModelInstanceInfo.getTModelKey();

		return null;
	}
}
