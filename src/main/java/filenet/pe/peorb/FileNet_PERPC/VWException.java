/*
 * A CORBA user exception carrying an int error tuple, message text and a cause byte array, all
 * public and set straight from the constructor arguments. Every constructor passes
 * VWExceptionHelper's id to UserException as the message.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.UserException;

// Filenet PE Exception
public final class VWException extends UserException implements Serializable
{
  public static final long serialVersionUID = 1L;
  /**
   * Stays 0, with the text and cause null, when the no-argument constructor is used.
   */
  public int errorTuple = 0;
  public String errorTxt = null;
  public byte[] errorCause = null;

  public VWException ()
  {
    super (VWExceptionHelper.id ());
  } // ctor

  public VWException (int _errorTuple, String _errorTxt, byte[] _errorCause)
  {
    super (VWExceptionHelper.id ());
    errorTuple = _errorTuple;
    errorTxt = _errorTxt;
    errorCause = _errorCause;
  } // ctor


  public VWException (String $reason, int _errorTuple, String _errorTxt, byte[] _errorCause)
  {
    // The reason follows the id after two spaces; for example, a reason of "timeout" gives the id,
    // then "  timeout".
    super (VWExceptionHelper.id () + "  " + $reason);
    errorTuple = _errorTuple;
    errorTxt = _errorTxt;
    errorCause = _errorCause;
  } // ctor

} // class VWException
