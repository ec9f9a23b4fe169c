package filenet.pe.ceutils;

import com.fentanix.api.admin.IsolatedRegion;
import com.fentanix.api.admin.PEConnectionPoint;
import com.fentanix.api.collection.IsolatedRegionSet;
import com.fentanix.api.collection.PEConnectionPointSet;
import com.fentanix.api.constants.RefreshMode;
import com.fentanix.api.core.Connection;
import com.fentanix.api.core.Domain;
import com.fentanix.api.core.Factory;
import com.fentanix.api.property.PropertyFilter;
import com.fentanix.api.util.Encryption;
import com.fentanix.api.util.Id;
import com.fentanix.api.util.UserContext;
import com.fentanix.apiimpl.collection.AbstractEngineSet;
import com.fentanix.apiimpl.util.J2EEUtil;

import filenet.pe.peorb.client.JAASContext;
import filenet.vw.api.VWException;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWConvertTwo;
import filenet.vw.base.VWString;
import filenet.vw.base.logging.Logger;
import filenet.vw.server.VWBootstrapURL;
import filenet.vw.server.VWCORBANameURL;
import filenet.vw.server.VWRMIRouterURL;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.util.Iterator;
import java.util.Vector;

import javax.security.auth.Subject;

/**
 *  Retrieves name, corba URI and identity token for all Connection Points.
 *  Connection point configuration is part of the CE Domain objects.
 */
public class ConnectionPoints implements java.security.PrivilegedExceptionAction
{
	static final String m_className = "ConnectionPoints";
	protected static Logger logger = Logger.getLogger("filenet.pe.ceutils");

	public static String _get_FILE_DATE() { return "$Date:   08 Jan 2009 17:41:22  $"; }
	public static String _get_FILE_AUTHOR() { return "$Author:   jsample  $"; }
	public static String _get_FILE_REVISION() { return "$Revision:   1.31  $"; }

	private static final long serialVersionUID = 464;

	private String m_ceURI = null;
	private String m_username = null;
	private String m_password = null;
	protected JAASContext m_myJAASContext = null;
	private Domain m_localDomain = null;
	private static PropertyFilter CP_PF = null;
	private String m_searchName = null;
	private VWCORBANameURL m_searchCorbaURL = null;
	private boolean m_searchMode = false;
	private boolean nameOnly = false;
	private char[] m_regionPW = null;

	/**
	 *  set the region PW 
	 * @param pw	region PW
	 */
	private void setIsolatedRegionPW (String pw)
	{
		if (pw != null)
		m_regionPW = pw.toCharArray();
	}

	private static final String getPrivilegedSystemProperty(final String propName) 
	{
		String fpropName = propName;

		return (String)java.security.AccessController.doPrivileged(new java.security.PrivilegedAction()
		{
			@Override
			public Object run ()
			{
				return System.getProperty(fpropName);
			}
		});		
	}

	/**
	 * get the bootstrap CEURI, if it is not explictly specified as a system property
	 * note that we don't switch to user context in this -context can be null
	 * 
	 * @throws VWException
	 */
	private void getDefaultCEURI () throws VWException
	{
		final String m_method = "getDefaultCEURI";

		m_ceURI = getPrivilegedSystemProperty("filenet.pe.bootstrap.ceuri");

		// Lookup order: the system property first, then the server configuration. Each result is
		// punycoded so that a non-ASCII host name still forms a valid URI.
		if (m_ceURI == null)
			m_ceURI = filenet.vw.server.Configuration.GetCEURI(null, null);

		if (m_ceURI == null)
		{
			VWException vwe = new VWException("pe.ceutils.ConnectionPoints.NoBootstrapCEURI",
					"Failed to retrieve a boottrap CEURI");

			logger.throwing(m_className, m_method, vwe);

			throw vwe;
		}

		// convert the URI to its punycoded ASCII form
		m_ceURI = filenet.vw.base.PunycodeUtils.toASCIIURL(m_ceURI);

		if (logger.isFinest())
			logger.finest(m_className,m_method, m_ceURI);
	}

	/**
	 * get the current user name and password from the cmbootstrap
	 * file, If it fails (security error, IO error, etc), they will be null
	 */
	private void getDefaultUserNamePassword ()
	{
		final String m_method = "getDefaultUserNamePassword";

		try
		{
			// get the Process Engine user name and password
			String token = filenet.vw.server.Configuration.GetProperty(null, null, "eProcessFlags");

			VWCMConvertTwo converter = new VWCMConvertTwo(0);

			VWAuthItem item = converter.getDString(token);

			if (item != null)
			{
				m_username = item.getName();
				m_password = item.getPassword();

				// a missing or quoted-empty password is treated as empty
				if (m_password == null ||
						(m_password != null && m_password.compareTo("\"\"") == 0))
					m_password = "";

				if (logger.isFinest())
					logger.finest(m_className,m_method, m_username + "," + m_password.length());
			}
		}
		catch (Exception e)
		{
			if (logger.isFinest())
				logger.finest(m_className,m_method, "Ignored this:" + e.getMessage());
		}
	}

