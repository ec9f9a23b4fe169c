package filenet.vw.sysutils;

import java.util.Map;

/**
 * Reads the environment variables of this process.
 */
public class GetEnvHelper
{
	private final Map m_env;

	/**
	 * Takes a snapshot of the environment.
	 *
	 * @throws SecurityException when the environment may not be read
	 */
	public GetEnvHelper() throws Exception
	{
		// System.getenv returns an unmodifiable map, so getEnv only ever reads from it.
		m_env = System.getenv();
	}

	/**
	 * The value of the variable, or null when it is not set.
	 */
	public String getEnv(String name)
	{
		return (String) m_env.get(name);
	}
}
