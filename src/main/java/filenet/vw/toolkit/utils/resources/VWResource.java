package filenet.vw.toolkit.utils.resources;

import filenet.vw.base.VWString;

/**
 * Localizable texts of the tool kit. Each text is looked up by its key in the resource bundles of
 * VWString, with the English text as the default.
 */
public class VWResource
{
	/**
	 * Each toString runs once, at class initialization, so these fields keep the text obtained
	 * then. s_invalidDimensionFormat stays a VWString so that its {0} can still be filled in.
	 */
	public static final String s_invalidUDDIName = new VWString("vw.toolkit.utils.resources.VWResource.invalidUDDIName", "The UDDI registry name is not valid.").toString();
	public static final String s_nullUDDIInquiryURL = new VWString("vw.toolkit.utils.resources.VWResource.nullUDDIInquiryURL", "The UDDI inquiry URL is not set.").toString();
	public static final String s_invalidUDDIInquiryURL = new VWString("vw.toolkit.utils.resources.VWResource.invalidUDDIInquiryURL", "The UDDI inquiry URL is not valid.").toString();
	public static final String s_failedToConnectInquiryURL = new VWString("vw.toolkit.utils.resources.VWResource.failedToConnectInquiryURL", "Failed to connect to the UDDI inquiry URL.").toString();
	public static final String s_invalidUDDIPublishURL = new VWString("vw.toolkit.utils.resources.VWResource.invalidUDDIPublishURL", "The UDDI publish URL is not valid.").toString();
	public static final String s_failedToConnectPublishURL = new VWString("vw.toolkit.utils.resources.VWResource.failedToConnectPublishURL", "Failed to connect to the UDDI publish URL.").toString();
	/** Takes the text that is not a dimension as its argument. */
	public static final VWString s_invalidDimensionFormat = new VWString("vw.toolkit.utils.resources.VWResource.invalidDimensionFormat", "\"{0}\" is not a dimension of the form width;height.");
}
