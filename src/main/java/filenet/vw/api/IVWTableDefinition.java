package filenet.vw.api;

/**
 * Marks the definitions of the server's tables: queues, rosters and event
 * logs (see <code>VWTableDefinition</code>).
 */
public interface IVWTableDefinition
{
}
