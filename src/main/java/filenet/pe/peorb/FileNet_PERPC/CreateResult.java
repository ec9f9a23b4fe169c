package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Result of creating one live work object: the roster and work object number it got, or the error
 * text when it failed.
 */
public final class CreateResult implements IDLEntity, Serializable
{
    public static final long serialVersionUID = 1L;
    public String rosterName = null;
    public String wobNum = null;
    public String error = null;

    /**
     * Leaves all three fields null. CreateResultHelper.write passes each one to write_string as it
     * is.
     */
    public CreateResult()
    {
    }

    public CreateResult(
            String _rosterName,
            String _wobNum,
            String _error)
    {
        rosterName = _rosterName;
        wobNum = _wobNum;
        error = _error;
    }

} // class CreateResult
