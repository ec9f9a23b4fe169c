/*
 * VWImportExportOptions keeps import and export options in an XML file. Generate makes options for
 * a path, the setters record flags and included names for each object type, flush writes them, and
 * Read loads the same path back. After a round trip the values not set read as false for user
 * info, null names for ROSTER, and MERGE for conflict resolution.
 */
package filenet.vw.base;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

public class VWImportExportOptionsTest
{
	@Test
	public void writesOptionsToAFileAndReadsThemBack() throws Exception
	{
		File f = File.createTempFile("ieoptions", ".xml");
		f.deleteOnExit();
		VWImportExportOptions w = VWImportExportOptions.Generate(f.getPath());
		w.setIncludeSystemAdministration(true);
		w.setIncludeRegionProperties(false);
		w.setInclude(VWImportExportOptions.QUEUE, "Inbox");
		// Inbox is added twice but stored once, so the list read back holds Inbox and Tracker
		// only, in the order they were added.
		w.setInclude(VWImportExportOptions.QUEUE, "Inbox");
		w.setInclude(VWImportExportOptions.QUEUE, "Tracker");
		w.setInclude(VWImportExportOptions.LOG, "*");
		w.flush();

		VWImportExportOptions r = VWImportExportOptions.Read(f.getPath());
		assertTrue(r.getIncludeSystemAdministration());
		assertFalse(r.getIncludeUserInfo());
		assertFalse(r.getIncludeRegionProperties());
		assertArrayEquals(new String[] { "Inbox", "Tracker" }, r.getIncludeNames(VWImportExportOptions.QUEUE));
		assertArrayEquals(new String[] { "*" }, r.getIncludeNames(VWImportExportOptions.LOG));
		assertNull(r.getIncludeNames(VWImportExportOptions.ROSTER));
		assertEquals(VWImportExportOptions.MERGE, r.getImportConflictResult());
		// Each object type maps to the element name it has in the system configuration; LOG maps
		// to LogDefinition.
		assertEquals("LogDefinition", r.getNodeNameInSystemConfiguration(VWImportExportOptions.LOG));
	}

	@Test
	public void readingKeepsTheConflictResolutionOfTheFile() throws Exception
	{
		File f = File.createTempFile("ieoptions", ".xml");
		f.deleteOnExit();
		VWImportExportOptions w = VWImportExportOptions.Generate(f.getPath());
		w.setImportConflictResolve(VWImportExportOptions.OVERWRITE);
		w.flush();
		assertEquals(VWImportExportOptions.OVERWRITE, VWImportExportOptions.Read(f.getPath()).getImportConflictResult());
	}

	@Test(expected = IllegalArgumentException.class)
	public void rejectsAnUnknownObjectType() throws Exception
	{
		File f = File.createTempFile("ieoptions", ".xml");
		f.deleteOnExit();
		// Type 4 is not one of the known object types, so setInclude throws
		// IllegalArgumentException.
		VWImportExportOptions.Generate(f.getPath()).setInclude(4, "x");
	}
}
