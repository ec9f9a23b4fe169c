/*
 * Plain data carrier for one step processor entry exchanged over CORBA; its public, mutable fields
 * are read and written by StepProcessorInfoHelper in the same order they are declared here.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.portable.IDLEntity;

final public class StepProcessorInfo implements IDLEntity, Serializable {

    public static final long serialVersionUID = 1L;

    public int id = 0;

    public int ProcessorType = 0;

    public String Name = null;

    public int AppType = 0;

    /**
     * Each element pairs a string with an int; on the wire it is an unbounded sequence aliased as
     * StringAndLongArray.
     */
    public StringAndLong[] Locations = null;

    public int width = 0;

    public int height = 0;

    public String appName = null;

    public StepProcessorInfo() {
    } // ctor

    public StepProcessorInfo(int _id, int _ProcessorType, String _Name, int _AppType, StringAndLong[] _Locations, int _width,
            int _height, String _appName) {
        // Stores every argument as given, including the Locations array reference, which is not
        // copied.
        id = _id;
        ProcessorType = _ProcessorType;
        Name = _Name;
        AppType = _AppType;
        Locations = _Locations;
        width = _width;
        height = _height;
        appName = _appName;
    } // ctor

} // class StepProcessorInfo
