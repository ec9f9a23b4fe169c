/*
 * Builds a WSDL4J definition for a workflow, in the target namespace "urn:workflow:" plus the
 * encoded workflow name. For each partner link that names both a "my" port type and a WSDL
 * reference, generate loads that WSDL through the session, finds the port type by local name and
 * imports the loaded definition. It then adds a document-style SOAP binding and a port on one
 * shared service, all at the same SOAP address. bindingOperation fills in each operation's
 * SOAPAction and its literal bodies and faults. getWSDefinition wraps the result and caches it
 * until releaseReferences clears it.
 */
package filenet.ws.utils;

import filenet.vw.api.VWPartnerLinkDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.logging.Logger;
import filenet.ws.api.WSDefinition;

import java.util.Iterator;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.BindingFault;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Fault;
import javax.wsdl.Import;
import javax.wsdl.Operation;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPFault;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.wsdl.factory.WSDLFactory;
import javax.xml.namespace.QName;

import com.ibm.wsdl.extensions.soap.SOAPConstants;

/**
 * Generates the runtime WSDL of a workflow: the port types the workflow itself offers (the "my" port type of each of
 * its partner links, read from the WSDL the partner link refers to, which the generated WSDL imports), each with a
 * document/literal SOAP binding whose operations carry the workflow's SOAPAction (P8BPMSoapActionURI: workflow id,
 * port type, operation), and one service with a port per port type at the given SOAP address.
 */
public class WSWorkflowWSDLGenerator
{
	protected static Logger logger = Logger.getLogger("filenet.ws.utils");
	private static final String m_className = "WSWorkflowWSDLGenerator";

	/**
	 * Transport URI of the soap:binding element added for each port type.
	 */
	private static final String SOAP_HTTP_TRANSPORT = "http://schemas.xmlsoap.org/soap/http";

	private VWSession m_session = null;
	private VWWorkflowDefinition m_workflow = null;
	private String m_soapAddress = null;
	/**
	 * Cache filled on the first getWSDefinition call; every later call returns this same object.
	 */
	private WSDefinition m_wsDefinition = null;

	public WSWorkflowWSDLGenerator(VWSession session, VWWorkflowDefinition workflow, String soapAddress)
	{
		m_session = session;
		m_workflow = workflow;
		m_soapAddress = soapAddress;
	}

	/**
	 * @return the runtime WSDL of the workflow (generated on the first call).
	 */
	public WSDefinition getWSDefinition() throws Exception
	{
		// The cache check is not synchronized, so two threads calling at once can each run
		// generate.
		if (m_wsDefinition == null)
			m_wsDefinition = new WSDefinition(generate());
		return m_wsDefinition;
	}

	/**
	 * Clears the session, the workflow and the cached result, which are what generate reads; only
	 * the SOAP address is kept.
	 */
	public void releaseReferences()
	{
		m_session = null;
		m_workflow = null;
		m_wsDefinition = null;
	}

