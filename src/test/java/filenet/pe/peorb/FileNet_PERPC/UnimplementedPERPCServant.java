package filenet.pe.peorb.FileNet_PERPC;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.NO_IMPLEMENT;

/**
 * Test servant on PERPCPOA whose operations all raise NO_IMPLEMENT; a test overrides the ones it calls.
 */
public class UnimplementedPERPCServant extends PERPCPOA
{
    public PECallStats[] orb_rpc_getCallStatistics() { throw new NO_IMPLEMENT(); }
    public String orb_rpc_ping(String message) { throw new NO_IMPLEMENT(); }
    public String orb_rpc_getCEMPuri() throws VWException { throw new NO_IMPLEMENT(); }
    public void orb_rpc_shutdown() { throw new NO_IMPLEMENT(); }
    public CreateResult[] orb_rpc_createLiveWorkObject(RPCHeaderHolder headerIO, String text, Field fields[], int number) throws VWException { throw new NO_IMPLEMENT(); }
    public boolean orb_rpc_checkVWVersion(RPCHeaderHolder headerIO, String version) throws VWException { throw new NO_IMPLEMENT(); }
    public boolean orb_rpc_deleteInjectSession(RPCHeaderHolder headerIO, String text, String text2) throws VWException { throw new NO_IMPLEMENT(); }
    public void orb_rpc_deleteUserInfo(RPCHeaderHolder headerO, String text) throws VWException { throw new NO_IMPLEMENT(); }
    public String orb_rpc_getCurrentVersion(RPCHeaderHolder headerO) throws VWException { throw new NO_IMPLEMENT(); }
    public String orb_rpc_getFileFromServer(RPCHeaderHolder headerO, String fileName, int number) throws VWException { throw new NO_IMPLEMENT(); }
    public boolean orb_rpc_getLimitApplicationFunctionalityFlag(RPCHeaderHolder headerO) throws VWException { throw new NO_IMPLEMENT(); }
    public int orb_rpc_getQueueDepth(RPCHeaderHolder headerO, int number, boolean option) throws VWException { throw new NO_IMPLEMENT(); }
    public int orb_rpc_getRosterCount(RPCHeaderHolder headerO, int number) throws VWException { throw new NO_IMPLEMENT(); }
    public String orb_rpc_getWorkClassXML(RPCHeaderHolder headerO, int number, String text, boolean option, boolean option2) throws VWException { throw new NO_IMPLEMENT(); }
    public void orb_rpc_initializeAllRegions(RPCHeaderHolder headerO) throws VWException { throw new NO_IMPLEMENT(); }
    public void orb_rpc_initializeRegion(RPCHeaderHolder headerO, boolean option, int number) throws VWException { throw new NO_IMPLEMENT(); }
    public void orb_rpc_logMessage(RPCHeaderHolder headerO, int number, int number2, String message) throws VWException { throw new NO_IMPLEMENT(); }
    public void orb_rpc_removeDatabase(RPCHeaderHolder headerO) throws VWException { throw new NO_IMPLEMENT(); }
    public ConfigResult orb_rpc_getConfigInfo(RPCHeaderHolder headerO) throws VWException { throw new NO_IMPLEMENT(); }
    public String[] orb_rpc_getQueueNames(RPCHeaderHolder headerO, boolean option, boolean option2) throws VWException { throw new NO_IMPLEMENT(); }
    public String[] orb_rpc_getLogNames(RPCHeaderHolder headerO) throws VWException { throw new NO_IMPLEMENT(); }
    public String[] orb_rpc_getRosterNames(RPCHeaderHolder headerO, boolean option) throws VWException { throw new NO_IMPLEMENT(); }
    public StringAndLong[] orb_rpc_getWorkClassNames(RPCHeaderHolder headerO, boolean option, String text) throws VWException { throw new NO_IMPLEMENT(); }
    public ParticipantStruct[] orb_rpc_convertSecurityIdstoNames(RPCHeaderHolder headerO, int ids[]) throws VWException { throw new NO_IMPLEMENT(); }
    public int[] orb_rpc_convertSecurityNamestoIds(RPCHeaderHolder headerO, String names[], boolean option) throws VWException { throw new NO_IMPLEMENT(); }
    public boolean orb_rpc_recoverUser(RPCHeaderHolder headerIO, String text, String names[]) throws VWException { throw new NO_IMPLEMENT(); }
    public String[] orb_rpc_getExposedFields(RPCHeaderHolder headerO, String text) throws VWException { throw new NO_IMPLEMENT(); }
    public String[] orb_rpc_getQueueOperations(RPCHeaderHolder headerO, String text) throws VWException { throw new NO_IMPLEMENT(); }
    public LogDefinition orb_rpc_getLogDefinition(RPCHeaderHolder headerO, String text) throws VWException { throw new NO_IMPLEMENT(); }
    public RosterDefinition orb_rpc_getRosterDefinition(RPCHeaderHolder headerO, String text) throws VWException { throw new NO_IMPLEMENT(); }
    public QueueDefinition orb_rpc_getQueueDefinition(RPCHeaderHolder headerO, String text) throws VWException { throw new NO_IMPLEMENT(); }
    public int orb_rpc_fetchCount(RPCHeaderHolder headerIO, int number, int number2, int number3, String text, FValue fieldValue, FValue fieldValue2, int number4, String text2, FValue fieldValue3, boolean option, String text3, int number5, String text4, String names[]) throws VWException { throw new NO_IMPLEMENT(); }
    public QueryResult orb_rpc_fetchQuery(RPCHeaderHolder headerIO, int number, int number2, int number3, int number4, String text, FValue fieldValue, FValue fieldValue2, int number5, String text2, FValue fieldValue3, WorkElement workElement, double amount, boolean option, String text3, int number6, String text4, String names[]) throws VWException { throw new NO_IMPLEMENT(); }
    public Field[] orb_rpc_getNewStepElement(RPCHeaderHolder headerO, String text, boolean option, boolean option2) throws VWException { throw new NO_IMPLEMENT(); }
    public StepProcessorInfo orb_rpc_getLaunchStepProcessor(RPCHeaderHolder headerO, String text, int number) throws VWException { throw new NO_IMPLEMENT(); }
    public StepProcessorInfo orb_rpc_getStepProcessorById(RPCHeaderHolder headerO, int number, int number2) throws VWException { throw new NO_IMPLEMENT(); }
    public StepProcessorInfo orb_rpc_getStepProcessorByName(RPCHeaderHolder headerO, String text, int number) throws VWException { throw new NO_IMPLEMENT(); }
    public StepProcessorInfo[] orb_rpc_getStepProcessorList(RPCHeaderHolder headerO, int number, int number2) throws VWException { throw new NO_IMPLEMENT(); }
    public WorkfloSignature orb_rpc_getWorkflowSignature(RPCHeaderHolder headerO, String text) throws VWException { throw new NO_IMPLEMENT(); }
    public WorkfloSignature[] orb_rpc_getMultipleWorkflowSignatures(RPCHeaderHolder headerO, int number) throws VWException { throw new NO_IMPLEMENT(); }
    public void orb_rpc_saveUserInfo(RPCHeaderHolder headerIO, EnvironmentData environmentData) throws VWException { throw new NO_IMPLEMENT(); }
    public EnvironmentData[] orb_rpc_fetchUserInfo(RPCHeaderHolder headerIO, String names[]) throws VWException { throw new NO_IMPLEMENT(); }
    public SystemConfigInfo orb_rpc_getSystemConfigInfo(RPCHeaderHolder headerO, int number) throws VWException { throw new NO_IMPLEMENT(); }
    public TransferResult orb_rpc_transferWorkflow(RPCHeaderHolder headerIO, byte data[], String text, boolean option, boolean option2, String text2) throws VWException { throw new NO_IMPLEMENT(); }
    public TransferResult orb_rpc_transferWorkflowCollection(RPCHeaderHolder headerIO, byte data[], String text, boolean option, boolean option2, String text2) throws VWException { throw new NO_IMPLEMENT(); }
    public TransferResult orb_rpc_transferConfig(RPCHeaderHolder headerIO, SystemConfigInfo systemConfigInfo, boolean option) throws VWException { throw new NO_IMPLEMENT(); }
    public EnvironmentData[] orb_rpc_fetchUserEnvironmentRecords(RPCHeaderHolder headerIO, int number, String text, BooleanHolder booleanHolder, boolean option) throws VWException { throw new NO_IMPLEMENT(); }
    public StringAndLong orb_rpc_saveNewStepElement(RPCHeaderHolder headerO, Field fields[], String text, int number, Field fields2[]) throws VWException { throw new NO_IMPLEMENT(); }
    public StringAndFValue[] orb_rpc_getAttributes(RPCHeaderHolder headerIO, int number) throws VWException { throw new NO_IMPLEMENT(); }
    public Process orb_rpc_getProcess(RPCHeaderHolder headerO, int number, int number2, String text) throws VWException { throw new NO_IMPLEMENT(); }
    public boolean[] orb_rpc_fetchAttachmentIsReferenced(RPCHeaderHolder headerO, Attachment attachments[]) throws VWException { throw new NO_IMPLEMENT(); }
    public QueueStatistics orb_rpc_getQueueStatistics(RPCHeaderHolder headerO, int number, int number2, int number3, int number4) throws VWException { throw new NO_IMPLEMENT(); }
    public RosterStatistics orb_rpc_getRosterStatistics(RPCHeaderHolder headerO, int number, int number2, int number3, int number4) throws VWException { throw new NO_IMPLEMENT(); }
    public longOrVWExeption[] orb_rpc_getLockStatus(RPCHeaderHolder headerO, WorkObjectId workObjectIds[], int number, int number2, boolean option) throws VWException { throw new NO_IMPLEMENT(); }
    public IndexDefinition[] orb_rpc_getIndexFields(RPCHeaderHolder headerO, String text) throws VWException { throw new NO_IMPLEMENT(); }
    public boolOrVWExeption[] orb_rpc_deleteWorkObject(RPCHeaderHolder headerIO, WorkObjectId workObjectIds[], int number, int number2, boolean option, boolean option2, boolean option3, boolean option4) throws VWException { throw new NO_IMPLEMENT(); }
    public QueryResult orb_rpc_fetchAttachmentIsReferencedBy(RPCHeaderHolder headerO, Attachment attachment, int number, int number2, String text) throws VWException { throw new NO_IMPLEMENT(); }
    public StackElement[] orb_rpc_RosterOrQueueGetReturnStackElements(RPCHeaderHolder headerIO, TableType tableType, int number, WorkObjectId workObjectId, boolean option) throws VWException { throw new NO_IMPLEMENT(); }
    public SystemWideConfig orb_rpc_getSystemWideConfig(RPCHeaderHolder headerO) throws VWException { throw new NO_IMPLEMENT(); }
    public void orb_rpc_setSystemWideConfig(RPCHeaderHolder headerIO, SystemWideConfig systemWideConfig) throws VWException { throw new NO_IMPLEMENT(); }
    public StringAndString[] orb_rpc_fetchServerConfiguration(RPCHeaderHolder headerIO, String names[]) throws VWException { throw new NO_IMPLEMENT(); }
    public WorkElementUnion[] orb_rpc_getWorkElementFields(RPCHeaderHolder headerO, int number, TableType tableType, WorkObjectId workObjectIds[], int number2, String text, boolean option, boolean option2, boolean option3, int number3, int number4) throws VWException { throw new NO_IMPLEMENT(); }
    public WorkObjectIdOrVWExeption[] orb_rpc_unlockSaveAndRedirect(RPCHeaderHolder headerIO, int number, int number2, int number3, WorkElement workElements[], String text, String text2, String text3, boolean option, boolean option2, boolean option3, boolean option4, String text4, String text5, RedirectType redirectType) throws VWException { throw new NO_IMPLEMENT(); }
    public String[] orb_rpc_getAvailableLocales(RPCHeaderHolder headerO) throws VWException { throw new NO_IMPLEMENT(); }
    public ParticipantStruct[] orb_rpc_fetchRoleParticipants(RPCHeaderHolder headerIO, String text, String text2, String names[], boolean option) throws VWException { throw new NO_IMPLEMENT(); }
    public Role orb_rpc_fetchMyRole(RPCHeaderHolder headerO, String text, String text2, String names[]) throws VWException { throw new NO_IMPLEMENT(); }
    public Role[] orb_rpc_fetchMyRoles(RPCHeaderHolder headerO, String text, String names[]) throws VWException { throw new NO_IMPLEMENT(); }
    public WorkBasket orb_rpc_fetchMyWorkBasket(RPCHeaderHolder headerIO, String text, String text2, int number, String text3, String names[]) throws VWException { throw new NO_IMPLEMENT(); }
    public WorkBasket[] orb_rpc_fetchMyWorkBaskets(RPCHeaderHolder headerO, String text, String text2, String names[]) throws VWException { throw new NO_IMPLEMENT(); }
    public WorkBasket[] orb_rpc_fetchWorkBasketsFromQueue(RPCHeaderHolder headerIO, int number, String names[]) throws VWException { throw new NO_IMPLEMENT(); }
    public int orb_rpc_fetchPrivileges(RPCHeaderHolder headerIO) throws VWException { throw new NO_IMPLEMENT(); }
    public boolean orb_rpc_verifyDBConnection(RPCHeaderHolder headerO, DBConnection dbConnection) throws VWException { throw new NO_IMPLEMENT(); }
    public String[] orb_rpc_fetchAppSpaceNames(RPCHeaderHolder headerO, AppSpaceAccessLevel accessLevel, String names[]) throws VWException { throw new NO_IMPLEMENT(); }
    public RoleDefinitionInfo[] orb_rpc_fetchRoles(RPCHeaderHolder headerIO, String text, String names[], String names2[]) throws VWException { throw new NO_IMPLEMENT(); }
    public String[] orb_rpc_fetchRoleNames(RPCHeaderHolder headerIO, AppSpaceAccessLevel accessLevel, String text, String names[]) throws VWException { throw new NO_IMPLEMENT(); }
    public ParticipantStruct[] orb_rpc_setRolePartipants(RPCHeaderHolder headerIO, String text, String text2, String names[], String names2[], String names3[]) throws VWException { throw new NO_IMPLEMENT(); }
    public Field[] orb_rpc_createLaunchStepElement(RPCHeaderHolder headerIO, String text, Field fields[], boolean option) throws VWException { throw new NO_IMPLEMENT(); }
    public ApplicationSpaceInfo[] orb_rpc_fetchApplicationSpaces(RPCHeaderHolder headerIO, String names[], String names2[], int number) throws VWException { throw new NO_IMPLEMENT(); }
}
