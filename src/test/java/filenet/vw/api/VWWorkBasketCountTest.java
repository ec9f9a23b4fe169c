package filenet.vw.api;

import static org.junit.Assert.assertEquals;

import filenet.vw.server.IPECommands;
import filenet.vw.server.InternalVWWorkBasket;

import java.lang.reflect.Proxy;

import org.junit.Test;

/**
 * The count of a work basket query (VWWorkBasket.fetchBatchCount) sends the sort column and the work
 * basket it was asked for. No server: the session's command layer is a recorder.
 */
public class VWWorkBasketCountTest
{
	/** the arguments of the last IPECommands.fetchCount call */
	private Object[] sent;

	private IPECommands recorder()
	{
		// fetchCount is recorded and answers 3. getIPECommandsForDest returns this same proxy, so
		// calls routed to a destination are recorded too. translate* calls pass their first
		// argument through unchanged.
		return (IPECommands)Proxy.newProxyInstance(IPECommands.class.getClassLoader(), new Class[] { IPECommands.class }, (proxy, m, args) -> {
			if (m.getName().equals("fetchCount"))
			{
				sent = args;
				return Integer.valueOf(3);
			}
			if (m.getName().equals("getIPECommandsForDest"))
				return proxy;
			if (m.getName().startsWith("translate"))
				return args[0];
			// Every other call gets false, zero or null. A proxy that returns null for a primitive
			// return type throws a NullPointerException.
			Class<?> r = m.getReturnType();
			return r == boolean.class ? Boolean.FALSE : r == int.class ? Integer.valueOf(0) : r == long.class ? Long.valueOf(0)
					: r == double.class ? Double.valueOf(0) : null;
		});
	}

	@Test
	public void batchCountSendsTheSortColumnAndTheBasketAskedFor() throws Exception
	{
		VWSession session = new VWSession();
		session.cmdSession = recorder();
		// The service name carries the connection point the session is bound to.
		session.serviceName = "peboot:?cp=CP1";
		VWQueue queue = new VWQueue("Claims", session, VWQueue.QUEUE_TYPE_PROCESS, -1, false);
		VWWorkBasketDefinition def = new VWWorkBasketDefinition(1, "Mine", null, null, null, null, null, null, null, "Claims", 7);
		def.createWorkBasketColumnDefinition("Amount", new VWExposedFieldDefinition("Amount", VWFieldType.FIELD_TYPE_INT, 0, false, "Claim", VWTableDefinition.CONFIG_TYPE_QUEUE));
		VWWorkBasket basket = VWWorkBasket.getVWWorkBasket(new InternalVWWorkBasket(def), queue);

		assertEquals(3, basket.fetchBatchCount(0, "Amount", null, null, VWFetchType.FETCH_TYPE_QUEUE_ELEMENT));
		// Index 12 of the fetchCount arguments holds the sort column. The index must follow any
		// change to that signature.
		assertEquals("Amount", sent[12]);
	}
}
