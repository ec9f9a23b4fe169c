/*
 * Gives callers one client object for the process engine RPC interface. All of its typed orb_rpc_
 * calls except getCallStatistics go through one dispatcher, invokeRPC, over a transport fixed at
 * construction. A proxy built from an ORB reference looks up the method of the same name through
 * ORBSession and calls it by reflection. A proxy built from a URL posts the RPC name and argument
 * array through BasePostURL, then copies out-parameter values from the reply back into the
 * caller's holders. A class-wide flag decides whether an HTTP framework object is obtained; it is
 * read from a system property and cleared if the framework cannot be created. cleanup releases
 * that object by reflection when a wrapper class exists.
 */
package filenet.pe.peorb.client;

import filenet.pe.orbutil.PEBooleanHolder;
import filenet.pe.orbutil.SerializationUtils;
import filenet.pe.peorb.FileNet_PERPC.AppSpaceAccessLevel;
import filenet.pe.peorb.FileNet_PERPC.ApplicationSpaceInfo;
import filenet.pe.peorb.FileNet_PERPC.Attachment;
import filenet.pe.peorb.FileNet_PERPC.ConfigResult;
import filenet.pe.peorb.FileNet_PERPC.CreateResult;
import filenet.pe.peorb.FileNet_PERPC.DBConnection;
import filenet.pe.peorb.FileNet_PERPC.EnvironmentData;
import filenet.pe.peorb.FileNet_PERPC.FValue;
import filenet.pe.peorb.FileNet_PERPC.Field;
import filenet.pe.peorb.FileNet_PERPC.IndexDefinition;
import filenet.pe.peorb.FileNet_PERPC.LogDefinition;
import filenet.pe.peorb.FileNet_PERPC.PECallStats;
import filenet.pe.peorb.FileNet_PERPC.PERPCOperations;
import filenet.pe.peorb.FileNet_PERPC.ParticipantStruct;
import filenet.pe.peorb.FileNet_PERPC.QueryResult;
import filenet.pe.peorb.FileNet_PERPC.QueueDefinition;
import filenet.pe.peorb.FileNet_PERPC.QueueStatistics;
import filenet.pe.peorb.FileNet_PERPC.RPCHeaderHolder;
import filenet.pe.peorb.FileNet_PERPC.RedirectType;
import filenet.pe.peorb.FileNet_PERPC.Role;
import filenet.pe.peorb.FileNet_PERPC.RoleDefinitionInfo;
import filenet.pe.peorb.FileNet_PERPC.RosterDefinition;
import filenet.pe.peorb.FileNet_PERPC.RosterStatistics;
import filenet.pe.peorb.FileNet_PERPC.StackElement;
import filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo;
import filenet.pe.peorb.FileNet_PERPC.StringAndFValue;
import filenet.pe.peorb.FileNet_PERPC.StringAndLong;
import filenet.pe.peorb.FileNet_PERPC.StringAndString;
import filenet.pe.peorb.FileNet_PERPC.SystemConfigInfo;
import filenet.pe.peorb.FileNet_PERPC.SystemWideConfig;
import filenet.pe.peorb.FileNet_PERPC.TableType;
import filenet.pe.peorb.FileNet_PERPC.TransferResult;
import filenet.pe.peorb.FileNet_PERPC.VWException;
import filenet.pe.peorb.FileNet_PERPC.WorkBasket;
import filenet.pe.peorb.FileNet_PERPC.WorkElement;
import filenet.pe.peorb.FileNet_PERPC.WorkElementUnion;
import filenet.pe.peorb.FileNet_PERPC.WorkObjectId;
import filenet.pe.peorb.FileNet_PERPC.WorkObjectIdOrVWExeption;
import filenet.pe.peorb.FileNet_PERPC.WorkfloSignature;
import filenet.pe.peorb.FileNet_PERPC.boolOrVWExeption;
import filenet.pe.peorb.FileNet_PERPC.longOrVWExeption;
import filenet.vw.base.JVMSystemConstants;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.omg.CORBA.BooleanHolder;

/**
 * Implements both IPERPC and PERPCOperations, so one instance can serve where either interface is
 * expected. Which of url or orbRef is set decides the transport for the proxy's whole life.
 */
public class PERPCProxy implements IPERPC,PERPCOperations
{
	/**
	 * Base address for the HTTP transport, set only by the URL constructor. Each call appends the
	 * RPC name to it as a query parameter.
	 */
	String url = null;

	/**
	 * Remote object for the ORB transport, set only by the ORB constructor. invokeRPC takes the
	 * reflective path whenever it is non-null.
	 */
	PERPCOperations orbRef = null;

	/**
	 * Builds a proxy that sends each call over HTTP to url. Whether it gets an HTTP framework
	 * depends on the value of useHttpClient at the moment of construction.
	 */
	protected static IPERPC getInstanceViaHTTP(String url)
	{
		return new PERPCProxy(url);
	}

	/**
	 * Builds a proxy that dispatches each call straight to orbRef by reflection. It never obtains
	 * an HTTP framework, so cleanup does nothing for it.
	 */
	protected static IPERPC getInstanceViaORB(PERPCOperations orbRef)
	{
		return new PERPCProxy(orbRef);
	}

    /**
     * Framework object passed to BasePostURL.getPostURL on every HTTP call and released by
     * cleanup. It stays null for ORB proxies, and also when useHttpClient was false or the
     * framework could not be created.
     */
    private Object httpFramework     = null;

    // Flag to decide whether the HTTP client framework is used. Defaulting to true.
    // Can be altered by setting  -Dfilenet.pe.api.httpclient.enabled=false as system property.
    private static boolean useHttpClient = true;
	/**
	 * Runs once when the class loads. Any failure reading the property, a security error included,
	 * leaves the flag true. Boolean.parseBoolean keeps it enabled only for the text true in any
	 * case, so values such as no or 0 also disable it.
	 */
	static
	{
		try
		{
			useHttpClient = Boolean.parseBoolean(JVMSystemConstants.GetPrivilegedSystemPropertyWithDefault("filenet.pe.api.httpclient.enabled", "true"));
		}
		catch (Throwable t)
		{
			// keep the default if the property cannot be read
		}
	}

