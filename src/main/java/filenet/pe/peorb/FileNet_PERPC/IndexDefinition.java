/*
 * Plain data record for one index: its name, the names of the fields it covers and two system
 * flags, which IndexDefinitionHelper reads and writes in declaration order.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class IndexDefinition implements org.omg.CORBA.portable.IDLEntity, java.io.Serializable
{
	public static final long serialVersionUID = 1L;
	public String indexName    = null;     
	public String fieldNames[] = null;     
	public boolean isSystemIndex = false;
	public boolean isMandatorySystemIndex = false;

  public IndexDefinition ()
  {
  } 

  /**
   * Stores the given array by reference, so later changes by the caller show through.
   */
  public IndexDefinition (String _indexName, String[] _fieldNames, boolean _isSystemIndex, boolean _isMandatorySystemIndex)
  {
    indexName = _indexName;
    fieldNames = _fieldNames;
    isSystemIndex = _isSystemIndex;
    isMandatorySystemIndex = _isMandatorySystemIndex;
  }
}
