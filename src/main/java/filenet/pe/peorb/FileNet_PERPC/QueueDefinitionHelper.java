/*
 * Encodes and decodes QueueDefinition on CORBA streams, moves it into and out of Any values, and
 * provides a cached struct TypeCode. read and write walk the thirteen fields in one fixed order
 * and hand each array field to its own array helper. type() lists the members in that same order.
 * Each array member is a sequence of its element TypeCode, wrapped in the array's typedef alias.
 * Because type() calls the element helpers' type() methods, the first call builds several nested
 * TypeCodes. Any field that is added or moved must be changed in read, write and type() alike.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

abstract public class QueueDefinitionHelper {

    /**
     * Repository id shared by the struct TypeCode and the recursive placeholder returned during
     * re-entry.
     */
    private static String _id = "IDL:FileNet_PERPC/QueueDefinition:1.0";

    public static void insert(org.omg.CORBA.Any a,
            filenet.pe.peorb.FileNet_PERPC.QueueDefinition s) {
        // The value is written to a stream created by the Any, then read back into the Any with
        // the struct TypeCode, so the Any carries both the bytes and their type.
        org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
        a.type(type());
        write(out, s);
        a.read_value(out.create_input_stream(), type());
    }

    public static filenet.pe.peorb.FileNet_PERPC.QueueDefinition extract(
            org.omg.CORBA.Any a) {
        // Reads straight from the Any's stream with read.
        return read(a.create_input_stream());
    }
    /* typecode */ private static TypeCode _type = null;
    /* recursive */ private static boolean active = false;

    /**
     * active marks that the struct TypeCode is being built. If an element helper's type() call
     * comes back here on the same thread, the method returns a recursive TypeCode by id instead of
     * recursing again.
     */
    synchronized public static TypeCode type() {
        if (_type == null) {
            // Both locks are reentrant for the building thread, so a nested call from an element
            // helper reaches the active check rather than blocking.
            synchronized (TypeCode.class) {
                // check again in case this isn't the first time
                if (_type == null) {
                    if (active) { // recursive type
                        return ORB.init().create_recursive_tc(_id);
                    }
                    active = true;

                    // Thirteen slots, one for each field read and written below, indexed in wire
                    // order.
                    StructMember[] members = new StructMember[13];
                    TypeCode _tc0 = null;
                    _tc0 = ORB.init().create_string_tc(0);
                    members[0] = new StructMember("name", _tc0, null);
                    _tc0 = ORB.init().create_string_tc(0);
                    members[1] = new StructMember("description", _tc0, null);
                    // array members: sequence of the element type, aliased to the array typedef
                    _tc0 = filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinitionHelper.type();
                    // Bound 0 leaves the sequence unbounded. The alias step then names it with the
                    // array helper's id, and the same three steps repeat for every array member.
                    _tc0 = ORB.init().create_sequence_tc(0, _tc0);
                    _tc0 = ORB.init().create_alias_tc(
                            filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinitionArrayHelper.id(),
                            "ExposedFieldDefinitionArray", _tc0);
                    members[2] = new StructMember("exposedFields", _tc0, null);
                    _tc0 = filenet.pe.peorb.FileNet_PERPC.IndexDefinitionHelper.type();
                    _tc0 = ORB.init().create_sequence_tc(0, _tc0);
                    _tc0 = ORB.init().create_alias_tc(
                            filenet.pe.peorb.FileNet_PERPC.IndexDefinitionArrayHelper.id(),
                            "IndexDefinitionArray", _tc0);
                    members[3] = new StructMember("indexes", _tc0, null);
                    _tc0 = filenet.pe.peorb.FileNet_PERPC.StringAndFValueHelper.type();
                    _tc0 = ORB.init().create_sequence_tc(0, _tc0);
                    _tc0 = ORB.init().create_alias_tc(
                            filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.id(),
                            "StringAndFValueArray", _tc0);
                    members[4] = new StructMember("attributes", _tc0, null);
                    // readSecurityPx and writeSecurityPx each get their own but equal
                    // ParticipantStructArray alias, built twice from the same element TypeCode.
                    _tc0 = filenet.pe.peorb.FileNet_PERPC.ParticipantStructHelper.type();
                    _tc0 = ORB.init().create_sequence_tc(0, _tc0);
                    _tc0 = ORB.init().create_alias_tc(
                            filenet.pe.peorb.FileNet_PERPC.ParticipantStructArrayHelper.id(),
                            "ParticipantStructArray", _tc0);
                    members[5] = new StructMember("readSecurityPx", _tc0, null);
                    _tc0 = filenet.pe.peorb.FileNet_PERPC.ParticipantStructHelper.type();
                    _tc0 = ORB.init().create_sequence_tc(0, _tc0);
                    _tc0 = ORB.init().create_alias_tc(
                            filenet.pe.peorb.FileNet_PERPC.ParticipantStructArrayHelper.id(),
                            "ParticipantStructArray", _tc0);
                    members[6] = new StructMember("writeSecurityPx", _tc0, null);
                    // tk_long is the 32-bit IDL long, matching the int that read_long returns for
                    // queueType.
                    _tc0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    members[7] = new StructMember("queueType", _tc0, null);
                    _tc0 = ORB.init().get_primitive_tc(TCKind.tk_boolean);
                    members[8] = new StructMember("isConnectorQueue", _tc0, null);
                    _tc0 = ORB.init().create_string_tc(0);
                    members[9] = new StructMember("logicalName", _tc0, null);
                    _tc0 = filenet.pe.peorb.FileNet_PERPC.OperationDefinitionHelper.type();
                    _tc0 = ORB.init().create_sequence_tc(0, _tc0);
                    _tc0 = ORB.init().create_alias_tc(
                            filenet.pe.peorb.FileNet_PERPC.OperationDefinitionArrayHelper.id(),
                            "OperationDefinitionArray", _tc0);
                    members[10] = new StructMember("operations", _tc0, null);
                    _tc0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    members[11] = new StructMember("serverid", _tc0, null);
                    _tc0 = filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinitionHelper.type();
                    _tc0 = ORB.init().create_sequence_tc(0, _tc0);
                    _tc0 = ORB.init().create_alias_tc(
                            filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinitionArrayHelper.id(),
                            "WorkBasketDefinitionArray", _tc0);
                    members[12] = new StructMember("workBaskets", _tc0, null);
                    _type = ORB.init().create_struct_tc(
                            filenet.pe.peorb.FileNet_PERPC.QueueDefinitionHelper.id(),
                            "QueueDefinition",
                            members);
                    // Cleared once _type is assigned; later calls skip construction because _type
                    // is no longer null.
                    active = false;
                }
            }
        }
        return _type;
    }

    public static String id() {
        return _id;
    }

    public static filenet.pe.peorb.FileNet_PERPC.QueueDefinition read(
            org.omg.CORBA.portable.InputStream istream) {
        // Fields are filled strictly in write's order. For example, the two security arrays sit
        // between attributes and queueType, so reading them out of order would decode participant
        // data as later fields.
        filenet.pe.peorb.FileNet_PERPC.QueueDefinition value = new filenet.pe.peorb.FileNet_PERPC.QueueDefinition();
        value.name = istream.read_string();
        value.description = istream.read_string();
        value.exposedFields = filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinitionArrayHelper.read(istream);
        value.indexes = filenet.pe.peorb.FileNet_PERPC.IndexDefinitionArrayHelper.read(istream);
        value.attributes = filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.read(istream);
        // The read and write security arrays use the same helper, so only their position tells
        // them apart on the wire.
        value.readSecurityPx = filenet.pe.peorb.FileNet_PERPC.ParticipantStructArrayHelper.read(istream);
        value.writeSecurityPx = filenet.pe.peorb.FileNet_PERPC.ParticipantStructArrayHelper.read(istream);
        value.queueType = istream.read_long();
        value.isConnectorQueue = istream.read_boolean();
        value.logicalName = istream.read_string();
        value.operations = filenet.pe.peorb.FileNet_PERPC.OperationDefinitionArrayHelper.read(istream);
        value.serverid = istream.read_long();
        value.workBaskets = filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinitionArrayHelper.read(istream);
        return value;
    }

    public static void write(org.omg.CORBA.portable.OutputStream ostream,
            filenet.pe.peorb.FileNet_PERPC.QueueDefinition value) {
        // A null QueueDefinition throws NullPointerException at this first field access.
        ostream.write_string(value.name);
        ostream.write_string(value.description);
        filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinitionArrayHelper.write(ostream, value.exposedFields);
        filenet.pe.peorb.FileNet_PERPC.IndexDefinitionArrayHelper.write(ostream, value.indexes);
        filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.write(ostream, value.attributes);
        filenet.pe.peorb.FileNet_PERPC.ParticipantStructArrayHelper.write(ostream, value.readSecurityPx);
        filenet.pe.peorb.FileNet_PERPC.ParticipantStructArrayHelper.write(ostream, value.writeSecurityPx);
        ostream.write_long(value.queueType);
        ostream.write_boolean(value.isConnectorQueue);
        ostream.write_string(value.logicalName);
        // operations comes after logicalName and before serverid, the same slot it holds in read
        // and in the TypeCode.
        filenet.pe.peorb.FileNet_PERPC.OperationDefinitionArrayHelper.write(ostream, value.operations);
        ostream.write_long(value.serverid);
        filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinitionArrayHelper.write(ostream, value.workBaskets);
    }
}
