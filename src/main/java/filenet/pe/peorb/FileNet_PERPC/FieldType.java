/*
 * Defines 24 field kinds as a closed set of shared instances, each paired with an int code from 0
 * to 23 that is what travels on the wire. Each constructor call records its instance in a static
 * table indexed by that code, so from_int maps a received code back to the one shared instance and
 * kinds can be compared with ==. FieldTypeHelper writes value() and reads back through from_int.
 */
package filenet.pe.peorb.FileNet_PERPC;

public class FieldType implements org.omg.CORBA.portable.IDLEntity, java.io.Serializable
{
	public static final long serialVersionUID = 1L;
	private        int __value;
  /**
   * Must equal the number of constants below; a constant whose code is at or above this size makes
   * the constructor overflow __array while the class is initialized.
   */
  private static int __size = 24;
  /**
   * Declared before the constants because static initializers run in source order; each constant's
   * constructor writes into this array, which would still be null if it were declared after them.
   */
  private static FieldType[] __array = new FieldType [__size];

  public static final int _NOTHING_TYPE = 0;
  public static final FieldType NOTHING_TYPE = new FieldType(_NOTHING_TYPE);
  public static final int _INTEGER_TYPE = 1;
  public static final FieldType INTEGER_TYPE = new FieldType(_INTEGER_TYPE);
  public static final int _STRING_TYPE = 2;
  public static final FieldType STRING_TYPE = new FieldType(_STRING_TYPE);
  public static final int _BOOLEAN_TYPE = 3;
  public static final FieldType BOOLEAN_TYPE = new FieldType(_BOOLEAN_TYPE);
  public static final int _FLOAT_TYPE = 4;
  public static final FieldType FLOAT_TYPE = new FieldType(_FLOAT_TYPE);
  public static final int _DATE_TYPE = 5;
  public static final FieldType DATE_TYPE = new FieldType(_DATE_TYPE);
  public static final int _ATTACHMENT_TYPE = 6;
  public static final FieldType ATTACHMENT_TYPE = new FieldType(_ATTACHMENT_TYPE);
  public static final int _PARTICIPANT_TYPE = 7;
  public static final FieldType PARTICIPANT_TYPE = new FieldType(_PARTICIPANT_TYPE);
  public static final int _PARTICIPANT_STRUCT_TYPE = 8;
  public static final FieldType PARTICIPANT_STRUCT_TYPE = new FieldType(_PARTICIPANT_STRUCT_TYPE);
  public static final int _XML_TYPE = 9;
  public static final FieldType XML_TYPE = new FieldType(_XML_TYPE);
  public static final int _STRING_NULL_TYPE = 10;
  public static final FieldType STRING_NULL_TYPE = new FieldType(_STRING_NULL_TYPE);
  public static final int _WOBNUMBER_TYPE = 11;
  public static final FieldType WOBNUMBER_TYPE = new FieldType(_WOBNUMBER_TYPE);
  public static final int _GUID_TYPE = 12;
  public static final FieldType GUID_TYPE = new FieldType(_GUID_TYPE);
  public static final int _STRING_ARRAY_NULL_TYPE = 13;
  public static final FieldType STRING_ARRAY_NULL_TYPE = new FieldType(_STRING_ARRAY_NULL_TYPE);
  public static final int _INTEGER_ARRAY_TYPE = 14;
  public static final FieldType INTEGER_ARRAY_TYPE = new FieldType(_INTEGER_ARRAY_TYPE);
  public static final int _STRING_ARRAY_TYPE = 15;
  public static final FieldType STRING_ARRAY_TYPE = new FieldType(_STRING_ARRAY_TYPE);
  public static final int _BOOLEAN_ARRAY_TYPE = 16;
  public static final FieldType BOOLEAN_ARRAY_TYPE = new FieldType(_BOOLEAN_ARRAY_TYPE);
  public static final int _FLOAT_ARRAY_TYPE = 17;
  public static final FieldType FLOAT_ARRAY_TYPE = new FieldType(_FLOAT_ARRAY_TYPE);
  public static final int _DATE_ARRAY_TYPE = 18;
  public static final FieldType DATE_ARRAY_TYPE = new FieldType(_DATE_ARRAY_TYPE);
  public static final int _ATTACHMENT_ARRAY_TYPE = 19;
  public static final FieldType ATTACHMENT_ARRAY_TYPE = new FieldType(_ATTACHMENT_ARRAY_TYPE);
  public static final int _PARTICIPANT_ARRAY_TYPE = 20;
  public static final FieldType PARTICIPANT_ARRAY_TYPE = new FieldType(_PARTICIPANT_ARRAY_TYPE);
  public static final int _XML_ARRAY_TYPE = 21;
  public static final FieldType XML_ARRAY_TYPE = new FieldType(_XML_ARRAY_TYPE);
  public static final int _MIXED_ARRAY_TYPE = 22;
  public static final FieldType MIXED_ARRAY_TYPE = new FieldType(_MIXED_ARRAY_TYPE);
  public static final int _GUID_ARRAY_TYPE = 23;
  public static final FieldType GUID_ARRAY_TYPE = new FieldType(_GUID_ARRAY_TYPE);

  /**
   * Returns the int code, for example 5 for DATE_TYPE, which is what FieldTypeHelper sends.
   */
  public int value ()
  {
    return __value;
  }

  /**
   * Looks up the shared instance for a code: from_int(5) returns DATE_TYPE, while -1 or 24 fail
   * the range check and raise BAD_PARAM.
   */
  public static FieldType from_int (int value)
  {
    if (value >= 0 && value < __size)
      return __array[value];
    else
      throw new org.omg.CORBA.BAD_PARAM ();
  }

  /**
   * Registers this instance in __array at its code, so a second constant given the same code would
   * replace the first one in lookups.
   */
  protected FieldType (int value)
  {
    __value = value;
    __array[__value] = this;
  }
}
