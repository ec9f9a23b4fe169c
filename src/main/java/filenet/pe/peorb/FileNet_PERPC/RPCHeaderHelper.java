/*
 * Marshals RPCHeader to and from CORBA streams and Any values and builds its struct type code.
 * write and read walk its twelve members in one fixed order, with strings and 32-bit longs
 * interleaved. cVal is handed to PEConfigHelper and the two byte arrays to ByteArrayHelper, and
 * type() lists the same members with the same nested type codes. insert and extract run through
 * write and read, and the type code is cached after the first type() call.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class RPCHeaderHelper
{
    private static String  _id = "IDL:FileNet_PERPC/RPCHeader:1.0";

    /**
     * Writes the header into a stream obtained from the Any and has the Any reload it under
     * type(), so the Any holds encoded data rather than the RPCHeader object.
     */
    public static void insert (Any any, RPCHeader that)
    {
        OutputStream out = any.create_output_stream ();
        any.type (type ());
        write (out, that);
        any.read_value (out.create_input_stream (), type ());
    }

    /**
     * Decodes with read and assumes the Any holds an RPCHeader in this layout.
     */
    public static RPCHeader extract (Any any)
    {
        return read (any.create_input_stream ());
    }

    private static TypeCode __typeCode = null;
    private static boolean __active = false;
    /**
     * Lazily builds and caches the struct type code under the method lock and TypeCode.class. If a
     * nested type() call, here PEConfigHelper.type(), leads back to this method before __typeCode
     * is set, the __active flag hands it a recursive type code for _id instead.
     */
    public static synchronized TypeCode type ()
    {
        if (__typeCode == null)
        {
            synchronized (TypeCode.class)
            {
                if (__typeCode == null)
                {
                    if (__active)
                    {
                        return ORB.init().create_recursive_tc(_id);
                    }
                    __active = true;
                    StructMember[] _members0 = new StructMember [12];
                    TypeCode _tcOf_members0 = null;
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[0] = new StructMember("client",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[1] = new StructMember("userName",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[2] = new StructMember("userId",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[3] = new StructMember("realm",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[4] = new StructMember("wsTimeStamp",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[5] = new StructMember("lgTimeStamp",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[6] = new StructMember("regionId",_tcOf_members0,null);
                    // The type of cVal is taken from PEConfigHelper, the same helper that reads
                    // and writes cVal in read and write below.
                    _tcOf_members0 = PEConfigHelper.type();
                    _members0[7] = new StructMember("cVal",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[8] = new StructMember("rpcTimeStamp",_tcOf_members0,null);
                    // syncVersion is an unbounded octet sequence aliased under ByteArrayHelper's
                    // id and the name ByteArray, built inline rather than by calling
                    // ByteArrayHelper.type(); the same three steps repeat for typeFlags.
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_octet);
                    _tcOf_members0 = ORB.init().create_sequence_tc(0, _tcOf_members0);
                    _tcOf_members0 = ORB.init().create_alias_tc(ByteArrayHelper.id(), "ByteArray", _tcOf_members0);
                    _members0[9] = new StructMember("syncVersion",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_octet);
                    _tcOf_members0 = ORB.init().create_sequence_tc(0, _tcOf_members0);
                    _tcOf_members0 = ORB.init().create_alias_tc(ByteArrayHelper.id(), "ByteArray", _tcOf_members0);
                    _members0[10] = new StructMember("typeFlags",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[11] = new StructMember("adj",_tcOf_members0,null);
                    __typeCode = ORB.init().create_struct_tc
                    (id(), "RPCHeader", _members0);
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
     * Reads the members in wire order; cVal and both byte arrays are decoded by their own helpers,
     * so the bytes those helpers consume decide where rpcTimeStamp and adj are read from.
     */
    public static RPCHeader read(InputStream istream)
    {
        RPCHeader value = new RPCHeader();
        value.client = istream.read_string();
        value.userName = istream.read_string();
        value.userId = istream.read_long();
        value.realm = istream.read_string();
        value.wsTimeStamp = istream.read_long();
        value.lgTimeStamp = istream.read_long();
        value.regionId = istream.read_long();
        value.cVal = PEConfigHelper.read(istream);
        value.rpcTimeStamp = istream.read_long();
        value.syncVersion = ByteArrayHelper.read(istream);
        value.typeFlags = ByteArrayHelper.read(istream);
        value.adj = istream.read_long();
        return value;
    }

    /**
     * Mirrors read member for member; value must not be null, and its cVal and byte arrays are
     * passed to their helpers as they stand.
     */
    public static void write(OutputStream ostream, RPCHeader value)
    {
        ostream.write_string(value.client);
        ostream.write_string(value.userName);
        ostream.write_long(value.userId);
        ostream.write_string(value.realm);
        ostream.write_long(value.wsTimeStamp);
        ostream.write_long(value.lgTimeStamp);
        ostream.write_long(value.regionId);
        PEConfigHelper.write(ostream, value.cVal);
        ostream.write_long(value.rpcTimeStamp);
        ByteArrayHelper.write(ostream, value.syncVersion);
        ByteArrayHelper.write(ostream, value.typeFlags);
        ostream.write_long(value.adj);
    }
}
