package filenet.vw.server;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.io.Serializable;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Set;

public final class Configuration implements java.io.Serializable
{
	// constants for 'which' property is desired
	private static final int JPROP_FILENET_WCMAPICONFIG = 0;
	private static final int JPROP_USER_HOME = 1;
	private static final int JPROP_USER_DIR = 2;
	private static final int JPROP_JAVA_HOME = 3;

	static final String m_className = "Configuration";
	
	/** Trace/Log facility */
	protected static Logger logger = Logger.getLogger( "filenet.vw.server" );


	private String m_parentDir = null;

	private StringBuffer m_progress = new StringBuffer();
	private String m_desc = null;

	public String toString()
	{
		// The first call freezes the description, including any lookup progress recorded so far.
		if (m_desc == null)
		{
			// cache the value, it shouldn't change
			tracePropMap();
			m_desc = m_progress.toString();
		}
		return m_desc;
	}

	boolean bTracePropMap = false;

	private synchronized void tracePropMap()
	{
		// The map is dumped at most once. toString also caches the result, so later changes to the
		// progress text are not shown.
		if (bTracePropMap)
			return;
		bTracePropMap = true;

		if (propMap == null)
		{
			m_progress.append("NULL PROPERTY MAP!!");
			return;
		}

		Iterator iter = propMap.keySet().iterator();
		while (iter.hasNext())
		{
			Object key = iter.next();
			m_progress.append("[").append(key).append("=").append(propMap.get(key));
		}
	}

	private Configuration( InputStream configStream ) throws VWException 
	{
		final String m_method = "ctor:InputStream";
		try 
		{
			m_progress.append("CTOR1:");
			// Keys are lower-cased here, and getItemValue lower-cases the request. Together they
			// make property lookup case-insensitive, so "RemoteServerUrl" and "remoteserverurl"
			// find the same entry.
			propMap = resourceBundleToHashMap( new PropertyResourceBundle(configStream), true ); 
			if( Configuration.logger.isFinest() )	
				Configuration.logger.finest(m_className,m_method,toString());
		} 
		catch (Throwable ie) 
		{
			Configuration.logger.throwing(m_className,m_method,ie);
			// Any failure, including an unchecked one from parsing the stream, is reported as a
			// VWException.
			throw new VWException(ie);
		} 
	}

	private Configuration( String basename ) throws VWException 
	{
		final String m_method = "ctor:" + basename;
		final String fullName = basename + ".properties";

		m_progress.append("\n").append(m_method);
		InputStream pFile = lookInFixedListOfPlaces( fullName );
		try
		{
			ResourceBundle rb = null;
			if( pFile != null )	
			{
				try 
				{
					
					rb = new PropertyResourceBundle(pFile);
					m_progress.append("\n").append(m_method).append(": Found via directory search");
				} 
				catch( IOException ie ) 
				{ 
					throw new VWException(ie); 
				}
			}
			else		// not found in a directory, fall back to the class path
			{
				// A null m_parentDir marks a class path source, so GetGlobalConfigurationPath
				// returns null in that case.
				m_parentDir = null;
				rb = findBundleOnClasspath( basename ); 
			}
			
			// Reached when neither a directory file nor any class loader supplied the bundle.
			if( rb == null )
				throw new VWException("vw.api.configuration.FailedToGetConfigurationFile",
					"Failed to get configuration file {0}",
					fullName);

			propMap = resourceBundleToHashMap( rb, true ); 
			if( Configuration.logger.isFinest() ) 	
				Configuration.logger.finest(m_className,m_method, toString());
		}
		finally
		{
			// now you've used it, get rid of it
			try { if( pFile != null ) pFile.close(); } catch( Exception e ) {}	
		}
	}
	
	private final static class TrivialSecurityManagerSubclass extends SecurityManager
	{
		/**
		 * getClassContext is protected in SecurityManager, and this subclass only widens access to
		 * it. Constructing it may throw SecurityException, which is handled below by returning
		 * null.
		 */
		public Class[] getClassContext() { return super.getClassContext(); }
	}

