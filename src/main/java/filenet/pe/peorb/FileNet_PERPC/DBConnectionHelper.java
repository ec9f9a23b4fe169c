/*
 * Encodes DBConnection as a CDR struct in the exact order name, dbType, connectionURL, dbName,
 * dbHost, dbPort, dbUserName, dbPassWd, changed. Strings, 32-bit longs and one boolean make up the
 * struct. type() builds the matching struct TypeCode once and caches it in a static field. read
 * and write must keep that member order. insert and extract wrap them for Any values, and
 * DBConnectionArrayHelper calls them per element.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class DBConnectionHelper
{
    /**
     * Repository id given to the struct TypeCode and to the recursive placeholder.
     */
    private static String  _id = "IDL:FileNet_PERPC/DBConnection:1.0";

    public static void insert (Any any, DBConnection that)
    {
        // The type is set on the Any first; read_value then reloads the written bytes so the Any
        // holds them under this TypeCode.
        OutputStream out = any.create_output_stream ();
        any.type (type ());
        write (out, that);
        any.read_value (out.create_input_stream (), type ());
    }

    public static DBConnection extract (Any any)
    {
        // No TypeCode check is made, so the Any must already hold a DBConnection.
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
                    // A same-thread re-entry while the struct is being built sees __active set. It
                    // receives a recursive TypeCode by id rather than starting a second build.
                    if (__active)
                    {
                        return ORB.init().create_recursive_tc(_id);
                    }
                    __active = true;
                    StructMember[] _members0 = new StructMember [9];
                    TypeCode _tcOf_members0 = null;
                    // Strings are unbounded (bound 0). The int fields map to tk_long, a 32-bit
                    // CORBA long.
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[0] = new StructMember("name",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[1] = new StructMember("dbType",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[2] = new StructMember("connectionURL",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[3] = new StructMember("dbName",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[4] = new StructMember("dbHost",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[5] = new StructMember("dbPort",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[6] = new StructMember("dbUserName",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[7] = new StructMember("dbPassWd",_tcOf_members0,null);
                    // changed is a tk_boolean, encoded as one octet in CDR.
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_boolean);
                    _members0[8] = new StructMember("changed",_tcOf_members0,null);
                    __typeCode = ORB.init().create_struct_tc
                    (id(), "DBConnection", _members0);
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
     * Fields are read in the same order write emits them. A shift by one field would make a string
     * read consume the bytes of a long and corrupt the rest.
     */
    public static DBConnection read(InputStream istream)
    {
        DBConnection value = new DBConnection();
        value.name = istream.read_string();
        value.dbType = istream.read_long();
        value.connectionURL = istream.read_string();
        value.dbName = istream.read_string();
        value.dbHost = istream.read_string();
        value.dbPort = istream.read_long();
        value.dbUserName = istream.read_string();
        // dbPassWd is read as the string it was sent as; this helper neither encrypts nor decrypts
        // it.
        value.dbPassWd = istream.read_string();
        value.changed = istream.read_boolean();
        return value;
    }

    /**
     * Each String field needs a value, since CDR strings have no null form. A DBConnection from
     * the no-arg constructor has all of them null until set.
     */
    public static void write(OutputStream ostream, DBConnection value)
    {
        ostream.write_string(value.name);
        ostream.write_long(value.dbType);
        ostream.write_string(value.connectionURL);
        ostream.write_string(value.dbName);
        ostream.write_string(value.dbHost);
        ostream.write_long(value.dbPort);
        ostream.write_string(value.dbUserName);
        ostream.write_string(value.dbPassWd);
        ostream.write_boolean(value.changed);
    }
}
