/*
 * Holds one QueryResult for CORBA out and inout parameters. Stream reads, writes and TypeCode
 * lookup are passed to QueryResultHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class QueryResultHolder
        implements Streamable, Serializable {

    public static final long serialVersionUID = 1L;
    /**
     * Null until set; _read replaces it rather than filling it.
     */
    public QueryResult value = null;

    public QueryResultHolder() {
    }

    public QueryResultHolder(QueryResult initialValue) {
        value = initialValue;
    }

    public void _read(InputStream i) {
        value = filenet.pe.peorb.FileNet_PERPC.QueryResultHelper.read(i);
    }

    public void _write(OutputStream o) {
        filenet.pe.peorb.FileNet_PERPC.QueryResultHelper.write(o, value);
    }

    public TypeCode _type() {
        // The TypeCode comes only from QueryResultHelper; the holder never builds its own.
        return filenet.pe.peorb.FileNet_PERPC.QueryResultHelper.type();
    }
}