	private Definition generate() throws Exception
	{
		final String m_method = "generate";
		String name = m_workflow.getName();
		String tns = "urn:workflow:" + WSConstants.UTF8Encode(name);
		// Null when the workflow has no runtime id; bindingOperation passes it unchanged to
		// setVWVersion.
		String workflowId = (m_workflow.getRuntimeId() != null) ? m_workflow.getRuntimeId().toString() : null;

		WSDLFactory factory = WSDLFactory.newInstance();
		// createExtension only returns SOAP extension objects for element types registered in this
		// registry, so the populated registry is required for the soap:binding, soap:operation,
		// soap:body, soap:fault and soap:address elements made below.
		ExtensionRegistry registry = factory.newPopulatedExtensionRegistry();
		Definition def = factory.newDefinition();
		def.setExtensionRegistry(registry);
		def.setTargetNamespace(tns);
		def.setQName(new QName(tns, name));
		def.addNamespace("tns", tns);
		def.addNamespace("soap", SOAPConstants.NS_URI_SOAP);

		Service service = def.createService();
		service.setQName(new QName(tns, name));

		VWPartnerLinkDefinition[] links = m_workflow.getPartnerLinks();
		// A null or empty link array adds no port, and the service is still added with zero ports.
		for (int i = 0; links != null && i < links.length; i++)
		{
			String myPortType = links[i].getMyPortType();
			String wsdlRef = links[i].getWSDLRef();
			// Links lacking either value add nothing to the WSDL.
			if (myPortType == null || wsdlRef == null)
				continue;

			Definition source = WSDefinition.getWSDefinition(m_session, wsdlRef).getDefinition();
			// The match uses the local part only. A port type of that name in any namespace of the
			// loaded definition or its imports is accepted, and the first one found in map order
			// wins.
			PortType portType = findPortType(source, myPortType);
			if (portType == null)
				throw new Exception("The port type " + myPortType + " of the partner link " + links[i].getName()
						+ " is not in " + wsdlRef);
			// Two links with the same my port type produce a single binding and port. The check
			// comes after the lookup, so a missing port type throws even on the duplicate link,
			// and the duplicate link's WSDL is not imported.
			if (def.getBinding(new QName(tns, myPortType + "SoapBinding")) != null)
				continue;

			Import imp = def.createImport();
			imp.setNamespaceURI(source.getTargetNamespace());
			imp.setLocationURI(wsdlRef);
			imp.setDefinition(source);
			def.addImport(imp);
			// The prefix comes from the link index, so it is unique per link; skipped links leave
			// gaps (pl0, pl2).
			def.addNamespace("pl" + i, source.getTargetNamespace());

			Binding binding = def.createBinding();
			// For port type "ReviewPT" the binding is {tns}ReviewPTSoapBinding, and the port made
			// below is named "ReviewPTPort".
			binding.setQName(new QName(tns, myPortType + "SoapBinding"));
			binding.setPortType(portType);
			// Marks the binding as defined in this document rather than only referenced.
			binding.setUndefined(false);
			SOAPBinding soapBinding = (SOAPBinding) registry.createExtension(Binding.class, SOAPConstants.Q_ELEM_SOAP_BINDING);
			soapBinding.setStyle("document");
			soapBinding.setTransportURI(SOAP_HTTP_TRANSPORT);
			binding.addExtensibilityElement(soapBinding);

			for (Iterator it = portType.getOperations().iterator(); it.hasNext();)
			{
				Operation op = (Operation) it.next();
				binding.addBindingOperation(bindingOperation(def, registry, op, workflowId, myPortType));
			}
			def.addBinding(binding);

			Port port = def.createPort();
			port.setName(myPortType + "Port");
			port.setBinding(binding);
			SOAPAddress address = (SOAPAddress) registry.createExtension(Port.class, SOAPConstants.Q_ELEM_SOAP_ADDRESS);
			// Every port gets the same address, so one endpoint serves all the workflow's port
			// types and tells them apart by SOAPAction.
			address.setLocationURI(m_soapAddress);
			port.addExtensibilityElement(address);
			service.addPort(port);
			if (logger.isFinest())
				logger.finest(m_className, m_method, name + ": port type " + myPortType + " from " + wsdlRef);
		}
		def.addService(service);
		return def;
	}

	/**
	 * getAllPortTypes also returns port types of the definitions the source imports, not only its
	 * own.
	 */
	private static PortType findPortType(Definition source, String name)
	{
		Map portTypes = source.getAllPortTypes();
		for (Iterator it = portTypes.values().iterator(); it.hasNext();)
		{
			PortType pt = (PortType) it.next();
			if (pt.getQName() != null && name.equals(pt.getQName().getLocalPart()))
				return pt;
		}
		return null;
	}

	private static BindingOperation bindingOperation(Definition def, ExtensionRegistry registry, Operation op,
			String workflowId, String portType) throws Exception
	{
		BindingOperation bop = def.createBindingOperation();
		bop.setName(op.getName());
		bop.setOperation(op);

		// Carries the workflow id, the port type and the operation name, so a request can be
		// routed back to this workflow's operation; toStringEx renders them as the soapAction
		// value.
		P8BPMSoapActionURI action = new P8BPMSoapActionURI();
		action.setVWVersion(workflowId);
		action.setPortType(portType);
		action.setOperation(op.getName());
		SOAPOperation soapOperation = (SOAPOperation) registry.createExtension(BindingOperation.class, SOAPConstants.Q_ELEM_SOAP_OPERATION);
		soapOperation.setSoapActionURI(action.toStringEx());
		bop.addExtensibilityElement(soapOperation);

		// One-way operations have no output, so each body is added only when the port type
		// operation has that message.
		if (op.getInput() != null)
		{
			BindingInput input = def.createBindingInput();
			SOAPBody body = (SOAPBody) registry.createExtension(BindingInput.class, SOAPConstants.Q_ELEM_SOAP_BODY);
			body.setUse("literal");
			input.addExtensibilityElement(body);
			bop.setBindingInput(input);
		}
		if (op.getOutput() != null)
		{
			BindingOutput output = def.createBindingOutput();
			SOAPBody body = (SOAPBody) registry.createExtension(BindingOutput.class, SOAPConstants.Q_ELEM_SOAP_BODY);
			body.setUse("literal");
			output.addExtensibilityElement(body);
			bop.setBindingOutput(output);
		}
		// Each WSDL fault gets a binding fault and a literal soap:fault, both named as the fault.
		for (Iterator it = op.getFaults().values().iterator(); it.hasNext();)
		{
			Fault fault = (Fault) it.next();
			BindingFault bfault = def.createBindingFault();
			bfault.setName(fault.getName());
			SOAPFault soapFault = (SOAPFault) registry.createExtension(BindingFault.class, SOAPConstants.Q_ELEM_SOAP_FAULT);
			soapFault.setName(fault.getName());
			soapFault.setUse("literal");
			bfault.addExtensibilityElement(soapFault);
			bop.addBindingFault(bfault);
		}
		return bop;
	}
}
