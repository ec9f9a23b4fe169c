/*
 * Reads the className and jarFilePath parameters, builds a loader over the jar, creates the class
 * with its no-argument constructor and, if it implements IVWBuildInfo, prints the version it
 * returns. Any failure prints a trace and yields null, which main prints as 'Jar version = null'.
 */
package util;

import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * Loads a class from a jar file and reports its version through IVWBuildInfo.
 * 
 */
public class VWBuildInfoHelper 
{
    public static final String CLASS_NAME = "className";
    public static final String JAR_FILE_PATH = "jarFilePath";
    
    public static void main(String[] args) 
    {
        try
        {
            VWCommandLineArgs cmdlineArgs = new VWCommandLineArgs(args);
            if (cmdlineArgs != null)
            {
                String className   = cmdlineArgs.getParameter(CLASS_NAME);
                String jarFilePath = cmdlineArgs.getParameter(JAR_FILE_PATH);
                VWBuildInfoHelper test = new VWBuildInfoHelper();
                String version = test.getJarVersion(className, jarFilePath);
                System.out.println("Jar version = " + version);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
    
    public String getJarVersion(String className, String jarFilePath) 
    {
        try
        {
            ClassLoader customCL = getCustomClassLoader(jarFilePath);
            if (customCL != null && className != null && className.length() > 0)
            {
                // Accepts a path-style name: 'pkg/sub/Build.class' becomes 'pkg.sub.Build', the 6
                // characters removed being '.class'.
                className = className.replace('/', '.');
                if (className.endsWith(".class"))
                    className = className.substring(0, className.length() - 6);
                Object versionClass = customCL.loadClass(className).newInstance();
                // A class that does not implement IVWBuildInfo yields null rather than an
                // exception.
                if (versionClass == null || (versionClass instanceof IVWBuildInfo) == false)
                    return null;
                return ((IVWBuildInfo)versionClass).getJarVersion();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return null;
    }
    
    /**
     * Creates and returns a custom class loader using specified jar file.
     * @param jarFilePath the file path of a jar file.
     * @return custom class loader object.
     */
    protected ClassLoader getCustomClassLoader(String jarFilePath)
    {
        if (jarFilePath != null && jarFilePath.length() > 0)
        {
            try
            {
                File jarFile = new File(jarFilePath.trim());
                URL[] urls = new URL[1];
                urls[0] = jarFile.toURL();            
                // The new loader's parent is this class's loader, and under the usual parent-first
                // delegation a class found there is loaded from there instead of from the jar.
                return new URLClassLoader(urls, getClass().getClassLoader());
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        // With no path, or if building the URL failed, the class is looked up through this class's
        // own loader instead.
        return this.getClass().getClassLoader();
    }
}
