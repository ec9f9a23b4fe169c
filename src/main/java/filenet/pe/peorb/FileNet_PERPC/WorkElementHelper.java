/*
 * Marshals a WorkElement, a struct of a field array followed by a work object id, by delegating to
 * FieldArrayHelper and WorkObjectIdHelper in that order. type() assembles the struct TypeCode
 * once, building the FieldArray alias here from FieldHelper's element TypeCode and taking the id's
 * TypeCode from WorkObjectIdHelper. WorkElementArrayHelper uses these methods for each of its
 * elements.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class WorkElementHelper
{
    private static String  _id = "IDL:FileNet_PERPC/WorkElement:1.0";

    public static void insert (Any any, WorkElement that)
    {
        // Encoding into the Any's stream and reloading with read_value leaves the Any holding the
        // bytes and the struct TypeCode.
        OutputStream out = any.create_output_stream ();
        any.type (type ());
        write (out, that);
        any.read_value (out.create_input_stream (), type ());
    }

    public static WorkElement extract (Any any)
    {
        // No TypeCode check here; the bytes are read as a field array, then an id.
        return read (any.create_input_stream ());
    }

    private static TypeCode __typeCode = null;
    /**
     * Set only while the struct is being built, so a re-entry in that window gets a recursive
     * TypeCode for _id instead of recursing.
     */
    private static boolean __active = false;
    public static synchronized TypeCode type ()
    {
        if (__typeCode == null)
        {
            // The shared TypeCode.class lock serialises this build with the other helpers that
            // take it.
            synchronized (TypeCode.class)
            {
                if (__typeCode == null)
                {
                    if (__active)
                    {
                        return ORB.init().create_recursive_tc(_id);
                    }
                    __active = true;
                    StructMember[] _members0 = new StructMember [2];
                    TypeCode _tcOf_members0 = null;
                    _tcOf_members0 = FieldHelper.type();
                    _tcOf_members0 = ORB.init().create_sequence_tc(0, _tcOf_members0);
                    // The alias takes its repository ID from FieldArrayHelper.id(), so the member
                    // is named as the FieldArray type whose bytes FieldArrayHelper.read and write
                    // handle.
                    _tcOf_members0 = ORB.init().create_alias_tc(FieldArrayHelper.id(), "FieldArray", _tcOf_members0);
                    _members0[0] = new StructMember("fields",_tcOf_members0,null);
                    // The id's struct TypeCode is built by WorkObjectIdHelper on its first call.
                    _tcOf_members0 = WorkObjectIdHelper.type();
                    _members0[1] = new StructMember("wobId",_tcOf_members0,null);
                    __typeCode = ORB.init().create_struct_tc
                    (id(), "WorkElement", _members0);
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

    public static WorkElement read(InputStream istream)
    {
        WorkElement value = new WorkElement();
        // Fields come first and the id second; the stream has no separators, so reading them in
        // any other order would misparse both.
        value.fields = FieldArrayHelper.read(istream);
        value.wobId = WorkObjectIdHelper.read(istream);
        return value;
    }

    public static void write(OutputStream ostream, WorkElement value)
    {
        // A null element throws NullPointerException when its fields are read.
        FieldArrayHelper.write(ostream, value.fields);
        WorkObjectIdHelper.write(ostream, value.wobId);
    }
}
