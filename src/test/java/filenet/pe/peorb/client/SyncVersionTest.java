package filenet.pe.peorb.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import filenet.pe.peorb.FileNet_PERPC.RPCHeader;
import filenet.vw.api.VWException;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class SyncVersionTest
{
	/**
	 * The field values all differ, so signing one field in another's place changes the signed
	 * text. Each number becomes eight hex digits in the expected data.
	 */
	private static RPCHeader header(int adj)
	{
		RPCHeader h = new RPCHeader();
		h.userName = "alice";
		h.userId = 255;
		h.wsTimeStamp = 16;
		h.lgTimeStamp = -5;
		h.regionId = 7;
		h.rpcTimeStamp = 0x12345678;
		h.adj = adj;
		return h;
	}

	private static IdTypeFlagsHolder flags()
	{
		IdTypeFlagsHolder f = new IdTypeFlagsHolder();
		f.key = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
		f.token = new byte[] { 'T', 'K' };
		return f;
	}

	/** the signature of a call is HMAC-SHA1 over the header fields, token and the RPC's id */
	@Test
	public void signsHeaderTokenAndRpcId() throws Exception
	{
		IdTypeFlagsHolder f = flags();
		byte[] sig = SyncVersion.generate("orb_rpc_ping", header(3), f);

		// Signed order: user name, userId, wsTimeStamp, lgTimeStamp, regionId, token, the RPC's
		// id, rpcTimeStamp, adj. Numbers are eight upper-case hex digits, so 255 is 000000FF and
		// -5 is written 00000005.
		String data = "alice" + "000000FF" + "00000010" + "00000005" + "00000007" + "TK" + "n6" + "12345678" + "00000003";
		Mac m = Mac.getInstance("HmacSHA1");
		m.init(new SecretKeySpec(f.key, "HmacSHA1"));
		assertArrayEquals(m.doFinal(data.getBytes(StandardCharsets.US_ASCII)), sig);
	}

	/** an adjustment outside -600..600 is signed, and left in the header, as 0 */
	@Test
	public void resetsOutOfRangeAdjustment() throws Exception
	{
		// 601 is the first value past the upper bound.
		RPCHeader h = header(601);
		byte[] sig = SyncVersion.generate("orb_rpc_ping", h, flags());
		assertEquals(0, h.adj);
		// The signature must equal the one made with adj 0, not merely differ from the one made
		// with 601.
		assertArrayEquals(SyncVersion.generate("orb_rpc_ping", header(0), flags()), sig);
	}

	/** calls without an id in the table cannot be signed */
	@Test
	public void refusesCallsWithoutId()
	{
		// One name is a real call without an id and the other is unknown. Both must throw.
		for (String rpc : new String[] { "fetchUserList", "orb_rpc_noSuchCall" })
		{
			try
			{
				SyncVersion.generate(rpc, header(0), flags());
				fail(rpc);
			}
			catch (VWException e)
			{
				// expected
			}
		}
	}
}
