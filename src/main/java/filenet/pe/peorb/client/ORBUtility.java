/*
 * Converts data between the ORB structures of the FileNet_PERPC package and the filenet.vw API and
 * server objects, in both directions, through static methods that share no mutable state. Field
 * values travel as FValue unions of SingleValue entries. ObjectToFValue and ObjectToSingleValue
 * encode Java objects, and FieldValuetoVWObject decodes them through processSingleValue and
 * processArrayValue. The Field, work element, query and environment converters build on these
 * value converters. Configuration travels as nested definitions:
 * SystemConfigInfoToVWSystemConfigInfo turns logs, queues, rosters, step processors and
 * application spaces into API definitions, and makeORBConfigFromJavaConfig turns the same tree
 * back, stripping mandatory fields and indexes and putting empty placeholders where the API side
 * holds null. Dates cross as whole seconds, and server errors come back through
 * mapServerException.
 */
package filenet.pe.peorb.client;

import filenet.pe.peorb.FileNet_PERPC.ApplicationSpaceInfo;
import filenet.pe.peorb.FileNet_PERPC.ConfigHdrResult;
import filenet.pe.peorb.FileNet_PERPC.ConfigHdrStruct;
import filenet.pe.peorb.FileNet_PERPC.ConfigInfo;
import filenet.pe.peorb.FileNet_PERPC.ConfigResult;
import filenet.pe.peorb.FileNet_PERPC.DBConnection;
import filenet.pe.peorb.FileNet_PERPC.EnvironmentData;
import filenet.pe.peorb.FileNet_PERPC.ExposedFieldDefinition;
import filenet.pe.peorb.FileNet_PERPC.FValue;
import filenet.pe.peorb.FileNet_PERPC.Field;
import filenet.pe.peorb.FileNet_PERPC.FieldType;
import filenet.pe.peorb.FileNet_PERPC.IndexDefinition;
import filenet.pe.peorb.FileNet_PERPC.LogDefinition;
import filenet.pe.peorb.FileNet_PERPC.MileStoneDefinition;
import filenet.pe.peorb.FileNet_PERPC.OperationDefinition;
import filenet.pe.peorb.FileNet_PERPC.ParticipantStruct;
import filenet.pe.peorb.FileNet_PERPC.QueryResult;
import filenet.pe.peorb.FileNet_PERPC.QueueDefinition;
import filenet.pe.peorb.FileNet_PERPC.Role;
import filenet.pe.peorb.FileNet_PERPC.RoleDefinitionInfo;
import filenet.pe.peorb.FileNet_PERPC.RosterDefinition;
import filenet.pe.peorb.FileNet_PERPC.SingleValue;
import filenet.pe.peorb.FileNet_PERPC.StepProcessorInfo;
import filenet.pe.peorb.FileNet_PERPC.StringAndFValue;
import filenet.pe.peorb.FileNet_PERPC.StringAndLong;
import filenet.pe.peorb.FileNet_PERPC.SystemConfigInfo;
import filenet.pe.peorb.FileNet_PERPC.VWException;
import filenet.pe.peorb.FileNet_PERPC.WorkBasket;
import filenet.pe.peorb.FileNet_PERPC.WorkBasketColumnDefinition;
import filenet.pe.peorb.FileNet_PERPC.WorkBasketDefinition;
import filenet.pe.peorb.FileNet_PERPC.WorkBasketFilterDefinition;
import filenet.pe.peorb.FileNet_PERPC.WorkElement;
import filenet.pe.peorb.FileNet_PERPC.WorkObjectId;
import filenet.pe.peorb.FileNet_PERPC.WorkObjectIdOrVWExeption;
import filenet.pe.peorb.FileNet_PERPC.WorkfloSignature;
import filenet.vw.api.VWApplicationSpace;
import filenet.vw.api.VWApplicationSpaceDefinition;
import filenet.vw.api.VWAttachment;
import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWClassFactory;
import filenet.vw.api.VWDBExecuteConnection;
import filenet.vw.api.VWExposedFieldDefinition;
import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWGuid;
import filenet.vw.api.VWIndexDefinition;
import filenet.vw.api.VWLogDefinition;
import filenet.vw.api.VWMilestoneDefinition;
import filenet.vw.api.VWOperationDefinition;
import filenet.vw.api.VWParameterDefinition;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWRole;
import filenet.vw.api.VWRoleDefinition;
import filenet.vw.api.VWRosterDefinition;
import filenet.vw.api.VWServerException;
import filenet.vw.api.VWStepProcessorInfo;
import filenet.vw.api.VWStepProcessorInfoDefinition;
import filenet.vw.api.VWTableDefinition;
import filenet.vw.api.VWWorkBasketColumnDefinition;
import filenet.vw.api.VWWorkBasketDefinition;
import filenet.vw.api.VWWorkBasketFilterDefinition;
import filenet.vw.api.VWWorkObjectNumber;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.api.VWXMLData;
import filenet.vw.base.VWCapsuleAES;
import filenet.vw.base.VWString;
import filenet.vw.base.logging.Logger;
import filenet.vw.base.util.Base64;
import filenet.vw.server.InternalVWWorkBasket;
import filenet.vw.server.VWConfigInfo;
import filenet.vw.server.VWConfigResult;
import filenet.vw.server.VWEnvironmentData;
import filenet.vw.server.VWField;
import filenet.vw.server.VWLogTableRecord;
import filenet.vw.server.VWNoOnlineClassesException;
import filenet.vw.server.VWQueryResults;
import filenet.vw.server.VWQueueRecord;
import filenet.vw.server.VWRosterRecord;
import filenet.vw.server.VWSystemConfigInfo;
import filenet.vw.server.VWWorkObjectID;
import filenet.vw.server.VWWorkRecord;
import filenet.vw.server.WorkBasketRef;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds only static helpers and constants, so it is used without an instance; the methods call one
 * another, with the builders toward the API and the makeORB builders toward the wire forming two
 * mirrored sets.
 */
public class ORBUtility {
/**
 * Callable PE ORB API common utility functions
 */
   private final static String m_className = "ORBUtility";
   /**
    * Shared logger; FieldtoVWField and appSpaceInfoToVWAppSpace log each exception they catch here
    * before rethrowing it wrapped.
    */
   protected final static Logger exceptionLogger = Logger
   .getLogger("filenet.pe.rpc.exception");

	/**
	 * Passed as the trailing argument of the VWClassFactory calls in this class.
	 */
	protected final static long INTERNAL_NUM = 234;
	
	/**
	 * Returns a constant keyword string embedded in the source and reads or changes no state; the
	 * two accessors below follow the same shape.
	 */
	public static String _get_FILE_DATE() {
		return "$Date:   14 Oct 2008 22:56:38  $";
	}
	public static String _get_FILE_AUTHOR() {
		return "$Author:   jdoe  $";
	}
	public static String _get_FILE_REVISION() {
		return "$Revision:   1.113  $";
	}
	
	/**
	 * Encodes a Java value as an FValue, choosing the branch from the caller's vwType rather than
	 * from the object's class, so o must be of the class that branch casts to (Integer, Boolean,
	 * Double, Date, VWGuid) or a ClassCastException follows; the attachment, XML, participant and
	 * string branches only call toString. Arrays become array FValues whose null elements are kept
	 * as entries marked with n(true), except participant arrays, which drop them.
	 */
	public static FValue ObjectToFValue(int vwType, Object o)
	{		
		FValue val = new FValue();
		// A null value becomes an FValue holding one SingleValue marked with n(true), set without
		// a type tag, whatever vwType says.
		if (o == null)
		{
			SingleValue v = new SingleValue();
			v.n(true);
			val.v(v);
			return val;
		}
		// Array values must be object arrays such as Integer[] or Date[], since every array branch
		// casts o to Object[].
		boolean isArray = o.getClass().isArray();
		
		
		// A vwType not listed in this switch matches no case, so the caller gets the freshly
		// constructed FValue back with nothing set.
		switch (vwType) {
			case VWFieldType.FIELD_TYPE_INT:
				if (!isArray)
				{
					Integer item = (Integer)o;;
					SingleValue v = new SingleValue();
					v.t(item.intValue());
					val.v(FieldType.INTEGER_TYPE, v);
				}
				else
				{
					// Each element keeps its index; a null element becomes an entry marked with
					// n(true), so [5, null, 7] yields three SingleValues with the middle one
					// empty.
					Object []itemArr = (Object []) o;
					int nItems = itemArr.length;
					SingleValue[] vArr = new SingleValue[nItems];
					for (int i = 0; i < nItems; i++)
					{
						vArr[i] = new SingleValue();
						if (itemArr[i] == null)
						{
							vArr[i].n(true);
						}
						else
						{
							vArr[i].t((((Integer)itemArr[i]).intValue()));
						}
					}
					val.av(FieldType.INTEGER_ARRAY_TYPE, vArr);
				}
				break;
			case VWFieldType.FIELD_TYPE_ATTACHMENT:
				if (!isArray)
				{
//                  If an attachment is not actually an array (typical case) then just
//                  construct the single value field and attach it to FValue  
					SingleValue v = new SingleValue();
					v.a(o.toString());
					val.v(FieldType.ATTACHMENT_TYPE, v);
				}
				else
				{
//                  If an attachment field is actually an attachment array, then we need
//                  to build the attachment array in FValue
					Object []itemArr = (Object []) o;
					int nItems = itemArr.length;
					SingleValue[] vArr = new SingleValue[nItems];
					for (int i = 0; i < nItems; i++)
					{
						 vArr[i] = new SingleValue();
						 if (itemArr[i] == null)
						 {
							 vArr[i].n(true);
						 }
						 else
						 {
							 // Array elements go in through s, the setter the string case also
							 // uses, while a single attachment goes in through a.
							 vArr[i].s(itemArr[i].toString());						 
						 }
					}
					val.av(FieldType.ATTACHMENT_ARRAY_TYPE, vArr);
				}
				break;
			case VWFieldType.FIELD_TYPE_BOOLEAN:
				if (!isArray)
				{
					Boolean item = (Boolean)o;;
					SingleValue v = new SingleValue();
					v.b(item.booleanValue());
					val.v(FieldType.BOOLEAN_TYPE, v);
				}
				else
				{
					Object []itemArr = (Object []) o;
					int nItems = itemArr.length;
					SingleValue[] vArr = new SingleValue[nItems];
					for (int i = 0; i < nItems; i++)
					{
						vArr[i] = new SingleValue();
						if (itemArr[i] == null)
						{
							vArr[i].n(true);
						}
						else
						{
							vArr[i].b((((Boolean)itemArr[i]).booleanValue()));
						}
					}
					val.av(FieldType.BOOLEAN_ARRAY_TYPE, vArr);
				}
				break;
			case VWFieldType.FIELD_TYPE_FLOAT:
				if (!isArray)
				{
					// The value must be a Double; a Float or an Integer here throws
					// ClassCastException rather than being widened.
					Double item = (Double)o;;
					SingleValue v = new SingleValue();
					v.f(item.doubleValue());
					val.v(FieldType.FLOAT_TYPE, v);
				}
				else
				{
					Object []itemArr = (Object []) o;
					int nItems = itemArr.length;
					SingleValue[] vArr = new SingleValue[nItems];
					for (int i = 0; i < nItems; i++)
					{
						vArr[i] = new SingleValue();
						if (itemArr[i] == null)
						{
							vArr[i].n(true);
						}
						else
						{
							vArr[i].f((((Double)itemArr[i]).doubleValue()));
						}
					}
					val.av(FieldType.FLOAT_ARRAY_TYPE, vArr);
				}
				break;

			case VWFieldType.FIELD_TYPE_XML:
				if (!isArray)
				{
					SingleValue v = new SingleValue();
					v.x(o.toString());
					val.v(FieldType.XML_TYPE, v);
				}
				else
				{
					Object []itemArr = (Object []) o;
					int nItems = itemArr.length;
					SingleValue[] vArr = new SingleValue[nItems];
					for (int i = 0; i < nItems; i++)
					{
						 vArr[i] = new SingleValue();
						 if (itemArr[i] == null)
						 {
							 vArr[i].n(true);
						 }
						 else
						 {
							 vArr[i].s(itemArr[i].toString());						 
						 }
					}
					val.av(FieldType.XML_ARRAY_TYPE, vArr);
				}
				break;

			case VWFieldType.FIELD_TYPE_TIME:
			case VWFieldType.FIELD_TYPEDEF_TIME64:
				if (!isArray)
				{
					// Both time codes share this branch and send whole seconds: integer division
					// drops the milliseconds, so a Date at 1,500 ms goes out as 1 and comes back
					// from processSingleValue as 1,000 ms.
					Date item = (Date)o;
					SingleValue v = new SingleValue();
					v.d(item.getTime() / 1000);
					val.v(FieldType.DATE_TYPE, v);
				}
				else
				{
					Object []itemArr = (Object []) o;
					int nItems = itemArr.length;
					SingleValue[] vArr = new SingleValue[nItems];
					for (int i = 0; i < nItems; i++)
					{
						 vArr[i] = new SingleValue();
						 if (itemArr[i] == null)
						 {
							 vArr[i].n(true);
						 }
						 else
						 {	                          
							vArr[i].d((((Date)itemArr[i]).getTime() / 1000));
						 }
					}
					val.av(FieldType.DATE_ARRAY_TYPE, vArr);
				}
				break;
			case VWFieldType.FIELD_TYPE_GUID:
				if (!isArray)
				{
					// GUIDs cross the wire as their toString text through w1; processSingleValue
					// parses that text back with new VWGuid.
					VWGuid item = (VWGuid)o;
					SingleValue v = new SingleValue();
					v.w1(item.toString());
					val.v(FieldType.GUID_TYPE, v);
				}
				else
				{
					Object []itemArr = (Object []) o;
					int nItems = itemArr.length;
					SingleValue[] vArr = new SingleValue[nItems];
					for (int i = 0; i < nItems; i++)
					{
						 vArr[i] = new SingleValue();
						 if (itemArr[i] == null)
						 {
							 vArr[i].n(true);
						 }
						 else
						 {	                          
							vArr[i].w1(((VWGuid)itemArr[i]).toString());
						 }
					}
					val.av(FieldType.GUID_ARRAY_TYPE, vArr);
				}
				break;

			case VWFieldType.FIELD_TYPE_PARTICIPANT:
				if (!isArray)
				{
					SingleValue v = new SingleValue();
					v.p(o.toString());
					val.v(FieldType.PARTICIPANT_TYPE, v);
				}
				else
				{
					Object []itemArr = (Object []) o;
					int nItems = itemArr.length;
					// Participant arrays are compacted instead: a first pass counts non-null
					// entries so the output can be sized exactly, so [p1, null, p2] gives a
					// two-element array holding p1 and p2 in order.
					int realItems = 0;
					for (int i = 0; i < nItems; i++) {
						if (itemArr[i] != null) {
							++realItems;
						}
					}
					// With no real entries an explicit empty array is sent, and the break leaves
					// the switch before the second pass.
					if (realItems == 0)
					{
						val.av(FieldType.PARTICIPANT_ARRAY_TYPE, new SingleValue[0]);
						break;
					}
					SingleValue[] vArr = new SingleValue[realItems];
					for (int i = 0, j = 0; i < nItems; i++)
					{
						 if (itemArr[i] != null) {
							 vArr[j] = new SingleValue();
							 vArr[j].s(itemArr[i].toString());
							 j++;
						}
					}
					val.av(FieldType.PARTICIPANT_ARRAY_TYPE, vArr);
				}
				break;
			// Anything routed here is sent as its toString text, so a number passed with the
			// string type arrives as its decimal text.
			case VWFieldType.FIELD_TYPE_STRING:
				if (!isArray)
				{
					SingleValue v = new SingleValue();
					v.s(o.toString());
					val.v(FieldType.STRING_TYPE, v);			
				}
				else
				{
					Object []itemArr = (Object []) o;
					int nItems = itemArr.length;
					SingleValue[] vArr = new SingleValue[nItems];
					for (int i = 0; i < nItems; i++)
					{
						 vArr[i] = new SingleValue();
						 if (itemArr[i] == null)
						 {
							 vArr[i].n(true);
						 }
						 else
						 {
							 vArr[i].s(itemArr[i].toString());						 
						 }
					}
					val.av(FieldType.STRING_ARRAY_TYPE, vArr);
				}
				break;
		}
		
		return val;
	}
	
	
    /**
     * Localized messages built once at class initialization from a resource key and a default text
     * through VWString.
     */
    private static String STR_APPSPACENOTFOUND =
        new VWString(
            "orb.notfoundappspace",
            "Application Space is not found").toString();
    private static String STR_ROLENOTFOUND =
        new VWString("orb.notfoundrole", "Role is not found").toString();

