/*
 * Encodes EnvironmentData as a CDR struct holding shortName, PEId, a nested StringAndFValue
 * sequence and timeStamp, in that order. type() builds the matching TypeCode and caches it in a
 * static field. The fields member is delegated to StringAndFValueArrayHelper for its bytes, and
 * its alias uses that helper's id. Any change to that helper's layout therefore changes this
 * struct's layout too.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.StructMember;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class EnvironmentDataHelper
{
    private static String  _id = "IDL:FileNet_PERPC/EnvironmentData:1.0";

    public static void insert (Any any, EnvironmentData that)
    {
        OutputStream out = any.create_output_stream ();
        any.type (type ());
        write (out, that);
        any.read_value (out.create_input_stream (), type ());
    }

    public static EnvironmentData extract (Any any)
    {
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
                    // A same-thread call made during the build finds __active set and gets a
                    // recursive TypeCode by id instead of recursing.
                    if (__active)
                    {
                        return ORB.init().create_recursive_tc(_id);
                    }
                    __active = true;
                    StructMember[] _members0 = new StructMember [4];
                    TypeCode _tcOf_members0 = null;
                    _tcOf_members0 = ORB.init().create_string_tc(0);
                    _members0[0] = new StructMember("shortName",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[1] = new StructMember("PEId",_tcOf_members0,null);
                    // fields is typed as an unbounded sequence (bound 0) of StringAndFValue,
                    // aliased under StringAndFValueArray's id.
                    _tcOf_members0 = StringAndFValueHelper.type();
                    _tcOf_members0 = ORB.init().create_sequence_tc(0, _tcOf_members0);
                    _tcOf_members0 = ORB.init().create_alias_tc(StringAndFValueArrayHelper.id(), "StringAndFValueArray", _tcOf_members0);
                    _members0[2] = new StructMember("fields",_tcOf_members0,null);
                    _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_long);
                    _members0[3] = new StructMember("timeStamp",_tcOf_members0,null);
                    __typeCode = ORB.init().create_struct_tc
                    (id(), "EnvironmentData", _members0);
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
     * The nested sequence sits between PEId and timeStamp. Its count and elements must be consumed
     * in full before timeStamp can be read at the right position.
     */
    public static EnvironmentData read(InputStream istream)
    {
        EnvironmentData value = new EnvironmentData();
        value.shortName = istream.read_string();
        value.PEId = istream.read_long();
        value.fields = StringAndFValueArrayHelper.read(istream);
        value.timeStamp = istream.read_long();
        return value;
    }

    /**
     * shortName needs a value because CDR strings have no null form. fields is passed to
     * StringAndFValueArrayHelper.write as it is.
     */
    public static void write(OutputStream ostream, EnvironmentData value)
    {
        ostream.write_string(value.shortName);
        ostream.write_long(value.PEId);
        StringAndFValueArrayHelper.write(ostream, value.fields);
        ostream.write_long(value.timeStamp);
    }
}
