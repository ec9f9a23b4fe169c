/*
 * Time-boxed retry control: again() answers true until the limit in milliseconds has passed since
 * construction, expiredIn or reset, or until stop() records success. getStatus then tells a
 * success from a timeout, and the cause fields carry a message.
 */
package filenet.vw.base;

public class RetryManager
{
   /**
    * Three minutes: 3 × 60 × 1000 = 180000 ms.
    */
   public static final long TIMEOUT = 3 * 60 * 1000;
   
   long limit = TIMEOUT;
   long startTime = 0;
   boolean stop = false;
   Object lastCauseObj = null;
   String lastCauseStr = "OK";
   boolean success = false;

   public static String _get_FILE_DATE()      { return "$Date:   14 Dec 2006 16:30:24  $"; }
   public static String _get_FILE_AUTHOR()    { return "$Author:   jdoe  $"; }
   public static String _get_FILE_REVISION()  { return "$Revision:   1.7  $"; }
   
   public RetryManager() {
      expiredIn(TIMEOUT);
   }

   public RetryManager(long limit) {
      expiredIn(limit);
   }
   
   public void expiredIn(long limit) {
      this.limit = limit;
      startTime = System.currentTimeMillis();
   }
   
   /**
    * Restarts the clock and clears the outcome, but keeps the current limit.
    */
   public void reset() {
      this.startTime = System.currentTimeMillis();
      this.stop = false;
      this.lastCauseObj = null;
      this.lastCauseStr = "OK";
      this.success = false;
   }
   
   public boolean getStatus() {return this.success;}

   public void stop() { this.stop = true; this.success = true; }

   public boolean again() {
      if (stop) return false;

      // The test is strictly greater, so with a limit of 0 again() stays true until a full
      // millisecond has passed. Once stop is set, it stays set until reset.
      stop = ((System.currentTimeMillis() - startTime) > limit);
      if (stop) lastCauseStr = "Out of time! (" + Long.toString(this.limit) + " ms)";
      return ! stop;
   }

   /**
    * obj must be non-null, because its toString is read at once.
    */
   public void setCauseObj(Object obj) {
      this.lastCauseStr = obj.toString();
      this.lastCauseObj = obj;
   }

   public Object getCauseObj() { return this.lastCauseObj; }

   public String toString() { 
      if (lastCauseObj != null) {
         lastCauseStr = lastCauseStr + ", " + lastCauseObj.toString();
      }
      
      return lastCauseStr; 
   }
   
   public void sleep(int nMilliSeconds) { try { Thread.sleep(nMilliSeconds); } catch (InterruptedException InEx) {} }
}
