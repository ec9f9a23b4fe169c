package filenet.vw.base;

import java.io.Serializable;

public class TTLObject implements Serializable
{
    private static final long serialVersionUID = 464L;
	private Object myObject = null;
    long entryTime = 0;
	
	/* default time to live value is 4 hrs */
    static long DEFAULT_TTL = 4;
	/* variable time to live value is set during the runtime */
	long myTTL;
	
	/*TTL measures units */
	public static final int TTL_IN_HOURS = 0;
	public static final int TTL_IN_MIN = 1;
	public static final int TTL_IN_SEC = 2;

	/* convert TTL to milliseconds*/
	private static long convertValuesFromUnitToMs(long value, int unit)
	{
		// An unknown unit leaves the value unconverted, so it is treated as milliseconds.
		switch (unit)
		{
			case TTL_IN_HOURS:
				// Four hours gives 4 * 3600 * 1000 = 14400000 ms; very large values overflow long
				// silently.
				value = value * 3600 * 1000; 
				break;
	
			case TTL_IN_MIN:
				value = value * 60 * 1000; 
				break;
			
			case TTL_IN_SEC:
				value = value * 1000;
				break;
		}
		return value;
	}
	/* Get the TTL value from the system property */
	/* If the value is not set or the parsing fails default value is used*/
	protected static long getTTLFromSystemProperty (String systemProperty, long defaultTTL, int unit)
	{
		if (systemProperty != null)
		{
			try
			{
				// The default passed here equals defaultTTL, so a missing property yields the
				// default in the given unit.
				String sTTL  = JVMSystemConstants.GetPrivilegedSystemPropertyWithDefault (systemProperty, Long.toString(defaultTTL));
				if (sTTL != null)
				{
					long ttl = Long.parseLong(sTTL);
					return convertValuesFromUnitToMs(ttl, unit);
				}
			}
			catch (Throwable t)
			{
			}
		}
		return convertValuesFromUnitToMs(defaultTTL, unit);
	}
	
	public Object getObject() 
	{
		long now = System.currentTimeMillis();
		// Expiry is checked only on read; once expired the reference is dropped, so later reads
		// return null until setObject is called.
		if((now - entryTime)> myTTL)
			myObject = null;
		return myObject;
	}
	
	public void setObject(Object newObject) 
	{
		// Setting an object restarts its lifetime; the TTL itself is fixed at construction.
		entryTime = System.currentTimeMillis();
		myObject = newObject;	
	}

	public TTLObject(Object anObject, String systemProperty) 
	{	
		init(anObject, systemProperty, DEFAULT_TTL, TTL_IN_HOURS);
	}
	public TTLObject(Object anObject, String systemProperty, long defaultTTL, int unit) 
	{	
		init(anObject, systemProperty, defaultTTL, unit);
	}
	private void init(Object anObject, String systemProperty, long defaultTTL, int unit)
	{
		myObject = anObject;
		entryTime = System.currentTimeMillis();
		myTTL = getTTLFromSystemProperty(systemProperty, defaultTTL, unit);

	
	}
}
