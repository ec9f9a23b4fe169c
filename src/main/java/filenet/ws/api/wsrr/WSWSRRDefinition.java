package filenet.ws.api.wsrr;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.base.logging.Logger;
import filenet.ws.api.WSDefinition;
import filenet.ws.api.WSTemplateBase;
import filenet.ws.api.WSWSDLRefs;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.Document;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.WSDLDocument;
import filenet.ws.api.wsrr.serviceregistry_6_0.sdo.XSDDocument;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.wsdl.WSDLException;

import org.apache.axis.Constants;
import org.apache.axis.utils.XMLUtils;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * <code>WSWSRRDefinition</code> is a WSDL definition read from a WSRR registry.
 * The WSRR document and its imported and included documents are saved to a temp
 * directory, and the definition is built from the saved root file.
 */
public class WSWSRRDefinition extends WSDefinition
{
	//
	// Class data members.
	//
	protected static Logger logger = Logger.getLogger("filenet.ws.api.wsrr");
	protected final static String m_className =	"WSWSRRDefinition";
	
	//
	// Object data members.
	//
	/** The wsrr registry. */
	private WSWSRRRegistry m_wsrrRegistry = null;
	/** the bsr uri of the registry. */
	private String m_bsrURI = null;
	/** the bsr uris of the documents already saved. */
	private Vector m_bsrURIs = null;
	/** the root dir to hold the imprted wsdl's. */
	private File m_localFileDir = null;
	/** the parent of the temp dir so we can remove it later. */
	private File m_localFileParentDir = null;
	/** these are the reference WSDL and XSD files. */
	private Vector m_localFiles = null;
	/** map of the wsrr document locations to local file names. */
	private Hashtable m_fileNames = new Hashtable();

    /**
     * Release Java object references associated with the instance, so the object can be garbage collected.
     */
    @Override
    public void releaseReferences()
    {
        try
		{
        	cleanup();
        	super.releaseReferences();
        }
        catch(Exception ex)
        {
            if (logger.isFinest())
            {
                logger.throwing(m_className, "releaseReferences", ex);
            }
        }
    }

	/**
	 * constructs a WSDL Definition Object from the given WSDL file.
	 * 
	 * @param session a valid vw session.
	 * @param wsdlURI is the address of the root WSDL file.
	 * @throws WSDLException if problems parsing or retreiving the WSDL.
	 * @throws VWException if problems retreiving the WSRR documents.
	 */
	public WSWSRRDefinition(VWSession session, String wsdlURI) throws WSDLException, VWException, Exception
	{
		m_vwSession = session;
		
		WSWSDLRefs r = WSWSDLRefs.fromString(wsdlURI);
		
		wsdlURI = r.getWsdlURI();
		
		// Only WSRR URIs are downloaded; any other URI goes to init unchanged.
		if (P8WSRRDocumentURI.isWSRRURI(wsdlURI))
		{
			wsdlURI = getLocalFileURI(wsdlURI);
		}
		
		this.init(wsdlURI, r.getWsdlRef());
		
		// Safe to call when nothing was downloaded, because cleanup does nothing while
		// m_localFiles is null.
		cleanup();
	}
	
	public static WSDefinition getWSDefinition(VWSession session, String wsdlURI) throws VWException, Exception
	{
		return new WSWSRRDefinition(session, wsdlURI);
	}
	
	protected String getLocalFileURI(String wsrrURI) throws VWException, WSDLException,  Exception
	{
		P8WSRRDocumentURI p8WSRRURI = new P8WSRRDocumentURI(wsrrURI);
		
		m_wsrrRegistry = p8WSRRURI.getWSWSRRRegistry(m_vwSession);
		m_bsrURI = p8WSRRURI.getBsrURI();
		m_localFiles = new Vector();
		
		String path = downloadAllAssociations(m_wsrrRegistry, m_bsrURI);    // return the top wsdl file path
		
		// An empty path means the root document was not found in the registry.
		if ( path == null || path.trim().length() == 0)
			throw new VWException("filenet.ws.api.wsrr.failedRetrievingWSRRDoc", "Failed to retrieve WSRR document - {0}", wsrrURI);
		
		// Converted to a file URI so init reads the saved root document and resolves its rewritten
		// relative references against the temp directory.
		return ( new File(path)).toURI().toASCIIString();
	}

