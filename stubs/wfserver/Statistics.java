/*
 * Stand-in for the workflow server (see WorkflowServer): queue and roster statistics over a period,
 * counted from the region's event log (what clients did, as Region.log recorded it) and from the work
 * items standing now. Times are seconds; rates are per time unit of the request (seconds, minutes,
 * hours, days, weeks, months of 30 days, years of 365 days).
 *
 * Queue: queued = events 352 into the queue, dequeued and processed = dispatches (360) from it,
 * aborted = aborts (390), locked = locks (350); the depth at the start is what was queued before it
 * less what left before it; the delay of a dispatched item is from its queuing to its dispatch, its
 * service time from its last lock to its dispatch (or abort).
 * Roster: its work is the workflows of its work classes: created = launches (140), terminated =
 * ends (160); the life span of an ended workflow runs from its launch to its end. A launch makes one
 * work item (a parent); the stand-in makes no child work objects, so those counts stay 0.
 */
package wfserver;

import filenet.pe.peorb.FileNet_PERPC.QueueStatistics;
import filenet.pe.peorb.FileNet_PERPC.RosterStatistics;

import java.util.HashMap;
import java.util.Map;

final class Statistics
{
	private Statistics()
	{
	}

	static double unitSeconds(int timeUnit)
	{
		switch (timeUnit)
		{
			case 1: return 60;
			case 2: return 3600;
			case 3: return 86400;
			case 4: return 7 * 86400;
			case 5: return 30 * 86400;
			case 6: return 365 * 86400;
			default: return 1;
		}
	}

	/** statistics of queue q between start and end (seconds) */
	static QueueStatistics queue(Region r, Region.Table q, int start, int end, int timeUnit)
	{
		QueueStatistics s = new QueueStatistics();
		s.className = q.name;
		s.evaluationTime = Region.now();
		s.startTime = s.userStartTime = start;
		s.endTime = s.userEndTime = end;
		s.userTimeUnit = timeUnit;
		double units = Math.max(end - start, 0) / unitSeconds(timeUnit);
		s.numOfUnitsInPeriod = units;
		Map<String, Integer> queuedAt = new HashMap<String, Integer>();
		Map<String, Integer> lockedAt = new HashMap<String, Integer>();
		int before = 0;
		synchronized (r)
		{
			for (Region.Event e : r.events)
			{
				if (!e.queue.equals(q.name) || e.time > end)
					continue;
				boolean in = e.time >= start;
				if (in)
					s.numOfSamples++;
				switch (e.type)
				{
					case PERPCServant.EV_QUEUED:
						queuedAt.put(e.wobNumber, Integer.valueOf(e.time));
						if (in)
							s.wOQueuedCount++;
						else
							before++;
						break;
					case PERPCServant.EV_LOCKED:
						lockedAt.put(e.wobNumber, Integer.valueOf(e.time));
						if (in)
							s.wOLockedCount++;
						break;
					case PERPCServant.EV_DISPATCHED:
						if (!in)
						{
							before--;
							break;
						}
						s.wODequeuedCount++;
						s.wOProcessedCount++;
						if (queuedAt.containsKey(e.wobNumber))
							s.sumDurationWOInQueue += e.time - queuedAt.get(e.wobNumber).intValue();
						if (lockedAt.containsKey(e.wobNumber))
							s.serviceTime += e.time - lockedAt.get(e.wobNumber).intValue();
						break;
					case PERPCServant.EV_ABORTED:
						if (!in)
							break;
						s.abortedCount++;
						if (lockedAt.containsKey(e.wobNumber))
							s.abortedTime += e.time - lockedAt.get(e.wobNumber).intValue();
						break;
					default:
						break;
				}
			}
			for (WorkItem i : r.inQueue(q.name))
			{
				s.currentQueueDepth++;
				if (i.lockedBy != null)
					s.currentWOLocked++;
			}
		}
		s.initialQueueCount = Math.max(before, 0);
		s.remainingQueuedCount = s.initialQueueCount + s.wOQueuedCount - s.wODequeuedCount;
		s.avgWOProcessingTime = s.wOProcessedCount == 0 ? 0 : s.serviceTime / s.wOProcessedCount;
		s.avgQueueDelay = s.wOProcessedCount == 0 ? 0 : s.sumDurationWOInQueue / s.wOProcessedCount;
		s.queuedRate = units == 0 ? 0 : s.wOQueuedCount / units;
		s.dequeuedRate = units == 0 ? 0 : s.wODequeuedCount / units;
		s.avgThroughput = s.dequeuedRate;
		s.queueGrowthRate = s.queuedRate - s.dequeuedRate;
		s.sumQueueDepth = s.initialQueueCount + s.remainingQueuedCount;
		s.avgQueueDepth = s.sumQueueDepth / 2;
		s.sumNumberWOProcessed = s.wOProcessedCount;
		s.avgProcessedWOs = units == 0 ? 0 : s.wOProcessedCount / units;
		s.sumWOLocked = s.wOLockedCount;
		s.avgWOLocked = units == 0 ? 0 : s.wOLockedCount / units;
		return s;
	}

