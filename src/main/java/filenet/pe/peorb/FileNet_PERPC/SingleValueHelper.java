/*
 * Converts SingleValue unions to and from CORBA streams and Any values, and builds their union
 * TypeCode. read decodes a FieldType discriminator, then the payload its value() selects, storing
 * it through SingleValue's one-argument setters; write emits the discriminator and then the
 * payload fetched through the matching getter. insert and extract are built on write and read, and
 * type() builds the TypeCode once and caches it for all later callers.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMember;

public abstract class SingleValueHelper
{

  /**
   * Repository id returned by id() and used as the id of the union TypeCode.
   */
  private static String _id = "IDL:FileNet_PERPC/SingleValue:1.0";


  /**
   * Writes the union into a scratch stream obtained from the Any, then loads the Any from that
   * stream's input side with read_value, so the Any ends up holding the encoded value under this
   * union's type; the value must already be initialized, or write throws BAD_OPERATION.
   */
  public static void insert(Any any, SingleValue that)
  {
    org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
    any.type(type());
    write(out, that);
    any.read_value(out.create_input_stream(), type());
  }


  /**
   * Decodes straight from the Any's stream without comparing the Any's type to this union's
   * TypeCode.
   */
  public static SingleValue extract(Any any)
  {
    return read(any.create_input_stream());
  }


  /**
   * Cached TypeCode; type() is synchronized so two concurrent first callers cannot both build and
   * assign it.
   */
  private static TypeCode __typeCode = null;
  public static synchronized TypeCode type()
  {
    if (__typeCode == null)
    {
      
      TypeCode _disTypeCode0 = null;
      _disTypeCode0 = FieldTypeHelper.type();
      // Fourteen members, one per branch; each label is an Any holding the FieldType constant that
      // selects that member, and create_string_tc(0) yields an unbounded string type.
      UnionMember[] _members0 = new UnionMember[14];

      TypeCode _tcOf_members0 = null;
      // UnionMember keeps the Any it is given, so a fresh Any is created for each member to keep
      // every label distinct.
      Any _anyOf_members0 = ORB.init().create_any();
      FieldTypeHelper.insert(_anyOf_members0,FieldType.NOTHING_TYPE);
      _tcOf_members0 = ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean);
      _members0[0] = new UnionMember("n",_anyOf_members0,_tcOf_members0,null);
      _anyOf_members0 = ORB.init().create_any();
      FieldTypeHelper.insert(_anyOf_members0,FieldType.FLOAT_TYPE);
      _tcOf_members0 = ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_double);
      _members0[1] = new UnionMember("f",_anyOf_members0,_tcOf_members0,null);
      _anyOf_members0 = ORB.init().create_any();
      FieldTypeHelper.insert(_anyOf_members0,FieldType.INTEGER_TYPE);
      _tcOf_members0 = ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long);
      _members0[2] = new UnionMember("t",_anyOf_members0,_tcOf_members0,null);
      _anyOf_members0 = ORB.init().create_any();
      FieldTypeHelper.insert(_anyOf_members0,FieldType.STRING_TYPE);
      _tcOf_members0 = ORB.init().create_string_tc(0);
      _members0[3] = new UnionMember("s",_anyOf_members0,_tcOf_members0,null);
      _anyOf_members0 = ORB.init().create_any();
      FieldTypeHelper.insert(_anyOf_members0,FieldType.STRING_NULL_TYPE);
      _tcOf_members0 = ORB.init().create_string_tc(0);
      _members0[4] = new UnionMember("ns",_anyOf_members0,_tcOf_members0,null);
      _anyOf_members0 = ORB.init().create_any();
      FieldTypeHelper.insert(_anyOf_members0,FieldType.BOOLEAN_TYPE);
      _tcOf_members0 = ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean);
      _members0[5] = new UnionMember("b",_anyOf_members0,_tcOf_members0,null);
      _anyOf_members0 = ORB.init().create_any();
      FieldTypeHelper.insert(_anyOf_members0,FieldType.DATE_TYPE);
      _tcOf_members0 = ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_longlong);
      _members0[6] = new UnionMember("d",_anyOf_members0,_tcOf_members0,null);
      _anyOf_members0 = ORB.init().create_any();
      FieldTypeHelper.insert(_anyOf_members0,FieldType.ATTACHMENT_TYPE);
      _tcOf_members0 = ORB.init().create_string_tc(0);
      _members0[7] = new UnionMember("a",_anyOf_members0,_tcOf_members0,null);
      _anyOf_members0 = ORB.init().create_any();
      FieldTypeHelper.insert(_anyOf_members0,FieldType.PARTICIPANT_TYPE);
      _tcOf_members0 = ORB.init().create_string_tc(0);
      _members0[8] = new UnionMember("p",_anyOf_members0,_tcOf_members0,null);
      _anyOf_members0 = ORB.init().create_any();
      FieldTypeHelper.insert(_anyOf_members0,FieldType.PARTICIPANT_STRUCT_TYPE);
      _tcOf_members0 = ParticipantStructHelper.type();
      _members0[9] = new UnionMember("ps",_anyOf_members0,_tcOf_members0,null);
      _anyOf_members0 = ORB.init().create_any();
      FieldTypeHelper.insert(_anyOf_members0,FieldType.XML_TYPE);
      _tcOf_members0 = ORB.init().create_string_tc(0);
      _members0[10] = new UnionMember("x",_anyOf_members0,_tcOf_members0,null);
      _anyOf_members0 = ORB.init().create_any();
      FieldTypeHelper.insert(_anyOf_members0,FieldType.WOBNUMBER_TYPE);
      _tcOf_members0 = ORB.init().create_string_tc(0);
      _members0[11] = new UnionMember("w",_anyOf_members0,_tcOf_members0,null);
      _anyOf_members0 = ORB.init().create_any();
      FieldTypeHelper.insert(_anyOf_members0,FieldType.STRING_ARRAY_NULL_TYPE);
      _tcOf_members0 = ORB.init().create_string_tc(0);
      _members0[12] = new UnionMember("nsa",_anyOf_members0,_tcOf_members0,null);
      _anyOf_members0 = ORB.init().create_any();
      FieldTypeHelper.insert(_anyOf_members0,FieldType.GUID_TYPE);
      _tcOf_members0 = ORB.init().create_string_tc(0);
      _members0[13] = new UnionMember("w1",_anyOf_members0,_tcOf_members0,null);
      __typeCode = ORB.init().create_union_tc(id(),"SingleValue",_disTypeCode0, _members0);
    }
    return __typeCode;
  }

  public static String id()
  {
    return _id;
  }

  /**
   * Reads the discriminator, then exactly one payload chosen by its value(); the one-argument
   * setter used for storage sets the tag to its own FieldType constant rather than keeping the
   * decoded instance.
   */
  public static SingleValue read(org.omg.CORBA.portable.InputStream istream)
  {
    SingleValue value = new SingleValue();
    FieldType _dis0 = null;
    _dis0 = FieldTypeHelper.read(istream);
    // Example: case 1 reads a CORBA long, which Java maps to int, and stores it through t(),
    // leaving the instance tagged INTEGER_TYPE.
    switch (_dis0.value())
    {
      case 0:
        {
          boolean _n;
          _n = istream.read_boolean();
          value.n(_n);
        }
        break;
      
      case 1:
        {
          int _t;
          _t = istream.read_long();
          value.t(_t);
        }
        break;
      
      case 2:
        {
          java.lang.String _s;
          _s = istream.read_string();
          value.s(_s);
        }
        break;
      
      case 3:
        {
          boolean _b;
          _b = istream.read_boolean();
          value.b(_b);
        }
        break;
      
      case 4:
        {
          double _f;
          _f = istream.read_double();
          value.f(_f);
        }
        break;
      
      case 5:
        {
          long _d;
          _d = istream.read_longlong();
          value.d(_d);
        }
        break;
      
      case 6:
        {
          java.lang.String _a;
          _a = istream.read_string();
          value.a(_a);
        }
        break;
      
      case 7:
        {
          java.lang.String _p;
          _p = istream.read_string();
          value.p(_p);
        }
        break;
      
      case 8:
        {
          ParticipantStruct _ps;
          _ps = ParticipantStructHelper.read(istream);
          value.ps(_ps);
        }
        break;
      
      
      case 9:
        {
          java.lang.String _x;
          _x = istream.read_string();
          value.x(_x);
        }
        break;
      
      case 10:
        {
          java.lang.String _ns;
          _ns = istream.read_string();
          value.ns(_ns);
        }
        break;
      
      case 11:
        {
          java.lang.String _w;
          _w = istream.read_string();
          value.w(_w);
        }
        break;
      
      
      case 12:
        {
          java.lang.String _w1;
          _w1 = istream.read_string();
          value.w1(_w1);
        }
        break;
      case 13:
        {
          java.lang.String _nsa;
          _nsa = istream.read_string();
          value.nsa(_nsa);
        }
        break;


      // Any other discriminator carries no payload; _default(FieldType) keeps it as the tag, and
      // since verifyDefault rejects 0 to 13, only out-of-range values can reach this branch
      // without throwing.
      default:
        value._default(_dis0);
        break;
    }
    return value;
  }

  /**
   * Needs a non-null, initialized value: discriminator() throws BAD_OPERATION on a new instance,
   * and each getter below throws if the stored tag does not match its branch.
   */
  public static void write(org.omg.CORBA.portable.OutputStream ostream, SingleValue value)
  {
    FieldTypeHelper.write(ostream, value.discriminator());
    // The payload must follow the discriminator in the order read expects; a tag outside 0 to 13
    // matches no case, so only the discriminator is written, mirroring read's default branch.
    switch (value.discriminator().value())
    {
      case 0:
        ostream.write_boolean(value.n());
        break;
      
      case 1:
        ostream.write_long(value.t());
        break;
      
      case 2:
        ostream.write_string(value.s());
        break;
      
      case 3:
        ostream.write_boolean(value.b());
        break;
      
      case 4:
        ostream.write_double(value.f());
        break;
      
      case 5:
        ostream.write_longlong(value.d());
        break;
      
      case 6:
        ostream.write_string(value.a());
        break;

      case 7:
        ostream.write_string(value.p());
        break;
      
      case 8:
        // The struct branch is encoded by ParticipantStructHelper, the same helper read uses for
        // case 8.
        ParticipantStructHelper.write(ostream, value.ps());
        break;
      
      case 9:
        ostream.write_string(value.x());
        break;
      
      case 10:
        ostream.write_string(value.ns());
        break;
      
      case 11:
        ostream.write_string(value.w());
        break;
        case 12:
            ostream.write_string(value.w1());
            break;
        case 13:
            ostream.write_string(value.nsa());
            break;
    }
  }

}
