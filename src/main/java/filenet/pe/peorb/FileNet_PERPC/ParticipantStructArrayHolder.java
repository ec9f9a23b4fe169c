/*
 * Wraps a ParticipantStruct array so it can be passed as a CORBA out or inout argument. Reading,
 * writing and type lookup all go to ParticipantStructArrayHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class ParticipantStructArrayHolder
        implements Streamable, Serializable {

    public static final long serialVersionUID = 1L;
    /**
     * Starts as null until it is set.
     */
    public ParticipantStruct value[] = null;

    public ParticipantStructArrayHolder() {
    }

    public ParticipantStructArrayHolder(ParticipantStruct[] initialValue) {
        value = initialValue;
    }

    /**
     * Overwrites value with a newly decoded array instead of filling the existing one.
     */
    public void _read(InputStream i) {
        value = filenet.pe.peorb.FileNet_PERPC.ParticipantStructArrayHelper.read(i);
    }

    public void _write(OutputStream o) {
        filenet.pe.peorb.FileNet_PERPC.ParticipantStructArrayHelper.write(o, value);
    }

    public TypeCode _type() {
        return filenet.pe.peorb.FileNet_PERPC.ParticipantStructArrayHelper.type();
    }
}
