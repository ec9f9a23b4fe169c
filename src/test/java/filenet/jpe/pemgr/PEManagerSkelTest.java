/*
 * Calls the PE manager's RMI skeleton directly with a hand-made RemoteCall. Call serializes the
 * arguments up front, and the skeleton reads them back and writes its result into Call's buffer,
 * which the test reads back. The calls run in order: op 0 with no arguments, op 9 with a name, a
 * temporary config directory and a boolean, then op 5, op 3 and op 10. Op 5 answers true after op
 * 9 and false after op 10.
 */
package filenet.jpe.pemgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.rmi.server.RemoteCall;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Management interface: ping, start, stop and getInfo reach the PE manager through its
 * skeleton, which reads the arguments off the call and writes the result back.
 */
@SuppressWarnings("deprecation")
public class PEManagerSkelTest
{
	/** one call: the arguments written beforehand, the result stream kept */
	static class Call implements RemoteCall
	{
		private final byte[] args;
		/**
		 * Collects what the skeleton writes through getResultStream.
		 */
		private final ByteArrayOutputStream result = new ByteArrayOutputStream();
		private ObjectOutputStream out;

		Call(Object... args) throws IOException
		{
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			ObjectOutputStream o = new ObjectOutputStream(b);
			for (Object a : args)
			{
				// A boolean is written as a primitive, so a reader calling readBoolean finds it.
				// writeObject would write a serialized Boolean that readBoolean cannot read.
				if (a instanceof Boolean)
					o.writeBoolean(((Boolean) a).booleanValue());
				else
					o.writeObject(a);
			}
			// Closing flushes the block data before the bytes are taken; without it the array
			// could be short.
			o.close();
			this.args = b.toByteArray();
		}

		public ObjectInput getInputStream() throws IOException
		{
			return new ObjectInputStream(new ByteArrayInputStream(args));
		}

		public void releaseInputStream()
		{
		}

		public ObjectOutput getResultStream(boolean success) throws IOException
		{
			out = new ObjectOutputStream(result);
			return out;
		}

		/**
		 * Requires that the dispatch already asked for the result stream; otherwise out is null.
		 * The flush pushes the buffered block data into result before its bytes are copied.
		 */
		ObjectInputStream result() throws IOException
		{
			out.flush();
			return new ObjectInputStream(new ByteArrayInputStream(result.toByteArray()));
		}

		public ObjectOutput getOutputStream()
		{
			// The skeleton only reads arguments and writes results, so this side of the call is
			// never needed.
			throw new UnsupportedOperationException();
		}

		public void releaseOutputStream()
		{
		}

		public void executeCall()
		{
		}

		public void done()
		{
		}
	}

	/** the interface hash a 1.1 stub sends with an operation number */
	private static final long INTERFACE_HASH = 5561057588937143895L;
	/**
	 * The skeleton is shared by all tests; it keeps no state of its own between dispatches.
	 */
	private static final PEManager_Skel skel = new PEManager_Skel();
	@Rule
	public TemporaryFolder tmp = TemporaryFolder.builder().assureDeletion().build();

	@Test
	public void pingStartGetInfoAndStopGoThroughTheSkeleton() throws Exception
	{
		PEManager manager = new PEManager();
		try
		{
			skel.dispatch(manager, new Call(), 0, INTERFACE_HASH);
			String config = tmp.getRoot().getPath();
			skel.dispatch(manager, new Call("pe1", config, Boolean.TRUE), 9, INTERFACE_HASH);

			Call started = new Call("pe1");
			skel.dispatch(manager, started, 5, INTERFACE_HASH);
			assertTrue(started.result().readBoolean());

			// The info is given as "key=value" lines; op 3 returns them as a HashMap, so
			// "port=32776" comes back as port to "32776".
			manager.rmiSetInfo("pe1", "general", new java.util.ArrayList<String>(java.util.Arrays.asList("port=32776")));
			Call info = new Call("pe1", "general");
			skel.dispatch(manager, info, 3, INTERFACE_HASH);
			assertEquals("32776", ((HashMap<?, ?>) info.result().readObject()).get("port"));

			skel.dispatch(manager, new Call("pe1", "server1", "admin", "pw", "dom"), 10, INTERFACE_HASH);
			Call stopped = new Call("pe1");
			skel.dispatch(manager, stopped, 5, INTERFACE_HASH);
			assertFalse(stopped.result().readBoolean());
		}
		finally
		{
			// Force-unexports the manager even if calls are pending, so its RMI export does not
			// outlive the test.
			java.rmi.server.UnicastRemoteObject.unexportObject(manager, true);
		}
	}
}
