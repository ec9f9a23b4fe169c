package filenet.vw.api;

import java.util.Date;
import java.util.Hashtable;

/**
 * Holds one snapshot of roster statistics. The class is final, and every field it declares is
 * private and written only in the constructor, so these values do not change once the object is
 * built.
 */
public final class VWRosterStats extends VWStatistics
{
	/**
	 * A fixed serialVersionUID keeps the serialized form stable. Changing it makes streams written
	 * with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 7458L;

	/**
	 * Returns a fixed keyword string. It does not depend on any instance state.
	 */
	public static String _get_FILE_DATE()
	{
		return ("$Date:   09 Sep 2008 14:10:42  $");
	}

	public static String _get_FILE_AUTHOR()
	{
		return ("$Author:   jexample  $");
	}

	public static String _get_FILE_REVISION()
	{
		return ("$Revision:   1.27  $");
	}

	protected VWRosterStats(Hashtable result) throws VWException
	{
	}

	/**
	 * These overrides only return the superclass value. They add no behaviour, so the results are
	 * exactly what VWStatistics holds.
	 */
	public Date getEvaluationTime()
	{
		return super.getEvaluationTime();
	}

	public Date getStartTime()
	{
		return super.getStartTime();
	}

	public Date getEndTime()
	{
		return super.getEndTime();
	}

	public Date getRequestedStartTime()
	{
		return super.getRequestedStartTime();
	}

	public Date getRequestedEndTime()
	{
		return super.getRequestedEndTime();
	}

	public int getRequestedTimeUnit()
	{
		return super.getRequestedTimeUnit();
	}

	/**
	 * The count is returned as a Double, not an int, so callers get a boxed floating-point value.
	 */
	public Double getNumberOfUnitsInPeriod()
	{
		return super.getNumberOfUnitsInPeriod();
	}

	public Double getNumberOfSamples()
	{
		return super.getNumberOfSamples();
	}

	/**
	 * Get the roster name.
	 * 
	 * @return The roster name.
	 */
	public String getRosterName()
	{
		// The value comes from the inherited class name, which the constructor sets from its first
		// argument.
		return super.getClassName();
	}

	/**
	 * Get the number of initial work items.
	 * 
	 * @return The initial number of work items.
	 */
	public Double getInitialNumberOfWO()
	{
		// Each call boxes the stored primitive into a fresh Double. Compare results with equals or
		// doubleValue, because two calls need not return the same object and == can be false.
		return new Double(this.InitialWOsCount);
	}

	/**
	 * Get the number of initial parent work items.
	 * 
	 * @return The initial number of parent work items.
	 */
	public Double getNumberOfInitialParentWO()
	{
		return new Double(this.InitialParentsCount);
	}

	/**
	 * Get the number of initial child work items.
	 * 
	 * @return The initial number of child work items.
	 */
	public Double getNumberOfInitialChildWO()
	{
		return new Double(this.InitialChildrenCount);
	}

	/**
	 * Get the total number of remaining work items.
	 * 
	 * @return The number of remaining work items.
	 */
	public Double getTotalNumberOfRemainingWO()
	{
		// The totals and their parent and child parts are stored independently. Nothing here
		// checks that parent plus child equals the total.
		return new Double(this.RemainingTotalWOsCount);
	}

	/**
	 * Get the number of remaining parent work items.
	 * 
	 * @return The number of remaining parent work items.
	 */
	public Double getNumberOfRemainingParentWO()
	{
		return new Double(this.RemainingParentsCount);
	}

	/**
	 * Get the number of remaining child work items.
	 * 
	 * @return The number of remaining child work items.
	 */
	public Double getNumberOfRemainingChildWO()
	{
		return new Double(this.RemainingChildrenCount);
	}

	/**
	 * Get the total number of created work items.
	 * 
	 * @return The total number of created work items.
	 */
	public Double getTotalNumberOfCreatedWO()
	{
		return new Double(this.CreatedTotalWOsCount);
	}

	/**
	 * Get the number of created parent work items.
	 * 
	 * @return The number of created parent work items.
	 */
	public Double getNumberOfCreatedParentWO()
	{
		return new Double(this.CreatedParentsCount);
	}

