/*
 * Keeps a properties file in memory and in step with disk, layering named sections called stanzas
 * over plain keys. A key "name.cp" belongs to stanza cp, a plain "name" is the fallback, and
 * "cm.router" holds the default stanza's name. Static factories find the file by loading a
 * bootstrap properties stream whose router.path names its directory, then bind an instance to that
 * file and a stanza. Reads go through refresh, which rereads the file only when its modification
 * time has moved past the last one seen, then fills in missing default options. The file is
 * written only in save, which locks it, merges the changes into the current on-disk copy, writes
 * the result back sorted and replaces the in-memory table with it.
 */
package filenet.ws.listener.utils;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.base.JVMSystemConstants;
import filenet.vw.base.PathUtils;
import filenet.vw.base.RetryManager;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWConvertTwo;
import filenet.vw.base.logging.Logger;
import filenet.vw.toolkit.utils.VWCommandLineArgs;
import filenet.ws.utils.WSLogger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Extending Properties lets the inherited table hold the latest merged copy of the file. The
 * public getProperty and setProperty overrides add stanza lookup, refresh and write-through, so
 * internal code calls super.getProperty whenever it needs a raw key without those effects.
 */
public class WSListenerProperties extends Properties {
	private static final long serialVersionUID = 7460L;
	public static String _get_FILE_DATE() {
		return "$Date:   03 Apr 2009 17:59:20  $";
	}
	public static String _get_FILE_AUTHOR() {
		return "$Author:   asmith  $";
	}
	public static String _get_FILE_REVISION() {
		return "$Revision:   1.54  $";
	}

	protected static String HOSTNAME = "localhost";

	/**
	 * Converter used to decode stored credential tokens. adjustCreds, adjustKeystoreCreds and
	 * adjustTrustStoreCreds each build a fresh instance and call only getDString.
	 */
	final class VWCMConvertTwo extends VWConvertTwo {
		int KEY_MASK = 0;
		/**
		 * Stores the given mask in the instance field KEY_MASK, which shadows the outer static
		 * constant of the same name.
		 */
		protected VWCMConvertTwo(int mask) {
			KEY_MASK = mask;
		}

		/**
		 * Overrides the key lookup of VWConvertTwo with one fixed string, whatever id is passed.
		 */
		protected String getKey(int id) {
			return "MIIBCTCBtAIBADBPMQswCQYDeQQGEwJV6s4fUzEQMA4GA1UECBMHRmxvcmlkYTEYMBYGA1UEChMPRXllcyBvbiBUaGUgV2ViMRQwEgYDVQQDFAt3d3cuZXR3Lm5ldDBcMA0GCSqGSIb3DQEBAQUAA0sAMEgCQQCeojtjnHqg0GTxp+XZ56RaSe1iZWpumXjU6Sx7v1FdXzsY1oLOQa090Jtnu1WsQRHh0yDS+45oncjKm1zCIZAgMBAAGgADANBgkqhkiG9w0BAQQFAANBAFBj9g+NiUh8YWPrFGntgf4miUdwqUshptjJy4PjdsD*3ugy5avvuh3GPpGh2aYXIjHpJXTUBQyzxSEIINYtc";
		}

		/**
		 * Re-declared so the enclosing class can reach the inherited protected methods through
		 * this nested class. Both methods only delegate to the superclass.
		 */
		protected String getEString(String name, String password) throws Exception {
			return super.getEString(name, password);
		}

		protected VWAuthItem getDString(String token) throws Exception {
			return super.getDString(token);
		}
	}

	/**
	 * ioLogger carries the file read, write, lock and router-path tracing, mostly guarded by
	 * isFinest. logger carries general entry, exit and error logging.
	 */
	protected static Logger logger = Logger.getLogger("filenet.ws.listener.utils.properties");
	protected static Logger ioLogger = Logger.getLogger("filenet.ws.listener.utils.properties.io");
	private static final String m_className = "WSListenerProperties";

	/**
	 * Limit in milliseconds handed to every RetryManager this class creates, for both the
	 * bootstrap stream and the main file. The default is 60000.
	 */
	private static int LOCK_TIMEOUT = 60000;
	static {
		// A missing or non-numeric system property leaves the default in place, because any parse
		// error is swallowed.
		try {
			String sLockTimeOut = getPrivilegedSystemProperty("filenet.pe.p8bpmwsbroker.read.timeout");
			if (sLockTimeOut != null)
				LOCK_TIMEOUT = Integer.parseInt(sLockTimeOut);
		}
		catch (Throwable t) {
		}
	}
	/**
	 * Reads a JVM system property inside AccessController.doPrivileged, so a security manager
	 * checks this class's permissions rather than those of every caller on the stack.
	 */
	private static final String getPrivilegedSystemProperty(String propName) {
		final String fpropName = propName;
		return (String) AccessController.doPrivileged
				(new PrivilegedAction()
				{
					public Object run() 
					{
						return System.getProperty(fpropName);
					}
				}
				);
	}

	private static final int KEY_MASK = 0;
	/**
	 * Parent directory of the properties file. readFromFile writes it back into router.path when
	 * the stored value is missing or is not an existing directory.
	 */
	private String m_routerPath = null;
	/**
	 * Absolute location of the properties file this instance reads and writes, fixed at
	 * construction.
	 */
	private String m_fullPath = null;
	/**
	 * Marker file path, formed by adding ".PE.LOCK" to the full path. It exists on disk only while
	 * save holds the channel lock.
	 */
	private String m_lockFilePath = null;
	/**
	 * The four transient credential fields are refilled from the file by adjustCreds,
	 * adjustKeystoreCreds and adjustTrustStoreCreds on every getter call, so a cached value is
	 * never served stale.
	 */
	private transient String m_name = null;
	private transient String m_pw = null;
	private transient String m_keystorePw = null;
	private transient String m_truststorePw = null;
	/**
	 * Thread name and stack trace of the code that built this object. save appends it to every
	 * last.updated entry it writes.
	 */
	private transient String m_instantiator = null;
	private File m_File = null;
	private File m_lockFile = null;
	/**
	 * Current stanza name. When it is null, lookups and writes use plain keys with no suffix.
	 */
	private String STANZA = null;
	private String thisClassName = WSListenerProperties.class.getName();
	/**
	 * Key order matches the argument order of setJSSEOptions: keystore file, keystore uid,
	 * truststore file, truststore uid, auto-accept flag.
	 */
	private static String[] JSSEPropertyNames = null;
	/**
	 * Default value for both trace-file options that setOptions writes when they are missing.
	 */
	private static String WSLoggerFileName = null;

	static {
		JSSEPropertyNames = new String[5];
		JSSEPropertyNames[0] = "cm.keystore";
		JSSEPropertyNames[1] = "cm.keystore.uid";
		JSSEPropertyNames[2] = "cm.truststore";
		JSSEPropertyNames[3] = "cm.truststore.uid";
		JSSEPropertyNames[4] = "cm.certificates.autoaccept";
		try {
			// The default log file name is resolved against the process working directory. If
			// resolution fails, the raw name is kept.
			WSLoggerFileName = new File(WSLogger.DEFAULT_FILENAME).getAbsolutePath();
		}
		catch (Exception e) {
			WSLoggerFileName = WSLogger.DEFAULT_FILENAME;
		}
	}

