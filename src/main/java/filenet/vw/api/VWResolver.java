package filenet.vw.api;

import java.io.InputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/*
 * Default EntityResolverImpl implementation for SAX Parser.
 * Retrieves Document Type Declarations (DTDs) from classes folder.
 * Retrieve w/o using absolute PATH.
 *
 */
   
   class VWResolver implements EntityResolver {

   /**
    * DTD filename
    */
   private String DTDNAME_10 = "wfdef.dtd";
   private String DTDNAME_20 = "wfdef2.dtd";
   private String DTDNAME_30 = "wfdef3.dtd";
    
   /**
    * return the known schema or DTD as an input source read from the classpath. 
    */
   public InputSource resolveEntity (String publicId, String systemId) 
   {     		
		// return a special input source
		if (systemId == null)
		{
			// Returning null tells the SAX parser to resolve the entity its default way.
			return null; 
		
		}else if ( systemId.regionMatches(true, systemId.length()-"wfdef3.xsd".length(), "wfdef3.xsd", 0, "wfdef3.xsd".length()) ) {	
			// The resource is looked up relative to this class's package. If it is missing, the
			// stream is null.
			InputStream is = this.getClass().getResourceAsStream("wfdef3.xsd");
			return new InputSource( is );
		
		}else if ( systemId.regionMatches(true, systemId.length()-"wfdef4.dtd".length(), "wfdef4.dtd", 0, "wfdef4.dtd".length()) ) {	
			InputStream is = this.getClass().getResourceAsStream("wfdef4.dtd");
			return new InputSource( is );
					
		} else if ( systemId.regionMatches(true, systemId.length()-DTDNAME_30.length(), DTDNAME_30, 0, DTDNAME_30.length()) ) {	
			InputStream is = this.getClass().getResourceAsStream(DTDNAME_30);
			return new InputSource( is );
		
		} else if ( systemId.regionMatches(true, systemId.length()-DTDNAME_20.length(), DTDNAME_20, 0, DTDNAME_20.length()) ) {	
			InputStream is = this.getClass().getResourceAsStream(DTDNAME_20);
			return new InputSource( is );
		} else if ( systemId.regionMatches(true, systemId.length()-DTDNAME_10.length(), DTDNAME_10, 0, DTDNAME_10.length()) ) {	
			InputStream is = this.getClass().getResourceAsStream(DTDNAME_10);
			return new InputSource( is );
		} else {
			// use the default behavior
			return null;
		}
	}
}
