/*
 * Encodes and decodes the signature struct on CORBA streams and Anys, and builds its struct type
 * code. Read and write handle the nineteen members one after another, in the same fixed order the
 * type code uses, and pass nested structs and arrays to their own helpers. The stream carries no
 * field names, so a change of order must be made in all three places. The type code is built
 * lazily and cached, with a guard for recursive construction.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

abstract public class WorkfloSignatureHelper
{
  private static String  _id = "IDL:FileNet_PERPC/WorkfloSignature:1.0";

  /**
   * Writes into a scratch output stream and loads the Any from it, which gives the Any the struct
   * type code and an encoded copy of the value.
   */
  public static void insert (org.omg.CORBA.Any a, WorkfloSignature that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  /**
   * Decodes the Any's contents as this struct without checking its type code.
   */
  public static WorkfloSignature extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static TypeCode __typeCode = null;
  /**
   * True only while the type code is being built; a reentrant call during that window gets a
   * recursive placeholder instead of starting a second build.
   */
  private static boolean __active = false;
  /**
   * The method lock, the nested lock on TypeCode.class and the repeated null check together allow
   * a single build. Both locks are reentrant, so a member helper that calls back into this method
   * on the same thread reaches the __active check instead of blocking.
   */
  synchronized public static TypeCode type ()
  {
    if (__typeCode == null)
    {
      synchronized (TypeCode.class)
      {
        if (__typeCode == null)
        {
          if (__active)
          {
            // Returns a type code that refers to this struct by its repository id, so a nested
            // member type can point back to the enclosing struct without endless recursion.
            return ORB.init().create_recursive_tc ( _id );
          }
          __active = true;
          // Members 0 to 18 must be in the same order as the fields handled by read and write.
          org.omg.CORBA.StructMember[] _members= new org.omg.CORBA.StructMember[19];

          TypeCode _typeCode = null;
          // IDL long is a 32-bit integer, which matches the Java int fields; the same type code
          // serves WobFTagType, WSId and TransferUserId.
          _typeCode = ORB.init ().get_primitive_tc (TCKind.tk_long);
          _members[0] = new org.omg.CORBA.StructMember ("TransferDateTime", _typeCode, null);
          // A bound of 0 makes this an unbounded string.
          _typeCode = ORB.init ().create_string_tc (0);
          _members[1] = new org.omg.CORBA.StructMember ("WobFTagExpr", _typeCode, null);
          _typeCode = ORB.init ().get_primitive_tc (TCKind.tk_long);
          _members[2] = new org.omg.CORBA.StructMember ("WobFTagType", _typeCode, null);
          _typeCode = ORB.init ().create_string_tc (0);
          _members[3] = new org.omg.CORBA.StructMember ("RosterName", _typeCode, null);
          _typeCode = ORB.init ().create_string_tc (0);
          _members[4] = new org.omg.CORBA.StructMember ("EventLogName", _typeCode, null);
          _typeCode = ORB.init ().create_string_tc (0);
          _members[5] = new org.omg.CORBA.StructMember ("WorkClassDescription", _typeCode, null);
          _typeCode = ORB.init ().create_string_tc (0);
          _members[6] = new org.omg.CORBA.StructMember ("WorkClassName", _typeCode, null);
          _typeCode = ORB.init ().get_primitive_tc (TCKind.tk_long);
          _members[7] = new org.omg.CORBA.StructMember ("WSId", _typeCode, null);
          _typeCode = ORB.init ().get_primitive_tc (TCKind.tk_long);
          _members[8] = new org.omg.CORBA.StructMember ("TransferUserId", _typeCode, null);
          _typeCode = ORB.init ().get_primitive_tc (TCKind.tk_boolean);
          _members[9] = new org.omg.CORBA.StructMember ("HasMyPortType", _typeCode, null);
          _typeCode = ORB.init ().create_string_tc (0);
          _members[10] = new org.omg.CORBA.StructMember ("BaseWorkClassName", _typeCode, null);
          _typeCode = ORB.init ().get_primitive_tc (TCKind.tk_boolean);
          _members[11] = new org.omg.CORBA.StructMember ("VersionAgnostic", _typeCode, null);
          _typeCode = ParticipantStructHelper.type ();
          _members[12] = new org.omg.CORBA.StructMember ("participantObj", _typeCode, null);
          _typeCode = FieldHelper.type ();
          // The element type is wrapped in an unbounded sequence and then in an alias named by the
          // array helper's repository id, so the member's type code names the typedef rather than
          // a bare sequence.
          _typeCode = ORB.init ().create_sequence_tc (0, _typeCode);
          _typeCode = ORB.init ().create_alias_tc (FieldArrayHelper.id (), "FieldArray", _typeCode);
          _members[13] = new org.omg.CORBA.StructMember ("FieldDefs", _typeCode, null);
          _typeCode = StringAndLongHelper.type ();
          _typeCode = ORB.init ().create_sequence_tc (0, _typeCode);
          _typeCode = ORB.init ().create_alias_tc (StringAndLongArrayHelper.id (), "StringAndLongArray", _typeCode);
          _members[14] = new org.omg.CORBA.StructMember ("ISheets", _typeCode, null);
          // Each of the four string-array members builds the same aliased sequence of unbounded
          // strings.
          _typeCode = ORB.init ().create_string_tc (0);
          _typeCode = ORB.init ().create_sequence_tc (0, _typeCode);
          _typeCode = ORB.init ().create_alias_tc (StringArrayHelper.id (), "StringArray", _typeCode);
          _members[15] = new org.omg.CORBA.StructMember ("MilestoneNames", _typeCode, null);
          _typeCode = ORB.init ().create_string_tc (0);
          _typeCode = ORB.init ().create_sequence_tc (0, _typeCode);
          _typeCode = ORB.init ().create_alias_tc (StringArrayHelper.id (), "StringArray", _typeCode);
          _members[16] = new org.omg.CORBA.StructMember ("RulesetNames", _typeCode, null);
          _typeCode = ORB.init ().create_string_tc (0);
          _typeCode = ORB.init ().create_sequence_tc (0, _typeCode);
          _typeCode = ORB.init ().create_alias_tc (StringArrayHelper.id (), "StringArray", _typeCode);
          _members[17] = new org.omg.CORBA.StructMember ("PartnerlinkNames", _typeCode, null);
          _typeCode = ORB.init ().create_string_tc (0);
          _typeCode = ORB.init ().create_sequence_tc (0, _typeCode);
          _typeCode = ORB.init ().create_alias_tc (StringArrayHelper.id (), "StringArray", _typeCode);
          _members[18] = new org.omg.CORBA.StructMember ("SchemaNames", _typeCode, null);
          __typeCode = ORB.init ().create_struct_tc (WorkfloSignatureHelper.id (), "WorkfloSignature", _members);
          // Reset once the type code is cached, so the guard applies only during the build.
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

  public static WorkfloSignature read (org.omg.CORBA.portable.InputStream istream)
  {
    // Fields are read strictly in member order. For example, after the first long and one string,
    // the next long is taken as WobFTagType, so reading out of order would assign the wrong value
    // to that field and every later one.
    WorkfloSignature value = new WorkfloSignature ();
    value.TransferDateTime = istream.read_long ();
    value.WobFTagExpr = istream.read_string ();
    value.WobFTagType = istream.read_long ();
    value.RosterName = istream.read_string ();
    value.EventLogName = istream.read_string ();
    value.WorkClassDescription = istream.read_string ();
    value.WorkClassName = istream.read_string ();
    value.WSId = istream.read_long ();
    value.TransferUserId = istream.read_long ();
    value.HasMyPortType = istream.read_boolean ();
    value.BaseWorkClassName = istream.read_string ();
    value.VersionAgnostic = istream.read_boolean ();
    // The nested struct and the arrays are decoded by their own helpers, each consuming its bytes
    // from the same stream in turn.
    value.participantObj = ParticipantStructHelper.read (istream);
    value.FieldDefs = FieldArrayHelper.read (istream);
    value.ISheets = StringAndLongArrayHelper.read (istream);
    value.MilestoneNames = StringArrayHelper.read (istream);
    value.RulesetNames = StringArrayHelper.read (istream);
    value.PartnerlinkNames = StringArrayHelper.read (istream);
    value.SchemaNames = StringArrayHelper.read (istream);
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, WorkfloSignature value)
  {
    // Mirrors read: each member is written in the same order with the same encoding, so a value
    // written here decodes back field by field.
    ostream.write_long (value.TransferDateTime);
    ostream.write_string (value.WobFTagExpr);
    ostream.write_long (value.WobFTagType);
    ostream.write_string (value.RosterName);
    ostream.write_string (value.EventLogName);
    ostream.write_string (value.WorkClassDescription);
    ostream.write_string (value.WorkClassName);
    ostream.write_long (value.WSId);
    ostream.write_long (value.TransferUserId);
    ostream.write_boolean (value.HasMyPortType);
    ostream.write_string (value.BaseWorkClassName);
    ostream.write_boolean (value.VersionAgnostic);
    ParticipantStructHelper.write (ostream, value.participantObj);
    FieldArrayHelper.write (ostream, value.FieldDefs);
    StringAndLongArrayHelper.write (ostream, value.ISheets);
    StringArrayHelper.write (ostream, value.MilestoneNames);
    StringArrayHelper.write (ostream, value.RulesetNames);
    StringArrayHelper.write (ostream, value.PartnerlinkNames);
    StringArrayHelper.write (ostream, value.SchemaNames);
  }

}
