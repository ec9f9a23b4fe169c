package filenet.vw.toolkit.utils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

/**
 The VWCommandLineArgs class parses arguments from the command line so that they can be retrieved by their name.
 A parameter starts with one of the parameter begin characters ('/' or '-' by default) and may carry a value,
 either after a delimiter ('=' or ':' by default) or in the following argument:
 <pre>
 /&lt;name&gt;[=value]
 -&lt;name&gt;[=value]
 -&lt;name&gt; value
 </pre>
 Arguments need to be separated by one or more blanks or tabs.
 <p>
 An argument that does not start with a parameter begin character is stored as a name with an empty value,
 as is a parameter that is directly followed by another parameter. e.g.:
 <pre>
 /user=administrator -pwd=adminpwd -trace /ir no
    --&gt; (user, administrator) (pwd, adminpwd) (trace, "") (ir, no)
 </pre>
 */
public class VWCommandLineArgs
{
	private Properties properties = new Properties();

	/**
	 * Checked in array order; the first delimiter found anywhere after the begin char splits name
	 * from value, so "-a:b=c" gives a=b=c... only if '=' is absent; with both present '=' wins.
	 */
	private char[] paramValueDelimiters = { '=', ':' };

	/**
	 * Only the first character of an argument is tested against these.
	 */
	private char[] paramBeginChars = { '/', '-' };

	private boolean ignoreCase = false;

	// Wraps an existing set of properties
	public VWCommandLineArgs(Properties props)
	{
		if (props != null)
			properties = props;
	}

	/**
	 * Basic constructor: parses the command line and initializes the properties
	 * object. If an inputfile parameter is given, the properties are also read
	 * from that file.
	 * 
	 * @param argv the arguments from the command line.
	 */
	public VWCommandLineArgs(String[] argv)
	{
		// The command line is parsed first, so an inputfile loaded afterwards overrides command
		// line values with the same name.
		parseArgs(argv);
		try
		{
			// If there is an inputfile parameter, read the arguments from it
			String filename = this.getParameter("inputfile");
			if (null != filename && filename.length() > 0)
			{
				readFileArgs(filename);
			}
		} 
		catch (Exception ex)
		{ /* ignore this */
		}
	}

	/**
	 * Basic constructor: parses the command line and initializes the properties
	 * object.
	 * 
	 * @param argv the arguments from the command line.
	 * @param ignoreCase true if all name parameter names are to be folded to
	 *        uppercase
	 */
	public VWCommandLineArgs(String[] argv, boolean ignoreCase)
	{
		this.ignoreCase = ignoreCase;
		parseArgs(argv);
	}

	/**
	 * Parses the command line using the given parameter begin characters and
	 * initializes the properties object.
	 * 
	 * @param argv the arguments from the command line.
	 * @param ignoreCase true if all name parameter names are to be folded to
	 *        uppercase
	 * @param paramBeginChars an array of characters that define the parameter
	 *        begin characters.
	 */
	public VWCommandLineArgs(String[] argv, boolean ignoreCase, char[] paramBeginChars)
	{
		this.ignoreCase = ignoreCase;
		// Stored as given; a null array makes isAParam throw on the first non-empty argument.
		this.paramBeginChars = paramBeginChars;
		parseArgs(argv);
	}

	/**
	 * Constructor for parsing a text file that contains parameters in the form
	 * of a properties files.
	 * 
	 * @param fileName the name and path of the properties type file.
	 * @param ignoreCase true if all parameter names are to be folded to uppercase
	 * @throws Exception
	 */
	public VWCommandLineArgs(String fileName, boolean ignoreCase) throws Exception
	{
		this.ignoreCase = ignoreCase;
		// Names read from the file are folded to uppercase when ignoreCase is true, matching the
		// folded lookups.
		readFileArgs(fileName);
		if (ignoreCase)
		{
			Properties folded = new Properties();
			for (Enumeration e = properties.propertyNames(); e.hasMoreElements();)
			{
				String name = (String) e.nextElement();
				folded.setProperty(name.toUpperCase(Locale.ENGLISH), properties.getProperty(name));
			}
			properties = folded;
		}
	}

