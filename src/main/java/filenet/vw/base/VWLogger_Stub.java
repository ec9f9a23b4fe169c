/*
 * Acts as the client-side proxy for the remote console handler, forwarding each call through the
 * inherited RemoteRef. Every method packs its arguments into an Object array, boxing int and
 * boolean values, passes it with the Method found in the static block and a fixed long operation
 * value to ref.invoke, and casts or unboxes the result. Exceptions are sorted the same way
 * everywhere: RuntimeException and RemoteException pass through, VWException too where declared,
 * and any other checked exception is wrapped in UnexpectedException.
 */
package filenet.vw.base;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.IVWConsoleHandler;
import filenet.vw.base.logging.Level;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Vector;

public final class VWLogger_Stub
    extends RemoteStub
    implements IVWConsoleHandler, Remote
{
    private static final long serialVersionUID = 2L;
    
    /**
     * Reflective handles, one per remote method, filled once in the static block and shared by all
     * stub instances; the numeric suffix only keeps overloaded names apart.
     */
    private static java.lang.reflect.Method $method_addConsole_0;
    private static java.lang.reflect.Method $method_addConsole_1;
    private static java.lang.reflect.Method $method_getConsoleLevel_2;
    private static java.lang.reflect.Method $method_getIntConsoleLevel_3;
    private static java.lang.reflect.Method $method_getLoggingState_4;
    private static java.lang.reflect.Method $method_getProperties_5;
    private static java.lang.reflect.Method $method_getTracingState_6;
    private static java.lang.reflect.Method $method_removeConsole_7;
    private static java.lang.reflect.Method $method_setConsoleLevel_8;
    private static java.lang.reflect.Method $method_setConsoleLevel_9;
    private static java.lang.reflect.Method $method_setLoggingState_10;
    private static java.lang.reflect.Method $method_setTracingState_11;

    /**
     * Caches for the interface and parameter classes; each ternary in the static block loads a
     * class only the first time it is needed and reuses it afterwards.
     */
    static Class consoleHandlerClass;

    static Class consoleClass;

    static Class levelClass;

    static Class vwRemoteClass;

    /**
     * Methods are looked up on the interfaces that declare them, with exact parameter types: the
     * int overloads use Integer.TYPE and the Level overloads use the Level class, which keeps the
     * two addConsole and the two setConsoleLevel handles distinct.
     */
    static 
    {
        try 
        {
            $method_addConsole_0 = (consoleHandlerClass != null ? consoleHandlerClass : (consoleHandlerClass = loadClass("filenet.vw.base.logging.IVWConsoleHandler"))).getMethod("addConsole", new Class[] {consoleClass != null ? consoleClass : (consoleClass = loadClass("filenet.vw.base.IVWConsole")), Integer.TYPE});

            $method_addConsole_1 = (consoleHandlerClass != null ? consoleHandlerClass : (consoleHandlerClass = loadClass("filenet.vw.base.logging.IVWConsoleHandler"))).getMethod("addConsole", new Class[] {consoleClass != null ? consoleClass : (consoleClass = loadClass("filenet.vw.base.IVWConsole")), levelClass != null ? levelClass : (levelClass = loadClass("filenet.vw.base.logging.Level"))});

            $method_getConsoleLevel_2 = (consoleHandlerClass != null ? consoleHandlerClass : (consoleHandlerClass = loadClass("filenet.vw.base.logging.IVWConsoleHandler"))).getMethod("getConsoleLevel", new Class[] {consoleClass != null ? consoleClass : (consoleClass = loadClass("filenet.vw.base.IVWConsole"))});

            $method_getIntConsoleLevel_3 = (consoleHandlerClass != null ? consoleHandlerClass : (consoleHandlerClass = loadClass("filenet.vw.base.logging.IVWConsoleHandler"))).getMethod("getIntConsoleLevel", new Class[] {consoleClass != null ? consoleClass : (consoleClass = loadClass("filenet.vw.base.IVWConsole"))});

            $method_getLoggingState_4 = (vwRemoteClass != null ? vwRemoteClass : (vwRemoteClass = loadClass("filenet.vw.rmi.VWRemote"))).getMethod("getLoggingState", new Class[] {});

            $method_getProperties_5 = (vwRemoteClass != null ? vwRemoteClass : (vwRemoteClass = loadClass("filenet.vw.rmi.VWRemote"))).getMethod("getProperties", new Class[] {});

            $method_getTracingState_6 = (vwRemoteClass != null ? vwRemoteClass : (vwRemoteClass = loadClass("filenet.vw.rmi.VWRemote"))).getMethod("getTracingState", new Class[] {});

            $method_removeConsole_7 = (consoleHandlerClass != null ? consoleHandlerClass : (consoleHandlerClass = loadClass("filenet.vw.base.logging.IVWConsoleHandler"))).getMethod("removeConsole", new Class[] {consoleClass != null ? consoleClass : (consoleClass = loadClass("filenet.vw.base.IVWConsole"))});

            $method_setConsoleLevel_8 = (consoleHandlerClass != null ? consoleHandlerClass : (consoleHandlerClass = loadClass("filenet.vw.base.logging.IVWConsoleHandler"))).getMethod("setConsoleLevel", new Class[] {consoleClass != null ? consoleClass : (consoleClass = loadClass("filenet.vw.base.IVWConsole")), Integer.TYPE});

            $method_setConsoleLevel_9 = (consoleHandlerClass != null ? consoleHandlerClass : (consoleHandlerClass = loadClass("filenet.vw.base.logging.IVWConsoleHandler"))).getMethod("setConsoleLevel", new Class[] {consoleClass != null ? consoleClass : (consoleClass = loadClass("filenet.vw.base.IVWConsole")), levelClass != null ? levelClass : (levelClass = loadClass("filenet.vw.base.logging.Level"))});

            $method_setLoggingState_10 = (vwRemoteClass != null ? vwRemoteClass : (vwRemoteClass = loadClass("filenet.vw.rmi.VWRemote"))).getMethod("setLoggingState", new Class[] {Boolean.TYPE});

            $method_setTracingState_11 = (vwRemoteClass != null ? vwRemoteClass : (vwRemoteClass = loadClass("filenet.vw.rmi.VWRemote"))).getMethod("setTracingState", new Class[] {Boolean.TYPE});
        } 
        catch (NoSuchMethodException e) 
        {
            // A missing method becomes an error during class initialization, so the stub class
            // cannot be used at all rather than failing on a later call.
            throw new NoSuchMethodError(
                "stub class initialization failed");
        }
    }

    /**
     * The RemoteRef carries the link to the exported object and is kept by RemoteStub as the ref
     * field every method below calls.
     */
    public VWLogger_Stub(RemoteRef ref)
    {
        super(ref);
    }

    public void addConsole(IVWConsole object, int level) throws VWException, RemoteException
    {
        try 
        {
            // The int level is boxed into an Integer for the Object array; the Method handle is
            // what selects the int overload.
            ref.invoke(
                this,
                $method_addConsole_0,
                new Object[] {object, new Integer(level)},
                -3891013287898656053L);
        } 
        catch (RuntimeException e) 
        {
            // Re-throwing these unchanged lets callers catch RuntimeException, RemoteException and
            // VWException as they would from a local call; only exceptions outside the declared
            // list are wrapped below.
            throw e;
        } 
        catch (RemoteException e) 
        {
            throw e;
        } 
        catch (VWException e1) 
        {
            throw e1;
        } 
        catch (Exception e) 
        {
            // UnexpectedException is itself a RemoteException, so the wrapped checked exception
            // still reaches callers through the declared throws clause.
            throw new UnexpectedException(
                "undeclared checked exception",
                e);
        }
    }

    public void addConsole(IVWConsole console, Level level)
        throws VWException, RemoteException
    {
        try 
        {
            // Same as the int overload except the Level is passed with no boxing and a different
            // Method handle selects the Level overload.
            ref.invoke(
                this,
                $method_addConsole_1,
                new Object[] {console, level},
                -1340034363811679521L);
        } 
        catch (RuntimeException e) 
        {
            throw e;
        } 
        catch (RemoteException e) 
        {
            throw e;
        } 
        catch (VWException e1) 
        {
            throw e1;
        } 
        catch (Exception e) 
        {
            throw new UnexpectedException(
                "undeclared checked exception",
                e);
        }
    }
    
    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError so it can escape the
     * static initializer, which cannot throw checked exceptions.
     */
    static Class loadClass(String className)
    {
        try 
        {
            return Class.forName(className);
        } 
        catch (ClassNotFoundException e) 
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    public Level getConsoleLevel(IVWConsole console)
        throws VWException, RemoteException
    {
        try 
        {
            // The Object returned by invoke is cast to Level; a null return passes through as
            // null.
            return (Level) ref.invoke(
                this,
                $method_getConsoleLevel_2,
                new Object[] {console},
                -9048664052946143950L);
        } 
        catch (RuntimeException e) 
        {
            throw e;
        } 
        catch (RemoteException e) 
        {
            throw e;
        } 
        catch (VWException e1) 
        {
            throw e1;
        } 
        catch (Exception e) 
        {
            throw new UnexpectedException(
                "undeclared checked exception",
                e);
        }
    }

    public int getIntConsoleLevel(IVWConsole console)
        throws VWException, RemoteException
    {
        try 
        {
            // The result comes back boxed as an Integer and is unboxed here.
            return ((Integer) ref.invoke(
                this,
                $method_getIntConsoleLevel_3,
                new Object[] {console},
                8229857221030688671L)).intValue();
        } 
        catch (RuntimeException e) 
        {
            throw e;
        } 
        catch (RemoteException e) 
        {
            throw e;
        } 
        catch (VWException e1) 
        {
            throw e1;
        } 
        catch (Exception e) 
        {
            throw new UnexpectedException(
                "undeclared checked exception",
                e);
        }
    }

    public boolean getLoggingState() throws RemoteException
    {
        try 
        {
            // No-argument methods pass null as the argument array; this method declares no
            // VWException, so such a case falls into the UnexpectedException wrapper below.
            return ((Boolean) ref.invoke(
                this,
                $method_getLoggingState_4,
                null,
                3750920428518323894L)).booleanValue();
        } 
        catch (RuntimeException e) 
        {
            throw e;
        } 
        catch (RemoteException e) 
        {
            throw e;
        } 
        catch (Exception e) 
        {
            throw new UnexpectedException(
                "undeclared checked exception",
                e);
        }
    }

    public Vector getProperties() throws RemoteException
    {
        try 
        {
            // The Vector returned by the remote call is handed back after the cast.
            return (Vector) ref.invoke(
                this,
                $method_getProperties_5,
                null,
                5320630761360318182L);
        } 
        catch (RuntimeException e) 
        {
            throw e;
        } 
        catch (RemoteException e) 
        {
            throw e;
        } 
        catch (Exception e) 
        {
            throw new UnexpectedException(
                "undeclared checked exception",
                e);
        }
    }

    public boolean getTracingState() throws RemoteException
    {
        try 
        {
            // Unboxed from Boolean the same way as getLoggingState, with its own Method handle and
            // operation value.
            return ((Boolean) ref.invoke(
                this,
                $method_getTracingState_6,
                null,
                -5407832647980317745L)).booleanValue();
        } 
        catch (RuntimeException e) 
        {
            throw e;
        } 
        catch (RemoteException e) 
        {
            throw e;
        } 
        catch (Exception e) 
        {
            throw new UnexpectedException(
                "undeclared checked exception",
                e);
        }
    }

    public void removeConsole(IVWConsole console)
        throws VWException, RemoteException
    {
        try 
        {
            ref.invoke(
                this,
                $method_removeConsole_7,
                new Object[] {console},
                -3039827706366758982L);
        } 
        catch (RuntimeException e) 
        {
            throw e;
        } 
        catch (RemoteException e) 
        {
            throw e;
        } 
        catch (VWException e1) 
        {
            throw e1;
        } 
        catch (Exception e) 
        {
            throw new UnexpectedException(
                "undeclared checked exception",
                e);
        }
    }

    public void setConsoleLevel(IVWConsole console, int level)
        throws VWException, RemoteException
    {
        try 
        {
            // Boxes the int as addConsole does; the Method handle picks the int overload of
            // setConsoleLevel.
            ref.invoke(
                this,
                $method_setConsoleLevel_8,
                new Object[] {console, new Integer(level)},
                7084021407376037027L);
        } 
        catch (RuntimeException e) 
        {
            throw e;
        } 
        catch (RemoteException e) 
        {
            throw e;
        } 
        catch (VWException e1) 
        {
            throw e1;
        } 
        catch (Exception e) 
        {
            throw new UnexpectedException(
                "undeclared checked exception",
                e);
        }
    }

    public void setConsoleLevel(IVWConsole console, Level level)
        throws VWException, RemoteException
    {
        try 
        {
            ref.invoke(
                this,
                $method_setConsoleLevel_9,
                new Object[] {console, level},
                -6973845233089512045L);
        } 
        catch (RuntimeException e) 
        {
            throw e;
        } 
        catch (RemoteException e) 
        {
            throw e;
        } 
        catch (VWException e1) 
        {
            throw e1;
        } 
        catch (Exception e) 
        {
            throw new UnexpectedException(
                "undeclared checked exception",
                e);
        }
    }

    public void setLoggingState(boolean state) throws RemoteException
    {
        try 
        {
            // The boolean is boxed into a Boolean, since invoke takes every argument as an Object.
            ref.invoke(
                this,
                $method_setLoggingState_10,
                new Object[] {new Boolean(state)},
                -6414360820481836722L);
        } 
        catch (RuntimeException e) 
        {
            throw e;
        } 
        catch (RemoteException e) 
        {
            throw e;
        } 
        catch (Exception e) 
        {
            throw new UnexpectedException(
                "undeclared checked exception",
                e);
        }
    }

    public void setTracingState(boolean state) throws RemoteException
    {
        try 
        {
            // Same call shape as setLoggingState, with its own Method handle and operation value.
            ref.invoke(
                this,
                $method_setTracingState_11,
                new Object[] {new Boolean(state)},
                3773198124176940619L);
        } 
        catch (RuntimeException e) 
        {
            throw e;
        } 
        catch (RemoteException e) 
        {
            throw e;
        } 
        catch (Exception e) 
        {
            throw new UnexpectedException(
                "undeclared checked exception",
                e);
        }
    }
}
