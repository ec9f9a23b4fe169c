/*
 * Turns a CORBA system exception into a small result object that holds the raw minor code, a
 * readable message and a retry flag. DescribeCORBAException finds the entry in TheList whose
 * exception class equals the exception's exact runtime class. It then asks
 * LookupMinorCodeDescription to scan that class's table for the full minor value, falling back to
 * the table's first entry. The retry flag is copied only when the exception reports COMPLETED_NO.
 * toString later prefixes the message with a vendor label, found by masking the minor code and
 * matching it in GetVMCIDVendor, and caches the result. All tables and the class list are static,
 * built once when the class loads, and nothing here modifies them afterwards.
 */
package filenet.pe.peorb.client;

import filenet.vw.api.VWException;

import org.omg.CORBA.BAD_CONTEXT;
import org.omg.CORBA.BAD_INV_ORDER;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.BAD_TYPECODE;
import org.omg.CORBA.COMM_FAILURE;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.DATA_CONVERSION;
import org.omg.CORBA.IMP_LIMIT;
import org.omg.CORBA.INITIALIZE;
import org.omg.CORBA.INTERNAL;
import org.omg.CORBA.INTF_REPOS;
import org.omg.CORBA.INV_OBJREF;
import org.omg.CORBA.INV_POLICY;
import org.omg.CORBA.MARSHAL;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.NO_RESOURCES;
import org.omg.CORBA.NO_RESPONSE;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.OBJ_ADAPTER;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.TRANSACTION_ROLLEDBACK;
import org.omg.CORBA.TRANSIENT;
import org.omg.CORBA.UNKNOWN;

// CORBAExceptionHelper
// This class provides functionality to help locate a problem
// from a CORBA Exception.
// It uses the ORB's Vendor ID (VMCID) and minor code to look up
// a minor code description table.
// To use, simply call DescribeCORBAException(e), with e a CORBA
// System Exception, then use the returned result to display
// the minor message (use toString()).
// If the minor code is not in the exception's table, the table's
// default entry (the exception name) is used as description.
// If the exception class is not in the list at all, the description
// is "Vendor specific/Not provided".

public class CORBAExceptionHelper
{
  /**
   * Vendor identifiers sit in the upper bits of a minor code, and each constant has its low 16
   * bits clear. That way it equals the masked value toString computes with 0xFFFFF000. Table
   * entries carry the same prefixes in full, so 0x4f4d0001 is minor 1 under VMCID_OMG.
   */
  private static final int VMCID_OMG             = 0x4f4d0000;
  /**
   * Entries with the VMCID_OMNIORB prefix (0x4154xxxx) sit next to the VMCID_OMG ones in most
   * tables. Because lookup compares the whole value, the prefix keeps codes with equal low bits
   * apart.
   */
  private static final int VMCID_OMNIORB         = 0x41540000;
  /**
   * Entries with the VMCID_SUN prefix (0x5355xxxx) appear in the BAD_PARAM, COMM_FAILURE,
   * INTERNAL, MARSHAL and OBJECT_NOT_EXIST tables. The same value can mean different things per
   * table; 0x535500d0 is a dropped connection under COMM_FAILURE but a host name failure under
   * INTERNAL.
   */
  private static final int VMCID_SUN             = 0x53550000;
  /**
   * No table entry carries this prefix, so it only changes the vendor label that toString prints.
   */
  private static final int VMCID_IBM             = 0x49420000;

  /**
   * These values are indices into VMCID_DESC, so they must stay in step with that array's order: 0
   * selects "UNKNOWN" and 4 selects "IBM". Adding a vendor takes a new VMCID constant, a new index
   * here, a new array entry at that index and a new case in GetVMCIDVendor.
   */
  private static final int FROM_UNKNOWN          = 0;
  private static final int FROM_OMG                 = 1;
  private static final int FROM_OMNIORB          = 2;
  private static final int FROM_SUN              = 3;
  private static final int FROM_IBM              = 4;

  // Function: LookupMinorCodeDescription
  // Find minorCode in the input table, return the description in a struct
  // for correct minor code, or return a default in the 0 position for CORBA
  // Sys Exception found.
  private static MinorCodeDescription LookupMinorCodeDescription(
      int minorCode,
      MinorCodeDescription [] table)
  { int nItems = (table == null) ? 0 : table.length;
    // A null or empty table yields null rather than a default, and DescribeCORBAException then
    // keeps its placeholder text and false retry flag. The same would happen if TheList were
    // declared above a table field, because that field would still be null when TheList read it
    // during static initialisation.
    if (nItems == 0)
      return null;

    // Search from index 1, only returns index 0 if minor code
    // wasn't found i.e. no match occurs
    for (int i = 1; i < nItems; i++)
      if (table[i].minorCode == minorCode)
        return table[i];

  // Index 0 acts as the table's default and is never compared, so every table must keep its
  // generic entry first. For example, BAD_PARAM minor 0x4f4d01f4 matches none of the entries from
  // index 1 on and gets entry 0, "BAD_PARAM". The scan is linear and the first match wins, so
  // entry order after index 0 only matters if a code were listed twice.
  return table[0];
  }

 
  /**
   * Labels printed by toString, indexed by the FROM_ value that GetVMCIDVendor returns. Entry 0
   * also covers any masked prefix that no case matches.
   */
  private static String []VMCID_DESC =
    new String [] {
    "UNKNOWN",
    "OMG",
    "OMNIORB",
    "SUN",
    "IBM"
  };
  
  // Expects the minor code with its low 12 bits cleared, so that
  // only the VMCID remains to identify the vendor
  private static int GetVMCIDVendor(int minorCode)
  { switch (minorCode)
    {
      // Matching is exact on the masked value: 0x4f4d01f4 & 0xFFFFF000 gives 0x4f4d0000, which
      // lands here. The mask keeps bits 12 to 15, so 0x4f4d1001 masks to 0x4f4d1000 and goes to
      // the default instead.
      case VMCID_OMG:
      return FROM_OMG;
      case VMCID_OMNIORB:
      return FROM_OMNIORB;
      case VMCID_SUN:
      return FROM_SUN;
      case VMCID_IBM:
      return FROM_IBM;
      // Reached for every prefix not listed above, including 0 for a zero minor code. toString
      // handles -1 before calling this method, so -1 never arrives here.
      default:
      return FROM_UNKNOWN;
    }
  }
  
  // Minor code tables, one per system exception type
  
  private static MinorCodeDescription [] TABLE_BAD_CONTEXT =
    new MinorCodeDescription [] {
      new MinorCodeDescription(0, "BAD_CONTEXT", false),
      new MinorCodeDescription(0x4f4d0001, "BAD_CONTEXT: IDL context not found", false),
      new MinorCodeDescription(0x4f4d0002, "BAD_CONTEXT: No matching IDL context property", false),
      new MinorCodeDescription(0x4154004b, "BAD_CONTEXT: No matching property", false),
      new MinorCodeDescription(0x4154004c, "BAD_CONTEXT: Starting scope not found", false)
    };