	private ResourceBundle findBundleOnClasspath( String basename )
	{
		final String m_method = "findBundleOnClasspath:" + basename;

		Set loaders = new HashSet();
		ResourceBundle rb = null;
		ClassLoader loader = null;
		
		// one way to get a class loader is from the current class
		loader = this.getClass().getClassLoader();
		rb = findViaClassLoader(basename, loaders, loader );
		if( rb != null )
			return rb;

		// another way is the system classloader
		loader = null;
		try { loader = getPrivilegedSystemClassLoader(); } catch( SecurityException se ) {}
		rb = findViaClassLoader(basename, loaders, loader );
		if( rb != null )
			return rb;

		// or the thread classloader
		loader = null;
		try { loader = getPrivilegedThreadClassLoader(); } catch( SecurityException se ) {}
		rb = findViaClassLoader(basename, loaders, loader );
		if( rb != null )
			return rb;

        try
		{
			// one more place to look - the classes from the current security context
			TrivialSecurityManagerSubclass tsms = new TrivialSecurityManagerSubclass();
			Class [] classes = tsms.getClassContext();
			for( int i = 0; i < classes.length; i++ )
			{
				Class cls = classes[i];
				loader = null;
				try 
				{ 
					loader = getPrivilegedClassLoader(cls);
					if( Configuration.logger.isFinest() )
						Configuration.logger.finest(m_className,m_method,"look into privileged class loader");
				} 
				catch( SecurityException se ) { continue; }

				rb = findViaClassLoader(basename, loaders, loader );
				if( rb != null )
					return rb;
			}

			return null;
		}
		catch( SecurityException se )
		{
			return null;
		}
	}

	//-----------------------------------------------------------------
	// Bootstrapping methods
	//-----------------------------------------------------------------
	// get the system class loader - with privilege of course
	private final static ClassLoader getPrivilegedSystemClassLoader()
	{
		Object o = AccessController.doPrivileged( new PrivilegedAction()
		{
			public Object run()
			{
				return ClassLoader.getSystemClassLoader();
			}
		}
		);
		return (ClassLoader) o;
	}

	// get the thread class loader - with privilege of course
	private final static ClassLoader getPrivilegedThreadClassLoader()
	{
		Object o = AccessController.doPrivileged( new PrivilegedAction()
		{
			public Object run()
			{
				return Thread.currentThread().getContextClassLoader();
			}
		}
		);
		return (ClassLoader) o;
	}

	// get the class loader of a class - with privilege of course
	private final static ClassLoader getPrivilegedClassLoader(final Class cls)
	{
		Object o = AccessController.doPrivileged( new PrivilegedAction()
		{
			public Object run()
			{
				return cls.getClassLoader();
			}
		}
		);
		return (ClassLoader) o;
	}

	//-----------------------------------------------------------------
	// Bootstrapping methods
	//-----------------------------------------------------------------
	protected static final Locale EMPTY_LOCALE = new Locale("", "", "");

	protected static HashMap resourceBundleToHashMap(ResourceBundle bundle, boolean lowerCase)
	{
		HashMap m = new HashMap();

		Enumeration e = bundle.getKeys();
		while (e.hasMoreElements())
		{
			String key = (String) e.nextElement();
			Object value = bundle.getObject(key);
			// When lowerCase is false, keys keep their original case. Duplicate keys that differ
			// only in case collapse into one entry, and the last one enumerated wins.
			m.put((lowerCase == true) ? key.toLowerCase() : key, value);
		}
		return m;
	}

	private ResourceBundle findViaClassLoader( String basename, Set loaders, ClassLoader loader )
	{
		if( loader == null )
			return null;

		// why process twice?
		if( loaders.contains(loader) )
			return null;

		loaders.add(loader);

		try
		{
			// Requests the bundle with an empty locale. A missing bundle surfaces as
			// MissingResourceException, which is turned into null.
			ResourceBundle rb = ResourceBundle.getBundle(basename, EMPTY_LOCALE, loader);
			m_progress.append("\n").append("findViaClassLoader=").append(loader);
			return rb;
		}
		catch( MissingResourceException ex )
		{
			return null;
		}
	}

	// starts at the most specific place and fans outwards
	private InputStream lookInFixedListOfPlaces( String fullName )
	{
		final String m_method = "lookInFixedListOfPlaces:" + fullName;

		String fnProp = null;
		try { fnProp = getPrivilegedJavaProperty( JPROP_FILENET_WCMAPICONFIG, m_progress ); } 
		catch( Exception e ) { ; }

		// When the property is set, only that exact file is tried. If it cannot be opened, null is
		// returned, the user and Java directories are not searched, and the caller falls back to
		// the class path.
		if( fnProp != null && fnProp.length() > 0 )
		{
			File fnPath = new File(fnProp);
			try
			{
				InputStream res = new FileInputStream(fnPath);
				// Despite the field name, this holds the absolute path of the file itself, not its
				// directory.
				m_parentDir = fnPath.getAbsolutePath();
				m_progress.append("\n").append(m_method).append(":1:").append(m_parentDir);
				return res;
			}
			catch( Exception e ) { return null; }
		}

		// else check various directories - the order is embedded in the list
		InputStream is = null;
		is = findInAPropertiedDirectory( fullName, JPROP_USER_HOME );
		// Search order is user.home, then user.dir, then java.home; the first readable file wins.
		if( is != null )
			return is;
		is = findInAPropertiedDirectory( fullName, JPROP_USER_DIR );
		if( is != null )
			return is;
		is = findInAPropertiedDirectory( fullName, JPROP_JAVA_HOME );
		if( is != null )
			return is;
		return null;
	}

