/*
 * Converts the union between its Java form, a CORBA stream and an Any, and builds its type code.
 * On the wire the discriminator comes first and the chosen branch's payload follows, so read and
 * write must keep the same case mapping: a boolean for EMPTY_TYPE, the exception struct for
 * EXCEPTION_TYPE and the work object id for WORKOBJECTId_TYPE. The type code is built on first use
 * and cached for later calls.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;

public abstract class WorkObjectIdOrVWExeptionHelper
{
  private static String  _id = "IDL:FileNet_PERPC/WorkObjectIdOrVWExeption:1.0";

  /**
   * Marshals into a scratch output stream and then loads the Any from that stream, so the Any ends
   * up with an encoded copy tagged with the union type code.
   */
  public static void insert (org.omg.CORBA.Any a, WorkObjectIdOrVWExeption that)
  {
    org.omg.CORBA.portable.OutputStream out = a.create_output_stream ();
    a.type (type ());
    write (out, that);
    a.read_value (out.create_input_stream (), type ());
  }

  /**
   * No type check is made here; the Any's contents are decoded as this union whatever type code
   * the Any carries.
   */
  public static WorkObjectIdOrVWExeption extract (org.omg.CORBA.Any a)
  {
    return read (a.create_input_stream ());
  }

  private static TypeCode __typeCode = null;
  /**
   * Synchronized, so concurrent first calls build the type code only once. Each member label is an
   * Any holding the discriminator value that selects that member, and the member names match the
   * accessor names on the union.
   */
  synchronized public static TypeCode type ()
  {
    if (__typeCode == null)
    {
      TypeCode _disTypeCode = WorkObjectIdOrVWExeptionTypeHelper.type ();
      org.omg.CORBA.UnionMember[] _members = new org.omg.CORBA.UnionMember[3];

      Any _tcOf_members0   = ORB.init ().create_any ();
      WorkObjectIdOrVWExeptionTypeHelper.insert (_tcOf_members0, WorkObjectIdOrVWExeptionType.EMPTY_TYPE);
      TypeCode _typeCode0 = ORB.init ().get_primitive_tc (TCKind.tk_boolean);
      _members[0] = new org.omg.CORBA.UnionMember ("empty",
					           _tcOf_members0, 
                                                   _typeCode0, 
                                                   null);

      Any _tcOf_members1   = ORB.init ().create_any ();
      WorkObjectIdOrVWExeptionTypeHelper.insert (_tcOf_members1, WorkObjectIdOrVWExeptionType.EXCEPTION_TYPE);
      TypeCode _typeCode1 = VWExceptionStructHelper.type ();
      _members[1] = new org.omg.CORBA.UnionMember ("err",
					           _tcOf_members1, 
                                                   _typeCode1, 
                                                   null);

      Any _tcOf_members2   = ORB.init ().create_any ();
      WorkObjectIdOrVWExeptionTypeHelper.insert (_tcOf_members2, WorkObjectIdOrVWExeptionType.WORKOBJECTId_TYPE);
      TypeCode _typeCode2 = WorkObjectIdHelper.type ();
      _members[2] = new org.omg.CORBA.UnionMember ("wobid",
					           _tcOf_members2, 
                                                   _typeCode2, 
                                                   null);

      __typeCode = ORB.init ().create_union_tc (id (), "WorkObjectIdOrVWExeption", _disTypeCode, _members);
    }
    return __typeCode;
  }

  public static String id ()
  {
    return _id;
  }

  public static WorkObjectIdOrVWExeption read (org.omg.CORBA.portable.InputStream istream)
  {
    WorkObjectIdOrVWExeption new_one = new WorkObjectIdOrVWExeption ();
    WorkObjectIdOrVWExeptionType disc = null;
    disc = WorkObjectIdOrVWExeptionTypeHelper.read (istream);
    // A discriminator value that matches no case falls to default and returns a union that is
    // still uninitialized, so any later accessor on it throws BAD_OPERATION.
    switch (disc.value ()) 
    {
      case WorkObjectIdOrVWExeptionType._EMPTY_TYPE:
        boolean empty = false;
        empty = istream.read_boolean ();
        new_one.empty (empty);
        break;
  
      case WorkObjectIdOrVWExeptionType._EXCEPTION_TYPE:
        VWExceptionStruct err = null;
        err = VWExceptionStructHelper.read (istream);
        new_one.err (err);
        break;
  
      case WorkObjectIdOrVWExeptionType._WORKOBJECTId_TYPE:
        WorkObjectId wobid = null;
        wobid = WorkObjectIdHelper.read (istream);
        new_one.wobid (wobid);
        break;
        
      default:
        break;
    }
    return new_one;
  }

  public static void write (org.omg.CORBA.portable.OutputStream ostream, WorkObjectIdOrVWExeption value)
  {
    // discriminator() throws BAD_OPERATION on an uninitialized union, so only a union with a
    // branch set can be written.
    WorkObjectIdOrVWExeptionTypeHelper.write (ostream, value.discriminator ());
    switch (value.discriminator ().value ()) 
    {
      case WorkObjectIdOrVWExeptionType._EMPTY_TYPE:
        ostream.write_boolean (value.empty ());
        break;
  
      case WorkObjectIdOrVWExeptionType._EXCEPTION_TYPE:
        VWExceptionStructHelper.write (ostream, value.err ());
        break;
  
      case WorkObjectIdOrVWExeptionType._WORKOBJECTId_TYPE:
        WorkObjectIdHelper.write (ostream, value.wobid ());
        break;
        
    }
  }

}
