/*
 * Turns the tModel instance infos of one juddi binding template into WSTModelInstanceInfo objects
 * tied to the registry and to this wrapper; the registry and service references are kept as
 * passed.
 */
package filenet.ws.api.uddi;

import java.util.Vector;

import org.apache.juddi.datatype.binding.BindingTemplate;
import org.apache.juddi.datatype.binding.TModelInstanceDetails;
import org.apache.juddi.datatype.binding.TModelInstanceInfo;

/**
 * A binding template of a business service: the tModel references it carries.
 */
public class WSBindingTemplate
{
	private WSUDDIRegistry m_uddiRegistry = null;
	private WSBusinessService m_businessService = null;
	private BindingTemplate m_bindingTemplate = null;

	public WSBindingTemplate(WSUDDIRegistry uddiRegistry, WSBusinessService businessService, BindingTemplate bindingTemplate)
	{
		m_uddiRegistry = uddiRegistry;
		m_businessService = businessService;
		m_bindingTemplate = bindingTemplate;
	}

	/**
	 * @return the tModel references of this binding template, null when it has none.
	 */
	public WSTModelInstanceInfo[] getTModelInstanceInfos()
	{
		if (m_bindingTemplate == null)
			return null;

		TModelInstanceDetails details = m_bindingTemplate.getTModelInstanceDetails();
		Vector v = (details != null) ? details.getTModelInstanceInfoVector() : null;
		// A missing template, missing details or an empty list all yield null, never an empty
		// array, so callers must check for null.
		if (v == null || v.size() == 0)
			return null;

		Vector infos = new Vector();
		for (int i = 0; i < v.size(); i++)
		{
			// Entries of any other type are dropped, so the array can be shorter than the vector,
			// or empty if none match.
			if (v.get(i) instanceof TModelInstanceInfo)
				infos.add(new WSTModelInstanceInfo(m_uddiRegistry, this, (TModelInstanceInfo) v.get(i)));
		}
		WSTModelInstanceInfo[] result = new WSTModelInstanceInfo[infos.size()];
		infos.toArray(result);
		return result;
	}
}