	/**
	 * Get the number of created child work items.
	 * 
	 * @return The number of created child work items.
	 */
	public Double getNumberOfCreatedChildWO()
	{
		return new Double(this.CreatedChildrenCount);
	}

	/**
	 * Get the total number of terminated work items.
	 * 
	 * @return The total number of terminated work items.
	 */
	public Double getTotalNumberOfTerminatedWO()
	{
		return new Double(this.TerminatedTotalWOsCount);
	}

	/**
	 * Get the number of terminated parent work items.
	 * 
	 * @return The number of terminated parent work items.
	 */
	public Double getNumberOfTerminatedParentWO()
	{
		return new Double(this.TerminatedParentsCount);
	}

	/**
	 * Get the number of terminated child work items.
	 * 
	 * @return The number of terminated child work items.
	 */
	public Double getNumberOfTerminatedChildWO()
	{
		return new Double(this.TerminatedChildrenCount);
	}

	/**
	 * Get the total creation rate of work items.
	 * 
	 * @return The total creation rate of work items.
	 */
	public Double getTotalCreationRate()
	{
		return new Double(this.CreationTotalRate);
	}

	/**
	 * Get the creation rate of parent work items.
	 * 
	 * @return The creation rate of parent work items.
	 */
	public Double getParentCreationRate()
	{
		return new Double(this.CreationParentRate);
	}

	/**
	 * Get the creation rate of child work items.
	 * 
	 * @return The creation rate of child work items.
	 */
	public Double getChildCreationRate()
	{
		return new Double(this.CreationChildrenRate);
	}

	/**
	 * Get the total termination rate of work items.
	 * 
	 * @return The total termination rate of work items.
	 */
	public Double getTotalTerminationRate()
	{
		return new Double(this.TerminationTotalRate);
	}

	/**
	 * Get the termination rate of parent work items.
	 * 
	 * @return The termination rate of parent work items.
	 */
	public Double getParentTerminationRate()
	{
		return new Double(this.TerminationParentRate);
	}

	/**
	 * Get the termination rate of child work items.
	 * 
	 * @return The termination rate of child work items.
	 */
	public Double getChildTerminationRate()
	{
		return new Double(this.TerminationChildrenRate);
	}

	/**
	 * Get the total grow rate of work items.
	 * 
	 * @return The total grow rate of work items.
	 */
	public Double getTotalGrowRate()
	{
		// The grow rate is stored as given. It is not computed here from the creation and
		// termination rates.
		return new Double(this.GrowTotalRate);
	}

	/**
	 * Get the grow rate of parent work items.
	 * 
	 * @return The grow rate of parent work items.
	 */
	public Double getParentGrowRate()
	{
		return new Double(this.GrowParentRate);
	}

	/**
	 * Get the grow rate of child work items.
	 * 
	 * @return The grow rate of child work items.
	 */
	public Double getChildrenGrowRate()
	{
		return new Double(this.GrowChildrenRate);
	}

	/**
	 * Get the summation of work item lifespans.
	 * 
	 * @return The summation of work item lifespans.
	 */
	public Double getSummationWOLifeSpan()
	{
		return new Double(this.SumWOLifeSpan);
	}

	/**
	 * Get the summation of parent work item lifespans.
	 * 
	 * @return The summation of parent work item lifespans.
	 */
	public Double getSummationParentLifeSpan()
	{
		return new Double(this.SumParentLifeSpan);
	}

	/**
	 * Get the summation of child work item lifespans.
	 * 
	 * @return The summation of child work item lifespans.
	 */
	public Double getSummationChildLifeSpan()
	{
		return new Double(this.SumChildrenLifeSpan);
	}

	/**
	 * Get the average number of active work items.
	 * 
	 * @return The average number of active work items.
	 */
	public Double getAverageNumberOfActiveWO()
	{
		return new Double(this.AvgNumActiveWOs);
	}

	/**
	 * Get the average number of active parent work items.
	 * 
	 * @return The average number of active parent work items.
	 */
	public Double getAverageNumberOfActiveParentWO()
	{
		return new Double(this.AvgNumActiveParents);
	}

	/**
	 * Get the average number of active child work items.
	 * 
	 * @return The average number of active child work items.
	 */
	public Double getAverageNumberOfActiveChildWO()
	{
		return new Double(this.AvgNumActiveChildren);
	}

