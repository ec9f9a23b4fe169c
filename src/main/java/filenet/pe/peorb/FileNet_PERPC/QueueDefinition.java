/*
 * Data carrier for a queue definition. It holds name, description and logicalName strings,
 * queueType and serverid integers, a connector flag and seven arrays, and QueueDefinitionHelper
 * marshals it as one struct.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.portable.IDLEntity;

public final class QueueDefinition
        implements IDLEntity, Serializable {

    public static final long serialVersionUID = 1L;

    public String name = null;
    public String description = null;
    public ExposedFieldDefinition exposedFields[] = null;
    public IndexDefinition indexes[] = null;
    public StringAndFValue attributes[] = null;
    /**
     * readSecurityPx and writeSecurityPx share one element type and are encoded the same way; only
     * their position differs.
     */
    public ParticipantStruct readSecurityPx[] = null;
    public ParticipantStruct writeSecurityPx[] = null;
    /**
     * Integer fields default to 0, and array and string fields default to null until assigned.
     */
    public int queueType = 0;
    public boolean isConnectorQueue = false;
    public String logicalName = null;
    public OperationDefinition operations[] = null;
    public int serverid = 0;
    public WorkBasketDefinition workBaskets[] = null;

    public QueueDefinition() {
    }

    /**
     * Array arguments are stored as given, not copied.
     */
    public QueueDefinition(String _name, String _description, ExposedFieldDefinition[] _exposedFields, IndexDefinition[] _indexes, StringAndFValue[] _attributes, ParticipantStruct[] _readSecurityPx, ParticipantStruct[] _writeSecurityPx, int _queueType, boolean _isConnectorQueue, String _logicalName, OperationDefinition[] _operations, int _serverid, WorkBasketDefinition[] _workBaskets) {
        name = _name;
        description = _description;
        exposedFields = _exposedFields;
        indexes = _indexes;
        attributes = _attributes;
        readSecurityPx = _readSecurityPx;
        writeSecurityPx = _writeSecurityPx;
        queueType = _queueType;
        isConnectorQueue = _isConnectorQueue;
        logicalName = _logicalName;
        operations = _operations;
        serverid = _serverid;
        workBaskets = _workBaskets;
    }
}