  /**
   * Several of these descriptions are built by concatenating literals, and only the joined text is
   * stored. Every entry in this table has a false flag, so a BAD_INV_ORDER is never reported as
   * retryable whatever its completion status.
   */
  private static MinorCodeDescription [] TABLE_BAD_INV_ORDER =
    new MinorCodeDescription [] {
      new MinorCodeDescription(0, "BAD_INV_ORDER", false),
      new MinorCodeDescription(0x4f4d0001, "BAD_INV_ORDER: Dependency exists in IFR preventing destruction of this object", false),
      new MinorCodeDescription(0x4f4d0002, "BAD_INV_ORDER: Attempt to destroy indestructible objects in IFR", false),
      new MinorCodeDescription(0x4f4d0003, "BAD_INV_ORDER: Operation would deadlock", false),
      new MinorCodeDescription(0x4f4d0004, "BAD_INV_ORDER: ORB has shutdown", false),
      new MinorCodeDescription(0x4f4d0005, "BAD_INV_ORDER: Attempt to invoke send or invoke operation of the same Request object more than once ", false),
      new MinorCodeDescription(0x4f4d0006, "BAD_INV_ORDER: Attempt to set a servent manager after one has already been set.", false),
      new MinorCodeDescription(0x4f4d0007, "BAD_INV_ORDER: ServerRequest::arguments called more than once or after a call to ServerRequest:: set_exception.",false),
			new MinorCodeDescription(0x4f4d0008, "BAD_INV_ORDER: ServerRequest::ctx called more than once or before " + " ServerRequest::arguments or after ServerRequest::ctx" + " ServerRequest::set_result or ServerRequest::set_exception.", false),
			new MinorCodeDescription(0x4f4d0009, "BAD_INV_ORDER: ServerRequest::set_result called more than once " + "or before ServerRequest::arguments or after " + "ServerRequest::set_result or ServerRequest::set_exception", false),
			new MinorCodeDescription(0x4f4d000a, "BAD_INV_ORDER: Attempt to send a DII request after it was sent previously", false),
			new MinorCodeDescription(0x4f4d000b, "BAD_INV_ORDER: Attempt to poll a DII request or to retrieve its result before the request was sent", false),
			new MinorCodeDescription(0x4f4d000c, "BAD_INV_ORDER: Attempt to poll a DII request or to retrieve its result after the result was retrieved previously", false),
			new MinorCodeDescription(0x4f4d000d, "BAD_INV_ORDER: Attempt to poll a synchronous DII request or to retrieve results from a synchronous DII request", false),
			new MinorCodeDescription(0x4f4d000e, "BAD_INV_ORDER: Invalid portable interceptor call", false),
			new MinorCodeDescription(0x4f4d000f, "BAD_INV_ORDER: Service context add failed in portable interceptor because a service context with the given id already exists", false),
			new MinorCodeDescription(0x4f4d0010, "BAD_INV_ORDER: Registration of PolicyFactory failed because a factory already exists for the given PolicyType", false),
			new MinorCodeDescription(0x4f4d0011, "BAD_INV_ORDER: POA cannot create POAs while undergoing destruction", false),
			new MinorCodeDescription(0x4f4d0012, "BAD_INV_ORDER: Attempt to reassign priority", false),
			
			new MinorCodeDescription(0x4f4d0013, "BAD_INV_ORDER: An OTS/XA integration xa_start() call returned XAER_OUTSIDE", false),
			new MinorCodeDescription(0x4f4d0014, "BAD_INV_ORDER: An OTS/XA integration xa_ call returned XAER_PROTO", false),
			new MinorCodeDescription(0x4f4d0015, "BAD_INV_ORDER: Transaction context of request & client " + "threads do not match in interceptor", false),
	    new MinorCodeDescription(0x4f4d0016, "BAD_INV_ORDER: Poller has not returned any response yet", false),
	    new MinorCodeDescription(0x4f4d0017, "BAD_INV_ORDER: Registration of TaggedProfileFactory failed because a factory already exists for the given id", false),
	    new MinorCodeDescription(0x4f4d0018, "BAD_INV_ORDER: Registration of TaggedComponentFactory failed because a factory already exists for the given id", false),
			new MinorCodeDescription(0x4f4d0019, "BAD_INV_ORDER: Iteration has no more elements", false),
			new MinorCodeDescription(0x4f4d001a, "BAD_INV_ORDER: Invocation of this operation not allowed in post_init", false),
			new MinorCodeDescription(0x41540018, "BAD_INV_ORDER: BAD_INV_ORDER_CodeSetNotKnownYet", false),
			new MinorCodeDescription(0x41540041, "BAD_INV_ORDER_ArgumentsNotCalled", false),
			new MinorCodeDescription(0x41540042, "BAD_INV_ORDER_ErrorInDynamicImplementation", false),
      new MinorCodeDescription(0x41540056, "BAD_INV_ORDER_RequestConfiguredOutOfOrder", false),
      new MinorCodeDescription(0x41540067, "BAD_INV_ORDER_DynAnyNotInitialised", false)
    };
 
  /**
   * Low code 3 appears here only as 0x41540003. Because the full value is compared, a
   * BAD_OPERATION with minor 0x4f4d0003 matches nothing and is described by entry 0 as
   * "BAD_OPERATION".
   */
  private static MinorCodeDescription [] TABLE_BAD_OPERATION =
    new MinorCodeDescription [] {
      new MinorCodeDescription(0, "BAD_OPERATION", false),
      new MinorCodeDescription(0x4f4d0001, "BAD_OPERATION: ServantManager returned wrong servant type", false),
      new MinorCodeDescription(0x4f4d0002, "BAD_OPERATION: Operation or attribute not known to target object ", false),
      new MinorCodeDescription(0x41540003, "BAD_OPERATION_UnRecognisedOperationName", false)
    };
  
