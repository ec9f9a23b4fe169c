/*
 * Turns a user name and password into a token, and a token back into a name and password, by
 * calling a class named FnSessShr through reflection. That class is only tried on Windows when the
 * NOIDM system property is absent. The static load flags are shared by every instance, so one
 * failed load stops both directions for the rest of the run. Apart from an empty token, any
 * failure is logged and gives a null result instead of an exception.
 */
package filenet.vw.base;

import filenet.vw.api.VWException;
import filenet.vw.base.logging.Logger;
import filenet.vw.sysutils.OperatingSystem;

import java.lang.reflect.Method;

/**
 * This class is used to encrypt/decrypt user credentials.
 *
 */
class VWFnSessShr
{
	public static String _get_FILE_DATE()
	{
		return "$Date:   16 Oct 2006 11:52:34  $";
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   lnguyen  $";
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.2  $";
	}

	// for tracing/logging
	private static final Logger logger = Logger.getLogger("filenet.vw.base");
	private static final String m_className = "VWFnSessShr";

	public VWFnSessShr() throws VWException
	{
	}

	// return bSessShrLoaded if d.ll previously loaded successfully
	private static boolean ONWINDOWS = OperatingSystem.isWindows();
	/**
	 * Read once when the class initialises; any value, even an empty one, turns off the native
	 * path.
	 */
	private static boolean NOIDM = System.getProperty("NOIDM") != null;
	private static boolean bSessShrLoaded = false;
	private static boolean bSessShrCannotBeLoaded = false; 

	/**
	 * When the platform check fails, neither flag is set, so each call repeats the cheap check and
	 * returns false. A load that throws is recorded, so it is never retried.
	 */
	private boolean SessShrLoaded() {
		if (!bSessShrLoaded && !bSessShrCannotBeLoaded) {
			try {
				if (ONWINDOWS && !NOIDM) {
					Class rcls = ClassLoader.getSystemClassLoader().loadClass("filenet.vw.idm.panagon.com.sessshr.FnSessShr");
					if (rcls != null) {
						bSessShrLoaded = true;
					}
				}				
			}
			catch (Throwable err) {
				logger.throwing(m_className, "static", err);
				// remembered, so loading is not tried again on the next call
				bSessShrCannotBeLoaded = true;
				return false;				
			}
		}
		return bSessShrLoaded;
	}

	public synchronized String encrypt(String name, String password) throws VWException
	{
		String m_method = "encrypt:" + name;
		String result = null;

		try
		{
			// When the class is unavailable, result stays null and the caller gets null rather
			// than an exception.
			if (SessShrLoaded()) {
				// encryption via d.ll
				Class fnsessShrCls = Class.forName("filenet.vw.idm.panagon.com.sessshr.FnSessShr");
				Class[] StringClsArray = new Class[1];
				StringClsArray[0] = Class.forName("java.lang.String");

				Method putUserName = fnsessShrCls.getMethod("putUserName", StringClsArray);
				Method putPassword = fnsessShrCls.getMethod("putPassword", StringClsArray);
				Method getToken = fnsessShrCls.getMethod("getToken", null);
				Method Release = fnsessShrCls.getMethod("Release", null);

				Object sess = null;
				try
				{
					sess = fnsessShrCls.newInstance();
					// Nulls become empty strings so each reflective call is given a String
					// argument.
					if (name == null)
						name = "";
					if (password == null)
						password = "";
					putUserName.invoke(sess, name);
					putPassword.invoke(sess, password);
					result = (String) getToken.invoke(sess, null);
					if (logger.isFinest())
						logger.finest(m_className, m_method, "token created");
				}
				finally // release memory in d.ll
				{
					// Release runs only if an instance was created. If it throws after getToken
					// has succeeded, the outer catch swallows the error and the token already in
					// result is still returned.
					if (sess != null)
					{
						Release.invoke(sess, null);
					}
				}
			}
		}
		catch (Throwable ee)
		{
			// Reflective, class-loading and native errors all end here.
			logger.throwing(m_className, m_method, ee);
		}
		return result;
	}

	public synchronized VWAuthItem decrypt(String token) throws VWException
	{
		String m_method = "decrypt";
		VWAuthItem result = null;

		// This is the only path that raises VWException, and it is checked before any loading is
		// tried.
		if (token == null || token.length() == 0)
		{
			throw new VWException("vw.router.VWFnSessShrInvalidToken", "Invalid token.");
		}

		try
		{
			if (SessShrLoaded()) {
				// decryption via d.ll
				Class fnsessShrCls = Class.forName("filenet.vw.idm.panagon.com.sessshr.FnSessShr");
				Class[] StringClsArray = new Class[1];
				StringClsArray[0] = Class.forName("java.lang.String");

				Method putToken = fnsessShrCls.getMethod("putToken", StringClsArray);
				Method getUserName = fnsessShrCls.getMethod("getUserName", null);
				Method getPassword = fnsessShrCls.getMethod("getPassword", null);
				Method Release = fnsessShrCls.getMethod("Release", null);
				Object sess = null;
				try
				{
					sess = fnsessShrCls.newInstance();
					putToken.invoke(sess, token);

					String name = (String) getUserName.invoke(sess, null);
					String pw = (String) getPassword.invoke(sess, null);

					// The values read back are not checked, so either field may be null.
					result = new VWAuthItem(name, pw);
					if (logger.isFinest())
						logger.finest(m_className, m_method, name);
				}
				finally // release memory in d.ll
				{
					if (sess != null)
					{
						Release.invoke(sess, null);
					}
				}
			}
		}
		catch (Throwable ee)
		{
			logger.throwing(m_className, m_method, ee);
		}
		return result;
	}
}
