/*
 * Marshals FValue unions to and from CORBA streams and Any values, and builds the union's
 * TypeCode. Both read and write handle the FieldType discriminator first, then choose the branch
 * by its integer value: 0 to 13 carry one SingleValue, and 14 to 23 carry an ArrayValue sequence.
 * insert and extract go through write and read, and insert also stamps the Any with the TypeCode
 * from type(), which is built once and cached.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class FValueHelper {
    /**
     * Repository id used for the union TypeCode and returned by id().
     */
    private static String _id = "IDL:FileNet_PERPC/FValue:1.0";

    public FValueHelper() {
    }

    /**
     * Encodes the value into a scratch stream, then has the Any read it back under the union
     * TypeCode, so the Any holds its own encoded copy; an uninitialized FValue throws
     * BAD_OPERATION from write before the Any's value is loaded.
     */
    public static void insert(final Any a, final FValue that) {
        OutputStream out = a.create_output_stream();
        a.type(type());
        write(out, that);
        a.read_value(out.create_input_stream(), type());
    }

    /**
     * Decodes the Any's contents directly with read; no TypeCode comparison is made before
     * decoding.
     */
    public static FValue extract(final Any a) {
        return read(a.create_input_stream());
    }

    /**
     * Cache for type(); it stays null until the first call builds it.
     */
    private static TypeCode _tc = null;

    /**
     * Synchronized so that concurrent first calls build the union TypeCode only once; later calls
     * return the cached object.
     */
    public synchronized static TypeCode type() {
        if(_tc == null) {
            TypeCode _disTypeCode = FieldTypeHelper.type();
            // One member per label: fourteen v labels, then ten av labels.
            UnionMember[] _members = new UnionMember[24];
            int m = 0;
            // Each label is boxed in its own fresh Any, because a UnionMember keeps the Any it is
            // given as its label.
            Any any = ORB.init().create_any();
            FieldTypeHelper.insert(any, FieldType.NOTHING_TYPE);
            // Every v member shares the SingleValue TypeCode and only the label differs; for
            // example, FLOAT_TYPE selects the same SingleValue layout as NOTHING_TYPE.
            TypeCode s_tc = SingleValueHelper.type();
            _members[m++] = new UnionMember("v", any, s_tc, null);
            any = ORB.init().create_any();
            FieldTypeHelper.insert(any, FieldType.FLOAT_TYPE);
            s_tc = SingleValueHelper.type();
            _members[m++] = new UnionMember("v", any, s_tc, null);
            any = ORB.init().create_any();
            FieldTypeHelper.insert(any, FieldType.INTEGER_TYPE);
            s_tc = SingleValueHelper.type();
            _members[m++] = new UnionMember("v", any, s_tc, null);
            any = ORB.init().create_any();
            FieldTypeHelper.insert(any, FieldType.STRING_TYPE);
            s_tc = SingleValueHelper.type();
            _members[m++] = new UnionMember("v", any, s_tc, null);
            any = ORB.init().create_any();
            FieldTypeHelper.insert(any, FieldType.BOOLEAN_TYPE);
            s_tc = SingleValueHelper.type();
            _members[m++] = new UnionMember("v", any, s_tc, null);
            any = ORB.init().create_any();
            FieldTypeHelper.insert(any, FieldType.DATE_TYPE);
            s_tc = SingleValueHelper.type();
            _members[m++] = new UnionMember("v", any, s_tc, null);
            any = ORB.init().create_any();
            FieldTypeHelper.insert(any, FieldType.ATTACHMENT_TYPE);
            s_tc = SingleValueHelper.type();
            _members[m++] = new UnionMember("v", any, s_tc, null);
            any = ORB.init().create_any();
            FieldTypeHelper.insert(any, FieldType.PARTICIPANT_TYPE);
            s_tc = SingleValueHelper.type();
            _members[m++] = new UnionMember("v", any, s_tc, null);
            any = ORB.init().create_any();
            FieldTypeHelper.insert(any, FieldType.PARTICIPANT_STRUCT_TYPE);
            s_tc = SingleValueHelper.type();
            _members[m++] = new UnionMember("v", any, s_tc, null);
            any = ORB.init().create_any();
            FieldTypeHelper.insert(any, FieldType.XML_TYPE);
            s_tc = SingleValueHelper.type();
            _members[m++] = new UnionMember("v", any, s_tc, null);
            any = ORB.init().create_any();
            FieldTypeHelper.insert(any, FieldType.WOBNUMBER_TYPE);
            s_tc = SingleValueHelper.type();
            _members[m++] = new UnionMember("v", any, s_tc, null);
            any = ORB.init().create_any();
            FieldTypeHelper.insert(any, FieldType.STRING_NULL_TYPE);
            s_tc = SingleValueHelper.type();
            _members[m++] = new UnionMember("v", any, s_tc, null);
            any = ORB.init().create_any();
            FieldTypeHelper.insert(any, FieldType.STRING_ARRAY_NULL_TYPE);
            s_tc = SingleValueHelper.type();
            _members[m++] = new UnionMember("v", any, s_tc, null);
            any = ORB.init().create_any();
            FieldTypeHelper.insert(any, FieldType.GUID_TYPE);
            s_tc = SingleValueHelper.type();
            _members[m++] = new UnionMember("v", any, s_tc, null);
            // The ten array labels begin here; each member's type is built fresh as an alias named
            // ArrayValue over a sequence of SingleValue.
            any = ORB.init().create_any();
            FieldTypeHelper.insert(any, FieldType.FLOAT_ARRAY_TYPE);
            s_tc = SingleValueHelper.type();
            // A bound of 0 makes the sequence unbounded, so an array of any length matches the
            // TypeCode.
            s_tc = ORB.init().create_sequence_tc(0, s_tc);
            s_tc = ORB.init().create_alias_tc(ArrayValueHelper.id(), "ArrayValue", s_tc);
            _members[m++] = new UnionMember("av", any, s_tc, null);
            any = ORB.init().create_any();
            FieldTypeHelper.insert(any, FieldType.INTEGER_ARRAY_TYPE);
            s_tc = SingleValueHelper.type();
            s_tc = ORB.init().create_sequence_tc(0, s_tc);
            s_tc = ORB.init().create_alias_tc(ArrayValueHelper.id(), "ArrayValue", s_tc);
            _members[m++] = new UnionMember("av", any, s_tc, null);
            any = ORB.init().create_any();
            FieldTypeHelper.insert(any, FieldType.STRING_ARRAY_TYPE);
            s_tc = SingleValueHelper.type();
            s_tc = ORB.init().create_sequence_tc(0, s_tc);
            s_tc = ORB.init().create_alias_tc(ArrayValueHelper.id(), "ArrayValue", s_tc);
            _members[m++] = new UnionMember("av", any, s_tc, null);
            any = ORB.init().create_any();
            FieldTypeHelper.insert(any, FieldType.BOOLEAN_ARRAY_TYPE);
            s_tc = SingleValueHelper.type();
            s_tc = ORB.init().create_sequence_tc(0, s_tc);
            s_tc = ORB.init().create_alias_tc(ArrayValueHelper.id(), "ArrayValue", s_tc);
            _members[m++] = new UnionMember("av", any, s_tc, null);
            any = ORB.init().create_any();
            FieldTypeHelper.insert(any, FieldType.DATE_ARRAY_TYPE);
            s_tc = SingleValueHelper.type();
            s_tc = ORB.init().create_sequence_tc(0, s_tc);
            s_tc = ORB.init().create_alias_tc(ArrayValueHelper.id(), "ArrayValue", s_tc);
            _members[m++] = new UnionMember("av", any, s_tc, null);
            any = ORB.init().create_any();
            FieldTypeHelper.insert(any, FieldType.ATTACHMENT_ARRAY_TYPE);
            s_tc = SingleValueHelper.type();
            s_tc = ORB.init().create_sequence_tc(0, s_tc);
            s_tc = ORB.init().create_alias_tc(ArrayValueHelper.id(), "ArrayValue", s_tc);
            _members[m++] = new UnionMember("av", any, s_tc, null);
            any = ORB.init().create_any();
            FieldTypeHelper.insert(any, FieldType.PARTICIPANT_ARRAY_TYPE);
            s_tc = SingleValueHelper.type();
            s_tc = ORB.init().create_sequence_tc(0, s_tc);
            s_tc = ORB.init().create_alias_tc(ArrayValueHelper.id(), "ArrayValue", s_tc);
            _members[m++] = new UnionMember("av", any, s_tc, null);
            any = ORB.init().create_any();
            FieldTypeHelper.insert(any, FieldType.XML_ARRAY_TYPE);
            s_tc = SingleValueHelper.type();
            s_tc = ORB.init().create_sequence_tc(0, s_tc);
            s_tc = ORB.init().create_alias_tc(ArrayValueHelper.id(), "ArrayValue", s_tc);
            _members[m++] = new UnionMember("av", any, s_tc, null);
            any = ORB.init().create_any();
            FieldTypeHelper.insert(any, FieldType.MIXED_ARRAY_TYPE);
            s_tc = SingleValueHelper.type();
            s_tc = ORB.init().create_sequence_tc(0, s_tc);
            s_tc = ORB.init().create_alias_tc(ArrayValueHelper.id(), "ArrayValue", s_tc);
            _members[m++] = new UnionMember("av", any, s_tc, null);
            any = ORB.init().create_any();
            FieldTypeHelper.insert(any, FieldType.GUID_ARRAY_TYPE);
            s_tc = SingleValueHelper.type();
            s_tc = ORB.init().create_sequence_tc(0, s_tc);
            s_tc = ORB.init().create_alias_tc(ArrayValueHelper.id(), "ArrayValue", s_tc);
            _members[m++] = new UnionMember("av", any, s_tc, null);
            // The union is keyed by the FieldType TypeCode and has no default member, so m must
            // reach 24 here or the array would still contain null entries.
            _tc = ORB.init().create_union_tc(id(), "FValue", _disTypeCode, _members);
        }

        return _tc;
    }

    public static String id() {
        return _id;
    }

    /**
     * Decodes the discriminator first and then the branch it selects; for example, a discriminator
     * whose value is 17 reads an ArrayValue sequence and stores it through av, which checks the
     * label against its ten array labels.
     */
    public static FValue read(final InputStream istream) {
        FValue value = new FValue();
        FieldType _discriminator = null;
        _discriminator = FieldTypeHelper.read(istream);

        switch(_discriminator.value()) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
            // Passing the read discriminator to v keeps the label from the wire rather than the
            // NOTHING_TYPE default of the one-argument setter.
            SingleValue singleValue = null;
            singleValue = SingleValueHelper.read(istream);
            value.v(_discriminator, singleValue);
            return value;
        case 14:
        case 15:
        case 16:
        case 17:
        case 18:
        case 19:
        case 20:
        case 21:
        case 22:
        case 23:
            // Here too the two-argument setter keeps the label from the wire instead of the
            // FLOAT_ARRAY_TYPE default.
            SingleValue[] arrayValue = null;
            arrayValue = ArrayValueHelper.read(istream);
            value.av(_discriminator, arrayValue);
            return value;
        // Any other value returns an FValue whose accessors still throw BAD_OPERATION, since no
        // setter ran; writing it back later fails in discriminator().
        default:
            return value;
        }
    }

    /**
     * Writes the discriminator and then only the selected branch, mirroring read; an uninitialized
     * value throws BAD_OPERATION before anything is written, and a null value throws
     * NullPointerException.
     */
    public static void write(final OutputStream ostream, final FValue value) {
        FieldTypeHelper.write(ostream, value.discriminator());

        switch(value.discriminator().value()) {
        case 0:
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
            // Falls through into default, whose break skips the array case placed below it; a
            // value outside 0 to 23 writes the discriminator alone.
            SingleValueHelper.write(ostream, value.v());
        default:
            break;
        case 14:
        case 15:
        case 16:
        case 17:
        case 18:
        case 19:
        case 20:
        case 21:
        case 22:
        case 23:
            // av() validates the label again, so the array is written only when the discriminator
            // is one of the ten array labels.
            ArrayValueHelper.write(ostream, value.av());
        }

    }
}
