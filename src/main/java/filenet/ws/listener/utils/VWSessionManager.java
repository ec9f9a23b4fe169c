package filenet.ws.listener.utils;

import filenet.pe.peorb.client.ORBServiceHelper;
import filenet.vw.api.VWClassFactory;
import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.base.JVMSystemConstants;
import filenet.vw.base.logging.Logger;
import filenet.vw.base.util.Base64;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Maintains a set of VWSession objects for reuse. For memory consumption
 * considerations, disable session caching (setTimeOut(<=0))
 * <p>
 * It provides a mechanism to control how long the session will be hanging around
 * before its GCed, so that new VWSession will be logged on automatically for
 * further requests.
 * 
 */
public class VWSessionManager
{
    /* Trace */
    protected static Logger logger = Logger.getLogger(VWSessionManager.class.getName());

    protected static final String m_className = "VWSessionManager";

    /**
     * An inner helper class
     */
    private class PEWSSession
    {
        private VWSession m_vwSession;
        private long m_timeStamp;
        private String m_id="[PEWSSession:";
        
        /**
         * Constructor
         * @param userName
         * @param password
         * @param ceURI
         * @throws VWException
         */
        public PEWSSession(
                String userName, 
                String password,
                String cpName, 
                String ceURI,
                String key)
        throws VWException
        {
            StringBuffer buf = new StringBuffer(m_id);
            if(userName!=null)
                buf.append(userName);
            buf.append(",").append(cpName).append(",");
            // the key carries the encoded password, so only its hash goes into the trace id
            if(key!=null)
                buf.append(Integer.toHexString(key.hashCode()));
            buf.append("]");
            m_id = buf.toString();
            m_vwSession = new VWSession();
            if(ceURI!=null) {
                m_vwSession.setBootstrapCEURI(ceURI);
            }
            
            m_vwSession.logon(userName, password, cpName);
            if(logger.isFinest())
                logger.finest(m_className, m_id, "logged on");
            touch();
        }
        
        /**
         * Return an instance of VWSession
         * @param verified whether to verify that the credential is valid or not
         * @return
         * @throws VWException
         */
        public VWSession getVWSession(boolean verified) throws VWException
        {
            if(m_vwSession==null)
                return null;
            
            final String m_method = "getVWSession";
            
            touch();
            //make sure the credential is valid
            if(VWClassFactory.VWSession_verifyCreds(m_vwSession, 234)){
                if(verified){
                   //verify filenet.vw.CEConnection objects are not null because we're not
                   // going to check the return value.
                   m_vwSession.fetchQueueNames(VWSession.QUEUE_PROCESS);
                }
            }
            else{
            	logger.finest(m_className, m_method, "JAAS Subject expired?");
                releaseVWSession(); //free internal resources and return null
            }
            
            return m_vwSession;
        }
        
        /**
         * Check if the session expired or not
         * NOTE: If it returns true, the VWSession is cleaned up, so
         * next call to getVWSession(false) will get null.
         * @return
         */
        public boolean expired() 
        {
    		boolean bExpired = (System.currentTimeMillis() - m_timeStamp) >= m_timeOut;
    		if(bExpired)
            {
                logger.finest(m_className, m_id, "expired.");
    			
    			releaseVWSession();// soft free pe interfaces
    		}
            
    		return bExpired;
        }
        
        /**
         * Soft free VWSession instances 
         */
        public void releaseVWSession()
        { 
           try{
        	      if(m_vwSession!=null) {
                      logger.finest(m_className, m_id, "Logging off.");
        	    	  m_vwSession.logoff();        	    	  
                  }
        	      m_vwSession = null;
           }catch(Throwable t){
        	   //just swallow
           }
        }
        
        protected void touch()
        {
            m_timeStamp = System.currentTimeMillis();
        }
    }
    
    /**
     * Check timeouts of cached VWSession instances
     */
    private void checkCache()
    {
        //time to clean up all sessions?
        if( System.currentTimeMillis() - startCaching >= cacheTimeout){
            cleanupCache(false /*keep the monitor thread running*/);
            startCaching = System.currentTimeMillis();
            return;
        }

        //nope, only clean the expired VW sessions
        synchronized(m_sessionList)
        {
            // Remove timed out PE sessions from the hash map
            Set<String> keySet = m_sessionList.keySet();
    		if(keySet==null) return;
    		for(String theKey : keySet){
    		   PEWSSession aPEWSSession = m_sessionList.get(theKey);
    		   if(aPEWSSession!=null){
    			  if(aPEWSSession.expired()){// time to release vw session
    				 aPEWSSession.releaseVWSession();
    				 removedKeys.add(theKey);
    			  }
    		   } 
    		   aPEWSSession = null;
    		   theKey = null;
    		}
    		
            for(String key : removedKeys)
                m_sessionList.remove(key);
    		
            removedKeys.clear();
        }
    }