	/**
	 * deletes the temp directory and all files contained in it.
	 */
	protected void cleanup()
	{
		if ( m_localFiles != null )
		{
			Object obj = null;
			
			// Files must be deleted before the directory, because File.delete does not remove a
			// non-empty directory.
			for (int i = 0; i < m_localFiles.size(); i++) 
			{
   				obj = m_localFiles.get(i);
   				
   				if (obj != null && obj instanceof File)
   					((File)obj).delete();
   			}
			m_localFiles.clear();
			m_localFiles = null;
   		
   			if ( m_localFileDir != null ) 
				m_localFileDir.delete();        // delete the temp dir
   		
   			m_localFileDir = null;
   		
   			if ( m_localFileParentDir != null )
				m_localFileParentDir.delete();
   		
   			m_localFileParentDir = null;
   			
   			// m_bsrURIs is set only in downloadAllAssociations, after m_localFiles is created; if
   			// the registry returned no document, m_localFiles is non-null while m_bsrURIs is still
   			// null, so this line throws.
   			m_bsrURIs.clear();
   		
			m_bsrURIs = null;
   		
   			m_bsrURI = null;
   		
			m_wsrrRegistry = null;
   		
		}	
		
	}	
	
	/**
	 * extracts the document associated to the given bsrURI and copies it, with its
	 * imported and included documents, to a temp directory.
	 * 
	 * @param registry is the wsrr registry.
	 * @param bsrURI the wsdl id to decend.
	 * @return the path of the file that is the root of the download.
	 * @throws VWException if problems downloading opening or writing wsdl.
	 */
	String downloadAllAssociations(WSWSRRRegistry registry, String bsrURI) throws VWException
	{
		String m_method = "downloadAllAssociationsbsrURI";
		String path = null;
		
		try
		{
			Document wsrrDocument = registry.retriveDocumentByBsrURI(bsrURI);
			
			if ( wsrrDocument == null )
					return path;
					
			// createTempFile is used only to get a unique name; the file is deleted at once and a
			// directory with the same name is created under java.io.tmpdir.
			File fTempDir = File.createTempFile("wsrr", null);
			String sTempFile = fTempDir.getName();
			fTempDir.delete();
			
			String tempdir = System.getProperty("java.io.tmpdir");
			
			if ( !tempdir.endsWith("/") && !tempdir.endsWith("\\") )
				tempdir += System.getProperty("file.separator");   // append the file separator
				
			tempdir += sTempFile;
			
			File dir = new File(tempdir);
			
			// A leftover directory of that name is emptied and removed first so no earlier files
			// are mixed with this download.
			if ( dir.exists() )
			{
				if ( dir.isDirectory() )
				{
					File files[] = dir.listFiles();
			 		
					if ( files != null )
			 		{
						for (int i = 0; i < files.length; i++) 
						{
		               		files[i].delete();
		            	}
			 		}
				}
				dir.delete();
			}
			
			dir.mkdirs();
			// deleteOnExit only removes the directory if it is empty at exit, so the files are
			// each marked too.
			dir.deleteOnExit();
			// Reset per download so the duplicate check in saveImportsAndIncludes spans just this
			// document tree.
			m_bsrURIs = new Vector();
			m_localFileDir = dir;

			path = saveImportsAndIncludes(registry, wsrrDocument, dir);
			
		}
		catch(VWException ex)
		{
			throw ex;
		}
		catch(Exception ex)
		{
			logger.throwing(m_className, m_method, ex);
			throw new VWException(ex);
		}
		
		return path;
	}
	
