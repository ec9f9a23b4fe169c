/*
 * SAX DefaultHandler that forwards start tags, end tags and each attribute to a
 * SaxParseDBExecConn, gating each kind of callback on that object's do* flags. Character data is
 * not forwarded.
 */
package filenet.vw.base;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class SaxParseDBExecConnHandle extends DefaultHandler {
	private int nErrorCount = 0;
	private SaxParseDBExecConn pVWBase;
	private XMLReader pParser;
	
     public SaxParseDBExecConnHandle(SaxParseDBExecConn pBase, int nRaiseExceptions)
     {
         pVWBase = pBase;
     }
     


    public int getErrorCount() { return nErrorCount; }

    public void setSaxParser(XMLReader parser)
    {
         pParser = parser;
    }
    
    public void startElement(String pNamespaceURI,
                                    String pLocalName,
                                    String pQName,
                                    Attributes pAttrs)
    {

       // The element is passed first and its attributes after it, so the target's stack top is
       // that element when attribute runs. Qualified names are used, not local names.
       if (pVWBase != null) {
            if (pVWBase.doStartElement() != 0) {
            	    pVWBase.startElement(pQName);
            }
            if (pVWBase.doAttribute() != 0) {
             int nCount = pAttrs.getLength();
             for (int nAttIdx = 0; nAttIdx < nCount; nAttIdx ++) {
             	    pVWBase.attribute(nAttIdx, pAttrs.getQName(nAttIdx), pAttrs.getType(nAttIdx), pAttrs.getValue(nAttIdx));
             }
         }
       }
    }

    public void endElement(String pNamespaceURI,
                                  String pLocalName,
                                  String pQName)
         throws SAXException
    {
         if (pParser != null) {
         }
         if (pVWBase != null && pVWBase.doEndElement() != 0) {
        	     pVWBase.endElement(pQName);
         }
    }
}
