/*
 * Converts WorkBasketDefinition values to and from CORBA streams and Any values and builds the
 * struct's type code once. read and write move all ten fields in one fixed order, four strings,
 * then the column, ad hoc filter and attribute sequences through their own helpers, then revision,
 * qName and objId; type() declares its members in the same order. Because the column definition's
 * type code is built inside this one, a call here also triggers
 * WorkBasketColumnDefinitionHelper.type() on first use.
 */
package filenet.pe.peorb.FileNet_PERPC;

abstract public class WorkBasketDefinitionHelper
{
  /**
   * Repository ID returned by id(); also the ID of the struct type code and of any recursive type
   * code handed out mid-build.
   */
  private static String  _id = "IDL:FileNet_PERPC/WorkBasketDefinition:1.0";

  public static void insert (org.omg.CORBA.Any a, WorkBasketDefinition that)
  {
    // Writes into a stream the Any creates, sets the Any's type, then loads the bytes back into it
    // under that type code.
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  public static WorkBasketDefinition extract (org.omg.CORBA.Any a)
  {
    // The Any must hold a WorkBasketDefinition; fields are read back in write's order.
    return read (a.create_input_stream ());
  }

  /**
   * Cached after the first complete build and returned on every later call.
   */
  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * Set only while the members below are being built, to catch a re-entrant type() call.
   */
  private static boolean __active = false;
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    // Re-tested inside the TypeCode.class lock so a second thread that waited does not build the
    // code again.
    if (__typeCode == null)
    {
      synchronized (org.omg.CORBA.TypeCode.class)
      {
        if (__typeCode == null)
        {
          // A nested helper calling back here during the build gets a recursive type code for _id,
          // which breaks the cycle.
          if (__active)
          {
            return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          // Ten slots, one per struct field, filled in wire order from 0 to 9.
          org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [10];
          org.omg.CORBA.TypeCode _tcOf_members0 = null;
          // Bound 0 means an unbounded string; the same holds for the other three string members
          // and qName.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[0] = new org.omg.CORBA.StructMember (
                "name",
                _tcOf_members0,
                null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[1] = new org.omg.CORBA.StructMember (
                "description",
                _tcOf_members0,
                null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[2] = new org.omg.CORBA.StructMember (
                "indexName",
                _tcOf_members0,
                null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[3] = new org.omg.CORBA.StructMember (
                "queueQueryFilter",
                _tcOf_members0,
                null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.WorkBasketColumnDefinitionHelper.type ();
          // Each array field becomes an unbounded sequence (bound 0) of its element type, wrapped
          // in an alias named after the array typedef so its ID matches that typedef's helper.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (filenet.pe.peorb.FileNet_PERPC.WorkBasketColumnDefinitionArrayHelper.id (), "WorkBasketColumnDefinitionArray", _tcOf_members0);
          _members0[4] = new org.omg.CORBA.StructMember (
                "columns",
                _tcOf_members0,
                null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.WorkBasketFilterDefinitionHelper.type ();
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (filenet.pe.peorb.FileNet_PERPC.WorkBasketFilterDefinitionArrayHelper.id (), "WorkBasketFilterDefinitionArray", _tcOf_members0);
          _members0[5] = new org.omg.CORBA.StructMember (
                "adHocFilters",
                _tcOf_members0,
                null);
          _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.StringAndFValueHelper.type ();
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.id (), "StringAndFValueArray", _tcOf_members0);
          _members0[6] = new org.omg.CORBA.StructMember (
                "attributes",
                _tcOf_members0,
                null);
          // revision and objId are both IDL longs, the 32-bit type matching Java int.
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[7] = new org.omg.CORBA.StructMember (
                "revision",
                _tcOf_members0,
                null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
          _members0[8] = new org.omg.CORBA.StructMember (
                "qName",
                _tcOf_members0,
                null);
          _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
          _members0[9] = new org.omg.CORBA.StructMember (
                "objId",
                _tcOf_members0,
                null);
          // Stored only once all ten members exist; __active is then cleared so later calls return
          // the cache.
          __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinitionHelper.id (), "WorkBasketDefinition", _members0);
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

  public static WorkBasketDefinition read (org.omg.CORBA.portable.InputStream istream)
  {
    // Order matters: the stream has no field tags, so reading revision before the sequences, for
    // example, would take sequence bytes as the number.
    WorkBasketDefinition value = new WorkBasketDefinition ();
    value.name = istream.read_string ();
    value.description = istream.read_string ();
    value.indexName = istream.read_string ();
    value.queueQueryFilter = istream.read_string ();
    value.columns = filenet.pe.peorb.FileNet_PERPC.WorkBasketColumnDefinitionArrayHelper.read (istream);
    value.adHocFilters = filenet.pe.peorb.FileNet_PERPC.WorkBasketFilterDefinitionArrayHelper.read (istream);
    value.attributes = filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.read (istream);
    // Read as an IDL long straight into the int field.
    value.revision = istream.read_long ();
    value.qName = istream.read_string ();
    value.objId = istream.read_long ();
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, WorkBasketDefinition value)
  {
    // value itself must not be null because its fields are read directly; the order here must stay
    // in step with read and with the type code members.
    ostream.write_string (value.name);
    ostream.write_string (value.description);
    ostream.write_string (value.indexName);
    ostream.write_string (value.queueQueryFilter);
    filenet.pe.peorb.FileNet_PERPC.WorkBasketColumnDefinitionArrayHelper.write (ostream, value.columns);
    filenet.pe.peorb.FileNet_PERPC.WorkBasketFilterDefinitionArrayHelper.write (ostream, value.adHocFilters);
    filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.write (ostream, value.attributes);
    ostream.write_long (value.revision);
    ostream.write_string (value.qName);
    ostream.write_long (value.objId);
  }

}