	/**
	 * Keeps the URL and, when the class-wide flag allows, an HTTP framework object for later
	 * posts.
	 */
	private PERPCProxy(String url)
	{
		this.url = url;

		try
		{
			if (useHttpClient)
			{
				// A Throwable here, such as a missing class, is caught and clears the static flag.
				// Every proxy built afterwards in this class loader then skips this call and posts
				// with a null framework.
				httpFramework = BasePostURL.getHTTPFramework();
			}
		}
		catch (Throwable t)
		{
			// the HTTP client framework is not available: stop trying to use it
			useHttpClient = false;
		}
	}

	/**
	 * Only orbRef is set; url stays null. invokeRPC never reads url while orbRef is non-null.
	 */
	private PERPCProxy(PERPCOperations worker)
	{
		orbRef = worker;
	}

	/**
	 * Dispatcher behind every wrapper. rpcName names the operation and params holds its arguments
	 * in declared order, holders included. The result comes back as an Object: boxed for primitive
	 * results, and null when there is no value, since Method.invoke yields null for void methods.
	 * On the ORB path every failure is rethrown as a RuntimeException, even though VWException is
	 * declared.
	 */
	public Object invokeRPC(String rpcName, Object[] params) throws VWException
	{
		if (orbRef != null)
		{
			try
			{
				// Fetches the PERPCOperations method registered under this name. The arguments
				// must match its parameter list in count and type; primitives arrive boxed and
				// Method.invoke unboxes them.
				Method m = ORBSession.getPERPCMethod(rpcName);
				return m.invoke(orbRef, params);
			}
			catch (InvocationTargetException t)
			{
				// An exception thrown by the remote method itself arrives inside an
				// InvocationTargetException. Only its target is wrapped here, so callers find the
				// real cause, for example a VWException, one level down rather than two.
				throw new RuntimeException(t.getTargetException());
			}
			catch (Throwable t)
			{
				// convert top level exceptions to the underlying cause
				throw new RuntimeException(filenet.vw.api.VWException.getRealCause(t));
			}
		}
		else
		{
			// non-serializable CORBA holders are swapped for PE holders; the originals are returned
			Object[] savedParams = SerializationUtils.FromCORBAHolderNonSerializable2PEHolder(params);
			// The RPC name is both passed to postObjects and put in the query string. For rpcName
			// orb_rpc_ping the suffix is ?name=orb_rpc_ping.
			String newUrl = url + "?name=" + rpcName;
			// A post object is obtained on every call together with this proxy's framework, which
			// may be null.
			BasePostURL postUrl = BasePostURL.getPostURL(newUrl, httpFramework);
			// The reply is read as an array. Index 0 must echo the RPC name, index 1 holds the
			// result, and index 2, when present, holds the argument array as the server left it.
			Object[] postRes = postUrl.postObjects(rpcName, params,0,0,0);
			// Counts reply elements, treating a null reply as zero so that the checks below need
			// no separate null branch.
			int nRet = postRes == null ? 0 : postRes.length;
			// Rejects a null or empty reply and any reply whose first element is not exactly this
			// RPC name. A reply for a different operation is therefore never returned as this
			// call's result.
			if (postRes != null && nRet != 0 && postRes[0] instanceof String &&
					((String) postRes[0]).equals(rpcName))
			{
				Object res = null;
				// A one-element reply leaves res null, which the wrappers then cast; for primitive
				// returns the later unboxing needs a non-null value.
				if (nRet > 1)
				{
					res = postRes[1];
				}

				if (nRet > 2)
				{
					// The returned holders carry the updated values.
					// We have to copy the fields back here.
					Object[] retParams = (Object[]) postRes[2];
					int nRetParams = retParams == null ? 0 : retParams.length;
					int nParams = params == null ? 0 : params.length;
					// Copy-back happens only when the returned array and params have the same
					// length, with a null array counted as length zero. A mismatch skips it
					// silently and the result is still returned.
					if (nRetParams == nParams)
					{
						// Positions are matched by index, so retParams[i] must correspond to
						// params[i]. Null returned entries, and any types other than the two
						// holder types below, are left untouched.
						for (int i = 0; i < nRetParams; i++)
						{
							if (retParams[i] != null)
							{
								if (retParams[i] instanceof RPCHeaderHolder)
								{
									// Only the value is copied into the caller's own holder
									// object. The caller keeps its reference and sees the header
									// the server returned.
									RPCHeaderHolder hdr = (RPCHeaderHolder) params[i];
									hdr.value = ((RPCHeaderHolder) retParams[i]).value;
								}
								else if (retParams[i] instanceof PEBooleanHolder)
								{
									// copy the boolean out parameter back into the caller's holder
									if (savedParams == null ||
											savedParams.length < i ||
											savedParams[i] == null ||
											!(savedParams[i] instanceof BooleanHolder))
									{
										throw new RuntimeException("INVALID PARAMS!!! SHould not be here..");
									}

									// Puts the caller's original BooleanHolder back into its slot,
									// because the serialization helper left a PE holder there, and
									// then sets its value. For orb_rpc_fetchUserEnvironmentRecords
									// this is slot 3, so orb_out_done.value receives the server's
									// done flag.
									params[i] = savedParams[i];
									((BooleanHolder)params[i]).value = ((PEBooleanHolder) retParams[i]).value;
								}
							}
						}
					}
				}
				return res;
			}
			else
			{
				throw new RuntimeException("Unexplained!!!");
			}
		}
	}

	/**
	 * Releases the HTTP framework by calling its public no-argument cleanup method reflectively.
	 * It does nothing for ORB proxies, when the wrapper class was not found at load time, or when
	 * no framework was created. Any error from the call is swallowed, so calling this never
	 * throws.
	 */
	public void cleanup()
	{
		if (HTTPCLIENTWRAPPER_CLEANUP_METHOD != null && httpFramework != null)
		{
			try
			{
				HTTPCLIENTWRAPPER_CLEANUP_METHOD.invoke(httpFramework);
			}
			catch (Throwable t)
			{
				// ignore
			}
		}
	}

	/**
	 * Resolved once in the static block that follows, and stays null when HttpClientWrapper or its
	 * cleanup method is absent, which makes cleanup a no-op. Static initializers run in text
	 * order, so this null initializer runs before that block.
	 */
	static private Method HTTPCLIENTWRAPPER_CLEANUP_METHOD = null;

	static
	{
		try
		{
			// Class.forName with only a name also initializes HttpClientWrapper, so its static
			// setup runs when this class loads.
			Class cls = Class.forName("filenet.pe.peorb.client.HttpClientWrapper");
			HTTPCLIENTWRAPPER_CLEANUP_METHOD = cls.getMethod("cleanup");
		}
		catch (Throwable t)
		{
			// without HttpClientWrapper there is nothing to clean up
		}
	}



