package filenet.pe.peorb.client;

import com.fentanix.api.collection.PropertyDescriptionList;
import com.fentanix.api.constants.Cardinality;
import com.fentanix.api.constants.TypeID;
import com.fentanix.api.core.Connection;
import com.fentanix.api.core.Domain;
import com.fentanix.api.core.Factory;
import com.fentanix.api.core.IndependentObject;
import com.fentanix.api.core.ObjectStore;
import com.fentanix.api.meta.ClassDescription;
import com.fentanix.api.meta.PropertyDescription;
import com.fentanix.api.property.Properties;
import com.fentanix.api.util.UserContext;
import com.fentanix.apiimpl.util.J2EEUtil;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWGuid;
import filenet.vw.base.CEObjectInfo;
import filenet.vw.base.logging.Logger;

import java.security.PrivilegedExceptionAction;
import java.util.Iterator;
import java.util.List;

import javax.security.auth.Subject;

/**
 * Reads objects of the content server for the session, as the session's subject: an object
 * store's symbolic name from its id and back, and the properties (types and values) of an object
 * in an object store.
 */
public class ORBFetchCEObject
{
	static final String m_className = "ORBFetchCEObject";
	protected static Logger logger = Logger.getLogger("filenet.pe.peorb.client");

	private String m_cempURI = null;
	private Subject m_subject = null;

	public ORBFetchCEObject(String paramCEMPURL, Subject paramSubject)
	{
		m_cempURI = paramCEMPURL;
		m_subject = paramSubject;
	}

	/**
	 * Runs the action as m_subject: through the container for the local engine URI, else with the
	 * subject pushed on a fresh UserContext; the caller's context is put back afterwards.
	 */
	private Object runAs(PrivilegedExceptionAction action) throws VWException
	{
		try
		{
			// The local engine URI runs through the container's doAs. Any other URI installs the
			// subject on a new UserContext for this thread.
			if ((m_cempURI != null) && m_cempURI.equals("/FileNet/Local/Engine"))
				return J2EEUtil.getInstance().doAs(m_subject, action);

			// The previous context is restored in finally, so the thread's identity is put back
			// even when the action throws.
			UserContext old = UserContext.get();
			try
			{
				UserContext uc = new UserContext();
				uc.pushSubject(m_subject);
				UserContext.set(uc);
				return action.run();
			}
			finally
			{
				UserContext.set(old);
			}
		}
		catch (VWException e)
		{
			// A VWException passes through unchanged; any other exception is wrapped once.
			throw e;
		}
		catch (Exception e)
		{
			throw new VWException(e);
		}
	}

	/**
	 * The object store of the domain whose id is objectStoreId, or null.
	 */
	private ObjectStore findObjectStore(VWGuid objectStoreId) throws VWException
	{
		// This scans every object store of the domain and returns the first whose id, converted
		// through its string form, equals objectStoreId. A null objectStoreId throws
		// NullPointerException.
		Iterator it = fetchDomain().get_ObjectStores().iterator();
		while (it.hasNext())
		{
			ObjectStore os = (ObjectStore) it.next();
			if (objectStoreId.equals(new VWGuid(os.get_Id().toString())))
				return os;
		}
		return null;
	}

	private Domain fetchDomain()
	{
		Connection conn = Factory.Connection.getConnection(m_cempURI);
		return Factory.Domain.fetchInstance(conn, null, null);
	}

	private static VWException notFound(Object what)
	{
		return new VWException("pe.ceutils.ORBFetchCEObject.notFound", "{0} is not found.", what);
	}

	public String fetchObjectStoreSymbolicName(final VWGuid objectStoreId) throws VWException
	{
		return (String) runAs(new PrivilegedExceptionAction() {
			public Object run() throws VWException
			{
				ObjectStore os = findObjectStore(objectStoreId);
				if (os == null)
					throw notFound(objectStoreId);
				return os.get_SymbolicName();
			}
		});
	}