       private static final int QUEUE_TYPE_PROCESS = 1;
       private static final int QUEUE_TYPE_USER_CENTRIC = 2;
       private static final int QUEUE_TYPE_SYSTEM = 3;
       private static final int QUEUE_TYPE_CONNECTOR = 4;
       private static final int QUEUE_TYPE_ROSTER = 5;
       private static final int QUEUE_TYPE_LOG = 6;

    
	
	/**
	 * Turns an ORB VWException into an API exception object and returns it; the caller decides
	 * whether to throw it.
	 */
	public static VWServerException mapServerException(VWException e)
	{
		Throwable serverThrowable = null;
		
		if( e.errorCause != null && e.errorCause.length > 0 )
		{
			ByteArrayInputStream stream = null;
			ObjectInputStream ois = null;
			
			try
			{
				stream = new ByteArrayInputStream(e.errorCause);
				ois = new ObjectInputStream(stream);
				serverThrowable = (Throwable)ois.readObject();
			}			
			catch( Exception ex)
			{				
			}
			finally
			{
				if( ois != null )
					try { ois.close(); }
					catch(Exception ex) {}
				if( stream != null )
				try { stream.close(); } catch(Exception ex) {}
			}
		}
		
		// One specific error tuple maps to VWNoOnlineClassesException with no message or cause;
		// every other tuple becomes a VWServerException carrying errorTxt and the tuple boxed as a
		// Long, plus the decoded cause when one was read.
		switch (e.errorTuple)
		{
			case -714276828:
				return new VWNoOnlineClassesException();
			default:
				VWServerException vws = new VWServerException("filenet.pe.peorb.serverException",e.errorTxt,
										  Long.valueOf(e.errorTuple) );
				if( serverThrowable != null )
					vws.setCause(serverThrowable);
				return vws;
		}
	}
	
	/**
	 * Decodes an FValue by its discriminator: single-value tags go through processSingleValue and
	 * array tags through processArrayValue, with vtype telling both how to type strings and
	 * arrays. The nothing and work object number tags, any tag not listed, and a null FValue all
	 * decode to null.
	 */
	public static Object FieldValuetoVWObject(FValue value, int vtype) throws filenet.vw.api.VWException {
		Object val = null;
		if (value == null)
			return val;
		switch (value.discriminator().value()) {
			case FieldType._NOTHING_TYPE:
			case FieldType._WOBNUMBER_TYPE:
				val = null;
				break;
			case FieldType._XML_TYPE: 
			case FieldType._GUID_TYPE:
			case FieldType._INTEGER_TYPE:
			case FieldType._STRING_TYPE:
			case FieldType._ATTACHMENT_TYPE:
			case FieldType._PARTICIPANT_TYPE:
			case FieldType._PARTICIPANT_STRUCT_TYPE:
			case FieldType._FLOAT_TYPE:
			case FieldType._BOOLEAN_TYPE:
			case FieldType._DATE_TYPE:
				val = processSingleValue(value.v(), vtype);
				break;
			case FieldType._INTEGER_ARRAY_TYPE: 
			case FieldType._STRING_ARRAY_TYPE: 
			case FieldType._BOOLEAN_ARRAY_TYPE: 
			case FieldType._FLOAT_ARRAY_TYPE: 
			case FieldType._DATE_ARRAY_TYPE: 
			case FieldType._ATTACHMENT_ARRAY_TYPE: 
			case FieldType._PARTICIPANT_ARRAY_TYPE: 
			case FieldType._XML_ARRAY_TYPE: 
			case FieldType._MIXED_ARRAY_TYPE: 
			case FieldType._GUID_ARRAY_TYPE:
				// An array tag with a null array body decodes to null rather than to an empty
				// array.
				if (value.av() == null)
					return null;
				val = processArrayValue(value.av(), vtype);
				break;
		}
		return val;
	}
	
	/**
	 * Decodes one SingleValue into the Java object the VW API uses, following the entry's own
	 * discriminator; vtype only matters for string entries. Integers and booleans come back boxed,
	 * floats as Double, dates as Date and XML through VWClassFactory.
	 */
	public static Object processSingleValue(SingleValue value, int vtype) throws filenet.vw.api.VWException {
		Object val = null;
		if (value == null)
			return val;
		switch (value.discriminator().value()) {
			case FieldType._NOTHING_TYPE:
			case FieldType._WOBNUMBER_TYPE:
				val = null;
				break;
			case FieldType._INTEGER_TYPE:
				val = value.t();
				break;
			case FieldType._STRING_TYPE:
				// A string-tagged entry is reinterpreted by the declared field type: a participant
				// field yields a VWParticipant and an XML field yields VWXMLData, while
				// attachments and every other type keep the plain String, which is how values
				// decoded with vtype 0 keep their strings.
				switch (vtype) {
					case VWFieldType.FIELD_TYPE_ATTACHMENT :
						val = value.s();
						break;
					case VWFieldType.FIELD_TYPE_PARTICIPANT :
						val = new VWParticipant(value.s());
						break;
					case VWFieldType.FIELD_TYPE_XML :
						val = VWClassFactory.createVWXMLData(value.s(), INTERNAL_NUM);
						break;
					default :
						val = value.s();
						break;
				}
				break;
			case FieldType._BOOLEAN_TYPE:
				val = value.b();
				break;
			case FieldType._FLOAT_TYPE:
				val = new Double(value.f());
				break;
			case FieldType._DATE_TYPE:
				// The wire carries seconds, so the value is scaled back to milliseconds; 1234
				// becomes a Date at 1,234,000 ms.
				val = new Date(value.d() * 1000);
				break;
			case FieldType._ATTACHMENT_TYPE:		
				val = value.a(); 
				break;
			case FieldType._PARTICIPANT_TYPE:
				val = new VWParticipant(value.p());
				break;
			case FieldType._PARTICIPANT_STRUCT_TYPE:
				ParticipantStruct ps = value.ps();
				// Builds a full participant from the struct with a user id of -1, and objectClass
				// picks 2 when true and 1 when false; ParticipantToVWParticipant uses the same
				// mapping but keeps a non-zero usrId.
				val = VWClassFactory.createVWParticipant(ps.realm, ps.shortName, ps.dn, ps.displayName, null, 
											  -1, ps.objectClass ? 2 : 1, INTERNAL_NUM);
				break;
			case FieldType._XML_TYPE:
				val = VWClassFactory.createVWXMLData(value.x(), INTERNAL_NUM);
				break;
			case FieldType._GUID_TYPE:
				// The text is trimmed first; blank text, or a GUID that reports itself undefined,
				// leaves val null instead of producing an object.
				String strVal = value.w1().trim();
				if (strVal.length() > 0) {
					VWGuid tmpVal = new VWGuid(strVal);
					if(tmpVal != null && 
					   !tmpVal.isUndefined()) {
						val = tmpVal;
					}
				}
				break;
		}
		return val;
	}
	
	/**
	 * Decodes an array of SingleValues into a typed Java array. A known vtype fixes the element
	 * class up front, so each entry must decode to that class or the store throws
	 * ArrayStoreException; for example FIELD_TYPE_INT needs integer-tagged entries. svarr must not
	 * be null, because its length is read first.
	 */
	public static Object[] processArrayValue(SingleValue[] svarr, int vtype) throws filenet.vw.api.VWException {
		Object[] val = null;
		int nItems = svarr.length;
		switch (vtype)
		{
		case VWFieldType.FIELD_TYPE_INT : val = new Integer[nItems]; break;
		case VWFieldType.FIELD_TYPE_STRING : val = new String[nItems]; break;
		case VWFieldType.FIELD_TYPE_ATTACHMENT : val = new String[nItems]; break;
		case VWFieldType.FIELD_TYPE_FLOAT : val = new Double[nItems]; break;
		case VWFieldType.FIELD_TYPE_BOOLEAN : val = new Boolean[nItems]; break;
		case VWFieldType.FIELD_TYPE_TIME :
		case VWFieldType.FIELD_TYPEDEF_TIME64 : val = new Date[nItems]; break;
		case VWFieldType.FIELD_TYPE_XML : val = new VWXMLData[nItems]; break;
		case VWFieldType.FIELD_TYPE_GUID : val = new VWGuid[nItems]; break;
		case VWFieldType.FIELD_TYPE_PARTICIPANT : val = new VWParticipant[nItems]; break;

		// An unknown vtype lands here and is reset to 0, so unless the narrowing below picks a
		// type, string entries decode as plain Strings in processSingleValue.
		default:
			// not a recognized type, allocate an Object array initially
			// and narrow it when all items share one type.
			vtype = 0;
			if (nItems > 0)
			{
				boolean bMixedTypes = false;
				// Every entry is compared with the first one's tag: three string entries narrow to
				// String[3] with vtype FIELD_TYPE_STRING, while an integer next to a string sets
				// bMixedTypes and keeps Object[] with vtype 0.
				int vtype2 = svarr[0].discriminator().value();
				for (int i = 0; i < nItems; i++)
				{
					if (svarr[i].discriminator().value() != vtype2) {
						bMixedTypes = true;
					}
				}
				if (!bMixedTypes) {
					switch (vtype2) {
						case FieldType._INTEGER_TYPE:
							val = new Integer[nItems];
							vtype = VWFieldType.FIELD_TYPE_INT;
							break;
						case FieldType._STRING_TYPE: 
							val = new String[nItems]; 
							vtype = VWFieldType.FIELD_TYPE_STRING;
							break;
						case FieldType._ATTACHMENT_TYPE: 
							val = new String[nItems]; 
							vtype = VWFieldType.FIELD_TYPE_ATTACHMENT;
							break;
						case FieldType._BOOLEAN_TYPE: 
							val = new Boolean[nItems]; 
							vtype = VWFieldType.FIELD_TYPE_BOOLEAN;
							break;
						case FieldType._FLOAT_TYPE: 
							val = new Double[nItems]; 
							vtype = VWFieldType.FIELD_TYPE_FLOAT;
							break;
						// Both participant tags narrow to VWParticipant[], since
						// processSingleValue turns each of them into a VWParticipant.
						case FieldType._PARTICIPANT_TYPE:
						case FieldType._PARTICIPANT_STRUCT_TYPE:
							val = new VWParticipant[nItems]; 
							vtype = VWFieldType.FIELD_TYPE_PARTICIPANT;
							break;
						// Date entries narrow to FIELD_TYPE_TIME; vtype only affects string
						// entries, so which of the two time codes is picked makes no difference to
						// the decoded values.
						case FieldType._DATE_TYPE: 
							val = new Date[nItems]; 
							vtype = VWFieldType.FIELD_TYPE_TIME;
							break;
						case FieldType._XML_TYPE:
							val = new VWXMLData[nItems]; 
							vtype = VWFieldType.FIELD_TYPE_XML;
							break;
						case FieldType._GUID_TYPE: 
							val = new VWGuid[nItems]; 
							vtype = VWFieldType.FIELD_TYPE_GUID;
							break;
						default:
							vtype = 0;
							val = new Object[nItems];
							break;
					}
				} else {
					val = new Object[nItems];
				}
			} else {
				val = new Object[nItems];
			}
			break;
		}
		// An empty input returns the zero-length array chosen above, which is Object[0] when no
		// vtype was known.
		if( nItems == 0 )
			return val;
		for (int i = 0; i < nItems; i++)
		{
			// Each entry decodes with the final vtype, so narrowed arrays get the same string
			// reinterpretation as declared ones.
			val[i] = processSingleValue(svarr[i], vtype);
		}
		return val;
	}
	
	/**
	 * Builds a server VWField from an ORB Field, decoding the value with the field's own type
	 * code. Any failure, including a null Field, is logged to exceptionLogger and rethrown as an
	 * API VWException wrapping it.
	 */
	public static VWField FieldtoVWField(Field f) throws filenet.vw.api.VWException {
		try {
			VWField vf = null;
			Object val = FieldValuetoVWObject(f.value, f.fieldType);
			vf = new VWField(f.name, f.mode, val, f.isSystemField, f.fieldType,f.isArray, f.displayString);
			return vf;
		} catch(Exception e) {
        // The method label names the failing field and its type code so the log entry shows which
        // field broke, falling back to NULL and 0 when f itself was null.
        final String m_method = "FieldToVWField:"
            + (f == null? "NULL" : f.name) + ","
            + (f == null? "0" : Integer.toString(f.fieldType) );

			exceptionLogger.throwing(m_className, m_method, e);
			throw new filenet.vw.api.VWException(e);
		}
	}
	
	/**
	 * Builds a field definition under the given signature. The value is decoded with the fixed
	 * type code 2 instead of f.fieldType and passed on as its toString text, so f.value must
	 * decode to a non-null object.
	 */
	public static VWFieldDefinition FieldtoVWFieldDefinition(VWWorkflowSignature sig, Field f) throws filenet.vw.api.VWException
	{
		VWFieldDefinition vf = null;
		Object val = FieldValuetoVWObject(f.value, 2);
		vf = VWClassFactory.createVWFieldDefinition(sig, f.name, val.toString(), f.fieldType, f.isArray, f.displayString, f.mode, f.isSystemField, INTERNAL_NUM);                 
		return vf;
	}
	
	
	