	/**
	 * Returns a string such as "[tid=main, stack=a, at b, at c]". The first stack element is
	 * getCaller itself, and every later one is a caller.
	 */
	private String getCaller() {
		StringBuffer buf = new StringBuffer("[tid=" + Thread.currentThread().getName() + ", stack=");
		// The exception is created only to capture the current stack trace; it is never thrown.
		Exception ex = new Exception();
		StackTraceElement[] stacks = ex.getStackTrace();
		int len = stacks == null ? 0 : stacks.length;
		for (int i = 0; i < len; i++) {
			buf.append(stacks[i]);
			if (i < len - 1) buf.append(", at ");
		}
		return buf.append("]").toString();
	}
	/**
	 * searchPath is the full path of the properties file itself, not a directory to search. A null
	 * path, a missing file or a directory all throw VWException.
	 */
	private WSListenerProperties(String searchPath, String cpName) throws VWException {
		if (searchPath == null)
			throw new VWException(
			"filenet.ws.listener.utils.WSListenerProperties.NullFileName"
			, "Null file name was given."
			);
		m_instantiator = getCaller();
		m_fullPath = searchPath;
		m_lockFilePath = m_fullPath + ".PE.LOCK";
		m_File = new File(m_fullPath);
		if (m_File.exists() && m_File.isDirectory() != true) {
			STANZA = cpName;
			m_routerPath = m_File.getParent();
			// lastModified is still 0 here, so this first refresh always reads the file. It may
			// also write default options back through setOptions.
			refresh();
			// The default stanza can only be read from cm.router once the file has been loaded, so
			// this fallback must follow refresh.
			if (STANZA == null) STANZA = getDefaultStanza();
			m_lockFile = new File(m_lockFilePath);
			if (logger.isFinest()) 
				logger.finest("FILE = " + m_fullPath);
		}
		else 
			throw new VWException(
			"filenet.ws.listener.utils.WSListenerProperties.FileNotFound"
			, "{0} is not found."
			, m_fullPath
			);
	}
	/**
	 * A null argument selects the stanza named by cm.router. If that key is also absent, STANZA
	 * becomes null and plain keys are used.
	 */
	public void setStanza(String stanza) {
		if (stanza == null) stanza = getDefaultStanza();
		STANZA = stanza;
	}
	public String getStanza() {
		return STANZA;
	}
	/**
	 * Raw read of cm.router from the in-memory table with no refresh. Callers that need current
	 * data refresh first.
	 */
	private String getDefaultStanza() {
		return super.getProperty("cm.router");
	}
	/**
	 * A null or blank store path maps to the JVM's bundled cacerts file under java.home. Any other
	 * value is returned unchanged.
	 */
	public String getStore(String s) {
		if (s == null || s.trim().length() == 0) {
			return System.getProperty("java.home") + "/lib/security/cacerts";
		}
		return s;
	}
	/**
	 * All five keys go out in one setProperties call for the current stanza. The flag is stored as
	 * "true" or "false", and a null or blank file or password deletes that stanza key. Passwords
	 * are stored exactly as given, while the password getters pass the stored value through
	 * getDString.
	 */
	public void setJSSEOptions(
			String keystoreFile
			, String keystorePw
			, String truststoreFile
			, String truststorePw
			, boolean autoAccept) throws VWException {
		setProperties(JSSEPropertyNames, new String[] {keystoreFile, keystorePw, truststoreFile, truststorePw, new Boolean(autoAccept).toString()}, true);
	}
	/**
	 * getProperty already applies stanza lookup with plain-key fallback, so getStore only has to
	 * supply the cacerts default.
	 */
	public String getKeystoreFile() {
		return getStore(getProperty("cm.keystore"));
	}
	/**
	 * Rereads the file and decodes cm.keystore.uid on every call. The result is null when the key
	 * is absent and "" when the decoded password is two double quotes.
	 */
	public String getKeystorePassword() throws VWException {
		adjustKeystoreCreds();
		return m_keystorePw;
	}
	public String getTruststorePassword() throws VWException {
		adjustTrustStoreCreds();
		return m_truststorePw;
	}
	/**
	 * False when no cm.router value exists, so a null stanza is never treated as the default.
	 */
	private boolean isDefaultStanza(String stanza) {
		String defaultStanza = getDefaultStanza();
		return defaultStanza == null ? false : defaultStanza.equals(stanza);
	}
	/**
	 * Deletes every "key.stanza" entry from the file in one save. If the stanza was the default,
	 * cm.router is removed as well and another stanza is promoted. Refresh and save errors are
	 * swallowed, so the method never throws.
	 */
	public void cleanupStanza(String stanza) {
		if (stanza == null) return;
		try {
			refresh();
		}
		catch (Exception e) {
		}

		boolean isDefaultStanza = false;
		isDefaultStanza = isDefaultStanza(stanza);
		// STANZA is cleared when it names the removed stanza, so later lookups on this object fall
		// back to plain keys.
		if (STANZA != null && STANZA.equals(stanza)) STANZA = null;
		Enumeration e = keys();
		Vector removedProps = new Vector();
		// Adding the dot keeps stanza "cp1" from matching a key such as "a.xcp1", while
		// "cm.name.cp1" still matches.
		stanza = "." + stanza;
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			if (key.endsWith(stanza)) removedProps.add(key);
		}
		if (isDefaultStanza) removedProps.add("cm.router");
		try {
			save(null, removedProps);
		}
		catch (Exception ex) {
		}
		// getStanzas runs after the save, so the removed stanza is no longer listed. The first
		// non-empty remaining name is copied onto the plain keys and becomes the new cm.router.
		if (isDefaultStanza) {
			String[] stanzas = getStanzas();
			int numStanzas = stanzas == null ? 0 : stanzas.length;
			if (numStanzas > 0) duplicateStanza(getNonEmptyStanza(stanzas), null);
		}
	}
	/**
	 * Returns the first entry that is not blank, trimmed, or null when every entry is blank. Order
	 * follows the enumeration that built the array.
	 */
	private String getNonEmptyStanza(String[] stanzas) {
		int nStanzas = stanzas == null ? 0 : stanzas.length;
		for (int i = 0; i < nStanzas; i++) {
			if (stanzas[i] != null && stanzas[i].trim().length() > 0) {
				return stanzas[i].trim();
			}
		}
		return null;
	}
	/**
	 * Copies each "key.src" entry to "key.dst", or to plain "key" when dstStanza is null, then
	 * saves once. With a null destination the source becomes the default. Reads the in-memory
	 * table without refreshing, and swallows save errors.
	 */
	public void duplicateStanza(String _srcStanza, String dstStanza) {
		String m_method = "duplicateStanza:" + _srcStanza + "," + dstStanza;
		if (_srcStanza == null) return;
		logger.entering(m_className, m_method);
		Properties modifiedProperties = new Properties();
		Enumeration e = keys();
		String srcStanza = "." + _srcStanza;
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			if (key.endsWith(srcStanza) != true) continue;
			// Example: with src "cp1" and dst "cp2", the key "cm.name.cp1" is cut to "cm.name" and
			// becomes "cm.name.cp2". The same value is copied over.
			int index = key.lastIndexOf(srcStanza);
			String newKey = key.substring(0, index);
			if (dstStanza != null) newKey = newKey+"."+dstStanza;
			modifiedProperties.setProperty(newKey, super.getProperty(key));
		}
		//For a brand new stanza that has no properties yet
		modifiedProperties.setProperty("cm.router"+(dstStanza == null ? "" : "."+dstStanza), dstStanza == null ? _srcStanza : dstStanza);
		// The cm.router entry written just above is what lists the destination in getStanzas, even
		// when the source had no keys to copy. With a null destination it sets plain cm.router to
		// the source name.
		try {
			save(modifiedProperties, null);
		}
		catch (Exception ex) {
		}
		logger.exiting(m_className, m_method);
	}
	/**
	 * Moves every "key.old" entry to "key.new" and deletes the old keys in the same save. When the
	 * old stanza was the default, cm.router is updated to the new name. Works from the in-memory
	 * table without refreshing, and swallows save errors.
	 */
	public void renameStanza(String oldStanza, String newStanza) {
		if (oldStanza == null || newStanza == null) return;
		Properties modifiedProperties = new Properties();
		Vector removedProps = new Vector();
		if (isDefaultStanza(oldStanza)) modifiedProperties.setProperty("cm.router", newStanza);
		Enumeration e = keys();
		oldStanza = "." + oldStanza;
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			if (key.endsWith(oldStanza) != true) continue;
			// The entry is removed from memory here as well as queued for deletion. save then
			// replaces the whole table with the merged file contents anyway.
			String value = (String) remove(key);
			removedProps.add(key);
			int index = key.lastIndexOf(oldStanza);
			String newKey = key.substring(0, index) + "." + newStanza;
			modifiedProperties.setProperty(newKey, value);
		}
		try {
			save(modifiedProperties, removedProps);
		}
		catch (Exception ex) {
		}
	}
	/**
	 * Same lookup as getKeystoreFile, for the truststore key.
	 */
	public String getTruststoreFile() {
		return getStore(getProperty("cm.truststore"));
	}
	/**
	 * Returns true only for "true" in any letter case. A missing key or any other text gives
	 * false.
	 */
	public boolean getCertificatesAutoAccept() {
		boolean res = false;
		String s = getProperty("cm.certificates.autoaccept", null);
		if (s != null) {
			try {
				res = new Boolean(s).booleanValue();
			}
			catch (Exception e) {
			}
		}
		return res;
	}

	/**
	 * Refreshes, then looks up "name.STANZA" and falls back to plain "name". def is used only when
	 * both are absent.
	 */
	public String getProperty(String name, String def) {
		String value = getStanzaProperty(name, true);
		if (value == null) value = def;
		return value;
	}
	/**
	 * Example: with STANZA "cp1" and name "cm.name", this tries "cm.name.cp1" and then "cm.name".
	 * refreshIt lets batch readers refresh once up front, and refresh failures are ignored so the
	 * in-memory values are returned.
	 */
	protected String getStanzaProperty(String name, boolean refreshIt) {
		if (refreshIt) try {
			refresh();
		}
		catch (Throwable t) {
		}
		String m_method = "getStanzaProperty:" +name;
		String propName = formStanzaPropertyName(name);
		String value = super.getProperty(propName);
		// When STANZA is null, the first lookup already used the plain name, so there is no second
		// lookup.
		if (value == null && STANZA != null) {
			propName = name;
			value = super.getProperty(name);
		}
		return value;
	}
	/**
	 * Appends ".STANZA" when a stanza is set. Example: "cm.uid" with stanza "cp1" gives
	 * "cm.uid.cp1".
	 */
	private String formStanzaPropertyName(String name) {
		return name + (STANZA == null ? "" : "."+STANZA);
	}
	/**
	 * Like getStanzaProperty but with no plain-key fallback. It returns null when the stanza
	 * itself has no value.
	 */
	private String getStanzaPropertyOnly(String name) {
		try {
			refresh();
		}
		catch (Throwable t) {
		}
		return super.getProperty(formStanzaPropertyName(name));
	}
	/**
	 * Overrides Properties.getProperty, so every public read refreshes from disk and applies the
	 * stanza fallback.
	 */
	public String getProperty(String name) {
		return getStanzaProperty(name, true);
	}
	/**
	 * Reads only the plain key after a refresh, ignoring the current stanza.
	 */
	public String getPropertyNoStanza(String name, String defaultValue) {
		try {
			refresh();
		}
		catch (Throwable t) {
		}
		String val = super.getProperty(name);
		if (val == null) val = defaultValue;
		return val;
	}
	/**
	 * Refreshes, then throws when any other stanza's key with this prefix already holds the same
	 * value. The current stanza's key and the plain key are skipped. value must be non-null.
	 */
	public void checkUniqueProperty(String name, String value) throws VWException {
		refresh();
		String myKey = formStanzaPropertyName(name);
		String[] keys = getStanzaKeysForAPrefix(name);
		int nKeys = keys == null ? 0 : keys.length;
		for (int i = 0; i < nKeys; i++) {
			// The prefix match also returns the plain key and this stanza's own key, so both are
			// excluded before the values are compared.
			if (!myKey.equals(keys[i]) && !keys[i].equals(name)) {
				String v = super.getProperty(keys[i]);
				if (value.equals(v)) {
					VWException vwe = new VWException(
							"ws.listener.notUniqueProperty"
							,"The given value {0} is not unique for {1} of {2}.  Please choose a unique value for this property."
							,new Object[] {value, name, STANZA}
							);
					throw vwe;
				}
			}
		}
	}
	/**
	 * Returns null for a null or empty array. Otherwise the result has one slot per name, in the
	 * same order, and a slot is null where no value exists.
	 */
	public String[] getProperties(String[] names) {
		int nProps = names == null ? 0 : names.length;
		if (nProps == 0) return null;
		try {
			refresh();
		}
		catch (Exception e) {
		}
		String[] res = new String[nProps];
		for (int i = 0; i < nProps; i++) {
			// The refresh above already ran once, so each name is read with refreshIt false
			// instead of rechecking the file per name.
			res[i] = getStanzaProperty(names[i], false);
		}
		return res;
	}
	/**
	 * Arrays of different length are ignored without error. A null or blank value deletes
	 * "name.STANZA". Any other value is trimmed and written to "name.STANZA". It is also written
	 * to the plain "name" when no plain value exists yet, or when the current stanza is the
	 * default. All changes go out in a single save, and a failed save throws.
	 */
	public synchronized void setProperties(String[] names, String[] values, boolean needRefresh) throws VWException {
		if (names == null || values == null || names.length != values.length) return;
		Properties modifiedProperties = new Properties();
		Vector removedProps = new Vector();
		int nItems = names.length;
		for (int i = 0; i < nItems; i++) {
			String name = names[i];
			String value = values[i];
			String newName = formStanzaPropertyName(name);
			if (value == null || value.trim().length() == 0) {
				removedProps.add(newName);
				continue;
			}
			value = value.trim();
			if (super.getProperty(name) == null && STANZA != null) {
				modifiedProperties.setProperty(name, value);
			}
			String defStanza = getDefaultStanza();
			if (STANZA != null && defStanza != null && STANZA.equals(defStanza)) {
				modifiedProperties.setProperty(name, value);
			}
			modifiedProperties.setProperty(newName, value);
		}
		save(modifiedProperties, removedProps);
	}
	/**
	 * Writes through to disk. A null or blank value deletes "name.STANZA" and returns null.
	 * Otherwise the trimmed value is stored under the stanza key, and also under the plain key
	 * when no plain value exists, when no default stanza is set, or when the current stanza is the
	 * default. Returns the previous in-memory stanza value. Every exception is swallowed and null
	 * is returned.
	 */
	public synchronized Object setProperty(String name, String value) {
		String newName = formStanzaPropertyName(name);
		try {
			if (value == null || value.trim().length() == 0) {
				Vector removedProps = new Vector();
				removedProps.add(newName);
				save(null, removedProps);
				return null;
			}
			value = value.trim();
			Properties modifiedProperties = new Properties();
			if (super.getProperty(name) == null && STANZA != null) {
				modifiedProperties.setProperty(name, value);
			}
			String defStanza = getDefaultStanza();
			// Unlike setProperties, this also writes the plain key when the file has no cm.router
			// at all.
			if (defStanza == null || (STANZA != null && defStanza != null && STANZA.equals(defStanza))) {
				modifiedProperties.setProperty(name, value);
			}
			// The in-memory table is updated before the save. save then replaces it with the
			// merged file contents.
			Object obj = super.setProperty(newName, value);
			modifiedProperties.setProperty(newName, value);
			save(modifiedProperties, null);
			return obj;
		}
		catch (Exception e) {
		}
		return null;
	}
	/**
	 * Precedence: a JVM system property of the same name beats the stored stanza or plain value,
	 * and that beats defaultVal. The name and the chosen value are appended to the two parallel
	 * lists.
	 */
	private void setOption(String propName, String defaultVal, Vector vNames, Vector vValues) {
		String val = getStanzaProperty(propName, false);
		// Reads with refreshIt false because this runs inside refresh, after the file has just
		// been loaded.
		val = System.getProperty(propName, val == null ? defaultVal : val);
		vNames.add(propName);
		vValues.add(val);
	}
	//This method gets called in adjustProperties after refresh
	private void setOptions() {
		// The options are written only while last.updated or the client listener port key is
		// missing. Once any save has stamped last.updated and the port exists, every later refresh
		// returns here without writing.
		try {
			if (super.getProperty("last.updated") != null && 
					super.getProperty("filenet.wsrm.client.listener.port") != null) return;
			Vector vNames = new Vector();
			Vector vValues = new Vector();
			setOption("filenet.ws.listener.tracing", "false", vNames, vValues);
			setOption("filenet.ws.listener.tracefilesize", "5000000", vNames, vValues);
			setOption("filenet.ws.request.tracing", "false", vNames, vValues);
			setOption("filenet.ws.request.tracefilesize", "5000000", vNames, vValues);
			setOption("filenet.ws.request.cache.timeout", "4", vNames, vValues);
			setOption("filenet.ws.listener.cache.timeout", "4", vNames, vValues);
			setOption("filenet.wsrm.client.listener.host", "localhost", vNames, vValues);
			setOption("filenet.wsrm.client.listener.port", Constants.LISTENER_PROPERTY_WSRM_CLIENT_LISTENER_PORT_DEFAULT_STR, vNames, vValues);
			setOption("filenet.wsrm.inactivity.timeout", "600000", vNames, vValues);
			setOption("filenet.wsrm.base.retransmission.interval", "3000", vNames, vValues);
			setOption("filenet.wsrm.acknowledgement.interval", "200", vNames, vValues);
			setOption("filenet.ws.request.tracefile", WSLoggerFileName, vNames, vValues);
			setOption("filenet.ws.listener.tracefile", WSLoggerFileName, vNames, vValues);
			setOption("att.handler", "filenet.vw.idm.trident.WSSession", vNames, vValues);
			// Writes every collected option in one save for the current stanza. Because each value
			// has already been resolved, existing stored values are written back unchanged unless
			// a system property overrides them.
			setProperties(
					(String[]) vNames.toArray(new String[0])
					, (String[]) vValues.toArray(new String[0])
					, false);
		}
		catch (Throwable t) {
		}
	}
	/**
	 * Called by refresh after each reload, and by checkDefaultCPName after it promotes a stanza.
	 */
	private void adjustProperties() throws VWException {
		String m_method = "adjustProperties";
		setOptions();
	}
	/**
	 * Rereads the file and decodes cm.keystore.uid for the current stanza. A null result from
	 * getDString throws an invalid-password error.
	 */
	private void adjustKeystoreCreds() throws VWException {
		String m_method = "adjustKeystoreCreds";
		refresh();
		m_keystorePw = getStanzaProperty("cm.keystore.uid", false);
		if (m_keystorePw != null) {
			try {
				VWCMConvertTwo converter = new VWCMConvertTwo(KEY_MASK);
				VWAuthItem item = converter.getDString(m_keystorePw);
				if (item == null) {
					VWException vwe = new VWException(
							"vw.integrator.base.VWCMInvalidKeystorePassword"
							, "Keystore password is invalid."
							);
					logger.throwing(m_className, m_method, vwe);
					throw vwe;
				}
				m_keystorePw = item.getPassword();
				// A decoded password made of two double-quote characters stands for an empty
				// password and is turned into "".
				if (m_keystorePw != null && m_keystorePw.compareTo("\"\"") == 0) m_keystorePw = "";
			}
			catch (VWException vwex) {
				throw vwex;
			}
			catch (Exception e) {
				logger.throwing(m_className, m_method, e);
				throw new VWException(e);
			}
		}
	}
	/**
	 * Same steps as adjustKeystoreCreds, applied to cm.truststore.uid and m_truststorePw.
	 */
	private void adjustTrustStoreCreds() throws VWException {
		String m_method = "adjustTrustStoreCreds";
		refresh();
		m_truststorePw = getStanzaProperty("cm.truststore.uid", false);
		if (m_truststorePw != null) {
			try {
				VWCMConvertTwo converter = new VWCMConvertTwo(KEY_MASK);
				VWAuthItem item = converter.getDString(m_truststorePw);
				if (item == null) {
					VWException vwe = new VWException(
							"vw.integrator.base.VWCMTruststorePassword"
							, "Truststore password is invalid."
							);
					logger.throwing(m_className, m_method, vwe);
					throw vwe;
				}
				m_truststorePw = item.getPassword();
				if (m_truststorePw != null && m_truststorePw.compareTo("\"\"") == 0) m_truststorePw = "";
			}
			catch (VWException vwex) {
				throw vwex;
			}
			catch (Exception e) {
				logger.throwing(m_className, m_method, e);
				throw new VWException(e);
			}
		}
	}
	/**
	 * Same as getRealPath, except that a "self" result is replaced by defaultFileName.
	 */
	public static String getRealPathWithDefault(InputStream  inStream, boolean checkExistence, String defaultFileName) throws VWException {
		String s = getRealPath(inStream, checkExistence);
		if (s != null && s.equals("self")) {
			s = defaultFileName;
		}
		return s;
	}
	/**
	 * Loads the bootstrap stream and resolves its router.path. "self" in any letter case returns
	 * "self". An existing directory returns that directory plus the separator plus
	 * P8BPMWSBroker.properties. Anything else throws. A null stream returns null, and the stream
	 * is not closed here.
	 */
	public static String getRealPath(InputStream  inStream, boolean checkExistence) throws VWException {
		String m_method = "getRealPath";
		if (inStream == null) return null;
		Properties routerProps = new Properties();
		// Load attempts repeat while retryIt.again() allows, under the LOCK_TIMEOUT limit. stop()
		// after a successful load ends the loop.
		RetryManager retryIt = new RetryManager(LOCK_TIMEOUT);
		do {
			try {
				routerProps.load(inStream);
				retryIt.stop();
			}
			catch (Throwable t) {
				if (t instanceof IOException && t.getMessage().indexOf("lock") != -1) ;
				retryIt.setCauseObj(t);
			}
		} while (retryIt.again());

		// A failed status rethrows the last recorded cause as a VWException. Without a recorded
		// cause, it throws a read-timeout error carrying the retry manager's text.
		if (!retryIt.getStatus()) {
			Object cause = retryIt.getCauseObj();
			if (cause instanceof Throwable) throw new VWException((Throwable) cause);
			throw new VWException(
					"filenet.ws.listener.utils.WSListenerProperties.readTimeout"
					, "Read timeout for P8BPMWSBroker.properties file.  Error={0}"
					, retryIt.toString()
					);
		}
		String routerPath = routerProps.getProperty("router.path");
		if (routerPath == null) {
			if (ioLogger.isFinest()) ioLogger.finest(m_className, m_method, "Missing Router Path!: " + getPPProperties(routerProps));
			throw new VWException(
					"filenet.ws.listener.utils.WSListenerProperties.noRouterPath"
					, "Missing {0} property"
					, "router.path"
					);
		}
		if (routerPath.trim().equalsIgnoreCase("self")) return routerPath.trim().toLowerCase();
		File f = new File(routerPath);
		if (f.exists() && f.isDirectory()) {
			// checkExistence only controls whether a missing file throws. Either way, the path is
			// built the same way.
			String routerFullPath = routerPath + File.separator + "P8BPMWSBroker.properties";
			if (checkExistence) {
				f = new File(routerFullPath);
				if (!f.exists()) {
					throw new VWException(
							"filenet.ws.listener.utils.WSListenerProperties.FileNotFound"
							, "{0} is not found."
							, routerFullPath
							);
				}
			}
			if (logger.isFinest()) logger.finest(m_className, m_method, routerFullPath);
			return routerFullPath;
		}
		else {
			throw new VWException(
					"filenet.ws.listener.utils.WSListenerProperties.InvalidDirectory"
					,"{0} is not a valid directory."
					,routerPath
					);
		}				
	}
	/**
	 * Finds the bootstrap P8BPMWSBroker.properties, opens it and resolves the real file path from
	 * it. A directory named by a system property is added to the search path. When no search path
	 * exists at all, the system class loader's resources are searched instead.
	 */
	private static String getPath(PathUtils searchPath, boolean checkExistence) throws VWException {
		InputStream inStream = null;
		String m_method = "getPath";
		try {
			String dir = JVMSystemConstants.GetPrivilegedSystemProperty("filenet.ws.listener.properties.location");
			if (dir != null) {
				if (searchPath == null) searchPath = new PathUtils();
				searchPath.addPath(dir);
			}
			try {
				if (searchPath == null) {
					// Errors while opening are only printed. The null check that follows turns
					// them into a not-found VWException.
					inStream = ClassLoader.getSystemResourceAsStream("P8BPMWSBroker.properties");
				}
				else {
					inStream = searchPath.getResourceAsStreamFromDirectory(
							"P8BPMWSBroker.properties");
				}
			}
			catch (Throwable t) {
				t.printStackTrace();
			}
			if (inStream == null) throw new VWException(
					"filenet.ws.listener.utils.WSListenerProperties.FileNotFoundInSearchPath"
					, "{0} is not found in search path."
					, "P8BPMWSBroker.properties"
					);
			// The finally block closes the bootstrap stream whether or not getRealPath succeeds.
			// Close errors are ignored.
			try {
				return getRealPath(inStream, checkExistence);
			}
			finally {
				try {
					inStream.close();
					InputStream inStream1 = null;
				} catch ( Exception e ){}
			}
		}
		catch (VWException vwe) {
			// A VWException is logged and rethrown unchanged. Any other exception is logged and
			// wrapped.
			logger.throwing(m_className, m_method, vwe);
			throw vwe;
		}
		catch (Exception e) {
			logger.throwing(m_className, m_method, e);
			throw new VWException(e);
		}
	}
	/**
	 * True only when router.path names an existing directory. loc tags the finest-level trace to
	 * show which stage ran the check. The properties are never changed here.
	 */
	private static boolean validateRouterPath(Properties p, String loc) {
		String m_method = "validateRouterPath";
		String routerPath = p.getProperty("router.path");
		if (routerPath == null || !new File(routerPath).exists() || !new File(routerPath).isDirectory()) {
			Exception t = new Exception(loc + ":>> INVALID ROUTER.PATH either missing or invalid:" + routerPath);
			if (ioLogger.isFinest()) {
				ioLogger.throwing(m_className, m_method, t);
			}
			return false;
		}
		else if (ioLogger.isFinest()) ioLogger.finest(m_className, "validateRouterPath",loc + ": IS OK..");
		return true;
	}
	/**
	 * Returns without touching the file when both arguments are null or empty. Otherwise the
	 * on-disk copy is read under the lock, so changes written by other processes since the last
	 * refresh are kept. Any failure is logged and wrapped in VWException.
	 */
	private void save(Properties modifiedProperties, Vector removedProps) throws  VWException {
		RandomAccessFile outStream = null;
		String m_method = "save";
		if ((modifiedProperties == null || modifiedProperties.size() == 0) &&
				(removedProps == null || removedProps.size() == 0)) return;
		Properties pFinalVersion = new Properties();
		FileChannel channel = null;
		FileLock lock = null;
		byte[] bytes = null;
		byte[] outBuf = null;
		ByteBuffer byteBuffer = null;
		try {
			// "rws" mode writes content and metadata synchronously on each update, and creates the
			// file if it is missing.
			outStream = new RandomAccessFile(m_fullPath, "rws");
			channel = outStream.getChannel();
			lock = lockFile(channel);

			// The whole current file is read under the lock into one buffer, so the merge starts
			// from the latest contents on disk.
			long lastFileSize = channel.size();
			byteBuffer = ByteBuffer.allocate((int) lastFileSize);
			channel.read(byteBuffer);
			bytes = byteBuffer.array();
			ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
			pFinalVersion.load(byteIn);
			validateRouterPath(pFinalVersion, "PRESAVE");
			// Additions are applied before removals, so a key that appears in both lists ends up
			// deleted.
			if (modifiedProperties != null) pFinalVersion.putAll(modifiedProperties);
			if (removedProps != null) {
				Iterator iter = removedProps.iterator();
				while (iter.hasNext()) {
					pFinalVersion.remove(iter.next());
				}
			}
			// last.updated records the time, the calling thread and stack, and who built this
			// object. setOptions relies on its presence to stop writing defaults.
			String updateInfo = dateFormat.format(new Date()) + " at " + getCaller() + ", object created by " + m_instantiator;
			pFinalVersion.setProperty("last.updated", updateInfo);
			validateRouterPath(pFinalVersion, "DURINGSAVE");
			String savedFormat = getPPProperties(pFinalVersion);

			// The file is rewritten from offset 0. truncate then cuts at the end of the new data,
			// so no tail of a longer old version remains.
			channel.position(0L);
			outBuf = savedFormat.getBytes("UTF-8");
			channel.write(ByteBuffer.wrap(outBuf));
			lastFileSize = channel.position();
			int idealSize = outBuf.length;
			if (lastFileSize != idealSize) {
				if (ioLogger.isFinest()) {
					ioLogger.severe(m_className, "save", "ERROR--fileSize=" + lastFileSize + ", should be " + idealSize);
				}
			}
			channel.truncate(lastFileSize);
			channel.close();
			channel = null;
			outStream.close();
			outStream = null;
			unlockFile(lock);
			lock = null;
			// Recording the new modification time stops the next refresh from rereading this
			// object's own write.
			lastModified = m_File.lastModified();
			// The in-memory table is replaced with the merged version, so other processes' changes
			// read under the lock also become visible here.
			clear();
			putAll(pFinalVersion);
			validateRouterPath(this, "POSTSAVE");
		}
		catch (Throwable e) {
			logger.throwing(m_className, m_method, e);
			throw new VWException(e);
		}
		finally {
			if (channel != null) {
				try {
					channel.close();
				}
				catch (Exception ex) {
				}
			}
			if (outStream != null) {
				try {
					outStream.close();
				}
				catch (Exception ex) {
				}
			}
			if (lock != null) {
				try {
					unlockFile(lock);
				}
				catch (Exception ex) {
				}
			}
			bytes = null;
			outBuf = null;
			if (byteBuffer != null) {
				byteBuffer.clear();
				byteBuffer = null;
			}
		}
	}
	/**
	 * channel.lock blocks until no other process holds the lock. OverlappingFileLockException
	 * means this JVM already holds an overlapping lock through another channel, so it retries
	 * every 20 ms. After 300000 ms, five minutes, it throws. The marker file is created once the
	 * lock is held.
	 */
	private FileLock lockFile(FileChannel channel) throws IOException, VWException, InterruptedException {
		String m_method = "lockFile";
		long startTime = System.currentTimeMillis();
		long curTime = 0L;
		FileLock lock = null;
		while (lock == null) {
			try {
				lock = channel.lock();
				createLockFile();
			} catch (OverlappingFileLockException ex) {
				if (((curTime = System.currentTimeMillis()) - startTime) > 300000L) {
					VWException t = new VWException(
							"ws.listener.propertyFileLockedTooLong"
							, "The file {0} has been locked for a long time.  Saving not complete."
							, m_fullPath
							);
					ioLogger.throwing(m_className, m_method, t);
					throw t;
				}
				Thread.sleep(20);
			}
		}
		curTime = System.currentTimeMillis();
		long elapsed = curTime - startTime;
		if (ioLogger.isFinest() && elapsed > 1000L) ioLogger.finest(m_className, m_method, "Waited "+elapsed+"ms");
		return lock;
	}
	/**
	 * Creates the ".PE.LOCK" marker beside the properties file and schedules it for deletion at
	 * JVM exit. Any failure is ignored.
	 */
	private void createLockFile() {
		try {
			m_lockFile.createNewFile();
			m_lockFile.deleteOnExit();
		}
		catch (Exception e) {
		}
	}
	/**
	 * Releases the channel lock and deletes the marker file. Errors are traced only at finest
	 * level and never thrown.
	 */
	private void unlockFile(FileLock fl) {
		try {
			if (fl != null) {
				fl.release();
			}
			if (m_lockFile.exists()) m_lockFile.delete();
		}
		catch (Exception e) {
			if (ioLogger.isFinest()) 	ioLogger.throwing(m_className, "unlockFile", e);
		}
	}
	/**
	 * Replaces the in-memory table only when readFromFile returns a new copy. adjustProperties may
	 * then write missing defaults back to the file.
	 */
	public synchronized void refresh() throws VWException {
		Properties p = readFromFile();
		// An empty result is still applied, but it is traced first because it means the file read
		// gave no entries.
		if (p != null && p.size() == 0) {
			if (ioLogger.isFinest()) ioLogger.throwing(m_className, "refresh", new Exception("FAILED to READ!"));
		}
		// null means the file has not changed since the last read or write by this object, so the
		// current table stays.
		if (p == null) return;
		clear();
		putAll(p);
		adjustProperties();
	}
	/**
	 * Uses the stanza named by cm.router.
	 */
	public synchronized VWSession getVWSession() throws VWException {
		return (getVWSession(null));
	}
	/**
	 * Returns cpName when it is one of the listed stanzas. Otherwise, when any stanza exists, the
	 * first non-empty one is copied onto the plain keys, made the default and returned. Returns
	 * null when the file has no cm.router keys at all.
	 */
	protected String checkDefaultCPName(String cpName) throws VWException {
		String[] stanzas = getStanzas();
		int nStanzas = stanzas == null ? 0 : stanzas.length;
		boolean defaultCPOK = false;
		if (nStanzas > 0) {
			if (cpName != null && cpName.length() > 0) {
				for (int i = 0; i < nStanzas && !defaultCPOK; i++) {
					if (cpName.equals(stanzas[i])) {
						defaultCPOK = true;
					}
				}
			}
			if (!defaultCPOK) {
				cpName = getNonEmptyStanza(stanzas);
				duplicateStanza(cpName, null);
				adjustProperties();
				return cpName;
			}
		}
		if (defaultCPOK) return cpName;
		return null;
	}
	/**
	 * Refreshes, falls back to cm.router when cpName is null or empty, and requires a non-empty
	 * user name and password. Each missing item throws its own error.
	 */
	public synchronized VWSession getVWSession(String cpName) throws VWException {
		String m_method = "getVWSession";
		refresh();
		if (cpName == null || cpName.length() == 0) {
			cpName = getStanzaProperty("cm.router", false);
		}
		if (cpName == null) {
			throw new VWException(
					"filenet.ws.listener.utils.WSListenerProperties.MissingCPForWS"
					, "There is no connection point configured for P8BPMWSBroker servlet" +
					" to use.  Please use the Process Task Manager to configure a connection point."
					);
		}
		// getUserName and getPassword each refresh and decode again. Both read the same stanza
		// keys, so the pair stays consistent unless the file changes in between.
		String userName = getUserName();
		String password = getPassword();
		if (userName == null || userName.length() == 0 ||
				password == null || password.length() == 0) {
			throw new VWException(
					"filenet.ws.listener.utils.WSListenerProperties.MissingCreds"
					, "There is no credentials configured for P8BPMWSBroker servlet" +
					" to use.  Please use the Process Task Manager to configure a connection point."
					);
		}
		if (logger.isFinest()) logger.finest(m_className, "getVWSession", userName+","+cpName+", from "+m_fullPath);
		// The session is obtained through VWSessionManager. The bootstrap URI comes from the
		// stanza-aware getProperty.
		return (VWSessionManager.getVWSession(
				userName
				, password
				, cpName
				, getProperty("filenet.pe.bootstrap.ceuri")));
	}
	/**
	 * The stored name is returned, or the name decoded from cm.uid when cm.name is "-1".
	 */
	public String getUserName() throws VWException{
		adjustCreds();
		return m_name;
	}
	/**
	 * Reads cm.uid and cm.name for the current stanza. The marker value "-1" in cm.name means
	 * cm.uid holds an encoded token carrying both name and password. Any other name is returned
	 * with the password exactly as stored.
	 */
	private void adjustCreds() throws VWException{
		String m_method = "adjustCreds";
		refresh();
		m_pw = getStanzaProperty("cm.uid", false);
		m_name = getStanzaProperty("cm.name", false);
		// A null cm.uid or a name other than "-1" skips decoding entirely.
		if (m_pw != null && m_name != null && m_name.equals("-1")) {
			try {
				VWCMConvertTwo converter = new VWCMConvertTwo(KEY_MASK);
				VWAuthItem item = converter.getDString(m_pw);
				if (item == null) {
					errMsg("Unable to decode credentials, name=" + m_name);
					VWException vwe = new VWException(
							"vw.integrator.base.VWCMInvalidUserNamePassword"
							, "User name or password is invalid."
							);
					logger.throwing(m_className, m_method, vwe);
					throw vwe;
				}
				m_name = item.getName();
				m_pw = item.getPassword();
				if (m_pw != null && m_pw.compareTo("\"\"") == 0) m_pw = "";
			}
			catch (VWException vwex) {
				throw vwex;
			}
			catch (Exception e) {
				logger.throwing(m_className, m_method, e);
				throw new VWException(e);
			}
		}
	}
	/**
	 * Triggers the same refresh and decoding as getUserName.
	 */
	public String getPassword() throws VWException {
		adjustCreds();
		return m_pw;
	}

	/**
	 * Looks for the file through the given search path with no preset stanza. The stanza then
	 * comes from cm.router.
	 */
	public static WSListenerProperties instance(PathUtils searchPath) throws Exception {
		return instance(searchPath, null);
	}
	/**
	 * The bootstrap lookup runs with checkExistence true, so a router.path whose directory lacks
	 * the properties file fails here.
	 */
	public static WSListenerProperties instance(PathUtils searchPath, String cpName) throws  VWException {
		String routerFullPath = getPath(searchPath, true);
		return instanceFromFileName(routerFullPath, cpName);
	}
	/**
	 * Skips the bootstrap lookup. fullPath must name the properties file itself.
	 */
	public static WSListenerProperties instanceFromFileName(String fullPath, String cpName) throws VWException {
		return new WSListenerProperties(fullPath, cpName);
	}
	public String getFullPath() {
		return m_fullPath;
	}
	/**
	 * Plain prefix match on the in-memory keys with no refresh, so "cm.router" matches the plain
	 * key and every "cm.router.x". Returns an empty array when nothing matches.
	 */
	private String[] getStanzaKeysForAPrefix(String prefix) {
		Enumeration e = keys();
		Vector v = new Vector();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			if (!key.startsWith(prefix)) continue;
			v.add(key);
		}
		return (String[]) v.toArray(new String[0]);
	}
	/**
	 * Returns the full matching keys with their stanza suffix, such as "listener.base.url.cp1",
	 * not bare stanza names. Reads memory without refreshing.
	 */
	public String[] getStanzasForListenerBaseURL(String baseURL) {
		String[] keys = getStanzaKeysForAPrefix("listener.base.url");
		int nKeys = keys == null ? 0 : keys.length;
		Vector v = new Vector();
		for (int i = 0; i < nKeys; i++) {
			String value = super.getProperty(keys[i]);
			if (value != null && value.equals(baseURL)) {
				v.add(keys[i]);
			}
		}
		return (String[]) v.toArray(new String[0]);
	}
	public String getRealBaseURL() {
		String[] names = new String[] {"listener.base.url", "listener.local.host"};
		String[] values = getProperties(names);
		String baseURL = values[0];
		String listenerLocalHost = values[1];
		if (listenerLocalHost == null) return baseURL;
		String m_method = "getRealBaseURL:"+baseURL+":"+listenerLocalHost;
		try {
			URL url = new URL(baseURL);
			StringBuffer buf = new StringBuffer();
			// Protocol, path and query are kept; any fragment of the base URL is not copied.
			buf.append(url.getProtocol()).append("://").append(listenerLocalHost).append(url.getPath());
			String query = url.getQuery();
			if (query != null) buf.append("?").append(query);
			String newBaseURL = buf.toString();
			try {
				url = new URL(newBaseURL);
				return newBaseURL;
			}
			catch (MalformedURLException e) {
				logger.severe(m_className, m_method, newBaseURL+" is not valid!");
				return baseURL;
			}
		}
		catch (Throwable t) {
			return baseURL;
		}
	}
	public String toString() {
		return "WSListenerProperties:" + m_fullPath + super.toString();
	}
	/**
	 * Stanza names are the suffixes of keys that start with "cm.router". Example: "cm.router.cp1"
	 * gives "cp1", and plain "cm.router" gives "", which callers treat as the default. Order
	 * follows the table's enumeration.
	 */
	private String[] getStanzas() {
		String[] keys = getStanzaKeysForAPrefix("cm.router");
		int nKeys = keys == null ? 0 : keys.length;
		for (int i = 0; i < nKeys; i++) {
			keys[i] = keys[i].substring("cm.router".length());
			if (keys[i].length() > 0 && keys[i].charAt(0) == '.') keys[i] = keys[i].substring(1);
		}
		return keys;
	}
	/**
	 * Refreshes, then keeps every key that does not end with a non-empty stanza name. The result
	 * holds the plain keys, plus any key whose suffix names no stanza.
	 */
	private Properties getNonStanzaProperties() {
		try {
			refresh();
		}
		catch (Throwable t) {
		}
		String[] stanzas = getStanzas();
		int nStanzas = stanzas == null ? 0 : stanzas.length;
		Properties props = new Properties();
		Enumeration e = keys();
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			boolean addIt = true;
			for (int i = 0; i < nStanzas && addIt; i++) {
				if (stanzas[i] != null && stanzas[i].trim().length() != 0 &&
					key.endsWith(stanzas[i])) addIt = false;
			}
			if (addIt) props.put(key, super.get(key));
		}
		return props;
	}
	/**
	 * Writes the entries sorted by key, one "key=value" per line, so saved files are stable and
	 * easy to compare. Only ':', '=' and '\' in values are backslash-escaped, and characters above
	 * '~' in values as Unicode escapes. Keys and other characters are written as they are.
	 */
	private static void ppProperties(Properties p, StringBuffer b) {
		if (b == null || p == null) return;
		//Sort THEM!!!!
		TreeMap t = new TreeMap(p);
		for(Iterator i = t.keySet().iterator(); i.hasNext();) {
			String key = (String) i.next();
			//For each key, add it and the value to the buffer
			b.append(key).append("=");
			String value = p.getProperty(key);
			for(int j = 0; j < value.length(); j++)	{
				char c = value.charAt(j);
				// The missing break is intended, since each of the three special characters only
				// needs the backslash prefix. Example: "a:b" is written as "a\:b".
				switch(c)	{
					case (':'):
					case ('='):
					case ('\\'):
						b.append('\\');
				}
				if (c > 0x7e) {
					String hex = Integer.toHexString(c);
					b.append("\\u");
					for (int k = hex.length(); k < 4; k++) b.append('0');
					b.append(hex);
				}
				else b.append(c);
			}
			b.append("\n");
		}
	}
	/**
	 * Returns the sorted text that save writes and that the traces print.
	 */
	private static String getPPProperties(Properties p) {
		StringBuffer b = new StringBuffer();
		ppProperties(p, b);
		return b.toString();
	}
	/**
	 * A null or blank stanza returns the plain keys. Otherwise it refreshes and returns every key
	 * that ends with ".stanza".
	 */
	private Properties getStanzaProperties(String stanza) {
		if (stanza == null || stanza.trim().length() == 0) return getNonStanzaProperties();
		try {
			refresh();
		}
		catch (Throwable t) {
		}
		Properties props = new Properties();
		Enumeration e = keys();
		stanza = "." + stanza;
		while (e.hasMoreElements()) {
			String key = (String) e.nextElement();
			if (key.endsWith(stanza)) props.put(key, super.get(key));
		}
		return props;
	}
	/**
	 * Returns "32767" in place of a missing value or "0". Any other stored value is returned as it
	 * is.
	 */
	public String getDynamicClientListenerPort() {
		String m_method = "getDynamicClientListenerPort";
		String portStr = getProperty("filenet.wsrm.client.listener.port");
		if (portStr == null || "0".equals(portStr)) portStr = "32767";
		return portStr;
	}
	/**
	 * MessageFormat placeholders: {0} is the stanza name, and {1} to {3} are the inactivity
	 * timeout, base retransmission interval and acknowledgement interval, in that order.
	 */
	private static String WSRM_WSRMPOLICY_XML_CONTENTS_TEMPLATE =
			"<"+"!-- WSRMPolicy.xml for {0} --"+">\n"+
			"<wsdl:definitions\n"+
			"targetNamespace=\"urn:sandesha.policy\"\n"+
			"xmlns:tns=\"example.com\"\n"+
			"xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\"\n"+
			"xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2004/09/policy\"\n"+
			"xmlns:wsrm=\"http://schemas.xmlsoap.org/ws/2005/02/rm/policy\"\n"+
			"xmlns:wsu=\"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd\">\n"+
			"    <wsp:UsingPolicy wsdl:required=\"true\"/>\n"+
			"    <wsp:Policy wsu:Id=\"MyPolicy\">\n"+
			"        <wsrm:RMAssertion>\n"+
			"            <wsrm:InactivityTimeout Milliseconds=\"{1}\"/>\n"+
			"            <wsrm:BaseRetransmissionInterval Milliseconds=\"{2}\"/>\n"+
			"            <wsrm:ExponentialBackoff/>\n"+
			"            <wsrm:AcknowledgementInterval Milliseconds=\"{3}\"/>\n"+
			"        </wsrm:RMAssertion>\n"+
			"        <!-- omitted assertions -->\n"+
			"    </wsp:Policy>\n"+
			"    <!-- omitted elements -->\n"+
			"    <wsdl:binding name=\"MyBinding\" type=\"tns:MyPortType\">\n"+
			"        <wsp:PolicyReference URI=\"#MyPolicy\"/>\n"+
			"        <!-- omitted elements -->\n"+
			"    </wsdl:binding>\n"+
			"</wsdl:definitions>   \n";
	/**
	 * {0} is the stanza name, and {1} is the port from getDynamicClientListenerPort.
	 */
	private static String WSRM_SANDESHA_PROPERTIES_CONTENTS_TEMPLATE =
			"# Sandesha.properties for {0}.\n"+
			"# This is the port in which client side listener listens.\n"+
			"CLIENT_LISTENER_PORT = {1}\n"+
			"\n"+
			"# This is the SimpleAxisServerImpl running port. Only for testing purposes.\n"+
			"SIMPLE_AXIS_SERVER_PORT = 8080\n"+
			"\n"+
			"# Any number of handlers can be included as shown below for the response path of the Sender.\n"+
			"responseHandler1 = filenet.ws.listener.axis.rm.AddressingHandler\n"+
			"responseHandler2 = org.apache.sandesha.ws.rm.handlers.RMServerRequestHandler\n"+
			"\n"+
			"# If there are additional handlers that needs to be included in the Senders request path\n"+
			"# then use the following configuration.\n"+
			"# requestHandler1 = package.name.DummyHandler\n"+
			"\n"+
			"# These are the handlers for the Listener's request path. Listener's request path is used to\n"+
			"# retrieve asynchronous responses and other RM protocol messages and hence the handlers we put here\n"+
			"# should be the RESPONSE handlers with respect to normal invocation.\n"+
			"listenerRequestHandler1 = filenet.ws.listener.axis.rm.AddressingHandler\n"+
			"listenerRequestHandler2 = org.apache.sandesha.ws.rm.handlers.RMServerRequestHandler\n"+
			"\n"+
			"# Define the strategy for executing web service invokes.\n"+
			"# This impl uses the apache axis thread pool and configures\n"+
			"# it to the given size.\n"+
			"invokeStrategy=org.apache.sandesha.server.ThreadPoolInvokeStrategy:threadPoolSize=10\n"+
			"\n"+
			"# Define the invoke handler that will execute the web service invokes.\n"+
			"# This impl simply delegates to the handler specified by the \"invoker\" param.\n"+
			"# invokeHandler=org.apache.sandesha.server.DelegateInvokeHandler:invoker=org.apache.axis.providers.java.MsgProvider\n"+
			"invokeHandler=filenet.ws.listener.axis.rm.WSDelegateInvokeHandler:invoker=filenet.ws.listener.axis.rm.WSRMMsgProvider\n";
	/**
	 * Order matches both the arguments of WSRMSetProperties and the value indexes used by
	 * wsrmPolicyXMLFile.
	 */
	private static String[] WSRMPropertyNames = new String[] {"filenet.wsrm.client.listener.port",
		"filenet.wsrm.inactivity.timeout",
		"filenet.wsrm.base.retransmission.interval",
		"filenet.wsrm.acknowledgement.interval"};
	/**
	 * Renders the Sandesha properties text for the current stanza with the resolved client
	 * listener port.
	 */
	private String wsrmSandeshaPropertiesFile() throws VWException {
		String m_method = "WSRMSandeshaPropertiesFile";
		String stanza = getStanza();
		String port = getDynamicClientListenerPort();
		if (logger.isFinest()) logger.finest(m_className, "WSRMSandeshaPropertiesFile", stanza + "=" + port);
		return MessageFormat.format(WSRM_SANDESHA_PROPERTIES_CONTENTS_TEMPLATE, stanza, port);
	}
	private String wsrmPolicyXMLFile() throws VWException {
		String m_method = "WSRMPolicyXMLFile";
		String[] values = getProperties(WSRMPropertyNames);
		// values[0], the port, is skipped here because the policy template takes only the three
		// timing values.
		return MessageFormat.format(WSRM_WSRMPOLICY_XML_CONTENTS_TEMPLATE, getStanza(), values[1], values[2], values[3]);
	}
	/**
	 * Stores the four values for the current stanza in one save. A null or blank argument deletes
	 * that stanza key.
	 */
	public void WSRMSetProperties(
			String clientListenerPort
			, String inactivityTimeout
			, String baseRetransmissionInterval
			, String acknowledgementInterval
			) throws VWException {
		String[] values = new String[] {clientListenerPort, inactivityTimeout, baseRetransmissionInterval, acknowledgementInterval};
		setProperties(WSRMPropertyNames, values, true);
	}
	/**
	 * Hands the rendered policy and properties text to the static setResourceString methods of
	 * Sandesha's PolicyLoader and PropertyLoader through reflection. Each class is tried
	 * separately, and any failure, including a missing class, is only logged.
	 */
	public void WSRMSandeshaSettings() {
		String m_method = "WSRMSandeshaSettings";
		try {
			Class PolicyLoaderCls = Class.forName("org.apache.sandesha.util.PolicyLoader");
			try {
				Method m = PolicyLoaderCls.getMethod("setResourceString", new Class[] {String.class});
				String s = wsrmPolicyXMLFile();
				// A null target is passed because setResourceString is looked up and called as a
				// static method.
				m.invoke(null, new Object[] {s});
			}
			catch (Throwable t) {
				logger.throwing(m_className, "WSRMSandeshaSettings", t);
			}
		}
		catch (Throwable t) {
			logger.throwing(m_className, "WSRMSandeshaSettings", t);
		}
		try {
			Class PropertyLoaderCls = Class.forName("org.apache.sandesha.util.PropertyLoader");
			try {
				Method m = PropertyLoaderCls.getMethod("setResourceString", new Class[] {String.class});
				String s = wsrmSandeshaPropertiesFile();
				m.invoke(null, new Object[] {s});
			}
			catch (Throwable t) {
				logger.throwing(m_className, "WSRMSandeshaSettings", t);
			}
		}
		catch (Throwable t) {
			logger.throwing(m_className, "WSRMSandeshaSettings", t);
		}
	}

	/**
	 * Modification time of the file as last read or written by this object. The initial 0 forces
	 * the first read.
	 */
	private long lastModified = 0L;
	/**
	 * Set by main from the noverbose option, and read by msg.
	 */
	private static boolean verbose = false;
	/**
	 * Returns null when the file's modification time is not newer than lastModified. Otherwise it
	 * reads the whole file into memory and loads it, retrying under the LOCK_TIMEOUT limit. Any
	 * failure is logged and wrapped in VWException.
	 */
	private synchronized Properties readFromFile() throws VWException  {
		String m_method = "readFromFile";
		RandomAccessFile randomInstream = null;
		try {
			long newModifiedDate = m_File.lastModified();
			// A file that is missing reports modification time 0, so this check also returns null
			// for a file that no longer exists.
			if (newModifiedDate <= lastModified) {
				return null;
			}
			lastModified = newModifiedDate;
			randomInstream = new RandomAccessFile(m_File, "r");
			long lastFileSize = randomInstream.length();
			// The file size is cast to int, so the whole file is read into a single array.
			byte[] bytes = new byte[(int) lastFileSize];
			RetryManager retryIt = new RetryManager(LOCK_TIMEOUT);
			Properties props = new Properties();
			do {
				try {
					randomInstream.read(bytes);
					ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
					props.load(byteIn);
					// An invalid router.path in the loaded data is replaced by the parent
					// directory of the actual file before the result is returned.
					if (!validateRouterPath(props, "readFromFile")) {
						props.setProperty("router.path", m_routerPath);
						validateRouterPath(props, "readFromFileAGAIN");
					}
					return props;
				} catch (Throwable t) {
					if (t instanceof IOException && t.getMessage().indexOf("lock") != -1) ;
					retryIt.setCauseObj(t);
					// A failed attempt records its cause, and the loop ends once retryIt.again()
					// refuses another try.
					if (!retryIt.again()) break;
				}
			} while (true);
			Object cause = retryIt.getCauseObj();
			if (cause instanceof Throwable) throw new VWException((Throwable) cause);
			throw new VWException(
					"filenet.ws.listener.utils.WSListenerProperties.readTimeout"
					, "Read timeout for P8BPMWSBroker.properties" +
					" file.  Error={0}"
					, retryIt.toString()
					);
		} catch (Exception e) {
			logger.throwing(m_className, m_method, e);
			throw new VWException(e);
		}
		finally {
			try {
				if (randomInstream != null) {
					randomInstream.close();
					randomInstream = null;
				}
			} catch ( Exception e ){}
		}
	}
	/**
	 * Format of the timestamp that save writes into last.updated.
	 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
	/** Hide the password from the output **/
	private static String blankPw(String pw) {
		// Keeps the first character and masks the rest. Example: "secret" becomes "s*****". Null
		// and empty input are returned unchanged.
		if (pw == null) return null;
		if (pw.length() == 0) return pw;
		StringBuffer buf = new StringBuffer();
		char[] pwArr = pw.toCharArray();
		buf.append(pwArr[0]);
		for (int i = 1, pwArrLen = pwArr.length; i < pwArrLen; i++) {
			buf.append("*");
		}
		return buf.toString();
	}
	/**
	 * Prints one block per stanza, with the plain keys under "DEFAULT", then the user name and the
	 * masked password. A credential failure is printed in place of the value instead of being
	 * thrown.
	 */
	public String printMe() {
		StringBuffer buf = new StringBuffer();
		String[] stanzas = getStanzas();
		int nStanzas = stanzas == null ? 0 : stanzas.length;
		for (int i = 0; i < nStanzas; i++) {
			String name = stanzas[i] != null && stanzas[i].trim().length()!=0 ? stanzas[i]: "DEFAULT";
			buf.append("\n---------- ").append(name).append("------------\n");
			ppProperties(getStanzaProperties(stanzas[i]), buf);
		}
		try {
			buf.append("\nUsername=").append(getUserName());
		} catch (Exception e) {
			buf.append("\nUnable to get user name..").append(e);
		}
		try {
			buf.append("\nPassword=").append(blankPw(getPassword()));
		} catch (Exception e) {
			buf.append("\nUnable to get password..").append(e);
		}
		return buf.toString();
	}

	/**
	 * Always prints to standard error, prefixed with the thread name.
	 */
	private static void errMsg(String s) {
		System.err.println("Thread: " + Thread.currentThread().getName() + ":" + s);
	}
	/**
	 * Prints to standard output only when verbose is set.
	 */
	private static void msg(String s) {
		if (verbose) System.out.println("Thread: " + Thread.currentThread().getName() + ":" + s);
	}
	/**
	 * Prints the command-line options and exits with status 1.
	 */
	private static void printUsage() {
		System.out.println("options: " +
				"/noverbose /file <propertyFile to display>\r\n" +
				"\t/fixupDefault -- fixup the default stanza\r\n" +
				"\t/cp cpName\r\n" +
				"\t/test /nThreads # /nIterations #\r\n" +
				"\t/duplicate /sourceCP cp [/destCP cp]\r\n" +
				"\t/remove /cp cpName");
		System.exit(1);
	}
	/**
	 * One worker of the /test run. It builds its own instance, writes prop1 and prop2 under that
	 * instance's stanza, and reads prop1 back, so concurrent saves race on the same file.
	 */
	private static void testProps() {
		try {
			WSListenerProperties props = instance(null, null);
			msg(props.getFullPath());
			String[] names = {"prop1", "prop2"};
			String[] values = {"03/14/2009 " + Thread.currentThread().getName(), "1002"};
			msg("Setting " + names[0] + "=" + values[0]);
			props.setProperties(names, values, false);
			msg(names[0] + "=" + props.getProperty(names[0]));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Opens the file given by /file, or finds it through the bootstrap lookup, then prints it.
	 * Only the first matching action among fixupDefault, duplicate, remove and test runs. Finally
	 * it prints the file again and exits with status 0.
	 */
	public static void main(String[] args) {
		try {
			VWCommandLineArgs c = new VWCommandLineArgs(args);
			if (c.isPresent("h")) printUsage();
			verbose = !c.isPresent("noverbose");
			WSListenerProperties props = null;
			String theFile = c.getParameter("file");
			String cpName = c.getParameter("cp");
			if (theFile != null) props = instanceFromFileName(theFile, cpName);
			else props = instance(null, null);
			props.refresh();
			msg("INITIAL ---- ");
			msg(props.printMe());
			// Passes the current cm.router value to checkDefaultCPName, which keeps it if it names
			// a stanza and otherwise promotes the first non-empty stanza.
			if (c.isPresent("fixupDefault")) {
				String oldDefaultCP = props.getPropertyNoStanza("cm.router", null);
				String newDefaultCP = props.checkDefaultCPName(oldDefaultCP);
				msg("-- Fixup default, Old="+ oldDefaultCP + ", New=" + newDefaultCP);
			}
			else if (c.isPresent("duplicate")) {
				props.duplicateStanza(c.getParameter("sourceCP"), c.getParameter("destCP"));
			}
			else if (c.isPresent("remove")) {
				props.cleanupStanza(c.getParameter("cp"));
			}
			else if (c.isPresent("test")) {
				// Both counts default to 5 when the option is absent.
				int nThreads = c.getIntParameter("nThreads", 5);
				int nIteration = c.getIntParameter("nIterations", 5);
				for (int j = 0; j < nIteration; j++) {
					Thread[] workers = new Thread[nThreads];
					for (int i = 0; i < nThreads; i++) {
						Thread t =
							new Thread(new Runnable() {
								public void run() {
									testProps();
								}
							});
						workers[i] = t;
						t.setName("T" + i);
						t.start();
						// Workers start one second apart, so their saves overlap only partly.
						Thread.sleep(1000);
					}
					// Before joining each worker, the main instance is refreshed and printed,
					// showing the file as the workers change it.
					for (int i = 0; i < nThreads; i++) {
						props.refresh();
						msg("While waiting for threads " + i + "--" + props.printMe());
						workers[i].join();
					}
				}
			}
			props.refresh();
			msg("AT THE END. --- ");
			msg(props.printMe());
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
	}
	/**
	 * @param listenerURL a listener URL such as http://host:port/path
	 * @return the text between // and the next /, or null if there is none
	 */
	public static String getLocalListenerHost(String listenerURL) {
		int startIdx = listenerURL.indexOf("//");
		if (startIdx != -1) {
			startIdx += 2;
			int endIdx = listenerURL.indexOf("/", startIdx);
			if (endIdx != -1) return (listenerURL.substring(startIdx, endIdx));
		}
		return null;
	}
}
