package filenet.vw.base;

import filenet.vw.api.VWParticipant;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class for caching a set of VWParticipant
 */
public class VWParticipantCache
{

    // ////////////////////////////////////////////////////////
    // Inner class to wrap a VWParticipant
    // ////////////////////////////////////////////////////////
    class VWParticipantWrapper
    {
        private VWParticipant m_user = null;
        private long enqueueTime; // time inserted this item into the cache
        private long lastAccessed; // last time the item was accessed

        protected VWParticipantWrapper(VWParticipant user)
        {
            m_user = user;
            enqueueTime = System.currentTimeMillis();
            lastAccessed = System.currentTimeMillis();
        }

        protected VWParticipant getUser()
        {
            lastAccessed = System.currentTimeMillis();
            return m_user;
        }

        protected boolean expired(boolean force, long TTL)
        {
            long now = System.currentTimeMillis();

            // An entry is expired when it has been idle longer than TTL. Reading an entry through
            // getUser resets that clock.
            boolean res = (now - lastAccessed) > TTL; // first fall back on TTL
                                                      // past lastAccessed
            if (!res && force) // didnot remove and have to remove, then use
                               // enqueTime
            {
                // In a forced pass, an entry that is still being read also expires once its age
                // since insertion exceeds TTL. Without this, entries in constant use could never
                // be evicted.
                res = (now - enqueueTime) > TTL;
            }

            return res;
        }
    }

    // ////////////////////////////////////////////////////////
    // Class Members
    // ////////////////////////////////////////////////////////

    // map of <domain/userName, VWParticipantWrapper>
    private Hashtable participantCache = new Hashtable(50);
    /**
     * This is a soft limit checked after each put. Cleanup may leave the cache above it if no
     * entry is old enough, even on the zero-hour pass.
     */
    private static int MAX_CACHE_SIZE = 2500;

    // ////////////////////////////////////////////////////////
    // Private Methods
    // ////////////////////////////////////////////////////////

    /**
     * build the key to be used in the cache
     */
    private String formKey(String domainName, String userName)
    {
        // Both parts are joined with "/", so null parts become "null" in the key. A domain and
        // user pair that contain slashes can also collide with another pair.
        return domainName + "/" + userName;
    }

    /**
     * get the stored VWParticipant from the cache, updating its last access
     * time.
     */
    private synchronized VWParticipant get(
            String domainName, String userName)
    {
        String key = formKey(domainName, userName);
        VWParticipantWrapper w = (VWParticipantWrapper) participantCache
                .get(key);
        if (w != null)
        {
            return w.getUser();
        }
        return null;
    }

    // ////////////////////////////////////////////////////////
    // Public Methods
    // ////////////////////////////////////////////////////////

    /**
     * put the VWParticipant in the cache.
     */
    public synchronized void put(String domainName, String userName,
            VWParticipant participant)
    {
        String key = formKey(domainName, userName);
        participantCache.put(key, new VWParticipantWrapper(participant));

        // Cleanup runs inside this synchronized put, so eviction and insertion cannot interleave
        // with get.
        cleanup();

    }

    /**
     * cleanup part of cache. If cache size>MAX_CACHE_SIZE remove old entries
     * per pass using a decreasing TTL(time to live) criteria.
     */
    private void cleanup()
    {
        int size = participantCache.size();
        // first pass removes items that haven't been accessed for five hours
        for (int i = 5; size > MAX_CACHE_SIZE && i >= 0; --i)
        {
            Enumeration e = participantCache.keys();
            while (e.hasMoreElements())
            {
                String key = (String) e.nextElement();
                VWParticipantWrapper w = (VWParticipantWrapper) participantCache
                        .get(key);
                // For example, i=2 gives 2*3600*1000 = 7,200,000 ms. The int product is at most
                // 18,000,000, so it does not overflow.
                long TTL = i * 3600 * 1000; // 5, 4, 3, 2, 1 or 0 hours
                if (w != null)

                {
                    if (w.expired(i < 5, TTL))
                    // if hasn't timed to live (its age is beyond TTL)
                    {
                        participantCache.remove(key);
                        size--;
                        // The loop stops once the size is below the limit, which leaves the cache
                        // one entry under it. The outer loop condition then ends the remaining
                        // passes.
                        if (size < MAX_CACHE_SIZE)
                            break;
                    }
                }
            }
        }
    }

    /**
     * check if the user/group name exists. since this happens a lot and creates
     * a round trip to the Engine, store a cache of names and check against that
     * first
     */
    public void checkNames(
            String domainName,
            String[] theUserNameList, // the list of user names to check
            VWParticipant[] arr, // if found, add name to this arrary
            Vector listToFetch // unfound names to fetch
    )
    {
        int nItems = (theUserNameList == null) ? 0 : theUserNameList.length;
        if (nItems == 0)
            return;

        int arrSize = (arr == null ? 0 : arr.length);
        // If the output array is missing or does not match the name list in length, the method
        // returns and leaves both arr and listToFetch untouched.
        if (arrSize != nItems)
            return;

        for (int i = 0; i < nItems; i++)
        {
            // Each lookup is synchronized on its own, so the whole batch is not atomic against a
            // concurrent put.
            VWParticipant res = get(
                    domainName, theUserNameList[i]);
            if (res != null)
                arr[i] = res;
            else
            {
                arr[i] = null;
                // listToFetch must be non-null whenever some name is not cached, or this line
                // throws.
                listToFetch.add(theUserNameList[i]);
            }
        }
    }

    // ////////////////////////////////////////////////////////
    // Static methods
    // ////////////////////////////////////////////////////////
    public static String _get_FILE_DATE()
    {
        return ("$Date:   05 Oct 2006 15:18:24  $");
    }

    public static String _get_FILE_AUTHOR()
    {
        return ("$Author:   jdoe  $");
    }

    public static String _get_FILE_REVISION()
    {
        return ("$Revision:   1.3  $");
    }

    // ////////////////////////////////////////////////////////
    // Data members
    // ////////////////////////////////////////////////////////
    private static final long serialVersionUID = 464L;

}
