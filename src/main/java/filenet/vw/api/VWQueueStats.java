package filenet.vw.api;

import java.util.Date;
import java.util.Hashtable;

/*****************************************************************************
 *  Container class to hold the statistics information for a Queue.
 *****************************************************************************/

public final class VWQueueStats extends VWStatistics
{	
	private static final long serialVersionUID = 7463L;
	
	/**
	 * The field names keep their capitalised spelling; each one is filled only by the full
	 * constructor below.
	 */
	private double InitialQueueCount;
	private double RemainingQueuedCount;
	private double WOLockedCount;
	private double AvgWOProcessingTime;
	private double AvgThroughput;
	private double AvgQueueDelay;
	private double WODequeuedCount;
	private double WOQueuedCount;
	private double AbortedCount;
	private double ServiceTime;
	private double AbortedTime;
	private double WOProcessedCount;
	private double QueuedRate;
	private double DequeuedRate;
	private double SumDurationWOInQueue;
	private double QueueGrowthRate;
	private double AvgQueueDepth;
	private double AvgProcessedWOs;
	private double AvgWOLocked;
	private double SumQueueDepth;
	private double SumNumberWOProcessed;
	private double SumWOLocked;
	private double CurrentQueueDepth;
	private double CurrentWOLocked;
	
	public static String _get_FILE_DATE() {      return ("$Date:   09 Sep 2008 14:10:40  $"); }
	public static String _get_FILE_AUTHOR() {    return ("$Author:   jdoe  $"); }
	public static String _get_FILE_REVISION() {  return ("$Revision:   1.32  $");	}
	
	protected VWQueueStats(Hashtable result) throws VWException
	{
	}	
	
	/*****************************************************************************
	 * Get the evaluation time of this statistics gatherer class.
	 * 
	 * @return evaluation time of this class
	 *****************************************************************************/

	public Date getEvaluationTime()
	{
		return super.getEvaluationTime();
	}
	
	/*****************************************************************************
	 * Get the start time of data collection for the statistics gatherer class.
	 * 
	 * @return start time of data collection
	 *****************************************************************************/

	public Date getStartTime()
	{
		return super.getStartTime();
	}
	
	/*****************************************************************************
	 * Get the end time of data collection for the statistics gatherer class.
	 * 
	 * @return end time of data collection
	 *****************************************************************************/

	public Date getEndTime()
	{
		return super.getEndTime();
	}
	
	/*****************************************************************************
	 * Get the start time of data collection as specified by the user.
	 * 
	 * @return requested start time of data collection
	 *****************************************************************************/

	public Date getRequestedStartTime()
	{
		return super.getRequestedStartTime();
	}

		
	/*****************************************************************************
	 * Get the end time of data collection as specified by the user.
	 * 
	 * @return requested end time of data collection
	 *****************************************************************************/
	
	public Date getRequestedEndTime()
	{
		return super.getRequestedEndTime();
	}

		
	/*****************************************************************************
	 *  Get the time units that the user requested statistics to be gathered in.
	 *  This unit of measurement forms the numerator in the average equations. The
	 *  larger the unit, the smaller the average will be.
	 *  
	 * @return the type of unit measurement used in the average statistics
	 *****************************************************************************/
	
	public int getRequestedTimeUnit()
	{
		return super.getRequestedTimeUnit();
	}
	
	/*****************************************************************************
	 *  @return	returns the units translated into a "double" by the process engine
	 *****************************************************************************/
	
	public Double getNumberOfUnitsInPeriod()
	{
		return super.getNumberOfUnitsInPeriod();
	}
	
	/*****************************************************************************
	 *  @return	number of samples collected by the process engine for statistics gathering 
	 *****************************************************************************/
	
	public Double getNumberOfSamples()
	{
		return super.getNumberOfSamples();
	}
	
	/*****************************************************************************
	 *  @return	returns the queue name that triggered the process command
	 *****************************************************************************/

	public String getQueueName()
	{
		// The base class's className holds the queue name, so this simply renames that value for
		// queue statistics.
		return super.getClassName();
	}

	/*****************************************************************************
	 * Get the initial count of work objects on the queue at the time that data collection
	 * started .
	 * 
	 * @return initial queue count of work objects
	 *****************************************************************************/

	public Double getInitialNumberOfQueued()
	{
		// A new Double is allocated on each call. Compare results with equals or doubleValue, not
		// with ==.
		return new Double(InitialQueueCount);
	}

	/*****************************************************************************
	 * Get the remaining count of work objects on the queue at the time that data collection
	 * ended. This value represents backlog of work objects. The higher this value is,
	 * the worse the backlog.
	 * 
	 * @return remaining count of work objects
	 * 
	 *****************************************************************************/
	
