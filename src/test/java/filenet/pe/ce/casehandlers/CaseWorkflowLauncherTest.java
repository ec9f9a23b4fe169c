/*
 * Covers the argument checks that make CaseWorkflowLauncher throw a VWException before any
 * workflow session is used. A fresh domain and alice's logon are set up around each test. Each
 * failure is matched by the end of the exception's key.
 */
package filenet.pe.ce.casehandlers;

import static org.junit.Assert.fail;

import com.fentanix.api.core.CmTask;
import com.fentanix.api.events.Subscription;
import com.fentanix.api.util.UserContext;
import com.fentanix.standin.DomainStore;

import filenet.pe.ceutils.ContentDomainFixture;
import filenet.vw.api.VWException;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The checks CaseWorkflowLauncher makes before it opens a workflow session.
 */
public class CaseWorkflowLauncherTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void logOn() throws Exception
	{
		// Subscription NoWorkflow has an empty CmAcmWorkflowName, which is the case the first test
		// expects to be refused.
		ContentDomainFixture.write(tmp.getRoot(),
				"store.OS1.SymbolicName=OS1\n"
				+ "folder.Case1.ObjectStore=ref:store.OS1\n"
				+ "task.T1.ObjectStore=ref:store.OS1\n"
				+ "task.T1.Coordinator=ref:folder.Case1\n"
				+ "subscription.NoWorkflow.ObjectStore=ref:store.OS1\n"
				+ "subscription.NoWorkflow.CmAcmWorkflowName=\n"
				+ "subscription.NoWorkflow.CmAcmWorkflowConnectionPoint=ref:cp.CP1\n");
		UserContext.get().pushSubject(DomainStore.get().logon("alice", "alicepw"));
	}

	@After
	public void logOff()
	{
		UserContext.set(null);
	}

	private static CmTask task()
	{
		return (CmTask)DomainStore.get().find("task", "T1");
	}

	/**
	 * Matches by suffix, so any prefix on the key is ignored. A different exception is rethrown as
	 * an AssertionError with the original as its cause.
	 */
	private static void expect(String key, Exception e)
	{
		if (!(e instanceof VWException) || !((VWException)e).getKey().endsWith(key))
			throw new AssertionError("expected " + key + ", got " + e, e);
	}

	@Test
	public void autoLaunchRefusesASubscriptionWithoutWorkflowName() throws Exception
	{
		try
		{
			new CaseWorkflowLauncher().autoLaunch(task(), (Subscription)DomainStore.get().find("subscription", "NoWorkflow"));
			fail("launched without a workflow name");
		}
		catch (Exception e)
		{
			expect("WorkflowNameOrConnectionPointNotValid", e);
		}
	}

	@Test
	public void manualLaunchNeedsStepDataWithWorkflowName() throws Exception
	{
		StepElementData noName = new StepElementData();
		HashMap fields = new HashMap();
		fields.put("F_WobNum", new TypeValue("0123"));
		noName.setDataFieldsMap(fields);

		// Each case removes one more prerequisite: no step data at all, step data without a fields
		// map, and a fields map with F_WobNum but no F_WorkflowName.
		Object[][] cases = { { null, "NullStepElementData" }, { new StepElementData(), "NullWorkflowFieldsHashMap" }, { noName, "NoWorkClassName" } };
		for (Object[] c : cases)
		{
			try
			{
				// The session is null, so these cases only pass if the launcher fails on its
				// checks before it touches the session.
				new CaseWorkflowLauncher().manualLaunch(task(), (StepElementData)c[0], null);
				fail("launched with " + c[1]);
			}
			catch (Exception e)
			{
				expect((String)c[1], e);
			}
		}
	}
}
