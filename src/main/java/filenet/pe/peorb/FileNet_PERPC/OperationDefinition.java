/*
 * Plain data record for one operation: name, description, Field parameters and StringAndFValue
 * attributes; the full constructor stores the array references it is given without copying them.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class OperationDefinition implements org.omg.CORBA.portable.IDLEntity, java.io.Serializable
{
	public static final long serialVersionUID = 1L;
  public String	             name        = null;
  public String              description = null;
  public Field               parameters[] = null;
  public StringAndFValue attributes[] = null;
  
  public OperationDefinition ()
  {
  } 

  public OperationDefinition (String _name, String _description, Field[] _parameters, StringAndFValue[] _attributes)
  {
    name = _name;
    description = _description;
    parameters  = _parameters;
    attributes  = _attributes;
  }
}
