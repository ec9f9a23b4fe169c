/*
 * VWLocale.parseLocale splits a name at hyphens or underscores into language, country and variant,
 * and lower-cases the language. It treats C as the default locale and returns null for a missing
 * or badly formed name.
 */
package filenet.vw.base;

import static org.junit.Assert.*;

import java.util.Locale;

import org.junit.Test;

public class VWLocaleTest
{
	@Test
	public void parsesLanguageCountryAndVariantWithEitherSeparator()
	{
		assertEquals(new Locale("en", "US"), VWLocale.parseLocale("en-US"));
		assertEquals(new Locale("fr", "CA", "var1"), VWLocale.parseLocale("FR_CA_var1"));
		assertEquals(new Locale("de"), VWLocale.parseLocale("de"));
		// POSIX "C" is the default locale
		Locale d = Locale.getDefault();
		// The expected language is lower-cased because parseLocale lower-cases it.
		assertEquals(new Locale(d.getLanguage().toLowerCase(), d.getCountry(), d.getVariant()), VWLocale.parseLocale("C"));
	}

	@Test
	public void privateTagsNeedASubTagAndBadNamesGiveNull()
	{
		assertEquals(new Locale("x", "mylocale"), VWLocale.parseLocale("x-mylocale"));
		assertNull(VWLocale.parseLocale("i"));
		// A language longer than two letters and a country of one letter are both rejected.
		assertNull(VWLocale.parseLocale("english_US"));
		assertNull(VWLocale.parseLocale("en_U"));
		assertNull(VWLocale.parseLocale(null));
	}
}