	/** statistics of roster t between start and end (seconds) */
	static RosterStatistics roster(Region r, Region.Table t, int start, int end, int timeUnit)
	{
		RosterStatistics s = new RosterStatistics();
		s.className = t.name;
		s.evaluationTime = Region.now();
		s.startTime = s.userStartTime = start;
		s.endTime = s.userEndTime = end;
		s.userTimeUnit = timeUnit;
		double units = Math.max(end - start, 0) / unitSeconds(timeUnit);
		s.numOfUnitsInPeriod = units;
		Map<String, Integer> launchedAt = new HashMap<String, Integer>();
		int before = 0;
		synchronized (r)
		{
			for (Region.Event e : r.events)
			{
				Region.Table wc = r.workClasses.get(e.workClass);
				if (wc == null || !r.rosterOf((Workflow)wc.definition).equals(t.name) || e.time > end)
					continue;
				boolean in = e.time >= start;
				if (e.type == PERPCServant.EV_CREATED)
				{
					launchedAt.put(e.workflowNumber, Integer.valueOf(e.time));
					if (in)
					{
						s.numOfSamples++;
						s.createdParentsCount++;
					}
					else
						before++;
				}
				else if (e.type == PERPCServant.EV_TERMINATED)
				{
					if (!in)
					{
						before--;
						continue;
					}
					s.numOfSamples++;
					s.terminatedParentsCount++;
					if (launchedAt.containsKey(e.workflowNumber))
						s.sumParentLifeSpan += e.time - launchedAt.get(e.workflowNumber).intValue();
				}
			}
			for (WorkItem i : r.items)
				if (r.rosterOf(i.workflow).equals(t.name))
					s.currentParentsCount++;
		}
		s.initialParentsCount = Math.max(before, 0);
		s.remainingParentsCount = s.initialParentsCount + s.createdParentsCount - s.terminatedParentsCount;
		s.creationParentRate = units == 0 ? 0 : s.createdParentsCount / units;
		s.terminationParentRate = units == 0 ? 0 : s.terminatedParentsCount / units;
		s.growParentRate = s.creationParentRate - s.terminationParentRate;
		s.avgLifeSpanParents = s.terminatedParentsCount == 0 ? 0 : s.sumParentLifeSpan / s.terminatedParentsCount;
		s.sumActiveParents = s.initialParentsCount + s.remainingParentsCount;
		s.avgNumActiveParents = s.sumActiveParents / 2;
		s.initialWOsCount = s.initialParentsCount;
		s.remainingTotalWOsCount = s.remainingParentsCount;
		s.createdTotalWOsCount = s.createdParentsCount;
		s.terminatedTotalWOsCount = s.terminatedParentsCount;
		s.creationTotalRate = s.creationParentRate;
		s.terminationTotalRate = s.terminationParentRate;
		s.growTotalRate = s.growParentRate;
		s.sumWOLifeSpan = s.sumParentLifeSpan;
		s.avgNumActiveWOs = s.avgNumActiveParents;
		s.avgLifeSpanWOs = s.avgLifeSpanParents;
		s.sumActiveWOs = s.sumActiveParents;
		s.currentWOsCount = s.currentParentsCount;
		return s;
	}
}
