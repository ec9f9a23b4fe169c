/*
 * IDL struct for one ad hoc filter: name, description and prompt, width and maxChars sizes, the
 * exposed field it searches, an int _operator code and extra attributes, all public and set
 * directly or by the constructor.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

public final class WorkBasketFilterDefinition
        implements org.omg.CORBA.portable.IDLEntity, Serializable
{
	public static final long serialVersionUID = 1L;

  public String name = null;
  public String description = null;
  public String prompt = null;
  /**
   * width and maxChars both default to 0 when built by the no-argument constructor.
   */
  public int width = 0;
  public int maxChars = 0;
  public ExposedFieldDefinition searchField = null;
  /**
   * Filled from the constructor argument __operator.
   */
  public int _operator = 0;
  public StringAndFValue attributes[] = null;

  public WorkBasketFilterDefinition ()
  {
  } // ctor

  public WorkBasketFilterDefinition (String _name, String _description, String _prompt, int _width, int _maxChars, ExposedFieldDefinition _searchField, int __operator, StringAndFValue[] _attributes)
  {
    name = _name;
    description = _description;
    prompt = _prompt;
    width = _width;
    maxChars = _maxChars;
    searchField = _searchField;
    _operator = __operator;
    attributes = _attributes;
  } // ctor

} // class WorkBasketFilterDefinition
