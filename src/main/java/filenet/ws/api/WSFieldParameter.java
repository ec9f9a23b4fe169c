package filenet.ws.api;

/**
 * 
 * WSFieldParameter encapsulates a WebService parameter.
 * The parameter can be an in, an out, or an inout.
 */

public class WSFieldParameter
{
	// Ws Param Type constants
	/**
	 * Integer Parameter type.
	 */
	public final static int WS_PARAMETER_INTEGER	= 0x0001;
	/**
	 * String Parameter type.
	 */
	public final static int WS_PARAMETER_STRING		= 0x0002;
	/**
	 * Boolean Parameter type.
	 */
	public final static int WS_PARAMETER_BOOLEAN	= 0x0004;
	/**
	 * Float Parameter type.
	 */
	public final static int WS_PARAMETER_FLOAT		= 0x0008;
	/**
	 * Time Parameter type.
	 */
	public final static int WS_PARAMETER_TIME		= 0x0010;
	/**
	 * Attachment Parameter type.
	 */
	public final static int WS_PARAMETER_ATTACHMENT	= 0x0020;
	
	// Display strings for the parameter types
	public final static String WS_PARAMETER_INTEGER_STRING		= "Integer";
	public final static String WS_PARAMETER_STRING_STRING		= "String";
	public final static String WS_PARAMETER_BOOLEAN_STRING		= "Boolean";
	public final static String WS_PARAMETER_FLOAT_STRING		= "Float";
	public final static String WS_PARAMETER_TIME_STRING		= "Time";
	public final static String WS_PARAMETER_ATTACHMENT_STRING  = "Attachment";
	/**
	 * This suffix is appended after the type name for arrays, for example "Integer[]".
	 */
	public final static String WS_PARAMETER_ARRAY_STRING		= "[]";

	// Data members
	private String m_name = null;
	/**
	 * -1 matches no WS_PARAMETER_ constant, so an unset type shows as an empty type string.
	 */
	private int	m_type = -1;
	private boolean m_bArray = false;
	private boolean		m_bIn = false;
	private boolean		m_bOut = false;
	
	/**
	 * Constructor.
	 */
	public WSFieldParameter()
	{
	}	//WSFieldParameter
	
	/**
	 * Constructor. The arguments are ignored.
	 * @param name
	 * @param type
	 * @param bArray
	 * @param bIn
	 * @param bOut
	 */
	public WSFieldParameter(String name, String type, boolean bArray, boolean bIn, boolean bOut)
	{
	}	//WSFieldParameter


	/**
	 * Sets the name of the parameter.
	 *
	 * @param name parameter name
	 */
	public void setName(String name)
	{
		m_name = name;
	}	//setName

	/**
	 * Sets the parameter type.
	 *
	 * @param type parameter type
	 */
	public void setType(int type)
	{
		m_type = type;
	}	//setType

	/**
	 * Sets the parameter as an array or not.
	 *
	 * @param bArray True - array, False - not array
	 */
	public void setArray(boolean bArray)
	{
		m_bArray = bArray;
	}	//setArray

	/**
	 * Sets the parameter as an 'In' Parameter or not.
	 *
	 * @param bIn is 'true' if the parameter input parameter, 'false' otherwise.
	 */
	public void setIn(boolean bIn)
	{
		m_bIn = bIn;
	}	//setIn

	/**
	 * Sets the parameter as an 'Out' Parameter or not.
	 *
	 * @param bOut is 'true' if the parameter output parameter, 'false' otherwise.
	 */
	public void setOut(boolean bOut)
	{
		m_bOut = bOut;
	}	//setOut

	/**
	 * Returns the parameter type as a string for display
	 *
	 * @return The parameter type as a string for display
	 */
	String typeString()
	{
		String s = new String();

		// The type must equal exactly one constant. Combined bit values such as 0x0003 match none
		// of them and produce only the array suffix, if any.
		if (m_type == WS_PARAMETER_ATTACHMENT)
			s += WS_PARAMETER_ATTACHMENT_STRING;
		else if (m_type == WS_PARAMETER_BOOLEAN)
			s += WS_PARAMETER_BOOLEAN_STRING;
		else if (m_type == WS_PARAMETER_INTEGER)
			s += WS_PARAMETER_INTEGER_STRING;
		else if (m_type == WS_PARAMETER_FLOAT)
			s += WS_PARAMETER_FLOAT_STRING;
		else if (m_type == WS_PARAMETER_STRING)
			s += WS_PARAMETER_STRING_STRING;
		else if (m_type == WS_PARAMETER_TIME)
			s += WS_PARAMETER_TIME_STRING;
		if (m_bArray)
			s += WS_PARAMETER_ARRAY_STRING;
		return s;
	}	//typeString

	/**
	 * Returns the parameter name.
	 *
	 * @return parameter name
	 */
	public String getName()
	{
		return m_name;
	}	//getName

	/**
	 * Returns the parameter type.  The parameter types are defined
	 * by the static constants beginning with WS_PARAMETER_.
	 *
	 * @return parameter type
	 */
	public int getType()
	{
		return m_type;
	}	//getType

	/**
	 * Returns whether or not the parameter is an array.
	 *
	 * @return True - is array, False - is not array
	 */
	public boolean isArray()
	{
		return m_bArray;
	}	//isArray

	/**
	 * Returns whether or not the parameter is an 'In' parameter.
	 *
	 * @return True if the parameter is an 'In' parameter, False otherwise.
	 */
	public boolean isInParam()
	{
		return m_bIn;
	}	//isInParam

	/**
	 * Returns whether or not the parameter is an 'Out' parameter.
	 *
	 * @return True if the parameter is an 'Out' parameter, False otherwise.
	 */
	public boolean isOutParam()
	{
		return m_bOut;
	}	//isOutParam

	/**
	 * Returns the parameter as a string containing the type and name
	 *
	 * @return The parameter as a string containing the type and name
	 */
	public String toString()
	{
		String s = new String();

		s += typeString() + " ";
		// An unset name prints as "null".
		s += m_name + " ";
		// A non-short-circuit & on booleans, which here gives the same result as &&. Neither flag
		// set adds nothing after the trailing space.
		if (m_bIn & m_bOut)
			s += "in/out";
		else if (m_bIn)
			s += "in";
		else if (m_bOut)
			s += "out";
		return s;
	}	//toString
	
	/**
	 * Encapsulates the process of determining whether two parameters are equal.
	 * Compares their names, their types and whether they are arrays.
	 *
	 * @param fieldParam the parameter to check against
	 * 
	 * @return True if the parameters are the same.
	 */
	boolean isSameNameAndType(WSFieldParameter fieldParam)
	{
		// The names are compared only when both are non-null, so a missing name on either side
		// counts as a match; the type and array flag must always match.
		if (m_name != null && fieldParam.getName() != null && m_name.compareTo(fieldParam.getName()) != 0)
			return false;
		if (m_type != fieldParam.getType())
			return false;
		if (m_bArray != fieldParam.isArray())
			return false;
		return true;
	}	//isSameNameAndType
}	//class WSFieldParameter
