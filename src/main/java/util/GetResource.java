/*
 * Resolves each argument as a classpath resource through this class's loader, prints the URL it
 * was found at, then copies its text to standard output line by line. Each argument has its own
 * try block, so a missing or unreadable resource is reported and the later ones still run.
 */
package util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * Prints the location and content of resources found in the classpath,
 * e.g. a fnlog4j.properties embedded in a jar.
 */
public class GetResource {
	/**
	 * Exits with status 1 after printing, so main never reaches its loop when there are no
	 * arguments.
	 */
	private static void printUsage() {
		System.err.println("Usage:\njava -cp <classpath> util.GetResource <resource1> <resource2> ... ");
		System.err.println("Extracts the resources as found in classpath.");
		System.err.println("Useful for extracting properties file embedded in a jar.");
		System.err.println("Exampe: java -cp pe.jar util.GetResources filenet/vw/base/logging/fnlog4j.properties");
		System.err.println("to retrieve the fnlog4j.properties useful for enabling tracing (if present in the ");
		System.err.println("application's JRE\\lib directory -- has Windows-style filenames).");
		System.err.println("Some other useful properties:  filenet/vw/base/logging/fnlog4j_params.xml");
		System.exit(1);
	}
	
    public static void main(String[] args) {
    	int nArgs = args == null ? 0 : args.length;
    	
    	if (nArgs == 0)
    		printUsage();
    	
    	for (int i = 0 ; i < nArgs ; i++) {
    		try {
    			ClassLoader cl = GetResource.class.getClassLoader();
    			URL resourceLoc = cl.getResource(args[i]);
    			System.out.println("---------------------------------");
    			System.out.println("Resource Location=" + resourceLoc);
    			System.out.println("---------------------------------");
    			// A resource that is not found shows 'Resource Location=null' above, then the
    			// error below, and the loop moves on.
    			InputStream in = cl.getResourceAsStream(args[i]);
    			
    			if (in == null) {
    				System.err.println("Can't find " + args[i]);
    				continue;
    			}
    			
    			// Text is decoded with the platform's default charset.
    			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
    			String line;
    			
    			while ((line = reader.readLine()) != null) {
    				System.out.println(line);
    			}
    			
    			reader.close();
    			
    			in.close();
    			
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    }
}
