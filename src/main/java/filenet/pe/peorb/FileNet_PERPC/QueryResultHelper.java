/*
 * Marshals the QueryResult struct: a WorkElement sequence, one more WorkElement, a double and a
 * boolean. write and read process these fields in this order, because the stream carries no tags
 * between them. type builds the four-member struct code once under a recursion guard, composing
 * both WorkElement members from WorkElementHelper's code. insert and extract use that code with
 * read and write to carry a result through an Any.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class QueryResultHelper
{
    private static String  _id = "IDL:FileNet_PERPC/QueryResult:1.0";

    public static void insert (Any any, QueryResult that)
    {
        OutputStream out = any.create_output_stream ();
        any.type (type ());
        write (out, that);
        any.read_value (out.create_input_stream (), type ());
    }

    public static QueryResult extract (Any any)
    {
        return read (any.create_input_stream ());
    }

    private static TypeCode __typeCode = null;
    /**
     * Marks that this struct's code is being built. A nested type() call during that window gets a
     * recursive reference rather than a second build.
     */
    private static boolean __active = false;
    public static synchronized TypeCode type ()
    {
        if (__typeCode == null)
        {
            synchronized (TypeCode.class)
            {
                if (__typeCode == null)
                {
                    if (__active)
                    {
                        return ORB.init().create_recursive_tc(_id);
                    }
                    __active = true;
                    // Four members in wire order: a sequence, a single struct, a double and a
                    // boolean.
                    StructMember[] _members0 = new StructMember [4];
                    TypeCode _tcOf_members0 = null;
                    _tcOf_members0 = WorkElementHelper.type();
                    _tcOf_members0 = ORB.init().create_sequence_tc(0, _tcOf_members0);
                    // The queryObject member is an alias over an unbounded WorkElement sequence,
                    // under WorkElementArrayHelper's repository ID.
                    _tcOf_members0 = ORB.init().create_alias_tc(WorkElementArrayHelper.id(), "WorkElementArray", _tcOf_members0);
                    _members0[0] = new StructMember("queryObject",_tcOf_members0,null);
                    _tcOf_members0 = WorkElementHelper.type();
                    // lastRec is a single WorkElement, so it uses the element code directly, with
                    // no sequence or alias wrapper.
                    _members0[1] = new StructMember("lastRec",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_double);
                    _members0[2] = new StructMember("rpUniqueId",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_boolean);
                    _members0[3] = new StructMember("queryFinished",_tcOf_members0,null);
                    __typeCode = ORB.init().create_struct_tc
                    (id(), "QueryResult", _members0);
                    // Cleared after caching, so later calls return the stored code.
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

    public static QueryResult read(InputStream istream)
    {
        QueryResult value = new QueryResult();
        // The sequence is read with its own count prefix, and only then the single lastRec element
        // that follows it.
        value.queryObject = WorkElementArrayHelper.read(istream);
        value.lastRec = WorkElementHelper.read(istream);
        value.rpUniqueId = istream.read_double();
        // The boolean comes last, in the same position that write places it.
        value.queryFinished = istream.read_boolean();
        return value;
    }

    public static void write(OutputStream ostream, QueryResult value)
    {
        WorkElementArrayHelper.write(ostream, value.queryObject);
        WorkElementHelper.write(ostream, value.lastRec);
        ostream.write_double(value.rpUniqueId);
        ostream.write_boolean(value.queryFinished);
    }
}
