/*
 * Plain data carrier for a process record: four names, a milestone-definition array and two
 * integer ids. ProcessHelper marshals it over CORBA.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.portable.IDLEntity;

public final class Process
        implements IDLEntity, Serializable {

    public static final long serialVersionUID = 1L;

    public String RosterName = null;
    public String EventLogName = null;
    public String WorkClassName = null;
    public String WorkflowNumber = null;
    /**
     * Null until set; the two ids below default to 0.
     */
    public MileStoneDefinition[] MileStoneDefs = null;
    public int WorkSpaceId = 0;
    public int WorkClassId = 0;

    public Process() {
    }

    /**
     * Stores the array argument by reference, so later changes to the caller's array show through
     * here.
     */
    public Process(String _RosterName, String _EventLogName, String _WorkClassName, String _WorkflowNumber, MileStoneDefinition[] _MileStoneDefs, int _WorkSpaceId, int _WorkClassId) {
        RosterName = _RosterName;
        EventLogName = _EventLogName;
        WorkClassName = _WorkClassName;
        WorkflowNumber = _WorkflowNumber;
        MileStoneDefs = _MileStoneDefs;
        WorkSpaceId = _WorkSpaceId;
        WorkClassId = _WorkClassId;
    }
}
