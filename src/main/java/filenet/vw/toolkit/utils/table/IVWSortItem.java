package filenet.vw.toolkit.utils.table;

/**
 * An item of a sorted list or table; items are ordered and shown by their display name.
 */
public interface IVWSortItem
{
	/**
	 * Serves as both the sort key and the shown text, so changing it reorders lists.
	 */
	public String getDisplayName();
}