	/**
	 * Encodes one object with a type code taken from the object itself through
	 * VWFieldType.getVWFieldType, unlike ObjectToFValue, which relies on a type given by the
	 * caller; a null object becomes an entry marked with n(true).
	 */
	public static SingleValue ObjectToSingleValue(Object o)
	{
		SingleValue v = new SingleValue();
		if (o == null)
		{
			v.n(true);
			return v;
		}		
		int vwType = VWFieldType.getVWFieldType(o);
		switch (vwType) {
		case VWFieldType.FIELD_TYPE_INT:
			v.t(((Integer) o).intValue());
			break;
		case VWFieldType.FIELD_TYPE_ATTACHMENT:
			v.a(((VWAttachment) o).toString());
			break;
		case VWFieldType.FIELD_TYPE_BOOLEAN:
			v.b(((Boolean) o).booleanValue());
			break;
		case VWFieldType.FIELD_TYPE_FLOAT:
			v.f(((Double) o).doubleValue());
			break;
		case VWFieldType.FIELD_TYPE_TIME:
		case VWFieldType.FIELD_TYPEDEF_TIME64:
			Date item = (Date) o;
			v.d(item.getTime() / 1000);
			break;
		case VWFieldType.FIELD_TYPE_XML:
			v.x(((VWXMLData) o).toString());
			break;
		case VWFieldType.FIELD_TYPE_GUID:
			v.w1(((VWGuid) o).toString());
			break;
		case VWFieldType.FIELD_TYPE_PARTICIPANT:
			v.p(((VWParticipant) o).toString());
			break;
		case VWFieldType.FIELD_TYPE_STRING:
			v.s((String) o);
			break;
		// Objects outside the recognized types are sent as toString text: a VWWorkObjectNumber
		// through w, anything else through s.
		default:
			String itemStr = o.toString();
			if (o instanceof VWWorkObjectNumber) {
				v.w(itemStr);
				break;
			}
			v.s(itemStr);
			break;
		}
		return v;
	}
	/**
	 * Wraps an object array as a MIXED_ARRAY_TYPE FValue, encoding each element on its own so
	 * elements may differ in type; a null array becomes a NOTHING_TYPE value marked with n(true).
	 */
	public static FValue ObjectArrayToFValue(Object[] o)
	{
		FValue f = new FValue();
		if (o != null) {
			int nItems = o.length;
			SingleValue[] vArr = new SingleValue[nItems];
			for (int i = 0; i < nItems; i++)
			{
				vArr[i] = ObjectToSingleValue(o[i]);
			}
			f.av(FieldType.MIXED_ARRAY_TYPE, vArr);
		} else {
			SingleValue v = new SingleValue();
			v.n(true);
			f.v(FieldType.NOTHING_TYPE, v);
		}
		return f;
	}
	
	/**
	 * Converts each Field in order through FieldtoVWField; a null input returns null, and the
	 * first failing field aborts the whole conversion with its exception.
	 */
	public static VWField[] FieldArraytoVWFieldArray(Field[] f) throws filenet.vw.api.VWException {
		
		VWField[] vwf = null;

		int len = ( f == null ? 0 : f.length );
		
		if (f != null) {
			vwf = new VWField[len];
			for (int j = 0; j < len; j++) {
				VWField field = FieldtoVWField(f[j]);
				vwf[j] = field;
			}
		}
		return vwf;
	}
	/**
	 * Encodes a VWField using its declared type and copies the per-element altered flags into a
	 * primitive array, an empty one when the field reports none. A null VWField yields a
	 * placeholder Field named "" with an empty string value, type code 2, the system flag set and
	 * mode 3.
	 */
	public static Field VWFieldtoField(VWField f) {
		Field field = null;
		if (f != null) {
			FValue val = ObjectToFValue(f.getType(), f.getValue());
			Boolean[] alteredArray = f.hasBeenAlteredArray();
			int nItems = ( alteredArray == null ? 0 : alteredArray.length );
			boolean[] alteredFlags = new boolean[nItems];
			for (int j = 0; j < nItems; j++) {
				alteredFlags[j] = alteredArray[j].booleanValue();
			}
			field = new Field(f.getName(), val, f.getType(), 
							f.isSystemField(), f.isArray(), f.getMode(), f.hasBeenAltered(), alteredFlags, f.getDescription(), "");
		}
		else {
			FValue val = ObjectToFValue(2, "");
			field = new Field("", val, 2,
					true, false, 3, false,
					new boolean[0], "", "");
		}

		return field;
	}
	
	/**
	 * Unlike FieldArraytoVWFieldArray, a null input yields an empty array rather than null, and
	 * null elements become the placeholder Field from VWFieldtoField.
	 */
	public static Field[] VWFieldArraytoFieldArray(VWField[] f) {

		Field[] orbf = null;
		int nFields = ( f == null ? 0 : f.length );
		orbf = new Field[nFields];

		for (int j = 0; j < nFields; j++) {
			Field field = VWFieldtoField(f[j]);
			orbf[j] = field;
		}
		return orbf;
	}
	
	/**
	 * Creates the API exposed field and then sets the mandatory-system flag through a separate
	 * factory call, since the create call here does not pass it.
	 */
	protected static VWExposedFieldDefinition makeVWExposedFieldDefinition(ExposedFieldDefinition exField) throws filenet.vw.api.VWException {
		VWExposedFieldDefinition res = VWClassFactory.createVWExposedFieldDefinition(exField.fieldName, exField.type, exField.length, exField.isSystemField, exField.sourceName, exField.sourceType, INTERNAL_NUM);
		VWClassFactory.VWExposedFieldDefinition_setMandatorySystemField(res, exField.isMandatorySystemField, INTERNAL_NUM);
		return res;
	}
	
	/**
	 * Null input returns null; an empty array returns an empty array, and each element converts in
	 * order.
	 */
	public static VWExposedFieldDefinition[] getExposedFieldArray(ExposedFieldDefinition[] exFields) throws filenet.vw.api.VWException {
		if (exFields == null)
			return null;
		int nItems = exFields.length;
		VWExposedFieldDefinition[] res = new VWExposedFieldDefinition[nItems];
		for (int i = 0; i < nItems; i++) {
			res[i] = makeVWExposedFieldDefinition(exFields[i]);
		}
		return res;
	}
	
	/**
	 * Each index is created with tdef as its table and a true flag;
	 * SystemConfigInfoToVWSystemConfigInfo passes a null tdef for the mandatory index lists.
	 */
	public static VWIndexDefinition[] getIndexDefinitionArray(IndexDefinition[] idef, VWTableDefinition tdef) throws filenet.vw.api.VWException
	{
		if (idef == null) return null;
		int nIndexes = idef.length;
		VWIndexDefinition[] res = new VWIndexDefinition[nIndexes];
		for (int i = 0; i < nIndexes; i++)
			res[i] = VWClassFactory.createVWIndexDefinition(idef[i].indexName, idef[i].fieldNames, idef[i].isSystemIndex, tdef, true, INTERNAL_NUM);
		return res;
	}
	
	/**
	 * Converts ORB config entries with 0 and no environment data. A qType of 4 is sent as type 1
	 * with the last flag true, and any other qType passes through with the flag false, so qType 4
	 * gives (1, true) and qType 2 gives (2, false).
	 */
	private static VWConfigInfo[] getConfigInfoArray(ConfigInfo[] c)
	{
		if (c == null) return null;
		int nItems = c.length;
		VWConfigInfo[] res = new VWConfigInfo[nItems];
		for (int i = 0; i < nItems; i++)
			res[i] = new VWConfigInfo(c[i].name, c[i].viewId, c[i].classId, 0, (VWEnvironmentData)null, c[i].isQueue, c[i].qType == 4 ? 1 : c[i].qType, (c[i].qType == 4 ? true : false));
		return res;
	}
	
	/**
	 * Builds a new VWConfigResult from the three config lists and the header values; null lists
	 * stay null through getConfigInfoArray.
	 */
	public static VWConfigResult mapORBConfigResult(ConfigResult c)
	{
		if (c == null) return null;
		VWConfigResult res = null;;
		VWConfigInfo[] qC = getConfigInfoArray(c.queueConfigs);
		VWConfigInfo[] rC = getConfigInfoArray(c.rosterConfigs);
		VWConfigInfo[] wcC = getConfigInfoArray(c.workClassConfigs);
		res = new VWConfigResult(rC, qC, wcC, c.NCHServerName, c.dbType, c.webAppDefault, c.systemWideFlag); 			
		return res;
	}
	
	/**
	 * Updates an existing VWConfigResult in place from a header result and returns the same
	 * object. The queue and roster lists are rebuilt from dbConfigs and replace the old ones,
	 * while work class configs are left as they were. A null header returns cur unchanged; cur
	 * must not be null when the header is non-null.
	 */
	public static VWConfigResult updateConfigResultFromConfigHdrResult(VWConfigResult cur, ConfigHdrResult c)
	{
		if (c == null) return cur;		
		// The server name is only overwritten when the header carries one; the other header values
		// overwrite unconditionally.
		if (c.NCHServerName != null)
			cur.setNCHServerName(c.NCHServerName);
		cur.setSystemWideFlag(c.systemWideFlag);
		cur.setDBType(c.dbType);
		cur.setIsolatedRegionDefaultWebApp(c.webAppDefault);		
		Vector q = new Vector();
		Vector r = new Vector();
		int nConfigs = c.dbConfigs == null ? 0 : c.dbConfigs.length;
		for (int i = 0; i < nConfigs; i++) {
			ConfigHdrStruct aCStruct = c.dbConfigs[i];
			// qType 5 and 6 are marked as non-queue, and the same remap of qType 4 to type 1 with
			// the flag true as in getConfigInfoArray applies.
			boolean isQueue = ((aCStruct.qType == 5) || (aCStruct.qType == 6)) ? false : true;
			VWConfigInfo aConfig = new VWConfigInfo(aCStruct.name, aCStruct.viewId,
											aCStruct.classId, 0, (VWEnvironmentData)null, isQueue,
											aCStruct.qType == 4 ? 1 : aCStruct.qType,
											aCStruct.qType == 4 ? true : false);
			// Sorting by qType: 1 through 4 go to the queue list, 5 to the roster list, and 6 or
			// any other value is built but not kept, so types [1, 5, 6, 4] give two queues and one
			// roster.
			switch (aCStruct.qType) {
				case 1:
				case 2:
				case 3:
				case 4:
					q.add(aConfig);
					break;
				case 5:
					r.add(aConfig);
					break;
				default:
					break;
			}
		}
		// The typed zero-length array makes toArray return VWConfigInfo[]; an empty vector yields
		// an empty array, not null.
		VWConfigInfo[] qC = (VWConfigInfo[])q.toArray(new VWConfigInfo[0]);
		VWConfigInfo[] rC = (VWConfigInfo[])r.toArray(new VWConfigInfo[0]);
		cur.setQueueConfigs(qC);
		cur.setRosterConfig(rC);
		return cur;
	}
		
	/**
	 * Maps the ORB id with 0 as the third constructor argument; null in gives null out.
	 */
	public static VWWorkObjectID getWorkObjectId(WorkObjectId w)
	{
		if (w == null) return null;
		return new VWWorkObjectID(w.uniqueID, w.wobNumber, 0 , w.queueId);
	}
   
   /**
    * Reverse of getWorkObjectId, copying unique id, work object number and queue id; null in gives
    * null out.
    */
   public static WorkObjectId getWorkObjectIdFromVWWorkObjectId(VWWorkObjectID w)
   {
	   if (w == null) return null;
	   return new WorkObjectId(w.getUniqueID(), w.getWorkObjectNumber(), w.getQueueId());
   }
   
   public static WorkObjectId[] getWorkObjectIdsFromVWWorkObjectIds( VWWorkObjectID[] w )
   {
	   if (w == null) return null;
	   int nItems = w.length;
	   WorkObjectId[] res = new WorkObjectId[nItems];
	   for (int i = 0; i < nItems; i++)
		   res[i] = getWorkObjectIdFromVWWorkObjectId(w[i]);
	   return res;
   }
   
   /**
    * Builds one WorkElement; null fields become an empty Field array through
    * VWFieldArraytoFieldArray, and a null id is carried as a null WorkObjectId.
    */
   public static WorkElement WorkElementFromFieldandIds(VWField[] f, VWWorkObjectID id) {
	   WorkElement we = null;
	   Field[] fields = VWFieldArraytoFieldArray(f);
	   WorkObjectId wobId = getWorkObjectIdFromVWWorkObjectId(id);
	   we = new WorkElement(fields, wobId);
	   return we;
   }
   
   /**
    * The result length comes from ids, so f, when present, must have at least as many rows as ids;
    * a null f gives every element an empty field list, and a null ids gives an empty array.
    */
   public static WorkElement[] WorkElementsFromFieldandIds(VWField[][] f, VWWorkObjectID[] ids)
   {
	   int fln = 0;
	   if (ids != null)
		   fln = ids.length;
	   WorkElement[] res = new WorkElement[fln];
	   for (int i = 0; i < fln; i++) {
		   if (f == null)
			   res[i] = WorkElementFromFieldandIds(null, ids[i]);
		   else
			   res[i] = WorkElementFromFieldandIds(f[i], ids[i]);
	   }
	   return res;
   }
   
   /**
    * Converts a batch of per-item results into an Object array holding, at each position, a
    * VWWorkObjectID, an API exception or null, so callers must check each element's class. A null
    * or empty input returns null rather than an empty array.
    */
   public static  Object[] convertWorkObjectIdOrVWExeption( WorkObjectIdOrVWExeption[] objres ) {
	   
	   Object[] res = null;
	   int ln = ( objres == null ? 0 : objres.length );
	   
	   if( ln == 0 )
	   { 
		   return null;
	   }
	   
	   res = new Object[ln];
	   
	   for( int i = 0; i < ln; i++ )
	   {
		   // Discriminator 0 carries an id, 1 an error that is rebuilt as a VWException and mapped
		   // through mapServerException, and 2 an empty slot; any other value stores a
		   // conversion-type VWException instead of throwing.
		   switch( objres[i].discriminator().value() )
		   {
		   case 0: res[i] =getWorkObjectId( objres[i].wobid()); break;
		   case 1:
		   {		
				VWException vwEx = new VWException(objres[i].err().errorTuple,
												   objres[i].err().errorTxt,
												   objres[i].err().errorCause );
			   res[i] = ORBUtility.mapServerException(vwEx);
		   }
		   break;
		   case 2: res[i] = null; break;
		   default:
			   {
				   res[i] = new filenet.vw.api.VWException("orb.session.ExceptionConvertTypeErr", objres.toString());
			   }
		   }
		   
	   }
	   
	   return res;
   }

