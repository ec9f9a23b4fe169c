package filenet.vw.api;

import java.util.Vector;

/**
 * A correlation set read from the definition XML by VWXML_CUR_parser: its name
 * and its properties, each a name and a query, in the form the web service
 * instructions take (setCorrelationSetProperties: rows of {name, query}).
 */
class CorrSet
{
	/** Name of the correlation set */
	private String name = null;

	/** Property names, in the order read */
	private Vector propNames = new Vector();

	/** Property queries, in the order read */
	private Vector propQueries = new Vector();

	CorrSet()
	{
	}

	String getName()
	{
		return name;
	}

	void setName(String theName)
	{
		name = theName;
	}

	/**
	 * Adds the name of the next property.
	 */
	void addPropName(String thePropName)
	{
		propNames.addElement(thePropName);
	}

	/**
	 * Adds the query of the next property.
	 */
	void addPropQuery(String thePropQuery)
	{
		propQueries.addElement(thePropQuery);
	}

	/**
	 * Returns the properties as rows of {name, query}, or null when there are
	 * none. A property read without a query (or a query without a name) gets
	 * an empty string in its place.
	 */
	String[][] getProperties()
	{
		// Names and queries are paired by position. For example, 3 names and 2 queries give 3
		// rows, the last with an empty query.
		int count = Math.max(propNames.size(), propQueries.size());
		if (count == 0)
			return null;

		String[][] props = new String[count][2];
		for (int i = 0; i < count; i++)
		{
			props[i][0] = (i < propNames.size()) ? (String) propNames.elementAt(i) : "";
			props[i][1] = (i < propQueries.size()) ? (String) propQueries.elementAt(i) : "";
		}
		return props;
	}
}
