/*
 * Client-side Java RMI stub that forwards memory queries, commands and shutdown requests to a
 * remote object through the RemoteRef given at construction. When the class is initialized, a
 * static block resolves one reflective Method per remote operation. Every call passes that Method,
 * its boxed arguments and a fixed per-method hash to RemoteRef.invoke, then casts or unboxes the
 * reply. sendCommand and terminateServer wrap any checked exception they don't declare in
 * UnexpectedException, while the three memory methods declare Exception and let every failure
 * through.
 */
package filenet.vw.server;

import filenet.vw.api.VWException;
import filenet.vw.base.IVWMemory;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class VWServer_Stub  extends RemoteStub implements IVWMemory,IVWCommand,IVWTerminateServer, Remote {
	
	                private static final long serialVersionUID = 2;
					/**
					 * Assigned only in the static block, so every stub instance shares these
					 * Method objects.
					 */
					private static Method methodgetRuntimeFreeMemory;
					private static Method methodgetRuntimeTotalMemory;
					private static Method methodgetVersion;
					private static Method methodsendCommand;
					private static Method methodterminateServer;
					/**
					 * Lazily cached Class objects: each ternary loads a class only while its field
					 * is null, so IVWMemory is loaded once for three lookups.
					 */
					static Class memoryInterfaceClass;
					static Class stringClass;
					static Class commandInterfaceClass;
					static Class byteArrayClass;
					static Class byteArrayArrayClass;
					static Class intArrayClass;
					static Class terminateServerInterfaceClass;

							static {
						                    try {
								                        methodgetRuntimeFreeMemory = (memoryInterfaceClass != null ? memoryInterfaceClass : (memoryInterfaceClass = loadClass("filenet.vw.base.IVWMemory"))).getMethod("getRuntimeFreeMemory", new Class[0]);
								                        methodgetRuntimeTotalMemory = (memoryInterfaceClass != null ? memoryInterfaceClass : (memoryInterfaceClass = loadClass("filenet.vw.base.IVWMemory"))).getMethod("getRuntimeTotalMemory", new Class[0]);
								                        methodgetVersion = (memoryInterfaceClass != null ? memoryInterfaceClass : (memoryInterfaceClass = loadClass("filenet.vw.base.IVWMemory"))).getMethod("getVersion", new Class[] { (stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String"))) });
								                        // The parameter list must match IVWCommand exactly,
								                        // in the order int, byte[], int, byte[][], int[];
								                        // "[B", "[[B" and "[I" are the JVM array names that
								                        // Class.forName accepts.
								                        methodsendCommand = (commandInterfaceClass != null ? commandInterfaceClass : (commandInterfaceClass = loadClass("filenet.vw.server.IVWCommand"))).getMethod("sendCommand", new Class[] { Integer.TYPE, (byteArrayClass != null ? byteArrayClass : (byteArrayClass = loadClass("[B"))), Integer.TYPE, (byteArrayArrayClass != null ? byteArrayArrayClass : (byteArrayArrayClass = loadClass("[[B"))), (intArrayClass != null ? intArrayClass : (intArrayClass = loadClass("[I"))) });
								                        methodterminateServer = (terminateServerInterfaceClass != null ? terminateServerInterfaceClass : (terminateServerInterfaceClass = loadClass("filenet.vw.server.IVWTerminateServer"))).getMethod("terminateServer", new Class[] { Boolean.TYPE });
								                    } catch (NoSuchMethodException e) {
								                        // A missing method becomes an Error during class
								                        // initialization, so the class can't be used at all,
								                        // rather than failing on a later call.
								                        throw new NoSuchMethodError("stub class initialization failed");
								                    } 
								                } 
	
	/**
	 * RemoteStub keeps this reference as this.ref, and every invocation below goes through it.
	 */
	public VWServer_Stub(RemoteRef remoteRef) {
		                    super(remoteRef);
		                }

		                                /**
		                                 * Turns ClassNotFoundException into NoClassDefFoundError,
		                                 * an unchecked Error, so the static block needs to catch
		                                 * only NoSuchMethodException.
		                                 */
		                                static Class loadClass(String className) {
		                                    try {
		                                        return Class.forName(className);
		                                    } catch (ClassNotFoundException e) {
		                                        throw new NoClassDefFoundError(e.getMessage());
		                                    } 
		                                } 
		                                /**
		                                 * Sends a null argument array; the reply is expected as a
		                                 * Long and is unboxed.
		                                 */
		                                public long getRuntimeFreeMemory() throws Exception {
		                                    return ((Long)this.ref.invoke((Remote)this, methodgetRuntimeFreeMemory, null, -1137980342688905059L)).longValue();
		                                }
		                                public long getRuntimeTotalMemory() throws Exception {
		                                    return ((Long)this.ref.invoke((Remote)this, methodgetRuntimeTotalMemory, null, 8447654198443900244L)).longValue();
		                                }
		                                /**
		                                 * A null reply passes through the String cast unchanged.
		                                 */
		                                public String getVersion(String name) throws Exception {
		                                    return (String)this.ref.invoke((Remote)this, methodgetVersion, new Object[] { name }, -751873069427839210L);
		                                }
		                                /**
		                                 * The ints are boxed because invoke takes an Object array,
		                                 * and RMI serializes the arrays for the call.
		                                 */
		                                public byte[] sendCommand(int commandId, byte[] commandBytes, int viewId, byte[][] logonHandles, int[] serverIds) throws VWException, RemoteException {
		                                    try {
		                                        return (byte[])this.ref.invoke((Remote)this, methodsendCommand, new Object[] { new Integer(commandId), commandBytes, new Integer(viewId), logonHandles, serverIds }, -1156429294643902135L);
		                                    } catch (RuntimeException runtimeException) {
		                                        throw runtimeException;
		                                    } catch (RemoteException remoteException) {
		                                        throw remoteException;
		                                    } catch (VWException vWException) {
		                                        throw vWException;
		                                    } catch (Exception exception) {
		                                        // UnexpectedException extends RemoteException, so
		                                        // the caller still gets a declared type.
		                                        throw new UnexpectedException("undeclared checked exception", exception);
		                                    } 
		                                } 
		                                public boolean terminateServer(boolean force) throws RemoteException {
		                                    try {
		                                        return ((Boolean)this.ref.invoke((Remote)this, methodterminateServer, new Object[] { new Boolean(force) }, 7732053453511776888L)).booleanValue();
		                                    } catch (RuntimeException runtimeException) {
		                                        throw runtimeException;
		                                    } catch (RemoteException remoteException) {
		                                        throw remoteException;
		                                    } catch (Exception exception) {
		                                        throw new UnexpectedException("undeclared checked exception", exception);
		                                    } 
		                                }
}