	private InputStream findInAPropertiedDirectory( String fullName, int whichProp )
	{
		// Cleared on every call so that a failed directory never leaves a stale path behind.
		m_parentDir = null;
		final String m_method = "findInAPropertiesDirectory";
		String directory = null;
		try { directory = getPrivilegedJavaProperty(whichProp, m_progress); } 
		catch( Exception e ) { ; }

		if( directory == null || directory.length() == 0 )
			return null;
		
		if( Configuration.logger.isFinest() )
		{
			logger.finest(m_className,m_method,directory);
		}

		File fullNameInThisDir = new File(directory, fullName);

		try
		{
			// If the file is unreadable, this returns null and the caller moves on to the next
			// directory.
			if( fullNameInThisDir.canRead() )
			{
				m_parentDir = fullNameInThisDir.getAbsolutePath();
				m_progress.append("\n").append(m_method).append(" found in ").append(m_parentDir);
				if( Configuration.logger.isFinest() )
					Configuration.logger.finest(m_className,m_method,"Found in "+m_parentDir);
				return new FileInputStream(fullNameInThisDir);
			}
		}
		catch( Exception e )
		{
			return null;
		}
		return null;
	}

	private final static String getPrivilegedJavaProperty( final int whichOne, StringBuffer buf ) throws VWException
	{
		String propName = null;

		switch( whichOne )
		{
			case JPROP_FILENET_WCMAPICONFIG:
				propName = "filenet.wcmapiconfig";
				break;
			case JPROP_USER_HOME:
				propName = "user.home";
				break;
			case JPROP_USER_DIR:
				propName = "user.dir"; 
				break;
			case JPROP_JAVA_HOME:
				propName = "java.home"; 
				break;
			default:
				return null;
		}

		final String fpropName = propName; // final from inner class because of Java language definition

		Object o = AccessController.doPrivileged( new PrivilegedAction()
		{
			public Object run()
			{
				// Runs inside doPrivileged so that reading the property is checked against this
				// code's own permissions rather than those of its callers.
				return System.getProperty(fpropName);
			}
		}
		);

		if( Configuration.logger.isFinest() )
		{
			Configuration.logger.finest(m_className,"getPrivilegedJavaProperty",propName+"="+o);
			// The progress buffer records property values only when finest logging is enabled.
			if( buf != null )
				buf.append("\n").append(fpropName).append("=").append(o);		}

		return (String) o;
	}

	private String getItemValue( String item )
	{
		if( item == null )
			return null;
		// The map was built with lower-cased keys, so the request must be lower-cased too. A null
		// item returns null rather than throwing.
		String s = (String)propMap.get(item.toLowerCase());
		return s;
	}

	public static String NormalizeCEURI(String s)
	{
		if( s == null )
			return null;

		// Only the exact prefixes "cemp:" and "CEMP:" are stripped; mixed case such as "Cemp:" is
		// returned unchanged. For example, "cemp:abc" becomes "abc", since the prefix is 5
		// characters.
		if( !s.startsWith("cemp:") && !s.startsWith("CEMP:") )
			return s;

		return s.substring(5);
	}

	private static Configuration G_CONFIGURATION = null;
	
	//=========================================================
	// GetGLOBALConfiguration()
	//=========================================================
	/**
		Gets the one and only Configuration object in the system.
	@param	m_bootstrapConfigStream is an input stream from which information is read.
	@param	configFile is the configuration file name, default is WcmApiConfig
	@return	the global configuration.
	*/
	public static Configuration GetGLOBALConfiguration( InputStream m_bootstrapConfigStream, String configFile ) throws VWException 
	{
		// Not synchronized. Only the first successful call decides the source; the stream and file
		// name passed on later calls are ignored.
		if (G_CONFIGURATION == null)
		{
			// A supplied stream always wins over any file or class path lookup.
			if( m_bootstrapConfigStream != null )
				G_CONFIGURATION = new Configuration(m_bootstrapConfigStream);
			else
				G_CONFIGURATION = new Configuration(configFile == null ? CONFIG_FILE : configFile);
		}
		return G_CONFIGURATION;
	}


