/*
 * Exports configuration objects as one eProcessConfiguration XML text, and imports such text back
 * into a session's system administration, user records and system configuration. The public import
 * entry points check the session, the input and the option, then parse the text into a DOM
 * document and pass it to the protected importConfiguration. That method walks
 * SystemAdministration, ArrayOfUserInfo and SystemConfiguration (or loose definition elements
 * under the root) and commits each part in that order. Per-element importers create, reuse or
 * rebuild definitions, and the low option bits decide whether imported values replace or merge
 * with existing ones. The static apiVersion read from the root element is shared state that every
 * ModelAttributes parse depends on, so an import must set it before any element below the root is
 * processed. Progress text is gathered in one StringBuffer that is passed down through every
 * importer and returned to the caller.
 */
package filenet.vw.api;

import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWCapsuleAES;
import filenet.vw.base.VWLocale;
import filenet.vw.base.VWString;
import filenet.vw.base.VWUDDIRegistryList;
import filenet.vw.base.VWWSRRRegistryList;
import filenet.vw.base.XMLHelper;
import filenet.vw.base.logging.Logger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.juddi.datatype.business.BusinessEntity;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Static class for providing API support for the exporting, reading, and
 * writing eProcessConfiguration files.
 * 
 * The eProcessConfiguration file can contain multiple definitions.
 * eProcessConfiguration files can be the entire contents of a configuration
 * file, or can be merged into an existing collection of definitions within the
 * current definitions.
 */
public final class VWXMLConfiguration
{
    /**
     * The low four bits of an option hold the import mode, and that masked value must be exactly
     * IMPORT_REPLACE or IMPORT_MERGE. For example, option 18 masks to 2, which selects merge mode,
     * and the remaining bit 16 is handled separately as a flag.
     */
    private static final int MASK_GROUP_1_OPTIONS = 0x0F;
    /**
     * The high nibble carries extra flags such as IMPORT_EXCLUDE_USERINFO (16, which is 0x10).
     * In-basket imports keep these bits while forcing the mode bits to replace.
     */
    private static final int MASK_GROUP_2_OPTIONS = 0xF0;

    public static final int IMPORT_REPLACE = 1; // Overwrite or replace existing values
    public static final int IMPORT_MERGE = 2; // Skip or merge with existing values (not overwrite)
    /**
     * This value lies in the flag nibble, so it can be OR'ed with either mode: IMPORT_MERGE |
     * IMPORT_EXCLUDE_USERINFO gives 18, and IMPORT_REPLACE | IMPORT_EXCLUDE_USERINFO gives 17.
     */
    public static final int IMPORT_EXCLUDE_USERINFO = 16; // Do not import user information

    /**
     * Holds the version of the document being imported. importConfiguration or
     * parseConfigurationXML take it from the root ApiVersion attribute, and every later
     * parseXMLModelAttributes call reads it. Because it is static, it keeps the value of the last
     * import between calls.
     */
    private static String apiVersion = null;
    private static Logger logger = Logger.getLogger("filenet.vw.api");
    
    // Start: strings for import configuration logging messages
    private static VWString vstrImportOverwrite = new VWString(
    		"vw.api.VWXMLConfiguration.ImportOverwrite",
    		"Overwrite"
    );
    /**
     * These localized labels are passed as a {0} or {1} argument of the progress header.
     * parseConfigurationXML always uses the merge label, whatever the data.
     */
    private static VWString vstrImportMerge = new VWString(
    		"vw.api.VWXMLConfiguration.ImportMerge",
    		"Merge"
    );
    
    /**
     * This is the attribute key that mergeAttributes and reviseXMLModelAttributes add with a
     * default value when the attributes they work on lack it.
     */
    public static final String ATTRINFO_CONFIG_ALLOW_USER_ENTER_WSDL = "F_AllowUserEnterWSDL";
    // End: strings for import configuration logging messages

    /**
     * Outputs a given set of configuration API objects into a string buffer
     * using makeXMLBlock.
     * 
     * @param apiObjects
     *            <code>IVWtoXML[]</code> Array of objects to export.
     * @throws VWException
     *             Exception writing data to Buffer.
     */
    public static void exportConfiguration(IVWtoXML[] apiObjects, StringBuffer buffer) throws VWException {

        // Any failure from makeXMLBlock, including its rejection of a null or empty array, is
        // wrapped in one VWException with the original as cause. The whole block is built before
        // anything is appended, so buffer stays unchanged when building fails.
        try {
            String sFileBUF = null;
            sFileBUF = makeXMLBlock(apiObjects);
            buffer.append(sFileBUF);
        } catch (Exception ex) {
            VWException vwex = new VWException("vw.api.VWXMLConfigurationXMLWriteToFileError", " Exception writing XML to file, {0}.",
                    ex.getMessage());
            vwex.setCause(ex);
            throw vwex;
        }
    }

    /**
     * Exports the configuration objects to the specified output file.
     * 
     * @param apiObjects
     *            An array of objects to export (xml-ize) to the output file.
     * @param outputFile
     *            The output file to create.
     * @throws VWException
     * 
     * 
     */
    public static void exportConfigurationToFile(IVWtoXML[] apiObjects, String outputFile) throws VWException {

        // Validate input parameter
        if (outputFile == null || outputFile.length() < 1)
            throw new VWException("vw.api.VWXMLConfigurationNullConfig", "Configuration output file name is null or empty.");

        // The output stream is opened before the XML is built. As a result, the output file is
        // created or truncated even when makeXMLBlock then rejects the input array.
        OutputStream ostream = null;
        try {
            ostream = new FileOutputStream(outputFile);

            String sFileBUF = null;
            sFileBUF = makeXMLBlock(apiObjects);

            Writer out = null;
            try {
                // Writes as UTF-8, which matches the encoding that makeXMLBlock declares in the
                // XML header, so the file can be parsed back by importConfigurationFromFile.
                out = new OutputStreamWriter(ostream, "UTF8");
                out.write(sFileBUF);
                out.flush();
                // Closing the writer also closes ostream. The finally block below closes the
                // stream again, ignoring any exception, which covers the paths where the writer
                // was never created.
                out.close();
            } catch (Exception ex) {
                // Write errors are wrapped here and then caught by the outer catch, which wraps
                // them once more. A caller therefore sees VWXMLConfigurationXMLWriteToFileError
                // whose cause is the VWXMLConfigurationXMLWriteError exception.
                VWException vwex = new VWException("vw.api.VWXMLConfigurationXMLWriteError", " Exception writing XML, {0}.", ex.getMessage());
                vwex.setCause(ex);
                throw vwex;
            }
        } catch (Exception ex) {
            VWException vwex = new VWException("vw.api.VWXMLConfigurationXMLWriteToFileError", " Exception writing XML to file, {0}.",
                    ex.getMessage());
            vwex.setCause(ex);
            throw vwex;
        } finally {
            // Runs on success and on failure, so the file handle is released even when building or
            // writing the XML throws.
            if (ostream != null)
                try {
                    ostream.close();
                } catch (Exception ignore) {
                }
        }
    }

    /**
     * Get FILE_DATE property.
     * 
     * @return String value of property.
     */
    public static String _get_FILE_DATE() {
        return "$Date: 2010-07-22 23:34:08 GMT $";
    }

    /**
     * Get FILE_AUTHOR property.
     * 
     * @return String value of property.
     */
    public static String _get_FILE_AUTHOR() {
        return "$Author: Alex Sample;0A0000000;asample@mail.example (asample) $";
    }

    /**
     * Get FILE_REVISION property.
     * 
     * @return String value of property.
     */
    public static String _get_FILE_REVISION() {
        return "$Revision: /main/PUI_451_Int/PUI_460_Int/17 $";
    }

    /**
     * Core import over an already parsed document, shared by the string and file entry points. It
     * handles system administration first, then user records, then system configuration, so user
     * records are saved before any definitions are committed. Anything thrown propagates
     * unchanged, and the public callers wrap it.
     */
    protected static void importConfiguration(VWSession session, Document doc, int option, StringBuffer progressLog) throws Exception {
        Element configEle = doc.getDocumentElement();
        // Only the root element's name is checked here. Children are not validated, so unknown
        // elements are passed over by name in the walkers below.
        if (! validateConfigurationXML(doc, configEle))
            throw new VWException("vw.api.VWXMLConfigurationInvalidXMLDocument", "Invalid configuration XML document");

        // Sets the shared static apiVersion before any child is parsed, because
        // parseXMLModelAttributes rejects any version other than 4.0 at the first ModelAttributes
        // element. getAttribute returns an empty string for a missing attribute, and the length
        // check treats that as invalid.
        apiVersion = configEle.getAttribute("ApiVersion");
        if (apiVersion == null || apiVersion.length() <= 0)
            throw new VWException("vw.api.VWXMLConfigurationInvalidXMLDocument", "Invalid configuration XML document");

        if (logger.isFinest())
            logger.finest("importConfiguration enter-- version=" + apiVersion);

        // Extract system administration if present
        NodeList sysAdminList = configEle.getElementsByTagName("SystemAdministration");
        // getElementsByTagName searches all descendants, not only direct children. A
        // SystemAdministration element nested anywhere in the document therefore counts toward the
        // limit of one.
        if (sysAdminList != null && sysAdminList.getLength() > 0) {
            if (sysAdminList.getLength() > 1)
                throw new VWException("vw.api.VWXMLConfigurationMultipleSysAdmin", "Multiple system administrations detected in XML document");

            // The administration object is fetched fresh from the session.
            // importSystemAdministration then fills it and commits it itself.
            VWSystemAdministration sysAdmin = session.fetchSystemAdministration();
            importSystemAdministration(session, sysAdmin, sysAdminList, option, progressLog);
        }

        // Extract user information unless it is excluded
        if ((option & IMPORT_EXCLUDE_USERINFO) == 0) {
            // This block is reached only when the exclude flag (bit 16) is clear. For example,
            // option 17 imports everything else in replace mode but skips user records.
            NodeList userInfoList = configEle.getElementsByTagName("ArrayOfUserInfo");
            if (userInfoList != null && userInfoList.getLength() > 0) {
                VWString progLogMsg = new VWString(
            		"vw.api.VWXMLConfiguration.importConfigurationUserInfo",
            		"Import user information\n"
                );
                progressLog.append(progLogMsg.toString());

                // Several ArrayOfUserInfo elements are allowed. Each one is parsed against the
                // same administration object, and every returned record is saved one at a time,
                // with no single commit spanning them.
                VWSystemAdministration sysAdmin = session.fetchSystemAdministration();
                for (int i = 0; i < userInfoList.getLength(); i++) {
                    // parseXMLUserInfoRecords drops users that cannot be fetched, so
                    // userInfoRecords holds only users that exist. It is null for an
                    // ArrayOfUserInfo element that has no children.
                    VWUserInfo[] userInfoRecords = parseXMLUserInfoRecords(userInfoList.item(i), sysAdmin, option, progressLog);
                    if (userInfoRecords != null) {
                        for (int ii = 0; ii < userInfoRecords.length; ii++)
                            userInfoRecords[ii].save();
                    }
                }

                progLogMsg = new VWString(
            		"vw.api.VWXMLConfiguration.importConfigurationUserInfoEnd",
            		"Import user information succeeded\n\n"
                );
                progressLog.append(progLogMsg.toString());
            }
        }

        // Extract system configuration if present
        NodeList sysConfigList = configEle.getElementsByTagName("SystemConfiguration");
        if (sysConfigList != null && sysConfigList.getLength() > 0) {
            if (sysConfigList.getLength() > 1)
                throw new VWException("vw.api.VWXMLConfigurationMultipleSysConfig", "Multiple system configurations detected in XML document");

            // The SystemConfiguration attributes and child definitions are applied to sysConfig
            // first. commit is called once, only after everything has been applied.
            VWSystemConfiguration sysConfig = session.fetchSystemConfiguration();
            importSystemConfiguration(sysConfig, sysConfigList, session, option, progressLog);
            // commit reports problems through a returned array rather than an exception. Any
            // non-null array, even an empty one, is turned into one VWException that lists each
            // message on its own line.
            String[] errors = sysConfig.commit();
            if (errors != null) {
                StringBuffer error_str = new StringBuffer();
                for (int i = 0; i < errors.length; i++)
                    error_str.append(errors[i] + "\n");
                throw new VWException("vw.api.VWXMLConfigurationImportCommitError", "Errors occurred during commit:\n {0}", error_str.toString());
            }
        } else {
            // no SystemConfiguration element found
            // Check if any other configuration objects element present
            NodeList otherNodes = configEle.getChildNodes();
            // Without a SystemConfiguration wrapper, definitions placed directly under the root
            // are accepted. The child list also contains text nodes and the SystemAdministration
            // and ArrayOfUserInfo elements, which importConfigurationChildElements skips by name,
            // so commit runs whenever the root has any child node.
            if (otherNodes != null && otherNodes.getLength() > 0) {
                VWSystemConfiguration sysConfig = session.fetchSystemConfiguration();
                importConfigurationChildElements(otherNodes, sysConfig, session, option, progressLog);
                String[] errors = sysConfig.commit();
                if (errors != null) {
                    StringBuffer error_str = new StringBuffer();
                    for (int i = 0; i < errors.length; i++)
                        error_str.append(errors[i] + "\n");
                    throw new VWException("vw.api.VWXMLConfigurationImportCommitError2", "Errors occurred during commit:\n {0}", error_str.toString());
                }
            }
        }

        if (logger.isFinest())
            logger.finest("importConfiguration --");
    }

    /**
     * Creates a complete configuration from an XML eProcessConfiguration
     * document.
     * 
     * <br>
     * Required Roles: Administrator
     * 
     * @param session
     *            The session object to use to commit the new objects in the
     *            configuration against.
     * @param config
     *            The source configuration. The string may contain as little as
     *            one object definition.
     * @param option
     *            The options used regarding import type: IMPORT_REPLACE,
     *            IMPORT_MERGE.
     * @return A string that summarizes the import progress.
     * @throws VWException
     *             Thrown when the configuration fails.
     */
    public static String importConfiguration(VWSession session, String config, int option) throws VWException {

        // All checks run before any parsing. A null session, empty config text, and an option
        // whose low four bits are neither 1 nor 2 are each rejected with their own message key.
        if (session == null)
            throw new VWException("vw.api.VWXMLConfigurationNullSession", "The VWSession is null.");

        // Validate input parameter
        if (config == null || config.length() < 1)
            throw new VWException("vw.api.VWXMLConfigurationNullConfig", "Configuration input is null or empty.");

        // Validate option
        if (!checkOption(option))
            throw new VWException("vw.api.VWXMLConfigurationInvalidOptoin",
                    "Invalid import option. Must specify IMPORT_MERGE or IMPORT_REPLACE combined with other options");

        // Collects human-readable progress lines from every nested importer. It is returned only
        // on success, because any failure is rethrown instead.
        StringBuffer progressLog = new StringBuffer();
        VWString progLogMsg;

        try {
            if (logger.isFinest())
                logger.finest("importConfigurationFromString enter-- option=" + option);
            
            progLogMsg = new VWString(
        		"vw.api.VWXMLConfiguration.importConfigurationFromString",
        		"Import option: {0}\n\n"
            );
            // The Overwrite label is chosen only when the whole option value equals
            // IMPORT_REPLACE; any other value prints the merge label.
            progressLog.append(
        		progLogMsg.toString((option == IMPORT_REPLACE) ? vstrImportOverwrite : vstrImportMerge)
        	);
            InputSource inSrc = new InputSource(new StringReader(config));
            Document doc = XMLHelper.parseDocumentViaDOM(inSrc, new VWResolver(), new VWXMLErrorHandler(), false);
            // Parse errors and importer errors both leave here as exceptions and are wrapped by
            // the catch below in the same way.
            importConfiguration(session, doc, option, progressLog);
        } catch (Exception ex) {
            // Every failure is wrapped once more, including VWExceptions from the nested importers
            // and commit errors. Callers see VWXMLConfigurationImportError, with the original
            // exception as cause and its message as {0}.
            VWException vwex = new VWException("vw.api.VWXMLConfigurationImportError", " Exception during configuration import, {0}.", ex.getMessage());
            vwex.setCause(ex);
            throw vwex;
        }

        progLogMsg = new VWString(
    		"vw.api.VWXMLConfiguration.importConfigurationFromStringEnd",
    		"\nImport configuration succeeded\n\n"
        );
        progressLog.append(progLogMsg.toString());

        if (logger.isFinest())
            logger.finest("importConfigurationFromString -- ");

        return progressLog.toString();
    }

    /**
     * Creates a complete configuration from an XML eProcessConfiguration file.
     * 
     * <br>
     * Required Roles: Administrator
     * 
     * @param session
     *            The session object to use to store the new objects from the
     *            file into.
     * @param inputFile
     *            The input file name. The file may contain as little as one
     *            definition. The input file can contain any objects that are
     *            representable by the eProcessConfiguration Schema.
     * @param option
     *            The options used regarding import type: IMPORT_REPLACE,
     *            IMPORT_MERGE.
     * @return A string that summarizes the import progress.
     * @throws VWException
     *             Thrown when creating the objects fails.
     */
    public static String importConfigurationFromFile(VWSession session, String inputFile, int option) throws VWException {

        // Applies the same checks as the string variant, in the same order, before the file is
        // opened. Only the invalid-option message text differs.
        if (session == null)
            throw new VWException("vw.api.VWXMLConfigurationNullSession", "The VWSession is null.");

        // Validate input parameter
        if (inputFile == null || inputFile.length() < 1)
            throw new VWException("vw.api.VWXMLConfigurationNullConfig", "Configuration input is null or empty.");

        // Validate option
        if (!checkOption(option))
            throw new VWException("vw.api.VWXMLConfigurationInvalidOptoin", "Invalid import option.");

        StringBuffer progressLog = new StringBuffer();

        VWString progLogMsg;
        // Declared outside the inner try so that its finally block can close the stream whether
        // parsing and import succeed or fail.
        FileInputStream in = null;

        try {
            if (logger.isFinest())
                logger.finest("importConfigurationFromFile enter--, file= " + inputFile + " option=" + option);
            progLogMsg = new VWString(
	    		"vw.api.VWXMLConfiguration.importConfigurationFromFile",
	    		"Import configuration from file \"{0}\"\nImport option: {1}\n\n"
            );
            // The file name fills {0} and the mode label fills {1}. The label follows the same
            // exact-equality rule as the string variant.
            progressLog.append(
        		progLogMsg.toString(inputFile,
        		(option == IMPORT_REPLACE) ? vstrImportOverwrite : vstrImportMerge)
        	);
            try {
                in = new FileInputStream(inputFile);
                // The InputSource wraps the raw byte stream, so the parser takes the encoding from
                // the XML declaration. This matches the UTF-8 files written by
                // exportConfigurationToFile.
                InputSource inSrc = new InputSource(in);
                Document doc = XMLHelper.parseDocumentViaDOM(inSrc, new VWResolver(), new VWXMLErrorHandler(), false);
                importConfiguration(session, doc, option, progressLog);
            } finally {
                if (in != null)
                    try {
                        in.close();
                    } catch (Exception ignore) {
                    }
            }
        } catch (Exception ex) {
            // Open, parse and import failures all end here. The inner finally has already closed
            // the stream before this wrapping happens.
            VWException vwex = new VWException("vw.api.VWXMLConfigurationImportFromFileError", " Exception during import from file, {0}.",
                    ex.getMessage());
            vwex.setCause(ex);
            throw vwex;
        }

        progLogMsg = new VWString(
    		"vw.api.VWXMLConfiguration.importConfigurationFromFileEnd",
    		"\nImport configuration from file \"{0}\" succeeded\n\n"
        );
        progressLog.append(progLogMsg.toString(inputFile));

        if (logger.isFinest())
            logger.finest("importConfigurationFromFile -- ");

        return progressLog.toString();
    }

