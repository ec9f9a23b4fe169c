package filenet.pe.peorb.FileNet_PERPC;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;

/**
 * Calls a servant on PERPCPOA through _PERPCStub over IIOP on loopback: a server ORB and a separate
 * client ORB, so every argument is marshalled by the helpers and crosses a socket.
 * The port is taken from -Dfilenet.pe.test.orbPort (0, the default, lets the system pick one).
 */
public class PERPCLoopbackTest
{
    private static ORB serverOrb;
    private static ORB clientOrb;
    private static PERPC stub;
    private static RPCHeader received;

    private static final UnimplementedPERPCServant servant = new UnimplementedPERPCServant()
    {
        public boolean orb_rpc_checkVWVersion(RPCHeaderHolder headerIO, String version)
        {
            received = headerIO.value;
            RPCHeader answer = new RPCHeader(received.client, received.userName, 42, received.realm, 1700000000,
                    1600000000, received.regionId, new PEConfig(), received.rpcTimeStamp, received.syncVersion,
                    received.typeFlags, -7);
            answer.cVal.c(new ConfigHdrResult(new ConfigHdrStruct[] { new ConfigHdrStruct("Inbox", 3, 5, 1) },
                    "nch", "5.0.0", 2, 0, 1, 3600, 0, "admins", "config", "en"));
            headerIO.value = answer;
            return "5.0.0".equals(version);
        }

        public int orb_rpc_getQueueDepth(RPCHeaderHolder headerO, int queueId, boolean option) throws VWException
        {
            throw new VWException(0x1234, "no queue " + queueId, new byte[] { 9, 8, 7 });
        }
    };

    @BeforeClass
    public static void startOrbs() throws Exception
    {
        serverOrb = ORB.init(new String[0], orbProperties(System.getProperty("filenet.pe.test.orbPort", "0")));
        POA root = POAHelper.narrow(serverOrb.resolve_initial_references("RootPOA"));
        root.the_POAManager().activate();
        String ior = serverOrb.object_to_string(root.servant_to_reference(servant));

        clientOrb = ORB.init(new String[0], orbProperties("0"));
        stub = PERPCHelper.narrow(clientOrb.string_to_object(ior));
    }

    private static Properties orbProperties(String port)
    {
        Properties p = new Properties();
        p.setProperty("org.omg.CORBA.ORBClass", "com.sun.corba.ee.impl.orb.ORBImpl");
        p.setProperty("org.omg.CORBA.ORBSingletonClass", "com.sun.corba.ee.impl.orb.ORBSingleton");
        p.setProperty("com.sun.corba.ee.ORBServerHost", "127.0.0.1");
        p.setProperty("com.sun.corba.ee.ORBServerPort", port);
        return p;
    }

    @AfterClass
    public static void stopOrbs()
    {
        if (clientOrb != null)
            clientOrb.destroy();
        if (serverOrb != null)
            serverOrb.destroy();
    }

    private static RPCHeader header()
    {
        PEConfig config = new PEConfig();
        config.u(new ClientConfigInfo("host1", "5.0", "tool"));
        return new RPCHeader("client:1:en", "alice", 0, "realm1", 0, 0, 3, config, 1699999999,
                new byte[] { 1, 2, 3 }, new byte[] { 4, 5 }, 0);
    }

    @Test
    public void headerGoesOutAndComesBackChanged() throws Exception
    {
        RPCHeaderHolder holder = new RPCHeaderHolder(header());

        assertTrue(stub.orb_rpc_checkVWVersion(holder, "5.0.0"));

        // what the server got
        assertEquals("client:1:en", received.client);
        assertEquals("alice", received.userName);
        assertEquals("realm1", received.realm);
        assertEquals(3, received.regionId);
        assertEquals(1699999999, received.rpcTimeStamp);
        assertEquals(2, received.cVal.discriminator());
        assertEquals("host1", received.cVal.u().machine);
        assertEquals("tool", received.cVal.u().ThirdParty);
        assertArrayEquals(new byte[] { 1, 2, 3 }, received.syncVersion);
        assertArrayEquals(new byte[] { 4, 5 }, received.typeFlags);

        // what came back in the holder
        RPCHeader back = holder.value;
        assertEquals("alice", back.userName);
        assertEquals(42, back.userId);
        assertEquals(1700000000, back.wsTimeStamp);
        assertEquals(1600000000, back.lgTimeStamp);
        assertEquals(-7, back.adj);
        assertEquals(1, back.cVal.discriminator());
        assertEquals("5.0.0", back.cVal.c().buildVersion);
        assertEquals(3600, back.cVal.c().sessionTimeOut);
        assertEquals("Inbox", back.cVal.c().dbConfigs[0].name);
        assertEquals(5, back.cVal.c().dbConfigs[0].classId);
        assertArrayEquals(new byte[] { 4, 5 }, back.typeFlags);
    }

    @Test
    public void vwExceptionComesBackWithItsFields()
    {
        RPCHeader sent = header();
        RPCHeaderHolder holder = new RPCHeaderHolder(sent);
        try
        {
            stub.orb_rpc_getQueueDepth(holder, 17, true);
            fail("VWException expected");
        }
        catch (VWException e)
        {
            assertEquals(0x1234, e.errorTuple);
            assertEquals("no queue 17", e.errorTxt);
            assertArrayEquals(new byte[] { 9, 8, 7 }, e.errorCause);
        }
        // a failed call leaves the caller's header as it was
        assertTrue(holder.value == sent);
    }

    @Test
    public void fValueTypeCodeHasOneMemberPerFieldType() throws Exception
    {
        org.omg.CORBA.TypeCode tc = FValueHelper.type();
        assertEquals(24, tc.member_count());
        // fourteen single-value labels, then ten array labels
        assertEquals("v", tc.member_name(13));
        assertEquals("av", tc.member_name(14));
        assertEquals("av", tc.member_name(23));
    }
}
