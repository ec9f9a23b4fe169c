package filenet.vw.api;

import filenet.vw.base.VWString;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.io.Serializable;

/**
 * A text annotation of a map: a note shown on the map, optionally associated
 * with steps and routes of the same map (VWAssociationDefinition). Created by
 * <code>VWMapDefinition.createTextAnnotation</code>.
 */
public final class VWTextAnnotationDefinition implements Serializable, Cloneable, IVWPastable
{
	private static final long serialVersionUID = 7462L;

	/** The map that holds the annotation */
	private VWMapDefinition map = null;

	/** Id of the annotation, unique within its map (looked up by this field name) */
	private int id = -1;

	/** Optional name */
	private String name = null;

	/** The text of the annotation */
	private String message = null;

	/** Position on the map */
	private Point location = null;

	/** Size on the map */
	private Dimension dimension = null;

	/** Background colour */
	private Color bgColor = null;

	/** True when shown minimized */
	private boolean minimized = false;

	/** The associations with steps and routes */
	private VWAssociationDefinition[] associations = null;

	/** Handler of the associations array */
	private VWArrayHandler associationsHandler = new VWArrayHandler();

	/**
	 * Creates an annotation of the map.
	 */
	protected VWTextAnnotationDefinition(VWMapDefinition theMap, int theId, String theMessage, Point theLocation,
			Dimension theDimension, boolean isMinimized)
	{
		// The arguments are neither checked nor copied; the Point and Dimension passed in are held
		// as given, so later changes to them by the caller show on the map.
		map = theMap;
		id = theId;
		message = theMessage;
		location = theLocation;
		dimension = theDimension;
		minimized = isMinimized;
	}

	public int getId()
	{
		return id;
	}

	/**
	 * Uniqueness within the map is not checked here; the XPDL reader sets read ids with this and
	 * then recomputes each map's next annotation id.
	 */
	protected void setId(int theId)
	{
		id = theId;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String theName)
	{
		name = theName;
	}

	public String getMessage()
	{
		return message;
	}

	public Point getLocation()
	{
		return location;
	}

	public void setLocation(Point theLocation)
	{
		location = theLocation;
	}

	public Dimension getDimension()
	{
		return dimension;
	}

	public void setDimension(Dimension theDimension)
	{
		dimension = theDimension;
	}

	public Color getBgColor()
	{
		return bgColor;
	}

	public void setBgColor(Color theColor)
	{
		bgColor = theColor;
	}

	public boolean isMinimized()
	{
		return minimized;
	}

	public void setMinimized(boolean isMinimized)
	{
		minimized = isMinimized;
	}

	/**
	 * Points the annotation at another map (used when a map is cloned).
	 */
	protected void setMap(VWMapDefinition theMap)
	{
		map = theMap;
	}

	/**
	 * @return the associations of the annotation (an empty array when none)
	 */
	public VWAssociationDefinition[] getAllAssociations()
	{
		VWAssociationDefinition[] result = (VWAssociationDefinition[]) associationsHandler.getElements(associations);
		// Never returns null, so callers can loop over the result without a check.
		return (result != null) ? result : new VWAssociationDefinition[0];
	}

	/**
	 * Associates the annotation with a step or route of its map.
	 * 
	 * @param theTargetId
	 *            id of the step or route
	 * @param theTargetType
	 *            one of the VWAssociationTargetType values
	 * @return the new association
	 * @exception VWException
	 *                when the target type is not valid or the target is
	 *                already associated
	 */
	public VWAssociationDefinition createAssociation(int theTargetId, int theTargetType) throws VWException
	{
		// The type is checked before the duplicate lookup. A target may be associated once per
		// type, so one id can be both a step target and a route target.
		if (!VWAssociationTargetType.isValid(theTargetType))
			throw new VWException("vw.api.VWTextAnnotationDefinitionBadTargetType",
					"Integer form of the association target type is invalid: {0}", String.valueOf(theTargetType));
		if (findAssociation(theTargetId, theTargetType) != -1)
			throw new VWException("vw.api.VWTextAnnotationDefinitionAssociationExists",
					"The annotation is already associated with {0} {1}.",
					VWAssociationTargetType.typeToString(theTargetType), String.valueOf(theTargetId));
		return internalCreateAssociation(theTargetId, theTargetType);
	}

	/**
	 * Adds an association without checks (used by the XML parser, which reads
	 * what was written).
	 */
	protected VWAssociationDefinition internalCreateAssociation(int theTargetId, int theTargetType)
	{
		// No checks are made here: duplicates and invalid types pass through, and
		// createAssociation is the checked entry point.
		VWAssociationDefinition newAssociation = new VWAssociationDefinition(this, theTargetId, theTargetType);
		// The field takes the array the handler returns, which may be a new, larger array.
		associations = (VWAssociationDefinition[]) associationsHandler.addElementToArray(associations, newAssociation);
		return newAssociation;
	}

