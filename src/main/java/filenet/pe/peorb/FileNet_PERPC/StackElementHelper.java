/*
 * Converts StackElement structs to and from the CORBA wire format and describes them with a
 * TypeCode. read and write walk the six fields in one fixed order: MapName, MapId, StepName,
 * StepId, errorNum, errorMsg. That order has to match the member order built in type(). insert and
 * extract wrap the same read and write around an Any, and the TypeCode is built once and cached in
 * a static field shared by every caller.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * A utility class for the struct StackElement.
 */
public abstract class StackElementHelper {

    /**
     * Repository id that names the struct inside the TypeCode; id() returns it unchanged.
     */
    private static String _id = "IDL:FileNet_PERPC/StackElement:1.0";

    /**
     * Marshals the struct into a stream obtained from the Any, then loads those bytes back into
     * the Any as its value under the struct TypeCode.
     */
    public static void insert(Any any, StackElement that) {
        OutputStream out = any.create_output_stream();
        any.type(type());
        write(out, that);
        any.read_value(out.create_input_stream(), type());
    }

    public static StackElement extract(Any any) {
        return read(any.create_input_stream());
    }

    /**
     * Cached TypeCode, null until the first complete pass through type().
     */
    private static TypeCode __typeCode = null;

    /**
     * True only while type() is assembling members, so a reentrant call for the same id gets a
     * recursive placeholder TypeCode instead of looping.
     */
    private static boolean __active = false;

    /**
     * The method is synchronized on the helper class and also locks TypeCode.class, so
     * construction runs once. Strings get bound 0, which means unbounded, and IDL long members map
     * to Java int.
     */
    public static synchronized TypeCode type() {
        if (__typeCode == null) {
            synchronized (TypeCode.class) {
                if (__typeCode == null) {
                    if (__active) {
                        return ORB.init().create_recursive_tc(_id);
                    }
                    __active = true;
                    StructMember[] _members0 = new StructMember[6];
                    TypeCode _tcOf_members0 = null;
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[0] = new StructMember("MapName", _tcOf_members0, null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[1] = new StructMember("MapId", _tcOf_members0, null);
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[2] = new StructMember("StepName", _tcOf_members0, null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[3] = new StructMember("StepId", _tcOf_members0, null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[4] = new StructMember("errorNum", _tcOf_members0, null);
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[5] = new StructMember("errorMsg", _tcOf_members0, null);
                    __typeCode = ORB.init().create_struct_tc(StackElementHelper.id(), "StackElement", _members0);
                    __active = false;
                }
            }
        }
        return __typeCode;
    }

    public static String id() {
        return _id;
    }

    /**
     * Reads fields in exactly the order write emits them, so any change to one must be mirrored in
     * the other and in type(); otherwise every later field shifts.
     */
    public static StackElement read(InputStream istream) {
        StackElement value = new StackElement();
        value.MapName = istream.read_string();
        value.MapId = istream.read_long();
        value.StepName = istream.read_string();
        value.StepId = istream.read_long();
        value.errorNum = istream.read_long();
        value.errorMsg = istream.read_string();
        return value;
    }

    public static void write(OutputStream ostream, StackElement value) {
        ostream.write_string(value.MapName);
        ostream.write_long(value.MapId);
        ostream.write_string(value.StepName);
        ostream.write_long(value.StepId);
        ostream.write_long(value.errorNum);
        ostream.write_string(value.errorMsg);
    }

}
