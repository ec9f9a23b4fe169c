/*
 * Converts RoleDefinitionInfo to and from CORBA streams and Any values, and builds its TypeCode
 * once on first use. read and write handle the nine fields in one fixed order, and type() lists
 * the same nine members in that order, so all three must change together. insert and extract wrap
 * write and read around an Any, and the cached TypeCode is shared by every caller.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Generated from IDL definition of struct "RoleDefinitionInfo"
 */

abstract public class RoleDefinitionInfoHelper
{
    /**
     * Repository id used both as the struct TypeCode's id and as the key of the recursive
     * placeholder TypeCode.
     */
    private static String _id = "IDL:FileNet_PERPC/RoleDefinitionInfo:1.0";

    /**
     * Writes the struct into a fresh stream, then has the Any read it back with the TypeCode, so
     * the Any ends up holding its own encoded copy along with its type.
     */
    public static void insert (org.omg.CORBA.Any a, RoleDefinitionInfo that)
    {
	org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
	a.type (type ());
	write (out,that);
	a.read_value (out.create_input_stream (),type ());
    }

    /**
     * Decodes straight from the Any's stream with read, so the Any must hold the fields in the
     * order write produces them.
     */
    public static RoleDefinitionInfo extract (org.omg.CORBA.Any a)
    {
	return read (a.create_input_stream ());
    }

    private static org.omg.CORBA.TypeCode __typeCode = null;
    /**
     * True only while type() is building the TypeCode, so a nested call made during that build can
     * be told apart from a normal one.
     */
    private static boolean __active = false;
    /**
     * Builds the struct TypeCode lazily; the method lock, the inner lock on TypeCode.class and the
     * second null check let one thread build it while others wait and then reuse the cached value.
     */
    synchronized public static org.omg.CORBA.TypeCode type ()
    {
	if (__typeCode == null)
	{
	    synchronized (org.omg.CORBA.TypeCode.class)
	    {
	        if (__typeCode == null)
		{
		    // Reached only when a member's type() leads back here on the same thread, which the
		    // reentrant monitors allow; returning a recursive TypeCode by id stops endless
		    // recursion.
		    if (__active)
		    {
			return org.omg.CORBA.ORB.init().create_recursive_tc ( _id );
		    }
	            __active = true;
                    org.omg.CORBA.StructMember[] _members0 = new org.omg.CORBA.StructMember [9];
                    org.omg.CORBA.TypeCode _tcOf_members0 = null;
                    // A bound of 0 means an unbounded string, and the sequence bounds of 0 below
                    // likewise mean unbounded sequences.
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
					"homePageURL",
					_tcOf_members0,
					null);
                    _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.StringAndFValueHelper.type ();
		    // Each array member becomes a sequence of its element TypeCode, then an alias carrying
		    // the array helper's id and name.
		    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
		    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.id (), "StringAndFValueArray", _tcOf_members0);
		    _members0[3] = new org.omg.CORBA.StructMember (
					"attributes",
					_tcOf_members0,
					null);
                    _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.WorkBasketRefHelper.type ();
		    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
		    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (filenet.pe.peorb.FileNet_PERPC.WorkBasketRefArrayHelper.id (), "WorkBasketRefArray", _tcOf_members0);
		    _members0[4] = new org.omg.CORBA.StructMember (
					"workBaskets",
					_tcOf_members0,
					null);
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean);
		    _members0[5] = new org.omg.CORBA.StructMember (
					"participantsModified",
					_tcOf_members0,
					null);
                    _tcOf_members0 = filenet.pe.peorb.FileNet_PERPC.ParticipantStructHelper.type ();
		    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_sequence_tc (0, _tcOf_members0);
		    _tcOf_members0 = org.omg.CORBA.ORB.init ().create_alias_tc (filenet.pe.peorb.FileNet_PERPC.ParticipantStructArrayHelper.id (), "ParticipantStructArray", _tcOf_members0);
		    _members0[6] = new org.omg.CORBA.StructMember (
					"participants",
					_tcOf_members0,
					null);
                    // tk_long is the 32-bit CORBA integer, matching the Java int fields revision
                    // and objId.
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
		    _members0[7] = new org.omg.CORBA.StructMember (
					"revision",
					_tcOf_members0,
					null);
                    _tcOf_members0 = org.omg.CORBA.ORB.init ().get_primitive_tc (org.omg.CORBA.TCKind.tk_long);
		    _members0[8] = new org.omg.CORBA.StructMember (
					"objId",
					_tcOf_members0,
					null);
		    // The cache is filled only here; clearing __active afterwards ends the nested-call
		    // case.
		    __typeCode = org.omg.CORBA.ORB.init ().create_struct_tc (RoleDefinitionInfoHelper.id (),"RoleDefinitionInfo",_members0);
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
     * Always builds a new object and fills its fields in wire order; moving any line would shift
     * every later field and misread the stream.
     */
    public static RoleDefinitionInfo read (org.omg.CORBA.portable.InputStream istream)
    {
	RoleDefinitionInfo value = new RoleDefinitionInfo ();
	value.name = istream.read_string ();
	value.description = istream.read_string ();
	value.homePageURL = istream.read_string ();
	value.attributes = filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.read (istream);
	value.workBaskets = filenet.pe.peorb.FileNet_PERPC.WorkBasketRefArrayHelper.read (istream);
	value.participantsModified = istream.read_boolean ();
	value.participants = filenet.pe.peorb.FileNet_PERPC.ParticipantStructArrayHelper.read (istream);
	value.revision = istream.read_long ();
	value.objId = istream.read_long ();
	return value;
    }

    /**
     * Writes in exactly the order read expects; fields are passed on as they are, so how a null
     * string or array behaves depends on the stream and the array helpers.
     */
    public static void write (org.omg.CORBA.portable.OutputStream ostream, RoleDefinitionInfo value)
    {
	ostream.write_string (value.name);
	ostream.write_string (value.description);
	ostream.write_string (value.homePageURL);
	filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.write (ostream,value.attributes);
	filenet.pe.peorb.FileNet_PERPC.WorkBasketRefArrayHelper.write (ostream,value.workBaskets);
	ostream.write_boolean (value.participantsModified);
	filenet.pe.peorb.FileNet_PERPC.ParticipantStructArrayHelper.write (ostream,value.participants);
	ostream.write_long (value.revision);
	ostream.write_long (value.objId);
    }

}
