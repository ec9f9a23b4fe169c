/*
 * Marshals a WorkObjectId, a double uniqueID, an octet sequence wobNumber and a 32-bit queueId in
 * that fixed order, and builds the matching struct TypeCode lazily. WorkElementHelper uses this
 * TypeCode and read and write for its wobId member, and WorkObjectIdArrayHelper uses them for each
 * element, so changing a field's order or type here changes the wire layout for both.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class WorkObjectIdHelper
{
    private static String  _id = "IDL:FileNet_PERPC/WorkObjectId:1.0";

    public static void insert (Any any, WorkObjectId that)
    {
        // The id is written into the Any's stream, then read_value loads those bytes into the Any
        // with the struct TypeCode.
        OutputStream out = any.create_output_stream ();
        any.type (type ());
        write (out, that);
        any.read_value (out.create_input_stream (), type ());
    }

    public static WorkObjectId extract (Any any)
    {
        // Reads the Any's bytes as a WorkObjectId without checking the Any's TypeCode.
        return read (any.create_input_stream ());
    }

    private static TypeCode __typeCode = null;
    /**
     * Set while the struct is being built; a re-entry before __typeCode is assigned returns a
     * recursive TypeCode for _id.
     */
    private static boolean __active = false;
    public static synchronized TypeCode type ()
    {
        if (__typeCode == null)
        {
            // The TypeCode.class lock and the second null check let only one thread build the
            // struct.
            synchronized (TypeCode.class)
            {
                if (__typeCode == null)
                {
                    if (__active)
                    {
                        return ORB.init().create_recursive_tc(_id);
                    }
                    __active = true;
                    StructMember[] _members0 = new StructMember [3];
                    TypeCode _tcOf_members0 = null;
                    // IDL double, carried in the Java double uniqueID.
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                    _members0[0] = new StructMember("uniqueID",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_octet);
                    // Unbounded octet sequence aliased under ByteArrayHelper.id(), the type
                    // ByteArrayHelper reads and writes for wobNumber.
                    _tcOf_members0 = ORB.init().create_sequence_tc(0, _tcOf_members0);
                    _tcOf_members0 = ORB.init().create_alias_tc(ByteArrayHelper.id(), "ByteArray", _tcOf_members0);
                    _members0[1] = new StructMember("wobNumber",_tcOf_members0,null);
                    // IDL long, carried in the Java int queueId.
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[2] = new StructMember("queueId",_tcOf_members0,null);
                    __typeCode = ORB.init().create_struct_tc
                    (id(), "WorkObjectId", _members0);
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

    public static WorkObjectId read(InputStream istream)
    {
        WorkObjectId value = new WorkObjectId();
        // Must match write(): double, byte sequence, then long; the byte sequence carries its own
        // length, so queueId is read only after all of its bytes.
        value.uniqueID = istream.read_double();
        value.wobNumber = ByteArrayHelper.read(istream);
        value.queueId = istream.read_long();
        return value;
    }

    public static void write(OutputStream ostream, WorkObjectId value)
    {
        // A null id throws NullPointerException here, before anything reaches the stream.
        ostream.write_double(value.uniqueID);
        ByteArrayHelper.write(ostream, value.wobNumber);
        ostream.write_long(value.queueId);
    }
}
