/*
 * Marshals Process to and from CORBA streams and Any values and supplies its struct TypeCode. read
 * and write handle the seven fields in a fixed order, passing MileStoneDefs to
 * MileStoneDefinitionArrayHelper. type() lists the members in that same order. The TypeCode is
 * built on the first call and reused afterwards. It embeds the TypeCode from
 * MileStoneDefinitionHelper.type(), so that helper is called during construction.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

abstract public class ProcessHelper {

    /**
     * Repository id for the struct TypeCode and for the recursive placeholder.
     */
    private static String _id = "IDL:FileNet_PERPC/Process:1.0";

    public static void insert(org.omg.CORBA.Any a,
            filenet.pe.peorb.FileNet_PERPC.Process s) {
        // Writes into a stream obtained from the Any, then loads those bytes back into the Any
        // under the Process TypeCode.
        org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
        a.type(type());
        write(out, s);
        a.read_value(out.create_input_stream(), type());
    }

    public static filenet.pe.peorb.FileNet_PERPC.Process extract(
            org.omg.CORBA.Any a) {
        return read(a.create_input_stream());
    }
    /* typecode */ private static TypeCode _type = null;
    /* recursive */ private static boolean active = false;

    /**
     * The active flag is true only while this method builds the TypeCode, so a nested call back
     * into type() gets a recursive reference by id.
     */
    synchronized public static TypeCode type() {
        if (_type == null) {
            synchronized (TypeCode.class) {
                // check again in case this isn't the first time
                if (_type == null) {
                    // Reached only if building a member TypeCode leads back into this method on
                    // the same thread before _type is set.
                    if (active) { // recursive type
                        return ORB.init().create_recursive_tc(_id);
                    }
                    active = true;

                    // Seven slots, indexed in the same order that read and write use.
                    StructMember[] members = new StructMember[7];
                    TypeCode _tc0 = null;
                    _tc0 = ORB.init().create_string_tc(0);
                    members[0] = new StructMember("RosterName", _tc0, null);
                    _tc0 = ORB.init().create_string_tc(0);
                    members[1] = new StructMember("EventLogName", _tc0, null);
                    _tc0 = ORB.init().create_string_tc(0);
                    members[2] = new StructMember("WorkClassName", _tc0, null);
                    _tc0 = ORB.init().create_string_tc(0);
                    members[3] = new StructMember("WorkflowNumber", _tc0, null);
                    // sequence of the element type, aliased to the array typedef
                    _tc0 = filenet.pe.peorb.FileNet_PERPC.MileStoneDefinitionHelper.type();
                    // Bound 0 gives an unbounded sequence, so any number of milestone definitions
                    // can be sent.
                    _tc0 = ORB.init().create_sequence_tc(0, _tc0);
                    _tc0 = ORB.init().create_alias_tc(
                            filenet.pe.peorb.FileNet_PERPC.MileStoneDefinitionArrayHelper.id(),
                            "MileStoneDefinitionArray", _tc0);
                    members[4] = new StructMember("MileStoneDefs", _tc0, null);
                    // tk_long is the 32-bit IDL long, read into the int field WorkSpaceId.
                    _tc0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    members[5] = new StructMember("WorkSpaceId", _tc0, null);
                    _tc0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    members[6] = new StructMember("WorkClassId", _tc0, null);
                    _type = ORB.init().create_struct_tc(
                            filenet.pe.peorb.FileNet_PERPC.ProcessHelper.id(),
                            "Process",
                            members);
                    active = false;
                }
            }
        }
        return _type;
    }

    public static String id() {
        return _id;
    }

    public static filenet.pe.peorb.FileNet_PERPC.Process read(
            org.omg.CORBA.portable.InputStream istream) {
        filenet.pe.peorb.FileNet_PERPC.Process value = new filenet.pe.peorb.FileNet_PERPC.Process();
        value.RosterName = istream.read_string();
        value.EventLogName = istream.read_string();
        value.WorkClassName = istream.read_string();
        value.WorkflowNumber = istream.read_string();
        // The array helper consumes the whole sequence before the two ids are read, matching
        // write's order.
        value.MileStoneDefs = filenet.pe.peorb.FileNet_PERPC.MileStoneDefinitionArrayHelper.read(istream);
        value.WorkSpaceId = istream.read_long();
        value.WorkClassId = istream.read_long();
        return value;
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream,
            filenet.pe.peorb.FileNet_PERPC.Process value) {
        // A null Process throws NullPointerException here, before anything is written.
        ostream.write_string(value.RosterName);
        ostream.write_string(value.EventLogName);
        ostream.write_string(value.WorkClassName);
        ostream.write_string(value.WorkflowNumber);
        filenet.pe.peorb.FileNet_PERPC.MileStoneDefinitionArrayHelper.write(ostream, value.MileStoneDefs);
        ostream.write_long(value.WorkSpaceId);
        ostream.write_long(value.WorkClassId);
    }
}