	public Double getNumberOfRemainingQueued()
	{
		// Compare this with getInitialNumberOfQueued. For example, 40 queued at the start and 55
		// remaining at the end means the backlog grew by 15 over the period.
		return new Double(RemainingQueuedCount);
	}
	
	/*****************************************************************************
	 * Get the number of work objects processed during the time collection period.
	 * This value is a count of work objects that are removed with the TRANSFER or
	 * COMPLETE command from the queue.
	 * 
	 * @return count of work objects processed
	 *****************************************************************************/

	public Double getNumberOfWOProcessed()
	{
		// Counts only work objects that left the queue through TRANSFER or COMPLETE. Aborted ones
		// are reported separately by getTotalWOAborted.
		return new Double(WOProcessedCount);
	}

	/*****************************************************************************
	 * Get the number of work objects locked on the queue. These work objects are 
	 * processed by a user or a pending asnyc work object. They are held in the 
	 * backlog.
	 * 
	 * @return number of locked work objects on the queue
	 * 
	 *****************************************************************************/
	
	public Double getNumberOfWOLocked()
	{
		return new Double(WOLockedCount);
	}
	
	/*****************************************************************************
	 * Get the average work object processing time. This value represents the 
	 * amount of time that a work object spent with a user during processing.
	 * Units are in seconds. A larger value indicates a more intensive amount of
	 * processing required by the system.
	 * 
	 * @return service time average service time of work object on the queue
	 *****************************************************************************/

	public Double getAverageWOProcessingTime()
	{
		return new Double(AvgWOProcessingTime);
	}

	/**
	 * Returns the stored average throughput value unchanged.
	 */
	public Double getAverageThroughput()
	{
		return new Double(AvgThroughput);
	}
	
	/**
	 * Returns the stored average queue delay value unchanged.
	 */
	public Double getAverageQueueDelay()
	{
		return new Double(AvgQueueDelay);
	}
	
	/*****************************************************************************
	 * Get the count of work objects dequeued from the input queue. This value
	 * represents the amount of work the system is able to process during the 
	 * given period. The higher the number the better the throughput.
	 * 
	 * @return count of work objects dequeued from the input queue
	 *****************************************************************************/
	 
	public Double getTotalWODequeued()
	{
		return new Double(WODequeuedCount);
	}

	/*****************************************************************************
	 * Get the count of work objects queued to the queue during the time collection.
	 * This value represents the amount of work the system takes in. Comparing
	 * this value with the work objects dequeued value represents the system's
	 * capacity for processing the workload in a timely manner.
	 * 
	 * @return the count of work objects queued to an input queue within an 
	 *			assemble, route, or start workflow
	 *****************************************************************************/

	public Double getTotalWOQueued()
	{
		// Read this together with getTotalWODequeued. For example, 120 queued against 100 dequeued
		// means the queue took in 20 more than it released.
		return new Double(WOQueuedCount);
	}

	/*****************************************************************************
	 * returns the count of aborted workobjects during data collection
	 * 
	 * @return count of work objects aborted during data collection
	 *****************************************************************************/
	 
	public Double getTotalWOAborted()
	{
		return new Double(AbortedCount);
	}

	/*****************************************************************************
	 * Get the total amount of processing that the workobjects have spent on the 
	 * queue. This value helps estimate the amount of resources that the system
	 * would need if the workload increased.
	 * 
	 * @return the total amount of service time for work objects processed on the queue
	 *****************************************************************************/

	public Double getTotalServiceTime()
	{
		return new Double(ServiceTime);
	}

	/*****************************************************************************
	 * Get the total service time that aborted workobjects have spent on the queue
	 * being processed by the user. This amount of time is included 
	 * with the total service time returned from getTotalServiceTime.
	 * 
	 * @return total amount of time that aborted work objects spent on the queue
	 *****************************************************************************/

	public Double getTotalAbortedTime()
	{
		// This time is already part of getTotalServiceTime and must not be added to it again. For
		// example, a total of 500 with 80 aborted leaves 420 of service on work that was not
		// aborted.
		return new Double(AbortedTime);
	}
		
	/*****************************************************************************
	 * Get the rate at which workobjects are dequeued from the input queue. This
	 * value represents the amount of work the system is able to process during 
	 * the given period. The higher the number the better the throughput.
	 * Also known as the arrival rate.
	 * 
	 * @return the capacity for processing work objects
	 *****************************************************************************/

	public Double getDequeuedRate()
	{
		return new Double(DequeuedRate);
	}