  /**
   * The largest table, holding VMCID_OMG, VMCID_OMNIORB and one VMCID_SUN entry, all scanned in a
   * single linear pass per lookup. Some texts end in a space, and toString prints them as stored
   * before the comma that precedes the minor code.
   */
  private static MinorCodeDescription [] TABLE_BAD_PARAM =
    new MinorCodeDescription [] {
	    new MinorCodeDescription(0, "BAD_PARAM", false),
	    new MinorCodeDescription(0x4f4d0001, "BAD_PARAM: Failure to register, unregister or lookup value factory", false),
			new MinorCodeDescription(0x4f4d0002, "BAD_PARAM: RID already defined in IFR", false),
			new MinorCodeDescription(0x4f4d0003, "BAD_PARAM: Name already used in the context in IFR ", false),
			new MinorCodeDescription(0x4f4d0004, "BAD_PARAM: Target is not a valid container", false),
			new MinorCodeDescription(0x4f4d0005, "BAD_PARAM: Name clash in inherited context", false),
			new MinorCodeDescription(0x4f4d0006, "BAD_PARAM: Incorrect type for abstract interface", false),
			new MinorCodeDescription(0x4f4d0007, "BAD_PARAM: string_to_object conversion failed due to bad scheme name", false),			
			new MinorCodeDescription(0x4f4d0008, "BAD_PARAM: string_to_object conversion failed due to bad address", false),
	   	new MinorCodeDescription(0x4f4d0009, "BAD_PARAM: string_to_object conversion failed due to bad bad schema specific part", false),
	  	new MinorCodeDescription(0x4f4d000a, "BAD_PARAM: string_to_object conversion failed due to non specific reason", false),
	    new MinorCodeDescription(0x4f4d000b, "BAD_PARAM: Attempt to derive abstract interface from non-abstract base interface in the Interface Repository", false),
	    new MinorCodeDescription(0x4f4d000c, "BAD_PARAM: Attempt to let a ValueDef support more than one non-abstract interface in the Interface Repository", false),
	    new MinorCodeDescription(0x4f4d000d, "BAD_PARAM: Attempt to use an incomplete TypeCode as a parameter.", false),
	  	new MinorCodeDescription(0x4f4d000e, "BAD_PARAM: Invalid object id passed to POA::create_reference_by_id ", false),
	  	new MinorCodeDescription(0x4f4d000f, "BAD_PARAM: Bad name argument in TypeCode operation.", false),
	 		new MinorCodeDescription(0x4f4d0010, "BAD_PARAM: Bad RepositoryId argument in TypeCode operation.", false),
	  	new MinorCodeDescription(0x4f4d0011, "BAD_PARAM: Invalid member name in TypeCode operation. ", false),
	  	new MinorCodeDescription(0x4f4d0012, "BAD_PARAM: Duplicate label value in create_union_tc. ", false),
	  	new MinorCodeDescription(0x4f4d0013, "BAD_PARAM: Incompatible TypeCode of label and discriminator in create_union_tc. ", false),
	  	new MinorCodeDescription(0x4f4d0014, "BAD_PARAM: Supplied discriminator type illegitimate in create_union_tc. ", false),
	    new MinorCodeDescription(0x4f4d0015, "BAD_PARAM: Any passed to ServerRequest::set_exception does not contain an exception ", false),
	 		new MinorCodeDescription(0x4f4d0016, "BAD_PARAM: Unlisted user exception passed to ServerRequest::set_exception. ", false),
	    new MinorCodeDescription(0x4f4d0017, "BAD_PARAM: wchar transmission code set not in service context", false),
			new MinorCodeDescription(0x4f4d0018, "BAD_PARAM: Service context is not in OMG-defined range", false),
			new MinorCodeDescription(0x4f4d0019, "BAD_PARAM: Enum value out of range.", false),
			new MinorCodeDescription(0x4f4d001a, "BAD_PARAM: Invalid service context Id in portable interceptor", false),
			new MinorCodeDescription(0x4f4d001b, "BAD_PARAM: Attempt to call register_initial_reference with a null Object", false),
			new MinorCodeDescription(0x4f4d001c, "BAD_PARAM: Invalid component Id in portable interceptor", false),
	    new MinorCodeDescription(0x4f4d001d, "BAD_PARAM: Invalid profile Id in portable interceptor", false),
	    new MinorCodeDescription(0x4f4d001e, "BAD_PARAM: Two or more Policy objects with the same PolicyType value supplied to Object::set_policy_overrides or PolicyManager::set_policy_overrides.",	false),
			new MinorCodeDescription(0x4f4d001f, "BAD_PARAM: Attempt to define a oneway operation with non-void result, out or inout parameters or user exceptions",	false),
	    new MinorCodeDescription(0x4f4d0020, "BAD_PARAM: DII asked to create request for an implicit operation", false),
			new MinorCodeDescription(0x4f4d0021, "BAD_PARAM: An OTS/XA integration xa_ call returned XAER_INVAL", false),
			new MinorCodeDescription(0x4f4d0022, "BAD_PARAM: Union branch modifier method called with bad case label discriminator", false),
	    new MinorCodeDescription(0x4f4d0023, "BAD_PARAM: Illegal IDL context property name", false),
			new MinorCodeDescription(0x4f4d0024, "BAD_PARAM: Illegal IDL property search string", false),
			new MinorCodeDescription(0x4f4d0025, "BAD_PARAM: Illegal IDL context name", false),
			new MinorCodeDescription(0x4f4d0026, "BAD_PARAM: Non-empty IDL context", false),
			new MinorCodeDescription(0x4f4d0027, "BAD_PARAM: Unsupported RMI/IDL custom value type stream format.", false), 
			new MinorCodeDescription(0x4f4d0028, "BAD_PARAM: ORB output stream does not support ValueOutputStream interface.", false),
			new MinorCodeDescription(0x4f4d0029, "BAD_PARAM: ORB input stream does not support ValueInputStream interface.", false),
			new MinorCodeDescription(0x4f4d002a, "BAD_PARAM: Character support limited to ISO 8859-1 for this object reference", false),
			new MinorCodeDescription(0x4f4d002b, "BAD_PARAM: Attempt to add a Pollable to a second PollableSet.", false),
			new MinorCodeDescription(0x41540015, "BAD_PARAM_IndexOutOfRange ", false),
			new MinorCodeDescription(0x4154001b, "BAD_PARAM_InvalidUnionDiscValue ", false),
			new MinorCodeDescription(0x4154001d, "BAD_PARAM_InvalidInitialSize ", false),
      new MinorCodeDescription(0x41540023, "BAD_PARAM_InvalidServant", false),
      new MinorCodeDescription(0x41540025, "BAD_PARAM_IsPseudoObject", false),
      new MinorCodeDescription(0x4154002b, "BAD_PARAM_InvalidObjectRef", false),
      new MinorCodeDescription(0x4154002e, "BAD_PARAM_WCharOutOfRange ", false),
      new MinorCodeDescription(0x41540031, "BAD_PARAM_InternalInvariant", false),
      new MinorCodeDescription(0x41540039, "BAD_PARAM_NullStringUnexpected", false),
      new MinorCodeDescription(0x4154003b, "BAD_PARAM_InvalidPOAName", false),
      new MinorCodeDescription(0x4154003c, "BAD_PARAM_LocalObjectExpected", false),
      new MinorCodeDescription(0x4154003d, "BAD_PARAM_InvalidSystemId ", false),
      new MinorCodeDescription(0x41540040, "BAD_PARAM_InvalidNVList", false),
      new MinorCodeDescription(0x41540046, "BAD_PARAM_InvalidTypeCode ", false),
      new MinorCodeDescription(0x41540048, "BAD_PARAM_AnyDoesNotContainAString", false),
      new MinorCodeDescription(0x41540049, "BAD_PARAM_EmptyContextPattern", false),
      new MinorCodeDescription(0x4154004a, "BAD_PARAM_InvalidContextName", false),
      new MinorCodeDescription(0x4154004d, "BAD_PARAM_InvalidContext ", false),
      new MinorCodeDescription(0x4154004e, "BAD_PARAM_InvalidDynAny", false),
      new MinorCodeDescription(0x41540050, "BAD_PARAM_InvalidException", false),
      new MinorCodeDescription(0x41540051, "BAD_PARAM_InvalidExceptionList ", false),
      new MinorCodeDescription(0x41540052, "BAD_PARAM_InvalidEnvironment", false),
      new MinorCodeDescription(0x41540053, "BAD_PARAM_InvalidAny", false),
      new MinorCodeDescription(0x41540054, "BAD_PARAM_InvalidNamedValue ", false),
      new MinorCodeDescription(0x41540055, "BAD_PARAM_InvalidRequest ", false),
      new MinorCodeDescription(0x41540057, "BAD_PARAM_InvalidContextList", false),
      new MinorCodeDescription(0x41540058, "BAD_PARAM_WrongPythonType ", false),
      new MinorCodeDescription(0x4154005c, "BAD_PARAM_IncompletePythonType", false),
      new MinorCodeDescription(0x4154005f, "BAD_PARAM_PythonValueOutOfRange ", false),
      new MinorCodeDescription(0x41540060, "BAD_PARAM_EmbeddedNullInPythonString", false),
      new MinorCodeDescription(0x41540064, "BAD_PARAM_StringIsTooLong", false),
      new MinorCodeDescription(0x41540065, "BAD_PARAM_SequenceIsTooLong ", false),
      new MinorCodeDescription(0x4154006b, "BAD_PARAM_WrongUnionMemberSelected", false),
      new MinorCodeDescription(0x4154006d, "BAD_PARAM_InvalidFixedPointLimits ", false),
      new MinorCodeDescription(0x535500c9, "BAD_PARAM: Null parameters", false)
    };
  