	/**
	 *  set this guy to flag that we are looking for a connection point
	 *  by name ONLY!
	 */
	protected void setNameOnly ()
	{
		this.nameOnly = true;
	}

	/**
	 *  set the PE Connection Point Name to search for
	 * @param name	PE connection Point to search for
	 */
	protected void setSearchName (String name)
	{
		m_searchName = name;
		m_searchMode = true;
	}

	/**
	 * set this guy up to search for a specific corba URI
	 * @param n
	 */
	protected void setCORBASearchURL (VWCORBANameURL n)
	{
		m_searchCorbaURL = n;
		m_searchMode = true;
	}

	/**
	 * ctor
	 * @param paramCEURI		ceURI
	 * @param paramUsername		username
	 * @param paramPassword		password
	 * @throws VWException
	 */
	protected ConnectionPoints(String paramCEURI, Object paramUsername, String paramPassword)
	throws VWException
	{
		final String m_method = "ctor";
		logger.entering(m_className,m_method, new Object[] { paramCEURI, paramUsername});

		m_ceURI = paramCEURI;

		if (m_ceURI == null)
		{
			// A missing bootstrap CE URI is swallowed here, so m_ceURI may stay null, and the
			// failure shows up later when the connection is made.
			try
			{
				getDefaultCEURI();			
			}
			catch (Exception e)
			{
				// just ignore this, if we are running on the server
				//we really don't want to expose this to some unsuspecting client
			}
		}
		else
		{
			if (logger.isFinest())
				logger.finest(m_className,m_method, "Looking at " + m_ceURI);

			m_ceURI = filenet.vw.base.PunycodeUtils.toASCIIURL(m_ceURI);
		}

		// A JAASContext passed as the user is used as it is, and the password is ignored. Any
		// other non-null user object must be a String, or the cast further down throws
		// ClassCastException.
		if (paramUsername != null && paramUsername instanceof JAASContext)
		{
			m_myJAASContext = (JAASContext)paramUsername;

			return;
		}

		m_password = paramPassword;

		//gotta try the J2EE security context first!
		if (paramUsername == null)
		{
			Subject subj = JAASContext.getCurrentUserContextSubject();

			if (subj != null)
			{
				m_myJAASContext = new JAASContext(subj, m_ceURI);

				return;
			}

			getDefaultUserNamePassword();
		}
		else
			m_username = (String)paramUsername;
		m_myJAASContext = JAASContext.getJAASContext(true, m_username, m_password, m_ceURI, "ConnectionPoint ctor");
	}


	/**
	 * getConnectionPoints
	 * @param paramCEURI		ceURI
	 * @param paramUsername		Username
	 * @param paramPassword		password
	 * @return ConnectionPoint[] contains all CPs in this CE
	 * @throws VWException
	 */
	public static ConnectionPoint[] GetConnectionPoints(String paramCEURI, String paramUsername, String paramPassword)
	throws VWException
	{
		ConnectionPoints cp = new ConnectionPoints(paramCEURI, paramUsername, paramPassword);

		return (ConnectionPoint[])cp.runEx();
	}

	/**
	 * same as GetConnectionPoints, except does not produce identity tokens for each CP
	 * 
	 * @param paramCEURI String
	 * @param paramUsername String
	 * @param paramPassword String
	 * @throws VWException
	 * @return ConnectionPoint[]
	 */
	public static ConnectionPoint[] GetConnectionPointsNoIdentityTokens(String paramCEURI, 
			String paramUsername, String paramPassword) 
	throws VWException
	{
		ConnectionPoints cp = new ConnectionPoints(paramCEURI, paramUsername, paramPassword);
		
		cp.wantIdentityToken = false;

		return (ConnectionPoint[])cp.runEx();
	}

	/**
	 * get All Connection Point names.
	 * 
	 * @param paramCEURI	ceURI
	 * @param paramUsername User Name
	 * @param paramPassword Password
	 * @return String[] contains the Names of all Connection Points
	 * @throws VWException
	 */
	public static String[] GetConnectionPointNames (String paramCEURI, 
			String paramUsername, String paramPassword)
	throws VWException
	{
		ConnectionPoints cp = new ConnectionPoints(paramCEURI, paramUsername, paramPassword);

		cp.setNameOnly();
		return (String[])cp.runEx();
	}