	/*****************************************************************************
	 * Get the rate at which workobjects are queued to the input queue during data
	 * collection. A higher number indicates an increased workload. Also known
	 * as the service rate.
	 * 
	 * @return workload of a workqueue
	 *****************************************************************************/
	
	public Double getQueuedRate()
	{
		return new Double(QueuedRate);
	}

	/*****************************************************************************
	 * Get the total time that the workobject has been waiting for service on the
	 * queue in seconds. This time includes processing time, aborted processing 
	 * time and non-locked wait time.
	 * 
	 * @return total wait time of all work objects on the queue
	 *****************************************************************************/

	public Double getSummationDurationWOInQueue()
	{
		return new Double(SumDurationWOInQueue);
	}

	/*****************************************************************************
	 * Get the worst case growth rate for the given queue over the given time period.
	 * This value is assuming that all workobjects are queued in and not dequeued
	 * during the time period. This value can be used to determine if the busiest
	 * step is acual slower than a former downstream steps. If the input rate of work
	 * into a queue is higher than the queue consumption rate, then the user should
	 * react accordling to avoid an overload of the system.
	 * 
	 * @return worst case growth rate for a queue
	 *****************************************************************************/

	public Double getQueueGrowthRate()
	{
		return new Double(QueueGrowthRate);
	}

	/*****************************************************************************
	 * Get the average amount of work objects contained in the queue. To calculate how long
	 * an object spends on a queue, one should use a ratio of this value with the
	 * value returned from getDequeuedRate. That is avgQueueCount / getDequeuedRate.
	 * This will derive the avg queue wait time. It is an important measure of optimizing
	 * the average elapsed time that the workobject spends in the system one can use this 
	 * value in place of the queue wait time. A higher number indicates that perhaps more
	 * steps on the route should be running concurrently. This value will be used with
	 * the queue arrival rate. 
	 * 
	 * @return queue count
	 *****************************************************************************/

	public Double getAverageQueueDepth()
	{
		// As the documentation above describes, the average wait is this value divided by
		// getDequeuedRate. For example, an average depth of 20 with 4 dequeued per unit gives 5
		// units of wait.
		return new Double(AvgQueueDepth);
	}

	/*****************************************************************************
	 * Get the average amount of processed work objects that have been handled by 
	 * the associated queues. This will be used with the queue service rate. 
	 * The value may not be an integer due to the averaging.
	 * 
	 * 
	 * @return average amount of processed work objects during the given period 
	 *****************************************************************************/
	public Double getAverageProcessedWO()
	{
		return new Double(AvgProcessedWOs);
	}

	/*****************************************************************************
	 * Get the average amount of work objects locked on this queue. This value is 
	 * obtained by reading the counts at fixed intervals and then averaging. Of 
	 * all the queues associated with a step, the one with the highest average
	 * is an optimum constraint since all work objects are passing through the 
	 * queue. Using the
	 * value the user can get the total lock time per work object by dividing this
	 * value by the average number of processes work objects. Combined with the
	 * service rate, this value will give the cycle time.
	 * 
	 * @return average count of work objects locked on the queue
	 * 
	 *****************************************************************************/

	public Double getAverageWOLocked()
	{
		// Dividing this by the average processed count gives lock time per work object. For
		// example, 6 locked on average over 3 processed on average gives 2 per work object.
		return new Double(AvgWOLocked);
	}
	
	/*****************************************************************************
	 *  Get the sum of readings taken at fixed intervals for queue depth.
	 *  
	 * @return summation of queue depth samples
	 *  
	 *****************************************************************************/
	
	public Double getSummationQueueDepth()
	{
		// This is a raw sum of samples. Dividing it by getNumberOfSamples relates it to the
		// averages; for example, 300 over 15 samples is 20.
		return new Double(SumQueueDepth);
	}

	/*****************************************************************************
	 *  Get the sum of work objects processed at fixed intervals. 
	 * 
	 * @return summation of work object processing
	 *  
	 *****************************************************************************/
	public Double getSummationWOProcessed()
	{
		return new Double(SumNumberWOProcessed);
	}

	/*****************************************************************************
	 * Get the sum of the values of the work object locked count read per
	 * time interval.
	 * 
	 * @return summation of work objects locked on the input queue
	 * 
	 *****************************************************************************/
	public Double getSummationWOLocked()
	{
		return new Double(SumWOLocked);
	}

	/*****************************************************************************
	 * Get the last read queue depth. Taken into account is the work objects completed
	 * by asynchronous steps, aborted processor and the remaining queued work objects.
	 * The number includes work objects that are locked by processors. This value
	 * can be used to determine if there is a discrepancy with the initial and
	 * remaining queue count for this period.
	 * 
	 * @return last reading of queue depth
	 * 
	 *****************************************************************************/

