/*
 * VWField holds one named, typed field value with its mode, system flag, array flag and
 * description, and records which parts of the value setValue has changed. The altered flag covers
 * the field as a whole, and alteredArray holds one Boolean per array element; hasBeenAlteredArray
 * reads these flags and resetAlteredFlag clears them. asString4LastRecord writes a scalar value as
 * a single FLD element, and fromXMLNode rebuilds a field from such an element. value2String and
 * string2Value form the text round trip, with Date values written as millisecond counts.
 * getStoredValue replaces participant objects with their names.
 */
package filenet.vw.server;

import filenet.vw.api.VWParticipant;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.base.XMLHelper;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * VWField associates a name with a value.
 */

public class VWField implements Serializable
{
    protected String name;
    protected Object value;
    protected int mode;
    protected boolean systemField;
    protected boolean isArray;
    /**
     * Type codes tested in this class are 1 Integer, 2 String, 4 Boolean, 8 Double, 16 Time, 32
     * Attachment and 64 Participant; the text conversions treat 256 like 16.
     */
    protected int fieldType;
    protected boolean altered = false; // Used to keep track of altered scalar values
    /**
     * Null until setValue marks elements, and reset to null by resetAlteredFlag or whenever the
     * value is replaced by a scalar or an empty array.
     */
    protected Vector alteredArray = null; // Used to keep track of values within an array that have been altered
    protected String description = null;

    private static final long serialVersionUID = 7448L;

    /**
     * Element and attribute names shared by asString4LastRecord and fromXMLNode, so renaming one
     * stops previously written records from being read back.
     */
    protected static final String ROOT = "FLD";
    private static final String ATTR_NAME = "N"; 
    private static final String ATTR_MODE = "M";
    private static final String ATTR_VALUE = "V"; 
    private static final String ATTR_ISSYSTEM = "S"; 
    private static final String ATTR_TYPE = "T"; 

    public static String _get_FILE_DATE()
    {
    	return "$Date:   15 Oct 2008 16:13:14  $";
    } // _get_FILE_DATE

    public static String _get_FILE_AUTHOR()
    {
    	return "$Author:   devuser  $";
    } // _get_FILE_AUTHOR
    
    public static String _get_FILE_REVISION()
    {
    	return "$Revision:   1.22  $";
    } // _get_FILE_REVISION

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

	/**
	 * returns the Stored Value of this object; participants are stored by name.
	 */
    protected Object getStoredValue(){
    	// Only participant fields (type 64) are converted: an array value becomes a String[] of
    	// the same length and a scalar becomes one String. Null values and all other types are
    	// returned unchanged.
    	if( (fieldType == 64) && value != null){
    		if( isArray){
    			int sz = 0;
    			Object[] objList = (Object[]) value;
    			sz = objList.length;
    			String[] participantList = new String[sz];
    			for( int i = 0; i < sz; i++){
    				participantList[i] = ((VWParticipant)objList[i]).getParticipantName();
    			}
    			return participantList;
    		}else{
    			return ((VWParticipant) value).getParticipantName();
    		}
    	}
    	return value;
    }
    