    /**
     * Each wrapper packs its arguments, in declared order, into the array that invokeRPC needs;
     * the header holder always comes first where there is one. Method.invoke binds arguments by
     * position, and the HTTP copy-back matches returned holders to this array by index, so the
     * order must follow the remote signature.
     */
    public StackElement[] orb_rpc_RosterOrQueueGetReturnStackElements(
			RPCHeaderHolder orb_inout_aRpcHeader,
			TableType orb_in_TableType,
			int orb_in_ViewId,
			WorkObjectId orb_in_WorkObjectId,
			boolean orb_in_qBoundUserQuery)
	throws VWException
	{
        return (StackElement[])this.invokeRPC("orb_rpc_RosterOrQueueGetReturnStackElements",new Object[]{orb_inout_aRpcHeader,orb_in_TableType,orb_in_ViewId,orb_in_WorkObjectId,orb_in_qBoundUserQuery});
	}

    public boolean orb_rpc_checkVWVersion(RPCHeaderHolder orb_inout_aRpcHeader,String orb_in_VWVersion)
	throws VWException
	{
        // The Boolean result is unboxed on return, so a null result from either transport raises
        // NullPointerException here. The same holds for every wrapper with a boolean or int
        // return.
        return (Boolean)this.invokeRPC("orb_rpc_checkVWVersion",new Object[]{orb_inout_aRpcHeader,orb_in_VWVersion});
	}

    public ParticipantStruct[] orb_rpc_convertSecurityIdstoNames(
			RPCHeaderHolder orb_inout_aRpcHeader,
			int[] orb_in_ids)
	throws VWException
	{
        return (ParticipantStruct[])this.invokeRPC("orb_rpc_convertSecurityIdstoNames",new Object[]{orb_inout_aRpcHeader,orb_in_ids});
	}

    public int[] orb_rpc_convertSecurityNamestoIds(
			RPCHeaderHolder orb_inout_aRpcHeader,
			String[] orb_in_names,
			boolean orb_in_bAssignId)
	throws VWException
	{
        // The flag is autoboxed to Boolean in the array. The int[] result is only cast, not
        // unboxed, so a null array passes straight through.
        return (int[])this.invokeRPC("orb_rpc_convertSecurityNamestoIds",new Object[]{orb_inout_aRpcHeader,orb_in_names,orb_in_bAssignId});
	}

    public CreateResult[] orb_rpc_createLiveWorkObject(
			RPCHeaderHolder orb_inout_aRpcHeader,
			String orb_in_workClassName,
			Field[] orb_in_fields,
			int orb_in_NumtoCreate)
	throws VWException
	{
        return (CreateResult[])this.invokeRPC("orb_rpc_createLiveWorkObject",new Object[]{orb_inout_aRpcHeader,orb_in_workClassName,orb_in_fields,orb_in_NumtoCreate});
	}

    public boolean orb_rpc_deleteInjectSession(
			RPCHeaderHolder orb_inout_aRpcHeader,
			String orb_in_rosterName,
			String orb_in_sessionName)
	throws VWException
	{
        return (Boolean)this.invokeRPC("orb_rpc_deleteInjectSession",new Object[]{orb_inout_aRpcHeader,orb_in_rosterName,orb_in_sessionName});
	}

    public void orb_rpc_deleteUserInfo(RPCHeaderHolder orb_inout_aRpcHeader,String orb_in_userName)
	throws VWException
	{
        // Void wrappers discard whatever invokeRPC returns; failures still surface as exceptions
        // from it.
        this.invokeRPC("orb_rpc_deleteUserInfo",new Object[]{orb_inout_aRpcHeader,orb_in_userName});
	}

    public boolOrVWExeption[] orb_rpc_deleteWorkObject(
			RPCHeaderHolder orb_inout_aRpcHeader,
			WorkObjectId[] orb_in_WorkObjectIdArray,
			int orb_in_viewId,
			int orb_in_queryType,
			boolean orb_in_terminateWob,
			boolean orb_in_overrideLock,
			boolean orb_in_throwException,
			boolean orb_in_boundUserQuery)
	throws VWException
	{
        return (boolOrVWExeption[])this.invokeRPC("orb_rpc_deleteWorkObject",new Object[]{orb_inout_aRpcHeader,orb_in_WorkObjectIdArray,orb_in_viewId,orb_in_queryType,orb_in_terminateWob,orb_in_overrideLock,orb_in_throwException,orb_in_boundUserQuery});
	}

    public boolean[] orb_rpc_fetchAttachmentIsReferenced(
			RPCHeaderHolder orb_inout_aRpcHeader,
			Attachment[] orb_in_Attachments)
	throws VWException
	{
        return (boolean[])this.invokeRPC("orb_rpc_fetchAttachmentIsReferenced",new Object[]{orb_inout_aRpcHeader,orb_in_Attachments});
	}

    public QueryResult orb_rpc_fetchAttachmentIsReferencedBy(
			RPCHeaderHolder orb_inout_aRpcHeader,
			Attachment orb_in_Attachment,
			int orb_in_Limit,
			int orb_in_startingWorkClassId,
			String orb_in_startingWobNum)
	throws VWException
	{
        return (QueryResult)this.invokeRPC("orb_rpc_fetchAttachmentIsReferencedBy",new Object[]{orb_inout_aRpcHeader,orb_in_Attachment,orb_in_Limit,orb_in_startingWorkClassId,orb_in_startingWobNum});
	}

    public int orb_rpc_fetchCount(
			RPCHeaderHolder orb_inout_aRpcHeader,
			int orb_in_viewId,
			int orb_in_queryType,
			int orb_in_resultType,
			String orb_in_indexName,
			FValue orb_in_minValues,
			FValue orb_in_maxValues,
			int orb_in_queryFlags,
			String orb_in_preFilterSQL,
			FValue orb_in_substitutionVarNames,
			boolean orb_in_userBoundQuery,
			String orb_in_name,
			int orb_in_workBasketId,
			String orb_in_sortColumn,
			String[] orb_in_wbFilterNames)
	throws VWException
	{
        // Sends fifteen arguments with the header at index 0, and unboxes the Integer result into
        // the returned count.
        return (Integer)this.invokeRPC("orb_rpc_fetchCount",new Object[]{orb_inout_aRpcHeader,orb_in_viewId,orb_in_queryType,orb_in_resultType,orb_in_indexName,orb_in_minValues,orb_in_maxValues,orb_in_queryFlags,orb_in_preFilterSQL,orb_in_substitutionVarNames,orb_in_userBoundQuery,orb_in_name,orb_in_workBasketId,orb_in_sortColumn,orb_in_wbFilterNames});
	}