  /**
   * Like the other tables, entry 0 supplies the generic text for any BAD_TYPECODE minor value not
   * listed, such as 0x4f4d0004.
   */
  private static MinorCodeDescription [] TABLE_BAD_TYPECODE =
    new MinorCodeDescription [] {
      new MinorCodeDescription(0, "BAD_TYPECODE", false),
      new MinorCodeDescription(0x4f4d0001, "BAD_TYPECODE: Attempt to marshal incomplete TypeCode", false),
			new MinorCodeDescription(0x4f4d0002, "BAD_TYPECODE: Member type code illegitimate in TypeCode operation", false),
			new MinorCodeDescription(0x4f4d0003, "BAD_TYPECODE: Illegal parameter type", false),
      new MinorCodeDescription(0x41540047, "BAD_TYPECODE_TypeCodeIsNil ", false),
      new MinorCodeDescription(0x41540059, "BAD_TYPECODE_InvalidOperation", false),
      new MinorCodeDescription(0x4154005e, "BAD_TYPECODE_UnknownKind", false),
      new MinorCodeDescription(0x41540069, "BAD_TYPECODE_UnresolvedRecursiveTC", false),
      new MinorCodeDescription(0x4154006c, "BAD_TYPECODE_InvalidIndirection", false)
    };
  
  /**
   * Same shape as the others: a generic entry with code 0 first, then full minor values carrying
   * the VMCID_OMG prefix.
   */
  private static MinorCodeDescription [] TABLE_CODESET_INCOMPATIBLE =
    new MinorCodeDescription [] {
      new MinorCodeDescription(0, "CODESET_INCOMPATIBLE", false),
      new MinorCodeDescription(0x4f4d0001, "CODESET_INCOMPATIBLE: Codeset negotiation failed", false),
      new MinorCodeDescription(0x4f4d0002, "CODESET_INCOMPATIBLE: Codeset delivered in CodeSetContext is not supported by server as transmission codeset", false)
    };
  
  
  /**
   * Unlike most tables, the default entry and the three VMCID_SUN entries here are built with
   * true, while the VMCID_OMNIORB marshalling entries are false. An unlisted COMM_FAILURE code
   * therefore takes the default's true flag. That flag is only copied when the exception is
   * COMPLETED_NO, so 0x535500d0 with COMPLETED_MAYBE still yields false.
   */
  private static MinorCodeDescription [] TABLE_COMM_FAILURE =
    new MinorCodeDescription [] {
      new MinorCodeDescription(0, "COMM_FAILURE", true),
      new MinorCodeDescription(0x41540003, "COMM_FAILURE_MarshalArguments", false),
      new MinorCodeDescription(0x41540004, "COMM_FAILURE_UnMarshalArguments", false),
      new MinorCodeDescription(0x41540005, "COMM_FAILURE_MarshalResults", false),
      new MinorCodeDescription(0x41540006, "COMM_FAILURE_UnMarshalResults", false),
      new MinorCodeDescription(0x41540007, "COMM_FAILURE_WaitingForReply", false),
      new MinorCodeDescription(0x535500c9, "COMM_FAILURE: Connection Failure. This may be caused by a java.net.SocketException, usually one of BindException, ConnectException, or NoRouteToHostException.  Check server connection.", true),
      new MinorCodeDescription(0x535500d0, "COMM_FAILURE: The connection has been dropped.  Check server connection.", true),
      new MinorCodeDescription(0x535500d1, "COMM_FAILURE: Unable to create the listener thread on the specific port. Either the post is taken or there was an error creating the daemon thread.", true)
    };
        
  /**
   * Mixes two VMCID_OMG codes with two VMCID_OMNIORB codes. Any other DATA_CONVERSION minor value
   * falls back to entry 0.
   */
  private static MinorCodeDescription [] TABLE_DATA_CONVERSION =
    new MinorCodeDescription [] {
      new MinorCodeDescription(0, "DATA_CONVERSION", false),
      new MinorCodeDescription(0x4f4d0001, "DATA_CONVERSION: Character does not map to negotiated transmission code set", false),
			new MinorCodeDescription(0x4f4d0002, "DATA_CONVERSION: Failure of PriorityMapping object", false),
      new MinorCodeDescription(0x41540028, "DATA_CONVERSION_RangeError ", false),
      new MinorCodeDescription(0x41540029, "DATA_CONVERSION_BadInput", false)
    };
  
  /**
   * Only one specific code is listed. Every other IMP_LIMIT minor value is described by entry 0 as
   * plain "IMP_LIMIT".
   */
  private static MinorCodeDescription [] TABLE_IMP_LIMIT =
    new MinorCodeDescription [] {
      new MinorCodeDescription(0, "IMP_LIMIT", false),
      new MinorCodeDescription(0x4f4d0001, "IMP_LIMIT: Unable to use any profile in IOR", false)
    };
  
  /**
   * Most entries here carry the VMCID_OMNIORB prefix. Entry 0 covers INITIALIZE codes from any
   * other vendor apart from the single VMCID_OMG entry.
   */
  private static MinorCodeDescription [] TABLE_INITIALIZE =
    new MinorCodeDescription [] {
      new MinorCodeDescription(0, "INITIALIZE", false),
      new MinorCodeDescription(0x4f4d0001, "INITIALIZE: Priority range too restricted for ORB", false),
      new MinorCodeDescription(0x4154000d, "INITIALIZE_TransportError", false),
      new MinorCodeDescription(0x4154001e, "INITIALIZE_InvalidORBInitArgs", false),
      new MinorCodeDescription(0x4154001f, "INITIALIZE_FailedBOAInit", false),
      new MinorCodeDescription(0x41540020, "INITIALIZE_FailedPOAInit", false),
      new MinorCodeDescription(0x4154002c, "INITIALIZE_FailedORBInit", false),
      new MinorCodeDescription(0x4154002d, "INITIALIZE_FailedLoadLibrary", false),
      new MinorCodeDescription(0x41540032, "INITIALIZE_ConfigFileError ", false),
      new MinorCodeDescription(0x41540038, "INITIALIZE_NotOmniThread", false),
      new MinorCodeDescription(0x41540076, "INITIALIZE_CannotOpenLogFile", false)
    };
  