	/**
	 * Get the average lifespan of work items.
	 * 
	 * @return The average lifespan of work items.
	 */
	public Double getAverageLifeSpanOfWO()
	{
		// The average is passed in ready-made. It is not derived here from the summation and count
		// fields, so the two can disagree if the caller sends inconsistent values.
		return new Double(this.AvgLifeSpanWOs);
	}

	/**
	 * Get the average lifespan of parent work items.
	 * 
	 * @return The average lifespan of parent work items.
	 */
	public Double getAverageLifeSpanParentWO()
	{
		return new Double(this.AvgLifeSpanParents);
	}

	/**
	 * Get the average lifespan of child work items.
	 * 
	 * @return The average lifespan of child work items.
	 */
	public Double getAverageLifeSpanChildWO()
	{
		return new Double(this.AvgLifeSpanChildren);
	}

	/**
	 * Get the summation of active work items.
	 * 
	 * @return The summation of active work items.
	 */
	public Double getSummationActiveWO()
	{
		return new Double(this.SumActiveWOs);
	}

	/**
	 * Get the summation of active parent work items.
	 * 
	 * @return The summation of active parent work items.
	 */
	public Double getSummationActiveParent()
	{
		return new Double(this.SumActiveParents);
	}

	/**
	 * Get the summation of active child work items.
	 * 
	 * @return The summation of active child work items.
	 */
	public Double getSummationActiveChild()
	{
		return new Double(this.SumActiveChildren);
	}

	/**
	 * Get the total number of active work items.
	 * 
	 * @return The total number of active work items.
	 */
	public Double getTotalNumberOfActiveWO()
	{
		// Reads the current count passed at construction, which is a separate field from the
		// average and summation figures above.
		return new Double(this.CurrentWOsCount);
	}

	/**
	 * Get the number of active parent work items.
	 * 
	 * @return The number of active parent work items.
	 */
	public Double getNumberOfActiveParentWO()
	{
		return new Double(this.CurrentParentsCount);
	}

	/**
	 * Get the number of active child work items.
	 * 
	 * @return The number of active child work items.
	 */
	public Double getNumberOfActiveChildWO()
	{
		return new Double(this.CurrentChildrenCount);
	}

	public String toString()
	{
		// The two times are joined with single spaces after the roster name. Each Date is printed
		// in Date.toString form, which uses the default time zone of the JVM.
		String name = this.getRosterName() + " " + this.getStartTime() + " " + this.getEndTime();

		return name;
	}

	/**
	 * Counts are stored as double, as are rates and sums, and the constructor takes them as
	 * passed. A fractional or negative value is kept without change.
	 */
	private double InitialWOsCount;
	private double InitialParentsCount;
	private double InitialChildrenCount;
	private double RemainingTotalWOsCount;
	private double RemainingParentsCount;
	private double RemainingChildrenCount;
	private double CreatedTotalWOsCount;
	private double CreatedParentsCount;
	private double CreatedChildrenCount;
	private double TerminatedTotalWOsCount;
	private double TerminatedParentsCount;
	private double TerminatedChildrenCount;
	private double CreationTotalRate;
	private double CreationParentRate;
	private double CreationChildrenRate;
	private double TerminationTotalRate;
	private double TerminationParentRate;
	private double TerminationChildrenRate;
	private double GrowTotalRate;
	private double GrowParentRate;
	private double GrowChildrenRate;
	private double SumWOLifeSpan;
	private double SumParentLifeSpan;
	private double SumChildrenLifeSpan;
	private double AvgNumActiveWOs;
	private double AvgNumActiveParents;
	private double AvgNumActiveChildren;
	private double AvgLifeSpanWOs;
	private double AvgLifeSpanParents;
	private double AvgLifeSpanChildren;
	private double SumActiveWOs;
	private double SumActiveParents;
	private double SumActiveChildren;
	private double CurrentWOsCount;
	private double CurrentParentsCount;
	private double CurrentChildrenCount;