    public Role orb_rpc_fetchMyRole(
			RPCHeaderHolder orb_inout_aRpcHeader,
			String orb_in_roleName,
			String orb_in_appSpaceName,
			String[] orb_in_groupMembership)
	throws VWException
	{
        return (Role)this.invokeRPC("orb_rpc_fetchMyRole",new Object[]{orb_inout_aRpcHeader,orb_in_roleName,orb_in_appSpaceName,orb_in_groupMembership});
	}

    public Role[] orb_rpc_fetchMyRoles(RPCHeaderHolder orb_inout_aRpcHeader,String orb_in_appSpaceName,String[] orb_in_groupMembership)
	throws VWException
	{
        return (Role[])this.invokeRPC("orb_rpc_fetchMyRoles",new Object[]{orb_inout_aRpcHeader,orb_in_appSpaceName,orb_in_groupMembership});
	}

    public WorkBasket orb_rpc_fetchMyWorkBasket(
			RPCHeaderHolder orb_inout_aRpcHeader,
			String orb_in_appSpaceName,
			String orb_in_roleName,
			int orb_in_queueClassId,
			String orb_in_workBasketName,
			String[] orb_in_groupMembership)
	throws VWException
	{
        return (WorkBasket)this.invokeRPC("orb_rpc_fetchMyWorkBasket",new Object[]{orb_inout_aRpcHeader,orb_in_appSpaceName,orb_in_roleName,orb_in_queueClassId,orb_in_workBasketName,orb_in_groupMembership});
	}

    public WorkBasket[] orb_rpc_fetchMyWorkBaskets(
			RPCHeaderHolder orb_inout_aRpcHeader,
			String orb_in_appSpaceName,
			String orb_in_roleName,
			String[] orb_in_groupMembership)
	throws VWException
	{
        return (WorkBasket[])this.invokeRPC("orb_rpc_fetchMyWorkBaskets",new Object[]{orb_inout_aRpcHeader,orb_in_appSpaceName,orb_in_roleName,orb_in_groupMembership});
	}

    public int orb_rpc_fetchPrivileges(RPCHeaderHolder orb_inout_aRpcHeader)
	throws VWException
	{
        // Sends only the header holder; the privileges come back as a boxed Integer and are
        // unboxed here.
        return (Integer)this.invokeRPC("orb_rpc_fetchPrivileges",new Object[]{orb_inout_aRpcHeader});
	}

    public QueryResult orb_rpc_fetchQuery(
			RPCHeaderHolder orb_inout_aRpcHeader,
			int orb_in_viewId,
			int orb_in_queryType,
			int orb_in_resultType,
			int orb_in_maxNumToReturn,
			String orb_in_indexName,
			FValue orb_in_minValues,
			FValue orb_in_maxValues,
			int orb_in_queryFlags,
			String orb_in_preFilterSQL,
			FValue orb_in_substitutionVarNames,
			WorkElement orb_in_startRecord,
			double orb_in_rpUniqueId,
			boolean orb_in_userBoundQuery,
			String orb_in_name,
			int orb_in_workBasketId,
			String orb_in_sortColumn,
			String[] orb_in_wbFilterNames)
	throws VWException
	{
        // The double orb_in_rpUniqueId is boxed to Double at index 12. The ORB method must take a
        // primitive double or a Double in that position for Method.invoke to accept it.
        return (QueryResult)this.invokeRPC("orb_rpc_fetchQuery",new Object[]{orb_inout_aRpcHeader,orb_in_viewId,orb_in_queryType,orb_in_resultType,orb_in_maxNumToReturn,orb_in_indexName,orb_in_minValues,orb_in_maxValues,orb_in_queryFlags,orb_in_preFilterSQL,orb_in_substitutionVarNames,orb_in_startRecord,orb_in_rpUniqueId,orb_in_userBoundQuery,orb_in_name,orb_in_workBasketId,orb_in_sortColumn,orb_in_wbFilterNames});
	}

    public ParticipantStruct[] orb_rpc_fetchRoleParticipants(
			RPCHeaderHolder orb_inout_aRpcHeader,
			String orb_in_appSpaceName,
			String orb_in_roleName,
			String[] orb_in_groupMembership,
			boolean orb_in_runtimeCaller)
	throws VWException
	{
        return (ParticipantStruct[])this.invokeRPC("orb_rpc_fetchRoleParticipants",new Object[]{orb_inout_aRpcHeader,orb_in_appSpaceName,orb_in_roleName,orb_in_groupMembership,orb_in_runtimeCaller});
	}

    public StringAndString[] orb_rpc_fetchServerConfiguration(
			RPCHeaderHolder orb_inout_aRpcHeader,
			String[] orb_in_KeyList)
	throws VWException
	{
        return (StringAndString[])this.invokeRPC("orb_rpc_fetchServerConfiguration",new Object[]{orb_inout_aRpcHeader,orb_in_KeyList});
	}

    public EnvironmentData[] orb_rpc_fetchUserEnvironmentRecords(
			RPCHeaderHolder orb_inout_aRpcHeader,
			int orb_in_iMaxNumToReturn,
			String orb_in_startName,
			BooleanHolder orb_out_done,
			boolean orb_in_stopOnError)
	throws VWException
	{
        // This is the only wrapper with a BooleanHolder out parameter, at index 3. On the HTTP
        // path, invokeRPC puts this holder back into the array and writes the server's done value
        // into it. On the ORB path the same holder object is passed to the ORB method.
        return (EnvironmentData[])this.invokeRPC("orb_rpc_fetchUserEnvironmentRecords",new Object[]{orb_inout_aRpcHeader,orb_in_iMaxNumToReturn,orb_in_startName,orb_out_done,orb_in_stopOnError});
	}

    public EnvironmentData[] orb_rpc_fetchUserInfo(RPCHeaderHolder orb_inout_aRpcHeader,String[] orb_in_UserShortNameList)
	throws VWException
	{
        return (EnvironmentData[])this.invokeRPC("orb_rpc_fetchUserInfo",new Object[]{orb_inout_aRpcHeader,orb_in_UserShortNameList});
	}

