/*
 * Marshals the ClientConfigInfo struct, made of three strings (machine, APIversion and
 * ThirdParty), to and from CORBA streams and Any values. read, write and the TypeCode from type()
 * keep the members in the same order. That order alone ties each field on the wire to a struct
 * field.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class ClientConfigInfoHelper
{
    private static String  _id = "IDL:FileNet_PERPC/ClientConfigInfo:1.0";

    public static void insert (Any any, ClientConfigInfo that)
    {
        OutputStream out = any.create_output_stream ();
        any.type (type ());
        write (out, that);
        any.read_value (out.create_input_stream (), type ());
    }

    public static ClientConfigInfo extract (Any any)
    {
        return read (any.create_input_stream ());
    }

    private static TypeCode __typeCode = null;
    /**
     * True only while the struct TypeCode is being built. A nested call for this id gets a
     * recursive reference instead of starting the build again.
     */
    private static boolean __active = false;
    public static synchronized TypeCode type ()
    {
        if (__typeCode == null)
        {
            // The lock on TypeCode.class is shared with the other struct helpers, so their
            // TypeCodes are built one at a time. The null test is repeated once the lock is held.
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
                    // Each member is a string with bound 0, meaning any length.
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[0] = new StructMember("machine",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[1] = new StructMember("APIversion",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[2] = new StructMember("ThirdParty",_tcOf_members0,null);
                    __typeCode = ORB.init().create_struct_tc
                    (id(), "ClientConfigInfo", _members0);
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
     * Reads the three strings in declaration order into a new struct.
     */
    public static ClientConfigInfo read(InputStream istream)
    {
        ClientConfigInfo value = new ClientConfigInfo();
        value.machine = istream.read_string();
        value.APIversion = istream.read_string();
        value.ThirdParty = istream.read_string();
        return value;
    }

    /**
     * All three members are strings, so if this order and read's order drifted apart, nothing
     * would fail: the values would simply land in the wrong fields.
     */
    public static void write(OutputStream ostream, ClientConfigInfo value)
    {
        ostream.write_string(value.machine);
        ostream.write_string(value.APIversion);
        ostream.write_string(value.ThirdParty);
    }
}
