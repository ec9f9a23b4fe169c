package filenet.vw.base;

import filenet.vw.base.logging.Logger;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * PE integration API
 *
 * Import/Export options object.  
 * 	This object contains the import/export options as xml data.
 * 	The VWSystemConfiguration than be imported or exported .
 *  The system configuration will included all other configuration objects:
 * 	VWQueueDefinition
 *  VWRosterDefinition
 *  VWLogDefinition
 *  VWApplicationSpaceDefinition
 *  VWRegionDefinition
 *  VWSystemAdministrator...
 *
 *  This object contains the options that control which objects
 *  are exported and import. 
 */
 
public class VWImportExportOptions  
{
	// constants for xml writing out
	private static final String NAMESPACE = "http://fentanix.com/vw/api/configuration/importexport/schema/1.0";
	private static final String ROOT = "PEImportExportOptions";
	private static final String ATTR_INCLUDE_SYSTEM_ADMIN = "includeSystemAdministration";
	private static final String ATTR_INCLUDE_USER_INFO = "includeUserInfo";
	private static final String ATTR_INCLUDE_REGION_PROPERTIES = "includeRegionProperties";
	private static final String ELEM_INCLUDE_QUEUE = "includeQueue";
	private static final String ELEM_INCLUDE_ROSTER = "includeRoster";
	private static final String ELEM_INCLUDE_LOG = "includeLog";
	private static final String ELEM_INCLUDE_APPSPACE = "includeApplicationSpace";
	private static final String ATTR_NAME = "name";
	private static final String ELEM_PEIMPORT = "PEImport";
	private static final String ATTR_CONFLICT_RESOLVE = "conflictResolve";
	public static final int OVERWRITE = 1;
	public static final int MERGE = 2;
	/**
	 * Indexed by OVERWRITE and MERGE. Slot 0 can only come back from a read file, because the
	 * setter rejects it.
	 */
	private static final String[] CONFLICT_RESOVLE_STR = { "undefined", "overwrite", "merge" };

	/**
	 * These type codes index INCLUDE_NODE_NAMES, ARRAY_OF_NAMES and NODE_NAMES, so all three
	 * arrays must keep this order.
	 */
	public static final int QUEUE = 0;
	public static final int ROSTER = 1;
	public static final int LOG = 2;
	public static final int APPLICATION_SPACE = 3;
	// xml element name of each include option
	private static final String[] INCLUDE_NODE_NAMES = { ELEM_INCLUDE_QUEUE, ELEM_INCLUDE_ROSTER, ELEM_INCLUDE_LOG, ELEM_INCLUDE_APPSPACE };
 	// array name for list of each object	
	private static final String[] ARRAY_OF_NAMES = {"ArrayOfQueueDefinition", "ArrayOfRosterDefinition", "ArrayOfLogDefinition", "ArrayOfApplicationSpaceDefinition", };

	/**
	 * There is no range check, so an invalid type throws ArrayIndexOutOfBoundsException.
	 */
	public String getArrayOfNodeNameInSystemConfiguration(int type){
		return ARRAY_OF_NAMES[type];
	}

	// xml file node name of each object
	private static final String[] NODE_NAMES = { "QueueDefinition", "RosterDefinition", "LogDefinition", "ApplicationSpaceDefinition", };

	public String getNodeNameInSystemConfiguration(int type){
		return NODE_NAMES[type];
	}

	private String fileName;
	boolean isReading = false;   // class is in read only mode
	private VWXMLWrapper m_vwXMLWrapper = null;
	private Node m_rootNode = null;

	/**
	 * Initialize a import export options object for a new import or export.
	 * 
	 *  Note:
	 *  "conflictResolve" is set to "merge"
	 * @param fileName
	 */
	public static VWImportExportOptions Generate(String  fileName) throws Exception {
		// Nothing reaches disk until flush, which replaces any existing file of this name.
		return new VWImportExportOptions(fileName, false);
	}

	/**
	 * Read an existing import export options file.
	 * 
	 * @param fileName
	 */
	public static VWImportExportOptions Read(String fileName) throws Exception {
		return new VWImportExportOptions(fileName, true);
	}

	/**
	 * hide the constructor, use factory methods to construct the object
	 * @param fileName
	 * @param isReading
	 */
	protected VWImportExportOptions(String fileName, boolean isReading) throws Exception {
		// Reading parses the whole file here and closes it. Writing starts an empty ROOT document
		// in NAMESPACE.
		this.fileName = fileName;
		this.isReading = isReading;
		if (isReading) {
			FileInputStream inStream = null;
			try 
			{
				inStream = new FileInputStream(fileName);
				m_vwXMLWrapper = new VWXMLWrapper(inStream);
			} finally
			{
				if (inStream != null) {
					// A close failure is ignored because the document has already been parsed.
					try { inStream.close(); } catch  (Exception ex) { }
				}
			}
		} else  {
			m_vwXMLWrapper = new VWXMLWrapper(ROOT, NAMESPACE);
		}
		// Must come before the default below, which adds the PEImport element under this root
		// node.
		m_rootNode = m_vwXMLWrapper.getRootNode();

		// set the default value of a new options file; a file read keeps its own.
		if (!isReading)
			setImportConflictResolve(MERGE);	
	}

