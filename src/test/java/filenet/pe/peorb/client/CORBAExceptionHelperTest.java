package filenet.pe.peorb.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.TRANSIENT;

public class CORBAExceptionHelperTest
{
	@Test
	public void describesMinorCodesAndRetriesOnlyListedUncompletedCalls()
	{
		// the tool's own example: an unlisted OMG minor code falls back to the table's name
		CORBAExceptionHelper h = CORBAExceptionHelper.DescribeCORBAException(
			new BAD_PARAM("Test BadParam", 0x4f4d01f4, CompletionStatus.COMPLETED_MAYBE));
		// Only the low part of the minor code is printed: 0x4f4d01f4 shows as 0x1f4.
		assertEquals("OMG, BAD_PARAM, minorCode=0x1f4", h.toString());
		assertFalse(h.getRetryable());

		// a listed retryable code is retryable only when the call did not complete
		CORBAExceptionHelper no = CORBAExceptionHelper.DescribeCORBAException(
			new TRANSIENT("", 0x41540002, CompletionStatus.COMPLETED_NO));
		// The space before the comma belongs to the expected text.
		assertEquals("OMNIORB, TRANSIENT_ConnectFailed , minorCode=0x2", no.toString());
		assertTrue(no.getRetryable());
		assertFalse(CORBAExceptionHelper.DescribeCORBAException(
			new TRANSIENT("", 0x41540002, CompletionStatus.COMPLETED_MAYBE)).getRetryable());

		// an exception class that has no table keeps the vendor-specific description
		h = CORBAExceptionHelper.DescribeCORBAException(
			new org.omg.CORBA.PERSIST_STORE("", 0x53550001, CompletionStatus.COMPLETED_NO));
		// 0x53550001 prints as minorCode=0x1, the same low part as above.
		assertEquals("SUN, Vendor specific/Not provided, minorCode=0x1", h.toString());
		assertFalse(h.getRetryable());
	}
}
