package filenet.vw.api;

/**
 * An extension object registered on a <code>VWWorkflowCollectionDefinition</code>
 * (see registerCollectionExtension) that writes its own section of the XPDL
 * document.
 */
public interface IVWCollectionExtension
{
	/**
	 * Appends the XPDL of this extension.
	 * 
	 * @param indent
	 *            the indentation of the section
	 * @param theBuffer
	 *            the buffer the XPDL is appended to
	 * @exception VWException
	 */
	public void toXPDL(String indent, StringBuffer theBuffer) throws VWException;
}
