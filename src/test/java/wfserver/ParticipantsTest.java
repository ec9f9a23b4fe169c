package wfserver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import filenet.vw.api.VWApplicationSpace;
import filenet.vw.api.VWApplicationSpaceDefinition;
import filenet.vw.api.VWException;
import filenet.vw.api.VWFetchType;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWQueueElement;
import filenet.vw.api.VWRole;
import filenet.vw.api.VWRoleDefinition;
import filenet.vw.api.VWSecurityDomain;
import filenet.vw.api.VWSecurityList;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.api.VWWorkBasket;
import filenet.vw.api.VWWorkBasketDefinition;
import filenet.vw.api.VWWorkBasketFilterDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Users, groups, roles, work baskets and application spaces through VWSession against the workflow-server stand-in (region 2, connection point CPW), with
 * users and groups from the content-server stand-in's domain:
 * alice in group Claims, which is in group Everyone; bob in Everyone. The configuration committed once
 * holds queue Reviews with work basket Big (filter Amount >= 100, column Title, ad-hoc filter ByTitle) and
 * application space ClaimsApp whose write security is group Claims, with role Reviewer (group Claims,
 * work basket Reviews:Big) and role Payer (bob).
 */
public class ParticipantsTest
{
	private static WorkflowServer server;
	private static VWSession alice;
	private static VWSession bob;

	@BeforeClass
	public static void start() throws Exception
	{
		server = StandIn.start("group.Everyone.Realm=ref:realm.Sample\n"
				+ "group.Claims.Realm=ref:realm.Sample\n"
				+ "group.Claims.MemberOfGroups=ref[]:group.Everyone\n"
				+ "user.alice.MemberOfGroups=ref[]:group.Claims\n"
				+ "user.bob.MemberOfGroups=ref[]:group.Everyone\n");
		alice = StandIn.logon("alice", "CPW");
		bob = StandIn.logon("bob", "CPW");

		VWSystemConfiguration config = alice.fetchSystemConfiguration();
		VWQueueDefinition q = config.createQueueDefinition("Reviews", VWQueueDefinition.QUEUE_TYPE_PROCESS);
		q.createFieldDefinition("Amount", VWFieldType.FIELD_TYPE_INT, 0);
		q.createFieldDefinition("Title", VWFieldType.FIELD_TYPE_STRING, 40);
		VWWorkBasketDefinition big = q.createWorkBasketDefinition("Big");
		big.setQueryFilterString("Amount >= 100");
		big.createWorkBasketColumnDefinition("Title", q.getField("Title"));
		big.createWorkBasketFilterDefinition("ByTitle").setSearchField(q.getField("Title"), VWWorkBasketFilterDefinition.OPERATOR_EQUAL);
		VWApplicationSpaceDefinition app = config.createApplicationSpaceDefinition("ClaimsApp");
		app.setWriteSecurityPx(new VWParticipant[] { new VWParticipant("Claims") });
		VWRoleDefinition reviewer = app.createRoleDefinition("Reviewer");
		reviewer.setRoleParticipants(new VWParticipant[] { new VWParticipant("Claims") });
		reviewer.setWorkBasketDefinitions(new VWWorkBasketDefinition[] { big });
		app.createRoleDefinition("Payer").setRoleParticipants(new VWParticipant[] { new VWParticipant("bob") });
		String[] errors = config.commit();
		assertNull(Arrays.toString(errors), errors);

		String version = StandIn.transferClaim(alice);
		String[] titles = { "small", "large", "huge" };
		int[] amounts = { 50, 150, 200 };
		for (int i = 0; i < titles.length; i++)
		{
			VWStepElement se = alice.createWorkflow(version);
			se.setParameterValue("Title", titles[i], true);
			se.setParameterValue("Amount", Integer.valueOf(amounts[i]), true);
			se.setParameterValue("Reviewer", new VWParticipant("alice"), true);
			se.doDispatch();
		}
	}

	@AfterClass
	public static void stop() throws Exception
	{
		for (VWSession s : new VWSession[] { alice, bob })
			if (s != null)
				s.logoff();
		if (server != null)
			server.stop();
	}

	private static List<String> names(VWParticipant[] ps)
	{
		List<String> l = new ArrayList<String>();
		for (VWParticipant p : ps == null ? new VWParticipant[0] : ps)
			l.add(p == null ? null : p.getParticipantName());
		return l;
	}

	private static List<String> names(VWRole[] rs)
	{
		List<String> l = new ArrayList<String>();
		for (VWRole r : rs == null ? new VWRole[0] : rs)
			l.add(r.getName());
		return l;
	}

