/*
 * Carries one queue's statistics for one period as a plain IDL struct: every field is public and
 * mutable, and QueueStatisticsHelper reads and writes them on the CORBA stream in exactly the
 * order they are declared here. A caller either fills a blank instance field by field, as the
 * helper's read does, or passes all 33 values at once to the full constructor; nothing checks
 * ranges or relations between the values. Implementing IDLEntity marks the class as an IDL-mapped
 * type, and Serializable lets the same object also travel through Java serialization.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Statistics of one queue over a period. Times are in seconds since the epoch and the time unit
 * is an int; counts, rates, sums and averages are doubles.
 */
public final class QueueStatistics implements IDLEntity, Serializable
{
    /**
     * Declared explicitly so Java serialization uses this value instead of one computed from the
     * shape of the class.
     */
    public static final long serialVersionUID = 1L;
    /**
     * Left null by the no-arg constructor; the helper's write hands it to write_string as it
     * stands.
     */
    public String className = null;
    /**
     * The six time fields are Java ints marshalled as 32-bit IDL longs, 6 × 4 = 24 bytes on the
     * wire.
     */
    public int evaluationTime = 0;
    public int startTime = 0;
    public int endTime = 0;
    public int userStartTime = 0;
    public int userEndTime = 0;
    public int userTimeUnit = 0;
    /**
     * The remaining 26 fields are 8-byte doubles, 208 bytes, so a marshalled instance takes 232
     * bytes plus the string and any alignment padding; counts are held as doubles like the rates
     * and averages.
     */
    public double numOfSamples = 0.0;
    public double numOfUnitsInPeriod = 0.0;
    public double initialQueueCount = 0.0;
    public double remainingQueuedCount = 0.0;
    public double wOLockedCount = 0.0;
    public double avgWOProcessingTime = 0.0;
    public double avgThroughput = 0.0;
    public double avgQueueDelay = 0.0;
    public double wODequeuedCount = 0.0;
    public double wOQueuedCount = 0.0;
    public double abortedCount = 0.0;
    public double serviceTime = 0.0;
    public double abortedTime = 0.0;
    public double wOProcessedCount = 0.0;
    public double queuedRate = 0.0;
    public double dequeuedRate = 0.0;
    public double sumDurationWOInQueue = 0.0;
    public double queueGrowthRate = 0.0;
    public double avgQueueDepth = 0.0;
    public double avgProcessedWOs = 0.0;
    public double avgWOLocked = 0.0;
    public double sumQueueDepth = 0.0;
    public double sumNumberWOProcessed = 0.0;
    public double sumWOLocked = 0.0;
    public double currentQueueDepth = 0.0;
    public double currentWOLocked = 0.0;

    /**
     * Leaves every field at its default (a null string and zeros); QueueStatisticsHelper.read
     * starts from this and then overwrites each field from the stream.
     */
    public QueueStatistics()
    {
    }

    /**
     * Takes the 33 values in field declaration order, which is also the wire order, and stores
     * each one without any checks.
     */
    public QueueStatistics(
            String _className,
            int _evaluationTime,
            int _startTime,
            int _endTime,
            int _userStartTime,
            int _userEndTime,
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
    {
        className = _className;
        evaluationTime = _evaluationTime;
        startTime = _startTime;
        endTime = _endTime;
        userStartTime = _userStartTime;
        userEndTime = _userEndTime;
        userTimeUnit = _userTimeUnit;
        numOfSamples = _numOfSamples;
        numOfUnitsInPeriod = _numOfUnitsInPeriod;
        initialQueueCount = _initialQueueCount;
        remainingQueuedCount = _remainingQueuedCount;
        wOLockedCount = _wOLockedCount;
        avgWOProcessingTime = _avgWOProcessingTime;
        avgThroughput = _avgThroughput;
        avgQueueDelay = _avgQueueDelay;
        wODequeuedCount = _wODequeuedCount;
        wOQueuedCount = _wOQueuedCount;
        abortedCount = _abortedCount;
        serviceTime = _serviceTime;
        abortedTime = _abortedTime;
        wOProcessedCount = _wOProcessedCount;
        queuedRate = _queuedRate;
        dequeuedRate = _dequeuedRate;
        sumDurationWOInQueue = _sumDurationWOInQueue;
        queueGrowthRate = _queueGrowthRate;
        avgQueueDepth = _avgQueueDepth;
        avgProcessedWOs = _avgProcessedWOs;
        avgWOLocked = _avgWOLocked;
        sumQueueDepth = _sumQueueDepth;
        sumNumberWOProcessed = _sumNumberWOProcessed;
        sumWOLocked = _sumWOLocked;
        currentQueueDepth = _currentQueueDepth;
        currentWOLocked = _currentWOLocked;
    }

} // class QueueStatistics
