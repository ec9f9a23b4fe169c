/*
 * IDL struct describing one column: its prompt, the exposed field it shows, whether it can be
 * sorted, an index name and extra name-value attributes, all public and settable directly.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

public final class WorkBasketColumnDefinition
        implements org.omg.CORBA.portable.IDLEntity, Serializable
{
	public static final long serialVersionUID = 1L;

  public String prompt = null;
  public ExposedFieldDefinition field = null;
  /**
   * Sent as an IDL boolean by WorkBasketColumnDefinitionHelper.
   */
  public boolean sortable = false;
  public String indexName = null;
  public StringAndFValue attributes[] = null;

  public WorkBasketColumnDefinition ()
  {
  } // ctor

  public WorkBasketColumnDefinition (String _prompt, ExposedFieldDefinition _field, boolean _sortable, String _indexName, StringAndFValue[] _attributes)
  {
    prompt = _prompt;
    field = _field;
    sortable = _sortable;
    indexName = _indexName;
    attributes = _attributes;
  } // ctor

} // class WorkBasketColumnDefinition