   /**
    * Builds a WorkElement from a work record's user fields and work object number, with unique id
    * 0.0 and queue id 0; a null record yields an element with no fields and an empty byte array as
    * its number.
    */
   public static WorkElement VWWorkRecordToWorkElement(VWWorkRecord wr)
   {
	   WorkElement we = null;
	   if (wr == null)
	   {
		   WorkObjectId wobId = new WorkObjectId(0.0, new byte[0], 0);
		   we = new WorkElement(new Field[0], wobId);
	   }
	   else
	   {
		   Field[] fields = VWFieldArraytoFieldArray(wr.getUserFields());
		   WorkObjectId wobId = new WorkObjectId(0.0, wr.getWorkObjectNumber(), 0);
		   we = new WorkElement(fields, wobId);
	   }
	   return we;
   }
   
   /**
    * Decodes Base64 text into the work object number bytes of an otherwise empty WorkElement.
    */
   public static WorkElement Base64WOBToWorkElement(String sBase64WOB)
   {
	   WorkObjectId wobId = new WorkObjectId(0.0, Base64.decode(sBase64WOB), 0);
	   return new WorkElement(new Field[0], wobId);
   }
   
	
	/**
	 * Converts a query page into VWQueryResults. Each row becomes a field array plus a work object
	 * id at the same index, and a last record is built for the record type queryType selects (1
	 * roster, 2 queue, 3 log). A null result gives null.
	 */
	public static VWQueryResults getVWQueryResults(QueryResult q, int queryType) throws filenet.vw.api.VWException {
		if (q == null) return null;
		// This result with no rows, ids or last record is what gets returned when the page is
		// empty, still carrying the position id and finished flag.
		VWQueryResults res = new VWQueryResults((VWField[][])null, null, null, q.rpUniqueId, q.queryFinished);
		int nWobs = q.queryObject == null ? 0 : q.queryObject.length;
		VWField[][] wobFields = new VWField[nWobs][];
		VWWorkObjectID[] wobids = new VWWorkObjectID[nWobs];
		for (int i = 0; i < nWobs; i++) {
			wobFields[i] = FieldArraytoVWFieldArray(q.queryObject[i].fields);
			wobids[i] = getWorkObjectId(q.queryObject[i].wobId);
		}
		VWWorkRecord lastRecord = null;
		VWWorkObjectID lastRecWobID = null;
		VWField[] lastRecFields = null;
		boolean isLastRec = false;
		// The assignment inside the test stores the flag; a queueId of -999 in lastRec means it
		// carries no record, and q.lastRec and its wobId must not be null.
		if (isLastRec = (q.lastRec.wobId.queueId != -999)) {
			lastRecWobID = getWorkObjectId(q.lastRec.wobId);
			lastRecFields = FieldArraytoVWFieldArray(q.lastRec.fields);
		}
		if (nWobs > 0) {
			// The last record defaults to the final row of the page and is replaced by lastRec
			// when that holds a record; a queryType other than 1, 2 or 3 leaves it null. With 10
			// rows and no lastRec, row index 9 is wrapped.
			switch (queryType)
			{
				case 1:
					lastRecord = new VWRosterRecord(wobids[nWobs - 1].getWorkObjectNumber(), wobFields[nWobs - 1]);
					if (isLastRec) {
						lastRecord = new VWRosterRecord(lastRecWobID.getWorkObjectNumber(), lastRecFields);
					}
					break;
				case 2:
					lastRecord = new VWQueueRecord(wobids[nWobs - 1].getWorkObjectNumber(), wobFields[nWobs - 1]);
					if (isLastRec) {
						lastRecord = new VWQueueRecord(lastRecWobID.getWorkObjectNumber(), lastRecFields);
					}
					break;
				case 3:
					lastRecord = new VWLogTableRecord(wobids[nWobs - 1].getWorkObjectNumber(), wobFields[nWobs - 1]);
					if (isLastRec) {
						lastRecord = new VWLogTableRecord(lastRecWobID.getWorkObjectNumber(), lastRecFields);
					}
					break;
			}
			res = new VWQueryResults(wobFields, wobids, lastRecord, q.rpUniqueId, q.queryFinished);	  	
		}
		return res;
	}
	
	/**
	 * Returns null when the info or its Locations is null; otherwise builds a map from each
	 * location's l, boxed as Integer, to its s and passes it to the factory, so a repeated l keeps
	 * its last s.
	 */
	public static VWStepProcessorInfo StepProcessortoVWStepProcessor(StepProcessorInfo stProc) throws filenet.vw.api.VWException
	{
		VWStepProcessorInfo vwstProc = null;
		if ((stProc == null) || (stProc.Locations == null)) return vwstProc;
		int locLength = stProc.Locations.length;
		Hashtable locations = new Hashtable(locLength);
		for (int i = 0; i < locLength; i++)
			locations.put(new Integer(stProc.Locations[i].l), stProc.Locations[i].s);
		
		vwstProc = VWClassFactory.createVWStepProcessorInfo(stProc.id, stProc.ProcessorType, stProc.Name, stProc.AppType,
			   locations, stProc.width, stProc.height, stProc.appName, INTERNAL_NUM);		   
	   return vwstProc;
	}
	
	/**
	 * Rebuilds environment data: a participant from shortName and PEId, and a table of decoded
	 * fields keyed by name. Values decode with vtype 0, so string entries stay Strings and arrays
	 * narrow by their element tags; env.fields must not be null.
	 */
	public static VWEnvironmentData EnvironmentDataToVWEnvironmentData(EnvironmentData env) throws filenet.vw.api.VWException
	{
		VWEnvironmentData res = null;
		if (env == null) return res;
		VWParticipant vwPart =  VWClassFactory.createVWParticipant(env.shortName, env.PEId, null, INTERNAL_NUM);
		int fldLength = env.fields.length;
		Hashtable fieldsTable = new Hashtable(fldLength);
		Object val = null;
		for (int i = 0; i < fldLength; i++) {
			val = FieldValuetoVWObject(env.fields[i].v, 0);
			fieldsTable.put(env.fields[i].s, val);
		}
		res = new VWEnvironmentData(env.shortName, vwPart, fieldsTable, env.timeStamp);
		return res;
	}
	
	/**
	 * Encodes environment data back to the ORB form; a null input returns a default-constructed
	 * EnvironmentData. Each table entry's type code comes from its value through getVWFieldType,
	 * and entries follow the table's enumeration order, not insertion order.
	 */
	public static EnvironmentData VWEnvironmentDataToEnvironmentData(VWEnvironmentData env) throws filenet.vw.api.VWException
	{
		EnvironmentData res = new EnvironmentData();
		if (env == null) return res;
		Hashtable fieldsTable = env.getFieldsTable();
		if (fieldsTable != null) {
			Enumeration keys = fieldsTable.keys();
			int size = fieldsTable.size();
			res.fields = new StringAndFValue[size];
			int vwType = 0;
			for (int i = 0; keys.hasMoreElements(); i++) {
				res.fields[i] = new StringAndFValue();
				res.fields[i].s = (String)keys.nextElement();
				Object val = fieldsTable.get(res.fields[i].s);
				vwType = VWFieldType.getVWFieldType(val);
				res.fields[i].v = ObjectToFValue(vwType, val);
			}
		}
		// env.getUserPx must not return null; the user id and time stamp are narrowed to int by
		// the casts.
		VWParticipant px = env.getUserPx();
		res.shortName = px.getParticipantName();
		res.PEId = (int)px.getUserId();
		res.timeStamp = (int)env.getTimeStamp();
		return res;
	}
	
	/**
	 * A usrId of 0 is sent to the factory as -1 and any other value passes through; objectClass
	 * picks 2 when true and 1 when false, as in processSingleValue.
	 */
	public static VWParticipant ParticipantToVWParticipant(ParticipantStruct p) throws filenet.vw.api.VWException {
		VWParticipant res = null;
		if (p == null) return res;
		res = VWClassFactory.createVWParticipant(p.realm, p.shortName, p.dn, 
			   p.displayName, null, p.usrId != 0 ? p.usrId : -1L, (p.objectClass) ? 2 : 1, INTERNAL_NUM);
		return res;
	}

	/**
	 * Drops entries whose shortName is null or empty after a first counting pass sizes the result,
	 * so three entries with one empty name give two participants. When nothing remains, or the
	 * input is null, the result is null rather than an empty array; elements themselves must not
	 * be null.
	 */
	public static VWParticipant[] ParticipantArrayToVWParticipantArray(ParticipantStruct[] a) throws filenet.vw.api.VWException {
		VWParticipant[] res = null;
		if (a != null) {
			int numEntries = a.length;
			// skip entries with an empty short name
			int realCnt = 0;
			for (int i = 0; i < numEntries; i++) {
				if (a[i].shortName != null && a[i].shortName.length() > 0) {
					realCnt++;
				}
			}
			if (realCnt == 0)
				return res;
			
			res = new VWParticipant[realCnt];
			for (int i = 0, j = 0; i < numEntries; i++) {
				if (a[i].shortName != null && a[i].shortName.length() > 0) {
					res[j++] = ParticipantToVWParticipant(a[i]);
				}
			}
		}

		return res;
	}
	/**
	 * Null input gives null; otherwise each signature converts in order, and a failing one aborts
	 * the batch.
	 */
	public static VWWorkflowSignature[] WorkflowSignatureArraytoVWWorkflowSignatureArray(WorkfloSignature[] wfsigs)
	   throws filenet.vw.api.VWException {
	   
	   VWWorkflowSignature[] vws = null;

	   int len = (wfsigs == null ? 0 : wfsigs.length);
	   
	   if (wfsigs != null) {
		   vws = new VWWorkflowSignature[len];
		   for (int j = 0; j < len; j++) {
			   VWWorkflowSignature sig = WorkflowSignaturetoVWWorkflowSignature(wfsigs[j]);
			   vws[j] = sig;
		   }
	   }
	   return vws;
   }
	
	/**
	 * Builds an API workflow signature. The signature object is created first because each field
	 * definition is built with it as its parent, and setFields attaches them afterwards; ISheets
	 * and FieldDefs must not be null.
	 */
	public static VWWorkflowSignature WorkflowSignaturetoVWWorkflowSignature(WorkfloSignature wfSig) throws filenet.vw.api.VWException {
		VWWorkflowSignature res = null;
		if (wfSig == null)
			return res;
		VWParticipant vwPart = ParticipantToVWParticipant(wfSig.participantObj);
		int ISLength = wfSig.ISheets.length;
		String[] theInstructionSheetNames = new String[ISLength];
		int[] theInstructionSheetIds = new int[ISLength];
		// Instruction sheet names and ids stay paired by index, taken from each entry's s and l.
		for (int i = 0; i < ISLength; i++) {
			theInstructionSheetNames[i] = wfSig.ISheets[i].s;
			theInstructionSheetIds[i] = new Integer(wfSig.ISheets[i].l);
		}
		// TransferDateTime holds seconds; the cast to long comes before the multiply, so the
		// millisecond value is computed in long arithmetic.
		res = VWClassFactory.createVWWorkflowSignature(vwPart,
				new Date(((long)wfSig.TransferDateTime)*1000), wfSig.WobFTagExpr,
				wfSig.WobFTagType, null, theInstructionSheetNames,
				theInstructionSheetIds, wfSig.RosterName, wfSig.EventLogName,
				wfSig.WorkClassDescription, wfSig.MilestoneNames,
				wfSig.RulesetNames, wfSig.PartnerlinkNames, wfSig.SchemaNames,
				wfSig.WorkClassName, wfSig.WSId, wfSig.HasMyPortType,
				wfSig.BaseWorkClassName, wfSig.VersionAgnostic, INTERNAL_NUM);
		int fldLength = wfSig.FieldDefs.length;
		VWFieldDefinition[] theFieldDefinitions = new VWFieldDefinition[fldLength];
		for (int i = 0; i < fldLength; i++) {
			theFieldDefinitions[i] = ORBUtility.FieldtoVWFieldDefinition(res, wfSig.FieldDefs[i]);
		}
		res.setFields(theFieldDefinitions);
		return res;
	}
	
	/**
	 * Copies each connection setting as is; null in gives null out.
	 */
	public static VWDBExecuteConnection DBConnectionToVWDBExecuteConnection(DBConnection dbEx) throws filenet.vw.api.VWException{
		VWDBExecuteConnection res = null;
		if (dbEx == null) return res;
		res = new VWDBExecuteConnection(dbEx.name, dbEx.dbType,
				dbEx.connectionURL, dbEx.dbName, dbEx.dbHost, dbEx.dbPort,
				dbEx.dbUserName, dbEx.dbPassWd, dbEx.changed);
		return res;
		
	}
	
	/**
	 * Null input returns a default-constructed DBConnection; otherwise each null string setting is
	 * replaced with an empty string, so a missing host name is sent as "".
	 */
	public static DBConnection VWDBExecuteConnectionToDBConnection(VWDBExecuteConnection dbEx) throws filenet.vw.api.VWException {
		DBConnection res = new DBConnection();
		if (dbEx == null) return res;
		res.name = dbEx.getName() != null ? dbEx.getName() : "";
		res.connectionURL = dbEx.getURL() != null ? dbEx.getURL() : "";
		res.dbHost = dbEx.getDbHostName() != null ? dbEx.getDbHostName() : "";
		res.dbName = dbEx.getDbName() != null ? dbEx.getDbName() : "";
		res.dbUserName = dbEx.getDbUserId() != null ? dbEx.getDbUserId() : "";
		res.changed = dbEx.getHasChanged();
		if (res.changed) {
			VWCapsuleAES aes = new VWCapsuleAES();
			try {
				res.dbPassWd = aes.encrypt("", dbEx.getPWD());
			}
			catch (Exception e) {
				throw new filenet.vw.api.VWException(e);
			}
		}
		else
			res.dbPassWd = dbEx.getPWD() != null ? dbEx.getPWD() : "";
		res.dbPort = dbEx.getDbPort();
		res.dbType = dbEx.getDbType();
		return res;
	}
	
	/**
	 * Builds a roster definition from its ORB form, or returns null when the name is null or
	 * empty. The definition is created first because its index definitions are built with it as
	 * their table; then fields, indexes, description, server id and the three security lists are
	 * set.
	 */
	protected static VWRosterDefinition makeVWRosterDefinition(RosterDefinition res) throws filenet.vw.api.VWException
	{
		VWRosterDefinition rdef = null;
		if (res != null)
		{
			if( (res.name == null) ||
			    (res.name.length() == 0) )
			{
				// empty definition
				return null;
			}
			
			rdef 	= VWClassFactory.createVWRosterDefinition(res.name, INTERNAL_NUM);			   
			VWExposedFieldDefinition[] exFields = getExposedFieldArray(res.exposedFields);
			VWIndexDefinition[] indexes = getIndexDefinitionArray(res.indexes, rdef);
			rdef.createFieldDefinitions(exFields);
			rdef.createIndexDefinitions(indexes);
			rdef.setDescription(res.description);
			rdef.setServerId(res.serverid);			
			rdef.setCreateSecurityPx(ParticipantArrayToVWParticipantArray(res.createSecurityPx));
			rdef.setReadSecurityPx(ParticipantArrayToVWParticipantArray(res.readSecurityPx));
			rdef.setWriteSecurityPx(ParticipantArrayToVWParticipantArray(res.writeSecurityPx));
		}//end if (res != null)
		// Clearing the changed flag last keeps the populating setters above from leaving the
		// loaded definition marked as edited.
		VWClassFactory.VWRosterDefinition_setHasChanged(rdef, false, INTERNAL_NUM);
		return rdef;
	}

