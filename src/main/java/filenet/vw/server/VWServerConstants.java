/*
 * Holds the string keys for server settings as public constants: engine, content and rules host
 * and port, e-mail and SMTP, Java memory and version, display and locale options, and database
 * names. Being compile-time constants, their values are copied into any class that uses them at
 * compile time, so changing a value means recompiling those classes.
 */
package filenet.vw.server;

/**
 ** Provides common server constants.
 **
 **/
public final class VWServerConstants 
{
	public final static String AE_HOST = "VWAEHost";
	public final static String AE_PORT = "VWAEPort";
	/**
	 * The key text is VWCIHost, not built from the constant's name, so a search by key must use
	 * the value.
	 */
	public final static String CM_HOST = "VWCIHost";
	public final static String CM_PORT = "VWCIPort";
	public final static String EMAIL_FROM_ID = "EMailFromId";
	public final static String EMAIL_LOGON_ID = "EMailLogonId";
	public final static String EMAIL_LOGON_PASSWORD = "EMailLogonPassword";
	public final static String ENCODE_FROM_FIELD = "encodeFromField";
	public final static String SMTP_HOST = "SMTPHost";
	public final static String SMTP_PORT = "SMTPPort";
	public final static String JAVA_MIN_MEMORY = "JavaMinMemory";
	public final static String JAVA_MAX_MEMORY = "JavaMaxMemory";
	public final static String JAVA_VERSION = "JavaVersion";
	public final static String RULES_HOST = "RuleHost";
	public final static String RULES_PORT = "RulePort";
	public final static String DATE_TIME_MASK = "DateTimeMask";
	public final static String CHARACTER_SET = "charset";
	public final static String SEC_MODE = "SecMode";
	public final static String WEB_SERVER = "WebServer";
	public final static String LIMIT_APPLETS = "LimitApplets";
	public final static String CACHED_ENTRY_TIMEOUT = "CachedEntryTimeOut";
	public final static String DEFAULT_LOCALE = "DefaultLocale";
   /**
    * Unlike the other keys, this one is a dotted name, and the RDB_ keys below are lower case with
    * underscores.
    */
   public final static String NUMBER_VWKS = "vworbbroker.numVWKs";
   public final static String RDB_PE_DATA = "pe_data";
   public final static String RDB_PE_INDEX = "pe_index";
   public final static String RDB_PE_BLOB = "pe_blob";
   public final static String RDB_PE_DB_NAME = "pe_db_name";
   public final static String RDB_PE_DB_TYPE = "pe_db_type";
   public final static String RDB_PE_DATASOURCE_NAME = "pe_data_source_name";
}
