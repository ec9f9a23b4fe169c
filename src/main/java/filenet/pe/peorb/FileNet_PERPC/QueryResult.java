/*
 * Groups a WorkElement array, a single lastRec WorkElement, a double rpUniqueId and a
 * queryFinished flag into one CORBA struct value.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.portable.IDLEntity;

public final class QueryResult
        implements IDLEntity, Serializable {

    public static final long serialVersionUID = 1L;

    public WorkElement[] queryObject = null;
    public WorkElement lastRec = null;
    public double rpUniqueId = 0;
    public boolean queryFinished = false;

    public QueryResult() {
    }

    /**
     * Keeps both the array and lastRec by reference, without copying them.
     */
    public QueryResult(WorkElement[] _queryObject, WorkElement _lastRec, double _rpUniqueId, boolean _queryFinished) {
        queryObject = _queryObject;
        lastRec = _lastRec;
        rpUniqueId = _rpUniqueId;
        queryFinished = _queryFinished;
    }
}