	/**
	 * Saves the given wsdl or xsd into the given directory,
	 * recursive.
	 * 
	 * @param registry the wsrr registry.
	 * @param wsrrDocument the wsrr document to save.
	 * @param dir the file object to save the wsdl into.
	 * @return the path of the saved document, or null if it was already saved.
	 * @throws VWException if problems saving wsdl or downloading imports.
	 */
	String saveImportsAndIncludes(WSWSRRRegistry registry, Document wsrrDocument, File dir) throws VWException
	{
		final String m_method = "saveImportsAndIncludes";
		
			String bsrURI = wsrrDocument.getBsrURI();
			
			// Guards against cycles and shared imports: a document reached twice is saved once,
			// and the repeat call returns null.
			if (m_bsrURIs.contains(bsrURI))
				return null;
			
			// Recorded before recursing so a document that imports itself, directly or through
			// others, stops here.
			m_bsrURIs.add(bsrURI);

			if (logger.isFinest())
				logger.fine(m_className, m_method, "bsrURI = " + wsrrDocument.getBsrURI() + " location" + wsrrDocument.getLocation() + " name = " + wsrrDocument.getName() + " namespace = " + wsrrDocument.getNamespace());

		String path = null;
		
		if ( wsrrDocument != null && dir != null )
		{
			try
			{
				String[] importedWSDLbsrURIs = null;
				String[] importedXSDbsrURIs = null;
				String[] includedXSDbsrURIs = null;
				WSDLDocument[] importedWSDLs = null;
				XSDDocument[] importedXSDs = null;
				XSDDocument[] includedXSDs = null;
				
				if ( wsrrDocument instanceof WSDLDocument )
				{
					importedWSDLbsrURIs = ((WSDLDocument)wsrrDocument).getImportedWSDLs();
					importedXSDbsrURIs = ((WSDLDocument)wsrrDocument).getImportedXSDs();
					includedXSDbsrURIs = ((WSDLDocument)wsrrDocument).getIncludedXSDs();
				}
				else if( wsrrDocument instanceof XSDDocument )
				{
					importedXSDbsrURIs = ((XSDDocument)wsrrDocument).getImportedXSDs();
					includedXSDbsrURIs = ((XSDDocument)wsrrDocument).getIncludedXSDs();
				}

				if ( importedWSDLbsrURIs != null && importedWSDLbsrURIs.length > 0 )
				{
					importedWSDLs = new WSDLDocument[importedWSDLbsrURIs.length];
					
					for (int i = 0; i < importedWSDLs.length; i++) 
					{
						// The cast assumes the registry returns a WSDLDocument for every imported
						// WSDL id; any other type throws ClassCastException, which is rethrown as
						// a VWException.
						importedWSDLs[i] = (WSDLDocument)registry.retriveDocumentByBsrURI(importedWSDLbsrURIs[i]);
					}
				}
				
				if ( importedXSDbsrURIs != null && importedXSDbsrURIs.length > 0 )
				{
					importedXSDs = new XSDDocument[importedXSDbsrURIs.length];
					
					for (int i = 0; i < importedXSDbsrURIs.length; i++) 
					{
						importedXSDs[i] = (XSDDocument)registry.retriveDocumentByBsrURI(importedXSDbsrURIs[i]);
					}
				}
				
				if ( includedXSDbsrURIs != null && includedXSDbsrURIs.length > 0 )
				{
					includedXSDs = new XSDDocument[includedXSDbsrURIs.length];
					
					for (int i = 0; i < includedXSDbsrURIs.length; i++) 
					{
						includedXSDs[i] = (XSDDocument)registry.retriveDocumentByBsrURI(includedXSDbsrURIs[i]);
					}
				}
				
				byte[] content = wsrrDocument.getContent();

				// modify the component of the document to point to the
				// absolute or relative location of the imported document
				//
				if( (importedWSDLs != null && importedWSDLs.length > 0) 
					|| (importedXSDs != null && importedXSDs.length > 0) 
					|| (includedXSDs != null && includedXSDs.length > 0) )
				{
					org.w3c.dom.Document doc = null;
					
					// Decodes with the platform default charset, and the rewritten text is encoded
					// the same way, so non-ASCII content depends on that charset.
					StringReader stringReader = new StringReader((new String(content)));
					InputSource inputSource = new InputSource( stringReader );
					
					try
					{
						doc = XMLUtils.newDocument(inputSource);
					}
					catch(Exception ex)
					{
						logger.throwing(m_className, m_method, ex);
						VWException vwex = new VWException(ex);
						throw vwex;
					}
					finally
					{
						stringReader.close();
					}

					// Pass 0 rewrites import elements from WSDL and XSD imports; pass 1 rewrites
					// include elements, which can only refer to XSDs.
					for (int loop = 0; loop < 2; loop++) 
					{
						String target = null;
						Document[] WSDLs = null;
						Document[] XSDs = null;
						
						if ( loop == 0 )
						{
							target = "import";
							WSDLs = importedWSDLs;
							XSDs = importedXSDs;
						}
						
						else
						{
							target = "include";
							WSDLs = null;
							XSDs = includedXSDs;
						}
						
						try
						{
							Node node = null;
							Node namespaceNode = null;
							Node fileNode = null;
							String namespace = null;
							String name = null;
							Document[] wsrrDocs = null;
							String aLocation = null;
							String aNamespace = null;
							NamedNodeMap atrributes = null;
							// The "*" matches import and include elements in any namespace, so
							// both wsdl:import and xsd:import are handled in the same pass.
							NodeList nodeList = doc.getElementsByTagNameNS("*", target);		
							
							for (int i = 0; i < nodeList.getLength(); i++) 
							{
								node = nodeList.item(i);
								
								if ( node != null )
								{
									// skip imports of known namespaces
									// 
									namespaceNode = null;
									namespace = null;
									atrributes = node.getAttributes();
									
									if ( atrributes != null )
									{
										namespaceNode = atrributes.getNamedItem("namespace");
										
										if ( namespaceNode != null )
										{
											namespace = namespaceNode.getNodeValue();
										}
									}
									
									// Imports of SOAP encoding, schema and XML namespaces are left
									// pointing at their original location and are not downloaded.
									if (namespace == null || !isKnownNamespace(namespace)) 
									{
										wsrrDocs = null;
										
										atrributes = node.getAttributes();
										
										fileNode = atrributes.getNamedItem("schemaLocation");
										
										// schemaLocation marks a schema reference and location a
										// WSDL reference; the attribute name selects which list of
										// registry documents is searched.
										if ( fileNode != null )
										{
											wsrrDocs = XSDs;
										}
										
										else 
										{
											fileNode = atrributes.getNamedItem("location");
									
											if ( fileNode != null )
											{
												wsrrDocs = WSDLs;
											}
										}
										
										if ( fileNode != null && wsrrDocs != null )
										{
											name = getNameFromLocation(fileNode.getNodeValue());
											aLocation = null;
											aNamespace = null;
											
											// match by namespace and file name
											for (int j = 0; j < wsrrDocs.length; j++) 
											{
												aNamespace = wsrrDocs[j].getNamespace();
												
												// With no namespace attribute, which include
												// elements lack, only the file name has to match.
												if ( namespace == null || namespace.compareToIgnoreCase(aNamespace) == 0 )
												{
													aLocation = wsrrDocs[j].getLocation();
													
													// A substring test: a name contained in a longer
													// location also matches, and the first such document
													// wins.
													if ( aLocation.indexOf(name) != -1 )
													{
														// The child is saved first, then the attribute is
														// rewritten to the bare local file name, which
														// resolves in the same flat temp directory.
														saveImportsAndIncludes(registry, wsrrDocs[j], dir);
														String fileName = generateFileNameFromLocation(aLocation);
														fileNode.setNodeValue(fileName);
														break;
													}
												}
											}
										}
									}
								}
							}
						}
						catch(VWException ex)
						{
							throw ex;
						}
						catch(Exception ex)
						{
							logger.throwing(m_className, m_method, ex);
							VWException vwex = new VWException(ex);
							throw vwex;
						}
					}
					
					String strContent = WSTemplateBase.docToString(doc);
					
					content = strContent.getBytes();
				}
				
				String name = generateFileNameFromLocation(wsrrDocument.getLocation()); // get the importd file name and path
				
				path = dir.getPath();                                                  // the path of the working dir
				
				// If dir's path already ends with a separator, the name is never appended and the
				// returned path is the directory itself.
				if ( !path.endsWith("/") && !path.endsWith("\\") )
					path += System.getProperty("file.separator") + name;                // append the file separator and name
				
				File file = new File(path);                                 // create a file for the imported wsdl
	   			
				// Marked for deletion at exit in case cleanup is never called.
				file.deleteOnExit();
				FileOutputStream outStream = new FileOutputStream(file);	
        		outStream.write(content);                      				// write the wsdl
	    		outStream.flush();
				outStream.close();
				
				m_localFiles.add(file);						        		// add the imported file
        	
			}
			catch(VWException ex)
			{
				throw ex;
			}
			catch(Exception ex)
			{
				logger.throwing(m_className, m_method, ex);
				VWException vwex = new VWException(ex);
				throw vwex;
			}
		}

		return path;
	}
	
