/*
 * IDL struct for a whole basket definition: names and description, an index name and queue filter
 * text, arrays of columns, ad hoc filters and attributes, plus a revision number, a qName and an
 * object id.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

public final class WorkBasketDefinition
        implements org.omg.CORBA.portable.IDLEntity, Serializable
{
	public static final long serialVersionUID = 1L;

  public String name = null;
  public String description = null;
  public String indexName = null;
  public String queueQueryFilter = null;
  public WorkBasketColumnDefinition columns[] = null;
  public WorkBasketFilterDefinition adHocFilters[] = null;
  public StringAndFValue attributes[] = null;
  /**
   * Sent as a 32-bit IDL long, matching Java int.
   */
  public int revision = 0;
  public String qName = null;
  /**
   * Also an IDL long on the wire, written last by WorkBasketDefinitionHelper.
   */
  public int objId = 0;

  public WorkBasketDefinition ()
  {
  } // ctor

  public WorkBasketDefinition (String _name, String _description, String _indexName, String _queueQueryFilter, WorkBasketColumnDefinition[] _columns, WorkBasketFilterDefinition[] _adHocFilters, StringAndFValue[] _attributes, int _revision, String _qName, int _objId)
  {
    name = _name;
    description = _description;
    indexName = _indexName;
    queueQueryFilter = _queueQueryFilter;
    columns = _columns;
    adHocFilters = _adHocFilters;
    attributes = _attributes;
    revision = _revision;
    qName = _qName;
    objId = _objId;
  } // ctor

} // class WorkBasketDefinition