	public void setIncludeSystemAdministration(boolean b)
	{
		m_vwXMLWrapper.setNodeAttribute(m_rootNode, ATTR_INCLUDE_SYSTEM_ADMIN, b ? "true" : "false");
	}

	public boolean getIncludeSystemAdministration()
	{
		String bValue = m_vwXMLWrapper.getNodeAttribute(m_rootNode, ATTR_INCLUDE_SYSTEM_ADMIN);
		if (bValue != null) {
			// Boolean accepts "true" in any case; any other text reads as false.
			return new Boolean(bValue).booleanValue();
		}
		// default to false if not set, i.e., schema doesn't set it explicitly
		return false;
	}

	public void setIncludeUserInfo(boolean b)
	{
		m_vwXMLWrapper.setNodeAttribute(m_rootNode, ATTR_INCLUDE_USER_INFO, b ? "true" : "false");
	}

	public boolean getIncludeUserInfo()
	{
		String bValue = m_vwXMLWrapper.getNodeAttribute(m_rootNode, ATTR_INCLUDE_USER_INFO);
		if (bValue != null) {
			return new Boolean(bValue).booleanValue();
		}
		// default to false if not set, i.e., schema doesn't set it explicitly
		return false;
	}

	public void setIncludeRegionProperties(boolean b)
	{
		m_vwXMLWrapper.setNodeAttribute(m_rootNode, ATTR_INCLUDE_REGION_PROPERTIES, b ? "true" : "false");
	}

	public boolean getIncludeRegionProperties()
	{
		// Unlike the other two flags, this one defaults to true when absent.
		String bValue = m_vwXMLWrapper.getNodeAttribute(m_rootNode, ATTR_INCLUDE_REGION_PROPERTIES);
		if (bValue != null) {
			return new Boolean(bValue).booleanValue();
		}
		// default to true if not set, i.e., schema doesn't set it explicitly
		return true;
	}

 	/**
 	 * Set queue, roster, log, and application space to be
 	 * included in the import or export.
 	 * @param oType one of QUEUE, ROSTER, LOG, or APPLICATION_SPACE
 	 * @param name  the name of the object in the system, "*" for
 	 *         all objects of that type.
 	 *         
 	 */
	public void setInclude(int oType, String name)
		throws IllegalArgumentException
	{
		if (oType >= INCLUDE_NODE_NAMES.length || oType < 0) {
			throw new IllegalArgumentException("Invalid includeXXX option");
		} 
		
		// search for a duplicate
		Node[] nNames = m_vwXMLWrapper.getNodesNamed(m_rootNode, INCLUDE_NODE_NAMES[oType]);
		int nNodes = nNames == null ? 0 : nNames.length;
		for (int i=0; i<nNodes ; ++i)
		{
			String nodeName = m_vwXMLWrapper.getNodeAttribute(nNames[i], ATTR_NAME);
			
			if (nodeName != null && nodeName.equals(name)) {
				return;		// already included
			}
		}
		// not found
		Node n = m_vwXMLWrapper.createNodeNamed(m_rootNode, INCLUDE_NODE_NAMES[oType], null);
		m_vwXMLWrapper.setNodeAttribute(n, ATTR_NAME, name);
	}


	/**
	 * This value indicates how to import illegal duplicate object
	 * is encounted during an import operation.
	 * 
	 * @return OVERWRITE or MERGE 
	 */
	public int getImportConflictResult() 
	{
		// A missing PEImport element or an unknown value gives OVERWRITE, while a stored
		// "undefined" gives 0. A newly generated object returns MERGE, set by the constructor.
		Node peImport = m_vwXMLWrapper.getNodeNamed(m_rootNode, ELEM_PEIMPORT);
		if (peImport == null) {
			return OVERWRITE;
		}
		String s = m_vwXMLWrapper.getNodeAttribute(peImport, ATTR_CONFLICT_RESOLVE);
		
		// linear search is okay due to tiny array
		for (int i=0; i<CONFLICT_RESOVLE_STR.length; ++i) {
			if (CONFLICT_RESOVLE_STR[i].equals(s)) {
				return i;
			}
		}
		return OVERWRITE;
	}

