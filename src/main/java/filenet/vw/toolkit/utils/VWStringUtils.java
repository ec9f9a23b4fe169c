package filenet.vw.toolkit.utils;

import filenet.vw.api.VWSession;
import filenet.vw.base.VWDebug;
import filenet.vw.base.XMLHelper;
import filenet.vw.toolkit.utils.resources.VWResource;
import filenet.vw.toolkit.utils.wfdefinition.VWDefaultSessionProxy;

import java.awt.Dimension;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.Collator;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Various general purpose utilities for handling strings.
 */
public class VWStringUtils
{
	// Use this for all the default encoding which is UTF-8.
	private static final String ENCODING = "UTF-8";

	// Default number of characters per tool tip line.
	private static final int DEFAULT_WRAP_POSITION = 60;
	
	/**
	 * Uses the default locale as of class loading; all comparisons share this one instance.
	 */
	private static Collator m_collator = Collator.getInstance();
	
	/**
	 * Compare two strings taking into consideration nulls
	 * and internationalization/localization issues. The result
	 * is positive if first sorts greater than second, 0 if they
	 * are equal, and negative if first sorts less than second.
	 * Nulls are treated as the smallest value.
	 * 
	 * @param string1 The first string.
	 * @param string2 The second string.
	 * @return the comparison result.
	 */
	public static int compare(String string1, String string2)
	{
		if (string1 == null)
		{
			if (string2 == null)
				return 0;
			else
				return -1;
		}
		else if (string2 == null)
			return 1;
		else
			return m_collator.compare(string1, string2);
	}
	
	/**
	 * Utility method to compare two users. The comparison is done
	 * by converting the users names to user ids.
	 * 
	 * @param session The session used to convert the names.
	 * @param user1 The name of the first user.
	 * @param user2 The name of the second user.
	 * @return true if the two user names are equivalent; false otherwise.
	 */
	public static boolean compareUsers(VWSession session, String user1, String user2)
	{
		boolean areEqual = false;
		
		// A null name on either side always gives false, even if both are null.
		if (user1 != null && user2 != null)
		{
    		try
    		{
    			if (session == null)
    				return false;
    			// Users are equal when their ids match, so different spellings of the same user
    			// compare equal. A failed lookup is logged and counts as not equal.
    			int id1 = session.convertUserNameToId(user1);
    			int id2 = session.convertUserNameToId(user2);
    			if (id1 == id2)
    				areEqual = true;
    		}
    		catch (Exception ex)
    		{
    			VWDebug.logException(ex);
    		}
		}
		
		return areEqual;
	}
	
	public static boolean compareUsers(String user1, String user2)
	{
		boolean areEqual = false;
		
		if (user1 != null && user2 != null)
		{
    		try
    		{						
    			// Uses the shared default session; with no session the answer is false.
    			VWSession vwSession = VWDefaultSessionProxy.getSession();					
    			if (vwSession == null)
    				return false;
    			areEqual = compareUsers(vwSession, user1, user2);
    		}
    		catch (Exception ex)
    		{
    			VWDebug.logException(ex);
    		}
		}
		
		return areEqual;
	}
	
	/**
	 * Compare two strings in a case-insenstive manner taking into consideration nulls
	 * and internationalization/localization issues. The result
	 * is positive if first sorts greater than second, 0 if they
	 * are equal, and negative if first sorts less than second.
	 * Nulls are treated as the smallest value.
	 * 
	 * @param string1 The first string.
	 * @param string2 The second string.
	 * @return the comparison result.
	 */	
	public static int compareIgnoreCase(String string1, String string2)
	{
		if (string1 == null)
		{
			if (string2 == null)
				return 0;
			else
				return -1;
		}
		else if (string2 == null)
			return 1;
		else
		{
			// Lowercasing uses the default locale, so results can differ between locales.
			string1 = string1.toLowerCase(); // by default: Locale.getDefault()
			string2 = string2.toLowerCase(); // by default: Locale.getDefault()
			return m_collator.compare(string1, string2);
		}
	}

