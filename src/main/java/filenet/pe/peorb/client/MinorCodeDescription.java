package filenet.pe.peorb.client;

/**
 * One entry of a minor code table of CORBAExceptionHelper: a minor code, its description and
 * whether a call that failed with it (and did not complete) may be tried again.
 */
class MinorCodeDescription
{
	/**
	 * Package-private fields set only by the constructor; nothing here checks the code or the
	 * description.
	 */
	int minorCode;
	String minorCodeDesc;
	boolean retryAble;

	MinorCodeDescription(int minorCode, String minorCodeDesc, boolean retryAble)
	{
		this.minorCode = minorCode;
		this.minorCodeDesc = minorCodeDesc;
		this.retryAble = retryAble;
	}
}
