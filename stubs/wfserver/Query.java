/*
 * Stand-in for the workflow server (see WorkflowServer): the selection rules of queue, roster and log
 * queries (orb_rpc_fetchQuery, orb_rpc_fetchCount). A filter is a list of comparisons joined by AND:
 * NAME OP VALUE, with OP one of = <> != < <= > >= and VALUE a number, a 'string' or "string", true or
 * false, or :name, which takes the next of the client's substitution values in order. The first and
 * last values bound the fields of the query's index (an index of the definition, or F_WobNum);
 * a field the record does not have fails the comparison. Other filter forms are refused.
 */
package wfserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Query
{
	private static final Pattern TERM = Pattern.compile(
			"\\s*([A-Za-z_][A-Za-z0-9_]*)\\s*(<>|!=|<=|>=|=|<|>)\\s*(:[A-Za-z0-9_]+|'[^']*'|\"[^\"]*\"|-?[0-9]+(\\.[0-9]+)?|true|false)\\s*",
			Pattern.CASE_INSENSITIVE);

	private final List<String[]> terms = new ArrayList<String[]>();
	private final List<Object> operands = new ArrayList<Object>();
	private final String[] indexFields;
	private final Object[] first;
	private final Object[] last;
	private final boolean firstInclusive;
	private final boolean lastInclusive;

	/** the flags are the client's query flags: 0x20 first values inclusive, 0x40 last values inclusive */
	Query(String filter, Object[] substitutions, String[] indexFields, Object[] first, Object[] last, int flags)
	{
		this.firstInclusive = (flags & 0x20) != 0;
		this.lastInclusive = (flags & 0x40) != 0;
		this.indexFields = indexFields == null ? new String[0] : indexFields;
		this.first = first;
		this.last = last;
		int sub = 0;
		if (filter != null && filter.trim().length() > 0)
			for (String t : filter.trim().split("(?i)\\s+and\\s+"))
			{
				Matcher m = TERM.matcher(t);
				if (!m.matches())
					throw new IllegalArgumentException("The workflow-server stand-in does not serve this filter: " + t.trim());
				String v = m.group(3);
				Object operand;
				if (v.startsWith(":"))
				{
					if (substitutions == null || sub >= substitutions.length)
						throw new IllegalArgumentException("No substitution value for " + v);
					operand = substitutions[sub++];
				}
				else if (v.startsWith("'") || v.startsWith("\""))
					operand = v.substring(1, v.length() - 1);
				else if (v.equalsIgnoreCase("true") || v.equalsIgnoreCase("false"))
					operand = Boolean.valueOf(v);
				else
					operand = Double.valueOf(v);
				terms.add(new String[] { m.group(1), m.group(2) });
				operands.add(operand);
			}
	}

	/** whether a record with these values (field name to Java value) is selected */
	boolean matches(Map<String, Object> record)
	{
		for (int i = 0; i < terms.size(); i++)
		{
			String[] t = terms.get(i);
			if (!record.containsKey(t[0]))
				return false;
			Integer c = compare(record.get(t[0]), operands.get(i));
			if (c == null)
				return false;
			switch (t[1])
			{
				case "=": if (c != 0) return false; break;
				case "<>": case "!=": if (c == 0) return false; break;
				case "<": if (c >= 0) return false; break;
				case "<=": if (c > 0) return false; break;
				case ">": if (c <= 0) return false; break;
				default: if (c < 0) return false; break;
			}
		}
		for (int i = 0; i < indexFields.length; i++)
		{
			Object v = record.get(indexFields[i]);
			if (first != null && i < first.length && first[i] != null)
			{
				Integer c = compare(v, first[i]);
				if (c == null || c < 0 || (c == 0 && !firstInclusive))
					return false;
			}
			if (last != null && i < last.length && last[i] != null)
			{
				Integer c = compare(v, last[i]);
				if (c == null || c > 0 || (c == 0 && !lastInclusive))
					return false;
			}
		}
		return true;
	}

	/** compares a record value with a query value: numbers as numbers, else as text; null when they do not compare */
	static Integer compare(Object a, Object b)
	{
		if (a == null || b == null)
			return null;
		if (a instanceof Number && b instanceof Number)
			return Integer.valueOf(Double.compare(((Number)a).doubleValue(), ((Number)b).doubleValue()));
		if (a instanceof Boolean || b instanceof Boolean)
			return a.toString().equalsIgnoreCase(b.toString()) ? 0 : 1;
		if (a instanceof Number || b instanceof Number)
			return null;
		return Integer.valueOf(a.toString().compareTo(b.toString()));
	}
}
