/*
 * Stand-in for the workflow server (see WorkflowServer): one work item of a launched workflow, standing
 * at a step in a queue. Its data fields hold the values the client set (as the client sent them), over
 * the literal initial values of the definition. A workflow launched once has one workflow number; each
 * of its work items has a work object number of its own.
 */
package wfserver;

import filenet.pe.peorb.FileNet_PERPC.Field;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class WorkItem
{
	final Workflow workflow;
	final String workflowNumber;
	final String wobNumber;
	final double uniqueId;
	final int launchTime;
	final String launchedBy;
	int launchedById;
	final Map<String, Field> data = new LinkedHashMap<String, Field>();
	Workflow.Step step;
	String queue;
	int enqueueTime;
	String lockedBy;
	String participant;
	String comment = "";
	String response = "";
	/** where a reassigned item returns to: queue and participant before the reassignment, else null */
	String returnQueue;
	String returnParticipant;
	/** how often the item came to each step (step id to count): the occurrence of the step it is at */
	final Map<Integer, Integer> visits = new java.util.HashMap<Integer, Integer>();

	/** a second work item of the same workflow, at the same place (a step routing to several steps) */
	WorkItem copy(double uniqueId)
	{
		WorkItem c = new WorkItem(workflow, workflowNumber, uniqueId, launchedBy, launchTime);
		c.launchedById = launchedById;
		c.data.putAll(data);
		c.comment = comment;
		return c;
	}

	private WorkItem(Workflow workflow, String workflowNumber, double uniqueId, String launchedBy, int launchTime)
	{
		this.workflow = workflow;
		this.workflowNumber = workflowNumber;
		this.wobNumber = hex(UUID.randomUUID());
		this.uniqueId = uniqueId;
		this.launchTime = launchTime;
		this.launchedBy = launchedBy;
	}

	WorkItem(Workflow workflow, String workflowNumber, double uniqueId, String launchedBy)
	{
		this.workflow = workflow;
		this.workflowNumber = workflowNumber;
		this.wobNumber = hex(UUID.randomUUID());
		this.uniqueId = uniqueId;
		this.launchTime = Region.now();
		this.launchedBy = launchedBy;
	}

	static String hex(UUID u)
	{
		return String.format("%016X%016X", u.getMostSignificantBits(), u.getLeastSignificantBits());
	}

	/** the work object number as the 16 bytes of WorkObjectId.wobNumber */
	byte[] wobBytes()
	{
		return bytes(wobNumber);
	}

	static byte[] bytes(String hex)
	{
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++)
			b[i] = (byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return b;
	}

	static String hex(byte[] b)
	{
		StringBuilder sb = new StringBuilder();
		for (byte x : b)
			sb.append(String.format("%02X", x & 0xff));
		return sb.toString();
	}
}
