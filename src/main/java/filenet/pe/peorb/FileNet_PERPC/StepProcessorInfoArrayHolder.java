/*
 * Carries an array of StepProcessorInfo as a CORBA out or inout argument; marshalling and the
 * TypeCode come from StepProcessorInfoArrayHelper.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for StepProcessorInfoArray.
 */
public final class StepProcessorInfoArrayHolder implements Streamable, Serializable {

    public static final long serialVersionUID = 1L;

    /**
     * Holds the caller's array reference rather than a copy, and is replaced wholesale whenever
     * _read runs.
     */
    public StepProcessorInfo[] value = null;

    public StepProcessorInfoArrayHolder() {
    }

    public StepProcessorInfoArrayHolder(StepProcessorInfo[] initialValue) {
        value = initialValue;
    }

    /**
     * Assigns a new array built by the helper, discarding whatever value held before.
     */
    public void _read(InputStream istream) {
        value = StepProcessorInfoArrayHelper.read(istream);
    }

    public void _write(OutputStream ostream) {
        StepProcessorInfoArrayHelper.write(ostream, value);
    }

    public TypeCode _type() {
        return StepProcessorInfoArrayHelper.type();
    }

}
