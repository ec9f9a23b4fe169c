/*
 * Forwards calls on the registry-tool, ORB-registry and memory interfaces to a remote object
 * through RMI. Each remote method hands its arguments, a reflected Method and that method's fixed
 * hash to the RemoteRef given at construction, then casts the result to the declared type. The
 * static initializer looks up the reflected Method objects once, and it must succeed before any
 * instance can be used. A missing interface class or method there fails class initialization.
 * Three void methods (addRef, ping and unbind with no argument) narrow failures to
 * RuntimeException, RemoteException or UnexpectedException. The rest let any exception from invoke
 * reach the caller unchanged.
 */
package filenet.vw.sysutils;

import filenet.pe.peorb.registry.IPEORBInfo;
import filenet.pe.peorb.registry.ORBRouterInfo;
import filenet.vw.base.IVWMemory;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * The wrapped remote reference is the only per-instance state. Every other field is static and
 * shared by all instances.
 */
public final class VWRegistryTool_Stub extends RemoteStub implements IVWRegistryTool, IPEORBInfo, IVWMemory, Remote
{
    private static final long serialVersionUID = 2L;
    /**
     * The static initializer fills each reflected Method once, and each call passes it to invoke
     * to name the interface method being called.
     */
    private static Method $method_addRef_0;
    private static Method $method_getRuntimeFreeMemory_1;
    private static Method $method_getRuntimeTotalMemory_2;
    private static Method $method_getVersion_3;
    private static Method $method_orb_bind_4;
    private static Method $method_orb_get_router_5;
    private static Method $method_orb_list_6;
    private static Method $method_orb_unbind_7;
    private static Method $method_ping_8;
    private static Method $method_unbind_9;
    private static Method $method_unbind_10;
    /**
     * Cached Class objects for the interfaces and parameter types. Each is loaded by name the
     * first time the static initializer needs it, then reused by later lookups, so each class is
     * resolved only once.
     */
    static Class class$filenet$vw$sysutils$IVWRegistryTool;
    static Class class$java$lang$String;
    static Class class$filenet$vw$base$IVWMemory;
    static Class class$filenet$pe$peorb$registry$IPEORBInfo;
    static Class class$filenet$pe$peorb$registry$ORBRouterInfo;
    
