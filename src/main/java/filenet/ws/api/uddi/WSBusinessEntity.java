package filenet.ws.api.uddi;

import java.util.Vector;

import org.apache.juddi.datatype.business.BusinessEntity;
import org.apache.juddi.datatype.response.BusinessDetail;
import org.apache.juddi.datatype.response.BusinessInfo;
import org.apache.juddi.datatype.service.BusinessService;
import org.apache.juddi.datatype.service.BusinessServices;

/**
 * A business entity of a UDDI registry, found by name (from its BusinessInfo) or by key. Its details are read from
 * the registry on first use.
 */
public class WSBusinessEntity
{
	private WSUDDIRegistry m_uddiRegistry = null;
	private String m_businessKey = null;
	private BusinessEntity m_businessEntity = null;
	private Vector m_businessServices = null;

	public WSBusinessEntity(WSUDDIRegistry uddiRegistry, BusinessInfo businessInfo)
	{
		m_uddiRegistry = uddiRegistry;
		// A null info leaves the key null, and getBusinessEntity then returns null without asking
		// the registry.
		if (businessInfo != null)
			m_businessKey = businessInfo.getBusinessKey();
	}

	public WSBusinessEntity(WSUDDIRegistry uddiRegistry, String businessKey)
	{
		m_uddiRegistry = uddiRegistry;
		m_businessKey = businessKey;
	}

	public String getBusinessKey()
	{
		return m_businessKey;
	}

	/**
	 * @return the details of this business as the registry holds them, null when the registry has no such business.
	 */
	public BusinessEntity getBusinessEntity() throws Exception
	{
		// A found entity is cached; a null result is not, so each call asks the registry again
		// until it has the business.
		if (m_businessEntity == null && m_uddiRegistry != null && m_businessKey != null)
		{
			BusinessDetail detail = m_uddiRegistry.getBusinessDetail(m_businessKey);
			Vector v = (detail != null) ? detail.getBusinessEntityVector() : null;
			// Only the first entity of the detail is used.
			if (v != null && v.size() > 0 && v.get(0) instanceof BusinessEntity)
				m_businessEntity = (BusinessEntity) v.get(0);
		}
		return m_businessEntity;
	}

	/**
	 * @return the services of this business (WSBusinessService), null when it has none.
	 */
	public Vector getBusinessServices() throws Exception
	{
		// A business with no services leaves this null, so every call looks again.
		if (m_businessServices == null)
		{
			BusinessEntity business = getBusinessEntity();
			BusinessServices services = (business != null) ? business.getBusinessServices() : null;
			Vector v = (services != null) ? services.getBusinessServiceVector() : null;
			if (v != null && v.size() > 0)
			{
				m_businessServices = new Vector();
				for (int i = 0; i < v.size(); i++)
				{
					// Entries of any other type are skipped, so the vector can be empty rather
					// than null.
					if (v.get(i) instanceof BusinessService)
						m_businessServices.add(new WSBusinessService(m_uddiRegistry, this, (BusinessService) v.get(i)));
				}
			}
		}
		return m_businessServices;
	}
}
