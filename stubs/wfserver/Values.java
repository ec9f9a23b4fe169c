/*
 * Stand-in for the workflow server (see WorkflowServer): builds the PERPC Field structs it sends. Field
 * types are the client's (1 int, 2 string, 4 boolean, 8 float, 16 time, 32 attachment, 64 participant,
 * 128 xml, 512 guid); a value travels in an FValue union whose label is the wire FieldType (1..12 single,
 * 14..23 array); no value is label 0 holding n(true). Values the client sent are kept as it sent them.
 */
package wfserver;

import filenet.pe.peorb.FileNet_PERPC.FValue;
import filenet.pe.peorb.FileNet_PERPC.Field;
import filenet.pe.peorb.FileNet_PERPC.FieldType;
import filenet.pe.peorb.FileNet_PERPC.SingleValue;

final class Values
{
	/** field modes of the client: 1 in, 2 out, 3 in and out */
	static final int MODE_IN = 1;
	static final int MODE_INOUT = 3;

	private Values()
	{
	}

	static FValue none()
	{
		SingleValue v = new SingleValue();
		v.n(true);
		FValue f = new FValue();
		f.v(v);
		return f;
	}

	/** a single value of a Java object: Integer, String, Boolean, Double, Long (time, seconds) */
	static FValue of(int vwType, Object o)
	{
		if (o == null)
			return none();
		SingleValue v = new SingleValue();
		FValue f = new FValue();
		switch (vwType)
		{
			case 1: v.t(((Integer)o).intValue()); f.v(FieldType.INTEGER_TYPE, v); break;
			case 4: v.b(((Boolean)o).booleanValue()); f.v(FieldType.BOOLEAN_TYPE, v); break;
			case 8: v.f(((Double)o).doubleValue()); f.v(FieldType.FLOAT_TYPE, v); break;
			case 16: v.d(((Long)o).longValue()); f.v(FieldType.DATE_TYPE, v); break;
			case 32: v.a(o.toString()); f.v(FieldType.ATTACHMENT_TYPE, v); break;
			case 64: v.p(o.toString()); f.v(FieldType.PARTICIPANT_TYPE, v); break;
			case 128: v.x(o.toString()); f.v(FieldType.XML_TYPE, v); break;
			default: v.s(o.toString()); f.v(FieldType.STRING_TYPE, v); break;
		}
		return f;
	}

	static Field field(String name, int vwType, boolean isArray, FValue value, boolean system, int mode)
	{
		return new Field(name, value, vwType, system, isArray, mode, false, new boolean[0], "", "");
	}

	static Field field(String name, int vwType, Object value, boolean system, int mode)
	{
		return field(name, vwType, false, of(vwType, value), system, mode);
	}

	/** a copy of a field with another value and mode, the value kept as the client sent it */
	static Field with(Field f, FValue value, int mode)
	{
		return new Field(f.name, value, f.fieldType, f.isSystemField, f.isArray, mode, false, new boolean[0], "", "");
	}

	/** the Java value of a single value the stand-in made or the client sent, else null */
	static Object value(FValue f)
	{
		if (f == null || f.discriminator().value() == 0 || f.discriminator().value() > 13)
			return null;
		return value(f.v());
	}

	/** the Java values of an array value (the client's query values), else an empty array */
	static Object[] values(FValue f)
	{
		if (f == null || f.discriminator().value() <= 13)
			return new Object[0];
		SingleValue[] a = f.av();
		Object[] res = new Object[a == null ? 0 : a.length];
		for (int i = 0; i < res.length; i++)
			res[i] = value(a[i]);
		return res;
	}

	static Object value(SingleValue v)
	{
		if (v == null)
			return null;
		switch (v.discriminator().value())
		{
			case 1: return Integer.valueOf(v.t());
			case 2: return v.s();
			case 3: return Boolean.valueOf(v.b());
			case 4: return Double.valueOf(v.f());
			case 5: return Long.valueOf(v.d());
			case 6: return v.a();
			case 7: return v.p();
			case 8: return v.ps().shortName;
			case 9: return v.x();
			case 10: return v.ns();
			case 11: return v.w();
			case 12: return v.w1();
			default: return null;
		}
	}
}