	/**
	 * Removes the association with a target.
	 * 
	 * @param theTargetId
	 *            id of the step or route
	 * @param theTargetType
	 *            one of the VWAssociationTargetType values
	 * @exception VWException
	 *                when the annotation has no such association
	 */
	public void deleteAssociation(int theTargetId, int theTargetType) throws VWException
	{
		int index = findAssociation(theTargetId, theTargetType);
		if (index == -1)
			throw new VWException("vw.api.VWTextAnnotationDefinitionAssociationNotFound",
					"No association found with target id {0} and target type {1}.", String.valueOf(theTargetId),
					String.valueOf(theTargetType));
		associationsHandler.deleteElementFromArray(associations, index);
	}

	/**
	 * @return the index of the association with the target, or -1
	 */
	private int findAssociation(int theTargetId, int theTargetType)
	{
		// The loop is bounded by the handler's count, not by associations.length. A match needs
		// both the target id and the target type.
		int count = associationsHandler.getElementCount();
		for (int i = 0; i < count; i++)
		{
			if (associations[i].getTargetId() == theTargetId && associations[i].getTargetType() == theTargetType)
				return i;
		}
		return -1;
	}

	/**
	 * Checks that every association points at an existing step or route of
	 * the map.
	 */
	protected void validate(VWValidationContext validationContext) throws VWException
	{
		// Every association is checked; one validation error is added per missing target, and none
		// is thrown.
		VWAssociationDefinition[] assns = getAllAssociations();
		String mapName = (map != null) ? map.getName() : null;
		for (int i = 0; i < assns.length; i++)
		{
			boolean found = true;
			try
			{
				// Without a map no target can exist, so every association is reported.
				if (map == null)
					found = false;
				else if (assns[i].getTargetType() == VWAssociationTargetType.TARGET_TYPE_STEP)
					map.getStep(assns[i].getTargetId());
				else if (assns[i].getTargetType() == VWAssociationTargetType.TARGET_TYPE_ROUTE)
					map.getRoute(assns[i].getTargetId());
				else
					found = false;
			}
			catch (VWException e)
			{
				// A lookup that throws VWException counts as a missing target.
				found = false;
			}
			if (!found)
			{
				VWString theMessage = new VWString("vw.api.VWTextAnnotationDefinitionBadAssociation",
						"The annotation is associated with a target that does not exist (id {0}).",
						String.valueOf(assns[i].getTargetId()));
				validationContext.addValidationError(new VWValidationError(
						VWValidationError.VALIDATION_TYPE_ANNOTATION, VWValidationError.VALIDATION_LEVEL_ERROR, name,
						String.valueOf(id), theMessage.toString(), mapName));
			}
		}
	}

	/**
	 * Appends the TextAnnotation element of the definition XML (read back by
	 * VWXML_CUR_parser).
	 * 
	 * @param theBuffer
	 *            the buffer the XML is appended to
	 * @exception VWException
	 */
	public void toXML(StringBuffer theBuffer) throws VWException
	{
		final String ATTRIB_INDENT = "\t\t\t";

		if (theBuffer == null)
			throw new VWException("vw.api.VWTextAnnotationDefinitionNullBuffer", "buffer parameter cannot be null.");

		theBuffer.append("\t\t<TextAnnotation\n");
		theBuffer.append(ATTRIB_INDENT + "Id=\"" + id + "\"");
		if (name != null)
			theBuffer.append("\n" + ATTRIB_INDENT + "Name=\"" + VWXMLHandler.toXMLString(name) + "\"");
		if (message != null)
			theBuffer.append("\n" + ATTRIB_INDENT + "Message=\"" + VWXMLHandler.toXMLString(message) + "\"");
		if (location != null)
			theBuffer.append("\n" + ATTRIB_INDENT + "XCoordinate=\"" + location.x + "\"\n" + ATTRIB_INDENT
					+ "YCoordinate=\"" + location.y + "\"");
		if (dimension != null)
			theBuffer.append("\n" + ATTRIB_INDENT + "Height=\"" + dimension.height + "\"\n" + ATTRIB_INDENT
					+ "Width=\"" + dimension.width + "\"");
		if (bgColor != null)
			theBuffer.append("\n" + ATTRIB_INDENT + "colorRed=\"" + bgColor.getRed() + "\"\n" + ATTRIB_INDENT
					+ "colorGreen=\"" + bgColor.getGreen() + "\"\n" + ATTRIB_INDENT + "colorBlue=\""
					+ bgColor.getBlue() + "\"");
		// Minimized is written only when true; its absence stands for not minimized.
		if (minimized)
			theBuffer.append("\n" + ATTRIB_INDENT + "Minimized=\"" + VWXMLHandler.booleanToString(minimized) + "\"");

		VWAssociationDefinition[] assns = getAllAssociations();
		// With no associations the element is self-closing; otherwise each association writes its
		// own child element between the tags.
		if (assns.length == 0)
		{
			theBuffer.append("/>\n");
			return;
		}
		theBuffer.append(">\n");
		for (int i = 0; i < assns.length; i++)
			assns[i].toXML(ATTRIB_INDENT, theBuffer);
		theBuffer.append("\t\t</TextAnnotation>\n");
	}