    /**
     * By creating a constant placeholder obj here,
     *  we won't need to create new obj overtime
     */
    private static Object obj = new Object();
    
    /**
     * This thread checks mappings in the hashmap and remove
     *  timed out PE sessions
     */
    private Thread m_monitorThread = new Thread(new Runnable()
    {
        public void run()
        {
            try
            {
                while(true) {
                    
                    synchronized(obj)
                    {
                        obj.wait(30000);// 30 sec wait at most
                        checkCache();// just check timeout session
                    }
                }
            }
            catch(Exception ex) 
            {
                //nothing to do
            }
        }
    });
    
    /**
     * Clean up method
     */
    protected void cleanupCache(boolean stopThread)
    {
        if(stopThread)
            m_monitorThread.interrupt();
        
        synchronized(m_sessionList)
        { 
            // Clean up ALL sessions in the hash map
        	Set<String> keySet = m_sessionList.keySet();
    		if(keySet==null) return;
    		for(String theKey : keySet){
    		   PEWSSession aPEWSSession = m_sessionList.get(theKey);
    		   if(aPEWSSession != null){
    			   aPEWSSession.releaseVWSession();
				   removedKeys.add(theKey);
    		   }
    		   aPEWSSession = null;
    		   theKey = null;
    		}
    		
            for(String key : removedKeys)
                m_sessionList.remove(key);
    		
            removedKeys.clear();
    	}
        
        if(logger.isFinest())
            logger.finest(m_className, "cleanupCache", "invoked");
    }

    /**
     * Set expiring time in milliseconds
     */
    protected void _setTimeOut(long timeOut)
    {
    	m_timeOut = timeOut;
        
        if(logger.isFinest())
            logger.finest(m_className, "_setTimeOut", timeOut+"");

    	if(timeOut <= 0){
    		disableCaching();
    	}else{
    		noCaching = false;
    	}
    }
    
    private String formKey(
        String name, 
        String pw, 
        String cpName, 
        String ceURI
    )
    {
        //doesn't need to cache this instance?
        if(noCaching || name == null || cpName == null || ceURI == null)
            return null;
        
        try {
            return Base64.encode(name.getBytes("UTF-8"))+""
                + Base64.encode((pw!=null ? pw.getBytes("UTF-8") : "".getBytes()))+""
                + Base64.encode(cpName.getBytes("UTF-8"))+""
                + Base64.encode(ceURI.getBytes("UTF-8"));
        } catch (Throwable e) {
            return null; //UTF-8 encoder is not available
        }
    }
    
    /**
     * Control VW RPC Timeout here
     * @param defaultValue
     */
    protected static long GetRPC_TIMEOUT(long defaultValue)
    {
    	long res = defaultValue;
    	
    	try{
    	   res = Long.parseLong(JVMSystemConstants.GetPrivilegedSystemProperty("filenet.vw.api.rpc.timeout"));
    	}catch (Throwable e){
    	   //nothing to do
    	}
    	
    	if(logger.isFinest())
            logger.finest(m_className, "GetRPC_TIMEOUT", res+"");

        return res;
    }