    public WorkBasket[] orb_rpc_fetchWorkBasketsFromQueue(
			RPCHeaderHolder orb_inout_aRpcHeader,
			int orb_in_queueClassId,
			String[] orb_in_workBasketNames)
	throws VWException
	{
        return (WorkBasket[])this.invokeRPC("orb_rpc_fetchWorkBasketsFromQueue",new Object[]{orb_inout_aRpcHeader,orb_in_queueClassId,orb_in_workBasketNames});
	}

    public StringAndFValue[] orb_rpc_getAttributes(RPCHeaderHolder orb_inout_aRpcHeader,int orb_in_nFlag)
	throws VWException
	{
        return (StringAndFValue[])this.invokeRPC("orb_rpc_getAttributes",new Object[]{orb_inout_aRpcHeader,orb_in_nFlag});
	}

    public String[] orb_rpc_getAvailableLocales(RPCHeaderHolder orb_inout_aRpcHeader)
	throws VWException
	{
        return (String[])this.invokeRPC("orb_rpc_getAvailableLocales",new Object[]{orb_inout_aRpcHeader});
	}

    public String orb_rpc_getCEMPuri()
	throws VWException
	{
        // Sends an empty argument array with no header holder, so invokeRPC has nothing to copy
        // back.
        return (String)this.invokeRPC("orb_rpc_getCEMPuri",new Object[]{});
	}

    public PECallStats[] orb_rpc_getCallStatistics()
	{
        // Answers locally with null and makes no call on either transport.
        return null;
	}

    public ConfigResult orb_rpc_getConfigInfo(RPCHeaderHolder orb_inout_aRpcHeader)
	throws VWException
	{
        return (ConfigResult)this.invokeRPC("orb_rpc_getConfigInfo",new Object[]{orb_inout_aRpcHeader});
	}

    public String orb_rpc_getCurrentVersion(RPCHeaderHolder orb_inout_aRpcHeader)
	throws VWException
	{
        return (String)this.invokeRPC("orb_rpc_getCurrentVersion",new Object[]{orb_inout_aRpcHeader});
	}

    public String[] orb_rpc_getExposedFields(RPCHeaderHolder orb_inout_aRpcHeader,String orb_in_QueueName)
	throws VWException
	{
        return (String[])this.invokeRPC("orb_rpc_getExposedFields",new Object[]{orb_inout_aRpcHeader,orb_in_QueueName});
	}

    public String orb_rpc_getFileFromServer(
			RPCHeaderHolder orb_inout_aRpcHeader,
			String orb_in_fileName,
			int orb_in_fileType)
	throws VWException
	{
        return (String)this.invokeRPC("orb_rpc_getFileFromServer",new Object[]{orb_inout_aRpcHeader,orb_in_fileName,orb_in_fileType});
	}

    public IndexDefinition[] orb_rpc_getIndexFields(RPCHeaderHolder orb_inout_aRpcHeader,String orb_in_queueName)
	throws VWException
	{
        return (IndexDefinition[])this.invokeRPC("orb_rpc_getIndexFields",new Object[]{orb_inout_aRpcHeader,orb_in_queueName});
	}

    public StepProcessorInfo orb_rpc_getLaunchStepProcessor(
			RPCHeaderHolder orb_inout_aRpcHeader,
			String orb_in_VWVersion,
			int orb_in_productId)
	throws VWException
	{
        return (StepProcessorInfo)this.invokeRPC("orb_rpc_getLaunchStepProcessor",new Object[]{orb_inout_aRpcHeader,orb_in_VWVersion,orb_in_productId});
	}

    public boolean orb_rpc_getLimitApplicationFunctionalityFlag(RPCHeaderHolder orb_inout_aRpcHeader)
	throws VWException
	{
        return (Boolean)this.invokeRPC("orb_rpc_getLimitApplicationFunctionalityFlag",new Object[]{orb_inout_aRpcHeader});
	}

    public longOrVWExeption[] orb_rpc_getLockStatus(
			RPCHeaderHolder orb_inout_aRpcHeader,
			WorkObjectId[] orb_in_WorkObjectIdArray,
			int orb_in_viewId,
			int orb_in_queryType,
			boolean orb_in_boundUserQuery)
	throws VWException
	{
        return (longOrVWExeption[])this.invokeRPC("orb_rpc_getLockStatus",new Object[]{orb_inout_aRpcHeader,orb_in_WorkObjectIdArray,orb_in_viewId,orb_in_queryType,orb_in_boundUserQuery});
	}

    public LogDefinition orb_rpc_getLogDefinition(RPCHeaderHolder orb_inout_aRpcHeader,String orb_in_LogName)
	throws VWException
	{
        return (LogDefinition)this.invokeRPC("orb_rpc_getLogDefinition",new Object[]{orb_inout_aRpcHeader,orb_in_LogName});
	}

    public String[] orb_rpc_getLogNames(RPCHeaderHolder orb_inout_aRpcHeader)
	throws VWException
	{
        return (String[])this.invokeRPC("orb_rpc_getLogNames",new Object[]{orb_inout_aRpcHeader});
	}

    public WorkfloSignature[] orb_rpc_getMultipleWorkflowSignatures(RPCHeaderHolder orb_inout_aRpcHeader,int orb_in_flags)
	throws VWException
	{
        return (WorkfloSignature[])this.invokeRPC("orb_rpc_getMultipleWorkflowSignatures",new Object[]{orb_inout_aRpcHeader,orb_in_flags});
	}

    public Field[] orb_rpc_getNewStepElement(
			RPCHeaderHolder orb_inout_aRpcHeader,
			String orb_in_stepStr,
			boolean orb_in_isVersion,
			boolean orb_in_returnWobNum)
	throws VWException
	{
        return (Field[])this.invokeRPC("orb_rpc_getNewStepElement",new Object[]{orb_inout_aRpcHeader,orb_in_stepStr,orb_in_isVersion,orb_in_returnWobNum});
	}

    public filenet.pe.peorb.FileNet_PERPC.Process orb_rpc_getProcess(
			RPCHeaderHolder orb_inout_aRpcHeader,
			int orb_in_WorkSpaceId,
			int orb_in_WorkClassId,
			String orb_in_WorkflowNumber)
	throws VWException
	{
        // The return type is written fully qualified because the simple name Process would
        // otherwise resolve to java.lang.Process, which every Java file imports implicitly.
        return (filenet.pe.peorb.FileNet_PERPC.Process)this.invokeRPC("orb_rpc_getProcess",new Object[]{orb_inout_aRpcHeader,orb_in_WorkSpaceId,orb_in_WorkClassId,orb_in_WorkflowNumber});
	}

