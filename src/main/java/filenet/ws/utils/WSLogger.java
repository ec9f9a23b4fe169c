package filenet.ws.utils;

/**
 * The trace file of the web services request and listener tracing.
 */
public class WSLogger
{
	/** File name of the trace file when the settings name none (relative to the working directory). */
	public static final String DEFAULT_FILENAME = "ws_trace.log";
}
