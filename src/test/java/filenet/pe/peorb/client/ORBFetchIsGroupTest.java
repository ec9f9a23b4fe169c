package filenet.pe.peorb.client;

import static org.junit.Assert.assertArrayEquals;

import com.fentanix.api.core.Factory;
import com.fentanix.api.util.UserContext;
import com.fentanix.apiimpl.util.J2EEUtil;

import filenet.pe.ceutils.ContentDomainFixture;

import java.nio.file.Files;

import javax.security.auth.Subject;

import org.junit.Test;

public class ORBFetchIsGroupTest
{
	/** a name is a group when some realm holds a group of that short name, in any case */
	@Test
	public void tellsGroupsFromUsersAndUnknownNames() throws Exception
	{
		ContentDomainFixture.write(Files.createTempDirectory("isgroup").toFile(),
			"group.Writers.Realm=ref:realm.Sample\n");
		Subject alice = UserContext.createSubject(
			Factory.Connection.getConnection(ContentDomainFixture.CE_URI), "alice", "alicepw", null);

		Object res = J2EEUtil.getInstance().doAs(alice,
			new ORBFetchIsGroup(ContentDomainFixture.CE_URI, new String[] { "writers", "alice", "nobody", null }));

		assertArrayEquals(new Boolean[] { true, false, false, false }, (Boolean[]) res);
	}
}