    public QueueDefinition orb_rpc_getQueueDefinition(RPCHeaderHolder orb_inout_aRpcHeader,String orb_in_QueueName)
	throws VWException
	{
        return (QueueDefinition)this.invokeRPC("orb_rpc_getQueueDefinition",new Object[]{orb_inout_aRpcHeader,orb_in_QueueName});
	}

    public int orb_rpc_getQueueDepth(RPCHeaderHolder orb_inout_aRpcHeader,int orb_in_viewId,boolean orb_in_bBboundUserQueueDepth)
	throws VWException
	{
        return (Integer)this.invokeRPC("orb_rpc_getQueueDepth",new Object[]{orb_inout_aRpcHeader,orb_in_viewId,orb_in_bBboundUserQueueDepth});
	}

    public String[] orb_rpc_getQueueNames(
			RPCHeaderHolder orb_inout_aRpcHeader,
			boolean orb_in_bIncludeSystemQueues,
			boolean orb_in_bIgnoreSecurity)
	throws VWException
	{
        return (String[])this.invokeRPC("orb_rpc_getQueueNames",new Object[]{orb_inout_aRpcHeader,orb_in_bIncludeSystemQueues,orb_in_bIgnoreSecurity});
	}

    public String[] orb_rpc_getQueueOperations(RPCHeaderHolder orb_inout_aRpcHeader,String orb_in_QueueName)
	throws VWException
	{
        return (String[])this.invokeRPC("orb_rpc_getQueueOperations",new Object[]{orb_inout_aRpcHeader,orb_in_QueueName});
	}

    public QueueStatistics orb_rpc_getQueueStatistics(
			RPCHeaderHolder orb_inout_aRpcHeader,
			int orb_in_viewId,
			int orb_in_startTime,
			int orb_in_endTime,
			int orb_in_timeUnits)
	throws VWException
	{
        return (QueueStatistics)this.invokeRPC("orb_rpc_getQueueStatistics",new Object[]{orb_inout_aRpcHeader,orb_in_viewId,orb_in_startTime,orb_in_endTime,orb_in_timeUnits});
	}

    public int orb_rpc_getRosterCount(RPCHeaderHolder orb_inout_aRpcHeader,int orb_in_viewId)
	throws VWException
	{
        return (Integer)this.invokeRPC("orb_rpc_getRosterCount",new Object[]{orb_inout_aRpcHeader,orb_in_viewId});
	}

    public RosterDefinition orb_rpc_getRosterDefinition(RPCHeaderHolder orb_inout_aRpcHeader,String orb_in_RosterName)
	throws VWException
	{
        return (RosterDefinition)this.invokeRPC("orb_rpc_getRosterDefinition",new Object[]{orb_inout_aRpcHeader,orb_in_RosterName});
	}

    public String[] orb_rpc_getRosterNames(RPCHeaderHolder orb_inout_aRpcHeader,boolean orb_in_bIgnoreSecurity)
	throws VWException
	{
        return (String[])this.invokeRPC("orb_rpc_getRosterNames",new Object[]{orb_inout_aRpcHeader,orb_in_bIgnoreSecurity});
	}

    public RosterStatistics orb_rpc_getRosterStatistics(
			RPCHeaderHolder orb_inout_aRpcHeader,
			int orb_in_viewId,
			int orb_in_startTime,
			int orb_in_endTime,
			int orb_in_timeUnits)
	throws VWException
	{
        return (RosterStatistics)this.invokeRPC("orb_rpc_getRosterStatistics",new Object[]{orb_inout_aRpcHeader,orb_in_viewId,orb_in_startTime,orb_in_endTime,orb_in_timeUnits});
	}

    public StepProcessorInfo orb_rpc_getStepProcessorById(
			RPCHeaderHolder orb_inout_aRpcHeader,
			int orb_in_id,
			int orb_in_productId)
	throws VWException
	{
        return (StepProcessorInfo)this.invokeRPC("orb_rpc_getStepProcessorById",new Object[]{orb_inout_aRpcHeader,orb_in_id,orb_in_productId});
	}

    public StepProcessorInfo orb_rpc_getStepProcessorByName(
			RPCHeaderHolder orb_inout_aRpcHeader,
			String orb_in_processorName,
			int orb_in_productId)
	throws VWException
	{
        return (StepProcessorInfo)this.invokeRPC("orb_rpc_getStepProcessorByName",new Object[]{orb_inout_aRpcHeader,orb_in_processorName,orb_in_productId});
	}

    public StepProcessorInfo[] orb_rpc_getStepProcessorList(
			RPCHeaderHolder orb_inout_aRpcHeader,
			int orb_in_flagFilter,
			int orb_in_productId)
	throws VWException
	{
        return (StepProcessorInfo[])this.invokeRPC("orb_rpc_getStepProcessorList",new Object[]{orb_inout_aRpcHeader,orb_in_flagFilter,orb_in_productId});
	}

    public SystemConfigInfo orb_rpc_getSystemConfigInfo(RPCHeaderHolder orb_inout_aRpcHeader,int orb_in_productId)
	throws VWException
	{
        return (SystemConfigInfo)this.invokeRPC("orb_rpc_getSystemConfigInfo",new Object[]{orb_inout_aRpcHeader,orb_in_productId});
	}

    public SystemWideConfig orb_rpc_getSystemWideConfig(RPCHeaderHolder orb_inout_aRpcHeader)
	throws VWException
	{
        return (SystemWideConfig)this.invokeRPC("orb_rpc_getSystemWideConfig",new Object[]{orb_inout_aRpcHeader});
	}

    public StringAndLong[] orb_rpc_getWorkClassNames(
			RPCHeaderHolder orb_inout_aRpcHeader,
			boolean orb_in_bIgnoreSecurity,
			String orb_in_sBaseWorkClassName)
	throws VWException
	{
        return (StringAndLong[])this.invokeRPC("orb_rpc_getWorkClassNames",new Object[]{orb_inout_aRpcHeader,orb_in_bIgnoreSecurity,orb_in_sBaseWorkClassName});
	}

