/*
 * Stand-in for the workflow server (see WorkflowServer): the selection rules of queue, roster and log
 * queries (orb_rpc_fetchQuery, orb_rpc_fetchCount). A filter is made of comparisons NAME OP VALUE,
 * with OP one of = <> != < <= > >= and VALUE a number, a 'string' or "string", true or false, or :name,
 * joined by AND and OR (AND binds first) and grouped by parentheses; each new :name takes the next of
 * the client's substitution values in order, a :name used again the same value. The first and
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
	private static final Pattern TOKEN = Pattern.compile(
			"\\s*(\\(|\\)|<>|!=|<=|>=|=|<|>|:[A-Za-z0-9_]+|'[^']*'|\"[^\"]*\"|-?[0-9]+(\\.[0-9]+)?|[A-Za-z_][A-Za-z0-9_]*)");

	/** a node of the filter: a comparison (field, op, operand) or AND/OR of its children */
	private static final class Node
	{
		final String op;
		final String field;
		final Object operand;
		final List<Node> children = new ArrayList<Node>();

		Node(String op, String field, Object operand)
		{
			this.op = op;
			this.field = field;
			this.operand = operand;
		}
	}

	private final Node filter;
	private final String[] indexFields;
	private final Object[] first;
	private final Object[] last;
	private final boolean firstInclusive;
	private final boolean lastInclusive;
	private List<String> tokens;
	private int pos;
	private Object[] substitutions;
	private final List<String> names = new ArrayList<String>();

	/** the flags are the client's query flags: 0x20 first values inclusive, 0x40 last values inclusive */
	Query(String filter, Object[] substitutions, String[] indexFields, Object[] first, Object[] last, int flags)
	{
		this.firstInclusive = (flags & 0x20) != 0;
		this.lastInclusive = (flags & 0x40) != 0;
		this.indexFields = indexFields == null ? new String[0] : indexFields;
		this.first = first;
		this.last = last;
		this.substitutions = substitutions;
		if (filter == null || filter.trim().length() == 0)
		{
			this.filter = null;
			return;
		}
		tokens = new ArrayList<String>();
		Matcher m = TOKEN.matcher(filter);
		int at = 0;
		while (at < filter.length() && m.find(at) && m.start() == at)
		{
			tokens.add(m.group(1));
			at = m.end();
		}
		if (filter.substring(at).trim().length() > 0)
			throw unserved(filter);
		this.filter = or(filter);
		if (pos != tokens.size())
			throw unserved(filter);
	}

	private static IllegalArgumentException unserved(String filter)
	{
		return new IllegalArgumentException("The workflow-server stand-in does not serve this filter: " + filter.trim());
	}

	private String peek()
	{
		return pos < tokens.size() ? tokens.get(pos) : "";
	}

	private Node or(String f)
	{
		Node n = new Node("OR", null, null);
		n.children.add(and(f));
		while (peek().equalsIgnoreCase("or"))
		{
			pos++;
			n.children.add(and(f));
		}
		return n;
	}

	private Node and(String f)
	{
		Node n = new Node("AND", null, null);
		n.children.add(factor(f));
		while (peek().equalsIgnoreCase("and"))
		{
			pos++;
			n.children.add(factor(f));
		}
		return n;
	}

	private Node factor(String f)
	{
		if (peek().equals("("))
		{
			pos++;
			Node n = or(f);
			if (!peek().equals(")"))
				throw unserved(f);
			pos++;
			return n;
		}
		if (pos + 2 >= tokens.size())
			throw unserved(f);
		String field = tokens.get(pos), op = tokens.get(pos + 1), v = tokens.get(pos + 2);
		if (!field.matches("[A-Za-z_][A-Za-z0-9_]*") || !op.matches("<>|!=|<=|>=|=|<|>"))
			throw unserved(f);
		pos += 3;
		Object operand;
		if (v.startsWith(":"))
		{
			if (!names.contains(v))
				names.add(v);
			int k = names.indexOf(v);
			if (substitutions == null || k >= substitutions.length)
				throw new IllegalArgumentException("No substitution value for " + v);
			operand = substitutions[k];
		}
		else if (v.startsWith("'") || v.startsWith("\""))
			operand = v.substring(1, v.length() - 1);
		else if (v.equalsIgnoreCase("true") || v.equalsIgnoreCase("false"))
			operand = Boolean.valueOf(v);
		else if (v.matches("-?[0-9]+(\\.[0-9]+)?"))
			operand = Double.valueOf(v);
		else
			throw unserved(f);
		return new Node(op, field, operand);
	}

	private static boolean eval(Node n, Map<String, Object> record)
	{
		if (n.field == null)
		{
			boolean and = n.op.equals("AND");
			for (Node c : n.children)
				if (eval(c, record) != and)
					return !and;
			return and;
		}
		if (!record.containsKey(n.field))
			return false;
		Integer c = compare(record.get(n.field), n.operand);
		if (c == null)
			return false;
		switch (n.op)
		{
			case "=": return c == 0;
			case "<>": case "!=": return c != 0;
			case "<": return c < 0;
			case "<=": return c <= 0;
			case ">": return c > 0;
			default: return c >= 0;
		}
	}

	/** whether a record with these values (field name to Java value) is selected */
	boolean matches(Map<String, Object> record)
	{
		if (filter != null && !eval(filter, record))
			return false;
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