	/**
	 * Convert a semi-colon, comma, tab or blank separated string to a Dimension object.
	 * 
	 * @param sDim the string to convert
	 * @return the Dimension object result, or null if the format is invalid.
	 */
	public static Dimension stringToDimension(String sDim)
	{
		Exception e = null;
		// Delimiters are comma, semicolon, tab and blank, so "100;200", "100, 200" and "100 200"
		// all parse. A null sDim throws before any logging.
		StringTokenizer st = new StringTokenizer(sDim, ",;\t ");
        String sw = null;
        String sh = null;
        if(st.hasMoreTokens()) 
        {
            sw = st.nextToken();
            if (st.hasMoreTokens())
            {
            	sh = st.nextToken();
            	if (sh != null && sw != null)
            	{
            		try 
            		{
            			// Tokens after the second are ignored, e.g. "10;20;30" gives 10x20.
            			int width  = Integer.valueOf(sw);
            			int height = Integer.valueOf(sh);
            			return new Dimension(width, height);
            		}
            		catch (NumberFormatException ex)
            		{
            			e = ex;
            		}
            	}
            }
        }
		// Every failure path is logged, including a missing second token, which has no exception
		// of its own.
		if (e == null)
			e = new Exception();
		VWDebug.logException(e, VWResource.s_invalidDimensionFormat.toString(sDim));
		return null;
	}
	
	/**
	 * Convert a dimension to a string in the form width;height.
	 * 
	 * @param dim the dimension to convert.
	 * @return the string equivalent of the dimension.
	 */
	public static String dimensionToString(Dimension dim)
	{
		if (dim == null)
			return null;
		return Integer.toString(dim.width) + ";" + Integer.toString(dim.height);
	}
	
	/**
	 * Convert a width and height to a string in the form width;height.
	 * 
	 * @param width the width.
	 * @param height the height.
	 * @return the string equivalent of the dimension.
	 */
	public static String dimensionToString(int width, int height)
	{
		return Integer.toString(width) + ";" + Integer.toString(height);
	}
	
	/**
	 * Convert a character mnemonic to a string.
	 * 
	 * @param mnemonic the mnemonic character to convert.
	 * @return the string equivalent of that mnemonic
	 */
	public static String mnemonicToString(char mnemonic)
	{
		// Matches the single-character form that stringToMnemonic reads back.
		char[] c = new char[1];
		c[0] = mnemonic;
		return new String(c);
	}
	
	/**
	 * Convert an integer value into a string mnemonic.
	 * 
	 * @param mnemonic the integer value to convert
	 * @return the string equivalent of the mnemonic
	 */
	public static String mnemonicToString(int mnemonic)
	{
		// The cast keeps only the low 16 bits of the int.
		return mnemonicToString((char) mnemonic);
	}
	
	/**
	 * Convert the string to a mnemonic character.
	 * 
	 * @param s the string to convert.
	 * @return the mnemonic character value.
	 */
	public static char stringToMnemonic(String s)
	{
		// Returns char 0 for null or empty; only the first character is used.
		if (s == null || s.length() == 0)
			return 0;
		return s.charAt(0);
	}
	
	/**
	 * Utility function for obtaining resource and mnemonic information from a string.
	 * The format is a string with an & imbedded in it before the mnemonic character:
	 *   e.g. "&File" 
	 * 
	 * @param stringResource The string resource to convert to menu button Resources.
	 * @return an array where element 0 contains the resource and 1 the mnemonic,
	 *         if any.
	 * 
	 */
	public static String [] getResourcesFromString(String stringResource)
	{
		if (stringResource == null)
			return null;
		
		// Get the mnemonic, if any
		String [] resources = new String[2];
		int nIndex = stringResource.indexOf("&");
		if (nIndex != -1)
		{
			// Only the first '&' is handled; "Save &As" gives "Save As" with mnemonic "A". A
			// trailing '&' makes this substring throw.
			resources[1] = stringResource.substring(nIndex + 1, nIndex + 2);
			// Actually, need to put the string together without the '&'
			if (nIndex > 0)
			{
				resources[0] = stringResource.substring(0, nIndex);
				resources[0] = resources[0].concat(stringResource.substring(nIndex + 1));
			}
			else
				resources[0] = stringResource.substring(nIndex + 1);
		}
		else
		{
			// With no '&', the mnemonic entry stays null.
			resources[0] = stringResource;
		}
		
		return resources;
	}
	
	/**
	 * Utility function to create a menu object from the string resources.
	 * 
	 * @param stringResource The name of the menu resource.
	 * @return The menu object
	 */
	public static JMenu getMenuUsingString(String stringResource)
	{
		String[] resources = getResourcesFromString(stringResource);
		if (resources == null)
			return null;
		
		// Put it all together
		JMenu newMenu =  new JMenu(resources[0]);
		if (newMenu != null &&
				resources[1] != null &&
				resources[1].length() > 0)
			newMenu.setMnemonic(resources[1].charAt(0));
		return newMenu;				
	}
		
