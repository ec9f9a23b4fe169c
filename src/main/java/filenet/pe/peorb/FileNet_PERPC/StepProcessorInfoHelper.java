/*
 * Marshals StepProcessorInfo structs for CORBA and supplies their TypeCode. read and write walk
 * the eight fields in declaration order and hand the Locations array to StringAndLongArrayHelper.
 * type() builds a struct TypeCode whose members follow that same order. insert and extract move a
 * struct into or out of an Any through the same read and write, and the TypeCode is built once and
 * kept in a static cache.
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
 * A utility class for the struct StepProcessorInfo.
 */
public abstract class StepProcessorInfoHelper {

    private static String _id = "IDL:FileNet_PERPC/StepProcessorInfo:1.0";

    /**
     * Writes the struct into a fresh stream from the Any, then loads those bytes back into the Any
     * as its value under the cached TypeCode.
     */
    public static void insert(Any any, StepProcessorInfo that) {
        OutputStream out = any.create_output_stream();
        any.type(type());
        write(out, that);
        any.read_value(out.create_input_stream(), type());
    }

    /**
     * Decodes with read, so the Any must hold bytes laid out the way write produces them.
     */
    public static StepProcessorInfo extract(Any any) {
        return read(any.create_input_stream());
    }

    private static TypeCode __typeCode = null;

    /**
     * Set only while type() is assembling members; a nested type() call seen in that window
     * returns a recursive TypeCode for this id instead of recursing.
     */
    private static boolean __active = false;

    /**
     * Locks both the helper class and TypeCode.class so the TypeCode is built once; bound 0 on the
     * strings and on the sequence means unbounded.
     */
    public static synchronized TypeCode type() {
        if (__typeCode == null) {
            synchronized (TypeCode.class) {
                if (__typeCode == null) {
                    if (__active) {
                        return ORB.init().create_recursive_tc(_id);
                    }
                    __active = true;
                    StructMember[] _members0 = new StructMember[8];
                    TypeCode _tcOf_members0 = null;
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[0] = new StructMember("id", _tcOf_members0, null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[1] = new StructMember("ProcessorType", _tcOf_members0, null);
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[2] = new StructMember("Name", _tcOf_members0, null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[3] = new StructMember("AppType", _tcOf_members0, null);
                    // Locations is described as an alias named StringAndLongArray over an
                    // unbounded sequence of StringAndLong, so the member carries the alias id from
                    // StringAndLongArrayHelper rather than a bare sequence.
                    _tcOf_members0 = StringAndLongHelper.type();
                    _tcOf_members0 = ORB.init().create_sequence_tc(0, _tcOf_members0);
                    _tcOf_members0 = ORB.init().create_alias_tc(StringAndLongArrayHelper.id(), "StringAndLongArray",
                            _tcOf_members0);
                    _members0[4] = new StructMember("Locations", _tcOf_members0, null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[5] = new StructMember("width", _tcOf_members0, null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[6] = new StructMember("height", _tcOf_members0, null);
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[7] = new StructMember("appName", _tcOf_members0, null);
                    __typeCode = ORB.init().create_struct_tc(StepProcessorInfoHelper.id(), "StepProcessorInfo",
                            _members0);
                    __active = false;
                } // if
            } // synchronized
        } // if
        return __typeCode;
    } // type

    public static String id() {
        return _id;
    }

    /**
     * Field order must stay identical to write and to the members in type(). For example, if width
     * and height were swapped in one place only, each would receive the other's value.
     */
    public static StepProcessorInfo read(InputStream istream) {
        StepProcessorInfo value = new StepProcessorInfo();
        value.id = istream.read_long();
        value.ProcessorType = istream.read_long();
        value.Name = istream.read_string();
        value.AppType = istream.read_long();
        value.Locations = StringAndLongArrayHelper.read(istream);
        value.width = istream.read_long();
        value.height = istream.read_long();
        value.appName = istream.read_string();
        return value;
    }

    public static void write(OutputStream ostream, StepProcessorInfo value) {
        ostream.write_long(value.id);
        ostream.write_long(value.ProcessorType);
        ostream.write_string(value.Name);
        ostream.write_long(value.AppType);
        // Delegates the array to StringAndLongArrayHelper, mirroring the read path, so both sides
        // stay in step.
        StringAndLongArrayHelper.write(ostream, value.Locations);
        ostream.write_long(value.width);
        ostream.write_long(value.height);
        ostream.write_string(value.appName);
    } // write

} // class StepProcessorInfoHelper