  /**
   * This table shares the value 0x535500d0 with the COMM_FAILURE table. The class match in
   * DescribeCORBAException selects the table first, so the two meanings never collide.
   */
  private static MinorCodeDescription [] TABLE_INTERNAL =
    new MinorCodeDescription [] {
      new MinorCodeDescription(0, "INTERNAL", false),
      new MinorCodeDescription(0x4f4d0001, "INTERNAL; An OTS/XA integration xa_ call returned XAER_RMERR", false),
      new MinorCodeDescription(0x4f4d0002, "INTERNAL: An OTS/XA integration xa_ call returned XAER_RMFAIL", false),
      new MinorCodeDescription(0x535500d0, "INTERNAL: Unable to determine local hostname using InetAddress.getLocalHost().getHostName()", false)
    };

  /**
   * Two VMCID_OMG codes. Anything else falls back to "INTF_REPOS".
   */
  private static MinorCodeDescription [] TABLE_INTF_REPOS =
    new MinorCodeDescription [] {
      new MinorCodeDescription(0, "INTF_REPOS", false),
      new MinorCodeDescription(0x4f4d0001, "INTF_REPOS: Interface Repository not available", false),
      new MinorCodeDescription(0x4f4d0002, "INTF_REPOS: No entry for requested interface in Interface Repository", false)
    };

  /**
   * Generic entry first, followed by a single VMCID_OMG code.
   */
  private static MinorCodeDescription [] TABLE_INVALID_ACTIVITY =
    new MinorCodeDescription [] {
      new MinorCodeDescription(0, "INVALID_ACTIVITY", false),
      new MinorCodeDescription(0x4f4d0001, "INVALID_ACTIVITY: Transaction or Activity resumed in wrong context, or invocation incompatible with Activity's current state.", false)
    };

  /**
   * Mixes VMCID_OMG and VMCID_OMNIORB codes. As everywhere, the lookup needs the exact full value,
   * prefix included.
   */
  private static MinorCodeDescription [] TABLE_INV_OBJREF =
    new MinorCodeDescription [] {
      new MinorCodeDescription(0, "INV_OBJREF", false),
      new MinorCodeDescription(0x4f4d0001, "INV_OBJREF: wchar Code Set support not specified", false),
			new MinorCodeDescription(0x4f4d0002, "INV_OBJREF: Codeset component required for type using wchar or wstring data", false),
      new MinorCodeDescription(0x41540017, "INV_OBJREF_TryToInvokePseudoRemotely", false),
      new MinorCodeDescription(0x41540030, "INV_OBJREF_InvokeOnNilObjRef ", false),
      new MinorCodeDescription(0x41540036, "INV_OBJREF_CorruptedObjRef", false),
      new MinorCodeDescription(0x41540037, "INV_OBJREF_InterfaceMisMatch ", false),
      new MinorCodeDescription(0x41540068, "INV_OBJREF_NoPythonTypeForPseudoObj", false)
    };
  
  /**
   * Three VMCID_OMG codes. Any other INV_POLICY value is described as "INV_POLICY".
   */
  private static MinorCodeDescription [] TABLE_INV_POLICY =
    new MinorCodeDescription [] {
      new MinorCodeDescription(0, "INV_POLICY", false),
      new MinorCodeDescription(0x4f4d0001, "INV_POLICY: Unable to reconcile IOR specified policy with effective policy override.", false),
      new MinorCodeDescription(0x4f4d0002, "INV_POLICY: Invalid PolicyType", false),
      new MinorCodeDescription(0x4f4d0003, "INV_POLICY: No PolicyFactory has been registered for the given PolicyType", false)
    };

  /**
   * Entries are not sorted: 0x41540045 comes before 0x4154000b, and 0x535500d9 before 0x535500ca.
   * Lookup is linear, so order makes no difference, and a new code can be added anywhere after
   * index 0.
   */
  private static MinorCodeDescription [] TABLE_MARSHAL =
    new MinorCodeDescription [] {
      new MinorCodeDescription(0, "MARSHAL", false),
      new MinorCodeDescription(0x4f4d0001, "MARSHAL: Unable to locate value factory", false),
			new MinorCodeDescription(0x4f4d0002, "MARSHAL: ServerRequest::set_result called before ServerRequest::ctx when the operation IDL contains a context clause. ", false),
			new MinorCodeDescription(0x4f4d0003, "MARSHAL: NVList passed to ServerRequest::arguments does not describe all parameters passed by client.", false),
			new MinorCodeDescription(0x4f4d0004, "MARSHAL: Attempt to marshal Local object", false),
			new MinorCodeDescription(0x4f4d0005, "MARSHAL: wchar or wstring data erroneosly sent by client over GIOP 1.0 connection ", false),
			new MinorCodeDescription(0x4f4d0006, "MARSHAL: wchar or wstring data erroneously returned by server over GIOP 1.0 connection ", false),
	    new MinorCodeDescription(0x4f4d0007, "MARSHAL: Unsupported RMI/IDL custom value type stream format", false),
			new MinorCodeDescription(0x4f4d0008, "MARSHAL: Custom data not compatible with ValueHandler read operation", false),
			new MinorCodeDescription(0x4f4d0009, "MARSHAL: Codeset service contexts with different values recieved on the same connection. ", false),
      new MinorCodeDescription(0x41540009, "MARSHAL_InvalidVariableLenComponentSize", false),
      new MinorCodeDescription(0x4154000a, "MARSHAL_PassEndOfMessage", false),
      new MinorCodeDescription(0x41540045, "MARSHAL_MessageSizeExceedLimit", false),
      new MinorCodeDescription(0x4154000b, "MARSHAL_MessageSizeExceedLimitOnClient", false),
      new MinorCodeDescription(0x4154000c, "MARSHAL_MessageSizeExceedLimitOnServer", false),
      new MinorCodeDescription(0x41540012, "MARSHAL_SequenceIsTooLong ", false),
      new MinorCodeDescription(0x41540013, "MARSHAL_StringIsTooLong", false),
      new MinorCodeDescription(0x41540014, "MARSHAL_WStringIsTooLong", false),
      new MinorCodeDescription(0x41540016, "MARSHAL_StringNotEndWithNull ", false),
      new MinorCodeDescription(0x4154001a, "MARSHAL_InvalidEnumValue", false),
      new MinorCodeDescription(0x4154001c, "MARSHAL_AttemptToWriteToReadOnlyBuf", false),
      new MinorCodeDescription(0x4154002a, "MARSHAL_InvalidFixedValue ", false),
      new MinorCodeDescription(0x4154002f, "MARSHAL_InvalidWCharSize", false),
      new MinorCodeDescription(0x41540034, "MARSHAL_InvalidIOR", false),
      new MinorCodeDescription(0x41540043, "MARSHAL_ExceptionInDSINotPropagated", false),
      new MinorCodeDescription(0x4154004f, "MARSHAL_InvalidContextList", false),
      new MinorCodeDescription(0x4154005a, "MARSHAL_InvalidIndirection", false),
      new MinorCodeDescription(0x4154005b, "MARSHAL_InvalidTypeCodeKind", false),
      new MinorCodeDescription(0x4154005d, "MARSHAL_MessageTooLong ", false),
      new MinorCodeDescription(0x535500d9, "MARSHAL: Client tried to send either a wchar or wstring in GIOP 1.0, which is not legal in the specification.", false),
      new MinorCodeDescription(0x535500ca, "MARSHAL: Attempting to marshal an object that derives from org.omg.CORBA.Object, but that particular instance has never been connected to an ORB.", false)
    };
  