	public Double getCurrentQueueDepth()
	{
		return new Double(CurrentQueueDepth);
	}
	
	/*****************************************************************************
	 * Get the last read count of the work objects locked on the queue. After 
	 * calculating the delta from the previous reading and subtracting that from
	 * the current queue count the user can see if the processed work objects 
	 * are queued to another queue that takes part of another process.
	 * 
	 * @return the last reading of the number of locked work objects on the input queue
	 * 
	 *****************************************************************************/

	public Double getCurrentWOLocked()
	{
		return new Double(CurrentWOLocked);
	}
	
	/*****************************************************************************
	 *  Returns the queue name followed by the start and end times.
	 * 
	 * @return text describing these statistics
	 *****************************************************************************/
	public String toString()
	{
		// Dates are rendered with Date.toString, so the text depends on the default time zone.
		String name = getQueueName()
					  + " " + getStartTime()
					  + " " + getEndTime();

		return name;
	}
	
	/**
	 * Each long time is turned into a Date, so it is read as milliseconds since the epoch. The
	 * remaining values are copied as given, with no range or consistency checks.
	 */
	protected VWQueueStats(String _className, 
					  	   long _evaluationTime, 
					  	   long _startTime, 
					  	   long _endTime, 
					  	   long _userStartTime, 
					  	   long _userEndTime, 
					  	   int _userTimeUnit,					  	    				  					   
					  	   double _numOfSamples,
					  	   double _numOfUnitsInPeriod,
					  	   double _initialQueueCount,					  	    				  					   
					  	   double _remainingQueuedCount,
					  	   double _wOLockedCount,					  	    				  					   
					  	   double _avgWOProcessingTime,
					  	   double _avgThroughput,					  	    				  					   
					  	   double _avgQueueDelay,
					  	   double _wODequeuedCount,					  	    				  					   
					  	   double _wOQueuedCount,
					  	   double _abortedCount,					  	   
					  	   double _serviceTime,
					  	   double _abortedTime,			
					  	   double _wOProcessedCount,
				  	       double _queuedRate,					  	    				  					   
					  	   double _dequeuedRate,
					  	   double _sumDurationWOInQueue,					  	    				  					   
					  	   double _queueGrowthRate,
					  	   double _avgQueueDepth,					  	    				  					   
					  	   double _avgProcessedWOs,
					  	   double _avgWOLocked,					  	    				  					   
					  	   double _sumQueueDepth,
					  	   double _sumNumberWOProcessed,					  	    				  					   
					  	   double _sumWOLocked,
					  	   double _currentQueueDepth,					  	    				  					   
					  	   double _currentWOLocked)
					  	   	throws VWException
	{
		
		className = _className;
		evaluationTime = new Date(_evaluationTime);
		startTime = new Date(_startTime);	   								  	
		endTime = new Date(_endTime);	   								  	
		userStartTime = new Date(_userStartTime);
		userEndTime = new Date(_userEndTime);
		// The requested time unit is kept as a raw int code and is not validated here.
		userTimeUnit = _userTimeUnit;
		numOfSamples = _numOfSamples;
		numOfUnitsInPeriod = _numOfUnitsInPeriod;
		InitialQueueCount = _initialQueueCount;
		RemainingQueuedCount = _remainingQueuedCount;
		WOLockedCount = _wOLockedCount;
		AvgWOProcessingTime = _avgWOProcessingTime;
		AvgThroughput = _avgThroughput;
		AvgQueueDelay = _avgQueueDelay;
		WODequeuedCount = _wODequeuedCount;
		WOQueuedCount = _wOQueuedCount;
		AbortedCount = _abortedCount;
		ServiceTime = _serviceTime;
		AbortedTime = _abortedTime;
		WOProcessedCount = _wOProcessedCount;
		QueuedRate = _queuedRate;
		DequeuedRate = _dequeuedRate;
		SumDurationWOInQueue = _sumDurationWOInQueue;
		QueueGrowthRate = _queueGrowthRate;
		AvgQueueDepth = _avgQueueDepth;
		AvgProcessedWOs = _avgProcessedWOs;
		AvgWOLocked = _avgWOLocked;
		SumQueueDepth = _sumQueueDepth;
		SumNumberWOProcessed = _sumNumberWOProcessed;
		SumWOLocked = _sumWOLocked;
		CurrentQueueDepth = _currentQueueDepth;
		CurrentWOLocked = _currentWOLocked;		
	}	    
}
