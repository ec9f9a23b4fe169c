/*
 * Marshals PEConfig unions to and from CORBA streams and Any values. On the wire a PEConfig is a
 * CORBA long discriminator followed by the selected branch: a boolean for 0, a ConfigHdrResult for
 * 1, a ClientConfigInfo for 2, and nothing for any other value. type() builds the union TypeCode
 * once and caches it; insert attaches it to the Any, and PEConfigHolder delegates to read, write
 * and type.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class PEConfigHelper
{

    public PEConfigHelper()
    {
    }

    /**
     * Encodes the union into a stream created by the Any, then loads those bytes back into the Any
     * under this TypeCode, so the Any holds an encoded copy rather than the PEConfig object.
     */
    public static void insert(Any any, PEConfig that)
    {
        org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
        any.type(type());
        write(out, that);
        any.read_value(out.create_input_stream(), type());
    }

    /**
     * Decodes a new PEConfig from the Any's contents without first comparing the Any's TypeCode
     * with type().
     */
    public static PEConfig extract(Any any)
    {
        return read(any.create_input_stream());
    }

    /**
     * Synchronized so that concurrent first calls build only one TypeCode; later calls return the
     * cached instance.
     */
    public static synchronized TypeCode type()
    {
        if(__typeCode == null)
        {
            // The discriminator is a CORBA long, matching the read_long and write_long calls in
            // read and write.
            TypeCode _disTypeCode0 = ORB.init().get_primitive_tc(TCKind.tk_long);
            // One member per labelled branch, each label inserted as a long so it matches the
            // discriminator type; no default member is declared.
            UnionMember _members0[] = new UnionMember[3];
            Any _anyOf_members0 = ORB.init().create_any();
            _anyOf_members0.insert_long(0);
            TypeCode _tcOf_members0 = ORB.init().get_primitive_tc(TCKind.tk_boolean);
            _members0[0] = new UnionMember("n", _anyOf_members0, _tcOf_members0, null);
            _anyOf_members0 = ORB.init().create_any();
            _anyOf_members0.insert_long(1);
            _tcOf_members0 = ConfigHdrResultHelper.type();
            _members0[1] = new UnionMember("c", _anyOf_members0, _tcOf_members0, null);
            _anyOf_members0 = ORB.init().create_any();
            _anyOf_members0.insert_long(2);
            _tcOf_members0 = ClientConfigInfoHelper.type();
            _members0[2] = new UnionMember("u", _anyOf_members0, _tcOf_members0, null);
            __typeCode = ORB.init().create_union_tc(id(), "PEConfig", _disTypeCode0, _members0);
        }
        return __typeCode;
    }

    public static String id()
    {
        return _id;
    }

    /**
     * Reads the discriminator first and then only the matching branch. For example, 1 followed by
     * an encoded ConfigHdrResult yields a union built by value.c(...), while an unknown value such
     * as 5 goes to _default(5) and nothing more is read. Listing the default label first does not
     * change which case is chosen.
     */
    public static PEConfig read(InputStream istream)
    {
        PEConfig value = new PEConfig();
        int _dis0 = 0;
        _dis0 = istream.read_long();
        switch(_dis0)
        {
        default:
            value._default(_dis0);
            break;

        case 0:
            boolean _n = false;
            _n = istream.read_boolean();
            value.n(_n);
            break;

        case 1:
            ConfigHdrResult _c = null;
            _c = ConfigHdrResultHelper.read(istream);
            value.c(_c);
            break;

        case 2:
            ClientConfigInfo _u = null;
            _u = ClientConfigInfoHelper.read(istream);
            value.u(_u);
            break;
        }
        return value;
    }

    public static void write(OutputStream ostream, PEConfig value)
    {
        // discriminator() throws BAD_OPERATION on a PEConfig that was never set, so an unset union
        // fails here before its branch is written.
        ostream.write_long(value.discriminator());
        switch(value.discriminator())
        {
        case 0:
            ostream.write_boolean(value.n());
            break;

        case 1:
            ConfigHdrResultHelper.write(ostream, value.c());
            break;

        case 2:
            ClientConfigInfoHelper.write(ostream, value.u());
            break;

        // The empty branch carries no data, mirroring read's _default path.
        default:
            break;
        }
    }

    /**
     * Repository id placed in the union TypeCode built by type().
     */
    private static String _id = "IDL:FileNet_PERPC/PEConfig:1.0";
    /**
     * Filled on the first type() call under the class lock and reused afterwards.
     */
    private static TypeCode __typeCode = null;

}
