/*
 * Holds the build identifiers as string constants, exposes the jar version through the build-info
 * interface, and prints every identifier from main.
 */
package filenet.vw.toolkit.utils;

import util.IVWBuildInfo;

/**
 * Supplies the build stamp and the jar version.
 */
public class VWBuildStamp implements IVWBuildInfo
{
	public static final String buildVersion  = "5.0.0.2";
	public static final String buildDate	  = "09/29/2011 15:16:50";
	/**
	 * Date pattern whose layout matches buildDate.
	 */
	public static final String buildDateMask = "MM/dd/yyyy HH:mm:ss";
	public static final String buildLine	   = "pui460.002.032";
	public static final String jarVersion 	  = "5.0.0.2";
	
	public String getJarVersion()
	{
		return jarVersion;
	}

	public static void main(String args[])
	{
		System.out.println("Release: " + buildVersion);
		System.out.println("© Copyright Example Vendor 1994, 2011 All Rights Reserved.");
		System.out.println("Product: P8 Process Engine");
		System.out.println("Build version: " + buildVersion);
		System.out.println("Build date: " + buildDate);
		System.out.println("Build line: " + buildLine);
		System.out.println("Jar Version: " + jarVersion);		
		// The trailing build line here is a literal, so changing buildLine does not change it.
		System.out.println("Release " + buildVersion + ", pui460.002.000");		
	}
}
