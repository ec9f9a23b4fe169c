/*
 * Plain CORBA data struct that bundles system-wide configuration into one value. It holds numeric
 * limits and a logging state, call statistics bytes with an enable flag, and the default log along
 * with all log definitions. It also carries queue, roster and application space definitions,
 * region attributes, current and deleted step processor definitions, and mandatory index and
 * exposed-field arrays for three groups labelled Q, R and L. Every field is public and starts at
 * zero, false or null, and no marshalling code lives in this class.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.portable.IDLEntity;

final public class SystemConfigInfo implements IDLEntity, Serializable {

    public static final long serialVersionUID = 1L;

    public int MaxDBOperations = 0;

    public int MaxInstructions = 0;

    public int LoggingState = 0;

    /**
     * Opaque byte array carried as it is; nothing in this class reads or interprets its contents.
     */
    public byte[] callStats = null;

    public boolean statsEnabled = false;

    public boolean TrackAttachmentReferences = false;

    public LogDefinition DefaultLog = null;

    public LogDefinition[] logDefinitions = null;

    public QueueDefinition[] queueDefinitions = null;

    public RosterDefinition[] rosterDefinitions = null;

    public ApplicationSpaceInfo[] applicationSpaces = null;

    public StringAndFValue[] RegionAttrs = null;

    public StepProcessorInfo[] StepProcessorInfoDefs = null;

    /**
     * Has the same element type as StepProcessorInfoDefs, so one value can carry current and
     * deleted step processor definitions side by side.
     */
    public StepProcessorInfo[] deletedStepProcessorDefs = null;

    public IndexDefinition[] mandatoryQIndexes = null;

    public ExposedFieldDefinition[] mandatoryQExpFields = null;

    public IndexDefinition[] mandatoryRIndexes = null;

    public ExposedFieldDefinition[] mandatoryRExpFields = null;

    public IndexDefinition[] mandatoryLIndexes = null;

    public ExposedFieldDefinition[] mandatoryLExpFields = null;

    /**
     * Leaves every field at its default of zero, false or null for the caller to fill.
     */
    public SystemConfigInfo() {
    } // ctor

    /**
     * Takes twenty arguments assigned by position. The Q, R and L index and exposed-field arrays
     * share types, as do the two StepProcessorInfo arrays, so swapping two of them compiles
     * silently. Arrays are stored by reference, so later changes to a caller's array show through
     * this object.
     */
    public SystemConfigInfo(int _MaxDBOperations, int _MaxInstructions, int _LoggingState, byte[] _callStats,
            boolean _statsEnabled, boolean _TrackAttachmentReferences, LogDefinition _DefaultLog,
            LogDefinition[] _logDefinitions, QueueDefinition[] _queueDefinitions, RosterDefinition[] _rosterDefinitions,
            ApplicationSpaceInfo[] _applicationSpaces, StringAndFValue[] _RegionAttrs,
            StepProcessorInfo[] _StepProcessorInfoDefs, StepProcessorInfo[] _deletedStepProcessorDefs,
            IndexDefinition[] _mandatoryQIndexes, ExposedFieldDefinition[] _mandatoryQExpFields,
            IndexDefinition[] _mandatoryRIndexes, ExposedFieldDefinition[] _mandatoryRExpFields,
            IndexDefinition[] _mandatoryLIndexes, ExposedFieldDefinition[] _mandatoryLExpFields) {
        MaxDBOperations = _MaxDBOperations;
        MaxInstructions = _MaxInstructions;
        LoggingState = _LoggingState;
        callStats = _callStats;
        statsEnabled = _statsEnabled;
        TrackAttachmentReferences = _TrackAttachmentReferences;
        DefaultLog = _DefaultLog;
        logDefinitions = _logDefinitions;
        queueDefinitions = _queueDefinitions;
        rosterDefinitions = _rosterDefinitions;
        applicationSpaces = _applicationSpaces;
        RegionAttrs = _RegionAttrs;
        StepProcessorInfoDefs = _StepProcessorInfoDefs;
        deletedStepProcessorDefs = _deletedStepProcessorDefs;
        mandatoryQIndexes = _mandatoryQIndexes;
        mandatoryQExpFields = _mandatoryQExpFields;
        mandatoryRIndexes = _mandatoryRIndexes;
        mandatoryRExpFields = _mandatoryRExpFields;
        mandatoryLIndexes = _mandatoryLIndexes;
        mandatoryLExpFields = _mandatoryLExpFields;
    } // ctor

} // class SystemConfigInfo
