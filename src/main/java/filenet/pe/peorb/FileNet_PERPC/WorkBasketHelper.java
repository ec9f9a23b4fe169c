/*
 * Marshals a WorkBasket, a struct whose only member is workBasketDef, by passing that member to
 * WorkBasketDefinitionHelper, so the struct adds no bytes of its own beyond the definition's
 * encoding. type() builds and caches the struct TypeCode from the definition's TypeCode.
 * WorkBasketArrayHelper builds its element TypeCode and element marshalling on these methods.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class WorkBasketHelper
{
    private static String  _id = "IDL:FileNet_PERPC/WorkBasket:1.0";

    public static void insert (Any any, WorkBasket that)
    {
        // The basket is encoded into the Any's stream, then read_value loads those bytes into the
        // Any with the struct TypeCode.
        OutputStream out = any.create_output_stream ();
        any.type (type ());
        write (out, that);
        any.read_value (out.create_input_stream (), type ());
    }

    public static WorkBasket extract (Any any)
    {
        // The Any's TypeCode is not checked; the bytes are read as a basket definition.
        return read (any.create_input_stream ());
    }

    private static TypeCode __typeCode = null;
    /**
     * Guards against re-entry during the build: if type() is entered again before __typeCode is
     * set, the caller gets a recursive TypeCode for _id instead of looping.
     */
    private static boolean __active = false;
    public static synchronized TypeCode type ()
    {
        if (__typeCode == null)
        {
            // Takes the shared TypeCode.class lock as well as the class lock, so builds across
            // helpers that lock it run one at a time.
            synchronized (TypeCode.class)
            {
                if (__typeCode == null)
                {
                    if (__active)
                    {
                        return ORB.init().create_recursive_tc(_id);
                    }
                    __active = true;
                    StructMember[] _members0 = new StructMember [1];
                    TypeCode _tcOf_members0 = null;
                    // The nested definition's TypeCode is built by its own helper on that helper's
                    // first call.
                    _tcOf_members0 = WorkBasketDefinitionHelper.type();
                    _members0[0] = new StructMember("workBasketDef",_tcOf_members0,null);
                    __typeCode = ORB.init().create_struct_tc
                    (id(), "WorkBasket", _members0);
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

    public static WorkBasket read(InputStream istream)
    {
        WorkBasket value = new WorkBasket();
        // The whole stream for a basket is one definition; no header or count precedes it.
        value.workBasketDef = WorkBasketDefinitionHelper.read(istream);
        return value;
    }

    public static void write(OutputStream ostream, WorkBasket value)
    {
        // A null basket throws NullPointerException when workBasketDef is read.
        WorkBasketDefinitionHelper.write(ostream, value.workBasketDef);
    }
}