    /**
     * System fields are never changed. With compareValue false the value is replaced and
     * everything is marked altered. With compareValue true, a non-empty array is diffed element by
     * element, and any other value is replaced only if it differs by equals.
     */
    public void setValue(Object newValue,boolean compareValue) {
       if(!systemField){
    	   if(!compareValue){
    		   if(!systemField)
    		   {
    			   value = newValue;  // We no longer care whether value had changed.
    			   altered = true;    // Set a flag and mark this value as altered.
    			   // For example, setting {a,b} marks alteredArray as {true,true}; a scalar or an
    			   // empty array leaves no per-element flags.
    			   if (value != null && value instanceof Object[] && ((Object[])value).length > 0) {
    				   alteredArray = new Vector (((Object[])value).length);
    				   for (int i = 0; i < ((Object[])value).length; i++) {
    					   alteredArray.addElement (new Boolean (true));
    				   }
    			   }
    			   else {
    				   alteredArray = null;
    			   }
    		   }
    	   }
    	   else if (newValue != null && newValue instanceof Object[] && ((Object[])newValue).length > 0){
    		   // On the first compared array set, each new element starts with a false flag.
    		   if (alteredArray == null)         {
    			   alteredArray = new Vector ( ((Object[])newValue).length);
    			   for (int i = 0; i < ((Object[])newValue).length; i++){
    				   alteredArray.addElement (new Boolean (false));
        		   }
        	   }
    		   if(value == null){
    			   altered = true;
    			   value = newValue;
    			   for (int i = 0; i < ((Object[])value).length; i++){
    				   alteredArray.insertElementAt (new Boolean (true), i);
    			   }
    		   }else{
    			   // The old array is copied into a Vector so that elements can be replaced,
    			   // appended or removed before a typed array is rebuilt.
    			   Object[] theNewValue = (Object[])newValue;
    			   Object[] valueHolder = (Object[])value;
    			   Vector theValue = new Vector(valueHolder.length);
    			   for (int j=0; j < valueHolder.length; j++){
    				   theValue.insertElementAt(valueHolder[j], j);
    			   }
    			   // Taken before the loop: flags past this size are appended rather than
    			   // overwritten.
    			   int altsize = alteredArray.size ();
    			   for (int i = 0; i < theNewValue.length; i++){
    				   if (i < theValue.size ()){
                   		// A null new element always counts as a change, and equals is reached only
                   		// when both elements are non-null. Old {1,2,3} and new {1,5} marks only
                   		// index 1.
                   		if (((theValue != null) && (theNewValue[i] == null)) || 
                   				(((theValue == null) || (theValue.elementAt (i) == null)) && (theNewValue[i] != null)) || 
                   				!theValue.elementAt(i).equals (theNewValue[i])) {
                   			altered = true;
                   			theValue.setElementAt (theNewValue[i], i);
                   			if (i < altsize)
                       			alteredArray.setElementAt (new Boolean (true), i);
                       		else
                       			alteredArray.addElement (new Boolean (true));
                   		}
                   	}
                   	else {
                   		// For example, old {1} and new {1,2} appends 2 and flags index 1 as
                   		// altered.
                   		altered = true;
                   		// The new value is longer than the old one; append the extra element.
                   		theValue.addElement (theNewValue[i]);
                   		// Mark the appended element as altered.
                   		if (i < altsize)
                   			alteredArray.setElementAt (new Boolean (true), i);
                   		else
                   			alteredArray.addElement (new Boolean (true));
                   	}
    			   }
    			   // The new value may be shorter than the old one, e.g. {1,2,3} replaced by {4}.
    			   if (theValue.size () > theNewValue.length){
    				   // Old {1,2,3} and new {4}: index 0 is compared and changed, then indexes 2
    				   // and 1 are removed from both the values and the flags, leaving {4} and
    				   // {true}.
    				   altered = true;
    				   //  we need to remove any values from theValue that sit beyond the length of theNewVal
    				   int origsize = theValue.size ();
    				   int newsize = theNewValue.length;
    				   int arrsize = alteredArray.size ();
       		            // Reduce the alteredarray vector so it will readjust the next time we add to list
    				   for (int i = arrsize-1; newsize-1 < i; --i){
                   			alteredArray.removeElementAt (i);
    				   }
    				   
    				   // Bring value vector back down to size of new vector
    				   for (int i = origsize-1; newsize-1 < i; --i){
                   			theValue.removeElementAt (i);
                   	   }
                   // Reduce the vector so it will readjust the next time we add to list
                   	theValue.trimToSize();
                   	// Reduce the vector so it will readjust the next time we add to list
                   	alteredArray.trimToSize();
    			   }
    			   // Trims the flags so that there is never more than one flag per remaining
    			   // value.
    			   if (theValue.size () < alteredArray.size ()){
    				   int newsize = theValue.size ();
    				   int arrsize = alteredArray.size ();
                   	for (int i = arrsize-1; newsize-1 < i; --i)
                   		alteredArray.removeElementAt (i);
                   	// Reduce the vector so it will readjust the next time we add to list
                   	alteredArray.trimToSize();
    			   }
    			   // Rebuilds an array whose component type matches fieldType. Vector.copyInto
    			   // throws ArrayStoreException if an element does not fit, and types without a
    			   // case get a plain Object[].
    			   switch( fieldType){
    			   case 2: // String
    			   case 32: // Attachment
    				   String[] stmp = new String[theValue.size()];
    				   theValue.copyInto(stmp);
    				   value = stmp;
    				   break;
    			   case 1: // Int
    				   Integer[] itmp = new Integer[theValue.size()];
    				   theValue.copyInto(itmp);
    				   value = itmp;
    				   break;
    			   case 8: // Double
    				   Double[] dtmp = new Double[theValue.size()];
    				   theValue.copyInto(dtmp);
    				   value = dtmp;
    				   break;
    			   case 4: // Boolean
    				   Boolean[] btmp = new Boolean[theValue.size()];
    				   theValue.copyInto(btmp);
    				   value = btmp;
    				   break;
    			   case 16: // Time
    				   Date[] ttmp = new Date[theValue.size()];
    				   theValue.copyInto(ttmp);
    				   value = ttmp;
    				   break;
    			   case 64: // Participant
    				   VWParticipant[] pxList = new VWParticipant[theValue.size()];
    				   theValue.copyInto(pxList);
    				   value = pxList;
    				   break;
    			   default:
    				   Object[] otmp = new Object[theValue.size()];
    				   theValue.copyInto(otmp);
    				   value = otmp;		   
    				   break;
    			   }
    		   }
    	   } else {
    		   // Null-safe comparison for scalars and empty arrays; any change drops the
    		   // per-element flags.
    		   if ((value == null && newValue != null) || (value != null && newValue == null) ||
    				   (value != null && !value.equals(newValue))){
    			   value = newValue;
    			   altered = true;
    			   alteredArray = null;
    		   }
    	   }
       }
    }

    public boolean isArray() {
        return isArray;
    }

    public boolean isSystemField() {
        return systemField;
    }

