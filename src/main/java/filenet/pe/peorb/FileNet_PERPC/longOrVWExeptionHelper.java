/*
 * Moves longOrVWExeption unions between CORBA streams and Any values, and builds their union type
 * code. On the wire a union is its discriminator followed by one branch: a CORBA long, which is 32
 * bits and maps to Java int, for value 0, or a VWExceptionStruct for value 1. insert and extract
 * go through write and read. type() is computed lazily and cached.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;
import org.omg.CORBA.TypeCode;
import org.omg.CORBA.UnionMember;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class longOrVWExeptionHelper
{
  private static String _id = "IDL:FileNet_PERPC/longOrVWExeption:1.0";

  public static void insert(Any any, longOrVWExeption that)
  {
    // The Any's type is set before the written bytes are read back into it under that type code.
    OutputStream out = any.create_output_stream();
    any.type(type());
    write(out, that);
    any.read_value(out.create_input_stream(), type());
  }

  public static longOrVWExeption extract(Any any)
  {
    return read(any.create_input_stream());
  }

  private static TypeCode __typeCode = null;

  /**
   * Synchronized so that two first callers cannot build separate type codes.
   */
  public static synchronized TypeCode type()
  {
    if (__typeCode == null)
    {
      TypeCode discriminatorType = null;
      int memberCount = 2;

      discriminatorType = longOrVWExeptionTypeHelper.type();
      UnionMember[] members = new UnionMember[memberCount];
      // Each label Any carries the discriminator that selects its member, so LONG_TYPE2 selects
      // the tk_long member named value.
      Any label = ORB.init().create_any();
      longOrVWExeptionTypeHelper.insert(label, longOrVWExeptionType.LONG_TYPE2);
      TypeCode memberType = ORB.init().get_primitive_tc(TCKind.tk_long);
      members[0] = new UnionMember("value", label, memberType, null);
      label = ORB.init().create_any();
      longOrVWExeptionTypeHelper.insert(label, longOrVWExeptionType.EXCEPTION_TYPE2);
      memberType = VWExceptionStructHelper.type();
      members[1] = new UnionMember("err", label, memberType, null);
      __typeCode = ORB.init().create_union_tc(id(), "longOrVWExeption", discriminatorType, members);
    }

    return __typeCode;
  }

  public static String id() {
    return _id;
  }

  public static longOrVWExeption read(InputStream input) {
    longOrVWExeption result = new longOrVWExeption();
    longOrVWExeptionType discriminator = null;
    discriminator = longOrVWExeptionTypeHelper.read(input);

    // Case 0 is _LONG_TYPE2 and case 1 is _EXCEPTION_TYPE2. The setter used also records the
    // discriminator and marks the result initialized.
    switch (discriminator.value()) {
    case 0:
      int longValue;
      longValue = 0;
      longValue = input.read_long();
      result.value(longValue);
      break;
    case 1:
      VWExceptionStruct err = null;
      err = VWExceptionStructHelper.read(input);
      result.err(err);
    }

    return result;
  }

  public static void write(OutputStream output, longOrVWExeption value)
  {
    // Calling value.discriminator() on a never-set union throws BAD_OPERATION before anything
    // reaches the stream.
    longOrVWExeptionTypeHelper.write(output, value.discriminator());
    switch (value.discriminator().value())
    {
    case 0:
      output.write_long(value.value());
      break;
    case 1:
      VWExceptionStructHelper.write(output, value.err());
    }
  }
}
