package filenet.ws.api;

/**
 * An entry of the type chain of a WSDL element, part or type: a WSType or a WSDefinedElement.
 */
public interface IWSTypeEntry
{
	/**
	 * Breaks the wrapper graph so it can be collected.
	 */
	public void releaseReferences();

	/**
	 * @return String containing the name of the entry.
	 */
	public String getName();

	/**
	 * @param bRPC true for an RPC style operation.
	 * @return true if the entry or one of its referenced types is a collection.
	 */
	public boolean isCollectionParent(boolean bRPC);

	/**
	 * A string because a schema's maxOccurs may be "unbounded", which is no number.
	 */
	public String getMaxOccurs();

	public String getMinOccurs();
}
