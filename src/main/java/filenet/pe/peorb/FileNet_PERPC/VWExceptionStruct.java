/*
 * Plain IDL data struct with three public fields, an int errorTuple, a String errorTxt and a byte
 * array errorCause, filled directly or by the constructor in that order.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

public final class VWExceptionStruct
        implements org.omg.CORBA.portable.IDLEntity, Serializable
{
	public static final long serialVersionUID = 1L;

  public int errorTuple = 0;
  public String errorTxt = null;
  public byte[] errorCause = null;

  public VWExceptionStruct ()
  {
  } // ctor

  public VWExceptionStruct (int _errorTuple, String _errorTxt, byte[] _errorCause)
  {
    errorTuple = _errorTuple;
    errorTxt = _errorTxt;
    errorCause = _errorCause;
  } // ctor

} // class VWExceptionStruct