	/**
	 * Null or empty input gives null rather than an empty array; entries with empty names become
	 * null elements.
	 */
	private static VWRosterDefinition[] makeVWRosterDefinitionArray(RosterDefinition[] oArr) throws filenet.vw.api.VWException {
		int nItems = ( oArr == null ? 0 : oArr.length );
		if( nItems == 0 )
		{
			return null;
		}
		
		VWRosterDefinition[] res = new VWRosterDefinition[nItems];
		for (int i = 0; i < nItems; i++) {
			res[i] = ORBUtility.makeVWRosterDefinition(oArr[i]);
		}
		return res;
	}
	
	/**
	 * Log counterpart of makeVWRosterDefinition: the input must not be null, an empty name gives
	 * null, the server id is set to 0, no security lists are set, and the changed flag is cleared
	 * before returning.
	 */
	protected static VWLogDefinition makeVWLogDefinition(LogDefinition o) throws filenet.vw.api.VWException
	{
		VWLogDefinition ldef = null;			
		if( (o.name != null) &&
		    (o.name.length() != 0) )
			{
			ldef = VWClassFactory.createVWLogDefinition(o.name, INTERNAL_NUM);
			VWExposedFieldDefinition[] exFields = getExposedFieldArray(o.exposedFields);
			VWIndexDefinition[] indexes = getIndexDefinitionArray(o.indexes, ldef);
			VWClassFactory.VWLogDefinition_createFieldDefinitions(ldef, exFields, INTERNAL_NUM);
			VWClassFactory.VWLogDefinition_createIndexDefinitions(ldef, indexes, INTERNAL_NUM);
			ldef.setDescription(o.description);
			ldef.setServerId(0);
			VWClassFactory.VWLogDefinition_setHasChanged(ldef, false, INTERNAL_NUM);
			return ldef;
		}
		return null;
	}
	
	/**
	 * Same rule as the roster array: no entries gives null, and each entry converts in order.
	 */
	private static VWLogDefinition[] makeVWLogDefinitionArray(LogDefinition[] oArr) throws filenet.vw.api.VWException
	{
		int nItems = ( oArr == null ? 0 : oArr.length );
		if( nItems == 0 )
		{
			return null;
		}
		
		VWLogDefinition[] res = new VWLogDefinition[nItems];
		for (int i = 0; i < nItems; i++)
		{
			res[i] = makeVWLogDefinition(oArr[i]);
		}
		return res;
	}

	/**
	 * Builds a step processor definition with a map from each location's l, boxed as Integer, to
	 * its s, then marks it as already transferred; Locations must not be null.
	 */
	private static VWStepProcessorInfoDefinition makeVWStepProcInfo(StepProcessorInfo o) throws filenet.vw.api.VWException {
		
		int locLength = o.Locations.length;
		Hashtable locations = new Hashtable(locLength);
		
		for (int j = 0; j < locLength; j++) {
			locations.put(new Integer(o.Locations[j].l), o.Locations[j].s);
		}		
		VWStepProcessorInfoDefinition newSP = new VWStepProcessorInfoDefinition( 
							o.id, 
							o.ProcessorType, 
							o.Name, 
							o.AppType, 
							locations, 
							o.width, 
							o.height, 
							o.appName );
		VWClassFactory.VWStepProcessorInfoDef_setAlreadyTransferred(newSP, INTERNAL_NUM);
		return newSP;
	}
	
	/**
	 * No entries gives null; each entry converts in order.
	 */
	private static VWStepProcessorInfoDefinition[] makeVWStepProcInfoArray(StepProcessorInfo[] oArr) throws filenet.vw.api.VWException
	{
		int nItems = ( oArr == null ? 0 : oArr.length );
		if( nItems == 0 )
		{
			return null;
		}
		
		VWStepProcessorInfoDefinition[] res = new VWStepProcessorInfoDefinition[nItems];
		for (int i = 0; i < nItems; i++)
		{
			res[i] = makeVWStepProcInfo(oArr[i]);
		}
		return res;
	}
	
	/**
	 * Decodes name and value pairs into a Hashtable, decoding each value with vtype 0. Null or
	 * empty input gives null, not an empty table; values that decode to null are skipped, as
	 * Hashtable rejects null values, and a repeated name keeps its last value.
	 */
	private static Hashtable makeVWAttributes(StringAndFValue[] oAttr) throws filenet.vw.api.VWException {
		int nItems = ( oAttr == null ? 0 : oAttr.length );
		if( nItems == 0 )
		{
			return null;
		}
		
		Hashtable res = new Hashtable(nItems);
		for (int i = 0; i < nItems; i++)
		{
			Object value = FieldValuetoVWObject(oAttr[i].v, 0);
			if (value != null) {
				res.put(oAttr[i].s, value);
			}
		}
		return res;
	}	
	
	/**
	 * Encodes the attributes of an attribute info object as name and value pairs, typing each
	 * value through getVWFieldType; a null info, or one with no names, gives an empty array.
	 */
	private static StringAndFValue[] VWAttributetoOrbStringFValue(VWAttributeInfo oAttr) throws filenet.vw.api.VWException {
		  StringAndFValue[] res = null;
		  int vwType = 0;
		  Object val = null;
		  if (oAttr == null) {
			  return new StringAndFValue[0];
		  }
		  String[] names = oAttr.getAttributeNames();
		  int nItems = (names == null ? 0 : names.length);
		  res = new StringAndFValue[nItems];
		  for (int i = 0; i < nItems; i++) {
			  res[i] = new StringAndFValue();
			  res[i].s = names[i];
			  val = oAttr.getFieldValue(res[i].s);
			  vwType = VWFieldType.getVWFieldType(val);
			  res[i].v = ORBUtility.ObjectToFValue(vwType, val);
		  }
		  return res;
	}
	/**
	 * Builds a queue definition from its ORB form, or null when the name is null or empty. The
	 * input, its attributes and operations arrays and each operation's parameters must not be
	 * null, and everything is populated before the changed flag is cleared.
	 */
	protected static VWQueueDefinition makeVWQueueDefinition(QueueDefinition res) throws filenet.vw.api.VWException
	{
		VWQueueDefinition qdef = null;
		if( (res.name != null) &&
			(res.name.length() != 0) )
		{
			qdef 	= VWClassFactory.createVWQueueDefinition(res.name, res.queueType, INTERNAL_NUM);			
			VWExposedFieldDefinition[] exFields = getExposedFieldArray(res.exposedFields);
			VWIndexDefinition[] indexes = getIndexDefinitionArray(res.indexes, qdef);
			VWClassFactory.VWQueueDefinition_createFieldDefinitions(qdef, exFields, INTERNAL_NUM);
			VWClassFactory.VWQueueDefinition_createIndexDefinitions(qdef, indexes, INTERNAL_NUM);
			qdef.setDescription(res.description);
			qdef.setIsConnectorQueue(res.isConnectorQueue);			
			// A server id of -1 is stored as -99 and any other value is kept, so -1 gives -99 and
			// 7 gives 7.
			qdef.setServerId(res.serverid != -1 ? res.serverid : -99);
			qdef.setReadSecurityPx(ParticipantArrayToVWParticipantArray(res.readSecurityPx));
			qdef.setWriteSecurityPx(ParticipantArrayToVWParticipantArray(res.writeSecurityPx));
			int numAttrs = res.attributes.length;
			// Queue attributes are set only when present, whereas each operation gets an attribute
			// info even when its list is empty, built from the null table makeVWAttributes
			// returns.
			if (numAttrs > 0) {
			   qdef.setAttributeInfo(VWClassFactory.createVWAttributeInfo(makeVWAttributes(res.attributes), INTERNAL_NUM));
			}
			
			int numOps = res.operations.length;
			for (int i = 0; i < numOps; i++)
			{
				// Each operation is created on qdef, so it belongs to the queue; its parameters
				// are then created on the operation from name, mode, type and array flag, and each
				// display string becomes a description.
				VWOperationDefinition newOp = qdef.createOperation(res.operations[i].name);
				newOp.setDescription(res.operations[i].description);
				newOp.setAttributeInfo(VWClassFactory.createVWAttributeInfo(makeVWAttributes(res.operations[i].attributes), INTERNAL_NUM));
				int numParams = res.operations[i].parameters.length;
				for (int j = 0; j < numParams; j++)
				{
					try {
						VWParameterDefinition newP = newOp.createParameter(res.operations[i].parameters[j].name, res.operations[i].parameters[j].mode,
									res.operations[i].parameters[j].fieldType, res.operations[i].parameters[j].isArray);
						newP.setDescription(res.operations[i].parameters[j].displayString);
					} catch(Exception x) {
						throw new filenet.vw.api.VWException(x);
					}
				}
			}
			// Work baskets are created with the queue definition as parent.
			makeVWWorkBasketDefinitions(res.workBaskets, qdef);
			VWClassFactory.VWQueueDefinition_setHasChanged(qdef, false, INTERNAL_NUM);
			return qdef;
		}
		return null;
	}
	
	/**
	 * Unlike the column array below, no entries gives an empty array, not null; forRuntime is
	 * passed to every filter.
	 */
	private static VWWorkBasketFilterDefinition[] makeVWWorkBasketFilterDefinitionArray(WorkBasketFilterDefinition[] oArr,
			boolean forRuntime) throws filenet.vw.api.VWException {
		int nItems = (oArr == null ? 0 : oArr.length);
		VWWorkBasketFilterDefinition[] res = new VWWorkBasketFilterDefinition[nItems];
		for (int i = 0; i < nItems; i++) {
			res[i] = ORBUtility.makeVWWorkBasketFilterDefinition(oArr[i], forRuntime);
		}
		return res;
	}

	/**
	 * Builds one filter from its ORB form using the search field's name, so searchField must not
	 * be null. With forRuntime the field's type is copied onto the filter, which
	 * makeInternalVWWorkBasket requests and makeVWWorkBasketDefinitions does not.
	 */
	private static VWWorkBasketFilterDefinition makeVWWorkBasketFilterDefinition(WorkBasketFilterDefinition orbWBFilterDef,
			boolean forRuntime) throws filenet.vw.api.VWException {
		if (orbWBFilterDef == null) {
			return null;
		}

		String expFieldName = orbWBFilterDef.searchField.fieldName;
		VWWorkBasketFilterDefinition res = VWClassFactory.createVWWorkBasketFilterDefinition(
				orbWBFilterDef.name, orbWBFilterDef.description, orbWBFilterDef.prompt, 
				orbWBFilterDef._operator, VWClassFactory.createVWAttributeInfo(makeVWAttributes(orbWBFilterDef.attributes), INTERNAL_NUM),
				expFieldName, INTERNAL_NUM);
		if (forRuntime) {
			VWClassFactory.VWWorkBasketFilterDefinition_setType(res, orbWBFilterDef.searchField.type, INTERNAL_NUM);
		}
		return res;
	}
	
	/**
	 * Column counterpart of the filter builder: null gives null, the column's field name is used,
	 * and forRuntime also copies the field's type.
	 */
	private static VWWorkBasketColumnDefinition makeVWWorkBasketColumnDefinition(WorkBasketColumnDefinition orbColDef,
			boolean forRuntime) throws filenet.vw.api.VWException {
		if (orbColDef == null) {
			return null;
		}
		String expFieldName = orbColDef.field.fieldName;
		VWWorkBasketColumnDefinition res = VWClassFactory.createVWWorkBasketColumnDefinition(orbColDef.prompt, orbColDef.sortable,
				orbColDef.indexName, VWClassFactory.createVWAttributeInfo(makeVWAttributes(orbColDef.attributes), INTERNAL_NUM),
				expFieldName, INTERNAL_NUM);
		if (forRuntime) {
			VWClassFactory.VWWorkBasketColumnDefinition_setType(res, orbColDef.field.type, INTERNAL_NUM);
		}
		return res;
	}

	/**
	 * No entries gives null here, where the filter array gives an empty array.
	 */
	private static VWWorkBasketColumnDefinition[] makeVWWorkBasketColumnDefinitionArray(WorkBasketColumnDefinition[] oArr,
			boolean forRuntime) throws filenet.vw.api.VWException {
		int nItems = (oArr == null ? 0 : oArr.length);
		if (nItems == 0) {
			return null;
		}
		VWWorkBasketColumnDefinition[] res = new VWWorkBasketColumnDefinition[nItems];
		for (int i = 0; i < nItems; i++){
			res[i] = makeVWWorkBasketColumnDefinition(oArr[i], forRuntime);
		}
		return res;
	}
	
	/**
	 * Encodes one column with empty strings for a null prompt or index name; a null column becomes
	 * an all-empty placeholder.
	 */
	private static WorkBasketColumnDefinition makeORBWorkBasketColumnDefinition(VWWorkBasketColumnDefinition vwColDef)
		throws filenet.vw.api.VWException {
		if (vwColDef != null) {
			return new WorkBasketColumnDefinition(nonNullString(vwColDef.getPrompt()), makeOneORBExposedFieldDef(vwColDef.getColumn()),
					vwColDef.isSortable(), nonNullString(vwColDef.getIndexName()), VWAttributetoOrbStringFValue(vwColDef.getAttributeInfo()));
		} 
		else {
			return new WorkBasketColumnDefinition("", new ExposedFieldDefinition(), false, "", new StringAndFValue[0]);
		}
	}
	
	/**
	 * Null input gives an empty array, and null elements become placeholders.
	 */
	private static WorkBasketColumnDefinition[] makeORBWorkBasketColumnDefinitionArray(VWWorkBasketColumnDefinition[] oArr)
	   throws filenet.vw.api.VWException {
	
	   int nItems = (oArr == null ? 0 : oArr.length);
	   WorkBasketColumnDefinition[] res = new WorkBasketColumnDefinition[nItems];
	   for (int i = 0; i < nItems; i++) {
		   res[i] = makeORBWorkBasketColumnDefinition(oArr[i]);
   		}
   		return res;
   	}
   
   
	/**
	 * No entries gives null; entries with empty names become null elements.
	 */
	private static VWQueueDefinition[] makeVWQueueDefinitionArray(QueueDefinition[] oArr) throws filenet.vw.api.VWException
	{
		int nItems = ( oArr == null ? 0 : oArr.length );
		if( nItems == 0 )
		{
			return null;
		}
		
		VWQueueDefinition[] res = new VWQueueDefinition[nItems];
		for (int i = 0; i < nItems; i++)
		{
			res[i] = makeVWQueueDefinition(oArr[i]);
		}
		return res;
	}
	