	/**
	 * a special variant of GetConnectionPoints() that only returns the matching CPs for this CORBA URI #/PEHost:PEPort/Region#
	 * @param corbaURL	a valid CORBA URL
	 * @param paramCEURI a valid CEURI for PE instance
	 * @param paramUsername
	 * @param paramPassword
	 * @return if not found, null!
	 * @throws VWException
	 */
	public static ConnectionPoint[] GetAConnectionPointFromACorbaURL (VWCORBANameURL corbaURL,
			String paramCEURI, Object paramUsername, String paramPassword) 
	throws VWException
	{
		ConnectionPoints cp = new ConnectionPoints(paramCEURI, paramUsername, paramPassword);

		cp.setCORBASearchURL(corbaURL);

		return (ConnectionPoint[])cp.runEx();
	}

	/**
	 * send in a connection Point URI and CE URI, get the CP properties back, if defined in the CE domain
	 * @param paramCEURI	ceURI
	 * @param paramCPURI	rmi://host:port/vwpe	or corba://peHost:pePort/region#
	 * @param paramUsername
	 * @param paramPassword
	 * @return the first matching connection point
	 * @throws VWException if no connection point is found
	 */
	public static ConnectionPoint GetConnectionPointFromCPURI (String paramCEURI, 
			String paramCPURI , Object paramUsername , String paramPassword)
	throws VWException
	{
		final String m_method = "GetConnectionPointFromCPURI:" + paramCEURI + "," + paramCPURI;

		ConnectionPoint[] res = null;

		try
		{
			VWCORBANameURL corbaURL = new VWCORBANameURL(paramCPURI);

			res = GetAConnectionPointFromACorbaURL(corbaURL, paramCEURI, paramUsername, paramPassword);
		}
		catch (Exception e)
		{
			// not a CORBA URL, fall back to an RMI router URL
			try
			{
				VWRMIRouterURL rmiRouter = new VWRMIRouterURL(paramCPURI);

				// From here on paramCPURI holds the router name, so the not-found message below
				// shows that name rather than the input URI.
				paramCPURI = rmiRouter.getRouter();

				res = GetAConnectionPointFromACPName(paramCPURI, paramCEURI, paramUsername, paramPassword);
			}
			catch (VWException vwe)
			{
				throw vwe;
			}
			catch (Throwable t)
			{
				throw new VWException(t);
			}
		}
		catch (Throwable t1)
		{
			throw new VWException(t1);
		}

		// The first match is returned. A CORBA search can match several connection points that
		// share one region.
		if (res != null && res[0] != null)
			return res[0];

		VWException vwe = new VWException("pe.ceutils.ConnectionPoints.ConnectionPointIsNotFound",
				"Connection Point {0} is not found for {1}.",
				paramCPURI,paramCEURI);

		throw vwe;
	}

	/**
	 * send in a bootstrap URL, get the CP properties back, if defined in the CE domain
	 * @param url		bootstrap URL
	 * @param paramUsername
	 * @param paramPassword
	 * @return the matching connection point
	 * @throws VWException
	 */
	public static ConnectionPoint GetConnectionPointFromBootstrapURI (String url, 
			Object paramUsername, String paramPassword)
	throws VWException, java.net.MalformedURLException
	{
		VWBootstrapURL bootstrapURL = new VWBootstrapURL(url);

		String paramCEURI = null;

		java.net.URI ceURI = bootstrapURL.getCEURI();

		if (ceURI != null)
			paramCEURI = ceURI.toString();

		// getCPURI() must not return null here, or this line throws NullPointerException. The CE
		// URI part may be absent and then stays null.
		String paramCPURI = bootstrapURL.getCPURI().toString();

		return GetConnectionPointFromCPURI(paramCEURI,paramCPURI,paramUsername,paramPassword);
	}

	public Object runEx() throws VWException
	{
		//need to do this with J2EEUtil first!
		if ((m_ceURI != null) && m_ceURI.equals("/FileNet/Local/Engine"))
			return J2EEUtil.getInstance().doAs(m_myJAASContext.getSubject(), this);
		else
		{
			// run under the user's subject and restore the previous context afterwards
			UserContext old = UserContext.get();

			try
			{
				Subject s = m_myJAASContext.getSubject();
				UserContext uc = new UserContext();
				uc.pushSubject(s);

				UserContext.set(uc);

				return run();
			}
			finally
			{
				UserContext.set(old);
			}
		}
	}

