package filenet.vw.api;

import java.io.InputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

//
//Custom entity resolver class for locating and loading
//any standard XML entities that is referenced by an
//XML document being parsed.
//
class VWSPResolver implements EntityResolver
{

//
// Handle SAX callback to resolve local DTD entity definitions.
// We just look for the spdef4.dtd and force the load of the 
// local copy of the dtd included in our jar file. For any other
// entity we return null so the SAX parser falls back to its
// default resolution.
//
@Override
public InputSource resolveEntity(String publicId, String systemId) {

  // Without a system id there is nothing to match, so the parser's default resolution is used.
  if (systemId == null)
	return null;

  // The name is matched at the end of the system id, ignoring case, so any path or URL ending in
  // spdef4.dtd loads the bundled copy.
  if(systemId.length() >= "spdef4.dtd".length()
      && systemId.substring(systemId.length()-"spdef4.dtd".length(), systemId.length()).equalsIgnoreCase("spdef4.dtd")){
      // The DTD is looked up next to this class on the class path.
      InputStream is =
    	getClass().getResourceAsStream("spdef4.dtd");

      return new InputSource(is);
  }

  return null;
}

}
