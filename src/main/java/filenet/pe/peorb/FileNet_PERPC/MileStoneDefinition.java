/*
 * Plain data record for one milestone, holding its name, an int level and a message; the fields
 * are public, start as null or 0, and the full constructor sets all three.
 */
package filenet.pe.peorb.FileNet_PERPC;

public final class MileStoneDefinition implements org.omg.CORBA.portable.IDLEntity, java.io.Serializable
{
  public static final long serialVersionUID = 1L;
	public String MileStoneName = null;     
  public int MileStoneLevel = 0;
  public String MileStoneMessage = null;     

  public MileStoneDefinition ()
  {
  } 

  public MileStoneDefinition (String _MileStoneName, int _MileStoneLevel, String _MileStoneMessage)
  {
    MileStoneName = _MileStoneName;
    MileStoneLevel = _MileStoneLevel;
    MileStoneMessage = _MileStoneMessage;
  }

}