	public VWGuid fetchObjectStoreId(final String objectStoreSymbolicName) throws VWException
	{
		return (VWGuid) runAs(new PrivilegedExceptionAction() {
			public Object run() throws VWException
			{
				Iterator it = fetchDomain().get_ObjectStores().iterator();
				while (it.hasNext())
				{
					ObjectStore os = (ObjectStore) it.next();
					// The match ignores case and the first match wins. A null name never matches,
					// so it ends in notFound(null).
					if (objectStoreSymbolicName != null && objectStoreSymbolicName.equalsIgnoreCase(os.get_SymbolicName()))
						return new VWGuid(os.get_Id().toString());
				}
				throw notFound(objectStoreSymbolicName);
			}
		});
	}

	/**
	 * Fetches the object objectId of class classId from the object store objectStoreId and
	 * describes it: its id and name, then for each property of its class the field type
	 * (VWFieldType, or UNSUPPORTED_PROPERTY_TYPE) and whether it is a list, and the value of each
	 * property the object holds (a list as an Object[]).
	 */
	public CEObjectInfo fetchCEObjectInfo(final VWGuid objectStoreId, final VWGuid classId, final VWGuid objectId)
		throws VWException
	{
		final String m_method = "fetchCEObjectInfo";
		return (CEObjectInfo) runAs(new PrivilegedExceptionAction() {
			public Object run() throws VWException
			{
				ObjectStore os = findObjectStore(objectStoreId);
				if (os == null)
					throw notFound(objectStoreId);

				// Class and object ids are passed in their string form.
				IndependentObject obj = os.fetchObject(classId.toString(), objectId.toString(), null);
				if (obj == null)
					throw notFound(objectId);

				CEObjectInfo info = new CEObjectInfo(objectId.toString(), obj.get_Name());
				Properties props = obj.getProperties();

				ClassDescription cd = obj.get_ClassDescription();
				// Without a class description, or a property list, the info carries only the id
				// and the name.
				PropertyDescriptionList pdl = (cd == null) ? null : cd.get_PropertyDescriptions();
				if (pdl == null)
					return info;

				Iterator it = pdl.iterator();
				while (it.hasNext())
				{
					PropertyDescription pd = (PropertyDescription) it.next();
					String name = pd.get_SymbolicName();
					// Descriptions without a symbolic name are skipped entirely, with no type and
					// no value.
					if (name == null)
						continue;
					// Only LIST cardinality marks the property as an array.
					boolean isArray = Cardinality.LIST.equals(pd.get_Cardinality());
					info.setPropertyType(name, ToFieldType(pd.get_DataType()), isArray);

					// Every named property gets a type, but a value only when it is present and
					// non-null. A List value is stored as an Object[]; for example, [a, b] becomes
					// {a, b}.
					if (props != null && props.isPropertyPresent(name))
					{
						Object value = props.getObjectValue(name);
						if (value instanceof List)
							value = ((List) value).toArray();
						if (value != null)
							info.setPropertyValue(name, value);
					}
				}

				if (logger.isFinest())
					logger.finest(m_className, m_method, info.toString());
				return info;
			}
		});
	}

	/**
	 * The workflow field type of a content server data type.
	 */
	private static int ToFieldType(TypeID t)
	{
		// Only these five data types map to a field type. Any other type, or null, gives
		// UNSUPPORTED_PROPERTY_TYPE.
		if (TypeID.BOOLEAN.equals(t))
			return VWFieldType.FIELD_TYPE_BOOLEAN;
		if (TypeID.LONG.equals(t))
			return VWFieldType.FIELD_TYPE_INT;
		if (TypeID.DOUBLE.equals(t))
			return VWFieldType.FIELD_TYPE_FLOAT;
		if (TypeID.DATE.equals(t))
			return VWFieldType.FIELD_TYPE_TIME;
		if (TypeID.STRING.equals(t))
			return VWFieldType.FIELD_TYPE_STRING;
		return CEObjectInfo.UNSUPPORTED_PROPERTY_TYPE;
	}
}
