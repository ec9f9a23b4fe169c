package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.portable.IDLEntity;

/**
 * One exposed (database-visible) field of a queue, roster or log: its name, field type and length,
 * whether it is a system field, and where its value comes from.
 */
public final class ExposedFieldDefinition implements IDLEntity, Serializable
{
    public static final long serialVersionUID = 1L;
    public String fieldName = null;
    /**
     * type, length and sourceType travel as 32-bit CORBA longs.
     */
    public int type = 0;
    public int length = 0;
    /**
     * The two flags are sent back to back as CORBA booleans, right after length.
     */
    public boolean isSystemField = false;
    public boolean isMandatorySystemField = false;
    public String sourceName = null;
    public int sourceType = 0;
    public String prompt = null;

    /**
     * Leaves the strings null, the numbers 0 and both flags false until they are set.
     */
    public ExposedFieldDefinition()
    {
    }

    public ExposedFieldDefinition(
            String _fieldName,
            int _type,
            int _length,
            boolean _isSystemField,
            boolean _isMandatorySystemField,
            String _sourceName,
            int _sourceType,
            String _prompt)
    {
        fieldName = _fieldName;
        type = _type;
        length = _length;
        isSystemField = _isSystemField;
        isMandatorySystemField = _isMandatorySystemField;
        sourceName = _sourceName;
        sourceType = _sourceType;
        prompt = _prompt;
    }

} // class ExposedFieldDefinition
