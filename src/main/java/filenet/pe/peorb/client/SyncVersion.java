/*
 * Signs each outgoing RPC call with an HMAC-SHA1 digest and keeps per-RPC timing statistics.
 * generate first has generateIndata concatenate the header's user name, five fixed-width hex
 * header fields, the caller's token and a short RPC id, then adds the RPC timestamp and the adj
 * value. It then has generateOutdata compute the MAC of those bytes with the caller's key. The
 * static RPCID_TABLE serves two purposes: signing looks up the short id by RPC name, and the
 * statistics methods update, report and reset the counters held in the same records. Each record's
 * counters are guarded by that record's own monitor.
 */
package filenet.pe.peorb.client;

import com.fentanix.apiimpl.util.UTF8Helper;

import filenet.pe.peorb.FileNet_PERPC.RPCHeader;
import filenet.vw.api.VWException;
import filenet.vw.base.StringUtils;
import filenet.vw.base.logging.Logger;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class SyncVersion {

	static final String m_className = "SyncVersion";
	
	protected static Logger logger = Logger.getLogger("filenet.pe.peorb.signature");
	
	/**
	 * Pairs an RPC name with its short signature id and holds that RPC's call statistics. The
	 * counters are changed or read together only while holding this record's monitor, in
	 * updateStats, toString and resetStats.
	 */
	private static class _RPCID {
		String name, id;
		private long nTimes = 0L;
		private double worstTime = 0d;
		private long whenWorstTime = 0L;
		private double bestTime = 0d;
		private long whenBestTime = 0L;
		private double avgTime = 0d;
		private double totalTime = 0d;
		/**
		 * The date format is per record and is only used inside toString's synchronized block.
		 */
		private SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.S");
		private String formatDate(long t) { return this.df.format(new Date(t)); }
		private DecimalFormat nf = new DecimalFormat();
		public _RPCID(String id, String name) {
			this.name = name;
			this.id = id;
			this.nf.setMaximumFractionDigits(2);
		}
		/**
		 * Produces one row whose columns follow the myHeader order: the average is shown with at
		 * most two fraction digits, and the last column is the total divided by 1000.
		 */
		public String toString() {
			synchronized (this) {
				return (new StringBuilder())
					.append(this.name).append(SyncVersion.DELIM).append(this.nTimes).append(SyncVersion.DELIM)
					.append(this.worstTime).append(SyncVersion.DELIM).append(this.formatDate(this.whenWorstTime).toString()).append(SyncVersion.DELIM)
					.append(this.bestTime).append(SyncVersion.DELIM).append(this.formatDate(this.whenBestTime).toString()).append(SyncVersion.DELIM)
					.append(this.nf.format(this.avgTime)).append(SyncVersion.DELIM).append(this.nf.format(totalTime/1000d)).append("\n")
					.toString();
			}
		}
		/**
		 * Zeroes every counter, so bestTime returns to the 0 value that updateStats treats as no
		 * best recorded yet.
		 */
		private synchronized void resetStats() {
			this.nTimes = 0L;
			this.worstTime = 0d;
			this.whenWorstTime = 0L;
			this.bestTime = 0d;
			this.whenBestTime = 0L;
			this.avgTime = 0d;
			this.totalTime = 0d;
		}
	}
	/**
	 * Column titles for the rows built by _RPCID.toString, in the same order.
	 */
	protected static final String myHeader = "name;nTimes;worstTime;whenWorstTime;bestTime;whenBestTime;avgTime;totalTime\n";
	public static final String DELIM = ";";

	// Maps RPC names to the ids used in the signature; "-1" marks RPCs without an id
	private static _RPCID[] RPCID_TABLE = {
		new _RPCID("Qv", "orb_rpc_checkVWVersion"),
		new _RPCID("W2", "orb_rpc_convertSecurityIdstoNames"),
		new _RPCID("E3", "orb_rpc_convertSecurityNamestoIds"), 
		new _RPCID("R4", "orb_rpc_createLiveWorkObject"),
		new _RPCID("T5", "orb_rpc_deleteInjectSession"), 
		new _RPCID("Y6", "orb_rpc_deleteUserInfo"),
		new _RPCID("U7", "orb_rpc_deleteWorkObject"), 
		new _RPCID("I8", "orb_rpc_fetchAttachmentIsReferenced"),
		new _RPCID("O9", "orb_rpc_fetchAttachmentIsReferencedBy"),
		new _RPCID("P0", "orb_rpc_fetchCount"),
		new _RPCID("X1", "orb_rpc_fetchQuery"),
		new _RPCID("A2", "orb_rpc_fetchServerConfiguration"),
		new _RPCID("S3", "orb_rpc_fetchUserEnvironmentRecords"), 
		new _RPCID("D4", "orb_rpc_fetchUserInfo"), 
		new _RPCID("F5", "orb_rpc_getAttributes"),
		new _RPCID("G6", "orb_rpc_getCallStatistics"), 
		new _RPCID("H7", "orb_rpc_getCEMPuri"),
		new _RPCID("J8", "orb_rpc_getConfigInfo"),
		new _RPCID("K9", "orb_rpc_getCurrentVersion"),
		new _RPCID("L0", "orb_rpc_getExposedFields"),
		new _RPCID("ZA", "orb_rpc_getFileFromServer"), 
		new _RPCID("XS", "orb_rpc_getIndexFields"),
		new _RPCID("CD", "orb_rpc_getLaunchStepProcessor"),
		new _RPCID("VF", "orb_rpc_getLimitApplicationFunctionalityFlag"),
		new _RPCID("BG", "orb_rpc_getLockStatus"),
		new _RPCID("NH", "orb_rpc_getLogDefinition"), 
		new _RPCID("MJ", "orb_rpc_getLogNames"),
		new _RPCID("qK", "orb_rpc_getMultipleWorkflowSignatures"),
		new _RPCID("wL", "orb_rpc_getNewStepElement"),
		new _RPCID("eQ", "orb_rpc_getProcess"),
		new _RPCID("rW", "orb_rpc_getQueueDefinition"), 
		new _RPCID("tE", "orb_rpc_getQueueDepth"),
		new _RPCID("yR", "orb_rpc_getQueueNames"),
		new _RPCID("uT", "orb_rpc_getQueueOperations"),
		new _RPCID("iY", "orb_rpc_getQueueStatistics"),
		new _RPCID("oU", "orb_rpc_getRosterCount"),
		new _RPCID("pI", "orb_rpc_getRosterDefinition"), 
		new _RPCID("aO", "orb_rpc_getRosterNames"),
		new _RPCID("sP", "orb_rpc_getRosterStatistics"),
		new _RPCID("dZ", "orb_rpc_getStepProcessorById"), 
		new _RPCID("fX", "orb_rpc_getStepProcessorByName"),
		new _RPCID("gC", "orb_rpc_getStepProcessorList"),
		new _RPCID("hV", "orb_rpc_getSystemConfigInfo"), 
		new _RPCID("jB", "orb_rpc_getSystemWideConfig"), 
		new _RPCID("kN", "orb_rpc_getWorkClassNames"), 
		new _RPCID("lM", "orb_rpc_getWorkClassXML"), 
		new _RPCID("z1", "orb_rpc_getWorkElementFields"), 
		new _RPCID("x2", "orb_rpc_getWorkflowSignature"), 
		new _RPCID("c3", "orb_rpc_initializeAllRegions"), 
		new _RPCID("v4", "orb_rpc_initializeRegion"), 
		new _RPCID("b5", "orb_rpc_logMessage"),
		new _RPCID("n6", "orb_rpc_ping"), 
		new _RPCID("m7", "orb_rpc_recoverUser"), 
		new _RPCID("Q8", "orb_rpc_removeDatabase"), 
		new _RPCID("W9", "orb_rpc_RosterOrQueueGetReturnStackElements"), 
		new _RPCID("E0", "orb_rpc_saveNewStepElement"), 
		new _RPCID("RQ", "orb_rpc_saveUserInfo"), 
		new _RPCID("TW", "orb_rpc_setSystemWideConfig"), 
		new _RPCID("YE", "orb_rpc_shutdown"), 
		new _RPCID("U1", "orb_rpc_transferConfig"), 
		new _RPCID("I2", "orb_rpc_transferWorkflow"), 
		new _RPCID("O3", "orb_rpc_transferWorkflowCollection"), 
		new _RPCID("P4", "orb_rpc_unlockSaveAndRedirect"), 
		new _RPCID("aM", "orb_rpc_RosterOrQueueGetWorkElementFields"), 
		new _RPCID("5t", "orb_rpc_getAvailableLocales"),
		new _RPCID("b0", "orb_rpc_fetchRoleParticipants"),
		new _RPCID("Wc", "orb_rpc_fetchMyRole"),
		new _RPCID("iM", "orb_rpc_fetchMyRoles"),
		new _RPCID("P3", "orb_rpc_fetchMyWorkBasket"),
		new _RPCID("xT", "orb_rpc_fetchMyWorkBaskets"),
		new _RPCID("x7", "orb_rpc_fetchWorkBasketsFromQueue"),
		new _RPCID("x9", "orb_rpc_fetchPrivileges"),
		new _RPCID("kS", "orb_rpc_verifyDBConnection"),
		new _RPCID("rA", "orb_rpc_fetchRoleNames"),
		new _RPCID("zB", "orb_rpc_fetchRoles"),
		new _RPCID("wZ", "orb_rpc_fetchAppSpaceNames"),
		new _RPCID("rD", "orb_rpc_setRolePartipants"),
		new _RPCID("rZ", "orb_rpc_createLaunchStepElement"),
		new _RPCID("wA", "orb_rpc_fetchApplicationSpaces"),
		new _RPCID("-1", "fetchUserList"),
		new _RPCID("-1", "fetchSecurityDomains"),
		new _RPCID("-1", "isMemberOfGroup"),
		new _RPCID("-1", "fetchIsGroup"),
		new _RPCID("-1", "fetchParticipants"),
		new _RPCID("-1", "fetchMemberOf"),
		new _RPCID("-1", "getPERPCIOR"),
		};

	private static int RPCID_TABLE_LEN = RPCID_TABLE.length;

	/**
	 * Linear search over the table; RPCs marked with a "-1" id, or not listed at all, raise a
	 * VWException, so they can never be signed.
	 */
	private static String GetRPCID(String rpcName) throws VWException
	{
		// Trimming lets a name padded with spaces still match its table entry.
		rpcName = rpcName.trim();
		for (int i=0; i < RPCID_TABLE_LEN; i++)
		{
			if (rpcName.equals(RPCID_TABLE[i].name) && !RPCID_TABLE[i].id.equals("-1"))
			{
				return RPCID_TABLE[i].id;
			}
		}
		
		throw new VWException("filenet.pe.peorb.client.SyncVersion.invalidRpc", "Invalid RPC {0}", rpcName);
	}


	/**
	 * Records one call's duration for rpcName. The record is found by name only, so entries whose
	 * id is "-1" are counted too.
	 */
	protected static void updateStats(String rpcName, long timingInfo) {
		rpcName = rpcName.trim();
		_RPCID aRec = null;
		for (int i=0; i < RPCID_TABLE_LEN; i++) {
			if (rpcName.equals(RPCID_TABLE[i].name)) {
				aRec = RPCID_TABLE[i];
				break;
			}
		}
		// The timestamp is taken before locking, and it is stored as the "when" of a new worst or
		// best time.
		long presentTime = (new Date()).getTime();
		// Locking the single record means calls for different RPCs update their statistics without
		// waiting on each other.
		synchronized (aRec) {
			aRec.nTimes++; 
			if (aRec.worstTime < timingInfo) {
				aRec.worstTime = timingInfo; 
				aRec.whenWorstTime = presentTime;
			}
			// A bestTime of 0 means none has been recorded yet, so the first call always sets it.
			// For example, durations 5 then 3 leave bestTime at 3.
			if ((aRec.bestTime > timingInfo) || (aRec.bestTime == 0d)) {
				aRec.bestTime = timingInfo; 
				aRec.whenBestTime = presentTime;
			}
			aRec.totalTime += timingInfo;
			// Average is recomputed from the running total. For example, timings 10 and 20 give
			// totalTime 30, nTimes 2 and avgTime 15.
			aRec.avgTime = aRec.totalTime / aRec.nTimes;
		}
		return;
	}
	
	/**
	 * The result has exactly one slot per table entry, in table order; entries never called are
	 * null, so callers must skip nulls.
	 */
	protected static String[] getPERPCStats() {
		String[] res = new String[RPCID_TABLE_LEN];
		for (int i=0; i < RPCID_TABLE_LEN; i++) {
			if (RPCID_TABLE[i].nTimes > 0L) {
				res[i] = RPCID_TABLE[i].toString();
			} else {
				res[i] = null; 
			}
		}
		return res;
	}

	/**
	 * Only records that have been called are reset; the others already hold zeros.
	 */
	protected static void resetPERPCStats() {
		for (int i=0; i < RPCID_TABLE_LEN; i++) {
			if (RPCID_TABLE[i].nTimes > 0L) {
				RPCID_TABLE[i].resetStats();
			}
		}
		return;
	}

	/**
	 * Build the data to be signed for a specific RPC call
	 * 
	 * @param rpc is the name of the RPC we are calling
	 * @param rpcHeader supplies the header values; an out-of-range adj is reset to 0
	 * @param typeFlags supplies the user token
	 * @return the data to sign, or null if typeFlags is null
	 */
	private static byte[] generateIndata(String rpc, RPCHeader rpcHeader, IdTypeFlagsHolder typeFlags) throws VWException {
	
		final String m_method = "generateIndata:" + rpc;
	
		// Without a token there is nothing to sign, and the null result is passed on to
		// generateOutdata, which also returns null.
		if (typeFlags == null) return null;
		if (logger.isFinest()) {
			// Any failure while decoding the token name for the log is swallowed, so that enabling
			// finest logging cannot stop the signing.
			try {
				String nameFromIdentityToken = UTF8Helper.decodeString(typeFlags.name);
				logger.finest(m_className, m_method,
					  "P8Token.name=[" + nameFromIdentityToken + 
					  "]\nRPCHeader.userName=["+rpcHeader.userName + "]");
			} catch (Throwable t) { }
		}
		
		// If the header's user name is null or cannot be encoded, this stays empty and adds zero
		// bytes to the signed data.
		byte userNameArr[] = new byte[0];
	
		try {
			userNameArr = rpcHeader.userName.getBytes("UTF-8");
		} catch (Exception e) {
		}
		
		// Looked up before the buffer is sized, so an unknown or id-less RPC aborts with a
		// VWException before any work is done.
		byte[] rpcIdArr = GetRPCID(rpc).getBytes();
		
		// 48 = six fields written as 8-digit hex strings
		int length = userNameArr.length +  48 + typeFlags.token.length + rpcIdArr.length;
		// The fields are laid out in this order: user name, userId, wsTimeStamp, lgTimeStamp,
		// regionId, token, RPC id, rpcTimeStamp, adj. The receiving side must rebuild the same
		// order for the digest to match.
		byte inData[] = new byte[length];
		int inOffSet = 0;
		byte[] byteBuffer = userNameArr;
		int byteBufferLen = byteBuffer.length;
		System.arraycopy(byteBuffer, 0, inData, inOffSet, byteBufferLen);
		inOffSet += byteBufferLen;
		
		// Each To8HexString result is exactly 8 characters, which keeps the fixed 48-byte part of
		// the length calculation correct.
		byteBuffer = To8HexString(rpcHeader.userId).getBytes();
		byteBufferLen = byteBuffer.length;
	
		System.arraycopy(byteBuffer, 0, inData, inOffSet, byteBufferLen);
		inOffSet += byteBufferLen;
		byteBuffer = To8HexString(rpcHeader.wsTimeStamp).getBytes();
		byteBufferLen = byteBuffer.length;
	
		System.arraycopy(byteBuffer, 0, inData, inOffSet, byteBufferLen);
		inOffSet += byteBufferLen;
		byteBuffer = To8HexString(rpcHeader.lgTimeStamp).getBytes();
		byteBufferLen = byteBuffer.length;
	
		System.arraycopy(byteBuffer, 0, inData, inOffSet, byteBufferLen);
		inOffSet += byteBufferLen;
		byteBuffer = To8HexString(rpcHeader.regionId).getBytes();
		byteBufferLen = byteBuffer.length;
	
		System.arraycopy(byteBuffer, 0, inData, inOffSet, byteBufferLen);
		inOffSet += byteBufferLen;
		byteBuffer = typeFlags.token;
		byteBufferLen = byteBuffer.length;
	
		System.arraycopy(byteBuffer, 0, inData, inOffSet, byteBufferLen);
		inOffSet += byteBufferLen;
		byteBuffer = rpcIdArr;
		byteBufferLen = byteBuffer.length;
	
		System.arraycopy(byteBuffer, 0, inData, inOffSet, byteBufferLen);
		inOffSet += byteBufferLen;
		byteBuffer = To8HexString(rpcHeader.rpcTimeStamp).getBytes();
		byteBufferLen = byteBuffer.length;

		System.arraycopy(byteBuffer, 0, inData, inOffSet, byteBufferLen);
		inOffSet += byteBufferLen;
		// Values from -600 to 600 are kept. Anything outside, for example 601, is written as
		// "00000000". The caller's header object is itself changed, so later use of the same
		// header also sees 0.
		if (rpcHeader.adj > 600 || rpcHeader.adj < -600) {
			rpcHeader.adj = 0;
			if (logger.isFinest()) {
				logger.finest(m_className, m_method, "READJUSTED! adj=" + rpcHeader.adj + ", Hex=" + To8HexString(rpcHeader.adj));
			}
		}
		byteBuffer = To8HexString(rpcHeader.adj).getBytes();
		byteBufferLen = byteBuffer.length;

		System.arraycopy(byteBuffer, 0, inData, inOffSet, byteBufferLen);
		inOffSet += byteBufferLen;

		if (logger.isFinest()) {
			logger.finest(m_className, m_method, StringUtils.hexEncode(inData));
		}
		
		return inData;
	}
	
	/**
	 * Returns the MAC of inData keyed with key, or null when inData is null. HmacSHA1 output is 20
	 * bytes.
	 */
	private static byte[] generateOutdata(byte[] inData, byte[] key) throws VWException {
		String m_method = "generateOutdata";
		try {
			if (inData == null) return null;	
			
			String hmacAlgorithm = "HmacSHA1"; 
			
			SecretKeySpec ks = new SecretKeySpec(key, hmacAlgorithm);
			// The algorithm name is read back from the key spec, so the Mac instance and the key
			// agree on the algorithm.
			String realAlgorithm = ks.getAlgorithm();
			Mac m = Mac.getInstance(realAlgorithm);
			m.init(ks);
			
			byte[] result = m.doFinal(inData);
			if (logger.isFinest()) {
				logger.finest(m_className, "generateOutdata", "Signed data=" + StringUtils.hexEncode(result));
			}
			
			return result;
		} catch (Throwable t) {
			throw new VWException(t);
		}
	}

	/**
	 * Entry point for signing: it builds the data from the header and token, then signs it with
	 * the same holder's key.
	 */
	public static byte[] generate(String rpc, RPCHeader rpcHeader, IdTypeFlagsHolder typeFlags) throws VWException {
		return generateOutdata(generateIndata(rpc, rpcHeader, typeFlags), typeFlags.key);
	}

	public static String _get_FILE_DATE()
	{
		return "$Date:   11 Sep 2008 13:27:02  $"; 
	}

	public static String _get_FILE_AUTHOR()
	{
		return "$Author:   ksmith  $"; 
	}

	public static String _get_FILE_REVISION()
	{
		return "$Revision:   1.24  $"; 
	}

	/**
	 * Produces an 8-character uppercase hex string, left-padded with zeros. For example, 255
	 * becomes "FF" and then "000000FF". Because of the absolute value, 26 and -26 give the same
	 * string, "0000001A".
	 */
	private static String To8HexString(int j) { 
        // negative values are written as their absolute value
        j = Math.abs(j);
        
		String s = Integer.toHexString(j).toUpperCase();
          int n0s = 8 - s.length();
          if (n0s > 0) {
            StringBuffer buf = new StringBuffer();
            int i = n0s;
            for (; i > 0; --i) {
              buf.append('0');
            }
            buf.append(s);
            s = buf.toString();
          }
          return s;
    } 
	
	public static void main(String[] args) {
	}
}
