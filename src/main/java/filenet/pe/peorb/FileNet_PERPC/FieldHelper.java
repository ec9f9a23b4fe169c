/*
 * Marshals Field structs to and from CORBA streams and Any values, and builds their struct
 * TypeCode. read and write handle the ten members in one fixed order, which is also the order of
 * the StructMember entries in type(), so any change to that order must be made in all three places
 * together. The FValue member is delegated to FValueHelper, and hasBeenAlteredArray is delegated
 * to BooleanArrayHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class FieldHelper {
    private static String _id = "IDL:FileNet_PERPC/Field:1.0";

    public FieldHelper() {
    }

    /**
     * Encodes into a scratch stream, then has the Any read the bytes back under the Field
     * TypeCode.
     */
    public static void insert(final Any a, final Field that) {
        OutputStream out = a.create_output_stream();
        a.type(type());
        write(out, that);
        a.read_value(out.create_input_stream(), type());
    }

    public static Field extract(final Any a) {
        return read(a.create_input_stream());
    }

    private static TypeCode _tc = null;
    /**
     * True only while type() is building the TypeCode, so that a nested call from the same thread
     * can detect the recursion.
     */
    private static boolean active = false;

    /**
     * The method lock and the inner lock on the TypeCode class together make the first call build
     * the cache once; both locks are reentrant, so a nested call from the same thread reaches the
     * active check instead of blocking.
     */
    public synchronized static TypeCode type() {
        if(_tc == null) {
            synchronized(org.omg.CORBA.TypeCode.class) {
                if(_tc == null) {
                    // Re-entry while building this type code yields a recursive reference
                    if(active) {
                        return ORB.init().create_recursive_tc(_id);
                    }

                    active = true;
                    StructMember[] _members = new StructMember[10];
                    TypeCode _tcOfMembers = null;
                    // A length bound of 0 declares an unbounded string; name, displayString and
                    // requiredGUID all use it.
                    _tcOfMembers = ORB.init().create_string_tc(0);
                    _members[0] = new StructMember("name", _tcOfMembers, null);
                    _tcOfMembers = FValueHelper.type();
                    _members[1] = new StructMember("value", _tcOfMembers, null);
                    // The IDL long kind maps to a 32-bit Java int, which matches read_long and
                    // write_long below.
                    _tcOfMembers = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members[2] = new StructMember("fieldType", _tcOfMembers, null);
                    _tcOfMembers = ORB.init().get_primitive_tc(TCKind.tk_boolean);
                    _members[3] = new StructMember("isSystemField", _tcOfMembers, null);
                    _tcOfMembers = ORB.init().get_primitive_tc(TCKind.tk_boolean);
                    _members[4] = new StructMember("isArray", _tcOfMembers, null);
                    _tcOfMembers = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members[5] = new StructMember("mode", _tcOfMembers, null);
                    _tcOfMembers = ORB.init().get_primitive_tc(TCKind.tk_boolean);
                    _members[6] = new StructMember("altered", _tcOfMembers, null);
                    _tcOfMembers = ORB.init().get_primitive_tc(TCKind.tk_boolean);
                    // hasBeenAlteredArray is an unbounded boolean sequence wrapped in the
                    // BooleanArray alias.
                    _tcOfMembers = ORB.init().create_sequence_tc(0, _tcOfMembers);
                    _tcOfMembers = ORB.init().create_alias_tc(BooleanArrayHelper.id(), "BooleanArray", _tcOfMembers);
                    _members[7] = new StructMember("hasBeenAlteredArray", _tcOfMembers, null);
                    _tcOfMembers = ORB.init().create_string_tc(0);
                    _members[8] = new StructMember("displayString", _tcOfMembers, null);
                    _tcOfMembers = ORB.init().create_string_tc(0);
                    _members[9] = new StructMember("requiredGUID", _tcOfMembers, null);
                    _tc = ORB.init().create_struct_tc(id(), "Field", _members);
                    // Cleared once the cache is filled; from then on the outer null checks return
                    // _tc without entering this block.
                    active = false;
                }
            }
        }

        return _tc;
    }

    public static String id() {
        return _id;
    }

    /**
     * Reads the members in struct order, so the FValue union is decoded between name and
     * fieldType; a stream written in any other order would misalign every later member.
     */
    public static Field read(final InputStream istream) {
        Field value = new Field();
        value.name = istream.read_string();
        value.value = FValueHelper.read(istream);
        value.fieldType = istream.read_long();
        value.isSystemField = istream.read_boolean();
        value.isArray = istream.read_boolean();
        value.mode = istream.read_long();
        value.altered = istream.read_boolean();
        value.hasBeenAlteredArray = BooleanArrayHelper.read(istream);
        value.displayString = istream.read_string();
        value.requiredGUID = istream.read_string();
        return value;
    }

    /**
     * Writes in the same order as read; a null value member throws NullPointerException inside
     * FValueHelper.write.
     */
    public static void write(final OutputStream ostream, final Field value) {
        ostream.write_string(value.name);
        FValueHelper.write(ostream, value.value);
        ostream.write_long(value.fieldType);
        ostream.write_boolean(value.isSystemField);
        ostream.write_boolean(value.isArray);
        ostream.write_long(value.mode);
        ostream.write_boolean(value.altered);
        BooleanArrayHelper.write(ostream, value.hasBeenAlteredArray);
        ostream.write_string(value.displayString);
        ostream.write_string(value.requiredGUID);
    }
}
