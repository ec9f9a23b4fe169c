package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.portable.IDLEntity;

/**
 * <pre>
 * 
 *     struct StringAndLong
 *     { string s;
 *       long l;
 *     };
 * 
 *
 *     Mapping:
 *         struct StringAndLong { string          s;
 *                                long            l;
 *                              }
 * 
 * </pre>
 */
final public class StringAndLong implements IDLEntity, Serializable {

    /**
     * Fixed serialization version; changing it breaks previously serialized instances.
     */
    public static final long serialVersionUID = 1L;

    public String s = null;

    /**
     * IDL long is 32 bits, so it maps to Java int, not long.
     */
    public int l = 0;

    public StringAndLong() {
    } // ctor

    /**
     * Stores the string reference without copying it.
     */
    public StringAndLong(String _s, int _l) {
        s = _s;
        l = _l;
    } // ctor

} // class StringAndLong
