/*
 * Builds a domain file with one current document and two workflow subscriptions, logs alice on,
 * then fires a creation event for that document through WorkflowEventActionHandler.onEvent for
 * each subscription id and checks the wrapped cause. The shared onEvent helper resolves the
 * subscription id, or takes a supplied one, and asserts the exception code, so each test only
 * inspects the cause. The @Before logon and @After reset bracket every test, so each call runs
 * with alice pushed on UserContext and leaves nothing behind for the next test.
 */
package filenet.pe.ce.wfeventhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fentanix.api.core.IndependentObject;
import com.fentanix.api.events.ObjectChangeEvent;
import com.fentanix.api.exception.EngineRuntimeException;
import com.fentanix.api.exception.ExceptionCode;
import com.fentanix.api.util.Id;
import com.fentanix.api.util.UserContext;
import com.fentanix.standin.DomainStore;

import filenet.pe.ceutils.ContentDomainFixture;
import filenet.vw.api.VWException;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The paths that end in the handler before a workflow server is reached: each failure
 * comes out of onEvent as EVENT_HANDLER_THREW.
 */
public class WorkflowEventActionHandlerTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void logOn() throws Exception
	{
		// The first subscription's version string names connection point NoSuchCP, which the
		// fixture's domain does not define. The second holds text that the error message is
		// expected to echo, so each subscription reaches a different failure.
		ContentDomainFixture.write(tmp.getRoot(),
				"store.OS1.SymbolicName=OS1\n"
				+ "document.Doc.ObjectStore=ref:store.OS1\n"
				+ "document.Doc.Name=Doc\n"
				+ "document.Doc.DocumentTitle=Title\n"
				+ "document.Doc.IsCurrentVersion=boolean:true\n"
				+ "subscription.ToMissingCP.ClassName=ClassWorkflowSubscription\n"
				+ "subscription.ToMissingCP.ObjectStore=ref:store.OS1\n"
				+ "subscription.ToMissingCP.VWVersion=~~3\\tNoSuchCP\\tVWService:localhost:32776\\t1\\t1\\t1\\t1700000000\n"
				+ "subscription.ToMissingCP.PropertyMap=string[]:F_Subject=DocumentTitle\n"
				+ "subscription.BadVersion.ClassName=ClassWorkflowSubscription\n"
				+ "subscription.BadVersion.ObjectStore=ref:store.OS1\n"
				+ "subscription.BadVersion.VWVersion=not a version\n");
		UserContext.get().pushSubject(DomainStore.get().logon("alice", "alicepw"));
	}

	@After
	public void logOff()
	{
		UserContext.set(null);
	}

	private static EngineRuntimeException onEvent(String subscriptionKey, Id subId)
	{
		DomainStore s = DomainStore.get();
		IndependentObject doc = (IndependentObject)s.find("document", "Doc");
		// A non-null subId skips the lookup, which lets a test pass an id that no stored
		// subscription has; subscriptionKey is then unused and may be null.
		Id id = subId != null ? subId : ((IndependentObject)s.find("subscription", subscriptionKey)).get_Id();
		try
		{
			new WorkflowEventActionHandler().onEvent(new ObjectChangeEvent("CreationEvent", doc), id);
			// fail throws AssertionError, which the catch below does not take, so a handler that
			// returns normally fails the test; the return is never reached.
			fail("onEvent did not fail");
			return null;
		}
		catch (EngineRuntimeException e)
		{
			// Every failure path must surface with this one code, and the cause carries the
			// detail.
			assertEquals(ExceptionCode.EVENT_HANDLER_THREW, e.getExceptionCode());
			return e;
		}
	}

	@Test
	public void connectionPointMissingFromTheDomainFailsTheEvent()
	{
		EngineRuntimeException e = onEvent("ToMissingCP", null);
		assertTrue(e.getCause() instanceof VWException);
		assertTrue(e.getCause().getMessage().contains("NoSuchCP"));
	}

	@Test
	public void invalidVersionOrUnknownSubscriptionFailsTheEvent()
	{
		assertTrue(onEvent("BadVersion", null).getCause().getMessage().contains("not a version"));
		// Id.createId gives a fresh id that no subscription matches; only the exception code is
		// checked here.
		onEvent(null, Id.createId());
	}
}