	/**
	 * Utility function to create a menuItem object from the string resources.
	 * 
	 * @param stringResource The name of the menu item resource.
	 * @return The menu item.
	 */
	public static  JMenuItem getMenuItemUsingString(String stringResource)
	{
		String[] resources = getResourcesFromString(stringResource);
		if (resources == null)
			return null;
		
		JMenuItem newMenuItem =  new JMenuItem(resources[0]);
		if (newMenuItem != null &&
				resources[1] != null &&
				resources[1].length() > 0)
			newMenuItem.setMnemonic(resources[1].charAt(0));	
		return newMenuItem;		
	}

	/**
	 * Utility function to create a check box menu item object from the string resources.
	 * 
	 * @param stringResource The name of the menu item resource.
	 * @return The menu item.
	 */
	public static  JCheckBoxMenuItem getCheckBoxMenuItemUsingString(String stringResource)
	{
		String[] resources = getResourcesFromString(stringResource);
		if (resources == null)
			return null;
		
		JCheckBoxMenuItem newMenuItem =  new JCheckBoxMenuItem(resources[0]);
		if (newMenuItem != null &&
				resources[1] != null &&
				resources[1].length() > 0)
			newMenuItem.setMnemonic(resources[1].charAt(0));	
		return newMenuItem;		
	}

	/**
	 * Utility function to create a radio button menu item object from the string resources.
	 * 
	 * @param stringResource The name of the menu item resource.
	 * @return The new JRadioButtonMenuItem.
	 */
	public static  JRadioButtonMenuItem getRadioButtonMenuItemUsingString(String stringResource)
	{
		String[] resources = getResourcesFromString(stringResource);
		if (resources == null)
			return null;
		
		JRadioButtonMenuItem newMenuItem =  new JRadioButtonMenuItem(resources[0]);
		if (newMenuItem != null &&
				resources[1] != null &&
				resources[1].length() > 0)
			newMenuItem.setMnemonic(resources[1].charAt(0));	
		return newMenuItem;		
	}

	/**
	 * Utility function to create a button object from the string resources.
	 * 
	 * @param stringResource The name of the button resource.
	 * @return The new JButton.
	 */
	public static  JButton getButtonUsingString(String stringResource)
	{		
		String[] resources = getResourcesFromString(stringResource);
		if (resources == null)
			return null;
		
		JButton newButton =  new JButton(resources[0]);
		if (newButton != null &&
				resources[1] != null &&
				resources[1].length() > 0)
			newButton.setMnemonic(resources[1].charAt(0));	
		return newButton;		
	}

	/**
	 * Utility function to create a label object from the string resources.
	 * 
	 * @param stringResource The name of the resource.
	 * @return The new JLabel.
	 */
	public static  JLabel getLabelUsingString(String stringResource)
	{		
		String[] resources = getResourcesFromString(stringResource);
		if (resources == null)
			return null;
		
		JLabel newLabel =  new JLabel(resources[0]);
		if (newLabel != null &&
				resources[1] != null &&
				resources[1].length() > 0)
			newLabel.setDisplayedMnemonic(resources[1].charAt(0));	
		return newLabel;		
	}

	/**
	 * Format a tool-tip so that it wraps and is HTML formatted. The string is
	 * XML-encoded, each linefeed is mapped to <BR>, and each line is wrapped
	 * at the desired length.
	 *
	 * @param tooltip the string to format.
	 * @param nWrapPosition the number of characters per line.
	 * @return the formatted string.
	 */	
	public static String formatToolTip(String tooltip, int nWrapPosition)
	{
		if (tooltip == null || tooltip.length() <= 0)
			return null;

		String tempString = toXMLString(tooltip,false);
		if (tempString == null || tempString.length() == 0)
			return null;
		
        StringBuffer buffer = new StringBuffer();
        // toXMLString encodes each newline as "&#10;", so splitting on it restores the original
        // lines.
        String [] pieces = tempString.split("&#10;");
        for (int nIndex = 0; nIndex < pieces.length; ++nIndex)
        {
     	   if (buffer.length() > 0)
     		   buffer.append("<BR>");
     	   buffer.append(
     			   formatSingleLine(pieces[nIndex], nWrapPosition)
     	   );
        }
        
        if (buffer.length() != 0)
     	   tempString = buffer.toString();
        
        // When the input has nothing but newlines, split drops the trailing empty pieces and the
        // buffer is empty, so the encoded text is wrapped as is.
        return "<html>" + tempString + "</html>";
	}
	
