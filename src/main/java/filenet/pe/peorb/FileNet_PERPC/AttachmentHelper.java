/*
 * Marshals Attachment structs for CORBA. read and write stream the four fields in a fixed order,
 * type lazily builds and caches the struct TypeCode, and insert and extract move an Attachment
 * into and out of an Any using those same routines.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class AttachmentHelper
{
    /**
     * Repository id that id() returns and that is used as the struct TypeCode id.
     */
    private static String  _id = "IDL:FileNet_PERPC/Attachment:1.0";

    public static void insert (Any any, Attachment that)
    {
        // The value is written to a scratch stream and then read into the Any with the struct
        // TypeCode, so insert depends on write and type agreeing on field order.
        OutputStream out = any.create_output_stream ();
        any.type (type ());
        write (out, that);
        any.read_value (out.create_input_stream (), type ());
    }
    public static Attachment extract (Any any)
    {
        return read (any.create_input_stream ());
    }
    private static TypeCode __typeCode = null;
    private static boolean __active = false;
    /**
     * The first call builds the TypeCode while holding both the class lock and the TypeCode.class
     * lock. Later calls return the cached instance.
     */
    public static synchronized TypeCode type ()
    {
        if (__typeCode == null)
        {
            synchronized (TypeCode.class)
            {
                if (__typeCode == null)
                {
                    // __active is true only while the TypeCode is being built, so a nested request
                    // for the same type gets a recursive placeholder by id instead of recursing
                    // without end.
                    if (__active)
                    {
                        return ORB.init().create_recursive_tc(_id);
                    }
                    __active = true;
                    StructMember[] _members0 = new StructMember [4];
                    TypeCode _tcOf_members0 = null;
                    // create_string_tc(0) describes an unbounded string, and tk_long is the 32-bit
                    // IDL long matching the int fields.
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[0] = new StructMember("DocId",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[1] = new StructMember("AttachmentType",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[2] = new StructMember("LibraryName",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[3] = new StructMember("LibraryType",_tcOf_members0,null);
                    __typeCode = ORB.init().create_struct_tc
                    (id(), "Attachment", _members0);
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

    public static Attachment read(InputStream istream)
    {
        // Field order must match write and the TypeCode members: DocId, AttachmentType,
        // LibraryName, LibraryType.
        Attachment value = new Attachment();
        value.DocId = istream.read_string();
        value.AttachmentType = istream.read_long();
        value.LibraryName = istream.read_string();
        value.LibraryType = istream.read_long();
        return value;
    }

    public static void write(OutputStream ostream, Attachment value)
    {
        ostream.write_string(value.DocId);
        ostream.write_long(value.AttachmentType);
        ostream.write_string(value.LibraryName);
        ostream.write_long(value.LibraryType);
    }
}
