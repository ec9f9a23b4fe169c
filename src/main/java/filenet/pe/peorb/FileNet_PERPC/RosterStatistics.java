/*
 * Carries one snapshot of roster statistics as public fields: a className string, six ints, and a
 * long run of doubles for counts, rates, sums and averages. Nothing here computes or checks any
 * value; each field holds exactly what the constructor or a caller sets. Counts are held as double
 * rather than int, so they can carry fractional or very large values.
 */
package filenet.pe.peorb.FileNet_PERPC;

import java.io.Serializable;

import org.omg.CORBA.portable.IDLEntity;

/**
 * Generated from IDL definition of struct "RosterStatistics"
 */

final public class RosterStatistics
	implements IDLEntity, Serializable
{
    /**
     * Fixed at 1 so Java serialization treats changed versions of this class as compatible;
     * changing it makes earlier serialized instances fail to load.
     */
    static final public long serialVersionUID = 1L;
 
    public java.lang.String className = null;
    /**
     * These ints carry no unit of their own; userTimeUnit is only a stored number, and nothing
     * here converts startTime or endTime by it.
     */
    public int evaluationTime = 0;
    public int startTime = 0;
    public int endTime = 0;
    public int userStartTime = 0;
    public int userEndTime = 0;
    public int userTimeUnit = 0;
    /**
     * Every field from here on is a double defaulting to 0.0.
     */
    public double numOfSamples = 0.0;
    public double numOfUnitsInPeriod = 0.0;
    public double initialWOsCount = 0.0;
    public double initialParentsCount = 0.0;
    public double initialChildrenCount = 0.0;
    public double remainingTotalWOsCount = 0.0;
    public double remainingParentsCount = 0.0;
    public double remainingChildrenCount = 0.0;
    /**
     * Totals are not derived: with createdParentsCount 3 and createdChildrenCount 2,
     * createdTotalWOsCount stays 0.0 unless the caller sets it to 5.
     */
    public double createdTotalWOsCount = 0.0;
    public double createdParentsCount = 0.0;
    public double createdChildrenCount = 0.0;
    public double terminatedTotalWOsCount = 0.0;
    public double terminatedParentsCount = 0.0;
    public double terminatedChildrenCount = 0.0;
    /**
     * Rates are stored values, not computed from the created or terminated counts or from
     * numOfUnitsInPeriod.
     */
    public double creationTotalRate = 0.0;
    public double creationParentRate = 0.0;
    public double creationChildrenRate = 0.0;
    public double terminationTotalRate = 0.0;
    public double terminationParentRate = 0.0;
    public double terminationChildrenRate = 0.0;
    public double growTotalRate = 0.0;
    public double growParentRate = 0.0;
    public double growChildrenRate = 0.0;
    /**
     * Sums are kept independently of the counts; none is updated when a count changes.
     */
    public double sumWOLifeSpan = 0.0;
    public double sumParentLifeSpan = 0.0;
    public double sumChildrenLifeSpan = 0.0;
    /**
     * Averages are independent of the sums too; avgLifeSpanWOs is never sumWOLifeSpan divided by a
     * count here, so the caller must keep them consistent.
     */
    public double avgNumActiveWOs = 0.0;
    public double avgNumActiveParents = 0.0;
    public double avgNumActiveChildren = 0.0;
    public double avgLifeSpanWOs = 0.0;
    public double avgLifeSpanParents = 0.0;
    public double avgLifeSpanChildren = 0.0;
    public double sumActiveWOs = 0.0;
    public double sumActiveParents = 0.0;
    public double sumActiveChildren = 0.0;
    /**
     * Current counts are separate from remaining counts, and nothing compares or copies one into
     * the other.
     */
    public double currentWOsCount = 0.0;
    public double currentParentsCount = 0.0;
    public double currentChildrenCount = 0.0;

    /**
     * Leaves className null and every numeric field at zero.
     */
    public RosterStatistics ()
    {
    }

    /**
     * Takes one argument per field in declaration order; with dozens of adjacent double
     * parameters, swapping two compiles without error and stores the values under the wrong names.
     */
    public RosterStatistics (java.lang.String _className, int _evaluationTime, int _startTime, int _endTime, int _userStartTime, int _userEndTime, int _userTimeUnit, double _numOfSamples, double _numOfUnitsInPeriod, double _initialWOsCount, double _initialParentsCount, double _initialChildrenCount, double _remainingTotalWOsCount, double _remainingParentsCount, double _remainingChildrenCount, double _createdTotalWOsCount, double _createdParentsCount, double _createdChildrenCount, double _terminatedTotalWOsCount, double _terminatedParentsCount, double _terminatedChildrenCount, double _creationTotalRate, double _creationParentRate, double _creationChildrenRate, double _terminationTotalRate, double _terminationParentRate, double _terminationChildrenRate, double _growTotalRate, double _growParentRate, double _growChildrenRate, double _sumWOLifeSpan, double _sumParentLifeSpan, double _sumChildrenLifeSpan, double _avgNumActiveWOs, double _avgNumActiveParents, double _avgNumActiveChildren, double _avgLifeSpanWOs, double _avgLifeSpanParents, double _avgLifeSpanChildren, double _sumActiveWOs, double _sumActiveParents, double _sumActiveChildren, double _currentWOsCount, double _currentParentsCount, double _currentChildrenCount)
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
        initialWOsCount = _initialWOsCount;
        initialParentsCount = _initialParentsCount;
        initialChildrenCount = _initialChildrenCount;
        remainingTotalWOsCount = _remainingTotalWOsCount;
        remainingParentsCount = _remainingParentsCount;
        remainingChildrenCount = _remainingChildrenCount;
        createdTotalWOsCount = _createdTotalWOsCount;
        createdParentsCount = _createdParentsCount;
        createdChildrenCount = _createdChildrenCount;
        terminatedTotalWOsCount = _terminatedTotalWOsCount;
        terminatedParentsCount = _terminatedParentsCount;
        terminatedChildrenCount = _terminatedChildrenCount;
        creationTotalRate = _creationTotalRate;
        creationParentRate = _creationParentRate;
        creationChildrenRate = _creationChildrenRate;
        terminationTotalRate = _terminationTotalRate;
        terminationParentRate = _terminationParentRate;
        terminationChildrenRate = _terminationChildrenRate;
        growTotalRate = _growTotalRate;
        growParentRate = _growParentRate;
        growChildrenRate = _growChildrenRate;
        sumWOLifeSpan = _sumWOLifeSpan;
        sumParentLifeSpan = _sumParentLifeSpan;
        sumChildrenLifeSpan = _sumChildrenLifeSpan;
        avgNumActiveWOs = _avgNumActiveWOs;
        avgNumActiveParents = _avgNumActiveParents;
        avgNumActiveChildren = _avgNumActiveChildren;
        avgLifeSpanWOs = _avgLifeSpanWOs;
        avgLifeSpanParents = _avgLifeSpanParents;
        avgLifeSpanChildren = _avgLifeSpanChildren;
        sumActiveWOs = _sumActiveWOs;
        sumActiveParents = _sumActiveParents;
        sumActiveChildren = _sumActiveChildren;
        currentWOsCount = _currentWOsCount;
        currentParentsCount = _currentParentsCount;
        currentChildrenCount = _currentChildrenCount;
    }
}
