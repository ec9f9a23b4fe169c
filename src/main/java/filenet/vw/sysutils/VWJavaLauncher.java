package filenet.vw.sysutils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Starts a Java class in a new JVM of the same Java installation as this one.
 */
public class VWJavaLauncher
{
	/**
	 * Runs "java &lt;jvmArgs&gt; [-cp &lt;this class path&gt;] &lt;commandLine&gt;".
	 *
	 * @param jvmArgs       options of the new JVM (may be null)
	 * @param commandLine   the main class and its arguments, separated by blanks
	 * @param useClassPath  whether the new JVM gets the class path of this one
	 * @param envp          environment of the new process as name=value, or null to inherit
	 * @return the started process
	 */
	public static Process exec(String[] jvmArgs, String commandLine, boolean useClassPath, String[] envp) throws java.io.IOException
	{
		List cmd = new ArrayList();
		// Runs the java of this JVM's installation, not the first java on the path.
		cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
		if (jvmArgs != null)
			for (int i = 0; i < jvmArgs.length; i++)
				cmd.add(jvmArgs[i]);
		if (useClassPath)
		{
			cmd.add("-cp");
			// The class path goes after the JVM options and before the main class, where java
			// reads it.
			cmd.add(System.getProperty("java.class.path"));
		}
		// Split on whitespace with no quote handling, so no argument can contain a blank.
		StringTokenizer st = new StringTokenizer(commandLine);
		while (st.hasMoreTokens())
			cmd.add(st.nextToken());
		return Runtime.getRuntime().exec((String[]) cmd.toArray(new String[0]), envp);
	}
}
