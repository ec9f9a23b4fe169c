package filenet.vw.api;

/**
 * Marks the web service instructions (receive, reply, invoke) that hold
 * <code>VWWebServiceParameterDefinition</code> parameters.
 */
public interface IVWHasWSParameterDefs
{
}