  /**
   * Mixes VMCID_OMG and VMCID_OMNIORB codes. Entry 0 supplies "NO_IMPLEMENT" for all others.
   */
  private static MinorCodeDescription [] TABLE_NO_IMPLEMENT =
    new MinorCodeDescription [] {
      new MinorCodeDescription(0, "NO_IMPLEMENT", false),
      new MinorCodeDescription(0x4f4d0001, "NO_IMPLEMENT: Missing local value implementation", false),
			new MinorCodeDescription(0x4f4d0002, "NO_IMPLEMENT: Incompatible value implementation version", false),
      new MinorCodeDescription(0x4f4d0003, "NO_IMPLEMENT: Unable to use any profile in IOR", false),
      new MinorCodeDescription(0x4f4d0004, "NO_IMPLEMENT: Attempt to use DII on Local object.", false),
      new MinorCodeDescription(0x4f4d0005, "NO_IMPLEMENT: Biomolecular Sequence Analysis iterator cannot be reset", false),
      new MinorCodeDescription(0x4f4d0006, "NO_IMPLEMENT: Biomolecular Sequence Analysis metadata is not available as XML", false),
			new MinorCodeDescription(0x4f4d0007, "NO_IMPLEMENT: Genomic Maps iterator cannot be reset", false),
			new MinorCodeDescription(0x4f4d0008, "NO_IMPLEMENT: Operation not implemented in local object", false),
			new MinorCodeDescription(0x41540024, "NO_IMPLEMENT_Unsupported", false),
      new MinorCodeDescription(0x41540063, "NO_IMPLEMENT_NoPythonMethod", false)
    };
  
  /**
   * Two VMCID_OMG and two VMCID_OMNIORB codes, with "NO_RESOURCES" as the fallback.
   */
  private static MinorCodeDescription [] TABLE_NO_RESOURCES =
    new MinorCodeDescription [] {
      new MinorCodeDescription(0, "NO_RESOURCES", false),
      new MinorCodeDescription(0x4f4d0001, "NO_RESOURCES: Portable Interceptor operation not supported in this binding", false),
			new MinorCodeDescription(0x4f4d0002, "NO_RESOURCES: No connection for request's priority", false),
      new MinorCodeDescription(0x41540019, "NO_RESOURCES_CodeSetNotSupported", false),
      new MinorCodeDescription(0x41540033, "NO_RESOURCES_InitialRefNotFound", false)
    };
  
  /**
   * Only one specific code is listed. Every other NO_RESPONSE value gets entry 0.
   */
  private static MinorCodeDescription [] TABLE_NO_RESPONSE =
    new MinorCodeDescription [] {
      new MinorCodeDescription(0, "NO_RESPONSE", false),
      new MinorCodeDescription(0x4f4d0001, "NO_RESPONSE: Reply is not available immediately in a non-blocking call", false)
    };
  
  /**
   * Reached through the OBJECT_NOT_EXIST.class entry in TheList. Since matching is by exact class,
   * this table's position relative to OBJ_ADAPTER's in that list does not matter.
   */
  private static MinorCodeDescription [] TABLE_OBJECT_NOT_EXIST =
    new MinorCodeDescription [] {
      new MinorCodeDescription(0, "OBJECT_NOT_EXIST", false),
      new MinorCodeDescription(0x4f4d0001, "OBJECT_NOT_EXIST: Attempt to pass an unactivated (unregistered) value as an object reference", false),
			new MinorCodeDescription(0x4f4d0002, "OBJECT_NOT_EXISTS: Failed to create or locate Object Adaptor", false),
	    new MinorCodeDescription(0x4f4d0003, "OBJECT_NOT_EXISTS: Biomolecular Sequence Analysis Service is no longer available", false),
	    new MinorCodeDescription(0x4f4d0004, "OBJECT_NOT_EXISTS: Object Adapter Inactive", false),
			new MinorCodeDescription(0x4f4d0005, "OBJECT_NOT_EXISTS: This Poller has already delivered a reply to some client", false),
		  new MinorCodeDescription(0x41540022, "OBJECT_NOT_EXIST_BOANotInitialised", false),
      new MinorCodeDescription(0x4154003a, "OBJECT_NOT_EXIST_POANotInitialised", false),
      new MinorCodeDescription(0x41540066, "OBJECT_NOT_EXIST_DynAnyDestroyed", false),
      new MinorCodeDescription(0x535500cc, "OBJECT_NOT_EXIST: SERVANT_NOT_FOUND", false)
    };
  
  /**
   * Mixes VMCID_OMG and VMCID_OMNIORB codes, with "OBJ_ADAPTER" as the fallback text.
   */
  private static MinorCodeDescription [] TABLE_OBJ_ADAPTER =
    new MinorCodeDescription [] {
      new MinorCodeDescription(0, "OBJ_ADAPTER", false),
      new MinorCodeDescription(0x4f4d0001, "OBJ_ADAPTER: System exception in POA::unknown_adapter", false),
      new MinorCodeDescription(0x4f4d0002, "OBJ_ADAPTER: Incorrect servant type returned by servant manager ", false),
      new MinorCodeDescription(0x4f4d0003, "OBJ_ADAPTER: No default servant available [POA policy]", false),
      new MinorCodeDescription(0x4f4d0004, "OBJ_ADAPTER: No servant manager available [POA Policy]", false),
      new MinorCodeDescription(0x4f4d0005, "OBJ_ADAPTER: Violation of POA policy by ServantActivator::incarnate", false),
      new MinorCodeDescription(0x4f4d0006, "OBJ_ADAPTER: Exception in PortableInterceptor::IORInterceptor.components_established", false),
      new MinorCodeDescription(0x4f4d0007, "OBJ_ADAPTER: Null servant returned by servant manager", false),
      new MinorCodeDescription(0x4154000f, "OBJ_ADAPTER_BiDirNotAllowed", false),
      new MinorCodeDescription(0x41540021, "OBJ_ADAPTER_BOANotInitialised", false),
      new MinorCodeDescription(0x41540035, "OBJ_ADAPTER_POANotInitialised", false),
      new MinorCodeDescription(0x4154003f, "OBJ_ADAPTER_ServantAlreadyActive", false),
      new MinorCodeDescription(0x41540061, "OBJ_ADAPTER_IncompatibleServant", false)
    };

