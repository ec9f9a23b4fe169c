/*
 * Converts ParticipantStruct to and from the CORBA wire format and Any values, and builds its
 * TypeCode once. read and write move the six fields in one fixed order: shortName, displayName,
 * usrId, realm, objectClass, dn. type() lists its members in that same order, so all three must
 * change together. insert and extract go through write and read.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

abstract public class ParticipantStructHelper {

    /**
     * Repository id used for the struct TypeCode and as the key of the recursive placeholder.
     */
    private static String _id = "IDL:FileNet_PERPC/ParticipantStruct:1.0";

    public static void insert(org.omg.CORBA.Any a,
            filenet.pe.peorb.FileNet_PERPC.ParticipantStruct s) {
        // Encodes into a stream created by the Any itself. read_value then loads those bytes back
        // into the Any together with the struct TypeCode.
        org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
        a.type(type());
        write(out, s);
        a.read_value(out.create_input_stream(), type());
    }

    public static filenet.pe.peorb.FileNet_PERPC.ParticipantStruct extract(
            org.omg.CORBA.Any a) {
        // Decodes the Any's contents directly as this struct through read.
        return read(a.create_input_stream());
    }
    /* typecode */ private static TypeCode _type = null;
    /* recursive */ private static boolean active = false;

    /**
     * The active flag is set while the TypeCode is being built, so a re-entrant call returns a
     * recursive placeholder by id instead of recursing forever. After the first build, the result
     * is cached in _type.
     */
    synchronized public static TypeCode type() {
        if (_type == null) {
            // A second lock on TypeCode.class, with a null check inside, lets the TypeCode be
            // built only once.
            synchronized (TypeCode.class) {
                // check again in case this isn't the first time
                if (_type == null) {
                    if (active) { // recursive type
                        return ORB.init().create_recursive_tc(_id);
                    }
                    active = true;

                    StructMember[] members = new StructMember[6];
                    TypeCode _tc0 = null;
                    // Bound 0 makes this an unbounded string.
                    _tc0 = ORB.init().create_string_tc(0);
                    members[0] = new StructMember("shortName", _tc0, null);
                    _tc0 = ORB.init().create_string_tc(0);
                    members[1] = new StructMember("displayName", _tc0, null);
                    // IDL long is 32 bits, which matches the Java int that read_long returns.
                    _tc0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    members[2] = new StructMember("usrId", _tc0, null);
                    _tc0 = ORB.init().create_string_tc(0);
                    members[3] = new StructMember("realm", _tc0, null);
                    _tc0 = ORB.init().get_primitive_tc(TCKind.tk_boolean);
                    members[4] = new StructMember("objectClass", _tc0, null);
                    _tc0 = ORB.init().create_string_tc(0);
                    members[5] = new StructMember("dn", _tc0, null);
                    _type = ORB.init().create_struct_tc(
                            filenet.pe.peorb.FileNet_PERPC.ParticipantStructHelper.id(),
                            "ParticipantStruct",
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

    public static filenet.pe.peorb.FileNet_PERPC.ParticipantStruct read(
            org.omg.CORBA.portable.InputStream istream) {
        filenet.pe.peorb.FileNet_PERPC.ParticipantStruct value = new filenet.pe.peorb.FileNet_PERPC.ParticipantStruct();
        value.shortName = istream.read_string();
        value.displayName = istream.read_string();
        // Each read consumes bytes in write's order, so a mismatch would misread every field that
        // follows.
        value.usrId = istream.read_long();
        value.realm = istream.read_string();
        value.objectClass = istream.read_boolean();
        value.dn = istream.read_string();
        return value;
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream,
            filenet.pe.peorb.FileNet_PERPC.ParticipantStruct value) {
        // A null value throws NullPointerException at this first field access.
        ostream.write_string(value.shortName);
        ostream.write_string(value.displayName);
        ostream.write_long(value.usrId);
        ostream.write_string(value.realm);
        ostream.write_boolean(value.objectClass);
        ostream.write_string(value.dn);
    }
}