	//Create a java version of a SystemConfigInfo
	public static VWSystemConfigInfo SystemConfigInfoToVWSystemConfigInfo(SystemConfigInfo o) throws filenet.vw.api.VWException {
		VWSystemConfigInfo res = new VWSystemConfigInfo();
		
		res.setMaxDBOperations(o.MaxDBOperations);
		res.setMaxInstructions(o.MaxInstructions);
		res.setLoggingState(o.LoggingState);
		res.setStatisticsCollection(o.statsEnabled);
		res.setTrackAttachmentReferences(o.TrackAttachmentReferences);
		res.setDefaultLogDefinition(makeVWLogDefinition(o.DefaultLog));
		res.setStepProcessorInfoDefinitions(makeVWStepProcInfoArray(o.StepProcessorInfoDefs));
		res.setLogDefinitions(makeVWLogDefinitionArray(o.logDefinitions));
		res.setQueueDefinitions(makeVWQueueDefinitionArray(o.queueDefinitions));
		res.setRosterDefinitions(makeVWRosterDefinitionArray(o.rosterDefinitions));
		res.setDeletedStepProcessorInfoDefinitions(makeVWStepProcInfoArray(o.deletedStepProcessorDefs));
		res.setAttributes(makeVWAttributes(o.RegionAttrs));

		// Each pair of mandatory lists goes to its setter together, for logs, queues and rosters
		// in turn.
		res.setMandatoryFieldsIndexesForLogs(getExposedFieldArray(o.mandatoryLExpFields),
			getIndexDefinitionArray(o.mandatoryLIndexes, null));		  
		res.setMandatoryFieldsIndexesForQueues(getExposedFieldArray(o.mandatoryQExpFields),
			getIndexDefinitionArray(o.mandatoryQIndexes, null));		  
		res.setMandatoryFieldsIndexesForRosters(getExposedFieldArray(o.mandatoryRExpFields),
			getIndexDefinitionArray(o.mandatoryRIndexes, null));		  
		// Application spaces are converted last, each with its roles attached.
		res.setApplicationSpaceDefinitions(makeVWApplicationSpaceDefinitionArray(o.applicationSpaces));
		return res;
	}
	
	/**
	 * Null in gives null out; otherwise name, level and message go to the factory.
	 */
	public static VWMilestoneDefinition MilestoneToVWMilestone(MileStoneDefinition msDef) throws filenet.vw.api.VWException{
		VWMilestoneDefinition result = null;
		if( msDef != null )
			result = VWClassFactory.createVWMilestoneDefinition(msDef.MileStoneName, msDef.MileStoneLevel, msDef.MileStoneMessage, INTERNAL_NUM);
		return result;
	}
	
	//Create an ORB SystemConfigInfo from a VWSystemConfigInfo
	public static SystemConfigInfo makeORBConfigFromJavaConfig(VWSystemConfigInfo vwSysCon) throws filenet.vw.api.VWException {
		SystemConfigInfo res = new SystemConfigInfo();
		res.MaxDBOperations = vwSysCon.getMaxDBOperations();
		res.MaxInstructions = vwSysCon.getMaxInstructions();
		res.LoggingState = vwSysCon.getLoggingState();
		res.statsEnabled	 = vwSysCon.getStatisticsCollection();
		res.TrackAttachmentReferences = vwSysCon.getTrackAttachmentReferences();
		// The default log is sent as the empty placeholder from makeOneORBLogDef, whatever the
		// configuration holds.
		res.DefaultLog = makeOneORBLogDef(null, null, null);
		res.StepProcessorInfoDefs = makeORBStepProcDefArray(vwSysCon.getStepProcessorInfoDefinitions());
		res.logDefinitions = makeORBLogDefArray(vwSysCon.getLogDefinitions(), vwSysCon.getMandatoryIndexesForLogs(),
												vwSysCon.getMandatoryExposedFieldsForLogs());
		res.queueDefinitions = makeORBQueueDefArray(vwSysCon.getQueueDefinitions(), vwSysCon.getMandatoryIndexesForQueues(), 
												vwSysCon.getMandatoryExposedFieldsForQueues());
		res.rosterDefinitions = makeORBRosterDefArray(vwSysCon.getRosterDefinitions(), vwSysCon.getMandatoryIndexesForRosters(), 
												vwSysCon.getMandatoryExposedFieldsForRosters());
		// mandatory indexes and exposed fields are sent empty
		res.mandatoryQIndexes = makeORBIndexDefArray(null);
		res.mandatoryQExpFields = makeORBExposedFieldDefArray(null);
		res.mandatoryRIndexes = makeORBIndexDefArray(null);
		res.mandatoryRExpFields = makeORBExposedFieldDefArray(null);
		res.mandatoryLIndexes = makeORBIndexDefArray(null);
		res.mandatoryLExpFields = makeORBExposedFieldDefArray(null);
		res.deletedStepProcessorDefs = makeORBStepProcDefArray(vwSysCon.getDeletedStepProcessorInfoDefinitions());
		res.RegionAttrs	= makeORBAttributes(vwSysCon.getAttributes());
		// Call statistics are sent as an empty byte array.
		res.callStats = new byte[0];
		res.applicationSpaces = makeORBApplicationSpaceInfoArray(vwSysCon.getApplicationSpaceDefinitions());
		
		return res;
	}
	
	/**
	 * Encodes a Hashtable of attributes as name and value pairs, typing each value through
	 * getVWFieldType; a null or empty table gives an empty array, where makeVWAttributes in the
	 * other direction gives null. Keys must be Strings, and order follows the table's enumeration.
	 */
	private static StringAndFValue[] makeORBAttributes(Hashtable attrHT) throws filenet.vw.api.VWException
	{
		StringAndFValue[] res = null;
		if (attrHT != null && attrHT.size() > 0) {
			res = new StringAndFValue[attrHT.size()];
			Enumeration keys = attrHT.keys();
			int i = 0;
			for ( ; keys.hasMoreElements(); i++) {
				String key = (String)keys.nextElement();
				Object value = attrHT.get(key);
				res[i] = new StringAndFValue();
				res[i].s = key;
				res[i].v = ORBUtility.ObjectToFValue(VWFieldType.getVWFieldType(value), value);
			}
		} else {
			res = new StringAndFValue[0];
		}
		return res;
	}
	
	/**
	 * Turns a table with Integer keys and String values into StringAndLong pairs, the reverse of
	 * the location maps built in makeVWStepProcInfo; a null or empty table gives an empty array.
	 */
	private static StringAndLong[] makeORBStringAndLongArray(Hashtable theHT) throws filenet.vw.api.VWException
	{
		StringAndLong[] res = null;
		if (theHT != null && theHT.size() > 0) {
			res = new StringAndLong[theHT.size()];
			Enumeration keys = theHT.keys();
			int i = 0;
			for ( ; keys.hasMoreElements(); i++) {
				int key = ((Integer)keys.nextElement()).intValue();
				String value = (String)theHT.get(new Integer(key));
				res[i] = new StringAndLong();
				res[i].l = key;
				res[i].s = value;
			}
		} else {
			res = new StringAndLong[0];
		}
		return res;
	}

	//get diff from subInx to inx
	private static VWIndexDefinition[] stripIndexes(VWIndexDefinition[] IDefs, VWIndexDefinition[] SDefs) throws filenet.vw.api.VWException
	{
		if( (SDefs == null) ||
			(SDefs.length == 0) )
		{
			return IDefs;
		}
		if (IDefs == null) return null;
		Vector inx = new Vector();
		VWIndexDefinition[] res = null;
		int countInx = IDefs.length;
		int countSInx = SDefs.length;
		int nIDefs = countInx - countSInx;
		if(nIDefs < 0) nIDefs = 0;
		res = new VWIndexDefinition[nIDefs];
		String name = null;
		boolean found = false;
		for (int i = 0; i < countInx; i++)
		{
			name = IDefs[i].getName();
			for (int j = 0; j < countSInx; j++) {
				if (name.equals(SDefs[j].getName()))  {
					found = true;
					break;
				}
			}
			if (!found) {
				inx.add(IDefs[i]);
			} else {
				// The flag is reset after each match so the next definition starts unmatched.
				found = false;
			}
		}
		res = (VWIndexDefinition[])inx.toArray(new VWIndexDefinition[0]);
		return res;
	}
	
	//get diff from subEX to EX
	private static VWExposedFieldDefinition[] stripExposedFields(VWExposedFieldDefinition[] EDefs, VWExposedFieldDefinition[] SDefs) throws filenet.vw.api.VWException
	{
		if( (SDefs == null) ||
			(SDefs.length == 0) )
		{
			return EDefs;
		}
		if (EDefs == null) return null;
		Vector exp = new Vector();
		VWExposedFieldDefinition[] res = null;
		int countEx = EDefs.length;
		int countSEx = SDefs.length;
		int nEDefs = countEx - countSEx;
		if(nEDefs < 0) nEDefs = 0;
		res = new VWExposedFieldDefinition[nEDefs];
		String name = null;
		boolean found = false;
		for (int i = 0; i < countEx; i++)
		{
			name = EDefs[i].getName();
			for (int j = 0; j < countSEx; j++) {
				if (name.equals(SDefs[j].getName()))  {
					found = true;
					break;
				}
			}
			if (!found) {
				exp.add(EDefs[i]);
			} else {
				found = false;
			}
		}
		res = (VWExposedFieldDefinition[])exp.toArray(new VWExposedFieldDefinition[0]);
		return res;
	}
	
	/**
	 * Encodes one log definition with the mandatory fields and indexes stripped and no attributes;
	 * a null definition becomes a placeholder with empty name, description and lists.
	 */
	private static LogDefinition makeOneORBLogDef(VWLogDefinition LDef, VWIndexDefinition[] IDefs, VWExposedFieldDefinition[] EFDefs) throws filenet.vw.api.VWException
	{
		LogDefinition res = null;
		if (LDef != null) {
			res = new LogDefinition();					
			// strip the mandatory fields and indexes from the log definition
			res.description = nonNullString(LDef.getDescription());			
			VWExposedFieldDefinition[] exFields = stripExposedFields(LDef.getFields(), EFDefs);
			VWIndexDefinition[] indexDefs = stripIndexes(LDef.getIndexes(), IDefs);
			res.exposedFields = makeORBExposedFieldDefArray(exFields);
			res.indexes = makeORBIndexDefArray(indexDefs);
			
			res.name = nonNullString(LDef.getName());					
			res.attributes = new StringAndFValue[0];
		}
		else {
			res = new LogDefinition("", "",	new ExposedFieldDefinition[0], new IndexDefinition[0], new StringAndFValue[0]);
		}
		return res;
	}
	
	/**
	 * Null input gives an empty array; every entry is stripped against the same mandatory lists.
	 */
	private static LogDefinition[] makeORBLogDefArray(VWLogDefinition[] LDefs, VWIndexDefinition[] IDefs, VWExposedFieldDefinition[] EFDefs) throws filenet.vw.api.VWException
	{
		LogDefinition[] res = null;
		int nLDefs = (LDefs == null ? 0 : LDefs.length);
		res = new LogDefinition[nLDefs];
		for (int i = 0; i < nLDefs; i++) {
			res[i] = makeOneORBLogDef(LDefs[i], IDefs, EFDefs);
		}
		return res;
	}
	
	/**
	 * Encodes one step processor definition, with null strings sent as empty strings and locations
	 * as StringAndLong pairs; null becomes an all-zero placeholder.
	 */
	private static StepProcessorInfo makeOneORBStepProcDef(VWStepProcessorInfoDefinition SPDef) throws filenet.vw.api.VWException
	{
		StepProcessorInfo res = null;
		if (SPDef != null) {
			res = new StepProcessorInfo();
			res.AppType = SPDef.getAppType();
			res.Locations = makeORBStringAndLongArray(SPDef.getLocations());
			res.Name = nonNullString(SPDef.getName());			
			// The sent processor type merges in the application type bits with OR, so 1 | 4 gives
			// 5, while a bit already present is not added twice, as in 3 | 1 giving 3.
			res.ProcessorType = (SPDef.getProcessorType() | SPDef.getAppType()); 
			res.id = SPDef.getId();
			res.appName = nonNullString(SPDef.getApplicationName());
			res.height = SPDef.getHeight();
			res.width = SPDef.getWidth();
		}
		else {
			res = new StepProcessorInfo(0, 0, "", 0, new StringAndLong[0], 0, 0, "");
		}
		return res;
	}
	
	/**
	 * Null input gives an empty array; null elements become placeholders.
	 */
	private static StepProcessorInfo[] makeORBStepProcDefArray(VWStepProcessorInfoDefinition[] SDefs) throws filenet.vw.api.VWException
	{
		StepProcessorInfo[] res = null;
		int nSDefs = (SDefs == null ? 0 : SDefs.length);
		res = new StepProcessorInfo[nSDefs];
		for (int i = 0; i < nSDefs; i++) {
			res[i] = makeOneORBStepProcDef(SDefs[i]);
		}
		return res;
	}
	
	
	// Builds an ORB queue definition; the mandatory fields and indexes
	// passed in are stripped from the queue's own ones.
	private static QueueDefinition makeOneORBQueueDef(VWQueueDefinition QDef, VWIndexDefinition[] IDefs, VWExposedFieldDefinition[] EFDefs) throws filenet.vw.api.VWException
	{
		QueueDefinition res = null;
		// Work baskets and operations are encoded along with the queue, and attributes through
		// VWAttributetoOrbStringFValue; a null queue becomes a placeholder with queue type 1 and
		// empty lists.
		if (QDef != null) {
			res = new QueueDefinition();
			res.isConnectorQueue = QDef.getIsConnectorQueue();
			res.name = nonNullString(QDef.getName());			
			res.operations = makeORBOperationDefArray(QDef.getOperations());
			res.queueType = QDef.getQueueType();			
			res.readSecurityPx = makeORBParticipantArray(QDef.getReadSecurity());
			res.description = nonNullString(QDef.getDescription());						
			VWExposedFieldDefinition[] exFields = stripExposedFields(QDef.getFields(), EFDefs);
			VWIndexDefinition[] indexDefs = stripIndexes(QDef.getIndexes(), IDefs);
			res.exposedFields = makeORBExposedFieldDefArray(exFields);
			res.indexes = makeORBIndexDefArray(indexDefs);
			
			// The logical name comes through a factory accessor and is sent as an empty string
			// when absent.
			res.logicalName = nonNullString(VWClassFactory.VWQueueDefinition_getLogicalName(QDef, INTERNAL_NUM));
			res.writeSecurityPx = makeORBParticipantArray(QDef.getWriteSecurity());
			res.attributes = VWAttributetoOrbStringFValue(QDef.getAttributeInfo());
			res.serverid = QDef.getServerId();
			res.workBaskets = makeORBWorkBasketDefinitionArray(QDef.getWorkBasketDefinitions());			
		}
		else {
			res = new QueueDefinition("", "", new ExposedFieldDefinition[0], new IndexDefinition[0], new StringAndFValue[0],
									new ParticipantStruct[0], new ParticipantStruct[0], 1, false, "",
									new OperationDefinition[0], 0, new WorkBasketDefinition[0]);
		}
		return res;
	}
	
