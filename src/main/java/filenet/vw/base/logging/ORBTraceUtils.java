/*
 * Renders the arguments and results of the operations interface's RPCs as indented, readable text
 * for tracing, and decides which RPCs and objects get traced. ObjectToString walks a value
 * recursively. Nulls, strings and boxed values print directly, and arrays and maps print element
 * by element with one more tab per level. Listed struct and union types go to formatter methods in
 * SpecialToStringFunction, classes declaring their own toString use it, and anything else is
 * dumped field by field. What is dumped depends on static tables filled from a properties file:
 * per-class field selectors, per-class field-value filters and per-RPC in/out switches. The file
 * is re-read at most once a minute, only when its modification time changes, and each reload
 * clears all tables before applying its keys again.
 */
package filenet.vw.base.logging;

import filenet.pe.peorb.FileNet_PERPC.FValue;
import filenet.pe.peorb.FileNet_PERPC.PEConfig;
import filenet.pe.peorb.FileNet_PERPC.PERPCOperations;
import filenet.pe.peorb.FileNet_PERPC.SingleValue;
import filenet.pe.peorb.FileNet_PERPC.TransferResult;
import filenet.pe.peorb.FileNet_PERPC.VWExceptionStruct;
import filenet.pe.peorb.FileNet_PERPC.WorkElement;
import filenet.pe.peorb.FileNet_PERPC.WorkElementUnion;
import filenet.pe.peorb.FileNet_PERPC.WorkObjectId;
import filenet.pe.peorb.FileNet_PERPC.WorkObjectIdOrVWExeption;
import filenet.pe.peorb.FileNet_PERPC.boolOrVWExeption;
import filenet.pe.peorb.FileNet_PERPC.longOrVWExeption;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class ORBTraceUtils
{
	// write to a StringBuilder with indent and newline
	private static StringBuilder newLineAndIndent(StringBuilder b, int indentLevel)
	{
		// Appends one newline and then indentLevel tab characters; level 0 gives just the newline.
		b.append("\n"); for (int i=0; i < indentLevel; i++) b.append("\t");
		return b;
	}

	// convert a primitive (or simple boxed) array to a comma separated string
	private static boolean IsPrimitiveArraysToString(StringBuilder b, Object obj, int len)
	{
		// Returns true only when it wrote the elements; false tells ObjectToString to format the
		// array element by element. Only the first len elements are read, so len must not exceed
		// the array length.
		if (obj == null) return false;
		if (obj instanceof byte[])
		{
			byte[] arr = (byte[]) obj;
			// Bytes are widened to int so they print as signed decimals, e.g. {1,-1} gives 1,-1,
			// and no comma follows the last element.
			for (int i = 0; i < len; i++) b.append((int)arr[i]).append((i == len - 1 ? "" : ","));
			return true;
		}
		if (obj instanceof int[])
		{
			int[] arr = (int[]) obj;
			for (int i = 0; i < len; i++) b.append(arr[i]).append((i == len - 1 ? "" : ","));
			return true;
		}
		if (obj instanceof short[])
		{
			short[] arr = (short[]) obj;
			for (int i = 0; i < len; i++) b.append(arr[i]).append((i == len - 1 ? "" : ","));
			return true;
		}
		if (obj instanceof char[])
		{
			char[] arr = (char[]) obj;
			// char elements are appended as characters, not as numbers.
			for (int i = 0; i < len; i++) b.append(arr[i]).append((i == len - 1 ? "" : ","));
			return true;
		}
		if (obj instanceof long[])
		{
			long[] arr = (long[]) obj;
			for (int i = 0; i < len; i++) b.append(arr[i]).append((i == len - 1 ? "" : ","));
			return true;
		}
		if (obj instanceof boolean[])
		{
			boolean[] arr = (boolean[]) obj;
			for (int i = 0; i < len; i++) b.append(arr[i]).append((i == len - 1 ? "" : ","));
			return true;
		}
		if (obj instanceof String[])
		{
			String[] arr = (String[]) obj;
			for (int i = 0; i < len; i++) b.append(arr[i]).append((i == len - 1 ? "" : ","));
			return true;
		}
		// Array covariance makes this match Integer[], Long[] and other arrays of Number
		// subclasses, each element printed through its own toString.
		if (obj instanceof Number[])
		{
			Number[] arr = (Number[]) obj;
			for (int i = 0; i < len; i++) b.append(arr[i]).append((i == len - 1 ? "" : ","));
			return true;
		}
		if (obj instanceof Boolean[])
		{
			Boolean[] arr = (Boolean[]) obj;
			for (int i = 0; i < len; i++) b.append(arr[i]).append((i == len - 1 ? "" : ","));
			return true;
		}
		return false;
	}
	
	public static StringBuilder ObjectToString(StringBuilder b, Object obj, int indentLevel)
	{
		// Null prints the literal null here, whereas the special formatters below append nothing
		// for null.
		if (obj == null)
		{
			b.append("null");
			return b;
		}
		Class oCls = obj.getClass();
		if (oCls.isPrimitive() || (obj instanceof String) || (obj instanceof Number) || (obj instanceof Boolean))
		{
			b.append(obj);
			return b;
		}
		String className = oCls.getName();
		// Arrays print as len=N and stop there when empty; e.g. int[]{4,5} gives len=2[4,5].
		if (oCls.isArray())
		{
			int len = Array.getLength(obj);
			b.append("len=").append(len);
			if (len == 0) return b;
			b.append("[");
			// Primitive-style arrays fit on one line; the others get one element per line, one
			// level deeper.
			if (IsPrimitiveArraysToString(b, obj, len)) return b.append("]");
			indentLevel++;
			for (int i=0; i < len; i++)
			{
				Object iObj = Array.get(obj, i);
				if (traceThisObject(iObj)) newLineAndIndent(b, indentLevel).append(i).append(":");
				else continue;
				ObjectToString(b, iObj, indentLevel);
			}
			// The closing bracket goes back to the caller's indent level.
			newLineAndIndent(b, indentLevel - 1).append("]");
			return b;
		}
		
		if (obj instanceof Map)
		{
			// Maps print class name and size, e.g. java.util.HashMap 2items, then numbered key=
			// and value= line pairs inside braces; unlike array elements, entries are not passed
			// through traceThisObject.
			b.append(className).append(" ");
			Map m = (Map)obj;
			int len = m.size();
			b.append(len).append("items");
			if (len == 0) return b;
			newLineAndIndent(b, indentLevel).append("{");
			indentLevel++;
			Object k, v;
			Set s = m.keySet();
			Iterator iter = s.iterator();
			int i = 0;
			while (iter.hasNext())
			{
				newLineAndIndent(b, indentLevel).append(i).append(": key=");
				k = iter.next();
				ObjectToString(b, k, indentLevel);
				v = m.get(k);
				newLineAndIndent(b, indentLevel).append(i).append(": value=");
				ObjectToString(b, v, indentLevel);
				i += 1;
			}
			newLineAndIndent(b, indentLevel - 1).append("}");
			return b;
		}
		
		// try out special toString function....... in this file
		SpecialToStringFunction f = SpecialToStringFunction.Get(className);
		if (f != null)
		{
			// The formatter is static, hence the null receiver. If it throws, the stack trace is
			// printed, the (Name) prefix already appended stays in the buffer, and formatting
			// continues with the fallbacks below.
			if (f.getMethod() != null) try
			{
				b.append(f.getShortClassName()).append(" ");
				return (StringBuilder)f.getMethod().invoke(null, b, obj, indentLevel);
			}
			catch (Throwable t)
			{
				t.printStackTrace();
			}
		}

		// use the class's own toString if it declares one
		try
		{
			// getMethod always finds toString, at worst inherited from Object; only one declared
			// by the exact runtime class is used, so inherited ones fall through to the field
			// dump.
			Method toStringMethod = oCls.getMethod("toString");
			if (toStringMethod.getDeclaringClass() == oCls)
			{
				b.append(obj.toString());
				return b;
			}
		}
		catch (Exception e) {}

		// well dump object using the fields and their value
		return ObjectToStringViaFields(b, obj, indentLevel);
	}
	
	// handle configuration of what types of objects to dump, and when to stop
	
	private static HashMap<String, String[]> classSelectorList = new HashMap<String, String[]>(32);

	/**
	 * Per class name, maps a public field name to a comma-separated list of accepted values;
	 * traceThisObject reads it.
	 */
	private static HashMap<String, HashMap> classFilterList = new HashMap<String, HashMap>(16);
	
	/**
	 * Returns true for any CLASS. key, even one matching neither form. CLASS.<cls>.__selector__
	 * stores cls's field list, with * and - mapped to the shared ALL_FIELDS and NO_FIELDS arrays
	 * that getClassSelectorMembers tests by identity. CLASS.<cls>.__filter__.<field> = 1,2 adds
	 * field mapped to 1,2 to cls's filter map.
	 */
	private static boolean IsClassRelated(String keyName, String keyValue)
	{
		if (!keyName.startsWith("CLASS.")) return false;
		keyName = keyName.substring("CLASS.".length());
		if (keyName.endsWith(FIELD_SELECTOR))
		{
			keyName = keyName.substring(0, keyName.lastIndexOf(FIELD_SELECTOR));
			String[] flds = null;
			if (keyValue.equals("*")) flds = ALL_FIELDS;
			else if (keyValue.equals("-")) flds = NO_FIELDS;
			else flds = keyValue.split(",");
			classSelectorList.put(keyName, flds);
		}
		else
		{
			// FIELD_FILTER_LEN must equal FIELD_FILTER's length, 12, so the field name starts
			// right after the marker.
			int x = keyName.indexOf(FIELD_FILTER);
			if (x != -1)
			{
				String clsName = keyName.substring(0, x);
				String filterMemberFieldName = keyName.substring(x + FIELD_FILTER_LEN);
				// An empty field name after the marker is ignored.
				if (filterMemberFieldName.length() > 0)
				{
					@SuppressWarnings("unchecked")
					HashMap h = classFilterList.get(clsName);
					// Filters on several fields of one class accumulate in one map; repeating a
					// field replaces its value list.
					if (h == null) h = new HashMap(2);
					h.put(filterMemberFieldName, keyValue);
					classFilterList.put(clsName, h);
				}
			}
		}
		return true;
	}

	/**
	 * Per RPC name, a two-element array: index 0 switches tracing of input parameters, index 1 of
	 * results.
	 */
	private static HashMap<String, Boolean[]> RPCOptions = null;

	protected static int NUM_RPCS;
	
	private static void GetPERPCMethods()
	{
		// Creates one key per public method name of the operations interface, with both directions
		// on; overloads share a key, so NUM_RPCS can exceed the map size.
		Method[] ms = PERPCOperations.class.getMethods();
		NUM_RPCS = (ms == null ? 0 : ms.length);
		RPCOptions = new HashMap<String, Boolean[]>(NUM_RPCS);
		for (int i=0; i < NUM_RPCS; i++)
		{
			String rpcName = ms[i].getName();
			RPCOptions.put(rpcName, new Boolean[] { true, true });
		}
	}
	
	private static void ResetRPCOptions()
	{
		// Turns both directions back on for every known RPC without changing the key set.
		for(String s : GetRPCNamesSet()) RPCOptions.put(s, new Boolean[] { true, true });
	}
	
	public static Set<String> GetRPCNamesSet()
	{
		// Returns the live key set of RPCOptions, so GetPERPCMethods must already have run in the
		// static initializer.
		return RPCOptions.keySet();
	}
	
	public static boolean traceThisRPC(boolean inParams, String rpcName)
	{
		// Names with no entry are always traced in both directions.
		int i = (inParams ? 0 : 1);
		Boolean[] options = RPCOptions.get(rpcName);
		if (options == null) return true;
		return options[i];
	}
	
	// keyValue: comma separated rpc names, each optionally prefixed with '+' or '-', or '*' for all
	
	private static boolean IsRPCRelated(String keyName, String keyValue)
	{
		// Handles RPC.in and RPC.out; any other suffix also selects the input switch. A '-' prefix
		// turns an entry off, '+' or no prefix turns it on, and * stands for every known RPC.
		// Entries apply left to right, so RPC.out = -*,+X turns off result tracing for all RPCs,
		// then turns it back on for X.
		if (!keyName.startsWith("RPC.")) return false;
		keyName = keyName.substring("RPC.".length());
		int index = 0; // in
		if (keyName.equals("in")) index = 0;
		if (keyName.equals("out")) index = 1;
		// keyValue - comma separated list of rpc names OR *
		// split the keyValue list at comma's
		String[] rpcNames = keyValue.split(",");
		int nRpcs = rpcNames.length;
		boolean bOff = false;
		Set<String> rpcNameList = GetRPCNamesSet();
		for (int i=0; i < nRpcs; i++)
		{
			String rpcName = rpcNames[i].trim();
			if (rpcName.length() == 0) continue;
			char firstChar = rpcName.charAt(0);
			// Unprefixed entries are kept only when they are * or a known name; prefixed unknown
			// names pass here but setOneRPCOption ignores them.
			if (! (firstChar == '-' || firstChar == '+' || rpcName.equals("*") || rpcNameList.contains(rpcName))) continue;
			// bOff is read from the prefix before it is stripped.
			bOff = (firstChar == '-');
			if (firstChar == '-' || firstChar == '+') rpcName = rpcName.substring(1).trim();
			if (rpcName.equals("*")) for(String r : rpcNameList) setOneRPCOption(r, index, !bOff);
			else setOneRPCOption(rpcName, index, !bOff);
		}
		return true;
	}
	
	private static void setOneRPCOption(String rpcName, int index, boolean bOpt)
	{
		Boolean[] options = RPCOptions.get(rpcName);
		// Unknown names are silently ignored.
		if (options != null) options[index] = bOpt;
	}
	
	public static void SetTraceFilter(String keyName, String keyValue)
	{
		// Blank names or values are ignored; keys other than CLASS. and RPC. fall through both
		// parsers with no effect.
		if (keyName == null || keyName.length() == 0) return;
		if (keyValue == null || keyValue.trim().length() == 0) return;
		keyName = keyName.trim();
		keyValue = keyValue.trim();
		if (IsClassRelated(keyName, keyValue)) return;
		if (IsRPCRelated(keyName, keyValue)) return;
	}

	/**
	 * Locks the class; CheckTraceFilters calls this while holding the RPCOptions monitor.
	 */
	private static synchronized void ResetAllOptions()
	{
		classFilterList.clear();
		classSelectorList.clear();
		ResetRPCOptions();
	}

	/**
	 * Starts one interval in the past so the first CheckTraceFilters call reads the file at once.
	 */
	private static long FileLastCheckedTime = System.currentTimeMillis() - 60000L;
	
	/**
	 * One minute in milliseconds.
	 */
	private static long FILECHECK_INTERVAL = 60000L;
	
	/**
	 * -1 means no file is loaded, which forces the next check to load one.
	 */
	private static long FileLastModified = -1L;
	
	/**
	 * Runs from the static initializer and from traceThisObject for every array element, so it
	 * returns early unless the interval has passed since the last look.
	 */
	private static void CheckTraceFilters()
	{
		if (FileFilterName == null) GetTraceFilterFileName();
		if (FileFilterName == null) return;
		long now = System.currentTimeMillis();
		// E.g. a call 30000 ms after the last check returns here; one at 60000 ms or later
		// proceeds.
		if ((now - FileLastCheckedTime) < FILECHECK_INTERVAL) return;
		FileLastCheckedTime = now;
		try
		{
			File f = new File(FileFilterName);
			// A deleted file restores the defaults: no selectors, no filters, every RPC traced
			// both ways.
			if (!f.exists())
			{
				ResetAllOptions();
				FileLastModified = -1L;
				return;
			}
			long lastModified = f.lastModified();
			// An unchanged modification time skips the reload, so options from the last load stay
			// in effect.
			if (FileLastModified != -1L && lastModified == FileLastModified) return;
			FileLastModified = lastModified;
			// Holding the RPCOptions monitor makes each reset-and-reload one step against other
			// reloads; this needs the map built by GetPERPCMethods.
			synchronized(RPCOptions)
			{
				// Each reload starts from defaults, so removing a key from the file removes its
				// effect.
				ResetAllOptions();
				Properties p = new Properties();
				FileInputStream in = null;
				try
				{
					in = new FileInputStream(f);
					p.clear();
					p.load(in);
				}
				finally
				{
					if (in != null)
					{
						try
						{
							in.close();
						}
						catch (Exception e)
						{}
					}
				}
				// process the properties
				String keyName, keyValue;
				Enumeration keys = p.keys();
				while (keys.hasMoreElements())
				{
					keyName = (String) keys.nextElement();
					keyValue = p.getProperty(keyName);
					// Properties keys come in no defined order, so two keys that set the same RPC
					// switch have no fixed precedence.
					SetTraceFilter(keyName, keyValue);
				}
			}
		}
		catch (IOException e)
		{}
	}
	
	/**
	 * Cached path of the filter file; once non-null it is returned unchanged.
	 */
	private static String FileFilterName = null;

	private static final String FNTRACEFILTERS_PROPERTIES_FILENAME = "fntracefilters.properties";

	/**
	 * Shared sentinel arrays: their identity, not their contents, marks a * or - selector.
	 */
	private static String[] ALL_FIELDS = new String[] { "*" };

	private static String[] NO_FIELDS = new String[] { "-" };

	private static final String FIELD_SELECTOR = ".__selector__";

	private static final String FIELD_FILTER = ".__filter__.";

	/**
	 * Length of FIELD_FILTER.
	 */
	private static final int FIELD_FILTER_LEN = 12;

	/**
	 * Field initializers above run first in textual order, so the tables and sentinels exist here;
	 * GetPERPCMethods must precede CheckTraceFilters, which resets and locks RPCOptions.
	 */
	static
	{
		AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				GetPERPCMethods();
				CheckTraceFilters();
				return null;
			}
		});
	}

	/**
	 * Looks first in the directory returned by a static method called through reflection, then in
	 * lib under java.home. Only the directory's existence is checked; CheckTraceFilters handles a
	 * missing file.
	 */
	private static String GetTraceFilterFileName()
	{
		if (FileFilterName != null) return FileFilterName;
		try
		{
			// Any failure of the reflective lookup, including an absent class, is swallowed so the
			// fallback applies.
			Class cls = Class.forName("filenet.jpe.general.SystemUtils");
			Method m = cls.getMethod("getJPEVIRTUALSERVER_DIR");
			String parent = (String)m.invoke(null);
			File parentFile = new File(parent);
			if (parentFile.exists())
			{
				File f = new File(parent, FNTRACEFILTERS_PROPERTIES_FILENAME);
				FileFilterName = f.getCanonicalPath();
			}
		}
		catch (Exception e)
		{
			// fall back to java.home below
		}
		if (FileFilterName == null)
		{
			FileFilterName = getPrivilegedSystemProperty("java.home");
			if (FileFilterName != null)
			{
				File parentLib = new File(FileFilterName, "lib");
				File f = new File(parentLib, FNTRACEFILTERS_PROPERTIES_FILENAME);
				try
				{
					FileFilterName = f.getCanonicalPath();
				}
				catch (Exception t) {}
			}
		}
		return FileFilterName;
	}

	/**
	 * Reads the property inside doPrivileged so a security manager checks this class's permissions
	 * rather than those of its callers.
	 */
	private static final String getPrivilegedSystemProperty(String propName)
	{
		final String fpropName = propName;
		return (String) AccessController.doPrivileged(new PrivilegedAction()
		{
			public Object run()
			{
				return System.getProperty(fpropName);
			}
		});
	}

	/**
	 * Decides whether one array element is printed. Null never is, and an object whose class has
	 * no filters always is. Otherwise it passes when any filtered public field is non-null and its
	 * toString equals a listed value, e.g. filter 3,5 passes a field holding 5; a missing field or
	 * reflection error rejects it.
	 */
	private static boolean traceThisObject(Object obj)
	{
		if (obj == null) return false;
		// Lets the filter file reload before the tables are read.
		CheckTraceFilters();
		String clsName = obj.getClass().getName();
		@SuppressWarnings("unchecked")
		HashMap<String, String> filters = classFilterList.get(clsName);
		int nItems = (filters == null ? 0 : filters.size());
		// no filter for the class
		if (nItems == 0) return true;
		// we have filters, check those fields by reflection
		try
		{
			Iterator<String> iter = filters.keySet().iterator();
			while (iter.hasNext())
			{
				String memberName = iter.next();
				String hvals = filters.get(memberName);
				if (hvals == null) continue;
				Field f = obj.getClass().getField(memberName);
				Object o = f.get(obj);
				// A null field value neither passes nor rejects; the next filtered field is tried.
				if (o == null) continue;
				String[] values = hvals.split(",");
				int nValues = values.length;
				String fldValue = o.toString();
				for (int i=0; i < nValues; i++)
				{
					if (fldValue.equals(values[i])) return true;
				}
			}
		}
		catch (Throwable t)
		{
			return false;
		}
		return false;
	}

	/**
	 * Returns null for a - selector, every public field when the class has no selector or *,
	 * otherwise the named public fields in list order, with null for names that do not resolve.
	 */
	private static Field[] getClassSelectorMembers(Class cls)
	{
		String key = cls.getName();
		String[] value = classSelectorList.get(key);
		if (value == NO_FIELDS) return null;
		if (value == null || value == ALL_FIELDS) return cls.getFields();
		int nItems = value.length;
		Field[] res = new Field[nItems];
		for (int i=0; i < nItems; i++)
		{
			try
			{
				res[i] = cls.getField(value[i]);
			}
			catch (Exception e)
			{
				res[i] = null;
			}
		}
		return res;
	}
	
	/**
	 * Prints each selected public field as name=value on its own line inside braces, recursing
	 * through ObjectToString one level deeper; nothing is appended for a - selector or when no
	 * fields are selected.
	 */
	private static StringBuilder ObjectToStringViaFields(StringBuilder b, Object obj, int indentLevel)
	{
		Field[] flds = getClassSelectorMembers(obj.getClass());
		if (flds == null) return b;
		Field f;
		int nFields = (flds == null ? 0 : flds.length);
		if (nFields > 0)
		{
			newLineAndIndent(b, indentLevel).append("{");
			indentLevel++;
			for (int i=0; i < nFields; i++)
			{
				f = flds[i];
				// selector entries naming an unknown field are null
				if (f == null)
					continue;
				String fieldName = f.getName();
				// serialVersionUID is never printed.
				if (fieldName.equals("serialVersionUID"))
					continue;
				newLineAndIndent(b, indentLevel).append(f.getName());
				try
				{
					Object o = f.get(obj);
					b.append("=");
					ObjectToString(b, o, indentLevel);
				}
				catch(Throwable t)
				{
					// A field that cannot be read prints its name followed by the exception
					// message instead of a value.
					b.append(":Error accessing obj").append(t.getMessage());
				}
			}
			newLineAndIndent(b, indentLevel - 1).append("}");
		}
		return b;
	}

	/**
	 * Binds each listed class name to a static formatter in this enum, found by method name at
	 * construction. Each formatter takes the buffer, the object and the indent level, and returns
	 * the buffer as ObjectToString does.
	 */
	enum SpecialToStringFunction
	{
		OrbWorkObjectIdToStringMethod(WorkObjectId.class.getName(), "OrbWorkObjectIdToString"),
		OrbWorkElementToStringMethod(WorkElement.class.getName(), "OrbWorkElementToString"),
		OrbFValueToStringMethod(FValue.class.getName(), "OrbFValueToString"),
		OrbSingleValueToStringMethod(SingleValue.class.getName(), "OrbSingleValueToString"),
		OrbVWExceptionStructToStringMethod(VWExceptionStruct.class.getName(), "OrbVWExceptionStructToString"),
		OrbboolOrVWExceptionToStringMethod(boolOrVWExeption.class.getName(), "OrbboolOrVWExceptionToString"),
		OrblongOrVWExceptionToStringMethod(longOrVWExeption.class.getName(), "OrblongOrVWExceptionToString"),
		OrbPEConfigToStringToStringMethod(PEConfig.class.getName(), "OrbPEConfigToString"),
		OrbTransferResultToStringMethod(TransferResult.class.getName(), "OrbTransferResultToString"),
		OrbWorkElementUnionToStringMethod(WorkElementUnion.class.getName(), "OrbWorkElementUnionToString"),
		OrbWorkObjectIdOrVWExceptionToStringMethod(WorkObjectIdOrVWExeption.class.getName(), "OrbWorkObjectIdOrVWExceptionToString"),
		;
		
		SpecialToStringFunction(String className, String methodName)
		{
			this.className = className;
			int i1 = className.lastIndexOf('.');
			// E.g. a.b.Foo gives (Foo), the prefix ObjectToString writes before calling the
			// formatter.
			if (i1 != -1) this.shortClassName = '(' + className.substring(i1+1) + ')';
			else this.shortClassName = '(' + className + ')';
			try
			{
				// The constants have no bodies, so getClass() is the enum itself; a name lacking
				// the (StringBuilder, Object, int) signature leaves method null, and
				// ObjectToString then skips the formatter.
				this.method = this.getClass().getMethod(methodName, new Class[] { StringBuilder.class, Object.class, int.class });
			}
			catch(Throwable t)
			{
			}
		}
		
		private String className = null;
		private String shortClassName = null;
		private Method method = null;
		
		public String getShortClassName()
		{
			return shortClassName;
		}

		public Method getMethod()
		{
			return method;
		}

		/**
		 * Linear search by exact fully qualified name; returns null when no constant matches.
		 */
		public static SpecialToStringFunction Get(String className)
		{
			SpecialToStringFunction[] v =  values();
			SpecialToStringFunction f = null;
			for (int i=0; i  < v.length; i++)
			{
				f = v[i];
				if (f.className != null && f.className.equals(className)) return f; 
			}
			return null;
		}
		
		private static final char[] GUIDStringDigits = "0123456789ABCDEF".toCharArray();
		
		/**
		 * Prints queueId,uniqueID, then wobNumber as two uppercase hex digits per byte with no
		 * separators; a null wobNumber prints nothing after the second comma.
		 */
		public static StringBuilder OrbWorkObjectIdToString(StringBuilder b, Object obj, int indentLevel)
		{
			if (obj == null) return b;
			WorkObjectId wobId = (WorkObjectId) obj;
			b.append(wobId.queueId).append(",").append(wobId.uniqueID).append(",");
			byte[] bArr = wobId.wobNumber;
			int len = (bArr == null ? 0 : bArr.length);
			for (int i=0; i < len; i++)
			{
				byte bt = bArr[i];
				// Masking after the shift drops sign extension: byte -1 gives index 15 twice, FF,
				// and 0x1A gives 1A.
				b.append(GUIDStringDigits[bt >> 4 & 0x0f]);
				b.append(GUIDStringDigits[bt & 0x0f]);
			}
			return b;
		}

		public static StringBuilder OrbWorkElementToString(StringBuilder b, Object obj, int indentLevel)
		{
			if (obj == null) return b;
			WorkElement woe = (WorkElement) obj;
			int nFields = (woe.fields == null ? 0 : woe.fields.length);
			// A work element with no fields and queue id -999 prints EMPTY; any other goes
			// straight to the field dump, skipping the toString check in ObjectToString.
			if (nFields == 0 && woe.wobId.queueId == -999) return b.append("EMPTY");
			return ObjectToStringViaFields(b, obj, indentLevel);
		}

		public static StringBuilder OrbFValueToString(StringBuilder b, Object obj, int indentLevel)
		{
			if (obj == null) return b;
			FValue fv = (FValue) obj;
			// Discriminator 12 and any value not listed fall to the default branch, which formats
			// av() through ObjectToString.
			switch (fv.discriminator().value())
			{
				// these discriminators carry a single value
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 11:
				case 13:
					return OrbSingleValueToString(b, fv.v(), indentLevel);
				default:
					return ObjectToString(b, fv.av(), indentLevel);
			}
		}

		public static StringBuilder OrbSingleValueToString(StringBuilder b, Object obj, int indentLevel)
		{
			if (obj == null) return b;
			SingleValue sv = (SingleValue) obj;
			// 0 prints NOTHING, 8 formats ps() through ObjectToString, the other listed values
			// append their member directly, and 12 or any unlisted value appends nothing.
			switch (sv.discriminator().value())
			{
				case 0:
					return b.append("NOTHING");
				case 1:
					return b.append(sv.t());
				case 2:
					return b.append(sv.s());
				case 3:
					return b.append(sv.b());
				case 4:
					return b.append(sv.f());
				case 5:
					return b.append(sv.d());
				case 6:
					return b.append(sv.a());
				case 7:
					return b.append(sv.p());
				case 8:
					return ObjectToString(b, sv.ps(), indentLevel);
				case 9:
					return b.append(sv.x());
				case 10:
					return b.append(sv.ns());
				case 11:
					return b.append(sv.w());
				case 13:
					return b.append(sv.nsa());
			}
			return b;
		}

		public static StringBuilder OrbVWExceptionStructToString(StringBuilder b, Object obj, int indentLevel)
		{
			if (obj == null) return b;
			VWExceptionStruct o = (VWExceptionStruct) obj;
			// Prints errorTuple,errorTxt with no further formatting.
			b.append(o.errorTuple).append(",").append(o.errorTxt);
			return b;
		}

		public static StringBuilder OrbboolOrVWExceptionToString(StringBuilder b, Object obj, int indentLevel)
		{
			if (obj == null) return b;
			boolOrVWExeption o = (boolOrVWExeption) obj;
			// Discriminator 0 carries the boolean; any other value takes the error branch.
			if (o.discriminator().value() == 0)
			{
				return b.append(o.b());
			}
			return OrbVWExceptionStructToString(b, o.err(), indentLevel);
		}

		public static StringBuilder OrblongOrVWExceptionToString(StringBuilder b, Object obj, int indentLevel)
		{
			if (obj == null) return b;
			longOrVWExeption o = (longOrVWExeption) obj;
			// Discriminator 0 carries the number; any other value takes the error branch.
			if (o.discriminator().value() == 0)
			{
				return b.append(o.value());
			}
			return OrbVWExceptionStructToString(b, o.err(), indentLevel);
		}

		public static StringBuilder OrbPEConfigToString(StringBuilder b, Object obj, int indentLevel)
		{
			if (obj == null) return b;
			PEConfig o = (PEConfig) obj;
			// discriminator() is used as a plain int here; each listed branch formats its member
			// through ObjectToString, and any other value appends nothing.
			switch (o.discriminator())
			{
				case 0:
					return ObjectToString(b, o.n(), indentLevel);
				case 1:
					return ObjectToString(b, o.c(), indentLevel);
				case 2:
					return ObjectToString(b, o.u(), indentLevel);
			}
			return b;
		}

		public static StringBuilder OrbTransferResultToString(StringBuilder b, Object obj, int indentLevel)
		{
			if (obj == null) return b;
			TransferResult o = (TransferResult) obj;
			// 0 formats errors() through ObjectToString, 1 appends version(), and any other value
			// appends nothing.
			switch (o.discriminator())
			{
				case 0:
					return ObjectToString(b, o.errors(), indentLevel);
				case 1:
					return b.append(o.version());
			}
			return b;
		}

		public static StringBuilder OrbWorkElementUnionToString(StringBuilder b, Object obj, int indentLevel)
		{
			if (obj == null) return b;
			WorkElementUnion o = (WorkElementUnion) obj;
			// 0 formats we() through ObjectToString, 1 prints the error struct, 2 appends empty(),
			// and any other value appends nothing.
			switch (o.discriminator().value())
			{
				case 0:
					return ObjectToString(b, o.we(), indentLevel);
				case 1:
					return OrbVWExceptionStructToString(b, o.err(), indentLevel);
				case 2:
					return b.append(o.empty());
			}
			return b;
		}

		public static StringBuilder OrbWorkObjectIdOrVWExceptionToString(StringBuilder b, Object obj, int indentLevel)
		{
			if (obj == null) return b;
			WorkObjectIdOrVWExeption o = (WorkObjectIdOrVWExeption) obj;
			// 0 prints wobid() in the WorkObjectId format, 1 the error struct, 2 appends empty(),
			// and any other value appends nothing.
			switch (o.discriminator().value())
			{
				case 0:
					return OrbWorkObjectIdToString(b, o.wobid(), indentLevel);
				case 1:
					return OrbVWExceptionStructToString(b, o.err(), indentLevel);
				case 2:
					return b.append(o.empty());
			}
			return b;
		}
	}
}