    public int getType() {
        return fieldType;
    }

    public boolean hasBeenAltered() {
        return altered;
    }

    /**
     * Both the field flag and the element flags are cleared, so hasBeenAlteredArray returns null
     * until the next change.
     */
    public void resetAlteredFlag() {
        altered = false;
        alteredArray = null;
    }

    /**
     * Returns a fresh copy of the flags, or null when there are none.
     */
    public Boolean[] hasBeenAlteredArray() {
        Boolean[] fa = null;
        if (alteredArray != null && alteredArray.size () > 0) {
            fa = new Boolean[alteredArray.size()];
            alteredArray.copyInto (fa);
        }
        return fa;
    }

    public int getMode() {
        return mode;
    }

    public String getDescription(){
        return description;
    }

    public VWField(String field_name, int field_mode,  
                   Object field_value, boolean system_field,
                   int field_type, boolean is_array, String field_description) 
    {
        name = field_name;
        mode = field_mode;
        if (field_value == null)
          value = null;
        else
          value = field_value;
        systemField = system_field;
        fieldType = field_type;
        isArray = is_array;
        description = field_description;
    }

    /**
     * isArray stays false and description stays null; with fieldType 0, getStoredValue never
     * converts participants, and array rebuilds in setValue fall to the Object[] case.
     */
    public VWField(String field_name, int field_mode,
                   Object field_value, boolean system_field) 
    {
        name = field_name;
        mode = field_mode;
        value = field_value;
        systemField = system_field;
        fieldType = 0;   
    }

    /**
     * Altered state is not copied, and value is assigned, not cloned, so an array value is shared
     * with fieldToCopy.
     */
    public VWField(VWField fieldToCopy) 
    {
        name = fieldToCopy.name;
        mode = fieldToCopy.mode;
        value = fieldToCopy.value;
        systemField = fieldToCopy.systemField;
        fieldType = fieldToCopy.fieldType;
        isArray = fieldToCopy.isArray;
        description = fieldToCopy.description;
    }

    /**
     * A Date in a type 16 or 256 field becomes its millisecond count; everything else uses
     * toString. A null val would throw, and asString4LastRecord rejects null before calling.
     */
    protected static String value2String(Object val, int fType){
        switch(fType){
        case 16:
        case 256:
            if(val instanceof Date){
                return Long.toString(((Date)(val)).getTime());
            }
            break;
        }
        return val.toString();
    }

    /**
     * Arrays, null values, attachments and participants write nothing, so the record only ever
     * holds scalars. A non-system Integer field named a with value 5 gives <FLD N="a" S="false"
     * T="1" V="5"/>, with the name and value escaped by XMLHelper.
     */
    protected void asString4LastRecord(StringBuffer buf) throws Exception {
        if(isArray){
            return;
        }
        if( value == null){
            return;
        }
        switch( fieldType){
        case 32: // Attachment
        case 64: // Participant
            return;
        default: break;
        }        
        buf.append("<").append(ROOT).append(" ")
            .append(ATTR_NAME).append("=\"").append(XMLHelper.toXMLString(name)).append("\" ")
            .append(ATTR_ISSYSTEM).append("=\"").append(systemField).append("\" ")
            .append(ATTR_TYPE).append("=\"").append(fieldType).append("\" ")
            .append(ATTR_VALUE).append("=\"").append(XMLHelper.toXMLString(value2String(value, fieldType))).append("\"/>\n");
    }

    /**
     * The inverse of value2String. Malformed numbers throw NumberFormatException, Boolean yields
     * true only for "true" in any case, and unlisted types stay String.
     */
    protected static Object string2Value(String s, int fieldType){
        switch(fieldType){
        case 1:
            return new Integer(s);
        case 8:
            return new Double(s);
        case 4:
            return new Boolean(s);
        case 16:
        case 256:
            return new Date(Long.parseLong(s));
        default:
        }
        return s;
    }

    /**
     * Returns null for a missing node, a different element name, or any of the four attributes
     * missing. Bad type or value text throws instead. The result always has mode 1, is not an
     * array and has an empty description.
     */
    protected static VWField fromXMLNode(Node node) throws Exception{
        if(node == null){
            return null;
        }
        if(!node.getNodeName().equals(ROOT)){
            return null;
        }
        String name;
        if((name=VWXMLWrapper.getNodeAttribute(node, ATTR_NAME))==null){
            return null;
        }
        String s=null;

        boolean isSystem=false;
        if((s=VWXMLWrapper.getNodeAttribute(node, ATTR_ISSYSTEM))==null){
            return null;
        }
        isSystem=(new Boolean(s)).booleanValue();

        int fieldType=0;
        if((s=VWXMLWrapper.getNodeAttribute(node, ATTR_TYPE))==null){
            return null;
        }
        fieldType=Integer.parseInt(s);

        Object val=null;
        if((s=VWXMLWrapper.getNodeAttribute(node, ATTR_VALUE))==null){
            return null;
        }
        val=string2Value(s, fieldType);
        return new VWField(name, 1, val, isSystem, fieldType, false, "");
    }    
}