	/**
	 * Appends the XPDL Artifact element of the annotation.
	 * 
	 * @param indentA
	 *            indentation of the element
	 * @param theBuffer
	 *            the buffer the XPDL is appended to
	 * @exception VWException
	 */
	public void toXPDL(String indentA, StringBuffer theBuffer) throws VWException
	{
		String indentB = VWXMLHandler.incXMLIndent(indentA);
		String indentC = VWXMLHandler.incXMLIndent(indentB);
		String indentD = VWXMLHandler.incXMLIndent(indentC);

		// getXPDLId needs the map to be in a workflow that is in a collection. Otherwise it throws
		// VWException before anything is appended, since the string is built before append runs.
		theBuffer.append(indentA + "<Artifact Id=\"" + getXPDLId() + "\" ArtifactType=\"Annotation\"");
		if (name != null)
			theBuffer.append(" Name=\"" + VWXMLHandler.toXMLString(name) + "\"");
		if (message != null)
			theBuffer.append(" TextAnnotation=\"" + VWXMLHandler.toXMLString(message) + "\"");
		theBuffer.append(">\n");
		theBuffer.append(indentB + "<NodeGraphicsInfos>\n");
		theBuffer.append(indentC + "<NodeGraphicsInfo ToolId=\"PE\"");
		if (dimension != null)
			theBuffer.append(" Height=\"" + dimension.height + "\" Width=\"" + dimension.width + "\"");
		if (bgColor != null)
			theBuffer.append(" FillColor=\"" + bgColor.getRed() + "," + bgColor.getGreen() + "," + bgColor.getBlue()
					+ "\"");
		if (minimized)
			theBuffer.append(" fn:Minimized=\"true\"");
		// Coordinates are a child element, so NodeGraphicsInfo gets an end tag only when there is
		// a location; otherwise it is self-closing.
		if (location != null)
		{
			theBuffer.append(">\n");
			theBuffer.append(indentD + "<Coordinates XCoordinate=\"" + location.x + "\" YCoordinate=\"" + location.y
					+ "\"/>\n");
			theBuffer.append(indentC + "</NodeGraphicsInfo>\n");
		}
		else
			theBuffer.append("/>\n");
		theBuffer.append(indentB + "</NodeGraphicsInfos>\n");
		theBuffer.append(indentA + "</Artifact>\n");
	}

	/**
	 * Returns "Workflow&lt;n&gt;.Map&lt;m&gt;." for the map of this annotation,
	 * the prefix of the XPDL ids of its steps and routes.
	 */
	protected String getXPDLIdPrefix() throws VWException
	{
		// The map and its workflow must be non-null. Workflow index 0 and map index 1 give
		// "Workflow0.Map1.".
		VWWorkflowDefinition wfdef = map.getWorkflow();
		if (wfdef.getWorkflowCollection() == null)
			throw new VWException("vw.api.VWTextAnnotationDefinitionNullWorkflowCollection",
					"The XPDL string cannot be created for this text annotation. The necessary reference to a containing workflow collection definition is null.");
		return "Workflow" + wfdef.getWorkflowCollection().getWorkflowIndex(wfdef.getName()) + ".Map"
				+ wfdef.getMapIndex(map.getName()) + ".";
	}

	/**
	 * @return the XPDL id of the annotation's artifact
	 */
	protected String getXPDLId() throws VWException
	{
		// Id 2 in that map gives "Workflow0.Map1.Annotation2"; the XPDL reader takes the map index
		// and the trailing number back out of this form.
		return getXPDLIdPrefix() + "Annotation" + id;
	}

	protected Object clone()
	{
		try
		{
			// super.clone copies the fields as they are: map, location, dimension and bgColor are
			// shared with the copy, while the handler and associations are replaced below.
			VWTextAnnotationDefinition copy = (VWTextAnnotationDefinition) super.clone();
			copy.associationsHandler = (VWArrayHandler) associationsHandler.clone();
			if (associations != null)
			{
				copy.associations = new VWAssociationDefinition[associations.length];
				for (int i = 0; i < associations.length; i++)
				{
					if (associations[i] != null)
					{
						copy.associations[i] = (VWAssociationDefinition) associations[i].clone();
						// Each cloned association is pointed at the copy, so it does not refer
						// back to this annotation.
						copy.associations[i].setTextAnnotation(copy);
					}
				}
			}
			return copy;
		}
		catch (CloneNotSupportedException e)
		{
			// Not reached, as the class implements Cloneable.
			return null;
		}
	}
}
