package filenet.vw.base.expr;

/**
 * Class used for passing values to the parser.
 *
 */
public class VWParserval {
    /**
     * Only the field that matches the constructor used is set. The others keep their Java defaults
     * of 0, 0.0 or null.
     */
    public int ival;
    public double dval;
    public String sval;
    public Object obj;

    /**
     * Initialize the VWParserval using an integer.
     *
     * @param val the integer value.
     *
     */
    public VWParserval(int val) {
        ival = val;
    }

    /**
     * Initialize the VWParserval using a double.
     *
     * @param val the double value.
     *
     */
    public VWParserval(double val) {
        dval = val;
    }

    /**
     * Initialize the VWParserval using a String.
     *
     * @param val the String value.
     *
     */
    public VWParserval(String val) {
        // A bare null argument resolves to this String overload, because String is more specific
        // than Object. So it leaves obj null.
        sval = val;
    }

    /**
     * Initialize the VWParserval using an Object.
     *
     * @param val the Object value.
     *
     */
    public VWParserval(Object val) {
        obj = val;
    }
}// VWParserval