 	/**
 	 * Set the type of illegal duplicate object
	 * is encounted during an import operation.
	 * 
	 * @param option  OVERWRITE or MERGE
     *         
 	 */
	public void setImportConflictResolve(int option)
		throws IllegalArgumentException 
	{
		// Only 1 (OVERWRITE) and 2 (MERGE) pass.
		if (option < OVERWRITE || option >= CONFLICT_RESOVLE_STR.length) {
			throw new IllegalArgumentException("Invalid includeXXX option");
		}
		Node peImport = m_vwXMLWrapper.getNodeNamed(m_rootNode, ELEM_PEIMPORT);
		if (peImport == null) {
			peImport = m_vwXMLWrapper.createNodeNamed(m_rootNode, ELEM_PEIMPORT, null);
		}
		m_vwXMLWrapper.setNodeAttribute(peImport, ATTR_CONFLICT_RESOLVE, CONFLICT_RESOVLE_STR[option]);
	}


	/**
	 * Flush to disk
	 */
	public void flush()
		throws Exception
	{
		// Serialized before the file is opened, so a failure here leaves an existing file
		// unchanged.
		String contents = m_vwXMLWrapper.toXML(m_rootNode);
		
		PrintWriter writer = null;
		try {
			// Truncates rather than appends, and always writes UTF-8.
			writer = new PrintWriter(
				new OutputStreamWriter(
						new FileOutputStream(fileName, false), "UTF-8"));
			writer.println(contents);
		}
		finally
		{
			if (writer != null) {
				try { writer.close(); } catch (Exception ex) { }
			}
		}
	}

	/**
	 *  return a string array containing the include XXXX object names
	 *  0 - QUEUE
	 *  1 - ROSTER
	 *  2 - LOG
	 *  3 - APPSPACE
	 *  
	 *  "*" is returned if all items are to be export.
	 *  
	 *  null indicates that nothing is to be export
	 *  
	 */
	public String[] getIncludeNames(int oType)
		throws IllegalArgumentException
	{
		if (oType >= INCLUDE_NODE_NAMES.length || oType < 0) {
			throw new IllegalArgumentException("Invalid includeXXX option");
		} 

		Vector v = new Vector();
		m_vwXMLWrapper.getAllNodesNamed(m_rootNode, NAMESPACE, INCLUDE_NODE_NAMES[oType], v);
		int nItems = v.size();
		if (nItems == 0) {
			return null; // nothing to export (default)
		}
		String[] res = new String[nItems];
		for (int i=0; i< nItems; ++i) {
			Node n = (Node) v.get(i);
			String s = m_vwXMLWrapper.getNodeAttribute(n, ATTR_NAME);  // queue/roster/log
			// A "*" anywhere wins: the result is just {"*"}, whatever other names exist.
			if (s != null && s.equals("*")) {
					return new String[] { "*" };
			} else if (s == null) {
					// One include element without a name attribute makes the whole call fail.
					throw new IllegalArgumentException("Invalid option="+INCLUDE_NODE_NAMES[oType]);
			}
			res[i] = s;
		}
		return res;
	}

	private static void printUsage() {
		System.out.println("/fileName=XYZ [/writing]");
		// Exits the JVM, so main never continues past a usage error.
		System.exit(1);
	}
	public static void main(String[] args) {
		try {
			VWCommandLineArgs c = new VWCommandLineArgs(args);
			if (c.help()) {
				printUsage();
			}
			boolean isWriting = c.isPresent("writing");

			String fileName = c.getParameter("fileName");
			if (fileName == null) {
				printUsage();
			}

			if (isWriting) {
				VWImportExportOptions options = VWImportExportOptions.Generate(fileName);
				options.setIncludeSystemAdministration(false);
				options.setIncludeUserInfo(true);
				options.setIncludeRegionProperties(true);
				// The sample file includes all queues, rosters and application spaces, but no
				// logs.
				options.setInclude(QUEUE, "*");
				options.setInclude(ROSTER, "*");
				options.setInclude(APPLICATION_SPACE, "*");
				options.setImportConflictResolve(MERGE);
				options.flush();
			} else {
				VWImportExportOptions options = VWImportExportOptions.Read(fileName);
				System.out.println("includeSystemAdmin = " + options.getIncludeSystemAdministration());
				System.out.println("includeUserInfo = " + options.getIncludeUserInfo());
				System.out.println("includeRegionProperties = " + options.getIncludeRegionProperties());
				String[] queues = options.getIncludeNames(QUEUE);
				System.out.println("Queues = " + (queues == null ? "NONE" : Logger.asString(queues)));
				String[] rosters = options.getIncludeNames(ROSTER);
				System.out.println("Rosters = " + (rosters == null ? "NONE" : Logger.asString(rosters)));
				String[] logs = options.getIncludeNames(LOG);
				System.out.println("Logs = " + (logs == null ? "NONE" : Logger.asString(logs)));
				String[] appSpaces = options.getIncludeNames(APPLICATION_SPACE);
				System.out.println("AppSpaces = " + (appSpaces == null ? "NONE" : Logger.asString(appSpaces)));
				System.out.println("PEImport conflictResolve=" + options.getImportConflictResult());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
