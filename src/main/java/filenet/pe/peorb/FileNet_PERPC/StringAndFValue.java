package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.portable.IDLEntity;

/**
 * <pre>
 * 
 *     struct StringAndFValue
 *     { string s;
 *       FValue v;
 *     };
 * 
 *
 *     Mapping:
 *         struct StringAndFValue { string          s;
 *                                FValue          v;
 *                              }
 * 
 * </pre>
 */
final public class StringAndFValue implements IDLEntity, Serializable {

    /**
     * Fixed serialization version; changing it breaks previously serialized instances.
     */
    public static final long serialVersionUID = 1L;

    public String s = null;

    /**
     * Struct value paired with the string s; both are null until assigned.
     */
    public FValue v = null;

    public StringAndFValue() {
    } // ctor

    /**
     * Stores both references as given, without copying.
     */
    public StringAndFValue(String _s, FValue _v) {
        s = _s;
        v = _v;
    } // ctor

} // class StringAndFValue
