package filenet.ws.api.uddi;

import java.util.Vector;

import org.apache.juddi.datatype.binding.BindingTemplate;
import org.apache.juddi.datatype.binding.BindingTemplates;
import org.apache.juddi.datatype.service.BusinessService;

/**
 * A service of a business entity in a UDDI registry, with its binding templates.
 */
public class WSBusinessService
{
	private WSUDDIRegistry m_uddiRegistry = null;
	private WSBusinessEntity m_businessEntity = null;
	private BusinessService m_businessService = null;

	public WSBusinessService(WSUDDIRegistry uddiRegistry, WSBusinessEntity businessEntity, BusinessService businessService)
	{
		m_uddiRegistry = uddiRegistry;
		m_businessEntity = businessEntity;
		m_businessService = businessService;
	}

	public String getServiceKey()
	{
		if (m_businessService != null)
			return m_businessService.getServiceKey();

		return null;
	}

	/**
	 * Reads from the registry the tModels that the binding templates of this service refer to.
	 *
	 * @return the tModels, or null if none is referred to
	 */
	public WSTModel[] getTModels() throws Exception
	{
		// Without a service or a registry there is nothing to read.
		if (m_businessService == null || m_uddiRegistry == null)
			return null;

		BindingTemplates bindingTemplates = m_businessService.getBindingTemplates();
		Vector v = (bindingTemplates != null) ? bindingTemplates.getBindingTemplateVector() : null;
		// An empty template list still calls the registry, with no keys.
		if (v == null)
			return null;

		Vector keys = new Vector();
		for (int i = 0; i < v.size(); i++)
		{
			if (!(v.get(i) instanceof BindingTemplate))
				continue;
			WSTModelInstanceInfo[] infos = new WSBindingTemplate(m_uddiRegistry, this, (BindingTemplate) v.get(i)).getTModelInstanceInfos();
			for (int j = 0; infos != null && j < infos.length; j++)
			{
				String key = infos[j].getTModelKey();
				// Keys are kept once each in first-seen order, with nulls dropped, so a tModel
				// shared by several templates is asked for once.
				if (key != null && !keys.contains(key))
					keys.add(key);
			}
		}

		return m_uddiRegistry.getTModels(keys);
	}
}
