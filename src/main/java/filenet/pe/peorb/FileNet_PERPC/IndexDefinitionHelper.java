/*
 * Marshals IndexDefinition as a CORBA struct: write sends indexName, fieldNames, isSystemIndex and
 * isMandatorySystemIndex in that order and read consumes them in the same order. type() builds the
 * matching struct type code once and caches it, and insert and extract wrap a value in an Any
 * through these same routines.
 */
package filenet.pe.peorb.FileNet_PERPC;

public abstract class IndexDefinitionHelper
{
  private static String  _id = "IDL:FileNet_PERPC/IndexDefinition:1.0";

  public static void insert (org.omg.CORBA.Any a, IndexDefinition that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static IndexDefinition extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  private static boolean __active = false;
  /**
   * The null check is repeated inside the TypeCode class lock so the struct type code is built at
   * most once; later calls return the cached object.
   */
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (__typeCode == null)
        {
          // __active is true only while the type code is being built, so a re-entrant call during
          // construction gets a recursive reference by repository id instead of looping.
          if (__active)
          {
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          // Member names and order must match what read and write use, or an Any's contents would
          // be decoded against the wrong members.
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [4];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          // A bound of 0 means an unbounded string.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[0] = new org.omg.CORBA.StructMember (
            "indexName",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
          // fieldNames is an unbounded sequence of strings, wrapped in an alias under
          // StringArrayHelper's id.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (StringArrayHelper.id (), "StringArray", _tcOf_members0);
          _members0[1] = new org.omg.CORBA.StructMember (
            "fieldNames",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean);
          _members0[2] = new org.omg.CORBA.StructMember (
            "isSystemIndex",
            _tcOf_members0,
            null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean);
          _members0[3] = new org.omg.CORBA.StructMember (
            "isMandatorySystemIndex",
            _tcOf_members0,
            null);
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (IndexDefinitionHelper.id (), "IndexDefinition", _members0);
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

  /**
   * Builds a new IndexDefinition and fills it in the order write sends the fields.
   */
  public static IndexDefinition read (org.omg.CORBA.portable.InputStream istream)
  {
    IndexDefinition value = new IndexDefinition ();
    value.indexName = istream.read_string ();
    value.fieldNames = StringArrayHelper.read (istream);
    value.isSystemIndex = istream.read_boolean();
    value.isMandatorySystemIndex = istream.read_boolean();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, IndexDefinition value)
  {
    ostream.write_string (value.indexName);
    StringArrayHelper.write (ostream, value.fieldNames);
    ostream.write_boolean (value.isSystemIndex);
    ostream.write_boolean (value.isMandatorySystemIndex);
  }

}
