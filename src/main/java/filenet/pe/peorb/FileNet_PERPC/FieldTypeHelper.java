/*
 * Encodes FieldType as a CORBA enum: the value travels as its 32-bit int code and is turned back
 * into the shared constant by FieldType.from_int, while insert and extract move it into and out of
 * an Any.
 */
package filenet.pe.peorb.FileNet_PERPC;

public abstract class FieldTypeHelper
{
  private static String  _id = "IDL:FileNet_PERPC/FieldType:1.0";

  public static void insert (org.omg.CORBA.Any a, FieldType that)
  {
    // Writes into a scratch stream first, then loads the Any from that stream under the enum type
    // code.
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static FieldType extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  public static synchronized org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      // Labels must stay in the same order as the FieldType codes, because an enum label's
      // position is its value.
      __typeCode = org.omg.CORBA.ORB.init ().create_enum_tc (FieldTypeHelper.id (), "FieldType", new String[]
      {
        "NOTHING_TYPE", "INTEGER_TYPE", "STRING_TYPE", "BOOLEAN_TYPE", "FLOAT_TYPE", "DATE_TYPE", "ATTACHMENT_TYPE", "PARTICIPANT_TYPE", "PARTICIPANT_STRUCT_TYPE", "XML_TYPE", "STRING_NULL_TYPE", "WOBNUMBER_TYPE", "GUID_TYPE", "STRING_ARRAY_NULL_TYPE", "INTEGER_ARRAY_TYPE", "STRING_ARRAY_TYPE", "BOOLEAN_ARRAY_TYPE", "FLOAT_ARRAY_TYPE", "DATE_ARRAY_TYPE", "ATTACHMENT_ARRAY_TYPE", "PARTICIPANT_ARRAY_TYPE", "XML_ARRAY_TYPE", "MIXED_ARRAY_TYPE", "GUID_ARRAY_TYPE"
      } );
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static FieldType read (org.omg.CORBA.portable.InputStream istream)
  {
    // A code outside 0 to 23 makes from_int throw BAD_PARAM.
    return FieldType.from_int (istream.read_long ());
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, FieldType value)
  {
    ostream.write_long (value.value ());
  }

}