    public String orb_rpc_getWorkClassXML(
			RPCHeaderHolder orb_inout_aRpcHeader,
			int orb_in_workSpaceId,
			String orb_in_workflowIdentifier,
			boolean orb_in_bAuthorForm,
			boolean orb_in_bConvert)
	throws VWException
	{
        // Both flags are boxed into Booleans at indexes 3 and 4, and the XML comes back as a
        // String cast from the Object result.
        return (String)this.invokeRPC("orb_rpc_getWorkClassXML",new Object[]{orb_inout_aRpcHeader,orb_in_workSpaceId,orb_in_workflowIdentifier,orb_in_bAuthorForm,orb_in_bConvert});
	}

    public WorkElementUnion[] orb_rpc_getWorkElementFields(
			RPCHeaderHolder orb_inout_aRpcHeader,
			int orb_in_ViewId,
			TableType orb_in_queryType,
			WorkObjectId[] orb_in_WorkObjectId,
			int orb_in_ResultType,
			String orb_in_Msg,
			boolean orb_in_Lock,
			boolean orb_in_OverrideLock,
			boolean orb_in_userBoundQuery,
			int orb_in_queryFlag,
			int orb_in_theCommand)
	throws VWException
	{
        // Here orb_in_queryType is a TableType object, unlike the wrappers whose orb_in_queryType
        // is an int. It travels in slot 2 of the array.
        return (WorkElementUnion[])this.invokeRPC("orb_rpc_getWorkElementFields",new Object[]{orb_inout_aRpcHeader,orb_in_ViewId,orb_in_queryType,orb_in_WorkObjectId,orb_in_ResultType,orb_in_Msg,orb_in_Lock,orb_in_OverrideLock,orb_in_userBoundQuery,orb_in_queryFlag,orb_in_theCommand});
	}

    public WorkfloSignature orb_rpc_getWorkflowSignature(RPCHeaderHolder orb_inout_aRpcHeader,String orb_in_WorkflowIdentifier)
	throws VWException
	{
        return (WorkfloSignature)this.invokeRPC("orb_rpc_getWorkflowSignature",new Object[]{orb_inout_aRpcHeader,orb_in_WorkflowIdentifier});
	}

    public void orb_rpc_initializeAllRegions(RPCHeaderHolder orb_inout_aRpcHeader)
	throws VWException
	{
        this.invokeRPC("orb_rpc_initializeAllRegions",new Object[]{orb_inout_aRpcHeader});
	}

    public void orb_rpc_initializeRegion(
			RPCHeaderHolder orb_inout_aRpcHeader,
			boolean orb_in_bEmptyIt,
			int orb_in_webApp)
	throws VWException
	{
        this.invokeRPC("orb_rpc_initializeRegion",new Object[]{orb_inout_aRpcHeader,orb_in_bEmptyIt,orb_in_webApp});
	}

    public void orb_rpc_logMessage(
			RPCHeaderHolder orb_inout_aRpcHeader,
			int orb_in_viewId,
			int orb_in_loggingOption,
			String orb_in_msg)
	throws VWException
	{
        this.invokeRPC("orb_rpc_logMessage",new Object[]{orb_inout_aRpcHeader,orb_in_viewId,orb_in_loggingOption,orb_in_msg});
	}

    public String orb_rpc_ping(String orb_in_client)
	{
		try
		{
			// Sends only the client string, with no header holder. Every failure is turned into a
			// return value instead of being thrown: the text EX: followed by the message, which
			// gives EX:null when the Throwable has no message.
			return (String)this.invokeRPC("orb_rpc_ping",new Object[]{orb_in_client});
		}
		catch(Throwable t)
		{
			return "EX:" + t.getMessage();
		}
	}

    public boolean orb_rpc_recoverUser(
			RPCHeaderHolder orb_inout_aRpcHeader,
			String orb_in_UserName,
			String[] orb_in_QueueNames)
	throws VWException
	{
        return (Boolean)this.invokeRPC("orb_rpc_recoverUser",new Object[]{orb_inout_aRpcHeader,orb_in_UserName,orb_in_QueueNames});
	}

    public void orb_rpc_removeDatabase(RPCHeaderHolder orb_inout_aRpcHeader)
	throws VWException
	{
        this.invokeRPC("orb_rpc_removeDatabase",new Object[]{orb_inout_aRpcHeader});
	}

    public StringAndLong orb_rpc_saveNewStepElement(
			RPCHeaderHolder orb_inout_aRpcHeader,
			Field[] orb_in_FieldValues,
			String orb_in_WorkClassName,
			int orb_in_WorkSpaceId,
			Field[] orbInInitialFieldValues)
			throws VWException
	{
        return (StringAndLong)this.invokeRPC("orb_rpc_saveNewStepElement",new Object[]{orb_inout_aRpcHeader,orb_in_FieldValues,orb_in_WorkClassName,orb_in_WorkSpaceId, orbInInitialFieldValues});
	}

    public void orb_rpc_saveUserInfo(RPCHeaderHolder orb_inout_aRpcHeader,EnvironmentData orb_in_EnvironmentData)
	throws VWException
	{
        this.invokeRPC("orb_rpc_saveUserInfo",new Object[]{orb_inout_aRpcHeader,orb_in_EnvironmentData});
	}

    public void orb_rpc_setSystemWideConfig(RPCHeaderHolder orb_inout_aRpcHeader,SystemWideConfig orb_in_SysWideConfig)
	throws VWException
	{
        this.invokeRPC("orb_rpc_setSystemWideConfig",new Object[]{orb_inout_aRpcHeader,orb_in_SysWideConfig});
	}

    public void orb_rpc_shutdown()
	{
		try
		{
			// Exceptions from invokeRPC are swallowed, so a transport failure during shutdown is
			// not reported. An Error would still propagate, since only Exception is caught.
			this.invokeRPC("orb_rpc_shutdown",new Object[]{});
		}
		catch(Exception e)
		{
			// ignore
		}
	}

    public TransferResult orb_rpc_transferConfig(
			RPCHeaderHolder orb_inout_aRpcHeader,
			SystemConfigInfo orb_in_Config,
			boolean orb_in_MakeNewWorkSpace)
	throws VWException
	{
        return (TransferResult)this.invokeRPC("orb_rpc_transferConfig",new Object[]{orb_inout_aRpcHeader,orb_in_Config,orb_in_MakeNewWorkSpace});
	}