	public Object run() throws VWException
	{
		final String m_method = "run";

		try
		{
			if (logger.isFinest())
			{
				Subject s = J2EEUtil.getInstance().getCurrentSubject();
				logger.finest(m_className, m_method, "J2EEUtil current subject=" + ((s==null) ? "Null" : s.toString()));
			}

			Connection conn = Factory.Connection.getConnection(m_ceURI);

			if (conn != null)
				m_localDomain = Factory.Domain.fetchInstance(conn,null,CP_PF);

			if (m_localDomain == null)
			{
				StringBuffer buf = new StringBuffer();
				buf.append(m_ceURI).append("Null CE domain object!!!");
				buf.append("\n").append(Logger.traceSystem());

				VWException vwe = new VWException("pe.ceutils.ConnectionPoints.noCEObject"
						,"Failed to obtain a CE Connection or Domain Object.");

				buf.append("\n").append("Throwing:").append(VWException.DescribeThrowableCompletely(vwe));
				logger.severe(m_className, m_method, buf.toString());

				throw vwe;
			}

			// Dispatch rule: with neither an add/update target nor a delete name set, this is a
			// read. An add/update target takes precedence over a delete name when both are set.
			// Add, update and delete all return null.
			if (m_cp == null && m_deleteCpName == null)
			{
				if (nameOnly)
					return jaasGetCPNames();
				else
					return jaasGetConnectionPoints();
			}
			else if (m_cp != null)
				jaasAddOrUpdateConnectionPoint();
			else
				jaasRemoveConnectionPoint();

			return null;
		}
		catch (VWException vwe)
		{
			 throw vwe;
		}
		catch (Throwable t)
		{
			logger.throwing(m_className, m_method, t);

			throw new VWException(t);
		}
	}

	private String[] jaasGetCPNames ()
	{
		final String m_method = "jaasGetCPNames";

		// This guard keeps the method from returning names when the instance is not in name-only
		// mode.
		if (!this.nameOnly) return null;

		PEConnectionPointSet set = m_localDomain.get_PEConnectionPoints();

		int nCPs = ((AbstractEngineSet)set).getList().size();
		if (nCPs == 0)
			return null;

		Iterator iter = set.iterator();
		String [] res = new String[nCPs];
		int i = 0;

		while (iter.hasNext())
		{
			PEConnectionPoint p = (PEConnectionPoint)iter.next();

			res[i] = p.get_Name();
			i++;
		}

		if (logger.isFinest())
			logger.finest(m_className, m_method, Logger.asString(res));

		return res;
	}

	// when false, identity tokens are not fetched for the connection points
	private boolean wantIdentityToken = true;

	/**
	 * collects the connection points, optionally filtered by name or CORBA URL
	 * @return the connection points found, or null if none
	 * @throws VWException
	 */
	private ConnectionPoint[] jaasGetConnectionPoints () throws VWException
	{
		final String m_method = "jaasGetConnectionPoints";

		PEConnectionPointSet set = m_localDomain.get_PEConnectionPoints();
		boolean usingCORBAURI = false;

		// The set is cast to AbstractEngineSet only to learn its size up front. An empty domain
		// returns null, not an empty array.
		int nCPs = ((AbstractEngineSet)set).getList().size();
		if (nCPs == 0)
			return null;

		Iterator iter = set.iterator();
		// Sized to the number of connection points, because the filtering below can only shrink
		// the result.
		Vector v = new Vector(nCPs);// will not exceed this # obviously

		while (iter.hasNext())
		{
			PEConnectionPoint p = (PEConnectionPoint)iter.next();
			IsolatedRegion ir = p.get_IsolatedRegion();
			boolean grabIt = true;
	
			// a name search stops at the first hit; a CORBA URL search collects every match
			if (m_searchMode)
			{
				grabIt = false;
				// Reset on every pass so the break below is decided by the current entry alone.
				usingCORBAURI = false;

				if (m_searchName != null)
				{
					//compare the name
					grabIt = p.get_Name().equals(m_searchName);
				}
				else if (m_searchCorbaURL != null)
				{
					//compare the host, port, region
					grabIt = (m_searchCorbaURL.getHost().equals(ir.get_DNSName()) &&
							m_searchCorbaURL.getPort() == ir.get_BrokerPort().intValue() &&
							m_searchCorbaURL.getRegion() == ir.get_IsolatedRegionNumber().intValue());

					// Only a CORBA URL match keeps the loop going. A name match sets this false
					// and ends the loop after the first hit.
					usingCORBAURI = grabIt;
				}
			}

			if (!grabIt)
				continue;

			ConnectionPoint p2 = new ConnectionPoint(p.get_Name(),
					ir.get_DNSName(),
					ir.get_BrokerPort().intValue(),
					ir.get_IsolatedRegionNumber().intValue(),
					m_ceURI);

			if (wantIdentityToken)
			{
				try
				{
					p2.IdentityToken = ir.getProperties().getBinaryValue("IdentityToken");
				}
				catch (Throwable e)
				{
					Throwable t = VWException.getRealCause(e);

					String regionDesc = ir.get_DNSName() + "," + ir.get_BrokerPort() + "," + ir.get_IsolatedRegionNumber();

					VWString s = new VWString("pe.ceutils.ConnectionPoints.RegionHasNoPasswordSet",
					"Failed to retrieve Identity Token for Region {0}.  Server returns exception message: {1}.",
					regionDesc, t.getMessage());

					logger.severe(m_className, m_method, s.toString());

					//for untargetted search, it is too severe.
					if (m_searchMode)
						throw new VWException ("pe.ceutils.ConnectionPoints.DefaultMessage", "Exception: {0}", s.toString());
				}
			}

			if (!m_searchMode)
			{
				if (logger.isFinest())
					logger.finest(m_className, m_method, "Grabbing " + p2.toString());

				v.add(p2);
			}
			else
			{
				if (logger.isFinest())
					logger.finest(m_className, m_method, "Found " + p2);

				v.add(p2);

				if (!usingCORBAURI)
					break;
			}
		}//end while loop

		// Callers rely on null, not an empty array, meaning that nothing matched.
		if (v.size() == 0)
			return null;

		return (ConnectionPoint[])v.toArray(new ConnectionPoint[0]);
	}