	/**
	 * Read the named inputfile parameter and set any properties found in it.
	 * The inputfile must be created in the format for a properties file; i.e.,
	 * lines of the form <code>name=value</code>
	 * 
	 * @param fileName The file name of the file to be read.
	 * @throws Exception
	 */
	private void readFileArgs(String fileName) throws Exception
	{
		// Read the properties (i.e. parameters) from the inputfile
		InputStream inStream = null;
		try
		{
			inStream = new BufferedInputStream(new FileInputStream(fileName));
			properties.load(inStream);
		} 
		catch (Exception e)
		{
			throw e;
		} 
		finally
		{
			if (inStream != null)
				try
				{
					inStream.close();
				} 
				catch (Exception ex)
				{ /* ignore this */
				}
		}
	}

	/**
	 * Assigns positional command line arguments, in order, to the given
	 * parameter names.
	 * 
	 * @param argv the arguments from the command line.
	 * @param argNames the parameter names for the arguments, in order.
	 * @param ignoreCase true if all name parameter names are to be folded to
	 *        uppercase
	 */
	public VWCommandLineArgs(String[] argv, String[] argNames, boolean ignoreCase)
	{
		// Returns with ignoreCase left false and no properties when either array is null.
		if (argv == null || argNames == null)
			return;

		this.ignoreCase = ignoreCase;

		// Copy the values into parameter names
		int nArgv = argv.length;
		int nArgNames = argNames.length;
		// Extra arguments or extra names beyond the shorter array are dropped; e.g. 3 args and 12
		// names set only the first 3 names.
		for (int i = 0; i < nArgv && i < nArgNames; i++)
		{
			String name = argNames[i];
			if (this.ignoreCase)
				name = name.toUpperCase(Locale.ENGLISH);
			properties.setProperty(name, argv[i]);
		}
	}

	/**
	 * Controls the chars considered as separators between name and value pairs; by default '=' and ':'
	 * 
	 * @param s name value separators
	 */
	public void setParamValueDelimiters(char[] s) {
		// Null is ignored. An empty array means no delimiter is ever found, so every parameter
		// takes its value from the next argument.
		if ((s != null))
			paramValueDelimiters = s;
	}

	/**
	 * Sets the chars that mark the beginning of a parameter name; by default '/' and '-'
	 * 
	 * @param s parameter begin chars
	 */
	public void setParamBeginChars(char[] s) {
		// Affects only later parsing; constructors have already parsed by the time this can be
		// called.
		if ((s != null))
			paramBeginChars = s;
	}

	/**
	 * Sets whether parameter names are folded to uppercase.
	 *
	 * @param ignoreCase
	 */
	public void setIgnoreCase(boolean ignoreCase)
	{
		// Changes only later lookups; names already stored keep the case they were stored with.
		this.ignoreCase = ignoreCase;
	}

	/**
	 * Retrieves the value associated with a parameter name.
	 * @param paramName parameter key
	 * @return argument value otherwise null in the case the argument doesn't exist.
	 */
	public String getParameter(String paramName)
	{
		// The name is folded the same way as at parse time so lookups match stored keys; a null
		// paramName throws here.
		if (ignoreCase)
			paramName = paramName.toUpperCase(Locale.ENGLISH);

		return properties.getProperty(paramName);
	}

	/**
	 * Retrieves the value that corresponds to an argument name.
	 * @param paramName the name of the parameter for which to get the value.
	 * @param defaultValue the default value to return if a value is not found
	 * @return the String containing the parameter value.
	 */
	public String getParameter(String paramName, String defaultValue)
	{
		if (ignoreCase)
			paramName = paramName.toUpperCase(Locale.ENGLISH);

		return properties.getProperty(paramName, defaultValue);
	}

	/**
	 * Retrieve an integer value from the command line arguments properties.
	 * 
	 * @param paramName the name of the parameter to get
	 * @param defaultValue the default value to return if a value is not found
	 * @return the integer corresponding to the parameter name found.
	 */
	public int getIntParameter(String paramName, int defaultValue)
	{
		if (ignoreCase)
			paramName = paramName.toUpperCase(Locale.ENGLISH);

		// A present but non-integer value, e.g. "abc" or "", also yields defaultValue.
		int retVal = defaultValue;
		String value = properties.getProperty(paramName);
		if (value == null)
			retVal = defaultValue;
		else
		{
			try
			{
				retVal = Integer.parseInt(value);
			} 
			catch (Exception e)
			{
				retVal = defaultValue;
			}
		}

		return retVal;
	}

