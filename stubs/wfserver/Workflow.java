/*
 * Stand-in for the workflow server (see WorkflowServer): a workflow definition as a client transferred
 * it (orb_rpc_transferWorkflow sends the definition's XML, ApiVersion 4.0 as VWWorkflowDefinition writes
 * it). Only what the stand-in needs to launch work and move it along is read: the work class name, the
 * data fields with their types and literal initial values, the milestones, the steps of the main map (name, queue,
 * responses, parameters) and the routes between them. Initial values that are expressions and route
 * conditions are not evaluated (the stand-in computes nothing the client could not check): an
 * expression leaves the field empty, and a step is left by every route without a condition, else by
 * its first route.
 */
package wfserver;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

final class Workflow
{
	/** a data field or a step parameter: VW field type (1 int, 2 string, 4 boolean, 8 float, 16 time, 32 attachment, 64 participant, 128 xml) */
	static final class FieldDef
	{
		final String name;
		final int type;
		final boolean isArray;
		final String valueExpr;
		final int mode;

		FieldDef(String name, int type, boolean isArray, String valueExpr, int mode)
		{
			this.name = name;
			this.type = type;
			this.isArray = isArray;
			this.valueExpr = valueExpr;
			this.mode = mode;
		}
	}

	static final class Step
	{
		final int id;
		final String name;
		final String queue;
		final String participant;
		boolean canReassign;
		String preMilestone;
		String postMilestone;
		final List<String> responses = new ArrayList<String>();
		final List<FieldDef> parameters = new ArrayList<FieldDef>();
		final List<Integer> routesTo = new ArrayList<Integer>();
		final List<String> conditions = new ArrayList<String>();

		Step(int id, String name, String queue, String participant)
		{
			this.id = id;
			this.name = name;
			this.queue = queue;
			this.participant = participant;
		}

		/** the steps a work item goes to when it leaves this step */
		List<Integer> next()
		{
			List<Integer> l = new ArrayList<Integer>();
			for (int i = 0; i < routesTo.size(); i++)
				if (conditions.get(i).length() == 0)
					l.add(routesTo.get(i));
			if (l.isEmpty() && !routesTo.isEmpty())
				l.add(routesTo.get(0));
			return l;
		}
	}

	final String name;
	final String subject;
	final String xml;
	final Map<String, FieldDef> fields = new LinkedHashMap<String, FieldDef>();
	final Map<Integer, Step> steps = new LinkedHashMap<Integer, Step>();
	/** milestones: name, level, message as written */
	final List<String[]> milestones = new ArrayList<String[]>();
	int workClassId;
	int workSpaceId;
	String version;
	int transferTime;
	int transferredById;

	private Workflow(String name, String subject, String xml)
	{
		this.name = name;
		this.subject = subject;
		this.xml = xml;
	}

	static int typeOf(String t)
	{
		switch (t == null ? "" : t)
		{
			case "int": return 1;
			case "boolean": return 4;
			case "float": return 8;
			case "time": return 16;
			case "attachment": return 32;
			case "participant": return 64;
			case "xml": return 128;
			default: return 2;
		}
	}

	/** parses the definition; data may end with zero bytes (the client pads it) */
	static Workflow parse(byte[] data) throws Exception
	{
		int n = data.length;
		while (n > 0 && data[n - 1] == 0)
			n--;
		// the server numbers the maps: the main map ("Workflow") is map 0, as the client's history asks for it
		String xml = new String(data, 0, n, "UTF-8").trim().replaceFirst("(<Map\\b)(?![^>]*\\bMapId=)([^>]*\\bName=\"Workflow\")", "$1 MapId=\"0\"$2");
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setValidating(false);
		DocumentBuilder b = f.newDocumentBuilder();
		b.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
		Document doc = b.parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		Element root = doc.getDocumentElement();
		Workflow w = new Workflow(root.getAttribute("Name"), root.getAttribute("Subject"), xml);
		if (w.name.length() == 0)
			throw new IllegalArgumentException("The workflow definition has no Name.");
		for (Element e : children(root, "Field"))
			w.fields.put(e.getAttribute("Name"), new FieldDef(e.getAttribute("Name"), typeOf(e.getAttribute("Type")),
					"true".equals(e.getAttribute("IsArray")), e.getAttribute("ValueExpr"), 3));
		for (Element e : children(root, "Milestone"))
			w.milestones.add(new String[] { e.getAttribute("Name"), e.getAttribute("Level"), e.getAttribute("Message") });
		for (Element map : children(root, "Map"))
		{
			if (!"Workflow".equals(map.getAttribute("Name")))
				continue;
			for (Element s : children(map, "Step"))
			{
				Element p = first(s, "Participant");
				Step step = new Step(Integer.parseInt(s.getAttribute("StepId")), s.getAttribute("Name"), s.getAttribute("QueueName"),
						p == null ? "" : p.getAttribute("Val"));
				step.canReassign = "true".equals(s.getAttribute("CanReassign"));
				step.preMilestone = s.getAttribute("PreMilestone");
				step.postMilestone = s.getAttribute("PostMilestone");
				for (Element r : children(s, "Response"))
					step.responses.add(r.getAttribute("Val"));
				for (Element r : children(s, "Parameter"))
				{
					String mode = r.getAttribute("Mode");
					step.parameters.add(new FieldDef(r.getAttribute("Name"), typeOf(r.getAttribute("Type")), "true".equals(r.getAttribute("IsArray")),
							r.getAttribute("ValueExpr"), "in".equals(mode) ? 1 : "out".equals(mode) ? 2 : 3));
				}
				for (Element r : children(s, "Route"))
				{
					step.routesTo.add(Integer.valueOf(r.getAttribute("DestinationStepId")));
					step.conditions.add(r.getAttribute("Condition").trim());
				}
				w.steps.put(Integer.valueOf(step.id), step);
			}
		}
		if (w.launchStep() == null)
			throw new IllegalArgumentException("The workflow definition " + w.name + " has no launch step.");
		return w;
	}

	/** the launch step: step 0 of the main map */
	Step launchStep()
	{
		return steps.get(Integer.valueOf(0));
	}

	/** the value of a literal initial value (number, quoted string, true/false), else null */
	static Object literal(FieldDef f)
	{
		String v = f.valueExpr == null ? "" : f.valueExpr.trim();
		if (f.isArray || v.length() == 0)
			return null;
		try
		{
			switch (f.type)
			{
				case 1: return Integer.valueOf(v);
				case 8: return Double.valueOf(v);
				case 4: return v.equalsIgnoreCase("true") ? Boolean.TRUE : v.equalsIgnoreCase("false") ? Boolean.FALSE : null;
				case 2:
					return v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"") && v.indexOf('"', 1) == v.length() - 1
							? v.substring(1, v.length() - 1) : null;
				default: return null;
			}
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	private static List<Element> children(Element parent, String tag)
	{
		List<Element> l = new ArrayList<Element>();
		for (Node c = parent.getFirstChild(); c != null; c = c.getNextSibling())
			if (c instanceof Element && ((Element)c).getTagName().equals(tag))
				l.add((Element)c);
		return l;
	}

	private static Element first(Element parent, String tag)
	{
		List<Element> l = children(parent, tag);
		return l.isEmpty() ? null : l.get(0);
	}
}
