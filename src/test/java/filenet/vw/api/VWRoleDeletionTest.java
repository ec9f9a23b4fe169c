package filenet.vw.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

/**
 * Deleting a role from an application space: only roles already stored on the server (object id set) are kept
 * as pending deletions, which the save sends to the server; a role created in memory is simply dropped.
 */
public class VWRoleDeletionTest
{
	@Test
	public void onlyStoredRolesArePendingDeletions() throws Exception
	{
		VWApplicationSpaceDefinition space = new VWApplicationSpaceDefinition(0, "Claims", null);
		space.createRoleDefinition("Clerk");
		// A set object id marks the role as stored on the server.
		space.createRoleDefinition("Auditor").setObjId(7);

		space.deleteRoleDefinition("Clerk");
		// When nothing is pending, the result is null, not an empty array.
		assertNull(VWClassFactory.VWApplicationSpaceDefinition_getDeletedRoles(space, VWClassFactory.INTERNAL_NUM));

		space.deleteRoleDefinition("Auditor");
		VWRoleDefinition[] deleted = VWClassFactory.VWApplicationSpaceDefinition_getDeletedRoles(space, VWClassFactory.INTERNAL_NUM);
		assertEquals(1, deleted.length);
		// Only the stored role is pending, identified by its object id.
		assertEquals(7, deleted[0].getObjId());
	}

	@Test
	public void aRoleCannotBeRenamedToTheNameOfAnother() throws Exception
	{
		VWApplicationSpaceDefinition space = new VWApplicationSpaceDefinition(0, "Claims", null);
		space.createRoleDefinition("Clerk");
		VWRoleDefinition auditor = space.createRoleDefinition("Auditor");
		try
		{
			auditor.setName("Clerk");
			fail("a second role named Clerk must be refused");
		}
		catch (VWException e)
		{
			// A refused rename leaves the old name in place.
			assertEquals("Auditor", auditor.getName());
		}
	}
}
