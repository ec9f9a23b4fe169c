/*
 * Converts WorkElementUnion values to and from CORBA streams and Any values, and builds the union
 * TypeCode. On the wire a union is its discriminator, written through
 * WorkElementOrVWExeptionTypeHelper, followed only by the branch it selects. read and write switch
 * on the discriminator's int value with matching cases. type() lists the same three branches with
 * the same labels, so all three must change together. The TypeCode is cached in a static field
 * after the first call.
 */
package filenet.pe.peorb.FileNet_PERPC;

/**
 * Helper class for : WorkElementUnion
 **/

public abstract class WorkElementUnionHelper
{
	private static String _id = "IDL:FileNet_PERPC/WorkElementUnion:1.0";

	/**
	 * Encodes the union into a fresh output stream, then loads the Any from that stream's input
	 * view, tagged with the union TypeCode.
	 */
	public static void insert(org.omg.CORBA.Any a, WorkElementUnion that)
	{
		org.omg.CORBA.portable.OutputStream out = a.create_output_stream();
		a.type(type());
		write(out,that);
		a.read_value(out.create_input_stream(),type());
	}

	public static WorkElementUnion extract(org.omg.CORBA.Any a)
	{
		return read(a.create_input_stream());
	}

	private static org.omg.CORBA.TypeCode __typeCode = null;
	/**
	 * Synchronized on the class, so concurrent first calls still build the cached TypeCode only
	 * once.
	 */
	synchronized public static org.omg.CORBA.TypeCode type()
	{
		if(__typeCode == null)
		{
			// Each UnionMember pairs a branch name with an Any carrying its discriminator label
			// and the branch's TypeCode. For example, the empty branch is labelled EMPTY_TYPE2 and
			// typed boolean.
			org.omg.CORBA.TypeCode _disTc = filenet.pe.peorb.FileNet_PERPC.WorkElementOrVWExeptionTypeHelper.type();
			org.omg.CORBA.UnionMember[] _members = new org.omg.CORBA.UnionMember[3];
			org.omg.CORBA.Any _anyOf_members = org.omg.CORBA.ORB.init().create_any();
			filenet.pe.peorb.FileNet_PERPC.WorkElementOrVWExeptionTypeHelper.insert(_anyOf_members,filenet.pe.peorb.FileNet_PERPC.WorkElementOrVWExeptionType.EMPTY_TYPE2);
			org.omg.CORBA.TypeCode _tcOf_anyOf_members = org.omg.CORBA.ORB.init().get_primitive_tc(org.omg.CORBA.TCKind.tk_boolean);
			_members[0] = new org.omg.CORBA.UnionMember("empty", _anyOf_members, _tcOf_anyOf_members, null);
			_anyOf_members = org.omg.CORBA.ORB.init().create_any();
			filenet.pe.peorb.FileNet_PERPC.WorkElementOrVWExeptionTypeHelper.insert(_anyOf_members,filenet.pe.peorb.FileNet_PERPC.WorkElementOrVWExeptionType.EXCEPTION_TYPE3);
			_tcOf_anyOf_members = filenet.pe.peorb.FileNet_PERPC.VWExceptionStructHelper.type();
			_members[1] = new org.omg.CORBA.UnionMember("err", _anyOf_members, _tcOf_anyOf_members, null);
			_anyOf_members = org.omg.CORBA.ORB.init().create_any();
			filenet.pe.peorb.FileNet_PERPC.WorkElementOrVWExeptionTypeHelper.insert(_anyOf_members,filenet.pe.peorb.FileNet_PERPC.WorkElementOrVWExeptionType.WORKELEMENT_TYPE);
			_tcOf_anyOf_members = filenet.pe.peorb.FileNet_PERPC.WorkElementHelper.type();
			_members[2] = new org.omg.CORBA.UnionMember("we", _anyOf_members, _tcOf_anyOf_members, null);
			__typeCode = org.omg.CORBA.ORB.init().create_union_tc(id(), "WorkElementUnion", _disTc, _members);
		}
		return __typeCode;
	}

	public static String id()
	{
		return _id;
	}

	public static WorkElementUnion read(org.omg.CORBA.portable.InputStream istream)
	{
		WorkElementUnion value = new WorkElementUnion();
		filenet.pe.peorb.FileNet_PERPC.WorkElementOrVWExeptionType _dis = null;
		_dis = filenet.pe.peorb.FileNet_PERPC.WorkElementOrVWExeptionTypeHelper.read(istream);

		// The default case reads nothing more and returns a union with no branch set, whose
		// getters then throw BAD_OPERATION.
		switch(_dis.value())
		{
			case filenet.pe.peorb.FileNet_PERPC.WorkElementOrVWExeptionType._WORKELEMENT_TYPE:
					filenet.pe.peorb.FileNet_PERPC.WorkElement _we = null;
					_we = filenet.pe.peorb.FileNet_PERPC.WorkElementHelper.read(istream);
					// The one-argument setter sets the discriminator itself, so _dis is used only
					// to choose the case.
					value.we(_we);
				break;
			case filenet.pe.peorb.FileNet_PERPC.WorkElementOrVWExeptionType._EXCEPTION_TYPE3:
					VWExceptionStruct _err = null;
					_err = filenet.pe.peorb.FileNet_PERPC.VWExceptionStructHelper.read(istream);
					value.err(_err);
				break;
			case filenet.pe.peorb.FileNet_PERPC.WorkElementOrVWExeptionType._EMPTY_TYPE2:
					boolean _empty = false;
					_empty = istream.read_boolean();
					value.empty(_empty);
				break;
			default:
				break;
		}
		return value;
	}

	public static void write(org.omg.CORBA.portable.OutputStream ostream, WorkElementUnion value)
	{
		// discriminator() throws BAD_OPERATION for a union that was never set, so writing such a
		// union fails before any bytes are written.
		filenet.pe.peorb.FileNet_PERPC.WorkElementOrVWExeptionTypeHelper.write(ostream,value.discriminator());
		switch(value.discriminator().value())
		{
			case filenet.pe.peorb.FileNet_PERPC.WorkElementOrVWExeptionType._WORKELEMENT_TYPE:
					filenet.pe.peorb.FileNet_PERPC.WorkElementHelper.write(ostream,value.we());
				break;
			case filenet.pe.peorb.FileNet_PERPC.WorkElementOrVWExeptionType._EXCEPTION_TYPE3:
					filenet.pe.peorb.FileNet_PERPC.VWExceptionStructHelper.write(ostream,value.err());
				break;
			case filenet.pe.peorb.FileNet_PERPC.WorkElementOrVWExeptionType._EMPTY_TYPE2:
					ostream.write_boolean(value.empty());
				break;
			default:
				break;
		}
	}

}