	/** users and groups: security domains, the paged user list, participants, names to ids and back */
	@Test
	public void usersGroupsAndIdsComeFromTheDomain() throws Exception
	{
		VWSecurityDomain[] domains = alice.fetchSecurityDomains();
		assertEquals(1, domains.length);
		assertEquals("o=sample", domains[0].getDomainName());

		VWSecurityList all = alice.fetchUsers(1, true);
		List<Object> fetched = new ArrayList<Object>();
		while (all.hasNext())
			fetched.add(all.next());
		assertEquals(new HashSet<Object>(Arrays.asList("alice", "bob", "Claims", "Everyone")), new HashSet<Object>(fetched));
		assertEquals(4, fetched.size());
		assertNull(all.next());

		VWParticipant[] px = alice.fetchParticipantsPx("", new String[] { "bob", "Claims" });
		assertEquals(Arrays.asList("bob", "Claims"), names(px));
		assertFalse(px[0].isGroup());
		assertTrue(px[1].isGroup());

		int bobId = alice.convertUserNameToId("bob");
		assertEquals("bob", alice.convertIdToUserName(bobId));
		assertEquals(Arrays.asList("alice", "bob"),
				names(alice.convertIdsToUserNamesPx(new long[] { alice.getCurrentUserSecId(), bobId })));
	}

	/** roles, application spaces and work baskets: what the committed configuration gives each user */
	@Test
	public void rolesApplicationSpacesAndWorkBasketsOfTheCommittedConfiguration() throws Exception
	{
		assertEquals(Arrays.asList("Reviewer"), names(alice.fetchMyRoles("ClaimsApp")));
		assertEquals(Arrays.asList("Payer"), names(bob.fetchMyRoles("ClaimsApp")));
		assertEquals(Arrays.asList("Claims"), names(alice.fetchRole("ClaimsApp", "Reviewer").getParticipants()));

		VWApplicationSpace[] spaces = alice.fetchApplicationSpaces(VWSession.APPLICATIONSPACE_INCLUDING_ROLE_MEMBERS);
		assertEquals(1, spaces.length);
		assertEquals("ClaimsApp", spaces[0].getName());
		assertEquals(Arrays.asList("Reviewer", "Payer"), names(spaces[0].getRoles()));
		assertEquals(Arrays.asList("bob"), names(spaces[0].getRole("Payer").getParticipants()));

		VWWorkBasket[] baskets = alice.fetchMyRole("Reviewer", "ClaimsApp").fetchWorkBaskets();
		assertEquals(1, baskets.length);
		VWWorkBasket big = baskets[0];
		assertEquals("Big", big.getName());
		assertEquals("Reviews", big.getQueueName());
		assertEquals("Title", big.getColumns()[0].getName());
		assertEquals("ByTitle", big.getFilters()[0].getName());

		VWWorkBasket.QueryResults r = big.fetchNextBatch(0, 10, null, new String[] { "ByTitle" }, new Object[] { "huge" }, null,
				VWFetchType.FETCH_TYPE_QUEUE_ELEMENT);
		assertEquals(1, r.getWorkObjects().length);
		assertEquals(Integer.valueOf(200), ((VWQueueElement)r.getWorkObjects()[0]).getFieldValue("Amount"));
		assertEquals(2, big.fetchBatchCount(0, null, null, null, VWFetchType.FETCH_TYPE_QUEUE_ELEMENT));

		// a role's participants: the removed ones go, the added ones come (the server call takes them the other way round)
		VWRole reviewer = alice.fetchRole("ClaimsApp", "Reviewer");
		assertEquals(Arrays.asList("bob"), names(reviewer.saveParticipants(new String[] { "Claims" }, new String[] { "bob" })));
	}

	/** membership: nested groups count, names compare without case, a user outside the group is not in it */
	@Test
	public void groupMembershipFollowsNestedGroups() throws Exception
	{
		assertTrue(alice.isMemberOfGroup("Claims"));
		assertTrue(alice.isMemberOfGroup("everyone"));
		assertFalse(bob.isMemberOfGroup("Claims"));
	}

	/** conversion: reserved names and ids stay in the client; an unknown name is not found and an unknown participant null */
	@Test
	public void unknownAndReservedNamesConvertAsTheClientSays() throws Exception
	{
		assertEquals(1, alice.convertUserNameToId("(ANYONE)"));
		assertEquals("(INTERNAL USER)", alice.convertIdToUserName(9));

		try
		{
			alice.convertUserNameToId("nobody");
			fail();
		}
		catch (VWException e)
		{
			assertTrue(e.getMessage(), e.getMessage().contains("User name nobody not found"));
		}
		assertEquals("(NONE)", alice.convertIdToUserName(0));
		assertEquals("", alice.convertIdToUserName(4711));
		assertEquals(Arrays.asList((String)null), names(alice.convertIdsToUserNamesPx(new long[] { 9 })));
		assertEquals(Arrays.asList("alice", null), names(alice.fetchParticipantsPx("", new String[] { "alice", "nobody" })));
		assertArrayEquals(new boolean[] { false, true, false }, alice.fetchIsGroup(new String[] { "alice", "Claims", "nobody" }));
	}

	/** a participant array literal with an empty value: the empty participant keeps its place and the values after it are read */
	@Test
	public void participantArrayLiteralWithAnEmptyValue() throws Exception
	{
		VWParticipant[] px = (VWParticipant[])VWFieldType.stringToValue("{\"alice\", \"\", \"bob\"}", VWFieldType.FIELD_TYPE_PARTICIPANT, true);
		assertEquals(Arrays.asList("alice", "", "bob"), names(px));
	}
}