	/**
	 * Null input gives an empty array; all queues are stripped against the same mandatory lists.
	 */
	private static QueueDefinition[] makeORBQueueDefArray(VWQueueDefinition[] QDefs, VWIndexDefinition[] IDefs, VWExposedFieldDefinition[] EFDefs) throws filenet.vw.api.VWException
	{
		QueueDefinition[] res = null;
		int nQDefs = (QDefs == null ? 0 : QDefs.length);
		res = new QueueDefinition[nQDefs];
		for (int i = 0; i < nQDefs; i++) {
			res[i] = makeOneORBQueueDef(QDefs[i], IDefs, EFDefs);
		}
		return res;
	}
	
	/**
	 * Encodes one roster definition with the mandatory fields and indexes stripped, the three
	 * security lists as participant structs, no attributes and server id 0; null becomes a
	 * placeholder.
	 */
	private static RosterDefinition makeOneORBRosterDef(VWRosterDefinition RDef, VWIndexDefinition[] IDefs, VWExposedFieldDefinition[] EFDefs) throws filenet.vw.api.VWException
	{
		RosterDefinition res = null;
		if (RDef != null) {
			res = new RosterDefinition();			
			res.createSecurityPx = makeORBParticipantArray(RDef.getCreateSecurity());
			res.description = nonNullString(RDef.getDescription());			
			VWExposedFieldDefinition[] exFields = stripExposedFields(RDef.getFields(), EFDefs);
			VWIndexDefinition[] indexDefs = stripIndexes(RDef.getIndexes(), IDefs);
			res.exposedFields = makeORBExposedFieldDefArray(exFields);
			res.indexes = makeORBIndexDefArray(indexDefs);
			res.name = nonNullString(RDef.getName());			
			res.readSecurityPx = makeORBParticipantArray(RDef.getReadSecurity());
			res.writeSecurityPx = makeORBParticipantArray(RDef.getWriteSecurity());			
			res.attributes = new StringAndFValue[0];
			res.serverid = 0;
		}
		else {
			 res = new RosterDefinition("", "", new ExposedFieldDefinition[0], new IndexDefinition[0], new StringAndFValue[0],
										new ParticipantStruct[0], new ParticipantStruct[0], new ParticipantStruct[0],0);
		}
		return res;
	}

	/**
	 * Null input gives an empty array; null elements become placeholders.
	 */
	private static RosterDefinition[] makeORBRosterDefArray(VWRosterDefinition[] RDefs, VWIndexDefinition[] IDefs,
				VWExposedFieldDefinition[] EFDefs) throws filenet.vw.api.VWException
	{
		RosterDefinition[] res = null;
		int nRDefs = (RDefs == null ? 0 : RDefs.length);
		res = new RosterDefinition[nRDefs];
		for (int i = 0; i < nRDefs; i++) {
			res[i] = makeOneORBRosterDef(RDefs[i], IDefs, EFDefs);
		}
		return res;
	}
	
	/**
	 * Encodes an index definition with both system flags cleared and a null field name list sent
	 * as an empty one; null becomes an empty placeholder.
	 */
	private static IndexDefinition makeOneORBIndexDef(VWIndexDefinition IDef) throws filenet.vw.api.VWException
	{
		IndexDefinition res = null;
		if (IDef != null) {
			res = new IndexDefinition();			
			res.fieldNames = (IDef.getFieldNames() != null ? IDef.getFieldNames() : new String[0]);
			res.indexName = nonNullString(IDef.getName());			
			res.isMandatorySystemIndex = false;
			res.isSystemIndex = false;
		}
		else {
			 res = new IndexDefinition("", new String[0], false, false);
		}
		return res;
	}
	
	private static IndexDefinition[] makeORBIndexDefArray(VWIndexDefinition[] IDefs) throws filenet.vw.api.VWException
	{
		IndexDefinition[] res = null;
		int nIDefs = (IDefs == null ? 0 : IDefs.length);
		res = new IndexDefinition[nIDefs];
		for (int i = 0; i < nIDefs; i++) {
			res[i] = makeOneORBIndexDef(IDefs[i]);
		}
		return res;
	}
	
	/**
	 * Encodes an exposed field with the mandatory-system flag sent as false and null strings as
	 * empty strings; a null field becomes a placeholder with type code 2 and length 0.
	 */
	private static ExposedFieldDefinition makeOneORBExposedFieldDef(VWExposedFieldDefinition EFDef) throws filenet.vw.api.VWException
	{
		ExposedFieldDefinition res = null;
		if (EFDef != null) {
			res = new ExposedFieldDefinition();			
			res.fieldName = nonNullString(EFDef.getName());			
			res.isMandatorySystemField = false;
			res.length = EFDef.getLength();
			res.sourceName = nonNullString(EFDef.getSourceName());
			res.sourceType = EFDef.getFieldSourceType();
			res.type = EFDef.getFieldType();		
			res.prompt = nonNullString(EFDef.getPrompt());
		}
		else {
			res = new ExposedFieldDefinition("", 2, 0, false, false, "", 2,	"");
		}
		return res;
	}
	
	private static ExposedFieldDefinition[] makeORBExposedFieldDefArray(VWExposedFieldDefinition[] EFDefs) throws filenet.vw.api.VWException
	{
		ExposedFieldDefinition[] res = null;
		int nEFDefs = (EFDefs == null ? 0 : EFDefs.length);
		res = new ExposedFieldDefinition[nEFDefs];
		for (int i = 0; i < nEFDefs; i++) {
			res[i] = makeOneORBExposedFieldDef(EFDefs[i]);
		}
		return res;
	}
	
	
	/**
	 * Encodes one filter with the two numeric fields after the prompt sent as 0; a null filter
	 * becomes a placeholder whose search field is also empty.
	 */
	private static WorkBasketFilterDefinition makeOneORBWorkBasketFilterDefinition(VWWorkBasketFilterDefinition vwWBFilterDef)
			throws filenet.vw.api.VWException {	
		WorkBasketFilterDefinition res = null;
		if (vwWBFilterDef == null) {
			 res = new WorkBasketFilterDefinition("", "", "", 0, 0, new ExposedFieldDefinition(
					"", 2, 0, false, false, "",
					2, ""), 0, new StringAndFValue[0]);
		}
		else {
			res = new WorkBasketFilterDefinition(nonNullString(vwWBFilterDef.getName()), nonNullString(vwWBFilterDef.getDescription()),
					nonNullString(vwWBFilterDef.getPrompt()), 0, 0, makeOneORBExposedFieldDef(vwWBFilterDef.getSearchField()),
					vwWBFilterDef.getOperator(), VWAttributetoOrbStringFValue(vwWBFilterDef.getAttributeInfo()));
		}
		return res;
	}
	
	/**
	 * Null input gives an empty array; null elements become placeholders.
	 */
	private static WorkBasketFilterDefinition[] makeORBWorkBasketFilterDefinitionArray(VWWorkBasketFilterDefinition[] arr)
			throws filenet.vw.api.VWException {
		int nItems = (arr == null ? 0 : arr.length);
		WorkBasketFilterDefinition[] res = new WorkBasketFilterDefinition[nItems];
		for (int i = 0; i < nItems; i++) {
			res[i] = makeOneORBWorkBasketFilterDefinition(arr[i]);
		}
		return res;
		}
		
		/**
		 * Encodes a work basket with its columns, filters, attributes, revision, queue name and
		 * object id; a null basket becomes a placeholder with revision and object id -1.
		 */
		private static WorkBasketDefinition makeOneORBWorkBasketDefinition(VWWorkBasketDefinition vwWBDef) throws filenet.vw.api.VWException {
			WorkBasketDefinition res = null;
			if (vwWBDef != null) {
				res = new WorkBasketDefinition(nonNullString(vwWBDef.getName()), nonNullString(vwWBDef.getDescription()),	
						nonNullString(vwWBDef.getIndexName()), nonNullString(vwWBDef.getQueryFilterString()),
						makeORBWorkBasketColumnDefinitionArray(vwWBDef.getWorkBasketColumnDefinitions()),
						makeORBWorkBasketFilterDefinitionArray(vwWBDef.getWorkBasketFilterDefinitions()),
						VWAttributetoOrbStringFValue(vwWBDef.getAttributeInfo()), vwWBDef.getRevision(), nonNullString(vwWBDef.getQueueName()), vwWBDef.getObjId());
				}
				else {
					res = new WorkBasketDefinition("", "", "", "",
							new WorkBasketColumnDefinition[0], new WorkBasketFilterDefinition[0], new StringAndFValue[0], -1, "", -1);
				}
				return res;
			}

			/**
			 * Null input gives an empty array; null elements become placeholders.
			 */
			private static WorkBasketDefinition[] makeORBWorkBasketDefinitionArray(VWWorkBasketDefinition[] arr) throws filenet.vw.api.VWException {
				int nItems = (arr == null ? 0 : arr.length);
				WorkBasketDefinition[] res = new WorkBasketDefinition[nItems];
				for (int i = 0; i < nItems; i++) {
					res[i] = makeOneORBWorkBasketDefinition(arr[i]);
				}
				return res;
			}
			
			/**
			 * Encodes an operation with its parameters as Field entries and its attributes; null
			 * becomes an empty placeholder.
			 */
			private static OperationDefinition makeOneORBOperationDef(VWOperationDefinition OpDef) throws filenet.vw.api.VWException
			{
				OperationDefinition res = null;
				if (OpDef != null) {
					res = new OperationDefinition();			
					res.description = nonNullString(OpDef.getDescription());			
					res.name = nonNullString(OpDef.getName());			
					res.parameters = makeORBParameterArray(OpDef.getParameterDefinitions());
				   res.attributes = VWAttributetoOrbStringFValue(OpDef.getAttributeInfo());		
				}			   
				else {
					res = new OperationDefinition("", "", new Field[0], new StringAndFValue[0]);
				}
				return res;
			}
			
			private static OperationDefinition[] makeORBOperationDefArray(VWOperationDefinition[] OpDefs) throws filenet.vw.api.VWException
			{
				OperationDefinition[] res = null;
				int nOpDefs = (OpDefs == null ? 0 : OpDefs.length);
				res = new OperationDefinition[nOpDefs];
				for (int i = 0; i < nOpDefs; i++) {
					res[i] = makeOneORBOperationDef(OpDefs[i]);
				}
				return res;
			}
   
			/**
			 * Wraps a participant name in a struct with only shortName filled; the other strings
			 * are empty, usrId is 0 and objectClass is false.
			 */
			private static ParticipantStruct makeOneORBParticipant(String PDef) throws filenet.vw.api.VWException
			{
				ParticipantStruct res = null;
				if (PDef != null) {
					res = new ParticipantStruct();			
					res.displayName = "";
					res.shortName = nonNullString(PDef);
					res.usrId = 0;
					res.realm = ""; 
					res.dn = "";
					res.objectClass = false;
				}
				else {
					res = new ParticipantStruct("", "", 0, "", false, "");
				}
				return res;
			}
   
			/**
			 * Encodes participant names, dropping null and empty ones after a counting pass sizes
			 * the result, so ["a", "", null, "b"] gives two structs. No names gives an empty
			 * array, whereas ParticipantArrayToVWParticipantArray returns null in that case.
			 */
			private static ParticipantStruct[] makeORBParticipantArray(String[] PDefs) throws filenet.vw.api.VWException
			{
				ParticipantStruct[] res = null;
				int nPDefs = (PDefs == null ? 0 : PDefs.length);
				int realCnt = 0;
				for (int i = 0; i < nPDefs; i++)
				{
					if (PDefs[i] != null && PDefs[i].length() > 0)
					{
						realCnt++;
					}
				}
				res = new ParticipantStruct[realCnt];
				for (int i = 0, j = 0; i < nPDefs; i++)
				{
					if (PDefs[i] != null && PDefs[i].length() > 0)
					{
						res[j++] = makeOneORBParticipant(PDefs[i]);                 
					}
				}
				return res;
			}
			
			/**
			 * Encodes a parameter definition as a Field, with its value typed through
			 * getVWFieldType, altered flags cleared and empty, and the system flag false. A null
			 * parameter becomes a placeholder with an empty FValue, type code 2 and mode 1.
			 */
			private static Field makeOneORBParameterDef(VWParameterDefinition PDef) throws filenet.vw.api.VWException
			{
				Field res = null;
				if (PDef != null) {
					res = new Field();	
					res.altered = false;
					res.displayString = nonNullString(PDef.getDescription());
					res.fieldType = PDef.getDataType();
					res.hasBeenAlteredArray = new boolean[0];
					res.isArray = PDef.getIsArray();
					res.isSystemField = false;
					res.mode = PDef.getMode();
					res.name = nonNullString(PDef.getName());
					res.value = ObjectToFValue(VWFieldType.getVWFieldType(PDef.getValue()), PDef.getValue());			
					res.requiredGUID = nonNullString("");
				}
				else {
					res = new Field("", new FValue(), 2, false, false, 1, false, new boolean[0], "", "");    				
				}				   
				return res;
			}

			private static Field[] makeORBParameterArray(VWParameterDefinition[] PDefs) throws filenet.vw.api.VWException
			{
				Field[] res = null;
				int nFields = (PDefs == null ? 0 : PDefs.length);
				res = new Field[nFields];
				for (int i = 0; i < nFields; i++)
				{
					res[i] = ORBUtility.makeOneORBParameterDef(PDefs[i]);
				}
				return res;
			}
			
			/**
			 * Maps null to the empty string so optional text fields are not null in the ORB
			 * structures.
			 */
			private static String nonNullString(String x)
			{
				return (x == null ? "" : x);
			}
			