	private ConnectionPoint m_cp;
	private boolean force = false;
	private String m_deleteCpName;
	private boolean needToAdd = false;
	private boolean needToUpdatePw = false;

	protected void setConnectionPointToAddOrUpdate (ConnectionPoint p,
			boolean force,
			boolean needToAdd,
			boolean needToUpdatePw)
	{
		this.force = force;
		this.needToAdd = needToAdd;
		this.needToUpdatePw = needToUpdatePw;
		this.m_cp = p;
	}

	protected void setConnectionPointNameToDelete (String name)
	{
		this.m_deleteCpName = name;
	}

	/**
	 * encrypts the region password, if one was given, into the isolated region and saves it
	 * @param ir	isolated region to update
	 */
	private void setCERegionPW (IsolatedRegion ir)
	{
		// With no region password given this does nothing at all, including no save.
		if (m_regionPW != null)
		{
			// The JCE provider is loaded for the region before Encryption.encrypt is called on it.
			filenet.pe.ceutils.CryptoHelper.loadJCEProvider(ir);

			byte[] binaryData = Encryption.encrypt(ir, m_regionPW);

			ir.set_RegionPassword(binaryData);
			ir.save(RefreshMode.REFRESH);
		}
	}

	private static final int KEY_MASK = 0;

	/**
	 * Builds the property filter once, when the class loads. It names the domain's connection
	 * points, their regions and the region fields that the read paths use, so fetchInstance can
	 * return them with the domain.
	 */
	static
	{
		// property filter used when fetching the domain
		CP_PF = new PropertyFilter();

		CP_PF.addIncludeProperty(
				10,
				null,
				null,
				"PEConnectionPoints",
				null
				);
		CP_PF.addIncludeProperty(
				2,
				null,
				null,
				"Name",
				null
				);
		CP_PF.addIncludeProperty(
				2,
				null,
				null,
				"IsolatedRegion",
				null
				);
		CP_PF.addIncludeProperty(
				3,
				null,
				null,
				"IsolatedRegions",
				null
				);
		CP_PF.addIncludeProperty(
				2,
				null,
				null,
				"BrokerPort",
				null
				);
		CP_PF.addIncludeProperty(
				2,
				null,
				null,
				"DNSName",
				null
				);
		CP_PF.addIncludeProperty(
				2,
				null,
				null,
				"IdentityToken",
				null
				);
		CP_PF.addIncludeProperty(
				2,
				null,
				null,
				"IsolatedRegionNumber",
				null
				);


	}//end static block

