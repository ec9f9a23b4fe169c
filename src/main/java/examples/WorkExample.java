package examples;

import filenet.vw.api.VWException;
import filenet.vw.api.VWFetchType;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueQuery;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWWorkflowDefinition;

/**
 * Launch, queues and steps, in order: logs on, transfers a workflow definition, launches it with a
 * title and an amount, finds the new work in the queue of its first step with a query on the title,
 * locks the step, changes the amount, saves, selects the first response and dispatches it, then shows
 * the depth of each queue. The definition's first step must take the parameters Title and Amount
 * (sample: src/test/resources/wfserver/Claim.xml).
 *
 * Usage: WorkExample user password connection-point definition.xml title amount
 */
public class WorkExample
{
	public static void main(String[] args) throws Exception
	{
		// All six arguments are required. The amount must parse as an int, or Integer.valueOf
		// throws NumberFormatException, which the VWException handler below does not catch.
		if (args.length < 6)
		{
			System.out.println("Usage: WorkExample user password connection-point definition.xml title amount");
			return;
		}
		VWSession session = new VWSession();
		try
		{
			session.logon(args[0], args[1], args[2]);
			String version = session.transfer(VWWorkflowDefinition.readFromFile(args[3]), null, false, false).getVersion();
			// Tabs are replaced only in the printed text; createWorkflow gets the version string
			// unchanged.
			System.out.println("Transferred: " + version.replace('\t', ' '));

			VWStepElement launch = session.createWorkflow(version);
			launch.setParameterValue("Title", args[4], true);
			launch.setParameterValue("Amount", Integer.valueOf(args[5]), true);
			launch.doDispatch();
			System.out.println("Launched workflow " + launch.getWorkflowName());

			// Queues are scanned in the order the server returns them, and only the first matching
			// step is handled. When no queue matches, nothing is changed and only the depths are
			// printed.
			for (String name : session.getQueueNames(false))
			{
				VWQueue queue = session.getQueue(name);
				// The title is bound to :T instead of being pasted into the filter. If several
				// work items share the title, the first one returned is taken.
				VWQueueQuery query = queue.createQuery(null, null, null, 0, "Title = :T", new Object[] { args[4] },
						VWFetchType.FETCH_TYPE_STEP_ELEMENT);
				if (!query.hasNext())
					continue;
				VWStepElement step = (VWStepElement)query.next();
				System.out.println("Found in " + name + ": step " + step.getStepName() + ", Amount " + step.getParameterValue("Amount"));
				// The step is locked before its amount changes, then saved and dispatched in that
				// order.
				step.doLock(false);
				// The stored amount is one more than the launched one: 100 becomes 101, and
				// Integer.MAX_VALUE wraps to Integer.MIN_VALUE.
				step.setParameterValue("Amount", Integer.valueOf(Integer.parseInt(args[5]) + 1), true);
				step.doSave(false);
				String[] responses = step.getStepResponses();
				// With no responses, the step is dispatched without a selected response.
				if (responses != null && responses.length > 0)
					step.setSelectedResponse(responses[0]);
				step.doDispatch();
				System.out.println("Saved and dispatched step " + step.getStepName());
				break;
			}
			// Queue names are fetched again so that the counts are read after the dispatch.
			for (String name : session.getQueueNames(false))
				System.out.println("Queue " + name + ": " + session.getQueue(name).fetchCount());
			session.logoff();
		}
		catch (VWException e)
		{
			System.out.println("Failed: " + e.getLocalizedMessage());
			System.exit(1);
		}
	}
}
