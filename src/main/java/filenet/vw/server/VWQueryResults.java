package filenet.vw.server;

import java.io.Serializable;

/**
 * One batch of a roster, queue or log query: the field values and ids of the items fetched, the
 * record to continue after, the server's unique id of the query and whether no more items remain.
 */
public class VWQueryResults implements Serializable
{
	private static final long serialVersionUID = 479L;

	public VWField[][] fieldValues = null;
	public VWWorkObjectID[] workObjectIds = null;
	/**
	 * The next fetch starts after this record; getStringVersion gives a text form of it that a
	 * caller can keep.
	 */
	public VWWorkRecord lastRecord = null;
	public double rpUniqueId = 0;
	/**
	 * When true no items remain, and lastRecord is not needed for a further fetch.
	 */
	public boolean queryFinished = false;

	public VWQueryResults(VWField[][] theFieldValues, VWWorkObjectID[] theWorkObjectIds, VWWorkRecord theLastRecord,
			double theRpUniqueId, boolean theQueryFinished)
	{
		fieldValues = theFieldValues;
		workObjectIds = theWorkObjectIds;
		lastRecord = theLastRecord;
		rpUniqueId = theRpUniqueId;
		queryFinished = theQueryFinished;
	}
}
