package filenet.vw.api;

/**
 * Implemented by the API objects that can write themselves out as XML, so that
 * they can be exported together (see <code>VWXMLUtil.makeXMLBlock</code> and
 * <code>VWXMLConfiguration.exportConfiguration</code>).
 */
public interface IVWtoXML
{
	/**
	 * Appends the XML form of this object to the buffer.
	 * 
	 * @param theBuffer
	 *            the buffer the XML is appended to
	 * @exception VWException
	 */
	public void toXML(StringBuffer theBuffer) throws VWException;
}
