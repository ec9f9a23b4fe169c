/*
 * Plain data record whose ten public fields FieldHelper marshals in declaration order; the value
 * member is an FValue union.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.portable.IDLEntity;

public final class Field implements IDLEntity, Serializable {
    public static final long serialVersionUID = 1L;
    public String name = null;
    /**
     * Must be set before marshalling: FieldHelper.write passes it to FValueHelper.write, which
     * calls discriminator() on it, so the null default throws NullPointerException and an unset
     * FValue throws BAD_OPERATION.
     */
    public FValue value = null;
    public int fieldType = 0;
    public boolean isSystemField = false;
    public boolean isArray = false;
    public int mode = 0;
    public boolean altered = false;
    public boolean[] hasBeenAlteredArray = null;
    public String displayString = null;
    public String requiredGUID = null;

    public Field() {
    }

    public Field(String _name, FValue _value, int _fieldType, boolean _isSystemField, boolean _isArray, int _mode, boolean _altered, boolean[] _hasBeenAlteredArray, String _displayString, String _requiredGUID) {
        this.name = _name;
        this.value = _value;
        this.fieldType = _fieldType;
        this.isSystemField = _isSystemField;
        this.isArray = _isArray;
        this.mode = _mode;
        this.altered = _altered;
        this.hasBeenAlteredArray = _hasBeenAlteredArray;
        this.displayString = _displayString;
        this.requiredGUID = _requiredGUID;
    }
}
