package filenet.vw.base;

import filenet.vw.api.VWClassFactory;
import filenet.vw.api.VWException;
import filenet.vw.api.VWGuid;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWSystemConfiguration;

import java.util.Hashtable;

/**
 * This class is used for caching the CE object information. To construct an
 * object if this type, you must pass in a VWSession and a
 * VWSystemConfiguration. However, optionally these can be passed as null. This
 * is for situations where the solution SDF file is being parsed and there may
 * or may not be any information that is necessary to fetch from CE.
 */
public class CEObjectInfoCache {
	private VWSession m_vwSession = null;
	private VWSystemConfiguration m_sysConfig = null;
	/**
	 * One map, keyed by GUID string, holds class definitions, objects and SDF case and task
	 * objects, so all of them share a single key space.
	 */
	private Hashtable<String, CEObjectInfo> m_ceObjectList = new Hashtable<String, CEObjectInfo>();

	/**
	 * Constructs a CEObjectInfoCache object.
	 * 
	 * @param vwSession
	 *            A connected VWSession object. This can be null if no VWSession
	 *            object is available.
	 * @param sysConfig
	 *            The VWSystemConfiguration object containing configuration
	 *            information for the current region. This can be null if no
	 *            VWSession object is available.
	 * @param sdfFileContents
	 *            The contents of the solution SDF file. The case and task
	 *            objects found in it are loaded into the cache.
	 */
	public CEObjectInfoCache(VWSession vwSession, VWSystemConfiguration sysConfig, String sdfFileContents)
			throws VWException {
		m_vwSession = vwSession;
		m_sysConfig = sysConfig;

		// A parse failure makes the constructor throw, so no partially loaded cache is returned.
		parseSdfFileContents(sdfFileContents);
	}

	/**
	 * Retrieves property information for the specified CE class.
	 * 
	 * @param classId
	 *            The GUID of the CE class.
	 * @return A CEObjectInfo object containing the properties for the specified
	 *         CE class.
	 */
	public CEObjectInfo getCEClassDefinition(VWGuid classId) throws VWException {
		if (classId != null && classId.isUndefined() == false) {
			String keyStr = classId.toString();
			// A cache hit never contacts CE. Only non-null fetch results are stored, so a miss is
			// fetched again on every call.
			if (m_ceObjectList.containsKey(keyStr))
				return m_ceObjectList.get(keyStr);

			// fetch the new class definition
			CEObjectInfo ceObj = null;

			// Without a session, any GUID that is not already cached yields null.
			if (m_vwSession != null) {
				// getObjectStoreGuid throws when the configuration is null or has no object store,
				// but this only happens on a cache miss with a session.
				ceObj = VWClassFactory.fetchCEObjectInfo(m_vwSession, getObjectStoreGuid(), null, classId,
						234L);
				if (ceObj != null)
					m_ceObjectList.put(keyStr, ceObj);
			}
			return ceObj;
		}
		return null;
	}

	/**
	 * Retrieves property information for the specified CE object.
	 * 
	 * @param classId
	 *            The GUID of the CE class.
	 * @param objectId
	 *            The GUID of the CE object.
	 * @return A CEObjectInfo object containing the properties for the specified
	 *         CE object.
	 */
	public CEObjectInfo getCEObject(VWGuid classId, VWGuid objectId) throws VWException {
		if (classId != null && classId.isUndefined() == false && objectId != null && objectId.isUndefined() == false) {
			// The cache key is the object GUID alone. classId is used only for the fetch.
			String keyStr = objectId.toString();
			if (m_ceObjectList.containsKey(keyStr))
				return m_ceObjectList.get(keyStr);

			// fetch the object information
			CEObjectInfo ceObj = null;

			if (m_vwSession != null) {
				ceObj = VWClassFactory.fetchCEObjectInfo(m_vwSession, getObjectStoreGuid(), classId, objectId,
						234L);
				if (ceObj != null)
					m_ceObjectList.put(keyStr, ceObj);
			}
			return ceObj;
		}
		return null;
	}

	/**
	 * This method parses the contents of the SDF file and loads the CEObject
	 * information into the cache.
	 * 
	 * @param sdfFileContents
	 *            The contents of the solution SDF file.
	 */
	private void parseSdfFileContents(String sdfFileContents) throws VWException {
		try {
			// Null or empty contents leave the cache empty without error.
			if (sdfFileContents == null || sdfFileContents.length() == 0)
				return;

			SdfFileInfo sdfFileInfo = new SdfFileInfo(sdfFileContents);

			CEObjectInfo[] ceObjInfos = sdfFileInfo.getCaseObjects();
			if (ceObjInfos != null) {
				for (int i = 0; i < ceObjInfos.length; i++) {
					if (ceObjInfos[i] != null && ceObjInfos[i].getGuid() != null)
						m_ceObjectList.put(ceObjInfos[i].getGuid(), ceObjInfos[i]);
				}
			}

			// Task objects are loaded after case objects, so a task object with the same GUID
			// replaces the case entry.
			ceObjInfos = sdfFileInfo.getTaskObjects();
			if (ceObjInfos != null) {
				for (int i = 0; i < ceObjInfos.length; i++) {
					if (ceObjInfos[i] != null && ceObjInfos[i].getGuid() != null)
						m_ceObjectList.put(ceObjInfos[i].getGuid(), ceObjInfos[i]);
				}
			}
		} catch (Throwable t) {
			VWException ex = new VWException("vw.base.CEObjectInfoCache.ErrorParsingSDFFile",
					"The Solution Definition File could not be parsed. See the root cause for additional information.");
			ex.setCause(t);
			throw ex;
		}
	}

	/**
	 * This method is used to retrieve the object store GUID from the
	 * VWSystemConfiguration object.
	 * 
	 * @return The object store GUID.
	 */
	private VWGuid getObjectStoreGuid() throws VWException {
		VWGuid objectStoreId = null;

		if (m_sysConfig != null)
			objectStoreId = m_sysConfig.getObjectStoreId();

		if (objectStoreId == null)
			throw new VWException("vw.base.CEObjectInfoCache.NullObjectStoreId",
					"The object store GUID could not be retrieved. The object store GUID has not been set on the isolated region.");

		return objectStoreId;
	}
}
