package filenet.pe.ce.casehandlers;

import filenet.vw.base.logging.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class StepElementData {

	private Logger logger = Logger.getLogger("filenet.pe.ce.casehandlers");
	  private String classname = StepElementData.class.getSimpleName();
	    private HashMap                            dataFieldsMap           = null;
	    private HashMap                            parametersMap           = null;

	    /**
	     * @return the dataFieldsMap
	     */
	    public HashMap getDataFieldsMap()
	    {
	        return dataFieldsMap;
	    }

	    /**
	     * @param dataFieldsMap the dataFieldsMap to set
	     */
	    public void setDataFieldsMap(HashMap dataFieldsMap)
	    {
	        this.dataFieldsMap = dataFieldsMap;
	    }

	    /**
	     * @return the parametersMap
	     */
	    public HashMap getParametersMap()
	    {
	        return parametersMap;
	    }

	    /**
	     * @param parametersMap the parametersMap to set
	     */
	    public void setParametersMap(HashMap parametersMap)
	    {
	        this.parametersMap = parametersMap;
	    }

	    /**
	     * Return an array of data field names for the step.
	     */
	    public String[] getDataFieldNames()
	    {
	        Iterator it;
	        String[] fieldNames = null;
	        // Returns null rather than an empty array when no map has been set; an empty map gives
	        // a zero-length array.
	        if ( dataFieldsMap == null )
	            return fieldNames;
	        // The order of names follows HashMap iteration, which is neither sorted nor the order
	        // of insertion, and it may change as the map grows.
	        fieldNames = new String[ dataFieldsMap.size() ];
	        Set entries = dataFieldsMap.entrySet();
	        it = entries.iterator();
	        int i = 0;
	        Map.Entry e;
	        while (it.hasNext())
	        {
	            e = (Map.Entry) it.next();
	            // Keys are cast to String, so every key put in dataFieldsMap must be a String.
	            fieldNames[i++] = (String) e.getKey();
	        }
	        return fieldNames;
	    }

	    /**
	     * Return an array of values for an array of data field names for the
	     * step.
	     * 
	     * @param names
	     * -Names of the data fields to return the values for.
	     */
	    public Object[] getDataFieldValues(String names[])
	    {
	        Object[] fieldValues = null;
	        // A null map or a null names array returns null, not an empty array.
	        if ( dataFieldsMap == null || names == null )
	            return fieldValues;
	        int i;
	        int len = names.length;

	        fieldValues = new Object[len];
	        int size = dataFieldsMap.size();
	        for (i = 0; i < len; i++)
	        {
	            // A null or empty name yields a null slot instead of a lookup, so the output stays
	            // aligned with the input.
	            if ( names[i] == null || names[i].length() == 0 )
	            {
	                fieldValues[i] = null;
	                continue;
	            }
	            // Every non-empty name must be a key of dataFieldsMap whose value is a TypeValue;
	            // the result keeps the order and length of names.
	            fieldValues[i] = ( (TypeValue) dataFieldsMap.get( names[i] ) ).getValue();
	        }
	        return fieldValues;
	    }

	    /**
	     * Return an array of parameter names for the step.
	     */
	    public String[] getParameterNames()
	    {
	        String[] parameterNames = null;
	        // Null when no map is set; an empty map gives a zero-length array.
	        if ( parametersMap == null )
	        {
	            return parameterNames;
	        }
	        parameterNames = new String[ parametersMap.size() ];
	        Set entries = parametersMap.entrySet();
	        Iterator it = entries.iterator();
	        int i = 0;
	        Map.Entry e;
	        while (it.hasNext())
	        {
	            e = (Map.Entry) it.next();
	            // Keys must be Strings; their order is whatever HashMap iteration yields.
	            parameterNames[i++] = (String) e.getKey();
	        }
	        return parameterNames;
	    }

	    /**
	     * Return an array of parameter values for the given parameter names for the
	     * step.
	     * 
	     * @param names
	     * -Names of the parameters for which to find the values.
	     */
	    public Object[] getParameterValues(String[] names)
	    {
	        Object[] parameterValues = null;
	        if ( parametersMap == null || names == null )
	            return parameterValues;
	        int len = names.length;
	        parameterValues = new Object[len];
	        int size = parametersMap.size();
	        for (int i = 0; i < len; i++)
	        {
	            // A null or empty name gives a null slot so positions still match names.
	            if ( names[i] == null || names[i].length() == 0 )
	            {
	                parameterValues[i] = null;
	                continue;
	            }
	            // Every non-empty name must be a key of parametersMap whose value is a TypeValue,
	            // or this dereference fails.
	            parameterValues[i] = ( (TypeValue) parametersMap.get( names[i] ) ).getValue();
	        }
	        return parameterValues;
	    }
}
