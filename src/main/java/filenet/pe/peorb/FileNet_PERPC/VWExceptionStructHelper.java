/*
 * Marshals a three-field error record (a 32-bit errorTuple, a string errorTxt and an octet
 * sequence errorCause) to and from CORBA streams and Any values, and builds the matching struct
 * TypeCode once. The stream carries no field names, so read and write must visit the fields in the
 * same order. insert and extract are built on read and write, and insert also stamps the TypeCode
 * from type() onto the Any.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class VWExceptionStructHelper
{
    /**
     * Repository ID that names this struct in its TypeCode; create_recursive_tc also uses it while
     * the TypeCode is still being built.
     */
    private static String  _id = "IDL:FileNet_PERPC/VWExceptionStruct:1.0";

    public static void insert (Any any, VWExceptionStruct that)
    {
        // The value is marshalled into a stream taken from the Any, then read_value loads those
        // bytes back into the Any with the TypeCode, so the Any holds an encoded copy rather than
        // the Java object.
        OutputStream out = any.create_output_stream ();
        any.type (type ());
        write (out, that);
        any.read_value (out.create_input_stream (), type ());
    }

    public static VWExceptionStruct extract (Any any)
    {
        // any.type() is not compared with type() here, so whatever the Any holds is decoded as a
        // long, then a string, then an octet sequence.
        return read (any.create_input_stream ());
    }

    private static TypeCode __typeCode = null;
    /**
     * True only while type() is building the struct; a re-entry in that window gets a recursive
     * TypeCode for _id instead of recursing without end.
     */
    private static boolean __active = false;
    public static synchronized TypeCode type ()
    {
        if (__typeCode == null)
        {
            // Also locks TypeCode.class, so this build is serialised with every other helper that
            // locks the same class.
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
                    // IDL long, carried in the Java int errorTuple.
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[0] = new StructMember("errorTuple",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[1] = new StructMember("errorTxt",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_octet);
                    // Bound 0 makes the octet sequence unbounded; the alias then gives it the
                    // ByteArray repository ID, matching what ByteArrayHelper marshals for
                    // errorCause.
                    _tcOf_members0 = ORB.init().create_sequence_tc(0, _tcOf_members0);
                    _tcOf_members0 = ORB.init().create_alias_tc(ByteArrayHelper.id(), "ByteArray", _tcOf_members0);
                    _members0[2] = new StructMember("errorCause",_tcOf_members0,null);
                    __typeCode = ORB.init().create_struct_tc
                    (id(), "VWExceptionStruct", _members0);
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

    public static VWExceptionStruct read(InputStream istream)
    {
        VWExceptionStruct value = new VWExceptionStruct();
        // Must mirror write(): long, string, then the byte sequence; any other order would misread
        // every later field.
        value.errorTuple = istream.read_long();
        value.errorTxt = istream.read_string();
        value.errorCause = ByteArrayHelper.read(istream);
        return value;
    }

    public static void write(OutputStream ostream, VWExceptionStruct value)
    {
        ostream.write_long(value.errorTuple);
        ostream.write_string(value.errorTxt);
        ByteArrayHelper.write(ostream, value.errorCause);
    }
}
