/*
 * Writes a domain properties file into the given folder and sets the system properties that locate
 * it and supply the token key, so code under test in the same JVM reads this domain. Entries use a
 * kind.name.property key form with typed values such as ref:, long: and binary:. Callers append
 * their own objects verbatim in the same form. encrypt produces the region password bytes with the
 * cipher and key the file declares, and read loads a file back for assertions.
 */
package filenet.pe.ceutils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HexFormat;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Writes a small domain file for the content-server stand-in and points the settings at it: one
 * user (alice / alicepw), one region on loopback with a region password, one connection point CP1.
 */
public class ContentDomainFixture
{
	public static final String CE_URI = "iiop://localhost:2809/FileNet/Engine";
	public static final String KEY_HEX = "000102030405060708090a0b0c0d0e0f";

	public static File write(File dir, String more) throws Exception
	{
		File f = new File(dir, "domain.properties");
		String text = "domain.Name=TestDomain\n"
				+ "domain.uri=" + CE_URI + "\n"
				+ "token.cipher=AES/ECB/PKCS5Padding\n"
				+ "token.key=" + KEY_HEX + "\n"
				+ "realm.Sample.Name=o=sample\n"
				+ "user.alice.Realm=ref:realm.Sample\n"
				+ "user.alice.password=alicepw\n"
				+ "region.r1.DNSName=localhost\n"
				+ "region.r1.BrokerPort=long:32776\n"
				+ "region.r1.IsolatedRegionNumber=long:1\n"
				+ "region.r1.RegionPassword=binary:" + HexFormat.of().formatHex(encrypt("regionpw")) + "\n"
				+ "cp.CP1.IsolatedRegion=ref:region.r1\n"
				+ more;
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		// System properties are process-wide, so each write repoints every later lookup at the
		// newest file.
		System.setProperty("fentanix.domain.file", f.getPath());
		System.setProperty("filenet.pe.token.key", KEY_HEX);
		// Clearing removes any cipher setting that a previous test left behind.
		System.clearProperty("filenet.pe.token.cipher");
		return f;
	}

	static byte[] encrypt(String s) throws Exception
	{
		// Must match the token.cipher entry written above so that the stored region password
		// decrypts with KEY_HEX; PKCS5 padding rounds the output up to a multiple of 16 bytes.
		Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(HexFormat.of().parseHex(KEY_HEX), "AES"));
		return c.doFinal(s.getBytes(StandardCharsets.UTF_8));
	}

	public static Properties read(File f) throws IOException
	{
		Properties p = new Properties();
		try (InputStream in = new FileInputStream(f))
		{
			p.load(in);
		}
		return p;
	}
}