	/**
	 * returns the file name from a file url.
	 * 
	 * @param location the url to extract name from.
	 * @return the name.
	 */
	String getNameFromLocation(String location)
	{
		String outputFileName = location;
		
		// make sure file is from the \
		//
		int index = location.lastIndexOf("\\");
		
		// Skips two characters past a backslash, for example "a\\b.wsdl" gives "b.wsdl" only when
		// the backslash is doubled.
		if( index != -1 )
			index += 2;

		// make sure file is from the /
		//
		int index2 = location.lastIndexOf("/");
	
		if( index2 != -1 )
			index2 ++;

		if( index2 > index )
			index = index2;
		
		if( index != -1 )
			outputFileName = location.substring( index );
		
		// Drops a query string, for example "x/a.xsd?v=2" gives "a.xsd".
		index = outputFileName.indexOf("?");
		
		if( index != -1 )
		    outputFileName = outputFileName.substring(0, index);
		
		return outputFileName;
	}
	
	/**
	 * The same location always maps to the same name, and distinct locations with the same base
	 * name get digit suffixes, for example "a.xsd", then "a.xsd0", then "a.xsd01".
	 */
	String generateFileNameFromLocation(String location)
	{
		String fileName = (String)m_fileNames.get(location);
		
		if( fileName != null )	
			return fileName;
			
		fileName = getNameFromLocation(location);
			
		int i = 0;
		
		// Hashtable.contains checks values, meaning names already handed out, not locations.
		while( m_fileNames.contains(fileName) )
		{
			fileName += Integer.toString(i);
			i++;
		}
		
		m_fileNames.put(location, fileName);
		
		return fileName;
	}
	
	/**
	 * tells whether the namespace is a SOAP encoding, schema, schema instance
	 * or XML namespace.
	 * 
	 * @return <code>true</code> if the uri is one of the known name spaces,
	 *		otherwise <code>false</code>.
	 */
	public static boolean isKnownNamespace(String namespace)
	{
		if( Constants.isSOAP_ENC(namespace) )
			return true;
		
		if( Constants.isSchemaXSD(namespace) )
			return true;
	
		if( Constants.isSchemaXSI(namespace) )
			return true;
	
		// Compared with equals, so the namespace must not be null; callers test for null first.
		if( namespace.equals("http://www.w3.org/XML/1998/namespace") )
			return true;
	
		return false;
	}

	public static String _get_FILE_DATE()
	{
		return "$Date:   10 Sep 2008 10:04:06  $";
	}
	
	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   jdoe  $";
	}
	
	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.8  $";
	}
}