	//=========================================================
	// GetGlobalConfigurationPath()
	//=========================================================
	/**
		Gets the global configuration file path, if any.
	@param	m_bootstrapConfigStream is an input stream from where information is read.
	@param	configFile is the configuration file name, default is WcmApiConfig
	@return	the global configuration file path, or null if the configuration object did not
		read from a file in a directory.
	*/
	public static String GetGlobalConfigurationPath( InputStream m_bootstrapConfigStream, String configFile ) throws VWException 
	{
		GetGLOBALConfiguration( m_bootstrapConfigStream, configFile );
		// The result may be null when the configuration came from a stream or from the class path.
		return G_CONFIGURATION.m_parentDir;
	}


	//=========================================================
	// GetCEURI()
	//=========================================================
	/**
		Gets the value of the RemoteServerUrl from the configuration file, with any
		"cemp:" prefix removed.  The configuration file is named WcmApiConfig.properties by default.
	@param	m_bootstrapConfigStream is an input stream from where information is read.
	@param	configFile is the configuration file name, default is WcmApiConfig
	@return	the CEURI from the global configuration file.
	*/
	public static String GetCEURI( InputStream m_bootstrapConfigStream, String configFile ) throws VWException 
	{
		GetGLOBALConfiguration(m_bootstrapConfigStream, configFile);
		// Returns null if the file has no RemoteServerUrl entry.
		return NormalizeCEURI( G_CONFIGURATION.getItemValue(REMOTESERVERURL) );
	}


	//=========================================================
	// GetProperty()
	//=========================================================
	/**
		Gets the value of the specified property from the configuration file.
	@param	m_bootstrapConfigStream is an input stream from where information is read.
	@param	configFile is the configuration file name, default is WcmApiConfig
	@param	propertyName is the name of the property to obtain.
	@return	the value of the specified property or null
	*/
	public static String GetProperty( InputStream m_bootstrapConfigStream, String configFile, String propertyName ) throws VWException 
	{
		GetGLOBALConfiguration(m_bootstrapConfigStream, configFile);
		return G_CONFIGURATION.getItemValue(propertyName);
	}


	private HashMap propMap = null;
	private static final String RS = "RemoteServer";


	//---------------------------------------------------
	// Properties
	//---------------------------------------------------
	private static final String REMOTESERVERURL = RS + "Url";
	private static final String CONFIG_FILE = "WcmApiConfig";

	//--------------------------------------------------------
	// Serializable Configuration here
	//--------------------------------------------------------
	private static final long serialVersionUID = -4846791583317622778L;

	private static final String ITEM_MAP = "itemMap";
	private static final String BASENAME = "basename";

	private static final String IBMAP = "ibmap";
	/**
	 * Only "ibmap" is in the serial form. m_parentDir and the progress text are not written, so a
	 * deserialized object has no source path.
	 */
	private static final ObjectStreamField[] serialPersistentFields
	= new ObjectStreamField[] { new ObjectStreamField(IBMAP, HashMap.class) };

	private void writeObject(java.io.ObjectOutputStream s) throws java.io.IOException 
	{
		ObjectOutputStream.PutField pf = s.putFields();

		HashMap ibmap = new HashMap();
		// This wrapper map is what keeps the stream layout stable. writeObject and readObject must
		// agree on both the IBMAP and ITEM_MAP keys.
		ibmap.put(ITEM_MAP,propMap);

		pf.put(IBMAP,ibmap);

		// Write the fields to the stream
		s.writeFields();
   }

	private void readObject(java.io.ObjectInputStream s) throws java.io.IOException, java.lang.ClassNotFoundException 
	{
		ObjectInputStream.GetField gf = s.readFields();
		m_progress = new StringBuffer();

		// Read the hashmap into this guy's hashmap
		HashMap ibmap = (HashMap)gf.get(IBMAP,null);
		// The serial form nests the property map under "itemMap" inside the "ibmap" map. This
		// copies it into a fresh HashMap, so the deserialized object does not share the stream's
		// map.
		propMap = new HashMap((HashMap)ibmap.get(ITEM_MAP));		
    }	

	//--------------------------------------------------------
	// End of Serialization methods
	//--------------------------------------------------------

	/******************** test/debug methods ********************/
	public static void main( String args[] )
	{
		try 
		{
			GetCEURI(null, null);
		} 
		catch (Exception se) 
		{
			se.printStackTrace();
		}
	}
}
