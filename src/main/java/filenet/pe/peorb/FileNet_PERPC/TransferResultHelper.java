/*
 * Marshals the TransferResult union: a 32-bit discriminator, followed by a sequence of strings
 * when it is 0, a single string when it is 1, and nothing for any other value. read rebuilds the
 * union through its setters, write reads it back through its accessors, and insert and extract
 * wrap both around an Any. type builds and caches a union TypeCode with just those two members.
 */
package filenet.pe.peorb.FileNet_PERPC;

// Marshalling helper for the TransferResult union
public abstract class TransferResultHelper
{
  private static String  _id = "IDL:FileNet_PERPC/TransferResult:1.0";

  public static void insert (org.omg.CORBA.Any a, filenet.pe.peorb.FileNet_PERPC.TransferResult that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    // Reloads the Any from the written bytes so it holds the value, not just the type.
    a.read_value (out.create_input_stream (), type ());
  }

  public static filenet.pe.peorb.FileNet_PERPC.TransferResult extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static org.omg.CORBA.TypeCode __typeCode = null;
  /**
   * Synchronized, so the TypeCode is built and cached under the class lock and later calls return
   * the same object.
   */
  synchronized public static org.omg.CORBA.TypeCode type ()
  {
    if (__typeCode == null)
    {
      org.omg.CORBA.TypeCode _disTypeCode = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
      org.omg.CORBA.UnionMember[] _members0 = new org.omg.CORBA.UnionMember [2];
      org.omg.CORBA.Any _anyOf_members0 = org.omg.CORBA.ORB.init ().create_any ();
      // Label 0 selects the errors member, an alias named StringArray over an unbounded sequence
      // of unbounded strings.
      _anyOf_members0.insert_long (0);
      org.omg.CORBA.TypeCode _tcOf_members0 = null;
      _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
      _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
      _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.id (), "StringArray", _tcOf_members0);
      _members0[0] = new org.omg.CORBA.UnionMember (
        "errors",
        _anyOf_members0,
        _tcOf_members0,
        null);
      _anyOf_members0 = org.omg.CORBA.ORB.init ().create_any ();
      // Label 1 selects version, a plain unbounded string.
      _anyOf_members0.insert_long (1);
      _tcOf_members0 = org.omg.CORBA.ORB.init ().create_string_tc (0);
      _members0[1] = new org.omg.CORBA.UnionMember (
        "version",
        _anyOf_members0,
        _tcOf_members0,
        null);
      // No default member is declared, so discriminators other than 0 and 1 carry no body.
      __typeCode = org.omg.CORBA.ORB.init ().create_union_tc (filenet.pe.peorb.FileNet_PERPC.TransferResultHelper.id (), "TransferResult", _disTypeCode, _members0);
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static filenet.pe.peorb.FileNet_PERPC.TransferResult read (org.omg.CORBA.portable.InputStream istream)
  {
    filenet.pe.peorb.FileNet_PERPC.TransferResult value = new filenet.pe.peorb.FileNet_PERPC.TransferResult ();
    int _dis0 = 0;
    // The discriminator comes first on the wire and decides what, if anything, follows it.
    _dis0 = istream.read_long ();
    switch (_dis0)
    {
      case 0:
        String[] _errors = null;
        _errors = filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.read (istream);
        value.errors (_errors);
        break;
      case 1:
        String _version = null;
        _version = istream.read_string ();
        value.version (_version);
        break;
      default:
        // For any other discriminator no body is read, and the value is kept through _default; for
        // example, 7 gives a union whose discriminator() returns 7.
        value._default (_dis0);
        break;
    }
    return value;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, filenet.pe.peorb.FileNet_PERPC.TransferResult value)
  {
    // discriminator() throws BAD_OPERATION on a union that was never set, before anything is
    // written; it is called again for the switch below.
    ostream.write_long (value.discriminator ());
    // Discriminators other than 0 and 1 write no body, mirroring read's default case; a union set
    // with _default() writes Integer.MIN_VALUE and reads back through that case.
    switch (value.discriminator ())
    {
      case 0:
        filenet.pe.peorb.FileNet_PERPC.StringArrayHelper.write (ostream, value.errors ());
        break;
      case 1:
        ostream.write_string (value.version ());
        break;
    }
  }

}
