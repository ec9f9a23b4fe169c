/*
 * Holds a single ParticipantStruct for CORBA out and inout parameters. Reading, writing and
 * TypeCode lookup are passed to ParticipantStructHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ParticipantStructHolder
        implements Streamable, Serializable {

    public static final long serialVersionUID = 1L;
    public ParticipantStruct value = null;

    public ParticipantStructHolder() {
    }

    public ParticipantStructHolder(ParticipantStruct initialValue) {
        value = initialValue;
    }

    /**
     * Replaces value with a new struct built by the helper rather than updating the old one.
     */
    public void _read(InputStream i) {
        value = filenet.pe.peorb.FileNet_PERPC.ParticipantStructHelper.read(i);
    }

    public void _write(OutputStream o) {
        filenet.pe.peorb.FileNet_PERPC.ParticipantStructHelper.write(o, value);
    }

    /**
     * Returns the helper's cached struct TypeCode, which is built on first use.
     */
    public TypeCode _type() {
        return filenet.pe.peorb.FileNet_PERPC.ParticipantStructHelper.type();
    }
}
