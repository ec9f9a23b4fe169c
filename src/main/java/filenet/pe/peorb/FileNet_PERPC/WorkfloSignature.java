/*
 * Plain data record for a work class signature carried over CORBA: public fields with no behavior,
 * which its helper streams in declaration order.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

public final class WorkfloSignature implements org.omg.CORBA.portable.IDLEntity, Serializable
{
	public static final long serialVersionUID = 1L; 
  /**
   * The fields default to zero, false or null. Their order matches the member order of the type
   * code and the read and write order in the helper, and the three must stay aligned when a field
   * is added or moved.
   */
  public int TransferDateTime = 0;
  public String WobFTagExpr = null;
  public int WobFTagType = 0;
  public String RosterName = null;
  public String EventLogName = null;
  public String WorkClassDescription = null;
  public String WorkClassName = null;
  public int WSId = 0;
  public int TransferUserId = 0;
  public boolean HasMyPortType = false;
  public String BaseWorkClassName = null;
  public boolean VersionAgnostic = false;
  public ParticipantStruct participantObj = null;
  public Field FieldDefs[] = null;
  public StringAndLong ISheets[] = null;
  public String MilestoneNames[] = null;
  public String RulesetNames[] = null;
  public String PartnerlinkNames[] = null;
  public String SchemaNames[] = null;

  public WorkfloSignature ()
  {
  } //ctor

  /**
   * Assigns each argument to the field of the same name. Arrays and the participant object are
   * stored by reference, not copied, so changes the caller makes through its own references show
   * up in this instance.
   */
  public WorkfloSignature (int _TransferDateTime, String _WobFTagExpr, int _WobFTagType, String _RosterName, String _EventLogName, String _WorkClassDescription, String _WorkClassName, int _WSId, int _TransferUserId, boolean _HasMyPortType, String _BaseWorkClassName, boolean _VersionAgnostic, ParticipantStruct _participantObj, Field[] _FieldDefs, StringAndLong[] _ISheets, String[] _MilestoneNames, String[] _RulesetNames, String[] _PartnerlinkNames, String[] _SchemaNames)
  {
    TransferDateTime = _TransferDateTime;
    WobFTagExpr = _WobFTagExpr;
    WobFTagType = _WobFTagType;
    RosterName = _RosterName;
    EventLogName = _EventLogName;
    WorkClassDescription = _WorkClassDescription;
    WorkClassName = _WorkClassName;
    WSId = _WSId;
    TransferUserId = _TransferUserId;
    HasMyPortType = _HasMyPortType;
    BaseWorkClassName = _BaseWorkClassName;
    VersionAgnostic = _VersionAgnostic;
    participantObj = _participantObj;
    FieldDefs = _FieldDefs;
    ISheets = _ISheets;
    MilestoneNames = _MilestoneNames;
    RulesetNames = _RulesetNames;
    PartnerlinkNames = _PartnerlinkNames;
    SchemaNames = _SchemaNames;
  } //ctor

} //class WorkfloSignature
