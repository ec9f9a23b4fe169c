/*
 * Checks that a VWParticipant created by name, given a session that answers fetchParticipants with
 * an entry of undefined type, reports itself as not a group and fetches only once across repeated
 * isGroup calls.
 */
package filenet.vw.api;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import org.junit.Test;

import filenet.vw.server.IPECommands;

public class VWParticipantTest
{
	@Test
	public void aLookedUpParticipantOfUnknownKindCountsAsAUserAndIsLookedUpOnce()
	{
		// A one-element array lets the lambda increment a counter it could not reassign.
		int[] calls = { 0 };
		IPECommands session = (IPECommands)Proxy.newProxyInstance(IPECommands.class.getClassLoader(),
			new Class[] { IPECommands.class }, (proxy, method, args) -> {
				// Any other session call throws, so the test also shows that isGroup uses only
				// this lookup.
				if (!method.getName().equals("fetchParticipants"))
					throw new UnsupportedOperationException(method.getName());
				calls[0]++;
				return new VWParticipant[] { new VWParticipant("dom", "alice", "cn=alice", "Alice", "g1", 1000,
					VWParticipant.PARTICIPANT_TYPE_UNDEFINED) };
			});
		VWParticipant p = new VWParticipant("alice");
		p.setCommandSession(session);
		assertFalse(p.isGroup());
		assertFalse(p.isGroup());
		assertEquals(1, calls[0]);
	}
}