    /**
     * Creates a string representation from the passed in objects.
     * 
     * @param apiObjects
     *            An array objects to toString for the export string.
     * @return A string of objects.
     */
    public static String makeXMLBlock(IVWtoXML[] apiObjects) throws VWException {
        // An empty array is rejected rather than producing a root element with no children.
        if (null == apiObjects || 0 >= apiObjects.length) {
            throw new VWException("vw.api.VWXMLConfigurationInvalidObject", "An invalid object was passed in to export.");
        }
        StringBuffer tmpSBuf = new StringBuffer();
        // The root carries ApiVersion 4.0, which is the only version that parseXMLModelAttributes
        // accepts. Text produced here can therefore be read back by importConfiguration.
        tmpSBuf.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
        tmpSBuf.append("<eProcessConfiguration");
        // The namespace is declared as the default, with no prefix. Import matches elements by
        // node name only, and for unprefixed elements that is the plain element name.
        tmpSBuf.append(" xmlns=\"http://fentanix.com/vw/api/configuration/1.0\"\n");
        tmpSBuf.append("ApiVersion=\"4.0\">\n");

        // apiObjects cannot be null here after the check above, so this test only guards the
        // block.
        if (null != apiObjects) {
        	// We want to exclude UserInfo elements from being exported immediately
        	// inside the root element since they should all be grouped together in
        	// one child element.
            boolean bContainsUserInfo = false;		
            // The first pass writes the listed top-level definition types directly, in array
            // order. Null entries and types outside the list are skipped without notice, and user
            // records are only noted for the second pass.
            for (int i = 0; i < apiObjects.length; ++i) {
                if (null != apiObjects[i]) {
                	if ( (apiObjects[i] instanceof VWSystemConfiguration) || 
                		 (apiObjects[i] instanceof VWSystemAdministration) ||
                		 (apiObjects[i] instanceof VWLogDefinition) ||
                		 (apiObjects[i] instanceof VWQueueDefinition) ||
                		 (apiObjects[i] instanceof VWRosterDefinition) ||
                		 (apiObjects[i] instanceof VWApplicationSpaceDefinition) ||
                		 (apiObjects[i] instanceof VWStepProcessorInfoDefinition) ) 
         			{
                			apiObjects[i].toXML(tmpSBuf);
                	}
                	else if (apiObjects[i] instanceof VWUserInfo) {
                		bContainsUserInfo = true;
                	}
                }
            }
            // The second pass groups every VWUserInfo under one ArrayOfUserInfo element with a tab
            // indent, in array order, which is the form importConfiguration reads back. For
            // example, [queue, userA, roster, userB] gives the queue XML, then the roster XML,
            // then an ArrayOfUserInfo holding userA and userB.
            if (bContainsUserInfo) {
            	tmpSBuf.append("<ArrayOfUserInfo>\n");
            	for (int i = 0; i < apiObjects.length; ++i) {
                	if (apiObjects[i] instanceof VWUserInfo) {
                		((VWUserInfo)apiObjects[i]).toXML(tmpSBuf,"\t");
                	}
                }
            	tmpSBuf.append("</ArrayOfUserInfo>\n");
            }
        }

        tmpSBuf.append("</eProcessConfiguration>\n");

        return tmpSBuf.toString();
    }

    /**
     * Processes the contents of the specified hashtable into an XML string and
     * appends it to the buffer. This method does not allow the values in the
     * hashtable to be any sort of complex type -- all values must be values
     * which have a simple XML string representation.
     * 
     * @param theTable
     *            - the hashtable to be processed.
     * @param keyType
     *            - the data type for the hashkeys in theTable: 1=integer,
     *            2=String, 4=boolean, 8=float, 16=date, 512=guid. More about
     *            legal key types and what they mean can be found in
     *            VWFieldType.
     * @param theBuffer
     *            - the buffer to be added to.
     * @param elementName
     *            is the name to use for the table item node
     * @param baseIndent
     *            - the white-space indent that will be used before each
     *            table item element OR NULL to indicate no indenting. The
     *            indent for the data in the structure will be simple tabs
     *            which are added to the baseIndent parameter.
     */
    protected static void hashtableToXML(Hashtable theTable, int keyType, StringBuffer theBuffer, String elementName, String baseIndent) throws VWException {
        // A null buffer is an error. A null or empty table, however, writes nothing and returns
        // normally.
        if (theBuffer == null) {
            throw new VWException("vw.api.VWAttributeInfoNullBuffer", "buffer parameter cannot be null.");
        }
        if ((theTable == null) || (theTable.size() == 0)) {
            return;
        }
        if (baseIndent == null) {
            baseIndent = "";
        }
        // Each entry becomes one element whose attributes are indented one tab deeper than the
        // element, with Value children two tabs deeper. With baseIndent set to one tab, the
        // element starts at one tab, its attributes at two and its Value lines at three.
        String INDENT_0 = baseIndent;
        String INDENT_1 = INDENT_0 + "\t";
        String INDENT_2 = INDENT_1 + "\t";
        // Hashtable enumeration order is not defined, so the emitted elements can come out in a
        // different order for equal content.
        Enumeration theKeys = theTable.keys();

        while (theKeys.hasMoreElements()) {
            Object nextKey = theKeys.nextElement();
            Object nextValue = theTable.get(nextKey);
            theBuffer.append(INDENT_0 + "<" + elementName + "\n");
            // Values whose runtime class is an array are written as one Value child per element;
            // any other value is written as a single Value child.
            boolean bIsArray = nextValue.getClass().isArray();
            // Type records the VWFieldType code of the value, while KeyType records the caller's
            // code for the key. parseXMLHashtable reads these two codes back to rebuild the key
            // and the value objects.
            String sType = Integer.toString(VWFieldType.getVWFieldType(nextValue));
            theBuffer.append(INDENT_1 + "Name" + "=\"" + VWXMLHandler.toXMLString(nextKey.toString()) + "\"\n");
            theBuffer.append(INDENT_1 + "KeyType" + "=\"" + Integer.toString(keyType) + "\"\n");
            theBuffer.append(INDENT_1 + "Type" + "=\"" + VWXMLHandler.toXMLString(sType) + "\"\n");
            theBuffer.append(INDENT_1 + "IsArray" + "=\"" + VWXMLHandler.booleanToString(bIsArray) + "\">\n");

            if (!bIsArray) {
                // Dates are written as UTC strings so that parseXMLHashtable can rebuild them with
                // convertUTCStringToDate under type 16. Other values are written with toString,
                // passed through VWXMLHandler.toXMLString.
                if (nextValue instanceof Date)
                    theBuffer.append(INDENT_2 + "<" + "Value" + ">" + VWXMLHandler.toXMLString(VWXMLUtil.convertDateToUTCString((Date)nextValue)) + "</" + "Value" + ">\n");
                else
                    theBuffer.append(INDENT_2 + "<" + "Value" + ">" + VWXMLHandler.toXMLString(nextValue.toString()) + "</" + "Value" + ">\n");
            } else {
                int arrayCount = ((Object[]) nextValue).length;
                for (int i = 0; i < arrayCount; i++) {
                    if (((Object[])nextValue)[i] instanceof Date)
                        theBuffer.append(INDENT_2 + "<" + "Value" + ">" + VWXMLHandler.toXMLString(VWXMLUtil.convertDateToUTCString((Date)((Object[])nextValue)[i])) + "</"
                            + "Value" + ">\n");
                    else
                        theBuffer.append(INDENT_2 + "<" + "Value" + ">" + VWXMLHandler.toXMLString(((Object[])nextValue)[i].toString()) + "</" + "Value" + ">\n");
                }
            }
            theBuffer.append(INDENT_0 + "</" + elementName + ">\n");
        }
    }

    /**
     * Passes the password that the connection currently holds, as read from the XML, to
     * VWCapsuleAES.decrypt and stores the returned plain password in its place. A null decrypt
     * result sets the password to null.
     */
    protected static void decryptDbExecutePWD(VWDBExecuteConnection aDbExe) throws Exception {
        VWCapsuleAES aes = new VWCapsuleAES();
        VWAuthItem authItem = aes.decrypt(aDbExe.getPWD());
        aDbExe.setPWD(authItem == null ? null : authItem.getPassword());
    }

