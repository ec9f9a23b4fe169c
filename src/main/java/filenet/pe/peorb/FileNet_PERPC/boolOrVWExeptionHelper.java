/*
 * Moves boolOrVWExeption unions between CORBA streams and Any values, and builds their union type
 * code. On the wire a union is its discriminator followed only by the selected branch: a boolean
 * for value 0, a VWExceptionStruct for value 1. insert and extract reuse write and read. type()
 * builds the type code once and then returns the cached one.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class boolOrVWExeptionHelper
{
  private static String _id = "IDL:FileNet_PERPC/boolOrVWExeption:1.0";

  public static void insert(Any any, boolOrVWExeption that)
  {
    // Sets the Any's type and then has it read back the freshly written bytes with that same type
    // code.
    OutputStream out = any.create_output_stream();
    any.type(type());
    write(out, that);
    any.read_value(out.create_input_stream(), type());
  }

  public static boolOrVWExeption extract(Any any)
  {
    return read(any.create_input_stream());
  }

  private static TypeCode __typeCode = null;

  /**
   * Synchronized so that concurrent first calls build the type code only once.
   */
  public static synchronized TypeCode type()
  {
    if (__typeCode == null)
    {
      TypeCode discriminatorType = null;
      int memberCount = 2;

      discriminatorType = boolOrVWExeptionTypeHelper.type();
      UnionMember[] members = new UnionMember[memberCount];
      // Each member's label Any holds the discriminator constant that selects it, so BOOL_TYPE1
      // maps to member b.
      Any label = ORB.init().create_any();
      boolOrVWExeptionTypeHelper.insert(label, boolOrVWExeptionType.BOOL_TYPE1);
      TypeCode memberType = ORB.init().get_primitive_tc(TCKind.tk_boolean);
      members[0] = new UnionMember("b", label, memberType, null);
      label = ORB.init().create_any();
      boolOrVWExeptionTypeHelper.insert(label, boolOrVWExeptionType.EXCEPTION_TYPE1);
      memberType = VWExceptionStructHelper.type();
      members[1] = new UnionMember("err", label, memberType, null);
      __typeCode = ORB.init().create_union_tc(id(), "boolOrVWExeption", discriminatorType, members);
    }

    return __typeCode;
  }

  public static String id() {
    return _id;
  }

  public static boolOrVWExeption read(InputStream input) {
    boolOrVWExeption result = new boolOrVWExeption();
    boolOrVWExeptionType discriminator = null;
    discriminator = boolOrVWExeptionTypeHelper.read(input);

    // Values 0 and 1 match _BOOL_TYPE1 and _EXCEPTION_TYPE1. The setter called also marks the
    // result initialized.
    switch (discriminator.value()) {
    case 0:
      boolean b;
      b = false;
      b = input.read_boolean();
      result.b(b);
      break;
    case 1:
      VWExceptionStruct err = null;
      err = VWExceptionStructHelper.read(input);
      result.err(err);
    }

    return result;
  }

  public static void write(OutputStream output, boolOrVWExeption value)
  {
    // value.discriminator() throws BAD_OPERATION for a never-set union before any byte is written.
    boolOrVWExeptionTypeHelper.write(output, value.discriminator());
    switch (value.discriminator().value())
    {
    case 0:
      output.write_boolean(value.b());
      break;
    case 1:
      VWExceptionStructHelper.write(output, value.err());
    }
  }
}
