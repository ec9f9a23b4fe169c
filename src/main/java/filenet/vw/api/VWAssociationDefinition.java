package filenet.vw.api;

import java.io.Serializable;

/**
 * Associates a text annotation of a map with a step or a route of the same
 * map. The target type is one of the VWAssociationTargetType values.
 */
public final class VWAssociationDefinition implements Serializable, Cloneable
{
	/**
	 * Serialized form: changing the fields without this value breaks reading previously serialized
	 * objects.
	 */
	private static final long serialVersionUID = 7461L;

	/** The annotation that owns this association */
	private VWTextAnnotationDefinition annotation = null;

	/** Id of the step or route */
	private int targetId = -1;

	/** VWAssociationTargetType of the target */
	private int targetType = -1;

	/** Optional name of the association */
	private String name = null;

	/**
	 * Creates an association of the annotation with a target.
	 * 
	 * @param theAnnotation
	 *            the owning annotation
	 * @param theTargetId
	 *            id of the step or route
	 * @param theTargetType
	 *            one of the VWAssociationTargetType values
	 */
	protected VWAssociationDefinition(VWTextAnnotationDefinition theAnnotation, int theTargetId, int theTargetType)
	{
		annotation = theAnnotation;
		targetId = theTargetId;
		targetType = theTargetType;
	}

	/**
	 * @return the id of the step or route
	 */
	public int getTargetId()
	{
		return targetId;
	}

	/**
	 * @return the VWAssociationTargetType of the target
	 */
	public int getTargetType()
	{
		return targetType;
	}

	/**
	 * @return the name, or null
	 */
	public String getName()
	{
		return name;
	}

	/**
	 * @param theName
	 *            the name, may be null
	 */
	public void setName(String theName)
	{
		name = theName;
	}

	/**
	 * Points the association at another owning annotation (used by clone).
	 */
	protected void setTextAnnotation(VWTextAnnotationDefinition theAnnotation)
	{
		annotation = theAnnotation;
	}

	/**
	 * Appends the Association element of the definition XML.
	 * 
	 * @param indent
	 *            indentation of the element
	 * @param theBuffer
	 *            the buffer the XML is appended to
	 * @exception VWException
	 */
	protected void toXML(String indent, StringBuffer theBuffer) throws VWException
	{
		// typeToString throws VWException for any target type outside 1..2, so an association with
		// the default -1 cannot be written.
		theBuffer.append(indent + "<Association TargetId=\"" + targetId + "\" TargetType=\""
				+ VWAssociationTargetType.typeToString(targetType) + "\"");
		// The Name attribute is left out only for null; an empty name is still written.
		if (name != null)
			theBuffer.append(" Name=\"" + VWXMLHandler.toXMLString(name) + "\"");
		theBuffer.append("/>\n");
	}

	/**
	 * Appends the XPDL Association element: the annotation's artifact is the
	 * source, the step's activity or the route's transition the target.
	 * 
	 * @param indent
	 *            indentation of the element
	 * @param theBuffer
	 *            the buffer the XPDL is appended to
	 * @exception VWException
	 */
	public void toXPDL(String indent, StringBuffer theBuffer) throws VWException
	{
		// With targetType 1 and targetId 3 the Target is the prefix followed by "Step3". The Id is
		// the annotation's XPDL id, ".", then "Step3", so it is distinct for each target of one
		// annotation.
		String prefix = annotation.getXPDLIdPrefix();
		theBuffer.append(indent + "<Association Id=\"" + annotation.getXPDLId() + "."
				+ VWAssociationTargetType.typeToString(targetType) + targetId + "\"");
		if (name != null)
			theBuffer.append(" Name=\"" + VWXMLHandler.toXMLString(name) + "\"");
		theBuffer.append(" Source=\"" + annotation.getXPDLId() + "\" Target=\"" + prefix
				+ VWAssociationTargetType.typeToString(targetType) + targetId + "\"/>\n");
	}

	/**
	 * super.clone is shallow: the copy still refers to the same annotation until setTextAnnotation
	 * repoints it. The class is Cloneable, so the catch returns null only formally.
	 */
	protected Object clone()
	{
		try
		{
			return super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			return null;
		}
	}
}
