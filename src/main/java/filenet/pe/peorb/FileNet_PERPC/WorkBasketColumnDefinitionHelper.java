/*
 * Converts WorkBasketColumnDefinition values to and from CORBA streams and Any values, and builds
 * the struct's type code once. read and write move the five fields in one fixed order, prompt,
 * field, sortable, indexName, attributes, handing the nested definition and the attribute sequence
 * to their own helpers; type() lists its members in that same order. insert writes into a fresh
 * stream and loads it back into the Any, while extract reads straight from the Any's stream.
 */
package filenet.pe.peorb.FileNet_PERPC;

abstract public class WorkBasketColumnDefinitionHelper
{
  /**
   * Repository ID returned by id(), used as the struct type code's ID and as the key for a
   * recursive type code.
   */
  private static String  _id = "IDL:FileNet_PERPC/WorkBasketColumnDefinition:1.0";

  public static void insert (org.omg.CORBA.Any a, WorkBasketColumnDefinition that)
  {
    // The stream comes from the Any itself; the Any's type is set first, then the written bytes
    // are loaded back into it under the same type code.
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static WorkBasketColumnDefinition extract (org.omg.CORBA.Any a)
  {
    // Expects the Any to hold this struct; fields come back in the order write put them.
    return read (a.create_input_stream ());
  }

  /**
   * Built lazily on the first type() call and reused by every later call.
   */
  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * True only while the type code is being built, so a re-entrant call can be spotted.
   */
  private static boolean __active = false;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    // Checked again inside a lock on TypeCode.class, a lock not private to this helper, so one
    // thread builds the code and others see the result.
    if (__typeCode == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (__typeCode == null)
        {
          // If a nested helper's type() calls back into this one mid-build, a recursive type code
          // for _id is returned instead of recursing without end.
          if (__active)
          {
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [5];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          // A bound of 0 makes an unbounded IDL string.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[0] = new org.omg.CORBA.StructMember (
                "prompt",
                _tcOf_members0,
                null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinitionHelper.type ();
          _members0[1] = new org.omg.CORBA.StructMember (
                "field",
                _tcOf_members0,
                null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean);
          _members0[2] = new org.omg.CORBA.StructMember (
                "sortable",
                _tcOf_members0,
                null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[3] = new org.omg.CORBA.StructMember (
                "indexName",
                _tcOf_members0,
                null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.StringAndFValueHelper.type ();
          // Bound 0 gives an unbounded sequence, which is then wrapped in the StringAndFValueArray
          // alias so the member carries that typedef's ID.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.id (), "StringAndFValueArray", _tcOf_members0);
          _members0[4] = new org.omg.CORBA.StructMember (
                "attributes",
                _tcOf_members0,
                null);
          // The five members, in the order read and write use, become the struct type code under
          // this helper's ID.
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (filenet.pe.peorb.FileNet_PERPC.WorkBasketColumnDefinitionHelper.id (), "WorkBasketColumnDefinition", _members0);
          __active = false;
        }
      }
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static WorkBasketColumnDefinition read (org.omg.CORBA.portable.InputStream istream)
  {
    // The stream carries no field names, so fields must be read in exactly the order write emits
    // them; swapping two lines would misalign every later field.
    WorkBasketColumnDefinition value = new WorkBasketColumnDefinition ();
    value.prompt = istream.read_string ();
    value.field = filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinitionHelper.read (istream);
    value.sortable = istream.read_boolean ();
    value.indexName = istream.read_string ();
    value.attributes = filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.read (istream);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, WorkBasketColumnDefinition value)
  {
    // value must not be null, since its fields are read directly.
    ostream.write_string (value.prompt);
    filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinitionHelper.write (ostream, value.field);
    ostream.write_boolean (value.sortable);
    ostream.write_string (value.indexName);
    filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.write (ostream, value.attributes);
  }

}
