/*
 * Plain data record for one stack entry: map name and id, step name and id, and an error number
 * and message, all public and set directly.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class StackElement implements org.omg.CORBA.portable.IDLEntity, java.io.Serializable
{
  public static final long serialVersionUID = 1L;
  public String MapName = null;
  public int MapId = 0;
  public String StepName = null;
  public int StepId = 0;
  public int errorNum = 0;
  public String errorMsg = null;


  /**
   * Leaves the strings null and the numbers zero.
   */
  public StackElement()
  {
  }


  public StackElement(String _MapName, int _MapId, String _StepName, int _StepId, int _errorNum, String _errorMsg)
  {
    MapName = _MapName;
    MapId = _MapId;
    StepName = _StepName;
    StepId = _StepId;
    errorNum = _errorNum;
    errorMsg = _errorMsg;
  }
}