	/**
	 * Every value is positional and most are doubles, so two adjacent arguments swapped by a
	 * caller still compile and silently land in the wrong field. Keep the parameter order in step
	 * with the field assignments below and with every call site.
	 */
	protected VWRosterStats(String _className, long _evaluationTime, long _startTime, long _endTime, long _userStartTime, long _userEndTime, int _userTimeUnit, double _numOfSamples, double _numOfUnitsInPeriod,
		double _initialWOsCount, double _initialParentsCount, double _initialChildrenCount, double _remainingTotalWOsCount, double _remainingParentsCount, double _remainingChildrenCount, double _createdTotalWOsCount,
		double _createdParentsCount, double _createdChildrenCount, double _terminatedTotalWOsCount, double _terminatedParentsCount, double _terminatedChildrenCount, double _creationTotalRate, double _creationParentRate,
		double _creationChildrenRate, double _terminationTotalRate, double _terminationParentRate, double _terminationChildrenRate, double _growTotalRate, double _growParentRate, double _growChildrenRate,
		double _sumWOLifeSpan, double _sumParentLifeSpan, double _sumChildrenLifeSpan, double _avgNumActiveWOs, double _avgNumActiveParents, double _avgNumActiveChildren, double _avgLifeSpanWOs,
		double _avgLifeSpanParents, double _avgLifeSpanChildren, double _sumActiveWOs, double _sumActiveParents, double _sumActiveChildren, double _currentWOsCount, double _currentParentsCount,
		double _currentChildrenCount) throws VWException
	{
		// The roster name is kept in the inherited className field, which is why getRosterName
		// reads getClassName rather than a field of this class.
		this.className = _className;
		// Each long is read as milliseconds since the epoch, which is how java.util.Date(long)
		// interprets it. For example, 0 becomes the epoch instant and 86400000 one day after it.
		this.evaluationTime = new Date(_evaluationTime);
		this.startTime = new Date(_startTime);
		this.endTime = new Date(_endTime);
		this.userStartTime = new Date(_userStartTime);
		this.userEndTime = new Date(_userEndTime);
		// The time unit is kept as the raw int supplied by the caller. No range check is made
		// here.
		this.userTimeUnit = _userTimeUnit;
		this.numOfSamples = _numOfSamples;
		this.numOfUnitsInPeriod = _numOfUnitsInPeriod;
		this.InitialWOsCount = _initialWOsCount;
		this.InitialParentsCount = _initialParentsCount;
		this.InitialChildrenCount = _initialChildrenCount;
		this.RemainingTotalWOsCount = _remainingTotalWOsCount;
		this.RemainingParentsCount = _remainingParentsCount;
		this.RemainingChildrenCount = _remainingChildrenCount;
		this.CreatedTotalWOsCount = _createdTotalWOsCount;
		this.CreatedParentsCount = _createdParentsCount;
		this.CreatedChildrenCount = _createdChildrenCount;
		this.TerminatedTotalWOsCount = _terminatedTotalWOsCount;
		this.TerminatedParentsCount = _terminatedParentsCount;
		this.TerminatedChildrenCount = _terminatedChildrenCount;
		this.CreationTotalRate = _creationTotalRate;
		this.CreationParentRate = _creationParentRate;
		this.CreationChildrenRate = _creationChildrenRate;
		this.TerminationTotalRate = _terminationTotalRate;
		this.TerminationParentRate = _terminationParentRate;
		this.TerminationChildrenRate = _terminationChildrenRate;
		this.GrowTotalRate = _growTotalRate;
		this.GrowParentRate = _growParentRate;
		this.GrowChildrenRate = _growChildrenRate;
		this.SumWOLifeSpan = _sumWOLifeSpan;
		this.SumParentLifeSpan = _sumParentLifeSpan;
		this.SumChildrenLifeSpan = _sumChildrenLifeSpan;
		this.AvgNumActiveWOs = _avgNumActiveWOs;
		this.AvgNumActiveParents = _avgNumActiveParents;
		this.AvgNumActiveChildren = _avgNumActiveChildren;
		this.AvgLifeSpanWOs = _avgLifeSpanWOs;
		this.AvgLifeSpanParents = _avgLifeSpanParents;
		this.AvgLifeSpanChildren = _avgLifeSpanChildren;
		this.SumActiveWOs = _sumActiveWOs;
		this.SumActiveParents = _sumActiveParents;
		this.SumActiveChildren = _sumActiveChildren;
		this.CurrentWOsCount = _currentWOsCount;
		this.CurrentParentsCount = _currentParentsCount;
		this.CurrentChildrenCount = _currentChildrenCount;
	}
}
