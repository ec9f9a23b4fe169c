/*
 * Plain data record of call statistics with an int call count and two doubles for per-call time in
 * milliseconds and total time in seconds, all zero until set.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class PECallStats implements org.omg.CORBA.portable.IDLEntity, java.io.Serializable
{
	public static final long serialVersionUID = 1L;
	public int    nCalls = 0;
  public double procTimePerCallInMs = 0.0;
  public double totalTimeInSec = 0.0;

  public PECallStats ()
  {
  } 

  public PECallStats (int _nCalls, double _procTimePerCallInMs, double _totalTimeInSec)
  {
    nCalls = _nCalls;
    procTimePerCallInMs = _procTimePerCallInMs;
    totalTimeInSec = _totalTimeInSec;
  }
}