	/**
	 * Generic entry first, then three VMCID_OMG codes.
	 */
	private static MinorCodeDescription [] TABLE_TIMEOUT =
    new MinorCodeDescription [] {
      new MinorCodeDescription(0, "TIMEOUT", false),
      new MinorCodeDescription(0x4f4d0001, "TIMEOUT: Reply is not available in the Poller by the timeout set for it", false),
			new MinorCodeDescription(0x4f4d0002, "TIMEOUT: End time specified in RequestEndTimePolicy or RelativeRequestTimeoutPolicy has expired", false),
			new MinorCodeDescription(0x4f4d0003, "TIMEOUT: End time specified in ReplyEndTimePolicy or RelativeReplyTimeoutPolicy has expired", false)
    };


  /**
   * Four VMCID_OMG codes. Any other TRANSACTION_ROLLEDBACK value is described as
   * "TRANSACTION_ROLLEDBACK".
   */
  private static MinorCodeDescription [] TABLE_TRANSACTION_ROLLEDBACK =
    new MinorCodeDescription [] {
      new MinorCodeDescription(0, "TRANSACTION_ROLLEDBACK", false),
      new MinorCodeDescription(0x4f4d0001, "TRANSACTION_ROLLEDBACK: An OTS/XA integration xa_ call returned XAER_RB", false),
			new MinorCodeDescription(0x4f4d0002, "TRANSACTION_ROLLEDBACK: An OTS/XA integration xa_ call returned XAER_NOTA", false),
			new MinorCodeDescription(0x4f4d0003, "TRANSACTION_ROLLEDBACK: OTS/XA integration end() was called with success set to TRUE while transaction rollback was deferred", false),
      new MinorCodeDescription(0x4f4d0004, "TRANSACTION_ROLLEDBACK: Deferred transaction rolled back", false)
    };
  
  /**
   * Three VMCID_OMNIORB entries are built with true: 0x41540002, 0x41540008 and 0x41540011. The
   * default is false, so an unlisted TRANSIENT code stays non-retryable even when COMPLETED_NO,
   * which is the opposite of COMM_FAILURE's default.
   */
  private static MinorCodeDescription [] TABLE_TRANSIENT =
    new MinorCodeDescription [] {
      new MinorCodeDescription(0, "TRANSIENT", false),
      new MinorCodeDescription(0x4f4d0001, "TRANSIENT: Request discarded be because of resource exhaustion in POA or because POA is in DISCARDING state.", false),
			new MinorCodeDescription(0x4f4d0002, "TRANSIENT: No usable profile in IOR", false),
			new MinorCodeDescription(0x4f4d0003, "TRANSIENT: Request cancelled.", false),
			new MinorCodeDescription(0x4f4d0004, "TRANSIENT: POA destroyed", false),
      new MinorCodeDescription(0x41540001, "TRANSIENT_FailedOnForwarded", false),
      new MinorCodeDescription(0x41540002, "TRANSIENT_ConnectFailed ", true),
      new MinorCodeDescription(0x41540008, "TRANSIENT_CallTimedout", true),
      new MinorCodeDescription(0x4154000e, "TRANSIENT_BiDirConnIsGone", false),
      new MinorCodeDescription(0x41540010, "TRANSIENT_BiDirConnUsedWithNoPOA ", false),
      new MinorCodeDescription(0x41540011, "TRANSIENT_ConnectionClosed ", true),
      new MinorCodeDescription(0x4154003e, "TRANSIENT_ObjDeactivatedWhileHolding", false),
      new MinorCodeDescription(0x4154006a, "TRANSIENT_PythonExceptionInORB ", false)
    };
  
  /**
   * This table belongs to the exception class org.omg.CORBA.UNKNOWN. It has nothing to do with the
   * "UNKNOWN" vendor label in VMCID_DESC, which only reflects an unmatched prefix.
   */
  private static MinorCodeDescription [] TABLE_UNKNOWN =
    new MinorCodeDescription [] {
      new MinorCodeDescription(0, "UNKNOWN", false),
      new MinorCodeDescription(0x4f4d0001, "UNKNOWN: Unlisted user exception received by client ", false),
			new MinorCodeDescription(0x4f4d0002, "UNKNOWN: Non-standard System Exception not supported", false),
			new MinorCodeDescription(0x4f4d0003, "UNKNOWN: An unknown user exception received by a portable interceptor", false),
      new MinorCodeDescription(0x41540062, "UNKNOWN_PythonException", false)
    };
  
  // Which table to use depends on the class of the received
  // CORBA system exception; each entry pairs an exception class
  // with its minor code table.
  // Alphabetical order
  private static CORBAExceptionTaxonomy [] TheList =
    new CORBAExceptionTaxonomy []
    { new CORBAExceptionTaxonomy(BAD_CONTEXT.class, TABLE_BAD_CONTEXT),
      new CORBAExceptionTaxonomy(BAD_INV_ORDER.class, TABLE_BAD_INV_ORDER),
      new CORBAExceptionTaxonomy(BAD_OPERATION.class, TABLE_BAD_OPERATION),
      new CORBAExceptionTaxonomy(BAD_PARAM.class, TABLE_BAD_PARAM),
      new CORBAExceptionTaxonomy(BAD_TYPECODE.class, TABLE_BAD_TYPECODE),
      new CORBAExceptionTaxonomy(COMM_FAILURE.class, TABLE_COMM_FAILURE),
      new CORBAExceptionTaxonomy(DATA_CONVERSION.class, TABLE_DATA_CONVERSION),
      new CORBAExceptionTaxonomy(IMP_LIMIT.class, TABLE_IMP_LIMIT),
      new CORBAExceptionTaxonomy(INITIALIZE.class, TABLE_INITIALIZE),
      new CORBAExceptionTaxonomy(INTERNAL.class, TABLE_INTERNAL),
      new CORBAExceptionTaxonomy(INTF_REPOS.class, TABLE_INTF_REPOS),
      new CORBAExceptionTaxonomy(INV_OBJREF.class, TABLE_INV_OBJREF),
      new CORBAExceptionTaxonomy(INV_POLICY.class, TABLE_INV_POLICY),
      new CORBAExceptionTaxonomy(MARSHAL.class, TABLE_MARSHAL),
      new CORBAExceptionTaxonomy(NO_IMPLEMENT.class, TABLE_NO_IMPLEMENT),
      new CORBAExceptionTaxonomy(NO_RESOURCES.class, TABLE_NO_RESOURCES),
      new CORBAExceptionTaxonomy(NO_RESPONSE.class, TABLE_NO_RESPONSE),
      new CORBAExceptionTaxonomy(OBJ_ADAPTER.class, TABLE_OBJ_ADAPTER),
      new CORBAExceptionTaxonomy(OBJECT_NOT_EXIST.class, TABLE_OBJECT_NOT_EXIST),
      new CORBAExceptionTaxonomy(TRANSACTION_ROLLEDBACK.class, TABLE_TRANSACTION_ROLLEDBACK),
      new CORBAExceptionTaxonomy(TRANSIENT.class, TABLE_TRANSIENT),
      new CORBAExceptionTaxonomy(UNKNOWN.class, TABLE_UNKNOWN),
    };
  
