/*
 * Gives subclasses a session slot and three string helpers that pass text through that session's
 * translate or translateToAuthored calls. Each helper falls back to the input when no session is
 * set, when getSession throws, or when the session call throws, so the helpers do not pass those
 * exceptions on.
 */
package filenet.vw.api;

abstract class VWMLABase
{
    /**
     * Stays null until setSession is called; while it is null, every helper returns its input
     * untranslated.
     */
    private transient VWSession mlaBaseSession = null;

   	protected VWSession getSession() throws VWException
	{
		return mlaBaseSession;
	}

    protected void setSession(VWSession aSession)
    {
        mlaBaseSession = aSession;
    }

    protected String translateStr(String inStr)
    {
        VWSession localSession = null;
        try
        {
            localSession = getSession();
        }
        catch (Exception e)
        {
        	;
        }
        if (null != localSession)
        {
            try
            {
                return (localSession.translate(inStr));
            }
            catch (Exception e)
            {
                // Return unchanged if exception!
            }
        }
        return (inStr);
    }

    protected String[] translateStrArray(String[] inArray)
    {
        VWSession localSession = null;
        try
        {
            localSession = getSession();
        }
        catch (Exception e)
	    {
	    	;
	    }
        
        // A null or empty array is returned as the same reference; any other input yields a new
        // array.
        if (null != inArray && inArray.length > 0)
        {
            String[] retArray = new String[inArray.length];
            if (null != localSession)
            {
                try
                {
                    for (int i = 0; i < inArray.length; i++)
                    {
                        // If any element's translation throws, the partly filled array is
                        // discarded and the copy below returns every element untranslated, so the
                        // result never mixes translated and raw strings.
                        retArray[i] = localSession.translate(inArray[i]);
                    }
                    return (retArray);
                }
                catch (Exception e)
                {
                    // Return unchanged if exception!
                }
            }
            System.arraycopy(inArray, 0, retArray, 0, inArray.length);
            return (retArray);
        }
        else
            return (inArray);
    }

    // return the authored string of a translation string
    protected String translateToAuthored(String inStr)
    {
        VWSession localSession = null;
        try
        {
            localSession = getSession();
        }
        catch (Exception e)
	    {
	    	;
	    }
        if (null != localSession)
        {
            try
            {
                return (localSession.translateToAuthored(inStr));
            }
            catch (Exception e)
            {
                // Return unchanged if exception!
            }
        }
        return (inStr);
    }

}
