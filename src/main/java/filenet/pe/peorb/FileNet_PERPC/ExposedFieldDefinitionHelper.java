/*
 * Encodes ExposedFieldDefinition as a CDR struct of eight members in the order fieldName, type,
 * length, isSystemField, isMandatorySystemField, sourceName, sourceType, prompt. type() builds the
 * matching struct TypeCode once and keeps it in a static field. read and write must follow that
 * same member order. insert and extract reuse them for Any values, and
 * ExposedFieldDefinitionArrayHelper calls them per element.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class ExposedFieldDefinitionHelper
{
    /**
     * Repository id used for the struct TypeCode and for the recursive placeholder.
     */
    private static String  _id = "IDL:FileNet_PERPC/ExposedFieldDefinition:1.0";

    public static void insert (Any any, ExposedFieldDefinition that)
    {
        // The Any's type is set first; read_value then reloads the written bytes so the Any holds
        // them under this TypeCode.
        OutputStream out = any.create_output_stream ();
        any.type (type ());
        write (out, that);
        any.read_value (out.create_input_stream (), type ());
    }

    public static ExposedFieldDefinition extract (Any any)
    {
        // Reads without checking the Any's TypeCode, so the Any must already hold an
        // ExposedFieldDefinition.
        return read (any.create_input_stream ());
    }

    private static TypeCode __typeCode = null;
    private static boolean __active = false;
    public static synchronized TypeCode type ()
    {
        if (__typeCode == null)
        {
            synchronized (TypeCode.class)
            {
                if (__typeCode == null)
                {
                    // Re-entry on the same thread during the build finds __active set and returns
                    // a recursive TypeCode by id rather than rebuilding.
                    if (__active)
                    {
                        return ORB.init().create_recursive_tc(_id);
                    }
                    __active = true;
                    StructMember[] _members0 = new StructMember [8];
                    TypeCode _tcOf_members0 = null;
                    // Strings are unbounded (bound 0). type, length and sourceType are 32-bit
                    // tk_long, and the two flags are tk_boolean.
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[0] = new StructMember("fieldName",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[1] = new StructMember("type",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[2] = new StructMember("length",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_boolean);
                    _members0[3] = new StructMember("isSystemField",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_boolean);
                    _members0[4] = new StructMember("isMandatorySystemField",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[5] = new StructMember("sourceName",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[6] = new StructMember("sourceType",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[7] = new StructMember("prompt",_tcOf_members0,null);
                    __typeCode = ORB.init().create_struct_tc
                    (id(), "ExposedFieldDefinition", _members0);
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
     * The read order mirrors write exactly. The two booleans sit between length and sourceName, so
     * dropping or swapping one would shift every later field.
     */
    public static ExposedFieldDefinition read(InputStream istream)
    {
        ExposedFieldDefinition value = new ExposedFieldDefinition();
        value.fieldName = istream.read_string();
        value.type = istream.read_long();
        value.length = istream.read_long();
        value.isSystemField = istream.read_boolean();
        value.isMandatorySystemField = istream.read_boolean();
        value.sourceName = istream.read_string();
        value.sourceType = istream.read_long();
        value.prompt = istream.read_string();
        return value;
    }

    /**
     * fieldName, sourceName and prompt need values because CDR strings have no null form.
     * ExposedFieldDefinition's no-arg constructor leaves them null.
     */
    public static void write(OutputStream ostream, ExposedFieldDefinition value)
    {
        ostream.write_string(value.fieldName);
        ostream.write_long(value.type);
        ostream.write_long(value.length);
        ostream.write_boolean(value.isSystemField);
        ostream.write_boolean(value.isMandatorySystemField);
        ostream.write_string(value.sourceName);
        ostream.write_long(value.sourceType);
        ostream.write_string(value.prompt);
    }
}