	/**
	 * Method to determine if a flag is present in the command line arguments.
	 * 
	 * @param flag the flag name to look for; e.g. "w"
	 * @return true if the flag is present in the command; false if it isn't.
	 */
	public boolean isPresent(String flag)
	{
		if (ignoreCase)
			flag = flag.toUpperCase(Locale.ENGLISH);

		// A flag given without a value is stored as "", so it still counts as present.
		return (null != properties.getProperty(flag));
	}

	/**
	 * Lists the properties to the indicated print stream.
	 * 
	 * @param out the print stream to which to list the properties.
	 */
	public void list(PrintStream out)
	{
		properties.list(out);
	}

	/**
	 * Lists the properties to the indicated print writer.
	 * 
	 * @param out the print writer to which to list the properties.
	 */
	public void list(PrintWriter out)
	{
		properties.list(out);
	}

	/**
	 * Read in the properties from the indicated input stream.
	 * 
	 * @param inStream the input stream from which to read the properties.
	 * @exception IOException
	 */
	public void load(InputStream inStream) throws IOException
	{
		properties.load(inStream);
	}

	/**
	 * Retrieve an enumeration of the parameter names.
	 * 
	 * @return a java.util.Enumeration of parameter names.
	 */
	public Enumeration parameterNames()
	{
		return properties.propertyNames();
	}

	/**
	 * Test-jig for the VWCommandLineArgs class.
	 * 
	 * @param argv the command line arguments.
	 */
	public static void main(String argv[])
	{
		VWCommandLineArgs c;

		String theRouterName = null;
		String theServerURL = null;
		String userName = null;
		String password = null;
		int aRouterPort = 0;
		int aPPMPort = 0;
		int isolatedRegion = 0;
		int connectRetry = 0;
		int multirmiconnects = 0;
		int debugOn = 0;
		String aVWJSName = null;
		int aVWJSPort = 0;
		int register = 1;
		String UNBIND = "unbind";
		String HELP = "?";
		String NAMED_PARAMS = "namedParams";
		String ROUTER_NAME = "routerName";
		String SERVER_URL = "serverURL";
		String USER = "user";
		String PW = "pw";
		String IR = "ir";
		String ROUTER_PORT = "routerPort";
		String PPM_PORT = "ppmPort";
		String MULTI_RMI = "multiRMI";
		String DEBUG_LEVEL = "debugLevel";
		String CONNECT_RETRY = "connectRetry";
		String VWJS_NAME = "VWJSName";
		String VWJS_PORT = "VWJSPort";

		// Possible order of command line params (only for the case that NAMED_PARAMS doesn't exist)
		String[] argNames = { ROUTER_NAME, SERVER_URL, USER, PW, IR, ROUTER_PORT, PPM_PORT, MULTI_RMI,
				DEBUG_LEVEL, CONNECT_RETRY, VWJS_NAME, VWJS_PORT };

		// Parsed with case folding, so the flag checks below match any case of the names.
		c = new VWCommandLineArgs(argv, true);
		
		if (argv.length == 0)
		{
			System.out.println("Getting dialog here.");
		}
		else
		{
			if (c.isPresent(UNBIND))
			{
				System.out.println("want to unbind?");
				System.exit(1);
			} 
			
			if (c.isPresent(HELP))
			{
				System.out.println("Want help information?");
				System.exit(1);
			}
			
			// Without namedParams the raw arguments are reread positionally against argNames,
			// discarding the named parse.
			if (!c.isPresent(NAMED_PARAMS))
				c = new VWCommandLineArgs(argv, argNames, true);
		}

		theRouterName = c.getParameter(ROUTER_NAME, "vwrouter");
		theServerURL = c.getParameter(SERVER_URL, "localhost");
		userName = c.getParameter(USER, "PEAdmin");
		password = c.getParameter(PW, "PASSWORD_PLACEHOLDER");
		aRouterPort = c.getIntParameter(ROUTER_PORT, 32771);
		aPPMPort = c.getIntParameter(PPM_PORT, 32771);
		isolatedRegion = c.getIntParameter(IR, 1);
		connectRetry = c.getIntParameter(CONNECT_RETRY, 0);
		multirmiconnects = c.getIntParameter(MULTI_RMI, 0);
		debugOn = c.getIntParameter(DEBUG_LEVEL, 0);
		aVWJSName = c.getParameter(VWJS_NAME);
		aVWJSPort = c.getIntParameter(VWJS_PORT, 0);

		System.out.println(ROUTER_NAME + "=" + theRouterName);
		System.out.println(SERVER_URL + "=" + theServerURL);
		System.out.println(USER + "=" + userName);
		System.out.println(PW + "=" + password);
		System.out.println(ROUTER_PORT + "=" + aRouterPort);
		System.out.println(PPM_PORT + "=" + aPPMPort);
		System.out.println(IR + "=" + isolatedRegion);
		System.out.println(CONNECT_RETRY + "=" + connectRetry);
		System.out.println(MULTI_RMI + "=" + multirmiconnects);
		System.out.println(DEBUG_LEVEL + "=" + debugOn);
		System.out.println(VWJS_NAME + "=" + aVWJSName);
		System.out.println(VWJS_PORT + "=" + aVWJSPort);
	}

