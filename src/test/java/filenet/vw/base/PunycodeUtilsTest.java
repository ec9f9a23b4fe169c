/*
 * Converts host names between Unicode and the ASCII xn-- form, decoding percent-encoded UTF-8
 * first. For http URLs only the host is converted, while the port, path and query are kept. Text
 * with no character above 0x7F passes through unchanged.
 */
package filenet.vw.base;

import static org.junit.Assert.*;

import org.junit.Test;

public class PunycodeUtilsTest
{
	@Test
	public void convertsHostNamesBetweenUnicodeAndASCII()
	{
		// Only the label holding ü gets an xn-- form; the ASCII label example is kept as it is.
		assertEquals("xn--bcher-kva.example", PunycodeUtils.toASCII("b\u00fccher.example"));
		assertEquals("m\u00fcnchen.example", PunycodeUtils.toUnicode("xn--mnchen-3ya.example"));
		// a percent-encoded Unicode name is decoded first
		assertEquals("xn--caf-dma.example", PunycodeUtils.toASCII("caf%C3%A9.example"));
		assertEquals("plain.example", PunycodeUtils.toASCII("plain.example"));
	}

	@Test
	public void convertsOnlyTheHostOfHttpURLs()
	{
		// A URL with no path gains a slash before its query, so :7001?q=1 comes back as
		// :7001/?q=1.
		assertEquals("http://xn--bcher-kva.example:7001/?q=1",
			PunycodeUtils.toASCIIURL("http://b\u00fccher.example:7001?q=1"));
		// A non-http scheme is returned unchanged, even with a non-ASCII host.
		assertEquals("ftp://stra\u00df.example/", PunycodeUtils.toASCIIURL("ftp://stra\u00df.example/"));
		// ASCII ends at 0x7F
		assertTrue(PunycodeUtils.allASCII("\u007f"));
		assertFalse(PunycodeUtils.allASCII("\u0080"));
	}

	@Test
	public void keepsThePathOfAConvertedURL()
	{
		assertEquals("http://xn--bcher-kva.example:9080/wsi/FNCEWS40MTOM/",
			PunycodeUtils.toASCIIURL("http://b\u00fccher.example:9080/wsi/FNCEWS40MTOM/"));
	}
}