	/**
	 * Formats XML text for a tool tip like formatToolTip, also encoding single quotes
	 * and replacing spaces and tabs with non-breaking spaces.
	 *
	 * @param tooltip the string to format.
	 * @param nWrapPosition the number of characters per line.
	 * @return the formatted string.
	 */
	public static String formatXMLToolTip(String tooltip, int nWrapPosition)
	{
		if (tooltip == null || tooltip.length() <= 0)
			return null;

		// Single quotes are also encoded here.
		String tempString = toXMLString(tooltip,true);
		if (tempString == null || tempString.length() == 0)
			return null;
		
        StringBuffer buffer = new StringBuffer();
        String [] pieces = tempString.split("&#10;");
        for (int nIndex = 0; nIndex < pieces.length; ++nIndex)
        {
     	   if (buffer.length() > 0)
     		   buffer.append("<BR>");
     	   buffer.append(
     			   formatSingleLine(pieces[nIndex], nWrapPosition)
     	   );
        }
        
        if (buffer.length() != 0)
     	   tempString = buffer.toString();

        // Substitute table formatting characters for spaces and tabs
        tempString = replaceAll(tempString, " ",    "&nbsp;");
        tempString = replaceAll(tempString, "&#09;", "&nbsp;&nbsp;&nbsp;&nbsp;");
        
        return "<html>" + tempString + "</html>";		
	}
	
	/**
	 * Pretty formats the XML string with indenting.
	 * @param xmlString string containing xml
	 * @return resultString the formatted xml string
	 * @throws Exception when unable to parse the xml string
	 */
	public static String xmlPrettyFormat(String xmlString) throws Exception
	{
		String resultString = xmlString;
		
		// Parse the XML into a DOM document
		Document doc = XMLHelper.parseDocumentViaDOM(
			new InputSource(new StringReader(xmlString)),
			null, 
			null, 
			false,
			false);
		// The XML declaration is removed only when the serializer added one the input did not
		// have.
		if (doc != null)
		{
			resultString = docToString(doc);
            if (resultString != null)
            {
	        	// Strip off the <?xml declaration (if any)
	        	// only if the original string didn't have it
	        	if (xmlString.indexOf("<?xml") == -1	&&
	        		resultString.indexOf("<?xml") != -1)
	        	{
		        	int index = resultString.indexOf("?>");
		        	// Starts from the "?>" position and keeps text from the next '<', dropping the
		        	// declaration and any whitespace after it.
		        	index = resultString.indexOf("<", index);
		        	resultString = resultString.substring(index, resultString.length());
	        	}
            }
		}
		
		// Trim leading or trailing spaces and return
		if (resultString != null)
			resultString = resultString.trim();
		return resultString;
	}
	
	/**
	 * Utility method to replace one string with another within an existing string.
	 * 
	 * @param sourceStr The starting string.
	 * @param regex The literal string to be replaced.
	 * @param replacement The string to replace.
	 * @return A new string with all occurrences replaced.
	 */
	public static String replaceAll(String sourceStr, String regex, String replacement)
	{
		if (sourceStr == null)
			return null;
		
		StringBuffer strBuffer = new StringBuffer();
		int nIndex0 = 0;
		// The match is literal, not a regular expression. An empty regex never advances past the
		// first match.
		int nIndex1 = sourceStr.indexOf(regex, nIndex0);
		while (nIndex1 != -1)
		{
			strBuffer.append(sourceStr.substring(nIndex0, nIndex1));
			strBuffer.append(replacement);
			nIndex0 = nIndex1 + regex.length();
			nIndex1 = sourceStr.indexOf(regex, nIndex0);
		}
		
		strBuffer.append(sourceStr.substring(nIndex0));
		return strBuffer.toString();
	}
	