	/**
	 * True when the first character is one of paramBeginChars; null or empty is never a param.
	 */
	private boolean isAParam(String s)
	{
		boolean foundIt = false;

		if (s != null && s.length() > 0)
		{
			for (int j = 0; j < paramBeginChars.length && !foundIt; j++)
				foundIt = (s.charAt(0) == paramBeginChars[j]);
		}

		return foundIt;
	}
	
	/*
	 * Parses the arguments into the properties object, e.g.
	 * "/CEURL=FileSystem" --> CEURL = FileSystem
	 * "-p" "abc"          --> p = abc
	 * "user"              --> user = ""
	 */
	private void parseArgs(String[] argv) {

		for (int i = 0; i < argv.length; i++) {
			boolean foundIt;
			int k = 0;
			int x = 0;

			// Separate argument name and value either by '=' or ':'
			String name = null;
			String value = null;

			if (isAParam(argv[i])) {

				// If the argument name starts with the begin parameter prefix
				// char, then
				// start the name at position 1 rather than 0.
				k = 1;

				// If there is a value with the parameter, then find its name
				// and value.
				foundIt = false;
				// The update clause records whether this delimiter was found before the loop test,
				// so the loop stops at the first delimiter that matches.
				for (int j = 0; j < paramValueDelimiters.length && !foundIt; j++, foundIt = x > -1) {

					// The search starts at index 1, past the begin char, so a leading '-' or '/'
					// is never taken as a delimiter.
					x = argv[i].indexOf(paramValueDelimiters[j], k);
				}

				// If no value is specified with the command argument, then set
				// the
				// name property; else get the name and value.
				if (!foundIt) {

					// Increment the array index and get the next token. If the
					// next
					// token exists and it is not a parameter name starter (e.g.
					// '-'
					// or '/') then that token is the value for this argument.
					// If no
					// value is found then insert a value of empty string.
					name = argv[i].substring(k);
					// Consumes the next argument as the value unless it starts a new parameter, in
					// which case the index is stepped back so the loop reads it again.
					if (++i < argv.length) {
						if (isAParam(argv[i])) {

							// If yes, put the array index back one and give the
							// current
							// argument an empty value.
							--i;
							value = null;
						} else
							value = argv[i];
					}
				} else {
					// "/CEURL=FileSystem" has x = 6, giving name "CEURL" and value "FileSystem".
					// "-=x" gives an empty name.
					name = argv[i].substring(k, x);
					value = argv[i].substring(x + 1);
				}

				if (null == value)
					value = "";

				if (ignoreCase)
					name = name.toUpperCase(Locale.ENGLISH);

				// A repeated name overwrites the earlier value.
				properties.setProperty(name, value);

			} else {
				// An argument without a parameter begin char is stored as a name with an empty value
				name = argv[i];
				if (ignoreCase)
					name = name.toUpperCase(Locale.ENGLISH);
				properties.setProperty(name,"");
			}

		}

	}
	
	/**
	 * Determine if the use is looking for help with the app.
	 * 
	 * @return true if the user is looking for help; false if not.
	 */
	public boolean help()
	{
		boolean retVal = false;
		// With ignoreCase false, "h" and "H" are separate keys and "help" in lowercase is not
		// matched; with ignoreCase true all four fold to uppercase.
		if (isPresent("h") || isPresent("H") || isPresent("?") || isPresent("HELP"))
		{
			retVal = true;
		}

		return retVal;
	}
	
}
