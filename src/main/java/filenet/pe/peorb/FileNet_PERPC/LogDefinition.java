/*
 * Plain data record describing a log: name, description, exposed field definitions,
 * IndexDefinition entries and StringAndFValue attributes, all public fields that start as null.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class LogDefinition implements org.omg.CORBA.portable.IDLEntity, java.io.Serializable
{
	public static final long serialVersionUID = 1L;
  public String                    name             = null;
  public String                    description      = null;
  public ExposedFieldDefinition    exposedFields[] = null;
  public IndexDefinition indexes[] = null;
  public StringAndFValue     attributes[]    = null;
  
  public LogDefinition ()
  {
  } 

  /**
   * Keeps each array by reference rather than copying it.
   */
  public LogDefinition (String _name, String _description, ExposedFieldDefinition[] _exposedFields, IndexDefinition[] _indexes, StringAndFValue[] _attributes)
  {
    name = _name;
    description = _description;
    exposedFields = _exposedFields;
    indexes = _indexes;
    attributes = _attributes;
  }
}
