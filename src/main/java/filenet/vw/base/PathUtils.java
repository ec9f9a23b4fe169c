package filenet.vw.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of directories searched in the order they were added.
 */
public class PathUtils
{
	private final List m_paths = new ArrayList();

	public PathUtils()
	{
	}

	/**
	 * Adds a directory at the end of the search path; null is ignored.
	 */
	public void addPath(String dir)
	{
		if (dir != null)
			m_paths.add(dir);
	}

	/**
	 * Opens the first file of that name found in the directories of the search path; null when no
	 * directory holds it.
	 */
	public InputStream getResourceAsStreamFromDirectory(String fileName) throws IOException
	{
		// The earliest added directory that holds the file wins.
		for (int i = 0; i < m_paths.size(); i++)
		{
			File f = new File((String) m_paths.get(i), fileName);
			// Directories and missing entries are skipped, so a later path can still supply the
			// file.
			if (f.isFile())
				return new FileInputStream(f);
		}
		return null;
	}
}