			/**
			 * Creates each work basket definition with qdef as parent and without runtime types; a
			 * null oArr gives an empty array, but its elements must not be null.
			 */
			private static VWWorkBasketDefinition[] makeVWWorkBasketDefinitions(WorkBasketDefinition[] oArr, VWQueueDefinition qdef)
				throws filenet.vw.api.VWException {
				int nWBs = (oArr == null ? 0 : oArr.length);
				VWWorkBasketDefinition[] res = new VWWorkBasketDefinition[nWBs];
				for (int i = 0; i < nWBs; i++) {
				   WorkBasketDefinition wbDef = oArr[i];			   
				   res[i] = VWClassFactory.createVWWorkBasketDefinition(wbDef.revision, wbDef.name, wbDef.description,
							wbDef.indexName, wbDef.queueQueryFilter,
							ORBUtility.makeVWWorkBasketColumnDefinitionArray(wbDef.columns, false),
							ORBUtility.makeVWWorkBasketFilterDefinitionArray(wbDef.adHocFilters, false),
							VWClassFactory.createVWAttributeInfo(makeVWAttributes(wbDef.attributes), INTERNAL_NUM), qdef, wbDef.qName,
							wbDef.objId, INTERNAL_NUM);
					}
					return res;
					}
					/**
					 * Builds an application space definition, or null for a null input or an empty
					 * name. Attributes and write security are set first, then each role is created
					 * with the space as its parent.
					 */
					protected static VWApplicationSpaceDefinition makeVWApplicationSpaceDefinition(ApplicationSpaceInfo res)
				throws filenet.vw.api.VWException {
				VWApplicationSpaceDefinition asdef = null;
				if (res != null) {
				if( (res.name == null) ||
					(res.name.length() == 0) ) {
					// empty definition
					return null;
				}
				asdef = VWClassFactory.createVWApplicationSpaceDefinition(res.revision, res.name, res.description, res.objId, INTERNAL_NUM);
				asdef.setAttributeInfo(VWClassFactory.createVWAttributeInfo(makeVWAttributes(res.attributes), INTERNAL_NUM));
				asdef.setWriteSecurityPx(ParticipantArrayToVWParticipantArray(res.writeSecurityPx));	
				
				// Roles are added last with the application space definition as parent.
				int nRoles = (res.roles == null ? 0 : res.roles.length);
				for (int i = 0; i < nRoles; i++) {
					RoleDefinitionInfo orbRole = res.roles[i];
					// A role revision of 0 is sent as 1 and any other revision passes through, so
					// 0 gives 1 and 3 stays 3.
					VWRoleDefinition roleDef = VWClassFactory.createVWRoleDefinition(orbRole.revision == 0 ? 1 : orbRole.revision,
										orbRole.name, asdef, orbRole.objId, makeVWWorkBasketRefArray(orbRole.workBaskets), INTERNAL_NUM);
					roleDef.setAttributeInfo(VWClassFactory.createVWAttributeInfo(makeVWAttributes(res.roles[i].attributes), INTERNAL_NUM));
					roleDef.setHomePageURL(res.roles[i].homePageURL);
					roleDef.setDescription(res.roles[i].description);
					// Each role's changed flag is cleared after its setters run, and the space's
					// own flag is cleared only after all roles are attached.
					VWClassFactory.VWRoleDefinition_setHasChanged(roleDef, false, INTERNAL_NUM);
					}
					VWClassFactory.VWApplicationSpaceDefinition_setHasChanged(asdef, false, INTERNAL_NUM);
					}
					return asdef;
					}

					/**
					 * No entries gives null; entries with empty names become null elements.
					 */
					private static VWApplicationSpaceDefinition[] makeVWApplicationSpaceDefinitionArray(ApplicationSpaceInfo[] oArr)
				throws filenet.vw.api.VWException {
				int nItems = (oArr == null ? 0 : oArr.length);
				if (nItems == 0) {
					return null;
				}
				VWApplicationSpaceDefinition[] res = new VWApplicationSpaceDefinition[nItems];
				for (int i = 0; i < nItems; i++) {
					res[i] = ORBUtility.makeVWApplicationSpaceDefinition(oArr[i]);
					}
					return res;
					}

			/**
			 * Encodes an application space with read security sent empty, write security as
			 * participant structs, and both current and deleted roles as role infos; a null space
			 * becomes a placeholder with revision -1.
			 */
			private static ApplicationSpaceInfo makeOneORBAppicationSpaceInfo(VWApplicationSpaceDefinition asDef) throws filenet.vw.api.VWException {
				ApplicationSpaceInfo res = null;
				if (asDef != null) {
					res = new ApplicationSpaceInfo(	nonNullString(asDef.getName()), 
													nonNullString(asDef.getDescription()),
													new ParticipantStruct[0], // readsecurity
													ORBUtility.makeORBParticipantArray(asDef.getWriteSecurity()),
													ORBUtility.makeORBRoleDefinitionInfoArray(asDef.getRoleDefinitions()),
													ORBUtility.makeORBRoleDefinitionInfoArray(VWClassFactory.VWApplicationSpaceDefinition_getDeletedRoles(asDef, INTERNAL_NUM)),
													ORBUtility.VWAttributetoOrbStringFValue(asDef.getAttributeInfo()),
													asDef.getRevision(),
													asDef.getObjId());
				} else {
					res = new ApplicationSpaceInfo("", "", new ParticipantStruct[0],
							new ParticipantStruct[0],
							new RoleDefinitionInfo[0],
							new RoleDefinitionInfo[0],
							new StringAndFValue[0], -1, 0);
				}
				return res;
			}

			/**
			 * Null input gives an empty array; null elements become placeholders.
			 */
			private static ApplicationSpaceInfo[] makeORBApplicationSpaceInfoArray(VWApplicationSpaceDefinition[] asDefs)
					throws filenet.vw.api.VWException {
				ApplicationSpaceInfo[] res = null;
				int nDefs = (asDefs == null ? 0 : asDefs.length);
				res = new ApplicationSpaceInfo[nDefs];
				for (int i = 0; i < nDefs; i++) {
					res[i] = ORBUtility.makeOneORBAppicationSpaceInfo(asDefs[i]);
				}
				return res;
			}
			
			/**
			 * Encodes a role; participant names are sent only when the role reports a change to
			 * them, and otherwise an empty list goes with the false flag. A null role becomes a
			 * placeholder with revision -1.
			 */
			private static RoleDefinitionInfo makeOneORBRoleDefinitionInfo(VWRoleDefinition roleDef) throws filenet.vw.api.VWException {
				RoleDefinitionInfo res = null;
				if (roleDef != null) {
					boolean roleParticipantModified = roleDef.hasRoleParticipantsChanged();
					res = new RoleDefinitionInfo(nonNullString(roleDef.getName()),
								nonNullString(roleDef.getDescription()), nonNullString(roleDef.getHomePageURL()),
								ORBUtility.VWAttributetoOrbStringFValue(roleDef.getAttributeInfo()),
								makeORBWorkBasketRefArray(roleDef.getWorkBasketDefinitions()),
								roleParticipantModified,
								roleParticipantModified ? ORBUtility.makeORBParticipantArray(roleDef.getRoleParticipantNames()) : new ParticipantStruct[0],
								roleDef.getRevision(), roleDef.getObjId());
				} else {
					res = new RoleDefinitionInfo("", "", "", new StringAndFValue[0], new filenet.pe.peorb.FileNet_PERPC.WorkBasketRef[0],
								false, new ParticipantStruct[0], -1, 0);
				}
				return res;
			}

			private static RoleDefinitionInfo[] makeORBRoleDefinitionInfoArray(VWRoleDefinition[] roleDefs) throws filenet.vw.api.VWException {
				RoleDefinitionInfo[] res = null;
				int nDefs = (roleDefs == null ? 0: roleDefs.length);
				res = new RoleDefinitionInfo[nDefs];
				for (int i = 0; i < nDefs; i++) {
					res[i] = ORBUtility.makeOneORBRoleDefinitionInfo(roleDefs[i]);
				}
				
				return res;
			}
				
			/**
			 * Converts ORB work basket references to server ones, keeping null elements as null at
			 * the same index; null input gives an empty array.
			 */
			private static WorkBasketRef[] makeVWWorkBasketRefArray(filenet.pe.peorb.FileNet_PERPC.WorkBasketRef[] orbWBRefArr) {
				int nItems = (orbWBRefArr == null ? 0 : orbWBRefArr.length);
				WorkBasketRef[] res = new WorkBasketRef[nItems];
				for (int i = 0; i < nItems; i++) {
					if (orbWBRefArr[i] != null) {
						res[i] = new WorkBasketRef(orbWBRefArr[i].queueName,orbWBRefArr[i].workBasketName);
					}
					else {
						res[i] = null;
					}
				}
				return res;
			}

			/**
			 * Builds references from work basket definitions using each one's queue name and name;
			 * null definitions become references with two empty strings, not null.
			 */
			private static filenet.pe.peorb.FileNet_PERPC.WorkBasketRef[] makeORBWorkBasketRefArray(VWWorkBasketDefinition[] vwWBDefArr)
				throws filenet.vw.api.VWException {
				int nItems = (vwWBDefArr == null ? 0 : vwWBDefArr.length);
				filenet.pe.peorb.FileNet_PERPC.WorkBasketRef[] res = new filenet.pe.peorb.FileNet_PERPC.WorkBasketRef[nItems];
				for (int i = 0; i < nItems; i++) {
					if (vwWBDefArr[i] != null) {
						res[i] = new filenet.pe.peorb.FileNet_PERPC.WorkBasketRef(nonNullString(vwWBDefArr[i].getQueueName()),
								nonNullString(vwWBDefArr[i].getName()));
					}
					else {
						res[i] = new filenet.pe.peorb.FileNet_PERPC.WorkBasketRef("", "");
					}
				}
				return res;
			}
					
				/**
				 * Builds an API role from role info, attaching its participants, which are null
				 * when none has a name, and the enclosing space name passed in; null in gives null
				 * out.
				 */
				protected static filenet.vw.api.VWRole RoleDefinitionToVWRole(RoleDefinitionInfo r, String appSpaceName)
				throws filenet.vw.api.VWException {
				if (r == null)
					return null;
				VWParticipant[] pArr = ORBUtility.ParticipantArrayToVWParticipantArray(r.participants);
				return VWClassFactory.createVWRole(r.revision, r.name, r.description, r.homePageURL,
							VWClassFactory.createVWAttributeInfo(makeVWAttributes(r.attributes), INTERNAL_NUM), appSpaceName,
							ORBUtility.makeVWWorkBasketRefArray(r.workBaskets), r.objId, pArr, INTERNAL_NUM);
	}

	/**
	 * Builds an API role from a runtime role, taking the space name from the role itself and
	 * passing no participant list; null in gives null out.
	 */
	protected static VWRole RoleToVWRole(Role r) throws filenet.vw.api.VWException {
		if (r == null) {
			return null;
		}
		return VWClassFactory.createVWRole(r.revision, r.name,
				r.description, r.homePageURL, VWClassFactory.createVWAttributeInfo(makeVWAttributes(r.attributes), INTERNAL_NUM),
				r.appSpaceName, ORBUtility.makeVWWorkBasketRefArray(r.workBaskets),
				r.objId, INTERNAL_NUM);
	}

	/**
	 * Null input gives null, and null elements give null roles.
	 */
	protected static VWRole[] RoleArrayToVWRoleArray(Role[] rArr) throws filenet.vw.api.VWException {
		if (rArr == null) {
			return null;
		}
		int nRoles = rArr.length;
		VWRole[] res = new VWRole[nRoles];
		for (int i = 0; i < nRoles; i++) {
			res[i] = ORBUtility.RoleToVWRole(rArr[i]);
		}
		return res;
	}
	
	/**
	 * Wraps a runtime work basket whose definition is built with runtime types on columns and
	 * filters and with no parent queue; wb.workBasketDef must not be null.
	 */
	protected static InternalVWWorkBasket makeInternalVWWorkBasket(WorkBasket wb) throws filenet.vw.api.VWException {
		if (wb == null) {
			return null;
		}
		WorkBasketDefinition wbDef = wb.workBasketDef;
		return new InternalVWWorkBasket(VWClassFactory.createVWWorkBasketDefinition(
				wbDef.revision, wbDef.name, wbDef.description, wbDef.indexName,
				wbDef.queueQueryFilter, ORBUtility.makeVWWorkBasketColumnDefinitionArray(
						wbDef.columns, true), ORBUtility.makeVWWorkBasketFilterDefinitionArray(
								wbDef.adHocFilters, true),
				VWClassFactory.createVWAttributeInfo(makeVWAttributes(wbDef.attributes), INTERNAL_NUM), null, // parent
				wbDef.qName, wbDef.objId, INTERNAL_NUM));
	}

	/**
	 * Null input gives null, and null elements give null.
	 */
	protected static InternalVWWorkBasket[] makeInternalVWWorkBasketArray(WorkBasket[] oArr) throws filenet.vw.api.VWException {
		if (oArr == null) {
			return null;
		}
		int nItems = oArr.length;
		InternalVWWorkBasket[] res = new InternalVWWorkBasket[nItems];
		for (int i = 0; i < nItems; i++) {
			res[i] = ORBUtility.makeInternalVWWorkBasket(oArr[i]);
		}
		return res;
	}

/**
 * Null input gives null; each element converts through appSpaceInfoToVWAppSpace.
 */
protected static VWApplicationSpace[] appSpaceInfoArrayToVWAppSpaceArray(ApplicationSpaceInfo[] appSpaceInfoArray)
	throws filenet.vw.api.VWException {
	VWApplicationSpace[] result = null;
	if (appSpaceInfoArray != null) {
		result = new VWApplicationSpace[appSpaceInfoArray.length];
		for (int i = 0; i < appSpaceInfoArray.length; i++) {
			result[i] = ORBUtility.appSpaceInfoToVWAppSpace(appSpaceInfoArray[i]);
			}
		}
		return result;
	}

/**
 * Builds an API application space with its roles converted through RoleDefinitionToVWRole under
 * the space's name. Any exception, including one caused by a null input, is logged to
 * exceptionLogger with the space name and object id, then rethrown wrapped in an API VWException.
 */
protected static VWApplicationSpace appSpaceInfoToVWAppSpace(ApplicationSpaceInfo appSpaceInfo)
		throws filenet.vw.api.VWException {
		try {
			VWAttributeInfo attributes = VWClassFactory.createVWAttributeInfo(makeVWAttributes(appSpaceInfo.attributes),	INTERNAL_NUM);
			VWRole[] roles = null;
			if (appSpaceInfo.roles != null) {
				roles = new VWRole[appSpaceInfo.roles.length];
				for (int i = 0; i < appSpaceInfo.roles.length; i++) {
					roles[i] = ORBUtility.RoleDefinitionToVWRole(appSpaceInfo.roles[i], appSpaceInfo.name);
				}
			}
		VWApplicationSpace result = VWClassFactory.createVWApplicationSpace(appSpaceInfo.revision,
				appSpaceInfo.name, appSpaceInfo.description, attributes, appSpaceInfo.objId, roles, INTERNAL_NUM);
		return result;
	} catch (final Exception ex) {
		final String m_method = "AppSpaceInfoToVWAppSpace:"
				+ (appSpaceInfo == null? "NULL" : appSpaceInfo.name) + ","
				+ (appSpaceInfo == null? "0" : Integer.toString(appSpaceInfo.objId) );  		
				exceptionLogger.throwing(m_className, m_method, ex);
				throw new filenet.vw.api.VWException(ex);
	}

}
}