    public TransferResult orb_rpc_transferWorkflow(
			RPCHeaderHolder orb_inout_aRpcHeader,
			byte[] orb_in_WorkflowXML,
			String orb_in_WFDocKey,
			boolean orb_in_Linked,
			boolean orb_in_MakeNewWorkSpace,
			String orb_in_ConnectionPoint)
	throws VWException
	{
        // The workflow XML travels as a raw byte array at index 1, passed along unchanged by this
        // wrapper.
        return (TransferResult)this.invokeRPC("orb_rpc_transferWorkflow",new Object[]{orb_inout_aRpcHeader,orb_in_WorkflowXML,orb_in_WFDocKey,orb_in_Linked,orb_in_MakeNewWorkSpace,orb_in_ConnectionPoint});
	}

    public TransferResult orb_rpc_transferWorkflowCollection(
			RPCHeaderHolder orb_inout_aRpcHeader,
			byte[] orb_in_WorkflowCollectionXML,
			String orb_in_WFDocKey,
			boolean orb_in_Linked,
			boolean orb_in_MakeNewWorkSpace,
			String orb_in_ConnectionPoint)
	throws VWException
	{
        return (TransferResult)this.invokeRPC("orb_rpc_transferWorkflowCollection",new Object[]{orb_inout_aRpcHeader,orb_in_WorkflowCollectionXML,orb_in_WFDocKey,orb_in_Linked,orb_in_MakeNewWorkSpace,orb_in_ConnectionPoint});
	}

    public WorkObjectIdOrVWExeption[] orb_rpc_unlockSaveAndRedirect(
			RPCHeaderHolder orb_inout_aRpcHeader,
			int orb_in_ViewId,
			int orb_in_queryType,
			int orb_in_saveType,
			WorkElement[] orb_in_WorkElementArray,
			String orb_in_mapName,
			String orb_in_queueName,
			String orb_in_exceptionDescription,
			boolean orb_in_isExceptionMap,
			boolean orb_in_unlockAll,
			boolean orb_in_dispatchAll,
			boolean orb_in_userBoundQuery,
			String orb_in_realmName,
			String orb_in_participantName,
			RedirectType orb_in_doType)
	throws VWException
	{
        // Sends fifteen arguments, with the RedirectType object last; the whole result array is
        // cast from the single Object that invokeRPC returns.
        return (WorkObjectIdOrVWExeption[])this.invokeRPC("orb_rpc_unlockSaveAndRedirect",new Object[]{orb_inout_aRpcHeader,orb_in_ViewId,orb_in_queryType,orb_in_saveType,orb_in_WorkElementArray,orb_in_mapName,orb_in_queueName,orb_in_exceptionDescription,orb_in_isExceptionMap,orb_in_unlockAll,orb_in_dispatchAll,orb_in_userBoundQuery,orb_in_realmName,orb_in_participantName,orb_in_doType});
	}

    public boolean orb_rpc_verifyDBConnection(RPCHeaderHolder orb_inout_aRpcHeader,DBConnection orb_in_DBConnection)
	throws VWException
	{
        return (Boolean)this.invokeRPC("orb_rpc_verifyDBConnection",new Object[]{orb_inout_aRpcHeader,orb_in_DBConnection});
	}



	public String[] orb_rpc_fetchAppSpaceNames(
			RPCHeaderHolder orb_inout_aRpcHeader,
			AppSpaceAccessLevel 	 orbInAccesslevel, 
			String[]			orbInGroupMembership) throws VWException  {
		 // The access level is sent as the AppSpaceAccessLevel object itself at index 1, between
		 // the header and the group membership list.
		 return (String[])this.invokeRPC("orb_rpc_fetchAppSpaceNames",new Object[]{orb_inout_aRpcHeader,orbInAccesslevel,orbInGroupMembership});
	}

	public String[]	  orb_rpc_fetchRoleNames(
			RPCHeaderHolder orb_inout_aRpcHeader,
			AppSpaceAccessLevel bAccessLevel,
			String 	orbInAppSpaceName,
			String[] orbInGroupMembership) throws VWException
	{
		 return (String[])this.invokeRPC("orb_rpc_fetchRoleNames",new Object[]{orb_inout_aRpcHeader,bAccessLevel,orbInAppSpaceName,orbInGroupMembership});
	}
	
	public ParticipantStruct[]	  orb_rpc_setRolePartipants(
			RPCHeaderHolder orb_inout_aRpcHeader,
			String  orbInAppSpaceName,
			String orbInRoleName,
			String[] orbInGroupMembership,
			String[] addParticipantNames,
			String[] removeParticipantNames) throws VWException
	{
		 // Sends both participant name lists, additions at index 4 and removals at index 5, in
		 // that order.
		 return (ParticipantStruct[])this.invokeRPC("orb_rpc_setRolePartipants",new Object[]{orb_inout_aRpcHeader,orbInAppSpaceName,orbInRoleName,orbInGroupMembership,
				 addParticipantNames, removeParticipantNames});
	}

	 public RoleDefinitionInfo[] orb_rpc_fetchRoles(RPCHeaderHolder orb_inout_aRpcHeader, 
			String orbInAppSpaceName, 
			String[] orbInRoleNames, 
			String[] orbInGroupMembership) throws VWException
	 {
		 return (RoleDefinitionInfo[])this.invokeRPC("orb_rpc_fetchRole",
				 new Object[]{orb_inout_aRpcHeader,orbInAppSpaceName,orbInRoleNames,orbInGroupMembership});
	 }
	 
	 public Field[] orb_rpc_createLaunchStepElement(RPCHeaderHolder orb_inout_aRpcHeader,
			    String orbInWorkClassName, 
			    Field[] orbInInitialFields, 
			    boolean orbInReturnWobNum) throws VWException
	 {
		 // The return-number flag is boxed to Boolean at index 3. The Field array result is only
		 // cast from the Object that invokeRPC returns.
		 return (Field[])this.invokeRPC("orb_rpc_createLaunchStepElement",
				 new Object[]{orb_inout_aRpcHeader,orbInWorkClassName,orbInInitialFields,orbInReturnWobNum});
		
	 }
	 
	 public ApplicationSpaceInfo[] orb_rpc_fetchApplicationSpaces(RPCHeaderHolder orb_inout_aRpcHeader,
			 String[] orbInGroupMembership, 
			 String[] orbInAppSpaceNames, 
			 int orbInFilterFlag) throws VWException
	 {
		 // The int filter flag is boxed to Integer at index 3, after the group membership and
		 // space name arrays.
		 return (ApplicationSpaceInfo[])this.invokeRPC("orb_rpc_fetchApplicationSpaces",
				 new Object[]{orb_inout_aRpcHeader,orbInGroupMembership,orbInAppSpaceNames,orbInFilterFlag });
		
	 }
}
