package filenet.vw.base.logging;

/**
 * Logging levels of the workflow client. They are java.util.logging levels with the same names
 * and values, so a Level can be handed to the JDK logging framework as it is.
 */
public class Level extends java.util.logging.Level
{
	private static final long serialVersionUID = 7450L;

	/**
	 * OFF uses Integer.MAX_VALUE so that no message level reaches it, which silences whatever it
	 * is set on.
	 */
	public static final Level OFF = new Level("OFF", Integer.MAX_VALUE);
	public static final Level SEVERE = new Level("SEVERE", 1000);
	public static final Level WARNING = new Level("WARNING", 900);
	public static final Level INFO = new Level("INFO", 800);
	public static final Level FINE = new Level("FINE", 500);
	public static final Level FINER = new Level("FINER", 400);
	public static final Level FINEST = new Level("FINEST", 300);

	/**
	 * Protected, so only this class or a subclass can add levels beyond the constants above.
	 */
	protected Level(String name, int value)
	{
		super(name, value);
	}
}