    public void addRef(final String s) throws RemoteException {
        try {
            // The long argument is the RMI method hash that the receiving side uses to pick the
            // target method. It must match the hash of the implementation's method.
            this.ref.invoke(this, VWRegistryTool_Stub.$method_addRef_0, new Object[] { s }, -3439067640030972282L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            // addRef declares only RemoteException, so any other checked exception is wrapped to
            // keep the throws clause true.
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * Every call is routed through remoteRef, which RemoteStub keeps as ref.
     */
    public VWRegistryTool_Stub(final RemoteRef remoteRef) {
        super(remoteRef);
    }
    
    public void orb_bind(final String s, final ORBRouterInfo orbRouterInfo) throws Exception {
        // There is no try block because this method declares throws Exception, so whatever invoke
        // throws reaches the caller unwrapped. The return value of invoke is ignored for this void
        // call.
        this.ref.invoke(this, VWRegistryTool_Stub.$method_orb_bind_4, new Object[] { s, orbRouterInfo }, -5441500391597615860L);
    }
    
    /**
     * Resolves a class by name for the static initializer. It turns the checked
     * ClassNotFoundException into NoClassDefFoundError, an Error that class initialization can
     * throw.
     */
    static Class loadClass(final String s) {
        try {
            return Class.forName(s);
        }
        catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }
    
    public long getRuntimeFreeMemory() throws Exception {
        // A null argument array is passed because the method takes no parameters. The result
        // arrives boxed, and the cast unboxes it as a Long, so a null result throws
        // NullPointerException and any other type throws ClassCastException.
        final Object invoke = this.ref.invoke(this, VWRegistryTool_Stub.$method_getRuntimeFreeMemory_1, null, -1137980342688905059L);
        return ((long)invoke);
    }
    
    public long getRuntimeTotalMemory() throws Exception {
        // Same boxed-long handling as getRuntimeFreeMemory.
        final Object invoke = this.ref.invoke(this, VWRegistryTool_Stub.$method_getRuntimeTotalMemory_2, null, 8447654198443900244L);
        return ((long)invoke);
    }
    
    public String getVersion(final String s) throws Exception {
        // A result of another type raises ClassCastException here, not in the caller.
        final Object invoke = this.ref.invoke(this, VWRegistryTool_Stub.$method_getVersion_3, new Object[] { s }, -751873069427839210L);
        return (String)invoke;
    }
    
    public ORBRouterInfo orb_get_router(final String s) throws Exception {
        final Object invoke = this.ref.invoke(this, VWRegistryTool_Stub.$method_orb_get_router_5, new Object[] { s }, 2422383534016293852L);
        return (ORBRouterInfo)invoke;
    }
    
    public ORBRouterInfo[] orb_list() throws Exception {
        // The array cast needs an actual ORBRouterInfo[] or null; an Object[] holding routers
        // would fail the cast.
        final Object invoke = this.ref.invoke(this, VWRegistryTool_Stub.$method_orb_list_6, null, -5788315030032574099L);
        return (ORBRouterInfo[])invoke;
    }
    
    public ORBRouterInfo orb_unbind(final String s) throws Exception {
        final Object invoke = this.ref.invoke(this, VWRegistryTool_Stub.$method_orb_unbind_7, new Object[] { s }, 9059968248794968814L);
        return (ORBRouterInfo)invoke;
    }
    
    public void ping() throws RemoteException {
        try {
            // Same exception narrowing as addRef.
            this.ref.invoke(this, VWRegistryTool_Stub.$method_ping_8, null, 5866401369815527589L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    /**
     * This no-argument overload has its own reflected Method and hash, separate from
     * unbind(String).
     */
    public void unbind() throws RemoteException {
        try {
            this.ref.invoke(this, VWRegistryTool_Stub.$method_unbind_9, null, 1301280719579594756L);
        }
        catch (RuntimeException e) {
            throw e;
        }
        catch (RemoteException e) {
            throw e;
        }
        catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
    
    public void unbind(final String s) throws Exception, RemoteException {
        // Because Exception is declared, nothing is wrapped here, unlike unbind().
        this.ref.invoke(this, VWRegistryTool_Stub.$method_unbind_10, new Object[] { s }, 7305022919901907578L);
    }
    
    static {
        try {
            // Each lookup takes the declaring interface and any parameter classes through the
            // cached fields, then fetches the public Method by exact name and parameter types.
            VWRegistryTool_Stub.$method_addRef_0 = ((VWRegistryTool_Stub.class$filenet$vw$sysutils$IVWRegistryTool != null) ? VWRegistryTool_Stub.class$filenet$vw$sysutils$IVWRegistryTool : (VWRegistryTool_Stub.class$filenet$vw$sysutils$IVWRegistryTool = loadClass("filenet.vw.sysutils.IVWRegistryTool"))).getMethod("addRef", ((VWRegistryTool_Stub.class$java$lang$String != null) ? VWRegistryTool_Stub.class$java$lang$String : (VWRegistryTool_Stub.class$java$lang$String = loadClass("java.lang.String"))));
            VWRegistryTool_Stub.$method_getRuntimeFreeMemory_1 = ((VWRegistryTool_Stub.class$filenet$vw$base$IVWMemory != null) ? VWRegistryTool_Stub.class$filenet$vw$base$IVWMemory : (VWRegistryTool_Stub.class$filenet$vw$base$IVWMemory = loadClass("filenet.vw.base.IVWMemory"))).getMethod("getRuntimeFreeMemory", new Class[0]);
            VWRegistryTool_Stub.$method_getRuntimeTotalMemory_2 = ((VWRegistryTool_Stub.class$filenet$vw$base$IVWMemory != null) ? VWRegistryTool_Stub.class$filenet$vw$base$IVWMemory : (VWRegistryTool_Stub.class$filenet$vw$base$IVWMemory = loadClass("filenet.vw.base.IVWMemory"))).getMethod("getRuntimeTotalMemory", new Class[0]);
            // getVersion is looked up on IVWMemory, so that interface must declare it with a
            // single String parameter.
            VWRegistryTool_Stub.$method_getVersion_3 = ((VWRegistryTool_Stub.class$filenet$vw$base$IVWMemory != null) ? VWRegistryTool_Stub.class$filenet$vw$base$IVWMemory : (VWRegistryTool_Stub.class$filenet$vw$base$IVWMemory = loadClass("filenet.vw.base.IVWMemory"))).getMethod("getVersion", ((VWRegistryTool_Stub.class$java$lang$String != null) ? VWRegistryTool_Stub.class$java$lang$String : (VWRegistryTool_Stub.class$java$lang$String = loadClass("java.lang.String"))));
            VWRegistryTool_Stub.$method_orb_bind_4 = ((VWRegistryTool_Stub.class$filenet$pe$peorb$registry$IPEORBInfo != null) ? VWRegistryTool_Stub.class$filenet$pe$peorb$registry$IPEORBInfo : (VWRegistryTool_Stub.class$filenet$pe$peorb$registry$IPEORBInfo = loadClass("filenet.pe.peorb.registry.IPEORBInfo"))).getMethod("orb_bind", ((VWRegistryTool_Stub.class$java$lang$String != null) ? VWRegistryTool_Stub.class$java$lang$String : (VWRegistryTool_Stub.class$java$lang$String = loadClass("java.lang.String"))), (VWRegistryTool_Stub.class$filenet$pe$peorb$registry$ORBRouterInfo != null) ? VWRegistryTool_Stub.class$filenet$pe$peorb$registry$ORBRouterInfo : (VWRegistryTool_Stub.class$filenet$pe$peorb$registry$ORBRouterInfo = loadClass("filenet.pe.peorb.registry.ORBRouterInfo")));
            VWRegistryTool_Stub.$method_orb_get_router_5 = ((VWRegistryTool_Stub.class$filenet$pe$peorb$registry$IPEORBInfo != null) ? VWRegistryTool_Stub.class$filenet$pe$peorb$registry$IPEORBInfo : (VWRegistryTool_Stub.class$filenet$pe$peorb$registry$IPEORBInfo = loadClass("filenet.pe.peorb.registry.IPEORBInfo"))).getMethod("orb_get_router", ((VWRegistryTool_Stub.class$java$lang$String != null) ? VWRegistryTool_Stub.class$java$lang$String : (VWRegistryTool_Stub.class$java$lang$String = loadClass("java.lang.String"))));
            VWRegistryTool_Stub.$method_orb_list_6 = ((VWRegistryTool_Stub.class$filenet$pe$peorb$registry$IPEORBInfo != null) ? VWRegistryTool_Stub.class$filenet$pe$peorb$registry$IPEORBInfo : (VWRegistryTool_Stub.class$filenet$pe$peorb$registry$IPEORBInfo = loadClass("filenet.pe.peorb.registry.IPEORBInfo"))).getMethod("orb_list", new Class[0]);
            VWRegistryTool_Stub.$method_orb_unbind_7 = ((VWRegistryTool_Stub.class$filenet$pe$peorb$registry$IPEORBInfo != null) ? VWRegistryTool_Stub.class$filenet$pe$peorb$registry$IPEORBInfo : (VWRegistryTool_Stub.class$filenet$pe$peorb$registry$IPEORBInfo = loadClass("filenet.pe.peorb.registry.IPEORBInfo"))).getMethod("orb_unbind", ((VWRegistryTool_Stub.class$java$lang$String != null) ? VWRegistryTool_Stub.class$java$lang$String : (VWRegistryTool_Stub.class$java$lang$String = loadClass("java.lang.String"))));
            VWRegistryTool_Stub.$method_ping_8 = ((VWRegistryTool_Stub.class$filenet$vw$sysutils$IVWRegistryTool != null) ? VWRegistryTool_Stub.class$filenet$vw$sysutils$IVWRegistryTool : (VWRegistryTool_Stub.class$filenet$vw$sysutils$IVWRegistryTool = loadClass("filenet.vw.sysutils.IVWRegistryTool"))).getMethod("ping", new Class[0]);
            VWRegistryTool_Stub.$method_unbind_9 = ((VWRegistryTool_Stub.class$filenet$vw$sysutils$IVWRegistryTool != null) ? VWRegistryTool_Stub.class$filenet$vw$sysutils$IVWRegistryTool : (VWRegistryTool_Stub.class$filenet$vw$sysutils$IVWRegistryTool = loadClass("filenet.vw.sysutils.IVWRegistryTool"))).getMethod("unbind", new Class[0]);
            VWRegistryTool_Stub.$method_unbind_10 = ((VWRegistryTool_Stub.class$filenet$vw$sysutils$IVWRegistryTool != null) ? VWRegistryTool_Stub.class$filenet$vw$sysutils$IVWRegistryTool : (VWRegistryTool_Stub.class$filenet$vw$sysutils$IVWRegistryTool = loadClass("filenet.vw.sysutils.IVWRegistryTool"))).getMethod("unbind", ((VWRegistryTool_Stub.class$java$lang$String != null) ? VWRegistryTool_Stub.class$java$lang$String : (VWRegistryTool_Stub.class$java$lang$String = loadClass("java.lang.String"))));
        }
        catch (NoSuchMethodException ex) {
            // NoSuchMethodError is an Error, so it leaves the class uninitialized. Later attempts
            // to use the stub then fail with NoClassDefFoundError.
            throw new NoSuchMethodError("stub class initialization failed");
        }
    }
}
