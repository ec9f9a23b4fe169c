package util;

/**
 * This interface defines specifications for an application and the jar files used by the application to display version information.
 *  
 */
public interface IVWBuildInfo 
{
    /**
     * Returns the version text reported for the jar that contains the implementing class.
     */
    String getJarVersion(); 
}
