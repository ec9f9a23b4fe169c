package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.portable.IDLEntity;

/**
 * <pre>
 * 
 *     struct StringAndString
 *     { string k;
 *       string v;
 *
 *     };
 * 
 *
 *     Mapping:
 *         struct StringAndString { string          k;
 *                                string            v;
 *                              }
 * 
 * </pre>
 */
final public class StringAndString implements IDLEntity, Serializable {

    /**
     * Fixed serialization version; changing it breaks previously serialized instances.
     */
    public static final long serialVersionUID = 1L;

    public String k = null;

    /**
     * Value paired with key k; both strings are null until assigned.
     */
    public String v = null;

    public StringAndString() {
    } // ctor

    /**
     * Stores both references as given.
     */
    public StringAndString(String _k, String _v) {
        k = _k;
        v = _v;
    } // ctor

} // class StringAndString