    protected VWSession _getVWSession(String name, String pw, String cpName, String ceURI, boolean createIt, boolean fromPEWSI, boolean verified) throws VWException
    {
    	String key = formKey(name, pw, cpName, ceURI);
    	
    	if(key!=null){
    	   mySession.set(key);
    	   boolean cached;
    	   synchronized(m_sessionList){
    	      cached = m_sessionList.containsKey(key);
    	   }
    	   if(cached)
    	   {
               try{
            	   VWSession ses = null;
            	   PEWSSession aPEWSession = null;
            	   synchronized(m_sessionList){
            	      aPEWSession = m_sessionList.get(key);
            	   }
            	   if(aPEWSession!=null){
    				  ses = aPEWSession.getVWSession(verified);
    			   }
            	   
            	   if(ses==null){
            	      synchronized(m_sessionList){
            	         m_sessionList.remove(key);
            	      }
            	   }else{
            	      return ses;//OK, we're done
            	   }
    			   
               }catch(Exception e){
            	   logger.finest(m_className, "_getVWSession", e.getMessage() + ", Retrying.");
               }
    	   }
        }
        
        // Okay, session expired. We will create a new one
    	if(createIt)
       	{
       	   PEWSSession aSession = null;
       	   if(fromPEWSI){
       		   ORBServiceHelper.LOCAL_TIMEOUT = GetRPC_TIMEOUT(10000);
       		   aSession = new PEWSSession(null, null, cpName, ceURI, key);  	         
       	   }else{
		       aSession = new PEWSSession(name, pw, cpName, ceURI, key);         	   
    	   }

    	   VWSession ses = aSession.getVWSession(false);
       	   //should we put a entry in the hashtable?
    	   if(ses!=null && key!=null){
    		  synchronized(m_sessionList){
    		     m_sessionList.put(key, aSession);
    		  }
    	   }
       	   return ses;
       	}
    	
    	return null;
    }
    
    protected void _clearSession()
    {
       String key = mySession.get();
       if(key!=null) {
      	 synchronized(m_sessionList) {
    		m_sessionList.remove(key);
    	 }
       }
    }
    
    private HashMap<String, PEWSSession> m_sessionList = new HashMap<String, PEWSSession>();//key (String) -  value (PEWSSession)
    
    /** 
     * Used by clean up methods
     */
    private ArrayList<String> removedKeys = new ArrayList<String>(10);
    
    /**
     * In memory idle timeout
     * default to 20min
     */
    private long m_timeOut = 1200000; 
    
    private boolean noCaching =false;
    
    /**
     * Whole session cache timeout (default = 30Min)
     * cleanup the whole cache
     */
    private long cacheTimeout = getCacheTimeout();
    private long startCaching = System.currentTimeMillis();
    
    private VWSessionManager()
    {
        //start the monitor thread
        m_monitorThread.setName("VWSessionManager.cacheMonitor");        
        m_monitorThread.start(); // start the monitor thread
    }

    protected void disableCaching()
    {
    	this.noCaching = true;
    	if(logger.isFinest())
            logger.finest(m_className,"disableCaching", "invoked"); 
    	cleanupCache(true);
    }
    
    protected static VWSessionManager gInstance = null;
    
    public static void setTimeOut(long timeout)
    {
    	timeout = JVMSystemConstants.GetLongPrivilegedSystemPropertyWithDefault("filenet.ws.listener.utils.VWSessionTimeout",timeout);
    	gInstance._setTimeOut(timeout);
    }
    
    private static long getCacheTimeout() 
    {
        long res = JVMSystemConstants.GetLongPrivilegedSystemPropertyWithDefault(
            "filenet.ws.listener.utils.VWSessionCacheTimeout", 30); //default is 30 minutes
        return res * 60L * 1000L; //minutes to millis;
    }
    
    static
    {
        gInstance = new VWSessionManager();
    }
    
    
    public static VWSession getVWSession(String name, String pw, String cpName) throws VWException
    {
    	return getVWSession(name, pw, cpName, null);
    }
    
    public static VWSession getVWSessionAndVerify(String name, String pw, String cpName, String ceURI) throws VWException
    {
    	return gInstance._getVWSession(name, pw, cpName, ceURI, true, false, true);
    }
    
    public static VWSession getVWSession(String name, String pw, String cpName, String ceURI) throws VWException
    {
    	return gInstance._getVWSession(name, pw, cpName, ceURI, true, false, false);
    }
    
    public static VWSession getVWSessionFromCache(String name, String pw, String cpName, String ceURI) throws VWException
    {
    	return gInstance._getVWSession(name, pw, cpName, ceURI, false, false, false);
    }
    
    public static VWSession getVWSessionInPEWS(String name, String pw, String cpName, String ceURI) throws VWException
    {
    	return gInstance._getVWSession(name, pw, cpName, ceURI, true, true, false);
    }
    
    public static void releaseResources()
    {
        gInstance.cleanupCache(true);
    }
    
    public static void ClearThreadSession()
    {
       gInstance._clearSession();
    }
    
    public static String _get_FILE_DATE()
    {
        return "";
    }
    
    private static ThreadLocal<String> mySession = new ThreadLocal<String>();
}