	/**
	 * adds or updates a connection point and its isolated region
	 * @param p the user input value of the connection point
	 * @param isolatedRegionPw region password to set into the isolated region
	 * @param paramCEURI	ceURI
	 * @param paramUsername user Name
	 * @param paramPassword password
	 * @param wantAdd if true, create the connection point (or reuse an existing one when forced)
	 * @param wantUpdatePw if true, set the pw on Isolated Region per user input
	 * @param force allow an existing connection point with the same name
	 * @throws VWException
	 */
	public static void AddOrUpdateConnectionPoint (ConnectionPoint p, 
			String isolatedRegionPw,
			String paramCEURI, Object paramUsername, String paramPassword,
			boolean wantAdd, boolean wantUpdatePw, boolean force)
	throws VWException
	{
		ConnectionPoints cp = new ConnectionPoints (paramCEURI, paramUsername, paramPassword);
		cp.setIsolatedRegionPW(isolatedRegionPw);

		cp.setConnectionPointToAddOrUpdate(p, force, wantAdd, wantUpdatePw);
		
		cp.runEx();
	}

	/**
	 * finds an already defined isolated region by host, port and region number
	 * 
	 * @param domain		already fetched domain object
	 * @param regNum
	 * @param dnsName
	 * @param brokerPort
	 * @return		IsolatedRegion object found, if any.
	 */
	private static IsolatedRegion findCEIsolatedRegion (Domain domain, int regNum, String dnsName, int brokerPort)
	{
		IsolatedRegionSet irs = domain.get_IsolatedRegions();

		Iterator iter = irs.iterator();

		while (iter.hasNext())
		{
			IsolatedRegion ir2 = (IsolatedRegion)iter.next();

			if (ir2.get_IsolatedRegionNumber().intValue() == regNum &&
					ir2.get_DNSName().equalsIgnoreCase(dnsName) &&
					ir2.get_BrokerPort().intValue() == brokerPort)
			{
				if (logger.isFinest())
					logger.finest("Found Isolated Region with " + dnsName + ":" + brokerPort + ", " + regNum);

				return ir2;
			}
		}

		return null;
	}

	/**
	 *  the main method for adding new or updating existing connection point
	 * @throws Exception
	 */
	private void jaasAddOrUpdateConnectionPoint () throws Exception
	{
		if (m_cp == null)
			return;

		System.out.println("Adding " + m_cp + "...");

		// check to see if the connection point exist?
		PEConnectionPoint cp = null;

		if (m_cp.Name != null)
			cp = getPEConnectionPoint(m_cp.Name);

		// A connection point with the same name is an error unless force is set. With force, the
		// existing one is reused and pointed at the region found or created below.
		if (cp != null && !this.force)
		{
			String s = "Duplicate Connection Point Name:" + m_cp.Name;
			System.out.println(s);
			throw new Exception(s);
		}

		// reuse an already defined IsolatedRegion, if any
		IsolatedRegion ir = findCEIsolatedRegion(m_localDomain, m_cp.IsolatedRegionNumber, m_cp.DNSName, m_cp.BrokerPort);

		//not found, so we create
		if (ir == null)
		{
			ir = Factory.IsolatedRegion.createInstance(m_localDomain, Id.createId());
			ir.set_DNSName(m_cp.DNSName);
			ir.set_IsolatedRegionNumber(new Integer(m_cp.IsolatedRegionNumber));
			ir.set_BrokerPort(new Integer(m_cp.BrokerPort));

			setCERegionPW(ir);
			ir.save(RefreshMode.REFRESH);
			System.out.println("Finished creating Isolated Region for " + m_cp);
		}
		else
		{
			if (this.needToUpdatePw)
			{
				setCERegionPW(ir);
			}

			// Saved even when no password changed.
			ir.save(RefreshMode.REFRESH);
		}

		// Updating only the password stops once the region is saved. The connection point itself
		// is changed only when adding.
		if (this.needToUpdatePw)
		{
			if (!needToAdd)
				return;//all done
		}

		if (needToAdd)
		{
			if (cp == null)
			{
				cp = Factory.PEConnectionPoint.createInstance(m_localDomain, Id.createId());

				cp.set_Name(m_cp.Name);
				cp.set_DescriptiveText("PEConnectionPoint " + m_cp.Name);
			}

			cp.set_IsolatedRegion(ir);
			cp.save(RefreshMode.REFRESH);

			System.out.println("Done adding " + m_cp);
		}
	}

	/**
	 * @param name	connection point to look for on the configured CE only
	 * @return null if not found
	 */
	private PEConnectionPoint getPEConnectionPoint (String name)
	{
		PEConnectionPointSet set = m_localDomain.get_PEConnectionPoints();
		Iterator iter = set.iterator();

		while (iter.hasNext())
		{
			PEConnectionPoint cp = (PEConnectionPoint)iter.next();

			if (cp.get_Name().equals(name))
			{
				System.out.println("Found Connection Point " + name);
				return cp;
			}
		}

		return null;
	}