  /**
   * Holds the length of TheList and must stay declared after it. If it came first, reading
   * TheList.length while TheList is still null would throw during class initialisation.
   */
  private static int THELIST_LENGTH = TheList.length;

  /**
   * The full minor code copied from the exception, vendor prefix included. toString splits it into
   * a vendor label and the low 12 bits.
   */
  private int minorCode;
  /**
   * Starts as the placeholder text. It is replaced by a table entry's text only when the
   * exception's class is in TheList and that table is non-empty.
   */
  private String description;        
  /**
   * Stays false unless the class matched and the exception completed COMPLETED_NO. Only the
   * COMM_FAILURE and TRANSIENT tables are built with any true flags, so a true result can come
   * only from those two classes.
   */
  private boolean retryable;
  

  /**
   * Caches toString's text and is null until the first call. setDescription does not clear it, so
   * the description must be final before toString first runs. That holds because
   * DescribeCORBAException sets the description before it returns the object.
   */
  private String stringVersion = null;
  /**
   * Private, so instances come only from DescribeCORBAException. That method passes the
   * placeholder values here and then overwrites them from a table entry.
   */
  private CORBAExceptionHelper(int minorCode, String description, boolean retryable)
  { this.minorCode = minorCode;
    this.description = description;
    this.retryable = retryable;
  }

  /**
   * Replaces only the description; any text already cached in stringVersion is left as it was.
   */
  private void setDescription(String s)
  { description = s;
  }
  
  /**
   * Returns either a table entry's text or the placeholder "Vendor specific/Not provided" for
   * classes absent from TheList.
   */
  public String getDescription()
  { return description;
  }
  
  /**
   * False for COMPLETED_YES, COMPLETED_MAYBE, a null status, and every class without a true entry
   * in its table.
   */
  public boolean getRetryable()
  { return retryable;
  }
  
  /**
   * Returns the full value including the vendor prefix, not the 12-bit number that toString
   * prints.
   */
  public int getMinorCode()
  { return minorCode;
  }
  
  /**
   * Builds "vendor, description, minorCode=0x" followed by the low 12 bits in hex. The text is
   * built once, and later calls return the cached string.
   */
  @Override
  public String toString()
  { if (stringVersion != null)
      return stringVersion;
    
    StringBuffer buf = new StringBuffer();

    // -1 skips the vendor lookup and prints "UNKNOWN". Its low 12 bits are all set, so the printed
    // code becomes fff.
    if (minorCode == -1)
    { buf.append("UNKNOWN");
    }
    else
      buf.append(VMCID_DESC[GetVMCIDVendor(minorCode & 0xFFFFF000)]);
    // Example: minor 0x4f4d01f4 described as "BAD_PARAM" gives "OMG, BAD_PARAM, minorCode=0x1f4".
    // Integer.toHexString uses lowercase digits with no padding, so low bits of 5 print as 0x5.
    buf.append (", ").append(description)
      .append(", minorCode=0x").append(Integer.toHexString(minorCode & 0x00000FFF));

    // Caching
    stringVersion = buf.toString();
    return stringVersion;
  }
  /**
   * Reads corbaSysEx.minor before anything else, so a null argument throws NullPointerException.
   * Each call returns a new helper object, and nothing is cached between calls.
   */
  public static CORBAExceptionHelper
    DescribeCORBAException(SystemException corbaSysEx)
  { MinorCodeDescription m;
    // These defaults survive when the exception's class is not in TheList or its table is empty:
    // the placeholder text and a false retry flag.
    CORBAExceptionHelper res =
      new CORBAExceptionHelper
                (corbaSysEx.minor,
                 "Vendor specific/Not provided",
                 false);
    CompletionStatus c;
    // Walks TheList in order and compares classes with equals, so a subclass of a listed exception
    // does not match and keeps the defaults.
    for (int i = 0; i < THELIST_LENGTH; i++)
    { if (corbaSysEx.getClass().equals(TheList[i].exceptionClass))
      { m = LookupMinorCodeDescription(corbaSysEx.minor, TheList[i].table);
        // Null here means only a null or empty table. Otherwise the lookup returns either a
        // matched entry or entry 0.
        if (m != null)
				{ // If the exception completed or is unable to be determined,
					// then we will assume it is non-retryable.
					
					// Check the completion status to see if retryable
					c = corbaSysEx.completed;
					// A null status, or any value other than COMPLETED_NO, leaves retryable false
					// regardless of what the table entry holds.
					if (c != null)
            if (c.equals(CompletionStatus.COMPLETED_NO))
              res.retryable = m.retryAble;
				
          // The description is taken from the entry whatever the completion status, so a
          // COMPLETED_MAYBE exception still gets its specific text.
          res.setDescription(m.minorCodeDesc);
				}
				
        // Stops at the first class match; each class appears only once in TheList.
        break;
      }
    }
    
    // Example: a COMM_FAILURE with minor 0x535500d0 and COMPLETED_NO matches the COMM_FAILURE
    // table's dropped-connection entry and takes its flag. toString then prints "SUN,
    // COMM_FAILURE: The connection has been dropped.  Check server connection., minorCode=0xd0".
    return res;
  }  
  /**
   * These three static accessors return fixed literal strings and play no part in describing
   * exceptions.
   */
  public static String _get_FILE_DATE() {
    return "$Date:   09 Nov 2006 15:28:34  $";
  }

  public static String _get_FILE_AUTHOR() {
    return "$Author:   devuser  $";
  }

  public static String _get_FILE_REVISION() {
    return "$Revision:   1.3  $";
  }  

  /**
   * Demonstrates the fallback path. The minor value 0x4f4d01f4 is absent from TABLE_BAD_PARAM, so
   * the description becomes "BAD_PARAM". COMPLETED_MAYBE leaves retryable false, and the helper
   * prints "OMG, BAD_PARAM, minorCode=0x1f4".
   */
  public static void main(String [] s)
  { BAD_PARAM ex = new BAD_PARAM ("Test BadParam", 0x4f4d01f4, CompletionStatus.COMPLETED_MAYBE);
    CORBAExceptionHelper h = CORBAExceptionHelper.DescribeCORBAException(ex);
  
    // Passes the helper's text as the third constructor argument, after a key and a pattern
    // containing {0}. setCause then links the original CORBA exception to the wrapper.
    VWException vwex = new VWException("orb.session.CORBAException", "Exception: {0}", h.toString());
    vwex.setCause(ex);

    // Prints the raw exception, the helper's text and the wrapper in turn, so the three forms can
    // be compared side by side.
    System.out.println(ex);
    System.out.println(h);
    System.out.println(vwex);
  }
}