    /**
     * Encodes an in-memory string so that special characters can be written into
     * an XML file. The specific character mappings are:
     * <pre>
     *   "   =&gt;  &amp;quot;
     *   &amp;   =&gt;  &amp;amp;
     *   &lt;   =&gt;  &amp;lt;
     *   &gt;   =&gt;  &amp;gt;
     *   \r  =&gt;  &amp;#13;
     *   \n  =&gt;  &amp;#10;
     *   \t  =&gt;  &amp;#09;
     *   '   =&gt;  &amp;apos; (only when bIncludeSingleQuote is true)
     * </pre>
     * @param buf string to encode.
     * @param bIncludeSingleQuote true to encode single quotes as well.
     * @return Resulting encoded XML string; an empty string for null.
     */
    public static String toXMLString(
    	String buf, 
    	boolean bIncludeSingleQuote)
    {
    	if (buf == null)
    		return "";
    	
        boolean bSpecialChar = false;
        // The first pass only checks whether anything needs encoding, so a plain string is
        // returned as the same object.
        for( int i = 0; i < buf.length() && !bSpecialChar; i++ )
        {
            switch( buf.charAt(i) )
            {
            case '"' : case '<'  : case '>'  : case '&': case '\r': case '\n': case '\t':
                bSpecialChar = true;
                break;
            case 39  : // '
            	bSpecialChar = bIncludeSingleQuote;
            	break;
            }
        }
        
        // If no special char, then return original string.
        if( !bSpecialChar )
            return( buf );
        
        // Else build up a new string with the special chars substituted.
        StringBuffer sb = new StringBuffer();
        for( int i = 0; i < buf.length(); i++ )
        {
            switch( buf.charAt(i) )
            {
                case '"' : sb.append("&quot;"); break;
                case '<' : sb.append("&lt;");   break;
                case '>' : sb.append("&gt;");   break;
                case '&' : sb.append("&amp;");  break;
                
                // Carriage return, newline and tab become numeric references so formatToolTip can
                // split on "&#10;" and formatXMLToolTip can spot "&#09;".
                case '\r' : sb.append("&#13;"); break;
                case '\n' : sb.append("&#10;"); break;
                case '\t' : sb.append("&#09;"); break;
                
                case 39: // '
                	if (bIncludeSingleQuote)
                		sb.append("&apos;"); 
                	else
                		sb.append(buf.charAt(i));
                	break;
                default  : sb.append(buf.charAt(i)); break;
            }
        }
        
        return( sb.toString() );
    }
	
    // Private methods
	private static String formatSingleLine(String tooltip, int nWrapPosition)
	{
		// A zero or negative width means 60.
		int nWrapPos = DEFAULT_WRAP_POSITION; 
		if (nWrapPosition > 0)
			nWrapPos = nWrapPosition;
				
		if (tooltip != null)
		{
			if (tooltip.length() <= nWrapPos)
				return tooltip;
			
			// Process the buffer.
			String tempString = tooltip;
			StringBuffer buffer = new StringBuffer();
			while (tempString.length() > nWrapPos)
			{
	        	int nFinished = 0;
	        	boolean found = false;
	        	boolean foundTag = false;
				if (tempString != null && 
					tempString.length() > nWrapPos && 
					tempString.charAt(nWrapPos) != ' ')
				{
				    // The backward scan runs only if the line has a space after index 0 and within
				    // the width; otherwise it is cut hard at the width.
				    int idx = tempString.lastIndexOf(" ", nWrapPos);
				    if (idx > 0)
					{
	                    while ( nWrapPos > 0 && 
	                    	tempString.charAt(nWrapPos) != ' ' )
	                           nWrapPos--;
	                    
	                    // Puts the split just after the space, so the space stays on the current
	                    // line.
	                    nWrapPos++;
					}
				}
				
		        // Avoid breaking the line inside an entity reference
		        String x = tempString.substring( nFinished, nWrapPos );
		        // Looks back for the last '&' in the chunk; if its ';' is not in the chunk, the
		        // split moves to just before the '&' so an entity like "&amp;" is never cut.
		        for (int i = x.length() - 1; i > 0; i--)
		        {
		            if (x.charAt(i) == '&')
		            {
		            	foundTag = true;
		            	nFinished = i;
		            	for (int j = nFinished; j < nWrapPos; j++)
		            	{
		            		if (x.charAt(j) == ';')
		            		{
		            			found = true;
		            			nFinished = nWrapPos;
		            			break;
		            		}
		            	}
		            	if (!found)
		            		nFinished = i;
		            	break;
		            }
		        }
		        if (!foundTag)
		        	nFinished = nWrapPos;
		        // Lines after the first always wrap at the default 60, not at the caller's width.
		        nWrapPos = DEFAULT_WRAP_POSITION;
				buffer.append(tempString.substring( 0, nFinished) + "<BR>");
				tempString = tempString.substring(nFinished, tempString.length());
			}
			buffer.append(tempString);
			return buffer.toString();
		}
		
		return null;
	}
	
    private static String docToString(Document doc)
    {
        if (doc != null)
        {
            // Exporting text to document using XML encoding
            OutputFormat format = new OutputFormat(doc);
            format.setEncoding(ENCODING);
            format.setIndenting(true);
            StringWriter stringOut = new StringWriter();
            XMLSerializer serial = new XMLSerializer(stringOut, format);
            try
            {
            	serial.asDOMSerializer();
                serial.serialize(doc);
            }
            catch (IOException ex){
            	VWDebug.logException(ex);
            }

            String result = stringOut.toString();

            // Empties the writer's buffer after the result string has been taken.
            stringOut.getBuffer().delete(0, stringOut.getBuffer().length() - 1);

            return result.trim();
        }
        else
            return "";        
    }

}
