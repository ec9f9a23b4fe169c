package filenet.vw.api;

import filenet.vw.server.IPECommands;

import java.io.Serializable;

/*****************************************************************************
 *  Represents a return IP and ID that are tracked on the IP stack to allow a
 *  step to return to the correct map and step in the IP's process when the map
 *  or step that called it completes.
 *****************************************************************************/
public class VWReturnStackElement extends VWMLABase implements Serializable
{
	private static final long serialVersionUID = 470L;
	protected String   		m_mapName;
	protected int      		m_mapId;
	protected String   		m_stepName;
	protected int      		m_stepId;
	protected String		m_errorNumber;
	protected String   		m_errorMessage;
	
	private IPECommands myCmdSession;
    
    public static String _get_FILE_DATE() {        return ("$Date:   09 Sep 2008 14:10:40  $"); }
    public static String _get_FILE_AUTHOR() {      return ("$Author:   jdoe  $"); }
    public static String _get_FILE_REVISION() {    return ("$Revision:   1.12  $"); }	

	/**
	 * Values are stored as given, with no null or range checks.
	 */
	protected VWReturnStackElement(
					String   		theMapName, 
					int      		theMapId, 
					String   		theStepName,
					int      		theStepId, 
					String			theErrorNumber,
					String   		theErrorMessage) throws VWException
	{
		m_mapName = theMapName;
		m_mapId = theMapId;
		m_stepName = theStepName;
		m_stepId = theStepId;
		m_errorNumber = theErrorNumber;
		m_errorMessage = theErrorMessage;
	}

/*****************************************************************************
 * 	Returns the name of the map the step is running under.
 *  
 *  @return name of map step belongs to.
 *****************************************************************************/
	
	public String getMapName() {return translateStr(m_mapName);}

/*****************************************************************************
 * 	Returns the element ID of the map the step is running under.
 *  
 *  @return id of the map step belongs to.
 *****************************************************************************/	
	
	public int getMapId() {return m_mapId;}

/*****************************************************************************
 * 	Returns the name of the step this instruction pointer is running.
 *  
 *  @return name of this step.
 *****************************************************************************/	
	
	public String getStepName() {return translateStr(m_stepName);}
	
/*****************************************************************************
 * 	Returns the element ID of the step this instruction pointer is running.
 *  
 *  @return id of this step.
 *****************************************************************************/

	public int getStepId() {return m_stepId;}			 	
	
/*****************************************************************************
 *  Returns the error or exception that occurred to cause a detour, if any.
 *  
 *  @return error or exception.
 *****************************************************************************/	
	
	public String getErrorNumber() {return m_errorNumber;}
	
/*****************************************************************************
 *  Returns textual message associated with this error.
 * 
 *  @return text of the error message.
 *****************************************************************************/	
	
	public String getErrorMessageText() {return m_errorMessage;}
}
