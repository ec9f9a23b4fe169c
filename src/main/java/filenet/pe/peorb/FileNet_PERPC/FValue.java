/*
 * Models a CORBA union keyed by a FieldType: each instance holds either one SingleValue (the v
 * branch) or a SingleValue array (the av branch), and the discriminator decides which of the two
 * getters may be read. Setters record the discriminator and mark the union initialized. The
 * getters throw BAD_OPERATION until a setter has run, and also whenever the stored discriminator
 * is not one of the labels listed for the requested branch. FValueHelper reads and writes
 * instances through these accessors.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.portable.IDLEntity;

public final class FValue implements IDLEntity, Serializable {
    public static final long serialVersionUID = 1L;
    private SingleValue vValue;
    private SingleValue[] avValue;
    private FieldType discriminator;
    /**
     * Stays true until any setter runs; discriminator(), v() and av() all throw while it is set,
     * so a freshly constructed FValue cannot be marshalled.
     */
    private boolean uninitialized = true;

    public FieldType discriminator() {
        if(this.uninitialized) {
            throw new BAD_OPERATION();
        } else {
            return this.discriminator;
        }
    }

    public SingleValue v() {
        if(this.uninitialized) {
            throw new BAD_OPERATION();
        } else {
            this.verifyv(this.discriminator);
            return this.vValue;
        }
    }

    /**
     * Uses NOTHING_TYPE as the label without checking it; vValue is replaced but avValue keeps
     * whatever it held before.
     */
    public void v(SingleValue value) {
        this.discriminator = FieldType.NOTHING_TYPE;
        this.vValue = value;
        this.uninitialized = false;
    }

    public void v(FieldType discriminator, SingleValue value) {
        this.verifyv(discriminator);
        this.discriminator = discriminator;
        this.vValue = value;
        this.uninitialized = false;
    }

    /**
     * Accepts only the fourteen labels of the v branch, comparing integer values, so any FieldType
     * object with a matching value passes.
     */
    private void verifyv(FieldType value) {
        if(value.value() != FieldType.NOTHING_TYPE.value() && value.value() != FieldType.FLOAT_TYPE.value() && value.value() != FieldType.INTEGER_TYPE.value() && value.value() != FieldType.STRING_TYPE.value() && value.value() != FieldType.BOOLEAN_TYPE.value() && value.value() != FieldType.DATE_TYPE.value() && value.value() != FieldType.ATTACHMENT_TYPE.value() && value.value() != FieldType.PARTICIPANT_TYPE.value() && value.value() != FieldType.PARTICIPANT_STRUCT_TYPE.value() && value.value() != FieldType.XML_TYPE.value() && value.value() != FieldType.WOBNUMBER_TYPE.value() && value.value() != FieldType.STRING_NULL_TYPE.value() && value.value() != FieldType.STRING_ARRAY_NULL_TYPE.value() && value.value() != FieldType.GUID_TYPE.value()) {
            throw new BAD_OPERATION();
        }
    }

    public SingleValue[] av() {
        if(this.uninitialized) {
            throw new BAD_OPERATION();
        } else {
            this.verifyav(this.discriminator);
            return this.avValue;
        }
    }

    /**
     * Defaults the label to FLOAT_ARRAY_TYPE when the caller does not name one; vValue is left as
     * it was.
     */
    public void av(SingleValue[] value) {
        this.discriminator = FieldType.FLOAT_ARRAY_TYPE;
        this.avValue = value;
        this.uninitialized = false;
    }

    public void av(FieldType discriminator, SingleValue[] value) {
        this.verifyav(discriminator);
        this.discriminator = discriminator;
        this.avValue = value;
        this.uninitialized = false;
    }

    private void verifyav(FieldType value) {
        if(value.value() != FieldType.FLOAT_ARRAY_TYPE.value() && value.value() != FieldType.INTEGER_ARRAY_TYPE.value() && value.value() != FieldType.STRING_ARRAY_TYPE.value() && value.value() != FieldType.BOOLEAN_ARRAY_TYPE.value() && value.value() != FieldType.DATE_ARRAY_TYPE.value() && value.value() != FieldType.ATTACHMENT_ARRAY_TYPE.value() && value.value() != FieldType.PARTICIPANT_ARRAY_TYPE.value() && value.value() != FieldType.XML_ARRAY_TYPE.value() && value.value() != FieldType.MIXED_ARRAY_TYPE.value() && value.value() != FieldType.GUID_ARRAY_TYPE.value()) {
            throw new BAD_OPERATION();
        }
    }
}
