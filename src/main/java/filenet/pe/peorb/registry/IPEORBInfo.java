package filenet.pe.peorb.registry;

import java.rmi.Remote;

/**
 * The ORB router part of the registry tool: binds, looks up, lists and unbinds the routers
 * (ORBRouterInfo) that the registry serves.
 */
public interface IPEORBInfo extends Remote
{
	/**
	 * Every method is a remote call, so any of them may fail with an RMI exception.
	 */
	public void orb_bind(String name, ORBRouterInfo o) throws Exception;

	public ORBRouterInfo orb_get_router(String name) throws Exception;

	public ORBRouterInfo[] orb_list() throws Exception;

	public ORBRouterInfo orb_unbind(String name) throws Exception;
}
