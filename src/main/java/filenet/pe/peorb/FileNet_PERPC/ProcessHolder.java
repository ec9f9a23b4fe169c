/*
 * Holds one Process so it can travel as a CORBA out or inout argument. All stream and TypeCode
 * work is done by ProcessHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ProcessHolder
        implements Streamable, Serializable {

    public static final long serialVersionUID = 1L;
    /**
     * Stays null until it is set by the constructor, by _read or by the caller.
     */
    public Process value = null;

    public ProcessHolder() {
    }

    public ProcessHolder(Process initialValue) {
        value = initialValue;
    }

    /**
     * Replaces value with a newly decoded Process.
     */
    public void _read(InputStream i) {
        value = filenet.pe.peorb.FileNet_PERPC.ProcessHelper.read(i);
    }

    public void _write(OutputStream o) {
        filenet.pe.peorb.FileNet_PERPC.ProcessHelper.write(o, value);
    }

    public TypeCode _type() {
        return filenet.pe.peorb.FileNet_PERPC.ProcessHelper.type();
    }
}