	/**
	 *  remove a named PE connection Point, if it exists
	 * @throws Exception
	 */
	private void jaasRemoveConnectionPoint () throws Exception
	{
		// A missing name, or a name with no matching connection point, returns quietly without
		// raising an error.
		if (m_deleteCpName == null)
			return;

		PEConnectionPoint cp = getPEConnectionPoint(this.m_deleteCpName);

		if (cp == null)
			return;

		System.out.println("Found " + this.m_deleteCpName + ".  Calling delete..");

		cp.delete();
		// delete() only marks the object; nothing is removed on the server until save.
		cp.save(RefreshMode.REFRESH);
	}

	/**
	 * search for a CP by Name only
	 * @param name
	 * @param paramCEURI		ceURI
	 * @param paramUsername
	 * @param paramPassword
	 * @return if not found, null!
	 * @throws VWException
	 */
	public static ConnectionPoint[] GetAConnectionPointFromACPName (String name, 
			String paramCEURI, Object paramUsername, String paramPassword)
	throws VWException
	{
		ConnectionPoints cp = new ConnectionPoints(paramCEURI, paramUsername, paramPassword);

		cp.setSearchName(name);

		return (ConnectionPoint[])cp.runEx();
	}

	/**
	 * delete ONE named connection point
	 * @param name	connectionPoint name
	 * @param paramCEURI		ceURI
	 * @param paramUsername
	 * @param paramPassword
	 * @throws VWException
	 */
	public static void DeleteConnectionPoint (String name, String paramCEURI,
			Object paramUsername, String paramPassword)
	throws VWException
	{
		ConnectionPoints cp = new ConnectionPoints(paramCEURI, paramUsername, paramPassword);

		cp.setConnectionPointNameToDelete(name);

		cp.runEx();
	}

	/**
	 * returns the appropriate CE URI based on the bootstrapURI, the system property or the configuration, if any
	 * @param url different from other guys, this can be null, when no bootstrap URI is passed in!
	 * @return the CE URI, or null if none is found
	 * @throws VWException
	 */
	public static String GetCEURI (String url)
	throws VWException
	{
		final String m_method = "GetCEURI:" + url;

		String paramCEURI = null;

		try
		{
			VWBootstrapURL bootstrapURL = new VWBootstrapURL(url);
			java.net.URI ceURI = bootstrapURL.getCEURI();
			if (ceURI != null)
				paramCEURI = ceURI.toString();

			if (paramCEURI == null)
				paramCEURI = getPrivilegedSystemProperty("filenet.pe.bootstrap.ceuri");

			if (paramCEURI == null)
				paramCEURI = filenet.vw.server.Configuration.GetCEURI(null, null);

			// convert the URI to its punycoded ASCII form
			if (paramCEURI != null)
				paramCEURI = filenet.vw.base.PunycodeUtils.toASCIIURL(paramCEURI);
		}
		catch (Exception e)
		{
			//ignore this...
		}

		if (logger.isFinest())
			logger.finest(m_className, m_method, paramCEURI);

		return paramCEURI;
	}


	/**
	 * Decodes the credential token read from the configuration; getEString and getDString only
	 * delegate to VWConvertTwo, so the behaviour is the base class's apart from the key returned
	 * by getKey.
	 */
	final class VWCMConvertTwo extends VWConvertTwo
	{
		int KEY_MASK = 0;

		protected VWCMConvertTwo (int mask)
		{
			KEY_MASK = mask;
		}

		@Override
		protected String getKey (int id)
		{
			// Returns the same fixed string for every id; the mask given to the constructor plays
			// no part in it.
			String s = "MIIBCTCBtAIBADBPMQswCQYDeQQGEwJV6s4fUzEQMA4GA1UECBMHRmxvcmlkYTEYMBYGA1UEChMPRXllcyBvbiBUaGUgV2ViMRQwEgYDVQQDFAt3d3cuZXR3Lm5ldDBcMA0GCSqGSIb3DQEBAQUAA0sAMEgCQQCeojtjnHqg0GTxp+XZ56RaSe1iZWpumXjU6Sx7v1FdXzsY1oLOQa090Jtnu1WsQRHh0yDS+45oncjKm1zCIZAgMBAAGgADANBgkqhkiG9w0BAQQFAANBAFBj9g+NiUh8YWPrFGntgf4miUdwqUshptjJy4PjdsD*3ugy5avvuh3GPpGh2aYXIjHpJXTUBQyzxSEIINYtc";

			return s;
		}

		@Override
		protected String getEString (String name, String password) throws Exception
		{
			String result = super.getEString(name,password);

			return result;
		}

