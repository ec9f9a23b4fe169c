package filenet.vw.rmi;

import filenet.vw.base.IVWMemory;
import filenet.vw.sysutils.IVWRegistryTool;

import java.lang.reflect.Method;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.rmi.server.RemoteServer;
import java.rmi.server.UnicastRemoteObject;
import java.util.Enumeration;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

/**
 * Base class of the product's remote objects: exported on an anonymous port when it is first handed to
 * a registry or a remote caller (writeReplace), not when constructed (but for a registry tool, see the
 * constructor), so an object that is never handed out (a client's VWLogger) keeps no RMI thread alive.
 * It carries the logging and tracing switches of VWRemote and answers the memory and version calls of
 * IVWMemory for the JVM it runs in.
 */
public class VWUnicastRemoteObject extends RemoteServer implements VWRemote, IVWMemory
{
	private static final long serialVersionUID = 7445L;

	public static String _get_FILE_DATE()	{ return "$Date:   16 Jan 2005 17:26:34  $"; }
	public static String _get_FILE_AUTHOR()	{ return "$Author:   jsample  $"; }
	public static String _get_FILE_REVISION()	{ return "$Revision:   1.3  $"; }

	/**
	 * Not sent with the object: writeReplace sends the stub, so these values stay in the exporting
	 * JVM.
	 */
	private boolean loggingState = false;
	private boolean tracingState = false;

	public VWUnicastRemoteObject() throws RemoteException
	{
		// RemoteServer's constructor does not export; exporting is left to writeReplace, or to the
		// registry-tool case below.
		super();
		// a registry tool binds itself in the registry it creates in its own JVM, where nothing is
		// marshalled: exported now, it keeps that JVM serving the registry
		if (this instanceof IVWRegistryTool)
			UnicastRemoteObject.exportObject(this, 0);
	}

	/**
	 * Marshalled (bound in a registry, passed to or returned from a remote call), this object is sent as
	 * its stub; it is exported first when it is not yet.
	 */
	protected synchronized Object writeReplace() throws RemoteException
	{
		// Synchronized so two threads marshalling the object at once do not both export it; the
		// second one finds the stub.
		try
		{
			// toStub throws NoSuchObjectException while the object is not yet exported.
			return toStub(this);
		}
		catch (NoSuchObjectException e)
		{
			// Port 0 picks an anonymous port; the stub returned is what gets marshalled.
			return UnicastRemoteObject.exportObject(this, 0);
		}
	}

	public boolean getLoggingState() throws RemoteException
	{
		return loggingState;
	}

	public void setLoggingState(boolean state) throws RemoteException
	{
		loggingState = state;
	}

	public boolean getTracingState() throws RemoteException
	{
		return tracingState;
	}

	public void setTracingState(boolean state) throws RemoteException
	{
		tracingState = state;
	}

	public Vector getProperties() throws RemoteException
	{
		Properties props = System.getProperties();
		TreeSet sorted = new TreeSet();
		// propertyNames also lists names that come only from the defaults of the Properties
		// object.
		for (Enumeration e = props.propertyNames(); e.hasMoreElements(); )
		{
			String name = (String) e.nextElement();
			sorted.add(name + "=" + props.getProperty(name));
		}
		return new Vector(sorted);
	}

	public long getRuntimeTotalMemory() throws Exception
	{
		return Runtime.getRuntime().totalMemory();
	}

	public long getRuntimeFreeMemory() throws Exception
	{
		return Runtime.getRuntime().freeMemory();
	}

	/**
	 * The revision, author and date tags of the named class (of this object's class when the name
	 * is null or empty), one per line; a class without the tags gives an empty string.
	 */
	public String getVersion(String className) throws Exception
	{
		// Class.forName uses this class's loader; an unknown name throws ClassNotFoundException to
		// the caller.
		Class theClass = (className == null || className.length() == 0) ? getClass() : Class.forName(className);
		String[] methodNames = {"_get_FILE_REVISION", "_get_FILE_AUTHOR", "_get_FILE_DATE"};
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < methodNames.length; i++)
		{
			try
			{
				// Each tag is looked up on its own, so a class with only some tags gives only
				// those lines. Example: all three give revision, author and date lines, each
				// ending in a newline.
				Method method = theClass.getMethod(methodNames[i], (Class[]) null);
				// A null target works only because the tag methods are static; other reflection
				// failures reach the caller.
				buf.append((String) method.invoke(null, (Object[]) null)).append('\n');
			}
			catch (NoSuchMethodException e)
			{
				// a class without this tag: skip it
			}
		}
		return buf.toString();
	}
}
