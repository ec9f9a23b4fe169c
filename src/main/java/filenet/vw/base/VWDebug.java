package filenet.vw.base;

import java.io.PrintStream;

/**
 * Static helper used for logging debug output of clients through a shared
 * VWLogger.
 * 
 */
public class VWDebug
{
    private static VWLogger s_logger = null;
    
    /**
     * If VWLogger cannot be built, s_logger stays null. The log methods then do nothing, and
     * nullCheck falls back to a plain null test.
     */
    static
    {        
        try
        {  
            s_logger = new VWLogger();
        } catch(Exception ex){
        }
    }

    public static String _get_FILE_DATE()
    {
        return "$Date:   25 Jan 2005 08:54:10  $";
    }

    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   devuser  $";
    }

    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.2  $";
    }
    
    /**
     * Directs the debug output to the given stream.
     * @param stream the output stream
     * @param logLevel the level of error reporting ERROR, WARNING, INFORMATION
     */
    public static void init(PrintStream stream, int logLevel) {
        try {
            // There is no null check here. With no logger, the NullPointerException is caught and
            // printed, so init never throws.
            s_logger.setDebugStream(stream, logLevel);
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }

    /**
     * Directs the debug output to System.err.
     * @param logLevel the level of error reporting ERROR, WARNING, INFORMATION
     */
    public static void init (int logLevel) {
        init(System.err, logLevel);
    }

    /**
     * Sets a log file.
     * @param fileName the output file
     * @param logLevel the level of error reporting ERROR, WARNING, INFORMATION
     */
    public static void setLogFile(String fileName, int logLevel) {
        try {
            // As in init, a missing logger ends in a printed exception rather than a thrown one.
            s_logger.setFileToLog(fileName, logLevel);
        } catch (Exception e) {
            e.printStackTrace(System.err);
        }
    }
    
    /** logException is used to log exceptions
     * @param e - The Exception reported.
     * @param extraInformation - Some information that may help to debug the program (i.e - "File Pointer was null in ...Procedure)
     */
    public static void logException(Exception e, String extraInformation) {        
        // Logging never passes an exception to the caller; failures go to System.err.
        try {
            if(s_logger != null)
                s_logger.logException(e, extraInformation);
        } catch(Exception ex) {
            ex.printStackTrace(System.err);
        }        
    }

    /** logException is used to log exceptions
     * @param e - The Exception reported.
     */
    public static void logException(Exception e) {        
        try {
            if(s_logger != null)
                s_logger.logException(e, null);
        } catch(Exception ex) {
            ex.printStackTrace(System.err);
        }        
    }
    
    /** logError is used to log code information
     * @param info - The message to be logged.
     * (i.e - "File Pointer was null in ...Procedure)
     */
    public static void logError(String info) {        
        try {
            if(s_logger != null)
                s_logger.log(VWLogger.ERROR, info);
        } catch(Exception ex) {
            ex.printStackTrace(System.err);
        }        
    }
    
    /** logWarning is used to log code information
     * @param info - The message to be logged.
     * (i.e - "File Pointer was null in ...Procedure)
     */
    public static void logWarning(String info) {        
        try {
            if(s_logger != null)
                s_logger.log(VWLogger.WARNING, info);
        } catch(Exception ex) {
            ex.printStackTrace(System.err);
        }        
    }
    
    /** logInfo is used to log code information
     * @param info - The message to be logged.
     * (i.e - "File Pointer was null in ...Procedure)
     */
    public static void logInfo(String info) {       
        try {
            if(s_logger != null)
                s_logger.log(VWLogger.INFORMATION, info);
        } catch(Exception ex) {
            ex.printStackTrace(System.err);
        }        
    }    

    /**
     * Delegates to the logger when there is one. With no logger, or when the logger throws, it
     * returns whether theObject is non-null.
     */
    public static boolean nullCheck(Object theObject) 
    {
        if(s_logger != null) 
        {
            try {
                return s_logger.nullCheck(theObject);
            } catch (Exception ex) {
                ex.printStackTrace(System.err);
            }
        }
        return theObject != null;
    }
}
