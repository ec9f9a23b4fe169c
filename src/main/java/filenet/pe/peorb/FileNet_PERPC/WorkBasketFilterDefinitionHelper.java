/*
 * Converts WorkBasketFilterDefinition structs to and from CORBA streams and Any values, and builds
 * the struct TypeCode that describes them. read and write walk the eight members in one fixed
 * order: name, description, prompt, width, maxChars, searchField, operator, attributes. The
 * TypeCode lists the same eight members in the same order, so a change to one of the three must be
 * made in all of them. Nested members are handed to ExposedFieldDefinitionHelper and
 * StringAndFValueArrayHelper. The TypeCode is built once and cached in a static field shared by
 * every caller.
 */
package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.Any;

/**
 * Helper class for : WorkBasketFilterDefinition
 **/

public abstract class WorkBasketFilterDefinitionHelper
{
	private static String _id = "IDL:FileNet_PERPC/WorkBasketFilterDefinition:1.0";

	/**
	 * Marshals the struct into a fresh output stream, then loads the Any from that stream's input
	 * view. The Any ends up holding its own encoded copy, tagged with this struct's TypeCode.
	 */
	public static void insert(Any a, WorkBasketFilterDefinition that)
	{
		org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
		a.type(type());
		write(out,that);
		a.read_value(out.create_input_stream(),type());
	}

	/**
	 * Reads straight from the Any's stream without checking its TypeCode, so the Any must already
	 * hold a WorkBasketFilterDefinition encoding.
	 */
	public static WorkBasketFilterDefinition extract(Any a)
	{
		return read(a.create_input_stream());
	}

	private static org.omg.CORBA.TypeCode __typeCode = null;
	/**
	 * True only while the TypeCode is being built. A re-entrant call during that time gets a
	 * recursive TypeCode for this id and does not start the build again.
	 */
	private static boolean __active = false;
	synchronized public static org.omg.CORBA.TypeCode type()
	{
		if(__typeCode == null)
		{
			synchronized(org.omg.CORBA.TypeCode.class)
			{
				if(__typeCode == null)
				{
					if(__active)
					{
						return org.omg.CORBA.ORB.init().create_recursive_tc(_id);
					}
					__active = true;
					org.omg.CORBA.StructMember[] _members = new org.omg.CORBA.StructMember[8];
					org.omg.CORBA.TypeCode _tcOf_members = null;
					// A bound of 0 makes the string unbounded. width, maxChars and operator are
					// IDL long, which maps to Java int.
					_tcOf_members = org.omg.CORBA.ORB.init().create_string_tc(0);
					_members[0] = new org.omg.CORBA.StructMember("name", _tcOf_members, null);
					_tcOf_members = org.omg.CORBA.ORB.init().create_string_tc(0);
					_members[1] = new org.omg.CORBA.StructMember("description", _tcOf_members, null);
					_tcOf_members = org.omg.CORBA.ORB.init().create_string_tc(0);
					_members[2] = new org.omg.CORBA.StructMember("prompt", _tcOf_members, null);
					_tcOf_members = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long);
					_members[3] = new org.omg.CORBA.StructMember("width", _tcOf_members, null);
					_tcOf_members = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long);
					_members[4] = new org.omg.CORBA.StructMember("maxChars", _tcOf_members, null);
					_tcOf_members = filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinitionHelper.type();
					_members[5] = new org.omg.CORBA.StructMember("searchField", _tcOf_members, null);
					_tcOf_members = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_long);
					_members[6] = new org.omg.CORBA.StructMember("operator", _tcOf_members, null);
					_tcOf_members = filenet.pe.peorb.FileNet_PERPC.StringAndFValueHelper.type();
					// attributes is an unbounded sequence (bound 0) of StringAndFValue, wrapped in
					// an alias named StringAndFValueArray.
					_tcOf_members = org.omg.CORBA.ORB.init().create_sequence_tc(0, _tcOf_members);
					_tcOf_members = org.omg.CORBA.ORB.init().create_alias_tc(filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.id(), "StringAndFValueArray", _tcOf_members);
					_members[7] = new org.omg.CORBA.StructMember("attributes", _tcOf_members, null);
					__typeCode = org.omg.CORBA.ORB.init().create_struct_tc(id(), "WorkBasketFilterDefinition", _members);
					__active = false;
				}
			}
		}
		return __typeCode;
	}

	public static String id()
	{
		return _id;
	}

	public static WorkBasketFilterDefinition read(org.omg.CORBA.portable.InputStream istream)
	{
		WorkBasketFilterDefinition value = new WorkBasketFilterDefinition();
		value.name = istream.read_string();
		value.description = istream.read_string();
		value.prompt = istream.read_string();
		value.width = istream.read_long();
		value.maxChars = istream.read_long();
		value.searchField = filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinitionHelper.read(istream);
		// The IDL member operator is stored in the Java field _operator.
		value._operator = istream.read_long();
		value.attributes = filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.read(istream);
		return value;
	}

	/**
	 * Must write the fields in the same order that read consumes them, because that order is the
	 * wire layout. A null value fails on its first field access.
	 */
	public static void write(org.omg.CORBA.portable.OutputStream ostream, WorkBasketFilterDefinition value)
	{
		ostream.write_string(value.name);
		ostream.write_string(value.description);
		ostream.write_string(value.prompt);
		ostream.write_long(value.width);
		ostream.write_long(value.maxChars);
		filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinitionHelper.write(ostream,value.searchField);
		ostream.write_long(value._operator);
		filenet.pe.peorb.FileNet_PERPC.StringAndFValueArrayHelper.write(ostream,value.attributes);
	}

}
