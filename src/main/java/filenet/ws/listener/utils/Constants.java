package filenet.ws.listener.utils;

/**
 * Constants of the web services listener.
 */
public class Constants
{
	/** Default port (as text) on which the client listener of reliable messaging waits for replies. */
	public static final String LISTENER_PROPERTY_WSRM_CLIENT_LISTENER_PORT_DEFAULT_STR = "32767";
}
