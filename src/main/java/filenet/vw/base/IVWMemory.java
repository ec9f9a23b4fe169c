/*
 * RMI interface that reports JVM memory figures and a version string.
 */
package filenet.vw.base;

import java.rmi.Remote;

public interface IVWMemory extends Remote
{
	public long getRuntimeTotalMemory() throws Exception;
	public long getRuntimeFreeMemory() throws Exception;
	public String getVersion(String str) throws Exception;
}
