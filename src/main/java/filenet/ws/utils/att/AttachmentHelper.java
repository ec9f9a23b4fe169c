package filenet.ws.utils.att;

import filenet.ws.listener.axis.SOAPMessageUtils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

import javax.xml.soap.AttachmentPart;
import javax.xml.soap.Name;
import javax.xml.soap.SOAPBody;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;

/**
 * Stores the attachments of a SOAP message and rewrites the references to them in its body.
 */
public class AttachmentHelper
{
	/**
	 * Saves each attachment of the message with the saver, titled titlePrefix followed by its
	 * content id, and replaces every href="cid:..." of the body that points at it with the
	 * reference of the saved document.
	 * @param message the SOAP message with attachments.
	 * @param saver where the attachments go.
	 * @param titlePrefix prefix of the document titles.
	 * @param savedRefs if not null, receives content id to saved reference.
	 * @return the body's child elements as a string, with the rewritten references.
	 * @throws Exception
	 */
	public static String storeAttachments(SOAPMessage message, IWSAttSaver saver, String titlePrefix, Hashtable savedRefs)
	throws Exception
	{
		// Maps the bare content id to the reference the saver returned for it.
		Hashtable refs = new Hashtable();
		Iterator it = message.getAttachments();
		while (it != null && it.hasNext())
		{
			AttachmentPart att = (AttachmentPart)it.next();
			String cid = att.getContentId();
			// An attachment without a content id cannot be named by a cid: href, so it is not
			// saved at all.
			if (cid == null)
				continue;
			// Content-ID headers carry the id in angle brackets; stripping them makes "<a1@x>" the
			// key "a1@x", which href "cid:a1@x" finds below.
			if (cid.startsWith("<") && cid.endsWith(">"))
				cid = cid.substring(1, cid.length() - 1);
			String title = (titlePrefix != null ? titlePrefix : "") + cid;
			String ref = saver.save(title, att.getContentType(), att.getDataHandler().getInputStream());
			refs.put(cid, ref);
		}
		// Gets every saved attachment, including those no href in the body points at.
		if (savedRefs != null)
			savedRefs.putAll(refs);

		SOAPBody body = message.getSOAPPart().getEnvelope().getBody();
		Hashtable elements = new Hashtable();
		Hashtable names = new Hashtable();
		SOAPMessageUtils.inspectAttribute(body, elements, names, "href");
		Enumeration keys = elements.keys();
		while (keys.hasMoreElements())
		{
			String value = (String)keys.nextElement();
			// An href without the "cid:" prefix is looked up as it stands.
			String cid = value.startsWith("cid:") ? value.substring(4) : value;
			String ref = (String)refs.get(cid);
			if (ref != null)
			{
				SOAPElement el = (SOAPElement)elements.get(value);
				Name name = (Name)names.get(value);
				// The attribute keeps its Name; only its value becomes the saved reference.
				el.removeAttribute(name);
				el.addAttribute(name, ref);
			}
		}
		return SOAPMessageUtils.getBodyChildElementsAsString(body);
	}
}
