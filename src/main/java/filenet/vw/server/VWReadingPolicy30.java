/*
 * Holds the settings for reading through an index: an index name, minimum and maximum key values
 * each with an inclusive flag, a filter string, substitution variables and a numeric id. The full
 * constructor normalises null inputs.
 */
package filenet.vw.server;

import java.io.Serializable;

public class VWReadingPolicy30 implements Serializable
{
	protected String indexName;
	protected VWField[] minValue;
	protected boolean minEqual;
	protected VWField[] maxValue;
	protected boolean maxEqual;
	protected String preFilter;
	protected String[] subVarAry;
	protected Double uniqueId;

	private static final long serialVersionUID = 467L;

	public static String _get_FILE_DATE()
	{
		return "$Date:   16 Jan 2005 17:32:30  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   asmith  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.3  $";
	}

	/**
	 * The no-argument form leaves indexName, preFilter and uniqueId null, unlike the full
	 * constructor.
	 */
	public VWReadingPolicy30()
	{
		minValue = null;
		maxValue = null;
		minEqual = false;
		maxEqual = false;
		subVarAry = null;
	}

	public VWReadingPolicy30(String indexName, VWField[] minValue, boolean minEqual, VWField[] maxValue, boolean maxEqual,
			String preFilter, String[] preSubVars, Double uniqueId)
	{
		// A null id is stored as 0.
		this.uniqueId = (null != uniqueId) ? uniqueId : new Double(0);
		if (this.minValue != this.maxValue)
			this.minValue = null;
		this.maxValue = null;
		subVarAry = null;

		// Without an index name, the bounds and their flags are dropped and the name becomes an
		// empty string. A range is kept only together with an index.
		if (null == indexName)
		{
			this.indexName = "";
			this.minValue = null;
			this.maxValue = null;
			this.minEqual = false;
			this.maxEqual = false;
		}
		else
		{
			this.indexName = indexName;
			this.minValue = minValue;
			this.maxValue = maxValue;
			this.minEqual = minEqual;
			this.maxEqual = maxEqual;
		}
		// A null filter becomes an empty string, but the substitution variables are stored as
		// given, null included.
		if (null != preFilter)
			this.preFilter = preFilter;
		else
			this.preFilter = "";
		this.subVarAry = preSubVars;
	}
}
