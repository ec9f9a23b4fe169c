/*
 * Builds a VWDBExecuteConnection from SAX callbacks forwarded by SaxParseDBExecConnHandle. Each
 * start tag pushes an element type onto a stack, and an attribute is applied to the connection
 * only when the top of that stack is a VWDBExecuteConnection element. The caller collects the
 * result with takeOwnershipOfTheResultDBExecuteConnection.
 */
package filenet.vw.base;

import filenet.vw.api.VWDBExecuteConnection;

import java.util.Stack;

public class SaxParseDBExecConn {
	private int m_att_id;
	private String m_att_name;
	private String m_att_atype;
	private String m_att_value;

	private enum ParseStateElementType { ELEM_UNKNOWN(0),
										 ELEM_DBExecuteConnection(1);

	    						 private int value;
	    						 ParseStateElementType(int value) { this.value = value; }
	}
   protected VWDBExecuteConnection m_DBExecConn = null;
   /**
    * endElement pops nothing, so the top is always the most recently started element.
    */
   private Stack<ParseStateElementType>m_ElemStack = new Stack<ParseStateElementType>();

	public SaxParseDBExecConn() { 
	}

	public void startElement(String pName)
	{
		if (pName.equals("VWDBExecuteConnection"))
			start_ELEM_DBExecuteConnection();
		else {
		     m_ElemStack.push(ParseStateElementType.ELEM_UNKNOWN);
		}
	}

	public int doStartElement() {
		return 1;
	}

	public int doCharacters() {
		return 0;
	}
	
	public int doEndElement() {
		return 1;
	}

	public int doAttribute() {
		return 1;
	}
	
	private void start_ELEM_DBExecuteConnection() {
		m_ElemStack.push(ParseStateElementType.ELEM_DBExecuteConnection);
		// Each such element replaces any earlier connection, so only the last one parsed survives.
		m_DBExecConn = new VWDBExecuteConnection();
	}
	
	private void attribute_ELEM_DBExecuteConnection() {
		   if (m_att_name.equals("Name")){
			 	       m_DBExecConn.setName(m_att_value);
		   }
		   else if (m_att_name.equals("Type")){
		 	       // Integer.valueOf throws NumberFormatException for a non-numeric Type or Port
		 	       // value, and the exception reaches the SAX handler.
		 	       m_DBExecConn.setDbType(Integer.valueOf(m_att_value));
		   }
		   else if (m_att_name.equals("URL")){
		 	       m_DBExecConn.setURL(m_att_value);
		   }
		   else if (m_att_name.equals("DBName")){
		 	       m_DBExecConn.setDbName(m_att_value);
		   }		        	   
		   else if (m_att_name.equals("DBHost")){
		 	       m_DBExecConn.setDbHostName(m_att_value);
		   }		        	   
		   else if (m_att_name.equals("Port")){
		 	       m_DBExecConn.setDbPort(Integer.valueOf(m_att_value));
		   }		        	   
		   else if (m_att_name.equals("UserName")){
		 	       m_DBExecConn.setDbUserId(m_att_value);
		   }		        	   
		   else if (m_att_name.equals("XXX")){
		 	       m_DBExecConn.setPWD(m_att_value);
		   }	
	}
	
    public void attribute(
    int              nAttIdx,
    String               pAttName,
    String               pAttType,
    String               pAttValue)
	{
		m_att_id = nAttIdx;
		m_att_name = pAttName;
		m_att_atype = pAttType;
		m_att_value = pAttValue;

		// peek throws EmptyStackException if an attribute arrives before any start element.
		switch(m_ElemStack.peek())
		{
		case ELEM_DBExecuteConnection:
			attribute_ELEM_DBExecuteConnection();
			break;
		 default:
		 }
	}
	
	public void endElement(String pName)
	{

	}
	
	/**
	 * Hands over the connection and clears the field, so a second call returns null until another
	 * VWDBExecuteConnection element is parsed.
	 */
	public VWDBExecuteConnection takeOwnershipOfTheResultDBExecuteConnection() {
		VWDBExecuteConnection tmp = m_DBExecConn;
		m_DBExecConn = null;
		return tmp;
	}
}
