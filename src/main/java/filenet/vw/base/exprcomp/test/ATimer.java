package filenet.vw.base.exprcomp.test;

/**
 * Generic timer that measures elapsed wall-clock time.
 */
class ATimer {
	
	/** 
	 * Start time for this run of the timer
	 */
	private long start = System.currentTimeMillis();
	
	/**
	 * Creates a new instance of ATimer, started at the current time.
	 */
	public ATimer() {}
	
	/**
	 * @return The number of <i>milliseconds</i> that have elapsed since the timers start time.
	 */
	public long getElapsed() {
		// Wall-clock based, so a system clock change between start and now can make this negative
		// or too large.
		return System.currentTimeMillis() - start;
	}

	/**
	 * Call to restart the timer. Resets the elapsed time to zero
	 */
	public void start() {
		start = System.currentTimeMillis();
	}

}
