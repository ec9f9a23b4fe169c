package filenet.ws.api;

public class WSWSDLRefs
{
		private static final String SOAPADDRESS_PREFIX = "soapaddress://";
		private static final String WSDLREF_SEPARATOR = "##";

		private String wsdlURI = null;
		private String wsdlRef = null;

		public String getWsdlURI()
		{
			return wsdlURI;
		}

		public String getWsdlRef()
		{
			return wsdlRef;
		}

		public static WSWSDLRefs fromString(String canonicalWSDLURI)
		{
			if (canonicalWSDLURI.startsWith(SOAPADDRESS_PREFIX) &&
				canonicalWSDLURI.contains(WSDLREF_SEPARATOR))
			{
				int i = canonicalWSDLURI.indexOf(WSDLREF_SEPARATOR);
				return new WSWSDLRefs(
						canonicalWSDLURI.substring(SOAPADDRESS_PREFIX.length(), i),
						canonicalWSDLURI.substring(i + WSDLREF_SEPARATOR.length()));
			}

			return new WSWSDLRefs(canonicalWSDLURI, null);
		}

		public WSWSDLRefs(String wsdlURI, String wsdlRef)
		{
			this.wsdlURI = wsdlURI;
			this.wsdlRef = wsdlRef;
		}

		/**
		 * The combined form is built once and cached; it is never reset, because both fields are
		 * set only in the constructor.
		 */
		private String desc = null;

		@Override
		public String toString()
		{
			if (wsdlRef == null)
				return wsdlURI;

			if (desc == null)
			{
				StringBuilder b = new StringBuilder();
				b.append(SOAPADDRESS_PREFIX).append(wsdlURI).
					append(WSDLREF_SEPARATOR).append(wsdlRef);
				desc = b.toString();
			}

			return desc;
		}

		/**
		 * Parses each argument and prints its URI, reference and rebuilt form.
		 */
		public static void main(String[] args)
		{
			if (args != null)
			{
				for (String s : args)
				{
					WSWSDLRefs r = WSWSDLRefs.fromString(s);
					System.out.println("WSDLURI=" + r.getWsdlURI());
					System.out.println("WSDLRef=" + r.getWsdlRef());
					System.out.println("Canonical form=" + r.toString());
				}
			}
		}
}