    /**
     * Applies the first SystemAdministration element to sysAdmin and commits it.
     * importConfiguration has already rejected documents with more than one such element, and an
     * empty list returns before the null check on sysAdmin.
     */
    protected static void importSystemAdministration(VWSession session, VWSystemAdministration sysAdmin, NodeList sysAdminList, int option,
            StringBuffer progressLog) throws Exception {
        if (sysAdminList.getLength() == 0)
            return;
        if (sysAdmin == null)
            throw new VWException("vw.api.VWXMLConfigurationSysAdminNull", "The SystemAdministration object is null.");
        if (logger.isFinest())
            logger.finest("importSystemAdministration enter-- ");

        VWString progLogMsg = new VWString(
    		"vw.api.VWXMLConfiguration.importSystemAdministration",
    		"Import system administration\n"
        );
        progressLog.append(progLogMsg.toString());

        Element SystemAdminEle = (Element) sysAdminList.item(0);

        // SessionTimeOut and StatisticsConsolidationInterval are taken only in replace mode; merge
        // keeps the current values. A non-numeric value throws NumberFormatException, which aborts
        // the import before commit.
        if ((option & MASK_GROUP_1_OPTIONS) == IMPORT_REPLACE) {
            String str = SystemAdminEle.getAttribute("SessionTimeOut");
            if (str != null && str.length() > 0) {
                int sessionTimeOut = Integer.parseInt(str);
                sysAdmin.setSessionTimeOut(sessionTimeOut);
            }

            str = SystemAdminEle.getAttribute("StatisticsConsolidationInterval");
            if (str != null && str.length() > 0) {
                int theInterval = Integer.parseInt(str);
                sysAdmin.setStatisticsConsolidationInterval(theInterval);
            }
        }

        // SystemWideFlags apply in both modes. Replace takes the source value as it is, while
        // merge combines it with the current flags through mergeSystemWideFlags.
        String str2 = SystemAdminEle.getAttribute("SystemWideFlags");
        if (str2 != null && str2.length() > 0) {
            int theSourceFlags = Integer.parseInt(str2);
            int resultFlags = theSourceFlags;
            if ((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE) {
                int targetFlags = sysAdmin.getSystemWideFlags();
                resultFlags = mergeSystemWideFlags(theSourceFlags, targetFlags);
            }
            sysAdmin.setSystemFlags(resultFlags);
        }

        NodeList childNodes = SystemAdminEle.getChildNodes();

        if (childNodes != null && childNodes.getLength() > 0) {
            for (int i = 0; i < childNodes.getLength(); i++) {
                Node aNode = childNodes.item(i);
                String nodeName = aNode.getNodeName();

                // In merge mode, ModelAttributes go through mergeAttributes, so existing
                // attributes win. In replace mode the parsed table replaces them, and unlike
                // importConfigurationChildElements it is not passed through
                // reviseXMLModelAttributes.
                if (nodeName.equals("ModelAttributes")) {
                    Hashtable attributes = parseXMLModelAttributes(aNode, apiVersion);
                    if ((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE) {
                        VWAttributeInfo theAttributeInfo = mergeAttributes(session, sysAdmin.getAttributeInfo(), attributes);
                        sysAdmin.setAttributeInfo(theAttributeInfo);
                    }
                    else
                        sysAdmin.setAttributes(attributes);
                } else if (nodeName.equals("ArrayOfDBExecuteConnection")) {
                    // Connections are matched by name. A missing connection is created and filled
                    // in both modes; an existing one is overwritten only in replace mode and left
                    // untouched in merge mode. decryptDbExecutePWD runs after copy, so it works on
                    // the password taken from the XML.
                    VWDBExecuteConnection[] dbExecuteList = parseXMLDBExecuteConnectionArray(aNode);
                    for (int ix = 0; dbExecuteList != null && ix < dbExecuteList.length; ix++) {
                        String dbExecuteName = dbExecuteList[ix].getName();
                        VWDBExecuteConnection aDBExe = sysAdmin.getDBExecutionConnection(dbExecuteName);
                        if (aDBExe == null) {
                            aDBExe = sysAdmin.createDBExecutionConnection(dbExecuteName);
                            aDBExe.copy(dbExecuteList[ix]);
                            decryptDbExecutePWD(aDBExe);
                            aDBExe.setHasChanged(true);
                        } else if ((option & MASK_GROUP_1_OPTIONS) == IMPORT_REPLACE) {
                            aDBExe.copy(dbExecuteList[ix]);
                            decryptDbExecutePWD(aDBExe);
                            aDBExe.setHasChanged(true);
                        }
                    }
                }
            }
        }
        // Committed whether or not the element has child nodes, so an element with only
        // attributes is applied too.
        sysAdmin.commit();

        progLogMsg = new VWString(
    		"vw.api.VWXMLConfiguration.importSystemAdministrationEnd",
    		"Import system administration succeeded\n\n"
        );
        progressLog.append(progLogMsg.toString());

        if (logger.isFinest())
            logger.finest("importSystemAdministration -- ");
    }

    /**
     * This method updates the configuration passed in (sysConfig) with the
     * values from the input XML document, merging them with the existing
     * values. <br>
     * <b>Required Roles:</b><br>
     * Administrator
     * 
     * @param sysConfig
     *            The object on which to apply the input XML.
     * @param session
     *            The IBPM session.
     * @param inputXML
     *            Reader providing the XML that is to be parsed.
     * @return A summary of the steps that were processed.
     * @throws NumberFormatException
     * @throws SAXException
     * @throws IOException
     * @throws VWException
     */
    protected static StringBuffer parseConfigurationXML(VWSystemConfiguration sysConfig, VWSession session, BufferedReader inputXML) throws IOException, SAXException,
            VWException, NumberFormatException {
        // Only a null reader is rejected up front. An empty or malformed stream fails later inside
        // the parser and is wrapped as VWXMLConfigurationReadError.
        if (inputXML == null) {
            throw new VWException("vw.api.VWXMLConfigurationNullConfig", "Configuration input is null or empty.");
        }

        // This path reads XML into a caller-supplied sysConfig in merge mode and never commits,
        // leaving commit to the caller. Unlike importConfiguration, it ignores
        // SystemAdministration and user records.
        StringBuffer progressLog = new StringBuffer();

        VWString progLogMsg;

        try {
            if (logger.isFinest()) {
                logger.finest("*** Entering parseConfigurationXML *** version = " + apiVersion);
            }
            
            // The merge label is given to the VWString constructor itself, which is why toString
            // is called below with no arguments. The label matches the IMPORT_MERGE mode used in
            // this method.
            progLogMsg = new VWString(
        		"vw.api.VWXMLConfiguration.readConfigurationFromString",
        		"Import option: {0}\n\n",
        		vstrImportMerge
            );
            progressLog.append(progLogMsg.toString());
            InputSource inSrc = new InputSource(inputXML);
            Document doc = XMLHelper.parseDocumentViaDOM(inSrc, new VWResolver(), new VWXMLErrorHandler(), false);

            Element configEle = doc.getDocumentElement();
            if (! validateConfigurationXML(doc, configEle)) {
                throw new VWException("vw.api.VWXMLConfigurationInvalidXMLDocument", "Invalid configuration XML document");
            }
            // Sets the shared apiVersion for this parse, as importConfiguration does, before any
            // ModelAttributes element can be read.
            apiVersion = configEle.getAttribute("ApiVersion");
            if (apiVersion == null || apiVersion.length() <= 0) {
                // Throw invalid xml document exception
                throw new VWException("vw.api.VWXMLConfigurationInvalidXMLDocument", "Invalid configuration XML document");
            }

            // Extract system configuration if present
            NodeList sysConfigList = configEle.getElementsByTagName("SystemConfiguration");
            if (sysConfigList != null && sysConfigList.getLength() > 0) {
                if (sysConfigList.getLength() > 1) {
                    throw new VWException("vw.api.VWXMLConfigurationMultipleSysConfig", "Multiple system configurations detected in XML document");
                }

                // IMPORT_MERGE is fixed here, so existing definitions and attributes in sysConfig
                // are kept and the XML only adds to them. Since no commit follows, the changes
                // remain in sysConfig for the caller.
                importSystemConfiguration(sysConfig, sysConfigList, session, IMPORT_MERGE, progressLog);
            } else {
                // no SystemConfiguration element found
                // Check if any other configuration objects element present
                NodeList otherNodes = configEle.getChildNodes();
                if (otherNodes != null && otherNodes.getLength() > 0) {
                    importConfigurationChildElements(otherNodes, sysConfig, session, IMPORT_MERGE, progressLog);
                }
            }

        } catch (Exception ex) {
            // Every failure here is reported under the read-error key with the original message as
            // {0}, including the multiple-SystemConfiguration check above.
            VWException vwex = new VWException("vw.api.VWXMLConfigurationReadError",
                                               "The isolated region configuration information could not be read. The error occurred while attempting to read: {0}. \nEnsure valid XML is specified for the input stream.",
                                               ex.getMessage());
            vwex.setCause(ex);
            throw vwex;
        }
        progLogMsg = new VWString(
    		"vw.api.VWXMLConfiguration.readConfigurationFromStringEnd",
    		"\nConfiguration information read successfully.\n\n"
        );
        progressLog.append(progLogMsg.toString());

        if (logger.isFinest()) {
            logger.finest("*** Exiting parseConfigurationXML ***");
        }
        return progressLog;
    }

    /**
     * Fills sysConfig from the single SystemConfiguration element and its children. The caller
     * commits afterwards, and an empty list returns before sysConfig is checked.
     */
    protected static void importSystemConfiguration(VWSystemConfiguration sysConfig, NodeList sysConfigList, VWSession session, int option,
            StringBuffer progressLog) throws Exception {
        if (sysConfigList.getLength() == 0)
            return;
        if (sysConfig == null)
            throw new VWException("vw.api.VWXMLConfigurationSysConfigNull", "The SystemConfiguration object is null.");
        if (logger.isFinest())
            logger.finest("importSystemConfiguration enter-- option=" + option);

        boolean bReplace = ((option & MASK_GROUP_1_OPTIONS) == IMPORT_REPLACE);
        Element systemConfigEle = (Element) sysConfigList.item(0);

        // MaxDBOperations and MaxInstructions are imported only in replace mode; merge keeps the
        // current values.
        if (bReplace) {
            String str = systemConfigEle.getAttribute("MaxDBOperations");
            if (str != null && str.length() > 0) {
                int maxDBOperation = Integer.parseInt(str);
                sysConfig.setMaxDBOperations(maxDBOperation);
            }

            str = systemConfigEle.getAttribute("MaxInstructions");
            if (str != null && str.length() > 0) {
                int maxInstructions = Integer.parseInt(str);
                sysConfig.setMaxInstructions(maxInstructions);
            }
        }

        // LoggingState is a bit set. Replace first sets the state to 0 and then to the imported
        // value. Merge ORs the imported bits into the current ones: a current value of 5 and an
        // imported value of 2 give 7. Only the second setLoggingState call carries the final
        // value.
        String str = systemConfigEle.getAttribute("LoggingState");
        if (str != null && str.length() > 0) {
            int loggingState = Integer.parseInt(str);
            if (bReplace) {
                sysConfig.setLoggingState(0, true);
            } else { // merge
                loggingState = loggingState | sysConfig.getLoggingState();
            }
            sysConfig.setLoggingState(loggingState, true);
        }

        // Booleans merge by OR, so a merge import never turns an existing true off, while replace
        // takes the imported value as it is.
        str = systemConfigEle.getAttribute("StatisticsCollection");
        if (str != null && str.length() > 0) {
            boolean bStatisticCollection = VWXMLHandler.stringToBoolean(str);
            if (!bReplace) { // merge
                bStatisticCollection = bStatisticCollection | sysConfig.getStatisticsCollection();
            }
            sysConfig.setStatisticsCollection(bStatisticCollection);
        }

        // Tracking of attachment references follows the same OR rule in merge mode as statistics
        // collection.
        str = systemConfigEle.getAttribute("TrackingAttachment");
        if (str != null && str.length() > 0) {
            boolean bTrackingAttachment = VWXMLHandler.stringToBoolean(str);
            if (!bReplace) { // merge
                bTrackingAttachment = bTrackingAttachment | sysConfig.getTrackAttachmentReferences();
            }
            sysConfig.setTrackAttachmentReferences(bTrackingAttachment);
        }

        // Child definitions are imported after the attributes, into the same sysConfig and with
        // the same option.
        NodeList childNodes = systemConfigEle.getChildNodes();
        importConfigurationChildElements(childNodes, sysConfig, session, option, progressLog);
        if (logger.isFinest())
            logger.finest("importSystemConfiguration -- ");
    }

    /**
     * Dispatches each direct child node by name to its importer. Unknown names, text nodes and
     * comment nodes match no branch and have no effect.
     */
    protected static void importConfigurationChildElements(NodeList childNodes, VWSystemConfiguration sysConfig, VWSession session, int option,
            StringBuffer progressLog) throws Exception {

        if (childNodes != null && childNodes.getLength() > 0) {
            // Only the last ArrayOfApplicationSpaceDefinition is remembered. It is processed after
            // the loop because role in-basket references look up queues and in-baskets, which
            // queue imports earlier in this same list may create.
            Node appSpaceNode = null;

            for (int i = 0; i < childNodes.getLength(); i++) {
                Node aNode = childNodes.item(i);
                String nodeName = aNode.getNodeName();

                // Replace mode passes the attributes through reviseXMLModelAttributes, which
                // rewrites the UDDI region business key and makes sure the WSDL flag attribute
                // exists. Merge mode uses mergeAttributes instead.
                if (nodeName.equals("ModelAttributes")) {
                    Hashtable attributes = parseXMLModelAttributes(aNode, apiVersion);
                    if ((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE) {
                        VWAttributeInfo theAttributeInfo = mergeAttributes(session, sysConfig.getAttributeInfo(), attributes);
                        sysConfig.setAttributeInfo(theAttributeInfo);                   
                    } else {
                        Hashtable revisedAttributes = reviseXMLModelAttributes(session, attributes);
                        sysConfig.setAttributes(revisedAttributes);
                    }
                } else if (nodeName.equals("LogDefinition")) {
                    importXMLLogDefinition(aNode, sysConfig, session, option, progressLog);
                } else if (nodeName.equals("ArrayOfLogDefinition")) {
                    importXMLLogDefinitionArray(aNode, sysConfig, session, option, progressLog);
                } else if (nodeName.equals("QueueDefinition")) {
                    importXMLQueueDefinition(aNode, sysConfig, session, option, progressLog);
                } else if (nodeName.equals("ArrayOfQueueDefinition")) {
                    importXMLQueueDefinitionArray(aNode, sysConfig, session, option, progressLog);
                } else if (nodeName.equals("RosterDefinition")) {
                    importXMLRosterDefinition(aNode, sysConfig, session, option, progressLog);
                } else if (nodeName.equals("ArrayOfRosterDefinition")) {
                    importXMLRosterDefinitionArray(aNode, sysConfig, session, option, progressLog);
                } else if (nodeName.equals("ArrayOfApplicationSpaceDefinition")) {
                    appSpaceNode = aNode;
                } else if (nodeName.equals("StepProcessorInfoDefinition")) {
                    // Step processor definitions are imported without a session, because their
                    // import does not look up any users.
                    importXMLStepProcessorInfoDefinition(aNode, sysConfig, option, progressLog);
                } else if (nodeName.equals("ArrayOfStepProcessorInfoDefinition")) {
                    importXMLStepProcessorInfoDefinitionArray(aNode, sysConfig, option, progressLog);
                }
            } // end for loop

            // import application space definition as the last item to import
            if (appSpaceNode != null)
                importXMLApplicationSpaceDefinitionArray(appSpaceNode, sysConfig, session, option, progressLog);
        }
    }

    /**
     * Reconciles the parsed exposed fields with the fields already on the table. New fields are
     * collected and created in one batch at the end. Matching fields are checked and widened in
     * merge mode, or deleted and recreated in replace mode.
     */
    protected static void importXMLExposedFieldDefinitionArray(Node aExposedFieldNode, VWTableDefinition aTblDef, int option) throws VWException {

        VWExposedFieldDefinition[] importedExposedFieldDefs = parseXMLExposedFieldDefinitionArray(aExposedFieldNode);

        if (importedExposedFieldDefs != null && importedExposedFieldDefs.length > 0) {           
            Vector colObjects = new Vector();        
            VWExposedFieldDefinition theOrigExposedFieldDefs[] = aTblDef.getFields();
            
            // Everything below, including collection of new fields, runs only when the table
            // already has at least one field. For a table with none, colObjects stays empty.
            if (theOrigExposedFieldDefs != null && theOrigExposedFieldDefs.length > 0) {
                            
                // Replace mode first deletes every index on the table except the mandatory system
                // indexes.
                if ((option & MASK_GROUP_1_OPTIONS) == IMPORT_REPLACE) {                   
                    VWIndexDefinition[] theOrigIndexDefs = aTblDef.getIndexes();
                    if (theOrigIndexDefs != null && theOrigIndexDefs.length > 0) {
                        for (int i = 0; i < theOrigIndexDefs.length; ++i) {                          
                            if (!theOrigIndexDefs[i].isMandatorySystemIndex()) {
                                aTblDef.deleteIndexDefinition(theOrigIndexDefs[i].getName());
                            }
                        }
                    }
                } 
                // in merge mode, the following code checks 1) whether the exposed field types match
                // 2) whether the length of an existing fixed string exposed field needs to be increased                
                for (int i = 0; i < importedExposedFieldDefs.length; i++) {
                    // Searches by exact, case-sensitive name; foundIndex is meaningful only when
                    // bFound is true.
                    String name = importedExposedFieldDefs[i].getName();
                    boolean bFound = false;
                    int foundIndex=0;
                    for (int j = 0; j < theOrigExposedFieldDefs.length; ++j) {
                        if ( name.equals(theOrigExposedFieldDefs[j].getName()) ) {           
                            bFound = true;
                            foundIndex = j;
                            break;                       
                        }
                    }
                    // Mandatory system fields from the file are never added, deleted or changed by
                    // this import.
                    if (!importedExposedFieldDefs[i].isMandatorySystemField()) {
                        if (bFound) {                            
                            if ((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE) {                                
                                // Merge requires identical field types, and a mismatch aborts the
                                // whole import with the field name in the message.
                                if (importedExposedFieldDefs[i].getFieldType() != theOrigExposedFieldDefs[foundIndex].getFieldType()) {                                    
                                    throw new VWException(
                                		"vw.api.VWXMLConfigurationExpFieldMismatch",
                                		"The type of exposed field {0} does not match existing exposed field type.",
                                		name
                                	);
                                }                                
                                else if (importedExposedFieldDefs[i].getFieldType() == VWFieldType.FIELD_TYPE_STRING) {                                   
                                    // String fields only grow. An existing length of 32 with an
                                    // imported 64 becomes 64, while an imported 16 leaves it at
                                    // 32. The existing definition is changed in place rather than
                                    // recreated.
                                    if (importedExposedFieldDefs[i].getLength() > theOrigExposedFieldDefs[foundIndex].getLength()){
                                        theOrigExposedFieldDefs[foundIndex].setLength(importedExposedFieldDefs[i].getLength());
                                    }
                                }
                            } 
                            else { 
                                // in replace mode, we replace the attributes of the original exposed field with the new values
                                aTblDef.deleteFieldDefinition(name);
                                colObjects.add(importedExposedFieldDefs[i]);                                  
                            } 
                        }
                        else {
                            // Fields that the table does not have yet are added in both modes.
                            colObjects.add(importedExposedFieldDefs[i]);    
                        }
                    }  
                }           
            }          
            // add the new exposed fields to the table definition
            int sz = colObjects.size();
            if (sz > 0) {
                VWExposedFieldDefinition[] newDefs = new VWExposedFieldDefinition[sz];
                // Every new definition is flagged as changed before the batch create.
                colObjects.copyInto(newDefs);
                for (int i=0; i<newDefs.length; ++i) {
                    newDefs[i].setHasChanged(true);
                }
                aTblDef.createFieldDefinitions(newDefs);   
            } 
        }
    }

    /**
     * Reconciles the parsed indexes with the table's indexes by name; parseXMLIndexDefinitionArray
     * has already dropped mandatory system ones. New indexes are created in a batch. Existing
     * non-system indexes get their field lists extended in merge mode, or are deleted and
     * recreated in replace mode. Existing system indexes are left alone.
     */
    protected static void importXMLIndexDefinitionArray(Node aIndexNode, VWTableDefinition aTblDef, int option) throws VWException {

        VWIndexDefinition[] importedIndexDefs = parseXMLIndexDefinitionArray(aIndexNode, aTblDef);
        if (importedIndexDefs != null && importedIndexDefs.length > 0) {           
            Vector colObjects = new Vector();           
            VWIndexDefinition theOrigIndexDefs[] = aTblDef.getIndexes();
            // A table without indexes gives a count of 0, so every imported index is treated as
            // new.
            int nOrigIndexDefCount = (theOrigIndexDefs != null) ? theOrigIndexDefs.length : 0;           
           
            for (int i = 0; i < importedIndexDefs.length; i++) {                             
                String name = importedIndexDefs[i].getName();
                int foundIndex = -1;
                for (int j = 0; j < nOrigIndexDefCount; ++j) {
                    if ( name.equals(theOrigIndexDefs[j].getName()) ) {
                        foundIndex = j;
                        break;                       
                    }
                }
                if (foundIndex != -1) { 
                    // for a system index, new fields cannot be added in both import modes
                    if (!theOrigIndexDefs[foundIndex].isSystemIndex()) {                        
                        // Merge appends the imported field names that the index lacks, keeping the
                        // existing names first. Existing [A,B] with imported [B,C] gives [A,B,C].
                        if ((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE) {                           
                            String origFieldNames[] = theOrigIndexDefs[foundIndex].getFieldNames();                           
                            String importedFieldNames[]  =  importedIndexDefs[i].getFieldNames();                           
                            Vector newFields = new Vector(Arrays.asList(origFieldNames));
                            // find out whether new imported fields need to be added to this index
                            for (int importIndex=0; importedFieldNames!=null && importIndex<importedFieldNames.length; ++importIndex) {
                                boolean found = false;
                                for (int origIndex=0; origFieldNames!= null && origIndex<origFieldNames.length; ++origIndex) {
                                    if (importedFieldNames[importIndex].equals(origFieldNames[origIndex])) {
                                        found = true;
                                        break;
                                    }
                                }                                
                                if (!found) {
                                    newFields.add(importedFieldNames[importIndex]);
                                }
                            }                          
                            theOrigIndexDefs[foundIndex].setFieldNames ((String[])newFields.toArray(new String[0]));                          
                        } 
                        else {
                            aTblDef.deleteIndexDefinition(name);
                            colObjects.add(importedIndexDefs[i]);    
                        }
                    }
                }
                else {
                   // Indexes that do not exist on the table are added in both modes.
                   colObjects.add(importedIndexDefs[i]);                    
                }
            }  
            // add the new index to the table definition
            int sz = colObjects.size();
            if (sz > 0) {
                VWIndexDefinition[] newDefs = new VWIndexDefinition[sz];
                colObjects.copyInto(newDefs);
                for (int i=0; i<newDefs.length; ++i) {
                    newDefs[i].setHasChanged(true);
                }
                aTblDef.createIndexDefinitions(newDefs);   
            }
        }
    }

    /**
     * Imports one LogDefinition element into sysConfig. The target object is chosen by existence
     * and mode; then fields, indexes and security are applied, and the result is handed back with
     * updateLogDefinition.
     */
    protected static void importXMLLogDefinition(Node aLogNode, VWSystemConfiguration sysConfig, VWSession session, int option, StringBuffer progressLog)
            throws VWException, SAXException, NumberFormatException {
        if (aLogNode == null)
            throw new VWException("vw.api.VWXMLConfigurationNullNode", "DOM Node parameter is null");
        Element logDefElem = (Element) aLogNode;
        // Missing Name or Description attributes come back from getAttribute as empty strings.
        String sLogName = logDefElem.getAttribute("Name");
        String sDesc = logDefElem.getAttribute("Description");
        VWLogDefinition aLogDef = null;
        if (logger.isFinest())
            logger.finest("importXMLLogDefinition enter -- log name=" + sLogName + " option=" + option);
        
        VWString progLogMsg = new VWString(
        		"vw.api.VWXMLConfiguration.importXMLLogDefinition",
        		"Import event log \"{0}\"\n"
            );
        progressLog.append(progLogMsg.toString(sLogName));

        // if the log definition does not exist, create it; in merge mode reuse the existing one,
        // otherwise construct a default log definition and import the attribute values(from xml) to it
        if (sysConfig.getLogDefinition(sLogName) == null)
            aLogDef = sysConfig.createLogDefinition(sLogName);
        else if ((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE)
            aLogDef = sysConfig.getLogDefinition(sLogName);
        else
            aLogDef = sysConfig.constructDefaultLogDef(sLogName);
        // The description is overwritten in every mode, including merge, even when the file holds
        // an empty value.
        aLogDef.setDescription(sDesc);

        NodeList childNodes = logDefElem.getChildNodes();
        int childNodeCount = childNodes.getLength();
        for (int i = 0; i < childNodeCount; i++) {
            Node aChildNode = childNodes.item(i);
            String nodeName = aChildNode.getNodeName();
            if (nodeName.equals("ArrayOfExposedFieldDefinition"))
                importXMLExposedFieldDefinitionArray(aChildNode, aLogDef, option);
            else if (nodeName.equals("ArrayOfIndexDefinition"))
                importXMLIndexDefinitionArray(aChildNode, aLogDef, option);
            else if (nodeName.equals("ReadSecurity")) {
                // Security lists keep only users that the session can fetch. In merge mode the
                // imported names come first, followed by any existing names not already in the
                // list.
                String[] readSecurity = parseXMLSecurityList(aChildNode, session, progressLog);
                if ((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE)
                    readSecurity = mergeArrays(readSecurity, aLogDef.getReadSecurity());
                aLogDef.setReadSecurity(readSecurity);
            } else if (nodeName.equals("WriteSecurity")) {
                String[] writeSecurity = parseXMLSecurityList(aChildNode, session, progressLog);
                if ((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE)
                    writeSecurity = mergeArrays(writeSecurity, aLogDef.getWriteSecurity());
                aLogDef.setWriteSecurity(writeSecurity);
            }
        }

        aLogDef.setHasChanged(true);
        // The definition is registered with sysConfig here. The commit comes later, in
        // importConfiguration or from the caller of parseConfigurationXML.
        sysConfig.updateLogDefinition(aLogDef);
        progLogMsg = new VWString(
    		"vw.api.VWXMLConfiguration.importXMLLogDefinitionEnd",
    		"Import event log \"{0}\" succeeded\n"
        );
        progressLog.append(progLogMsg.toString(sLogName));
        if (logger.isFinest())
            logger.finest("importXMLLogDefinition -- log name=" + sLogName);
    }

    protected static void importXMLLogDefinitionArray(Node arrayNode, VWSystemConfiguration sysConfig, VWSession session, int option, StringBuffer progressLog)
            throws VWException, SAXException, NumberFormatException {
        if (arrayNode == null)
            throw new VWException("vw.api.VWXMLConfigurationNullNode", "DOM Node parameter is null");
        if (!arrayNode.getNodeName().equals("ArrayOfLogDefinition"))
            throw new VWException("vw.api.VWXMLConfigurationInvalidNode", "Node parameter is not {0}", "ArrayOfLogDefinition");
        if (!arrayNode.hasChildNodes())
            return;
        // getElementsByTagName also finds nested descendants, so a LogDefinition at any depth
        // below the wrapper is imported, in document order.
        NodeList logDefNodeList = ((Element) arrayNode).getElementsByTagName("LogDefinition");
        if (logDefNodeList == null)
            return;
        int childNodeCount = logDefNodeList.getLength();
        for (int i = 0; i < childNodeCount; i++)
            importXMLLogDefinition(logDefNodeList.item(i), sysConfig, session, option, progressLog);
    }

    /**
     * Adds one operation to a queue. The child elements are parsed first, so a bad parameter or
     * attribute block fails before the queue is changed.
     */
    protected static void importXMLOperationDefinition(Node aOpDefNode, VWQueueDefinition theQueue, int option) throws Exception {
        if (aOpDefNode == null)
            throw new VWException("vw.api.VWXMLConfigurationNullNode", "DOM Node parameter is null");
        Element opDefElem = (Element) aOpDefNode;
        String sOpName = opDefElem.getAttribute("Name");
        String sOpDesc = opDefElem.getAttribute("Description");
        if (logger.isFinest())
            logger.finest("importXMLOperationDefinition enter -- name=" + sOpName);
        
        VWParameterDefinition[] arrayParamDef = null;
        Hashtable attributes = null;

        NodeList childNodes = opDefElem.getChildNodes();
        int childNodeCount = childNodes.getLength();
        for (int i = 0; i < childNodeCount; i++) {
            Node aChildNode = childNodes.item(i);
            String nodeName = aChildNode.getNodeName();
            if (nodeName.equals("ArrayOfParameterDefinition"))
                arrayParamDef = parseXMLParameterDefinitionArray(aChildNode);
            else if (nodeName.equals("ModelAttributes"))
                attributes = parseXMLModelAttributes(aChildNode, apiVersion);
        }

        VWOperationDefinition aOpDef = null;
        // getOperation may throw for an unknown name, and that case is treated the same as a null
        // result.
        try {
            aOpDef = theQueue.getOperation(sOpName);
        } catch (VWException ex) {
            // a missing operation is created below
        }

        // merge mode, if operation doesn't exist, create a new operation
        // replace mode, if operation exists, delete it and then create
        // a new operation
        if ((aOpDef == null) || ((option & MASK_GROUP_1_OPTIONS) == IMPORT_REPLACE)) {
            // Merge mode leaves an existing operation completely unchanged, including its
            // description, parameters and attributes.
            if (aOpDef != null)
                theQueue.deleteOperation(sOpName);
            aOpDef = theQueue.createOperation(sOpName);
            aOpDef.setDescription(sOpDesc);
            if (arrayParamDef != null)
                for (int j = 0; j < arrayParamDef.length; j++)
                    aOpDef.createParameter(arrayParamDef[j]);
            if (attributes != null)
                aOpDef.setAttributes(attributes);
        }

        if (logger.isFinest())
            logger.finest("importXMLOperationDefinition -- ");
    }

    protected static void importXMLOperationDefinitionArray(Node arrayOperationNode, VWQueueDefinition queueDef, int option) throws Exception {
        if (arrayOperationNode == null)
            throw new VWException("vw.api.VWXMLConfigurationNullNode", "DOM Node parameter is null");

        if (!arrayOperationNode.getNodeName().equals("ArrayOfOperationDefinition"))
            throw new VWException("vw.api.VWXMLConfigurationInvalidNode", "Node parameter is not {0}", "ArrayOfOperationDefinition");

        if (!arrayOperationNode.hasChildNodes())
            return;

        NodeList opDefNodeList = ((Element) arrayOperationNode).getElementsByTagName("OperationDefinition");
        if (opDefNodeList == null)
            return;

        int childNodeCount = opDefNodeList.getLength();

        for (int i = 0; i < childNodeCount; i++)
            importXMLOperationDefinition(opDefNodeList.item(i), queueDef, option);
    }

    /**
     * Imports one QueueDefinition element. The target object is chosen by existence and mode,
     * queue attributes and children are applied, in-baskets are imported last, and the queue is
     * handed back with updateQueueDefinition.
     */
    protected static void importXMLQueueDefinition(Node aQueueNode, VWSystemConfiguration sysConfig, VWSession session, int option, StringBuffer progressLog) throws Exception {
        if (aQueueNode == null)
            throw new VWException("vw.api.VWXMLConfigurationNullNode", "DOM Node parameter is null");
        Element queueDefElem = (Element) aQueueNode;
        String sQueueName = queueDefElem.getAttribute("Name");
        if (logger.isFinest())
            logger.finest("importXMLQueueDefinition enter-- queue name=" + sQueueName + ", option=" + option);
        
        VWString progLogMsg = new VWString(
    		"vw.api.VWXMLConfiguration.importXMLQueueDefinition",
    		"Import queue \"{0}\"\n"
        );
        progressLog.append(progLogMsg.toString(sQueueName));

        // The queue type defaults to 1 when the Type attribute is missing or empty. It is used
        // only when a new or default definition is constructed, not for a queue reused in merge
        // mode.
        int queueType = 1;
        String sQueueType = queueDefElem.getAttribute("Type");
        if (sQueueType != null && sQueueType.length() > 0)
            queueType = Integer.parseInt(sQueueType);

        VWQueueDefinition aQueueDef = null;
        // Follows the same three-way choice as logs: create when missing, reuse in merge mode, and
        // otherwise start from a default-constructed definition that replaces the stored one
        // through updateQueueDefinition.
        if (sysConfig.getQueueDefinition(sQueueName) == null)
            aQueueDef = sysConfig.createQueueDefinition(sQueueName, queueType);
        else if ((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE)
            aQueueDef = sysConfig.getQueueDefinition(sQueueName);
        else
            aQueueDef = sysConfig.constructDefaultQueueDef(sQueueName, queueType);

        // IsConnectorQueue is changed only when the attribute is present, so both modes keep the
        // current setting when the file omits it.
        String str2 = queueDefElem.getAttribute("IsConnectorQueue");
        if (str2 != null && str2.length() > 0) {
            boolean bIsConnectorQueue = VWXMLHandler.stringToBoolean(str2);
            aQueueDef.setIsConnectorQueue(bIsConnectorQueue);
        }

        String sDesc = queueDefElem.getAttribute("Description");
        aQueueDef.setDescription(sDesc);

        NodeList childNodes = queueDefElem.getChildNodes();
        int childNodeCount = childNodes.getLength();
        // In-baskets are deferred until after the loop. Their filters and columns look up exposed
        // fields and indexes through the queue, and the field and index arrays in this same
        // element may create them.
        Node aWorkBasketArrayNode = null;

        for (int i = 0; i < childNodeCount; i++) {
            Node aChildNode = childNodes.item(i);
            String nodeName = aChildNode.getNodeName();
            if (nodeName.equals("ArrayOfExposedFieldDefinition"))
                importXMLExposedFieldDefinitionArray(aChildNode, aQueueDef, option);
            else if (nodeName.equals("ArrayOfIndexDefinition"))
                importXMLIndexDefinitionArray(aChildNode, aQueueDef, option);
            else if (nodeName.equals("ArrayOfOperationDefinition"))
                importXMLOperationDefinitionArray(aChildNode, aQueueDef, option);
            else if (nodeName.equals("ArrayOfInBasketDefinition"))
                // import in-baskets after the other queue elements are imported.
                aWorkBasketArrayNode = aChildNode;
            else if (nodeName.equals("ModelAttributes")) {
                Hashtable attributes = parseXMLModelAttributes(aChildNode, apiVersion);
                // Merge keeps existing queue attributes and only adds new keys, while replace sets
                // the parsed table as the queue's attributes.
                if ((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE) {
                    VWAttributeInfo theAttributeInfo = mergeAttributes(session, aQueueDef.getAttributeInfo(), attributes);
                    aQueueDef.setAttributeInfo(theAttributeInfo);
                } else
                    aQueueDef.setAttributes(attributes);
            } else if (nodeName.equals("ReadSecurity")) {
                String[] readSecurity = parseXMLSecurityList(aChildNode, session, progressLog);
                if ((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE)
                    readSecurity = mergeArrays(readSecurity, aQueueDef.getReadSecurity());
                aQueueDef.setReadSecurity(readSecurity);
            } else if (nodeName.equals("WriteSecurity")) {
                String[] writeSecurity = parseXMLSecurityList(aChildNode, session, progressLog);
                if ((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE)
                    writeSecurity = mergeArrays(writeSecurity, aQueueDef.getWriteSecurity());
                aQueueDef.setWriteSecurity(writeSecurity);
            }
        }
        
        // Runs only when the element has an ArrayOfInBasketDefinition child. The in-basket
        // importers work on aQueueDef before it is handed to sysConfig.
        if (aWorkBasketArrayNode != null) { 
            importXMLWorkBasketDefinitionArray(aWorkBasketArrayNode, aQueueDef, session, option, progressLog);
        }
        
        aQueueDef.setHasChanged(true);
        sysConfig.updateQueueDefinition(aQueueDef);        
        progLogMsg = new VWString(
    		"vw.api.VWXMLConfiguration.importXMLQueueDefinitionEnd",
    		"Import queue \"{0}\" succeeded\n\n"
    	);
        progressLog.append(progLogMsg.toString(sQueueName));
        if (logger.isFinest())
            logger.finest("importXMLQueueDefinition --");
    }

    protected static void importXMLQueueDefinitionArray(Node arrayNode, VWSystemConfiguration sysConfig, VWSession session, int option, StringBuffer progressLog)
            throws Exception {
        if (arrayNode == null)
            throw new VWException("vw.api.VWXMLConfigurationNullNode", "DOM Node parameter is null");
        if (!arrayNode.getNodeName().equals("ArrayOfQueueDefinition"))
            throw new VWException("vw.api.VWXMLConfigurationInvalidNode", "Node parameter is not {0}", "ArrayOfQueueDefinition");
        if (!arrayNode.hasChildNodes())
            return;
        NodeList queueDefNodeList = ((Element) arrayNode).getElementsByTagName("QueueDefinition");
        if (queueDefNodeList == null)
            return;
        int childNodeCount = queueDefNodeList.getLength();
        for (int i = 0; i < childNodeCount; i++)
            importXMLQueueDefinition(queueDefNodeList.item(i), sysConfig, session, option, progressLog);
    }

    protected static void importXMLRosterDefinition(Node aRosterNode, VWSystemConfiguration sysConfig, VWSession session, int option, StringBuffer progressLog)
            throws VWException, SAXException, NumberFormatException {

        if (aRosterNode == null)
            throw new VWException("vw.api.VWXMLConfigurationNullNode", "DOM Node parameter is null");
        Element rosterDefElem = (Element) aRosterNode;
        String sRosterName = rosterDefElem.getAttribute("Name");
        String sDesc = rosterDefElem.getAttribute("Description");
        if (logger.isFinest())
            logger.finest("importXMLRosterDefinition enter -- name=" + sRosterName);
        
        VWString progLogMsg = new VWString(
    		"vw.api.VWXMLConfiguration.importXMLRosterDefinition",
    		"Import roster \"{0}\"\n"
        );
        progressLog.append(progLogMsg.toString(sRosterName));
        
        // The roster import follows the same pattern as log definitions, with an extra
        // CreateSecurity list.
        VWRosterDefinition aRosterDef = null;
        // if the roster definition does not exist, create it; in merge mode reuse the existing one,
        // otherwise construct a default roster definition and import the attribute values(from xml) to it
        if (sysConfig.getRosterDefinition(sRosterName) == null)
            aRosterDef = sysConfig.createRosterDefinition(sRosterName);
        else if ((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE)
            aRosterDef = sysConfig.getRosterDefinition(sRosterName);
        else
            aRosterDef = sysConfig.constructDefaultRosterDef(sRosterName);
        // The description is overwritten in every mode, even with an empty value.
        aRosterDef.setDescription(sDesc);

        NodeList childNodes = rosterDefElem.getChildNodes();
        int childNodeCount = childNodes.getLength();
        for (int i = 0; i < childNodeCount; i++) {
            Node aChildNode = childNodes.item(i);
            String nodeName = aChildNode.getNodeName();
            if (nodeName.equals("ArrayOfExposedFieldDefinition"))
                importXMLExposedFieldDefinitionArray(aChildNode, aRosterDef, option);
            else if (nodeName.equals("ArrayOfIndexDefinition"))
                importXMLIndexDefinitionArray(aChildNode, aRosterDef, option);
            else if (nodeName.equals("ReadSecurity")) {
                String[] readSecurity = parseXMLSecurityList(aChildNode, session, progressLog);
                if ((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE)
                    readSecurity = mergeArrays(readSecurity, aRosterDef.getReadSecurity());
                aRosterDef.setReadSecurity(readSecurity);
            } else if (nodeName.equals("WriteSecurity")) {
                String[] writeSecurity = parseXMLSecurityList(aChildNode, session, progressLog);
                if ((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE)
                    writeSecurity = mergeArrays(writeSecurity, aRosterDef.getWriteSecurity());
                aRosterDef.setWriteSecurity(writeSecurity);
            } else if (nodeName.equals("CreateSecurity")) {
                // The create security list follows the same filter-then-merge rule as the read and
                // write lists.
                String[] createSecurity = parseXMLSecurityList(aChildNode, session, progressLog);
                if ((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE)
                    createSecurity = mergeArrays(createSecurity, aRosterDef.getCreateSecurity());
                aRosterDef.setCreateSecurity(createSecurity);
            }
        }

        aRosterDef.setHasChanged(true);
        sysConfig.updateRosterDefinition(aRosterDef);
        progLogMsg = new VWString(
    		"vw.api.VWXMLConfiguration.importXMLRosterDefinitionEnd",
    		"Import roster \"{0}\" succeeded\n\n"
        );
        progressLog.append(progLogMsg.toString(sRosterName));
        if (logger.isFinest())
            logger.finest("importXMLRosterDefinition --");
    }

    protected static void importXMLRosterDefinitionArray(Node arrayNode, VWSystemConfiguration sysConfig, VWSession session, int option, StringBuffer progressLog)
            throws VWException, SAXException, NumberFormatException {
        if (arrayNode == null)
            throw new VWException("vw.api.VWXMLConfigurationNullNode", "DOM Node parameter is null");
        if (!arrayNode.getNodeName().equals("ArrayOfRosterDefinition"))
            throw new VWException("vw.api.VWXMLConfigurationInvalidNode", "Node parameter is not {0}", "ArrayOfRosterDefinition");
        if (!arrayNode.hasChildNodes())
            return;

        NodeList rosterDefNodeList = ((Element) arrayNode).getElementsByTagName("RosterDefinition");
        if (rosterDefNodeList == null)
            return;
        int childNodeCount = rosterDefNodeList.getLength();
        for (int i = 0; i < childNodeCount; i++)
            importXMLRosterDefinition(rosterDefNodeList.item(i), sysConfig, session, option, progressLog);
    }

    /**
     * Imports one application space. Unlike queues and rosters, an existing space in replace mode
     * is rebuilt from a new object constructed with id 0, rather than from one supplied by
     * sysConfig.
     */
    protected static void importXMLApplicationSpaceDefinition(Node anAppSpaceNode, VWSystemConfiguration sysConfig, VWSession session, int option, StringBuffer progressLog)
            throws Exception {
        if (anAppSpaceNode == null)
            throw new VWException("vw.api.VWXMLConfigurationNullNode", "DOM Node parameter is null");

        Element appSpaceDefElem = (Element) anAppSpaceNode;
        String sAppSpaceName = appSpaceDefElem.getAttribute("Name");
        String sDesc = appSpaceDefElem.getAttribute("Description");
        if (logger.isFinest())
            logger.finest("importXMLRosterDefinition enter -- name=" + sAppSpaceName);
        
        // bMerge is set only when an existing space is reused in merge mode. A newly created space
        // counts as not merged, so all of its values come from the file.
        boolean bMerge = false;
        VWString progLogMsg = new VWString(
    		"vw.api.VWXMLConfiguration.importXMLApplicationSpaceDefinition",
    		"Import applicaition space \"{0}\"\n"
        );
        progressLog.append(progLogMsg.toString(sAppSpaceName));
        
        VWApplicationSpaceDefinition anAppSpaceDef = null;
        if (sysConfig.getApplicationSpaceDefinition(sAppSpaceName) == null)
            anAppSpaceDef = sysConfig.createApplicationSpaceDefinition(sAppSpaceName);
        else if ((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE) {
            anAppSpaceDef = sysConfig.getApplicationSpaceDefinition(sAppSpaceName);           
            bMerge = true;
        } else
            // create a default application space definition
            anAppSpaceDef = new VWApplicationSpaceDefinition(0, sAppSpaceName, null);
        
        // In merge mode the existing description wins unless it is null or blank.
        if (!bMerge || anAppSpaceDef.getDescription() == null || anAppSpaceDef.getDescription().trim().length() == 0) {
            anAppSpaceDef.setDescription(sDesc);
        }              

        NodeList childNodes = appSpaceDefElem.getChildNodes();
        int childNodeCount = childNodes.getLength();
        for (int i = 0; i < childNodeCount; i++) {
            Node aChildNode = childNodes.item(i);
            String nodeName = aChildNode.getNodeName();
            // Roles are imported into this space object before it is handed to sysConfig through
            // updateApplicationSpaceDefinition.
            if (nodeName.equals("ArrayOfRoleDefinition"))
                importXMLRoleDefinitionArray(aChildNode, anAppSpaceDef, sysConfig, session, option, progressLog);
            else if (nodeName.equals("ModelAttributes")){
                Hashtable attributes = parseXMLModelAttributes(aChildNode, apiVersion);
                if (bMerge) {
                    VWAttributeInfo theAttributeInfo = mergeAttributes(session, anAppSpaceDef.getAttributeInfo(), attributes);
                    anAppSpaceDef.setAttributeInfo(theAttributeInfo); 
                }
                else {
                    anAppSpaceDef.setAttributes(attributes);
                }
            }
            else if (nodeName.equals("WriteSecurity")) {
                String[] writeSecurity = parseXMLSecurityList(aChildNode, session, progressLog);
                if (bMerge) {
                    writeSecurity = mergeArrays(writeSecurity, anAppSpaceDef.getWriteSecurity());     
                }
                // Write security is assigned to the field directly. In merge mode the imported
                // names come first, followed by the existing ones.
                anAppSpaceDef.m_writeSecurity = writeSecurity;
            }
        }

        anAppSpaceDef.setHasChanged(true);
        sysConfig.updateApplicationSpaceDefinition(anAppSpaceDef);
        progLogMsg = new VWString(
    		"vw.api.VWXMLConfiguration.importXMLApplicationSpaceDefinitionEnd",
    		"Import application space \"{0}\" succeeded\n\n"
    	);
        progressLog.append(progLogMsg.toString(sAppSpaceName));
        if (logger.isFinest())
            logger.finest("importXMLApplicationSpaceDefinition --");
    }

    protected static void importXMLApplicationSpaceDefinitionArray(Node arrayNode, VWSystemConfiguration sysConfig, VWSession session, int option, StringBuffer progressLog)
            throws Exception {
        if (arrayNode == null)
            throw new VWException("vw.api.VWXMLConfiguration.ApplicationSpaceDefNullNode", "DOM Node parameter is null");
        if (!arrayNode.getNodeName().equals("ArrayOfApplicationSpaceDefinition"))
            throw new VWException("vw.api.VWXMLConfiguration.ApplicationSpaceDefInvalidNode", "Node parameter is not {0}", "ArrayOfApplicationSpaceDefinition");
        if (!arrayNode.hasChildNodes())
            return;
        NodeList asDefNodeList = ((Element) arrayNode).getElementsByTagName("ApplicationSpaceDefinition");
        if (asDefNodeList == null)
            return;
        int childNodeCount = asDefNodeList.getLength();
        for (int i = 0; i < childNodeCount; i++)
            importXMLApplicationSpaceDefinition(asDefNodeList.item(i), sysConfig, session, option, progressLog);
    }

    /**
     * Imports one role into an application space. The role is created, reused or reset according
     * to mode; then its description, home page, in-basket references, participants and attributes
     * are applied, and it is handed back with updateRoleDefinition.
     */
    protected static void importXMLRoleDefinition(Node aRoleNode, VWApplicationSpaceDefinition appSpaceDef, VWSystemConfiguration sysConfig, VWSession session,
            int option, StringBuffer progressLog) throws Exception {
        if (aRoleNode == null)
            throw new VWException("vw.api.VWXMLConfiguration.RoleDefinitoinNullNode", "DOM Node parameter is null");
        Element roleDefElem = (Element) aRoleNode;
        String sRoleName = roleDefElem.getAttribute("Name");
        String sDesc = roleDefElem.getAttribute("Description");
        if (logger.isFinest())
            logger.finest("importXMLRoleDefinition enter -- name=" + sRoleName);
        
        VWString progLogMsg = new VWString(
    		"vw.api.VWXMLConfiguration.importXMLRoleDefinition",
    		"Import role definition \"{0}\"\n"
        );
        progressLog.append(progLogMsg.toString(sRoleName));

        boolean bMerge = false;
        VWRoleDefinition roleDef = null;
        // A new role is linked back to its space. An existing role in replace mode keeps its
        // object but is reset before the values from the file are applied.
        if (appSpaceDef.getRoleDefinition(sRoleName) == null) {
            roleDef = appSpaceDef.createRoleDefinition(sRoleName);
            roleDef.setMyApplicationSpaceDefinition(appSpaceDef);
        } else if ((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE) {
            roleDef = appSpaceDef.getRoleDefinition(sRoleName);
            bMerge = true;
        } else {
            roleDef = appSpaceDef.getRoleDefinition(sRoleName);
            roleDef.reset();
        }

        // In merge mode an existing non-blank description is kept.
        if (!bMerge || roleDef.getDescription() == null || roleDef.getDescription().trim().length() == 0)
            roleDef.setDescription(sDesc);

        // update home page URL
        if (!bMerge || roleDef.getHomePageURL() == null || roleDef.getHomePageURL().trim().length() == 0) {
            // HomePageURL is written only when the file has a non-empty value, so in replace mode
            // the role keeps whatever reset left when the file omits it.
            String homePageURL = roleDefElem.getAttribute("HomePageURL");
            if (homePageURL != null && homePageURL.length() > 0)
                roleDef.setHomePageURL(homePageURL);
        }

        NodeList childNodes = roleDefElem.getChildNodes();
        int childNodeCount = childNodes.getLength();
        for (int i = 0; i < childNodeCount; i++) {
            Node aChildNode = childNodes.item(i);
            String nodeName = aChildNode.getNodeName();
            // In-basket references are resolved against queues that already exist in sysConfig,
            // which is why application spaces are imported after queues.
            if (nodeName.equals("InBaskets"))
                importXMLWorkBasketReferenceArray(aChildNode, roleDef, sysConfig, option, progressLog);
            else if (nodeName.equals("RoleParticipants")) {
                // Participants are filtered to users the session can fetch, as security lists are,
                // and merged the same way in merge mode.
                String[] participants = parseXMLSecurityList(aChildNode, session, progressLog);
                if (bMerge)
                    participants = mergeArrays(participants, roleDef.getRoleParticipantNames());
                roleDef.setRoleParticipantByNames(participants);
            } else if (nodeName.equals("ModelAttributes")) {
                Hashtable attributes = parseXMLModelAttributes(aChildNode, apiVersion);                    
                if (bMerge) {
                    VWAttributeInfo theAttributeInfo = mergeAttributes(session, roleDef.getAttributeInfo(), attributes);
                    roleDef.setAttributeInfo(theAttributeInfo);                   
                }
                else {
                	 roleDef.setAttributes(attributes);
                }
            }
        }
        // The role is flagged as changed and handed back to the space, so the later space update
        // carries it.
        roleDef.setHasChanged(true);
        appSpaceDef.updateRoleDefinition(roleDef);
        progLogMsg = new VWString(
    		"vw.api.VWXMLConfiguration.importXMLRoleDefinitionEnd",
    		"Import role definition \"{0}\" succeeded\n"
        );
        progressLog.append(progLogMsg.toString(roleDef));
        if (logger.isFinest())
            logger.finest("importXMLRoleDefinition --");
    }

    protected static void importXMLRoleDefinitionArray(Node arrayNode, VWApplicationSpaceDefinition appSpaceDef, VWSystemConfiguration sysConfig, VWSession session,
            int option, StringBuffer progressLog) throws Exception {
        if (arrayNode == null)
            throw new VWException("vw.api.VWXMLConfiguration.RoleDefinitionNullNode", "DOM Node parameter is null");
        if (!arrayNode.getNodeName().equals("ArrayOfRoleDefinition"))
            throw new VWException("vw.api.VWXMLConfiguration.RoleDefinitionInvalidNode", "Node parameter is not {0}", "ArrayOfRoleDefinition");
        if (!arrayNode.hasChildNodes())
            return;
        NodeList roleDefNodeList = ((Element) arrayNode).getElementsByTagName("RoleDefinition");
        if (roleDefNodeList == null)
            return;
        int childNodeCount = roleDefNodeList.getLength();
        for (int i = 0; i < childNodeCount; i++)
            importXMLRoleDefinition(roleDefNodeList.item(i), appSpaceDef, sysConfig, session, option, progressLog);
    }

    /**
     * Rebuilds a role's list of in-basket references from InBasket elements, each of which names
     * an in-basket and its queue.
     */
    protected static void importXMLWorkBasketReferenceArray(Node arrayNode, VWRoleDefinition roleDef, VWSystemConfiguration sysConfig, int option, StringBuffer progressLog) throws Exception {
        if (arrayNode == null)
            throw new VWException("vw.api.VWXMLConfiguration.RoleDefinitionNullNode", "DOM Node parameter is null");
        if (!arrayNode.getNodeName().equals("InBaskets"))
            throw new VWException("vw.api.VWXMLConfiguration.RoleDefinitionInvalidNode", "Node parameter is not {0}", "InBaskets");
        if (!arrayNode.hasChildNodes())
            return;
        NodeList inBasketNodeList = ((Element) arrayNode).getElementsByTagName("InBasket");
        if (inBasketNodeList == null)
            return;
        int childNodeCount = inBasketNodeList.getLength();
        if(childNodeCount <= 0)
            return;
        
        VWWorkBasketDefinition[] theRoleWBDefs = roleDef.getWorkBasketDefinitions();
        ArrayList<VWWorkBasketDefinition> workBasketsList = null;

       // Merge starts from the role's current references, while replace starts from an empty list,
       // so after a replace only the in-baskets named in the file remain.
       if (((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE) && theRoleWBDefs != null && theRoleWBDefs.length > 0) {
           workBasketsList = new ArrayList<VWWorkBasketDefinition>(Arrays.asList(theRoleWBDefs));
       } else {
           workBasketsList = new ArrayList<VWWorkBasketDefinition>();
       }       

       for(int nNodeIndex = 0; nNodeIndex < childNodeCount; nNodeIndex++)
       {           
           if(inBasketNodeList.item(nNodeIndex) != null)
           {
               Element workBasketRefElem = (Element)inBasketNodeList.item(nNodeIndex);
               String sWorkBasketName = workBasketRefElem.getAttribute("Name");
               String sQueueName = workBasketRefElem.getAttribute("QueueName");
               
               // Entries with a blank Name are skipped without notice. A named entry with a blank
               // queue name, an unknown queue, or a queue that lacks the in-basket aborts the
               // import.
               if(sWorkBasketName != null && sWorkBasketName.trim().length() > 0)
               {                 
                   if(sQueueName == null || sQueueName.trim().length() <= 0)
                   {                        
                       if (logger.isFinest())
                           logger.finest("importXMLWorkBasketReferenceArray In-basket = " + sWorkBasketName + " for role -- missing the queue definition name");
                       
                       throw new VWException(
                    		   "vw.api.VWXMLConfiguration.importXMLWorkBasketReferenceArray.missingQueueDefName",
                    		   "Failed to import In-basket \"{0}\" for role - missing the queue definition name.",
                    		   sWorkBasketName
                    );                       
                   }
                   VWQueueDefinition queueDef = sysConfig.getQueueDefinition(sQueueName);               
                   if(queueDef == null)
                   {                    
                       if (logger.isFinest())
                           logger.finest("importXMLWorkBasketReferenceArray In-basket = " + sWorkBasketName + " for role -- the queue definition = " + sQueueName + " does not exist");
                       throw new VWException(
                    		   "vw.api.VWXMLConfiguration.importXMLWorkBasketReferenceArray.cantFindQueueDef",
                    		   "Failed to import In-basket \"{0}\" for role - the queue definition \"{1}\" does not exist.",
                    		   sWorkBasketName,
                    		   sQueueName
                    );                           
                   }
                   
                   VWWorkBasketDefinition theQueueWBDef = queueDef.getWorkBasketDefinition(sWorkBasketName);
                   if (theQueueWBDef == null)
                   {
                       if (logger.isFinest())
                           logger.finest(
                        		   "importXMLWorkBasketReferenceArray In-basket = "
                        		   + sWorkBasketName
                        		   + " for role -- the In-basket definition from queue definition = "
                        		   + sQueueName
                        		   + " does not exist."
                           );
                       throw new VWException(
                    		   "vw.api.VWXMLConfiguration.importXMLWorkBasketReferenceArray.cantFindInBasketDef",
                    		   "Failed to import In-basket \"{0}\" for role - the In-basket definition from the queue definition \"{1}\" does not exist.",
                    		   sWorkBasketName,
                    		   sQueueName
                    );
                   }

                   // Merge places each imported reference at its position in the file. Current
                   // [X,Y,Z] with file [Z,W]: Z is found at 2 and moved to 0, giving [Z,X,Y]; W is
                   // not found and is inserted at 1, giving [Z,W,X,Y].
                   if ((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE)
                   {
                       // keep the imported in-basket at its imported position
                       boolean bFound = false;
                       for (int j = 0; j < workBasketsList.size(); j++)
                       {
                           VWWorkBasketDefinition aRoleWBDef = workBasketsList.get(j);
                           // References are matched by both in-basket name and queue name, and
                           // both comparisons are case-sensitive.
                           if (aRoleWBDef.getName().compareTo(theQueueWBDef.getName()) == 0 
                                   && aRoleWBDef.getQueueName().compareTo(theQueueWBDef.getQueueName()) == 0)
                           {
                               bFound = true;
                               if (nNodeIndex != j)
                               {
                                   workBasketsList.remove(j);
                                   // When the target position is past the end of the list, the
                                   // reference is appended instead, because add(index, element)
                                   // throws IndexOutOfBoundsException for an index greater than
                                   // the size.
                                   if (nNodeIndex > workBasketsList.size())
                                       workBasketsList.add(theQueueWBDef);
                                   else
                                       workBasketsList.add(nNodeIndex, theQueueWBDef);
                               }
                               break;
                           }
   
                       }
                       if (!bFound)
                       {
                           if (nNodeIndex > workBasketsList.size())
                               workBasketsList.add(theQueueWBDef);
                           else
                               workBasketsList.add(nNodeIndex, theQueueWBDef);
                       }
                   }
                   else
                    {
                        // Replace appends the references in file order.
                        workBasketsList.add(theQueueWBDef);
                    }
               }
    
           }
       } //end for loop
       
       // An empty result leaves the role's references as they were. A replace import whose
       // InBasket elements all have blank names therefore does not clear them.
       if(workBasketsList.size() > 0)
       {
           VWWorkBasketDefinition[] wbDefRefs = workBasketsList.toArray(new VWWorkBasketDefinition[workBasketsList.size()]);               

       	    roleDef.setWorkBasketDefinitions(wbDefRefs);
       }       
           
}

    /**
     * Imports one in-basket into a queue, reusing and resetting an existing one. It then applies
     * the description, index, filter text, filters, columns and attributes.
     */
    protected static void importXMLWorkBasketDefinition(
                 Node aWorkBasketNode, 
                 VWQueueDefinition queueDef, 
                 VWSession session,
                 int option, 
                 StringBuffer progressLog) throws Exception 
    {
        if (aWorkBasketNode == null)
            throw new VWException("vw.api.VWXMLConfiguration.InBasketDefNullNode", "DOM Node parameter is null");
        Element workBasketDefElem = (Element) aWorkBasketNode;
        String sWorkBasketName = workBasketDefElem.getAttribute("Name");
        String sDesc = workBasketDefElem.getAttribute("Description");
        if (logger.isFinest())
            logger.finest("importXMLWorkBasketDefinition enter -- name=" + sWorkBasketName);
        
        VWString progLogMsg = new VWString(
        		"vw.api.VWXMLConfiguration.importXMLWorkBasketDefinition",
        		"Import In-basket \"{0}\"\n"
        );
        progressLog.append(progLogMsg.toString(sWorkBasketName));

	    // the filters and columns of an in-basket are always imported in replace mode,
	    // keeping the other option flags
	    int nInbasketOptions = VWXMLConfiguration.IMPORT_REPLACE | (option & MASK_GROUP_2_OPTIONS);
        
        VWWorkBasketDefinition aWorkBasketDef = null;
        // check whether a workbasket definition exist
        if (queueDef.getWorkBasketDefinition(sWorkBasketName) == null){
            aWorkBasketDef =  queueDef.createWorkBasketDefinition(sWorkBasketName);
        }
        else { 
            // reuse the existing work basket definition
            aWorkBasketDef = queueDef.getWorkBasketDefinition(sWorkBasketName);
            
            //reset the in-basket
            aWorkBasketDef.reset();                  
        }
        
        // The description, index name and filter text are each taken from the file only when the
        // in-basket has no non-blank value for them.
        if (aWorkBasketDef.getDescription() == null || aWorkBasketDef.getDescription().trim().length() == 0) {
            aWorkBasketDef.setDescription(sDesc);
        }
              
        if (aWorkBasketDef.getIndexName() == null || aWorkBasketDef.getIndexName().trim().length() == 0) {
            // IndexName is applied only when the queue already has an index with that trimmed
            // name. An unknown name is skipped without a message, while a setter failure is
            // written to progress and the import continues.
            String sIndexName = workBasketDefElem.getAttribute("IndexName");
            
            if (sIndexName != null) {
                sIndexName = sIndexName.trim();
            }
            
            if(sIndexName != null && queueDef.getIndex(sIndexName) != null) {
                try {
                    aWorkBasketDef.setIndexName(sIndexName);
                }
                catch (VWException ex) {
                     if (logger.isFinest()) {
                         logger.finest("Failed to import index name -- " + ex.getLocalizedMessage());
                     }
                     progLogMsg = new VWString(
                    		 "vw.api.VWXMLConfiguration.importXMLWorkBasketDefinition.failedToImportIndexName",
                    		 "Failed to import index name \"{0}\" -- " 
                    		 + ex.getLocalizedMessage() 
                    		 + "\n"
                     );
                     progressLog.append(progLogMsg.toString(sIndexName));
                }
            }
        }
  
        if (aWorkBasketDef.getQueryFilterString() == null || aWorkBasketDef.getQueryFilterString().trim().length() == 0) {
            // A missing QueueFilterString attribute reads as an empty string, and that string is
            // still set.
            String sFilterString = workBasketDefElem.getAttribute("QueueFilterString");
            if(sFilterString != null) {
                aWorkBasketDef.setQueryFilterString(sFilterString);
            }  
        }      
      
        NodeList childNodes = workBasketDefElem.getChildNodes();
        int childNodeCount = childNodes.getLength();
        
        for (int i = 0; i < childNodeCount; i++) {
            Node aChildNode = childNodes.item(i);
            String nodeName = aChildNode.getNodeName();
            if (nodeName.equals("ArrayOfInBasketFilterDefinition")){
                // Filters and columns get nInbasketOptions, so they always run in replace mode;
                // for example, option 18 becomes 1 | 16, which is 17.
                importXMLWorkBasketFilterDefinitionArray(aChildNode, aWorkBasketDef, session, nInbasketOptions, progressLog);
            }
            
            if (nodeName.equals("ArrayOfInBasketColumnDefinition")){
                importXMLWorkBasketColumnDefinitionArray(aChildNode, aWorkBasketDef, session, nInbasketOptions, progressLog);
            }
            else if (nodeName.equals("ModelAttributes")) {
                // Attributes are replaced outright here, never merged.
                aWorkBasketDef.setAttributes(parseXMLModelAttributes(aChildNode, apiVersion));              
            }   
        }
        
        // The in-basket is only flagged as changed. It was obtained from or created on queueDef,
        // which importXMLQueueDefinition hands to sysConfig afterwards.
        aWorkBasketDef.setHasChanged(true);
        progLogMsg = new VWString(
        		"vw.api.VWXMLConfiguration.importXMLWorkBasketDefinition.successful",
        		"Import In-basket \"{0}\" succeeded\n"
        );
        progressLog.append(progLogMsg.toString(sWorkBasketName));
        
        if (logger.isFinest())
            logger.finest("importXMLWorkBasketDefinition --");
    }
    
    protected static void importXMLWorkBasketDefinitionArray(Node arrayNode, VWQueueDefinition queueDef, VWSession session, int option, StringBuffer progressLog)
            throws Exception {
        if (arrayNode == null)
            throw new VWException("vw.api.VWXMLConfiguration.InBasketArrayNullNode", "DOM Node parameter is null");
        if (!arrayNode.getNodeName().equals("ArrayOfInBasketDefinition"))
            throw new VWException("vw.api.VWXMLConfiguration.InBasketArrayInvalidNode", "Node parameter is not {0}", "ArrayOfInBasketDefinition");
        if (!arrayNode.hasChildNodes())
            return;
        NodeList asDefNodeList = ((Element)arrayNode).getElementsByTagName("InBasketDefinition");
        if (asDefNodeList == null)
            return;
        int childNodeCount = asDefNodeList.getLength();
        for (int i = 0; i < childNodeCount; i++)
            importXMLWorkBasketDefinition(asDefNodeList.item(i), queueDef, session, option, progressLog);
    }
    
    /**
     * Imports one filter of an in-basket. In merge mode the existing filter is reused and only its
     * blank values are filled.
     */
    protected static void importXMLWorkBasketFilterDefinition(Node aWorkBasketFilterNode, 
                 VWWorkBasketDefinition wbDef, 
                 VWSession session,
                 int option, 
                 StringBuffer progressLog) throws Exception 
    {
        if (aWorkBasketFilterNode == null)
            throw new VWException("vw.api.VWXMLConfiguration.InBasketFilterDefNullNode", "DOM Node parameter is null");
        Element wrokBasketFilterDefElem = (Element) aWorkBasketFilterNode;
        String sWorkBasketFilterName = wrokBasketFilterDefElem.getAttribute("Name");
        String sDesc = wrokBasketFilterDefElem.getAttribute("Description");
        if (logger.isFinest())
            logger.finest("importXMLWorkBasketFilterDefinition enter -- name=" + sWorkBasketFilterName);
        
        boolean bMerge = false;
        VWWorkBasketFilterDefinition aWorkBasketFilterDef = null;
        // An existing filter in replace mode goes through createWorkBasketFilterDefinition again,
        // as a new one would. Only merge mode reuses the existing filter and sets bMerge.
        if (wbDef.getWorkBasketFilterDefinition(sWorkBasketFilterName) == null) {
            aWorkBasketFilterDef = wbDef.createWorkBasketFilterDefinition(sWorkBasketFilterName);
    
        } else if ((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE) {
            
            aWorkBasketFilterDef = wbDef.getWorkBasketFilterDefinition(sWorkBasketFilterName);
            bMerge = true;
            
        } else {
            
            aWorkBasketFilterDef =  wbDef.createWorkBasketFilterDefinition(sWorkBasketFilterName);            
        }
        
        if (!bMerge || aWorkBasketFilterDef.getDescription() == null || aWorkBasketFilterDef.getDescription().trim().length() == 0) {
            aWorkBasketFilterDef.setDescription(sDesc);
        }
              
        // Prompt follows the same keep-if-set rule in merge mode.
        if (!bMerge || aWorkBasketFilterDef.getPrompt() == null || aWorkBasketFilterDef.getPrompt().trim().length() == 0) {
            String sPrompt = wrokBasketFilterDefElem.getAttribute("Prompt");
            if(sPrompt != null) {
                aWorkBasketFilterDef.setPrompt(sPrompt);
            }   
        }         

        // The search field and operator are imported together; in merge mode this happens only
        // when the filter has no search field. The operator starts from the filter's current value
        // and is replaced by the Operator attribute when it is present.
        if (!bMerge || aWorkBasketFilterDef.getSearchField() == null) {
            int operator = aWorkBasketFilterDef.getOperator();
            String str = wrokBasketFilterDefElem.getAttribute("Operator");
            if (str != null && str.length() > 0) {
                operator = Integer.parseInt(str);
            }   
            
            String searchFieldName = wrokBasketFilterDefElem.getAttribute("SearchField");
            if (searchFieldName != null && searchFieldName.trim().length() > 0) {
                
                // The field is looked up on the queue that owns this in-basket, so queue exposed
                // fields must exist before filters are imported. A missing field, or an operator
                // that cannot apply to the field type, is noted in progress and skipped rather
                // than aborting.
                VWExposedFieldDefinition searchField = wbDef.m_myQueueDef.getField(searchFieldName);
                if (searchField == null) {
                    if (logger.isFinest())
                        logger.finest("importXMLWorkBasketFilterDefinition In-basket filter definition = " + sWorkBasketFilterName + " -- failed to import search field name = " + searchFieldName + ", the exposed field definition for the search field does not exist");
                    
                    VWString progLogMsg = new VWString(
                    		"vw.api.VWXMLConfiguration.importXMLWorkBasketFilterDefinition.failedToImportSearchFieldName",
                    		"Import In-basket filter definition \"{0}\" - failed to import search field name \"{1}\", the exposed field definition for the search field does not exist\n"
                    );
                    progressLog.append(progLogMsg.toString(sWorkBasketFilterName, searchFieldName));
                }
                else {
                    
                    try {
                        aWorkBasketFilterDef.setSearchField(searchField, operator);
                    }
                    catch(VWException vwe) {
                        if (logger.isFinest()) {
                            logger.finest("importXMLWorkBasketFilterDefinition In-basket filter definition = " + sWorkBasketFilterName + " -- failed to import search field (" + searchFieldName + ") and operator ( " + operator + "), the operator can not be applied to the search field type");
                        }  
                        VWString progLogMsg = new VWString(
                        		"vw.api.VWXMLConfiguration.importXMLWorkBasketFilterDefinition.failedToImportSearchFieldAndOperator",
                        		"Import In-basket filter definition \"{0}\" - failed to import search field ({1}} and operator ({2}), the operator can not be applied to the search field type\n"
                        );
                        progressLog.append(progLogMsg.toString(sWorkBasketFilterName, searchFieldName, Integer.toString(operator)));
                    }

                }
            }
        }
        
        
        NodeList childNodes = wrokBasketFilterDefElem.getChildNodes();
        int childNodeCount = childNodes.getLength();
        for (int i = 0; i < childNodeCount; i++) {
            Node aChildNode = childNodes.item(i);
            String nodeName = aChildNode.getNodeName();

            if (nodeName.equals("ModelAttributes")) {
                Hashtable attributes = parseXMLModelAttributes(aChildNode, apiVersion);                    
                if (bMerge) {
                    VWAttributeInfo theAttributeInfo = mergeAttributes(session, aWorkBasketFilterDef.getAttributeInfo(), attributes);
                    aWorkBasketFilterDef.setAttributeInfo(theAttributeInfo);                    
                }
                else {
                    aWorkBasketFilterDef.setAttributes(attributes);
                }
            }
        }
        // The filter is flagged as changed whether it was created or reused.
        aWorkBasketFilterDef.setHasChanged(true);      

        if (logger.isFinest())
            logger.finest("importXMLWorkBasketFilterDefinition --");
    }
    
    protected static void importXMLWorkBasketFilterDefinitionArray(Node arrayNode, VWWorkBasketDefinition wbDef, VWSession session, int option, StringBuffer progressLog)
            throws Exception {
        if (arrayNode == null) {
            throw new VWException("vw.api.VWXMLConfiguration.InBasketFilterArrayNullNode", "DOM Node parameter is null");
        }
        if (!arrayNode.getNodeName().equals("ArrayOfInBasketFilterDefinition")) {
            throw new VWException("vw.api.VWXMLConfiguration.InBasketFilterArrayInvalidNode", "Node parameter is not {0}", "ArrayOfInBasketFilterDefinition");
        }
        if (!arrayNode.hasChildNodes()) {
            return;
        }
        NodeList asDefNodeList = ((Element)arrayNode).getElementsByTagName("InBasketFilterDefinition");
        if (asDefNodeList == null) {
            return;
        }
        int childNodeCount = asDefNodeList.getLength();
        for (int i = 0; i < childNodeCount; i++) {
            importXMLWorkBasketFilterDefinition(asDefNodeList.item(i), wbDef, session, option, progressLog);
        }
    }

    /**
     * Imports one in-basket column, which refers to a queue exposed field through its Column
     * attribute.
     */
    protected static void importXMLWorkBasketColumnDefinition(
                 Node aWorkBasketColumnNode, 
                 VWWorkBasketDefinition wbDef, 
                 VWSession session,
                 int option, 
                 StringBuffer progressLog) throws Exception 
    {
        if (aWorkBasketColumnNode == null)
            throw new VWException("vw.api.VWXMLConfiguration.InBaskettColumnDefNullNode", "DOM Node parameter is null");
        
        Element wrokBasketColumnDefElem = (Element) aWorkBasketColumnNode;
        String sColumnName = wrokBasketColumnDefElem.getAttribute("Column");
        String sPrompt = wrokBasketColumnDefElem.getAttribute("Prompt");
        
        VWExposedFieldDefinition column = null;
        
        if (logger.isFinest())
            logger.finest("importXMLWorkBasketColumnDefinition enter -- name=" + sColumnName);
        
        // When the named exposed field does not exist on the queue, the whole column definition is
        // skipped with a progress note.
        if(sColumnName != null && sColumnName.length() > 0) {
            column = wbDef.m_myQueueDef.getExposedField(sColumnName);
        }
        
        if (column != null) {
            boolean bMerge = false;
            // Existing columns are found by column name, while new ones are created from the
            // prompt and the field object.
            VWWorkBasketColumnDefinition aWorkBasketColumnDef  = null;
            // check whether a workbasket column definition exist
            if (wbDef.getWorkBasketColumnDefinition(sColumnName) == null) {
                aWorkBasketColumnDef = wbDef.createWorkBasketColumnDefinition(sPrompt, column);
            
            } else if ((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE) {
                // merge mode: reuse the existing work basket column definition
                //             and set its prompt only if it has none.
                
                aWorkBasketColumnDef = wbDef.getWorkBasketColumnDefinition(sColumnName);
                // In merge mode, the prompt from the file is set only when the existing column has
                // no prompt.
                if(aWorkBasketColumnDef.m_prompt == null || aWorkBasketColumnDef.m_prompt.length() == 0) {
                    aWorkBasketColumnDef.m_prompt = sPrompt;
                }
                
                bMerge = true;            
                
            } else {
                // replace mode: create a new work basket column definition
                aWorkBasketColumnDef = wbDef.createWorkBasketColumnDefinition(sPrompt, column);            
            }
            
            // The index name is taken from the file in replace mode, or in merge mode when the
            // column has none, and only if the queue has an index with that trimmed name.
            if (!bMerge || aWorkBasketColumnDef.getIndexName() == null || aWorkBasketColumnDef.getIndexName().trim().length() == 0) {
                String sIndexName = wrokBasketColumnDefElem.getAttribute("IndexName");
                if(sIndexName != null) {
                    sIndexName = sIndexName.trim();
                }
                
                if(sIndexName != null && (wbDef.m_myQueueDef != null && wbDef.m_myQueueDef.getIndex(sIndexName) != null)) {
                    try {
                        aWorkBasketColumnDef.setIndexName(sIndexName);
                    }
                    catch (VWException ex) {
                        if (logger.isFinest()) {
                            logger.finest("Failed to import index name -- " + ex.getLocalizedMessage());
                        }
                        VWString progLogMsg = new VWString(
                        		"vw.api.VWXMLConfiguration.importXMLWorkBasketColumnDefinition.failedToImportIndexName",
                        		"Failed to import index name \"{0}\" -- " 
                        		+ ex.getLocalizedMessage() 
                        		+ "\n"
                        );
                        progressLog.append(progLogMsg.toString(sIndexName));
                    }
                }
            }
            
            /// merge: if the sortable attribute does exist, then use the original attribute, if not use the imported attribute
            if(!bMerge) {
                String str = wrokBasketColumnDefElem.getAttribute("Sortable");
                if (str != null && str.length() > 0) {
                    // Boolean.parseBoolean gives true only for "true", in any letter case, so any
                    // other non-empty text sets sortable to false in replace mode.
                    boolean bSortable = Boolean.parseBoolean(str);
                    aWorkBasketColumnDef.setSortable(bSortable);
                }
            }       
        
            NodeList childNodes = wrokBasketColumnDefElem.getChildNodes();
            int childNodeCount = childNodes.getLength();
            for (int i = 0; i < childNodeCount; i++) {
                Node aChildNode = childNodes.item(i);
                String nodeName = aChildNode.getNodeName();
    
                // Merge keeps existing column attributes and only adds new keys, while replace
                // sets the parsed table.
                if (nodeName.equals("ModelAttributes")) {
                    Hashtable attributes = parseXMLModelAttributes(aChildNode, apiVersion);                    
                    if (bMerge) {
                       VWAttributeInfo theAttributeInfo = mergeAttributes(session, aWorkBasketColumnDef.getAttributeInfo(), attributes);
                       aWorkBasketColumnDef.setAttributeInfo(theAttributeInfo);
                    }
                    else {
                        aWorkBasketColumnDef.setAttributes(attributes);
                    }
                }
            }
            
            aWorkBasketColumnDef.setHasChanged(true);
            
        }
        else {
            if (logger.isFinest())
                logger.finest("importXMLWorkBasketColumnDefinition In-basket column definition = " + sColumnName + " -- failed to import In-basket column definition.  The exposed field for the column definition does not exist");
            
            VWString progLogMsg = new VWString(
            		"vw.api.VWXMLConfiguration.importXMLWorkBasketColumnDefinition.failedToImportColumnDefinition",
            		"Failed to import In-basket column definition \"{0}\" - the exposed field for the column definition does not exist\n"
            );
            progressLog.append(progLogMsg.toString(sColumnName));            
        }
        
        if (logger.isFinest())
            logger.finest("importXMLWorkBasketColumnDefinition --");
    }
    
    protected static void importXMLWorkBasketColumnDefinitionArray(Node arrayNode, VWWorkBasketDefinition wbDef, VWSession session, int option, StringBuffer progressLog)
            throws Exception {
        if (arrayNode == null) {
            throw new VWException("vw.api.VWXMLConfiguration.InBasketColumnArrayNullNode", "DOM Node parameter is null");
        }
        if (!arrayNode.getNodeName().equals("ArrayOfInBasketColumnDefinition")) {
            throw new VWException("vw.api.VWXMLConfiguration.InBasketColumnArrayInvalidNode", "Node parameter is not {0}", "ArrayOfInBasketColumnDefinition");
        }
        if (!arrayNode.hasChildNodes()) {
            return;
        }
        NodeList asDefNodeList = ((Element)arrayNode).getElementsByTagName("InBasketColumnDefinition");
        if (asDefNodeList == null) {
            return;
        }
        int childNodeCount = asDefNodeList.getLength();
        for (int i = 0; i < childNodeCount; i++) {
            importXMLWorkBasketColumnDefinition(asDefNodeList.item(i), wbDef, session, option, progressLog);
        }
    }

    /**
     * Sets the server id of an existing queue or roster named in a ServerIdConfig element.
     * Negative ids, an empty ServerId, types other than queue or roster, and unknown names are
     * passed over without a message.
     */
    protected static void importXMLServerIdConfig(Node serverIdConfigNode, VWSystemConfiguration sysConfig, int option) throws VWException {
        if (serverIdConfigNode == null) 
            throw new VWException("vw.api.VWXMLConfigurationNullNode", "DOM Node parameter is null");
        Element serverIdConfigElem = (Element)serverIdConfigNode;
        String sName = "";

        String str = serverIdConfigElem.getAttribute("ServerId");
        if (str != null && str.length() > 0) {            
           int iServerId = Integer.parseInt(serverIdConfigElem.getAttribute("ServerId"));
           if (iServerId >= 0) {               
               sName = serverIdConfigElem.getAttribute("Name");           
               String sType = serverIdConfigElem.getAttribute("Type");        
               // Type is compared case-sensitively, so only the exact lower-case values match.
               if (sType.equals("queue")) {              
                   VWQueueDefinition aQueueDef = sysConfig.getQueueDefinition(sName);                   
                   if (aQueueDef != null) {
                       aQueueDef.setServerId(iServerId);
                   }                             
               }            
               else if (sType.equals("roster")) {
                   VWRosterDefinition aRosterDef = sysConfig.getRosterDefinition(sName);
                   if (aRosterDef != null) {
                       aRosterDef.setServerId(iServerId);
                   }                  
               }             
           }
        }
    }

    /**
     * Imports each ServerIdConfig element found at any depth below the wrapper, in document order.
     */
    protected static void importXMLServerIdConfigArray(Node arrayServerIdConfNode, VWSystemConfiguration sysConfig, int option) throws Exception {
        if (arrayServerIdConfNode == null) 
            throw new VWException("vw.api.VWXMLConfigurationNullNode", "DOM Node parameter is null");
            
        if (!arrayServerIdConfNode.getNodeName().equals("ArrayOfServerIdConfig")) 
            throw new VWException("vw.api.VWXMLConfigurationInvalidNode", "Node parameter is not {0}", "ArrayOfServerIdConfig");
                      
        if (!arrayServerIdConfNode.hasChildNodes()) 
            return;
            
        NodeList serverIdConfigNodeList = ((Element)arrayServerIdConfNode).getElementsByTagName("ServerIdConfig");
        if (serverIdConfigNodeList == null) 
            return;   
                        
        int childNodeCount = serverIdConfigNodeList.getLength();        
        for (int i = 0; i < childNodeCount; i++)     
            importXMLServerIdConfig(serverIdConfigNodeList.item(i), sysConfig, option);
        
    }

    /**
     * Imports one step processor definition. Merge leaves an existing definition alone; replace
     * updates it, with a check on its type family and adjustment of default types.
     */
    protected static void importXMLStepProcessorInfoDefinition (Node aSPInfoNode, VWSystemConfiguration sysConfig, int option, StringBuffer progressLog) throws VWException, SAXException, NumberFormatException {               
        if (aSPInfoNode == null) 
            throw new VWException("vw.api.VWXMLConfigurationNullNode", "DOM Node parameter is null");
            
        Element SPInfoDefElem = (Element)aSPInfoNode;
        String sSPInfoName = SPInfoDefElem.getAttribute("Name");    
        if (logger.isFinest())            
                   logger.finest("importXMLStepProcessorInfoDefinition enter -- name=" + sSPInfoName + " option=" + option);
        Hashtable theLocations = null;
                       
        NodeList childNodes = SPInfoDefElem.getChildNodes();
        int childNodeCount = childNodes.getLength();
              
        for (int i = 0; i < childNodeCount; i++) {
            Node aChildNode = childNodes.item(i);
            String nodeName = aChildNode.getNodeName();

            // Locations are parsed with integer keys (key type 1) from Location elements. If there
            // are several ArrayOfLocation children the last one wins, and with none the locations
            // end up null.
            if (nodeName.equals("ArrayOfLocation")){
                theLocations = parseXMLHashtable(aChildNode, 1, "Location");
            }             
        } 
        
        VWStepProcessorInfoDefinition[] spiDefs = sysConfig.getStepProcessorInfoDefinitions();
        boolean found = false;
        int foundIndex = -1;
        boolean bImportMerge = ((option & MASK_GROUP_1_OPTIONS) == IMPORT_MERGE);
        // Looks up an existing definition by exact name.
        for (int i = 0; spiDefs!= null && i < spiDefs.length; i++ ) {
            if ( spiDefs[i].getName().equals(sSPInfoName) ){           
                found = true;
                foundIndex = i;
                break;
            }
        }
        // Merge never changes an existing step processor definition and writes no progress line
        // for it.
        if ( found && bImportMerge ) {
               return;
        }
               
        VWStepProcessorInfoDefinition aSPInfoDef = null;
                
        // Id and Type default to -1 when absent, and the later checks treat that as not supplied.
        String str = SPInfoDefElem.getAttribute("Id");
        int iSPInfoId = -1;
        if (str != null && str.length() > 0){
            iSPInfoId = Integer.parseInt(str);
        }
        
        String sSPInfoType = SPInfoDefElem.getAttribute("Type");
        int iSPInfoType = -1; 
        if (sSPInfoType != null && sSPInfoType.length() > 0){
            iSPInfoType = Integer.parseInt(sSPInfoType);
        }
        
        // check whether there is any conflicting SPInfoDef Type, if so, throw an exception
        if (found && !bImportMerge) {
            // Types 1 and 4 form one family and types 2 and 8 another. Replacing a definition with
            // a type from the other family is refused: an existing 4 with an imported 2 throws,
            // while an existing 4 with an imported 1 passes.
            boolean bMisMatchedType = false;
            int targetType = spiDefs[foundIndex].getProcessorType();
            if ((targetType == 1 || targetType == 4)
                    && (iSPInfoType == 2 || iSPInfoType == 8)) {
                bMisMatchedType = true;
            }
            if ((targetType == 2 || targetType == 8)
                    && (iSPInfoType == 1 || iSPInfoType == 4)) {
                bMisMatchedType = true;
            }
            if (bMisMatchedType) {
                throw new VWException( "vw.api.VWXMLConfigurationImportSPDefConflicatedType",
                                       "Conflicting step processor info definition type for {0}", sSPInfoName
                );
            }
        }
        if ( found ) {
               aSPInfoDef = spiDefs[foundIndex];
        } else {
            // A new definition keeps the file's Id only when it is positive and no existing
            // definition already uses it. Otherwise the id stays as
            // createStepProcessorInfoDefinition set it.
            aSPInfoDef = sysConfig.createStepProcessorInfoDefinition();
            aSPInfoDef.setName(sSPInfoName);
            if ( iSPInfoId > 0 ) {
                boolean bFoundId = false;
                for (int i = 0; spiDefs!= null && i < spiDefs.length; i++ ) {
                    if ( spiDefs[i].getId() == iSPInfoId ){
                        bFoundId = true;
                        break;
                    }
                }
                if ( !bFoundId )
                    aSPInfoDef.setId(iSPInfoId);
            }
        }
        // Merge sets the type only on a new definition and turns the 1 bit into 4 or the 2 bit
        // into 8; an imported 3 becomes 6, since only the 1 bit is converted.
        if ( iSPInfoType > 0 ) {
            if ( bImportMerge){
                if ( !found) {                   
                    // a new definition does not take over a default type: 1 becomes 4, 2 becomes 8
                    if ((iSPInfoType & 1) == 1) {
                        iSPInfoType &= (~1);
                        iSPInfoType |= 4;
                    } else if ((iSPInfoType & 2) == 2) {
                        iSPInfoType &= (~2);
                        iSPInfoType |= 8;
                    } 
                    aSPInfoDef.setProcessorType(iSPInfoType);                    
                }    
            }
            else {
                // With the 1 or 2 bit set, replace first demotes the first existing definition
                // whose type equals 1 (to 4) or 2 (to 8), then applies the imported type. Other
                // types change a type only on a new definition. Existing A of type 1 with an
                // imported B of type 1: A becomes 4 and B gets 1.
                boolean bReplaceDefaultType = false;
                if ((iSPInfoType & 1) == 1) {
                    bReplaceDefaultType = true;
                    for (int i = 0; spiDefs!= null && i < spiDefs.length; i++) {
                        if ( spiDefs[i].getProcessorType() == 1 ){
                            spiDefs[i].setProcessorType(4);
                            break;
                        }
                    }
                } else if ((iSPInfoType & 2) == 2) {
                    bReplaceDefaultType = true;
                    for (int i = 0; spiDefs!= null && i < spiDefs.length; i++) {
                        if ( spiDefs[i].getProcessorType() == 2 ){
                            spiDefs[i].setProcessorType(8);
                            break;
                        }
                    }
                } 
                if ( !found || bReplaceDefaultType)
                    aSPInfoDef.setProcessorType(iSPInfoType);
            }
        }

        // ApplicationName is always set, to an empty string when absent. The numeric attributes
        // below change only when present.
        String sAppName = SPInfoDefElem.getAttribute("ApplicationName");
        aSPInfoDef.setApplicationName(sAppName);
        
        str = SPInfoDefElem.getAttribute("AppType");
        if (str != null && str.length() > 0){
            int iAppType = Integer.parseInt(str);
            aSPInfoDef.setAppType(iAppType);
        }
        
        str = SPInfoDefElem.getAttribute("Width");
        if (str != null && str.length() > 0){
            int iWidth = Integer.parseInt(str);
            aSPInfoDef.setWidth(iWidth);
        }

        str = SPInfoDefElem.getAttribute("Height");
        if (str != null && str.length() > 0){
            int iHeight = Integer.parseInt(str);
            aSPInfoDef.setHeight(iHeight);
        }

        str = SPInfoDefElem.getAttribute("DefaultWebAppId");
        if (str != null && str.length() > 0){
            int iDefaultWebId = Integer.parseInt(str);
            aSPInfoDef.setDefaultWebAppId(iDefaultWebId);
        }
        
        str = SPInfoDefElem.getAttribute("IsolatedRegionWebAppId");
        if (str != null && str.length() > 0){
            int iIsolatedRegionWebAppId = Integer.parseInt(str);
            aSPInfoDef.setIsolatedRegionWebAppId(iIsolatedRegionWebAppId);
        }

        // Locations are replaced even when no ArrayOfLocation child exists, which leaves them
        // null.
        aSPInfoDef.setLocations(theLocations); 
        aSPInfoDef.setHasChanged(true);
        
        VWString progLogMsg = new VWString(
        		"vw.api.VWXMLConfiguration.importXMLStepProcessorInfoDefinition",
        		"Import step processor info \"{0}\", type: {1} succeeded\n"
        );
        // The type shown in the message is the raw attribute text, not the adjusted type.
        progressLog.append(progLogMsg.toString(sSPInfoName, sSPInfoType));
                   
        if (logger.isFinest())            
            logger.finest("importXMLStepProcessorInfoDefinition -- name=" + sSPInfoName + " type=" + sSPInfoType + ", applicationName=" + sAppName);
    }

    protected static void importXMLStepProcessorInfoDefinitionArray (Node arraySPInfoNode, VWSystemConfiguration sysConfig, int option, StringBuffer progressLog) throws VWException, SAXException, NumberFormatException {               
           if (arraySPInfoNode == null) 
               throw new VWException("vw.api.VWXMLConfigurationNullNode", "DOM Node parameter is null");
               
           if (!arraySPInfoNode.getNodeName().equals("ArrayOfStepProcessorInfoDefinition")) 
               throw new VWException("vw.api.VWXMLConfigurationInvalidNode", "Node parameter is not {0}", "ArrayOfStepProcessorInfoDefinition");
                         
           if (!arraySPInfoNode.hasChildNodes()) 
               return;
               
           NodeList SPInfoDefNodeList = ((Element)arraySPInfoNode).getElementsByTagName("StepProcessorInfoDefinition");
           if (SPInfoDefNodeList == null) 
               return;   
                           
           int childNodeCount = SPInfoDefNodeList.getLength();
           
           for (int i = 0; i < childNodeCount; i++) 
               importXMLStepProcessorInfoDefinition(SPInfoDefNodeList.item(i), sysConfig, option, progressLog);
           
       }

    /**
     * Returns the root element without checking its name or reading ApiVersion, so this path does
     * not update apiVersion.
     */
    protected static Element parseXMLConfiguration(InputSource inputSrc) throws IOException, SAXException, VWException, NumberFormatException {
        Document doc = XMLHelper.parseDocumentViaDOM(inputSrc, new VWResolver(), new VWXMLErrorHandler(), false);
        return doc.getDocumentElement();
    }
    
    protected static Element parseXMLConfiguration(BufferedReader inputXML) throws IOException, SAXException, VWException, NumberFormatException {
        return parseXMLConfiguration(new InputSource(inputXML));
    }

    protected static VWDBExecuteConnection parseXMLDBExecuteConnection(Node aDBExeNode) throws VWException, SAXException {
        if (aDBExeNode == null)
            throw new VWException("vw.api.VWXMLConfigurationNullNode", "DOM Node DBExecuteConnection is null");
        Element dbExeElem = (Element) aDBExeNode;
        String sName = dbExeElem.getAttribute("Name");
        // Type is required and must be numeric, since an empty string makes Integer.parseInt throw
        // NumberFormatException. A missing Port, by contrast, defaults to 0.
        int dbType = Integer.parseInt(dbExeElem.getAttribute("Type"));
        String sURL = dbExeElem.getAttribute("URL");
        String sDBName = dbExeElem.getAttribute("DBName");
        String sDBHost = dbExeElem.getAttribute("DBHost");
        int dbPort = 0;
        String sDBPort = dbExeElem.getAttribute("Port");
        if (sDBPort != null && sDBPort.length() > 0)
            dbPort = Integer.parseInt(sDBPort);

        String sUserName = dbExeElem.getAttribute("UserName");
        String sPWD = dbExeElem.getAttribute("Password");

        VWDBExecuteConnection aDBExecute = new VWDBExecuteConnection();
        aDBExecute.setName(sName);
        aDBExecute.setDbType(dbType);
        aDBExecute.setURL(sURL);
        aDBExecute.setDbName(sDBName);
        aDBExecute.setDbHostName(sDBHost);
        aDBExecute.setDbPort(dbPort);
        aDBExecute.setDbUserId(sUserName);
        
        // The password is set only when present. importSystemAdministration decrypts it after
        // copying it onto the stored connection.
        if(sPWD!=null && sPWD.length()>0)
            aDBExecute.setPWD(sPWD);

        return aDBExecute;
    }

    protected static VWDBExecuteConnection[] parseXMLDBExecuteConnectionArray(Node arrayDBExecuteNode) throws VWException, SAXException {
        if (arrayDBExecuteNode == null)
            throw new VWException("vw.api.VWXMLConfigurationNullNode", "DOM Node ArrayOfDBExecuteConnections is null");
        if (!arrayDBExecuteNode.getNodeName().equals("ArrayOfDBExecuteConnection"))
            throw new VWException("vw.api.VWXMLConfigurationInvalidNode", "Node is not {0}", "ArrayOfDBExecuteConnection");

        if (!arrayDBExecuteNode.hasChildNodes())
            return null;

        // Elements are looked up by the tag VWDBExecuteConnection at any depth below the wrapper.
        // Null is returned when the wrapper has no children.
        NodeList dbExecuteNodeList = ((Element) arrayDBExecuteNode).getElementsByTagName("VWDBExecuteConnection");
        if (dbExecuteNodeList == null)
            return null;

        int childNodeCount = dbExecuteNodeList.getLength();
        VWDBExecuteConnection[] dbExeList = new VWDBExecuteConnection[childNodeCount];

        for (int i = 0; i < childNodeCount; i++)
            dbExeList[i] = parseXMLDBExecuteConnection(dbExecuteNodeList.item(i));
        return dbExeList;
    }

    protected static VWExposedFieldDefinition parseXMLExposedFieldDefinition(Node aEPDefNode) throws VWException {
        VWExposedFieldDefinition aFieldDefinitions = null;
        String efdName = "";
        // Any parse problem, such as a missing numeric Length or SourceType, is wrapped with the
        // field name read so far, which is empty if Name itself was not read.
        try {
            Element efdElm = (Element) aEPDefNode;
            if (logger.isFinest())
                logger.finest("parseXMLExposedFieldDefinition enter --");
            efdName = efdElm.getAttribute("Name");
            int efdType = VWFieldType.stringToType(efdElm.getAttribute("Type"));
            if (efdType == 256) // type 256 is imported as type 16
                efdType = 16;
            int efdLength = Integer.parseInt(efdElm.getAttribute("Length"));
            boolean bIsSystemField = VWXMLHandler.stringToBoolean(efdElm.getAttribute("IsSystemField"));
            boolean bIsMandatorySystemField = VWXMLHandler.stringToBoolean(efdElm.getAttribute("IsMandatorySystemField"));
            String sSourceName = efdElm.getAttribute("SourceName");
            int iSourceType = Integer.parseInt(efdElm.getAttribute("SourceType"));

            aFieldDefinitions = new VWExposedFieldDefinition(efdName, efdType, efdLength, bIsSystemField, sSourceName, iSourceType);
            aFieldDefinitions.setMandatorySystemField(bIsMandatorySystemField);
            if (logger.isFinest())
                logger.finest("parseXMLExposedFieldDefinition -- name=" + efdName + ", type=" + efdType + ", isSystemField=" + bIsSystemField);
        } catch (Exception ex) {
            VWException vwex = new VWException("vw.api.VWXMLConfigurationParseFieldDefinitionWithName", "Invalid field definition XML. Failed to parse field {0}", efdName);
            vwex.setCause(ex);
            throw vwex;
        }
        return aFieldDefinitions;
    }

    protected static VWExposedFieldDefinition[] parseXMLExposedFieldDefinitionArray(Node arrayOfEPDefNode) throws VWException {
        VWExposedFieldDefinition[] arrayOfFieldDefinitions = null;
        // The array has one slot per ExposedFieldDefinition found at any depth, and a single bad
        // entry aborts the whole array.
        NodeList exposeFieldDefList = ((Element) arrayOfEPDefNode).getElementsByTagName("ExposedFieldDefinition");
        if (exposeFieldDefList != null) {
            int listSize = exposeFieldDefList.getLength();
            arrayOfFieldDefinitions = new VWExposedFieldDefinition[listSize];
            for (int j = 0; j < listSize; j++)
                arrayOfFieldDefinitions[j] = parseXMLExposedFieldDefinition(exposeFieldDefList.item(j));
        }
        return arrayOfFieldDefinitions;
    }

    /**
     * The inverse of hashtableToXML. Each elementTag element supplies a key from Name, converted
     * by keyType, and one or more Value children converted by its Type code. The codes are 1
     * Integer, 2 String, 4 Boolean, 8 Double, 16 Date from UTC text and 512 VWGuid; any other code
     * raises VWSimpleTypeBadString.
     */
    protected static Hashtable parseXMLHashtable(Node tableNode, int keyType, String elementTag) throws VWException {
        Hashtable theTable = new Hashtable();
        
        try {
            // Entry elements are found at any depth below tableNode.
            NodeList childNodes = ((Element)tableNode).getElementsByTagName(elementTag);
            int childNodeCount = childNodes.getLength();

            for (int i = 0; i < childNodeCount; i++) {              

                Element aTableElem = (Element) childNodes.item(i);
                String sKeyVal = aTableElem.getAttribute("Name");
                Object oKeyVal = null;

                switch (keyType) {
                case 1:
                    oKeyVal = new Integer(sKeyVal);
                    break;
                case 2:
                    oKeyVal = sKeyVal;     
                    break;
                case 4:
                    // Boolean.valueOf never fails: any text except "true", in any letter case,
                    // gives false.
                    oKeyVal = Boolean.valueOf(sKeyVal);
                    break;
                case 8:
                    oKeyVal = new Double(sKeyVal); 
                    break;
                case 16:
                    oKeyVal = VWXMLUtil.convertUTCStringToDate(sKeyVal);
                    break;
                case 512:
                    oKeyVal = new VWGuid(sKeyVal);
                    break;
                default:
                    throw new VWException("vw.api.VWSimpleTypeBadString", "integer form of the field type is invalid: {0}", String.valueOf(keyType));
                }

                int iType = Integer.parseInt(aTableElem.getAttribute("Type"));
                boolean bIsArray = VWXMLHandler.stringToBoolean(aTableElem.getAttribute("IsArray"));

                NodeList valList = aTableElem.getElementsByTagName("Value");
                int valListSize = valList.getLength();
                Object[] colVal = new Object[valListSize];

                for (int j = 0; j < valListSize; j++) {
                    Element valElem = (Element) valList.item(j);
                    // getNodeStringValue returns null for a Value element without a text child.
                    // The Integer and Double conversions then fail, and the error is wrapped by
                    // the generic catch below.
                    String valueStr = getNodeStringValue(valElem);
                    Object oValue = null;

                    switch (iType) {
                    case 1:
                        oValue = new Integer(valueStr);
                        break;
                    case 2:
                        oValue = valueStr;     
                         break;
                    case 4:
                        oValue = Boolean.valueOf(valueStr);
                        break;
                    case 8:
                        oValue = new Double(valueStr); 
                        break;
                     case 16:
                        oValue = VWXMLUtil.convertUTCStringToDate(valueStr);
                        break;
                     case 512:
                        oValue = new VWGuid(valueStr);
                        break;
                     default:
                          throw new VWException("vw.api.VWSimpleTypeBadString", "integer form of the field type is invalid: {0}", String.valueOf(iType));
                    }

                    colVal[j] = oValue;

                }

                // An IsArray entry stores the whole Object[], otherwise only the first value. A
                // non-array entry without any Value child fails on colVal[0] and is reported as
                // VWXMLConfigurationParseHashtable.
                if (bIsArray) {
                    theTable.put(oKeyVal, colVal);
                } else {
                    theTable.put(oKeyVal, colVal[0]);
                }
            }

        } catch (VWException ex) {
           // VWExceptions, such as an invalid type code, pass through unchanged; only other
           // exceptions get the generic hashtable message.
           throw ex;
        }
        catch (Exception ex) {
            VWException vwex = new VWException("vw.api.VWXMLConfigurationParseHashtable", "Failed to parse {0} hashtable XML", elementTag);
            vwex.setCause(ex);
            throw vwex;
        }

        return theTable;
    }

    protected static VWIndexDefinition[] parseXMLIndexDefinitionArray(Node arrayOfIndexDefNode, VWTableDefinition tblDef) throws VWException {
        VWIndexDefinition[] arrayOfIndexDefinitions = null;
        NodeList indexDefList = ((Element) arrayOfIndexDefNode).getElementsByTagName("IndexDefinition");

        if (indexDefList != null) {

            Vector colIndexDef = new Vector();
            int listSize = indexDefList.getLength();

            for (int j = 0; j < listSize; j++) {

                Element idxElm = (Element) indexDefList.item(j);

                String idxName = idxElm.getAttribute("Name");
                boolean bIsSystemIndex = VWXMLHandler.stringToBoolean(idxElm.getAttribute("IsSystemIndex"));              
                boolean bIsMandatorySystemIndex = VWXMLHandler.stringToBoolean(idxElm.getAttribute("IsMandatorySystemIndex"));
                
                // Mandatory system indexes in the file are dropped here, so importers never
                // recreate them. Field names come from Value elements under the first FieldNames
                // element, and null is returned when no index remains.
                if (!bIsMandatorySystemIndex) {
                    NodeList fieldNames = idxElm.getElementsByTagName("FieldNames");
                    Element fieldNamesElm = (Element)fieldNames.item(0);
                    NodeList fieldNameList = ((Element) fieldNames.item(0)).getElementsByTagName("Value");
                    int fieldNameListSize = fieldNameList.getLength();
                    String[] theFieldNames = new String[fieldNameListSize];

                    for (int k = 0; k < fieldNameListSize; k++) {
                        Element valueNode = (Element) fieldNameList.item(k);
                        theFieldNames[k] = getNodeStringValue(valueNode);
                    }    
                    
                    VWIndexDefinition aIndexDefinition = new VWIndexDefinition(idxName, theFieldNames, bIsSystemIndex, tblDef);
                    aIndexDefinition.setMandatorySystemIndex(bIsMandatorySystemIndex);
                    colIndexDef.add(aIndexDefinition);          
                } 
            }
            int vectorSize = colIndexDef.size();
            if (vectorSize > 0) {
                arrayOfIndexDefinitions = new VWIndexDefinition[vectorSize];
                colIndexDef.copyInto(arrayOfIndexDefinitions);
            }
        }
        return arrayOfIndexDefinitions;
    }

    // Parses the model attributes of a node; only ApiVersion "4.0" is supported.
    protected static Hashtable parseXMLModelAttributes(Node aNode, String verStr) throws VWException, SAXException, NumberFormatException {
        Hashtable result = null;

        // verStr must not be null. Callers pass the static apiVersion, which importConfiguration
        // and parseConfigurationXML check for emptiness before any child is parsed.
        if (verStr.equals("4.0")) {
            result = VWXML_CUR_parser.parseXMLModelAttributes(aNode);
                
        } else {
            throw new VWException(
        		"vw.api.VWXMLConfigurationBadAPIVersion",
        		"The XML file contains an ApiVersion attribute, {0}, which cannot be parsed by this version of the PW API.",
        		verStr
            );
        }
        return result;
    }

    protected static VWParameterDefinition parseXMLParameterDefinition(Node aParamDefNode) throws VWException, SAXException {
        if (aParamDefNode == null)
            throw new VWException("vw.api.VWXMLConfigurationNullNode", "DOM Node parameter is null");

        Element paramDefElem = (Element) aParamDefNode;
        String sParamName = paramDefElem.getAttribute("Name");
        String sParamDesc = paramDefElem.getAttribute("Description");
        // Type and Mode text are converted by VWFieldType.stringToType and
        // VWModeType.stringToType. Description is empty when the attribute is missing.
        int iParamType = VWFieldType.stringToType(paramDefElem.getAttribute("Type"));
        int iMode = VWModeType.stringToType(paramDefElem.getAttribute("Mode"));
        boolean isArray = VWXMLHandler.stringToBoolean(paramDefElem.getAttribute("IsArray"));

        return new VWParameterDefinition(sParamName, iMode, iParamType, isArray, sParamDesc);
    }

    protected static VWParameterDefinition[] parseXMLParameterDefinitionArray(Node arrayParamDefNode) throws VWException, SAXException {
        if (arrayParamDefNode == null)
            throw new VWException("vw.api.VWXMLConfigurationNullNode", "DOM Node parameter is null");
        if (!arrayParamDefNode.getNodeName().equals("ArrayOfParameterDefinition"))
            throw new VWException("vw.api.VWXMLConfigurationInvalidNode", "Node parameter is not {0}", "ArrayOfParameterDefinition");
        if (!arrayParamDefNode.hasChildNodes())
            return null;

        // Parameters are read from elements named Parameter, at any depth below the wrapper. Null
        // is returned when the wrapper has no children.
        NodeList paramDefNodeList = ((Element) arrayParamDefNode).getElementsByTagName("Parameter");
        if (paramDefNodeList == null)
            return null;

        int childNodeCount = paramDefNodeList.getLength();
        VWParameterDefinition[] arrayOfParameterDef = new VWParameterDefinition[childNodeCount];

        for (int i = 0; i < childNodeCount; i++)
            arrayOfParameterDef[i] = parseXMLParameterDefinition(paramDefNodeList.item(i));

        return arrayOfParameterDef;
    }

    /**
     * Turns Value children into a list of user names, keeping only the names the session can
     * fetch.
     */
    protected static String[] parseXMLSecurityList(Node aSecurityNode, VWSession session, StringBuffer progressLog) throws VWException, SAXException {
        NodeList securityNodeList = ((Element) aSecurityNode).getElementsByTagName("Value");
        int listSize = securityNodeList.getLength();
        String[] securityList = null;

        Vector<String> securityCol = new Vector<String>();
        for (int i = 0; i < listSize; i++) {
            Node valueNode = securityNodeList.item(i);
            String userName = getNodeStringValue(valueNode);
            
            // Verify the user exists 
            VWUserInfo userInfo = null;
            // Any Throwable from fetchUserInfo is caught, not only VWException. An unknown user is
            // therefore noted in progress and skipped instead of stopping the import.
            try {
            	if(session != null)
            		userInfo = session.fetchUserInfo(userName);
            } catch (Throwable t) {
            	VWString progLogMsg = new VWString(
                		"vw.api.VWXMLConfiguration.parseXMLSecurityListSkipUser",
                		"    Import security: skip user \"{0}\" due to the following reason\n"
                );
            	progressLog.append(progLogMsg.toString(userName));
	            progressLog.append("    " + t.getLocalizedMessage() + "\n");
            }

            // If we fetched a value, or if no session was provided,
            // we'll allow it.
            if ( (userInfo != null) || (session == null) ) {
	            securityCol.add(userName);         	
            }
          	
        }
        
        // An empty result gives null rather than an empty array. When every user is skipped,
        // replace mode passes null to the setter, and in merge mode mergeArrays keeps only the
        // existing list.
        if (securityCol != null && securityCol.size() > 0) {
            securityList = new String[securityCol.size()];
            securityCol.copyInto(securityList);
        } 
        return securityList;
    }

    protected static VWStepProcessorInfoDefinition parseXMLStepProcessorInfoDefinition(Node aSPInfoNode) throws VWException, SAXException, NumberFormatException {
        if (aSPInfoNode == null)
            throw new VWException("vw.api.VWXMLConfigurationNullNode", "DOM Node parameter is null");

        Element SPInfoDefElem = (Element)aSPInfoNode;
        String sSPInfoName = SPInfoDefElem.getAttribute("Name");  

        // Unlike importXMLStepProcessorInfoDefinition, this parse requires every numeric
        // attribute: an empty Id, Type, AppType, Width or Height makes Integer.parseInt throw
        // NumberFormatException.
        int iSPInfoId = Integer.parseInt(SPInfoDefElem.getAttribute("Id"));
        int iSPInfoType = Integer.parseInt(SPInfoDefElem.getAttribute("Type"));
        String sAppName = SPInfoDefElem.getAttribute("ApplicationName");
        int iAppType = Integer.parseInt(SPInfoDefElem.getAttribute("AppType"));
        int iWidth = Integer.parseInt(SPInfoDefElem.getAttribute("Width"));
        int iHeight = Integer.parseInt(SPInfoDefElem.getAttribute("Height"));
        
        Hashtable theLocations = null;
        
        NodeList childNodes = SPInfoDefElem.getChildNodes();
        int childNodeCount = childNodes.getLength();
      
        for (int i = 0; i < childNodeCount; i++) {
            Node aChildNode = childNodes.item(i);
            String nodeName = aChildNode.getNodeName();

            if (nodeName.equals("ArrayOfLocation")){
                theLocations = parseXMLHashtable(aChildNode, 1, "Location");
            }             
        }
        
        return new VWStepProcessorInfoDefinition(iSPInfoId, iSPInfoType, sSPInfoName, iAppType, theLocations, iWidth, iHeight, sAppName);
    }

    protected static VWStepProcessorInfoDefinition[] parseXMLStepProcessorInfoDefinitionsArray(Node arraySPInfoNode) throws VWException, SAXException, NumberFormatException {
        if (arraySPInfoNode == null)
            throw new VWException("vw.api.VWXMLConfigurationNullNode", "DOM Node parameter is null");
        
        if (!arraySPInfoNode.getNodeName().equals("ArrayOfStepProcessorInfoDefinition"))
            throw new VWException("vw.api.VWXMLConfigurationInvalidNode", "Node parameter is not {0}", "ArrayOfStepProcessorInfoDefinition");
                   
        if (!arraySPInfoNode.hasChildNodes())
            return null;
        
        NodeList SPInfoDefNodeList = ((Element)arraySPInfoNode).getElementsByTagName("StepProcessorInfoDefinition");
        if (SPInfoDefNodeList == null)
            return null;                   
       
        int childNodeCount = SPInfoDefNodeList.getLength();
        VWStepProcessorInfoDefinition[] arrayOfSPInfoDef = new VWStepProcessorInfoDefinition[childNodeCount];
            
        for (int i = 0; i < childNodeCount; i++) 
            arrayOfSPInfoDef[i] = parseXMLStepProcessorInfoDefinition(SPInfoDefNodeList.item(i));
        
        return arrayOfSPInfoDef;        
    }

    /**
     * Applies one UserInfo element to the user's existing record and returns that record unsaved.
     * Null is returned when the user cannot be fetched.
     */
    protected static VWUserInfo parseXMLUserInfoRecord(Node aNode, VWSystemAdministration sysAdmin, int option, StringBuffer progressLog) throws VWException, SAXException {

        if (aNode == null)
            throw new VWException("vw.api.VWXMLConfigurationNullNode", "DOM Node parameter is null");
        Element anElement = (Element) aNode;
        String userName = anElement.getAttribute("UserName");
        
        VWUserInfo userInfo = null;
        
        boolean bUserExist = false;
        
        // Skip the user information import for this user when the user
        // cannot be fetched.
        try {
            // A null result is turned into an exception, so both failure forms take the same skip
            // path. Only VWException is caught; any other exception aborts the import.
            userInfo = sysAdmin.fetchUserInfo(userName);
            if (userInfo == null)
                throw new VWException("vw.api.VWXMLConfigurationNullUserInfo", "Unable to fetch/create UserInfo record for user \"{0}\".", userName);
            bUserExist = true;
        } catch (VWException ex) {

            VWString progLogMsg = new VWString(
        		"vw.api.VWXMLConfiguration.parseXMLUserInfoRecordSkipUser",
        		"    Import user Information: skip user \"{0}\" due to the following reason\n"
            );
            progressLog.append(progLogMsg.toString(userName));
            progressLog.append("    " + ex.getLocalizedMessage() + "\n");
        }

        if (bUserExist) {
            // Replace overwrites each value. Merge fills a value only when the current one is
            // empty, null or zero.
            boolean bImportReplace = ((option & MASK_GROUP_1_OPTIONS) == IMPORT_REPLACE);

            String emailAddress = anElement.getAttribute("EmailAddress");
            // In replace mode the e-mail address is set even to an empty string when the attribute
            // is missing.
            if (bImportReplace || userInfo.getEMailAddress() == null || userInfo.getEMailAddress().length() <= 0)
                userInfo.setEMailAddress(emailAddress);

            String prefLocStr = anElement.getAttribute("PreferredLocale");
            if (prefLocStr != null && prefLocStr.length() > 0) {
                if (bImportReplace || userInfo.getPreferredLocale() == null) {
                    userInfo.setPreferredLocale(VWLocale.parseLocale(prefLocStr));
                }
            }

            String notificationFlagsStr = anElement.getAttribute("NotificationFlags");
            if (notificationFlagsStr != null && notificationFlagsStr.length() > 0) {
                int notificationFlags = Integer.parseInt(notificationFlagsStr);
                // Merge sets the flags only when the record has none and the file has some: a
                // current 0 with a file value of 3 gives 3, while a current 2 keeps 2.
                if (bImportReplace || (notificationFlags > 0 && userInfo.getNotificationFlags() == 0))
                    userInfo.setNotificationFlags(notificationFlags);
            }

            String proxyUserDomain = anElement.getAttribute("ProxyUserDomain");
            String proxyUserName = anElement.getAttribute("ProxyUserName");
            // Replace sets the proxy user when it differs from the current name, while merge sets
            // it only when none is set. A failure clears the proxy, is written to progress, and
            // the import goes on.
            if (proxyUserName != null && proxyUserName.length() > 0) {
                try {
                    String currentProxyUserName = userInfo.getProxyUserName();
                    if (bImportReplace) {
                        if (currentProxyUserName == null || currentProxyUserName.length() == 0 || currentProxyUserName.compareTo(proxyUserName) != 0) {
                            userInfo.setProxyUserNameByDomain(proxyUserDomain, proxyUserName);
                        }
                    }
                    else if (currentProxyUserName == null || currentProxyUserName.length() == 0) {
                    	userInfo.setProxyUserNameByDomain(proxyUserDomain, proxyUserName);
                    }
                } catch (Exception ex) {
                    // clear the proxy user and skip it
                    userInfo.setProxyUserName(null);

                    VWString progLogMsg = new VWString(
                    		"vw.api.VWXMLConfiguration.parseXMLUserInfoRecordSkipProxyUser",
                    		"    Import user Information \"{0}\": skip proxy user \"{1}\" due to the following reason\n"
                    );
                    progressLog.append(progLogMsg.toString(userName, proxyUserName));
                    progressLog.append("    " + ex.getLocalizedMessage() + "\n");
                }
            } else if (anElement.hasAttribute("ProxyUserName") && bImportReplace) {
                String currentProxyUserName = userInfo.getProxyUserName();
                if (currentProxyUserName != null && currentProxyUserName.length() > 0)
                    userInfo.setProxyUserNameByDomain(proxyUserDomain, null);
            }

            Hashtable fields = null;
            NodeList childNodes = anElement.getChildNodes();
            int childNodeCount = childNodes.getLength();
            for (int i = 0; i < childNodeCount; i++) {
                Node aChildNode = childNodes.item(i);
                String nodeName = aChildNode.getNodeName();
                if (nodeName.equals("Fields")) {
                    // Fields are read with string keys. Replace sets every field, while merge sets
                    // only keys absent from the record's fieldsHash.
                    fields = parseXMLHashtable(aChildNode, 2, "Field");
                    Enumeration enum1 = fields.keys();
                    while (enum1.hasMoreElements()) {                        
                        String key = (String) enum1.nextElement();
                        if (bImportReplace || !(userInfo.fieldsHash != null && userInfo.fieldsHash.containsKey(key))) {
                        	userInfo.setFieldValue(key, fields.get(key));
                        }
                    }
                }
            }            
        }
        return userInfo;
    }

    protected static VWUserInfo[] parseXMLUserInfoRecords(Node arrayNode, VWSystemAdministration sysAdmin, int option, StringBuffer progressLog) throws VWException, SAXException {
        if (arrayNode == null)
            throw new VWException("vw.api.VWXMLConfigurationNullNode", "DOM Node parameter is null");
            
        if (!arrayNode.getNodeName().equals("ArrayOfUserInfo")) {
            throw new VWException("vw.api.VWXMLConfigurationInvalidNode", "Node parameter is not {0}", "ArrayOfUserInfo");
        }
        
        if (!arrayNode.hasChildNodes()) {
            return null;
        }
        NodeList nodeList = ((Element) arrayNode).getElementsByTagName("UserInfo");
        if (nodeList == null)
            return null;

        // Collects the records of UserInfo elements found at any depth, dropping users that could
        // not be fetched. Once the wrapper has children, the result can be empty but is not null.
        int nodeCount = nodeList.getLength();
        Vector userInfoList = new Vector();
        for (int i = 0; i < nodeCount; i++) {
            VWUserInfo aUserInfo = parseXMLUserInfoRecord(nodeList.item(i), sysAdmin, option, progressLog);
            if (aUserInfo != null)
                userInfoList.add(aUserInfo);
        }

        int listSz = userInfoList.size();
        VWUserInfo[] arrayOfUserInfo = new VWUserInfo[listSz];
        userInfoList.copyInto(arrayOfUserInfo);
        return arrayOfUserInfo;
    }

    /**
     * Returns the value of the first direct text child, or null when there is none. Only that one
     * text node is read, and a value held only in a CDATA section node is not matched by the
     * TEXT_NODE test.
     */
    protected static String getNodeStringValue(Node aNode) {

        if (aNode != null) {
            NodeList childNodes = aNode.getChildNodes();

            if (childNodes == null) {
                return null;
            }
            for (int i = 0; i < childNodes.getLength(); i++) {
                Node childNode = childNodes.item(i);
                if (childNode.getNodeType() == Node.TEXT_NODE) {
                    return childNode.getNodeValue();
                }
            }
        }
        return null;
    }
     
    /**
     * Builds the union of two arrays: every entry of array1 in order, then the entries of array2
     * not equal to any entry of array1. [a,b] and [b,c] give [a,b,c]. A null array counts as
     * empty, two empty inputs give null, and the elements must be Strings for the final cast.
     */
    protected static String[] mergeArrays(Object[] array1, Object[] array2) {
       
        Vector result = new Vector();
          
        for (int i = 0; array1 != null && i < array1.length; ++i) {
            result.add(array1[i]);
        }
        for (int i = 0; array2 != null && i < array2.length; ++i) {
            boolean found = false;
            for (int j = 0; array1 != null && j < array1.length; ++j) {
                if (array2[i].equals(array1[j])) {
                    found = true;
                    break;                   
                } 
            }
            if (!found) {
                result.add(array2[i]);
            }           
        }      
        if (result.size() > 0) {
            return (String[])result.toArray(new String[0]);
        }
        else {
           return null;
        }
    }
    
    /**
     *  Merges the imported attributes into the given attribute info. UDDI and WSRR
     *  registry lists are merged with the existing lists; other attributes are only
     *  added when they do not exist yet.
     */
	protected static VWAttributeInfo mergeAttributes(VWSession session, 
	                                               VWAttributeInfo ainfo, 
	                                               Hashtable attributes) throws Exception
	{
    
	    Enumeration keys = attributes.keys();
	    while ( keys != null && keys.hasMoreElements()) 
	    {
	        String key = (String)keys.nextElement();
	        boolean found = false;
	        int foundIndex = 0;
	        // Linear, case-sensitive search of the current attribute names for this key.
	        String[] anames = ainfo.getAttributeNames();
	        if ( anames != null) 
	        {
	            for (int k = 0; k < anames.length; k++) 
	            {
	                if ( anames[k].equals(key)) 
	                {
	                    found = true;
	                    foundIndex =k;
	                    break;
	                }    
	            }
	        }
	        // When ainfo has no UDDI registries, the imported list is merged into a new list for
	        // this session that holds its default region business entity. Otherwise it is merged
	        // into the list parsed from ainfo's current value. In both cases the result is written
	        // back as XML.
	        if ( key.compareTo("F_UDDIRegistries")==0 )
	        {	       	            
	            if (!found) 
                {	            
                    VWUDDIRegistryList currentRegistryList = new VWUDDIRegistryList(session);
                    currentRegistryList.setDefaultRegionBusinessEntity();                    
                    String importedValue = (String)attributes.get(key);
                    VWUDDIRegistryList importedRegistryList = new VWUDDIRegistryList(ainfo, importedValue, null);
                    currentRegistryList.mergeRegistrList(importedRegistryList);
	                ainfo.setFieldValue(key, currentRegistryList.toXML());
                }
	            else
	            {
	                String currentValue = (String)ainfo.getFieldValue(key);  
	                VWUDDIRegistryList currentRegistryList = new VWUDDIRegistryList(ainfo, currentValue, session);
	                String importedValue = (String)attributes.get(key);
	                VWUDDIRegistryList importedRegistryList = new VWUDDIRegistryList(ainfo, importedValue, null);                    
	                currentRegistryList.mergeRegistrList(importedRegistryList);
	                ainfo.setFieldValue(key, currentRegistryList.toXML());
	            }
            }     
			else if ( key.compareTo("F_WSRRRegistries")==0 )
	        {	       	            
				// WSRR registries take the same two paths as UDDI registries, but without setting
				// a default region business entity.
				if (!found) 
	            {	            
					VWWSRRRegistryList currentRegistryList = new VWWSRRRegistryList(session);                    
	                String importedValue = (String)attributes.get(key);
	                VWWSRRRegistryList importedRegistryList = new VWWSRRRegistryList(ainfo, importedValue, null);
	                currentRegistryList.mergeRegistryList(importedRegistryList);
		            ainfo.setFieldValue(key, currentRegistryList.toXML());
		        }
				else
		        {
		            String currentValue = (String)ainfo.getFieldValue(key);  
		            VWWSRRRegistryList currentRegistryList = new VWWSRRRegistryList(ainfo, currentValue, session);
		            String importedValue = (String)attributes.get(key);
		            VWWSRRRegistryList importedRegistryList = new VWWSRRRegistryList(ainfo, importedValue, null);                    
		            currentRegistryList.mergeRegistryList(importedRegistryList);
		            ainfo.setFieldValue(key, currentRegistryList.toXML());
		        }
	        }
	        // Special handling for 'AllowUserEnterWSDL', if not found, insert into attriubtes
	        else if ( key.compareTo(ATTRINFO_CONFIG_ALLOW_USER_ENTER_WSDL)==0 )
	        {
	            // The WSDL attribute's value from the file is never copied: a missing one is added
	            // as 0, and an existing one is kept.
	            if (!found) {
	                ainfo.setFieldValue(key, "0");
	            }
	        }
	        else
	        {
    	        // General purpose merge routine. 
    	        if ( found)
    	            // If the attribute exist in the product already, ignore the input even the value are different.
    	            continue;
                // For other attributes an existing value always wins, so merge only adds keys
                // absent from ainfo.
                ainfo.setFieldValue(key, attributes.get(key));
    
	        }
	    }
	    return ainfo;
	
	}
	   
   /**
    * Sets the business key of the imported UDDI region business entity to the
    * current one and adds the 'AllowUserEnterWSDL' attribute when it is missing.
    * 
    * @param session the session
    * @param attributes the attribute
    * @return the updated attributes 
    */
    protected static Hashtable reviseXMLModelAttributes(VWSession session, Hashtable attributes) throws Exception 
    {       
        Enumeration keys = attributes.keys();
        // bEnabledWSDL carries the imported UDDI list's AllowUserEnterWSDL value into the default
        // set below. Without a UDDI entry it stays false, which gives 0.
        boolean bEnabledWSDL = false;
        boolean bFound = false;
        while ( keys != null && keys.hasMoreElements()) 
        {
            String key = (String)keys.nextElement();
            if ( key.compareTo(ATTRINFO_CONFIG_ALLOW_USER_ENTER_WSDL)==0 ) {
                bFound = true;                
            }
            
            // Only F_UDDIRegistries is rewritten: its region business entity's key is replaced
            // with the key of the current session's default region entity, and the table entry is
            // updated in place.
            if ( key.compareTo("F_UDDIRegistries")==0 )
            {
                String importedValue = (String)attributes.get(key);
                VWUDDIRegistryList importedRegistryList = new VWUDDIRegistryList(null, importedValue, null);  
                if (importedRegistryList != null)
                {
                    BusinessEntity  oBusinessEntity;
                    bEnabledWSDL = importedRegistryList.getAllowUserEnterWSDL();
                    oBusinessEntity = importedRegistryList.getRegionBusinessEntity();
                    if (oBusinessEntity != null)
                    {
                        VWUDDIRegistryList currentRegistryList = new VWUDDIRegistryList(session);
                        currentRegistryList.setDefaultRegionBusinessEntity();                                           
                        BusinessEntity currentRegionBusiness = currentRegistryList.getRegionBusinessEntity();
                        oBusinessEntity.setBusinessKey(currentRegionBusiness.getBusinessKey());
                        String xmlValue = importedRegistryList.toXML();
                        // Replacing the value of a key that is already present adds no key, so the
                        // key enumeration in progress is not affected.
                        attributes.put(key, xmlValue);
                    }
                }
            }
        }
        // Special handling for 'AllowUserEnterWSDL', if not found, insert into attriubtes
        if ( bFound==false ) {
            // For example, a UDDI list that allows user-entered WSDL, with no F_AllowUserEnterWSDL
            // key in the table, gives "1".
            attributes.put(ATTRINFO_CONFIG_ALLOW_USER_ENTER_WSDL, ((bEnabledWSDL)?"1":"0"));
        }       
        return attributes;
    }
 
    /**
     * Accepts the document only when its root node name is eProcessConfiguration. A null element
     * falls back to the document's root.
     */
    protected static boolean validateConfigurationXML(Document doc, Element documentElement) {
        if (documentElement == null)
            documentElement = doc.getDocumentElement();

        if (! documentElement.getNodeName().equals("eProcessConfiguration")) {
            return false;
        }
        return true;
    }
    
    
    /**
     * Valid when the low four bits are exactly IMPORT_REPLACE (1) or IMPORT_MERGE (2), whatever
     * the high bits are: 17 and 18 pass, while 3 and 16 fail.
     */
    private static boolean checkOption (int option) {
    	
    	int baseOption = option & MASK_GROUP_1_OPTIONS;
    	if ((baseOption == VWXMLConfiguration.IMPORT_REPLACE) || (baseOption == VWXMLConfiguration.IMPORT_MERGE)) 
    		           return true;           
    	else
    	    return false;    	
    }
    
    /**
     * Merges two flag sets. Bits 0x1, 0x2, 0x4, 0x200, 0x400 and 0x800 are OR'ed in from the
     * source, while bits 0x10, 0x20, 0x40 and 0x100 survive only if both sets have them. Target
     * 0x51 with source 0x202 gives 0x203: 0x1 is kept, 0x2 and 0x200 are added, and 0x10 and 0x40
     * are cleared.
     */
    private static int mergeSystemWideFlags(int sourceFlag, int targetFlag) {
    	// Flags set in the source are added to the target flags
    	int result = targetFlag;
    	// Bits in neither list, such as 0x8 or 0x80, keep the target's value.
    	if ((sourceFlag & 1) == 1)
    		result |= 1;
    	if ((sourceFlag & 2) == 2)
    		result |= 2;
    	if ((sourceFlag & 4) == 4)
    		result |= 4;    	
    	if ((sourceFlag & 0x200) == 0x200)
    		result |= 0x200;
    	if ((sourceFlag & 0x400) == 0x400)
    		result |= 0x400;
    	if ((sourceFlag & 0x800) == 0x800)
    		result |= 0x800;
    	
        // These flags are kept from the target only when the source sets them too
    	if ((targetFlag & 0x10) == 0x10 
    			&& (sourceFlag & 0x10) == 0)
    	    	result ^= 0x10;
    	// XOR acts as a clear here because the bit is known to be set in result: it was copied
    	// from targetFlag and is not touched by the OR steps above.
    	if ((targetFlag & 0x40) == 0x40 
    			&& (sourceFlag & 0x40) == 0)
    	    	result ^= 0x40;
    	if ((targetFlag & 0x20) == 0x20 
    			&& (sourceFlag & 0x20) == 0)
    	    	result ^= 0x20;
    	if ((targetFlag & 0x100) == 0x100 
    			&& (sourceFlag & 0x100) == 0)
    	    	result ^= 0x100;
    	
    	return result;
    }

} // end of class VWXMLConfiguration