		@Override
		protected VWAuthItem getDString (String token) throws Exception
		{
			return super.getDString(token);
		}
	}//end inner class

	protected static void printUsage ()
	{
		System.out.println("ConnectionPoints /ceServer <ceServerUri> /username <username> /pw <password> ");
		System.out.println(" [/create /force /name <Name> /peServer <peServer> /pePort <pePort> /regNum <regnum> /regPw <region password>]");
		System.out.println(" [/delete /name <Name>");
		System.out.println(" [/find /name <Name>");
		System.out.println(" [/updatePw /regNum <regnum> /peServer <peServer> /pePort <peport /regPw <region password>]");
		System.out.println(" [        Note that for finding, the name parameter can be eithera connection point name or a CORBAURL in the format of <corba://PEhost:PEport/Region#>");
		System.out.println(" OR put them all in a file and pass via /inputfile param");
		// Exits the JVM, so no code after a call to this method ever runs.
		System.exit(0);
	}

	/**
	 * manual testing...
	 * @param args
	 */
	public static void main (String[] args)
	{
		try
		{
			VWCommandLineArgs c = new VWCommandLineArgs(args);

			if (c.isPresent("h") || c.isPresent("H") || c.isPresent("?"))
				printUsage();

			String ceServer = c.getParameter("ceServer");
			String username = c.getParameter("username");
			String pw = c.getParameter("pw", "");

			if (ceServer == null || username == null)
				printUsage();

			boolean wantCreate = c.isPresent("create");
			boolean wantUpdatePw = c.isPresent("updatePw");

			if (wantCreate || wantUpdatePw)
			{
				boolean force = c.isPresent("force");

				// Updating a password always implies force, because it acts on a connection point
				// that already exists.
				if (wantUpdatePw)
					force= true;

				String name = c.getParameter("name");
				String peServer = c.getParameter("peServer");
				// With no /pePort argument, the port defaults to 32776. A regNum of -1 means none
				// was given and leads to the usage text.
				int pePort = c.getIntParameter("pePort", 32776);
				int regNum = c.getIntParameter("regNum", -1);
				String regionPW = c.getParameter("regPw");


				if (peServer == null || regNum == -1 ||
						(name == null && wantCreate) ||
						(regionPW == null && wantUpdatePw))
					printUsage();
			
				AddOrUpdateConnectionPoint(new ConnectionPoint(name,peServer,pePort,regNum,ceServer),regionPW,ceServer,username,pw,wantCreate,wantUpdatePw,force);
			}

			boolean wantDelete = c.isPresent("delete");

			if (wantDelete)
			{
				String name = c.getParameter("name");

				DeleteConnectionPoint(name,ceServer,username,pw);
			}

			boolean wantFind = c.isPresent("find");

			if (wantFind)
			{
				String name = c.getParameter("name");

				if (name != null)
				{
					ConnectionPoint p;

					System.out.println("---Trying to find " + name + "...");

					// A name that is not a valid CORBA URL, or a CORBA search that fails, falls
					// back to lookup by connection point URI. That lookup throws if nothing is
					// found.
					try
					{
						VWCORBANameURL corbaURL = new VWCORBANameURL(name);

						ConnectionPoint[] res = ConnectionPoints.GetAConnectionPointFromACorbaURL(corbaURL,
								ceServer,
								username,
								pw);

						int nCPs = (res == null) ? 0 : res.length;

						System.out.println("Found " + nCPs + " for " + corbaURL);

						for (int i = 0; i < nCPs; i++)
							System.out.println("[" + i + "]=" + res[i]);
					}
					catch (Exception e)
					{
						p = ConnectionPoints.GetConnectionPointFromCPURI(ceServer, name, username, pw);

						System.out.println("FOUND -- " + p);
					}
				}
			}//end find

			// always list all connection points
			System.out.println("--- Proceed to LIST ALL connection points now...");
			printCPList(ceServer, ConnectionPoints.GetConnectionPoints(ceServer, username, pw));

			System.out.println("--- GetConnectionPointNames only...");
			String[] res = ConnectionPoints.GetConnectionPointNames(ceServer, username,pw);
			System.out.println("Got :" + Logger.asString(res));
		}
		catch (Throwable t)
		{
			System.out.println("------- main exception ?? ");
			t.printStackTrace();
		}
	}

	private static void printCPList (String ceServer, ConnectionPoint[] list)
	{
		int nCps = (list == null) ? 0 : list.length;

		System.out.println("Found " + nCps + " connection points on " + ceServer);

		for (int i = 0; i < nCps; i++)
		{
			System.out.println(list[i]);
		}
	}
}//end class
