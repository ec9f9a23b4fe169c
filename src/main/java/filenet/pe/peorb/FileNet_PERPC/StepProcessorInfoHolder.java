/*
 * Wraps a single StepProcessorInfo for CORBA out and inout parameters; _read, _write and _type
 * forward to StepProcessorInfoHelper, which owns the field order and TypeCode.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

/**
 * Holder class for StepProcessorInfo.
 */
public final class StepProcessorInfoHolder implements Streamable, Serializable {

    public static final long serialVersionUID = 1L;

    /**
     * Null until assigned by a constructor or by _read; _write passes it to the helper unchanged.
     */
    public StepProcessorInfo value = null;

    public StepProcessorInfoHolder() {
    }

    public StepProcessorInfoHolder(StepProcessorInfo initialValue) {
        value = initialValue;
    }

    public void _read(InputStream istream) {
        value = StepProcessorInfoHelper.read(istream);
    }

    public void _write(OutputStream ostream) {
        StepProcessorInfoHelper.write(ostream, value);
    }

    public TypeCode _type() {
        return StepProcessorInfoHelper.type();
    }

}
