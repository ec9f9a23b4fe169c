package filenet.vw.api;

/**
 * Marks the map objects that a paste into a map can return (steps and text
 * annotations).
 */
public interface IVWPastable
{
}
