package filenet.vw.api;

import static org.junit.Assert.*;

import org.junit.Test;

public class VWAttachmentTest
{
	@Test
	public void readsTheFormsTheHandlersAndTheEvaluatorWrite() throws Exception
	{
		// WorkflowEventActionHandler: a custom object, no version part
		VWAttachment custom = new VWAttachment("{C1}||6|3|OS1|{C1}");
		// A type-6 string with no version part reads as a custom object.
		assertEquals(VWAttachmentType.ATTACHMENT_TYPE_CUSTOM_OBJECT, custom.getType());
		assertEquals("OS1", custom.getLibraryName());
		// toString must give back the text it was read from, so a read and write keeps the stored
		// form.
		assertEquals("{C1}||6|3|OS1|{C1}", custom.toString());
		// a released document that is not current: series id, then -1
		assertEquals("Report||3|3|OS1|{S1}|-1", new VWAttachment("Report||3|3|OS1|{S1}|-1").toString());
		// OpCode's empty attachment
		assertNull(new VWAttachment("||0|0||").getId());
	}
}
