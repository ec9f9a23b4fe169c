/*
 * Loads a WSDL document and prints its structure to standard output as an indented text report
 * covering message schemas, namespaces, port types with their operations, and services with their
 * ports and binding operations. exploreDefinition(WSDefinition) sets the instance fields first and
 * then prints each section in a fixed order. The later helpers read m_definition, so it must be
 * set before explorePortTypes, exploreServices, getSymTabEntry or explore runs. Layout comes from
 * println, which indents by a given count of spaces, and printBox, which frames a heading between
 * dash lines. main reads command-line switches and explores the URL passed with the url switch.
 */
package filenet.ws.api.test;

import filenet.vw.toolkit.utils.VWCommandLineArgs;
import filenet.ws.api.WSBinding;
import filenet.ws.api.WSBindingInOutBase;
import filenet.ws.api.WSBindingInput;
import filenet.ws.api.WSBindingOperation;
import filenet.ws.api.WSBindingOutput;
import filenet.ws.api.WSDefinition;
import filenet.ws.api.WSMIMEPart;
import filenet.ws.api.WSMessage;
import filenet.ws.api.WSMessageSchema;
import filenet.ws.api.WSOperation;
import filenet.ws.api.WSParam;
import filenet.ws.api.WSParamLeaf;
import filenet.ws.api.WSParamParent;
import filenet.ws.api.WSPart;
import filenet.ws.api.WSPort;
import filenet.ws.api.WSPortType;
import filenet.ws.api.WSService;
import filenet.ws.api.WSSoapHeader;
import filenet.ws.utils.WSOperationInfoHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.extensions.UnknownExtensibilityElement;
import javax.wsdl.extensions.http.HTTPAddress;
import javax.wsdl.extensions.http.HTTPBinding;
import javax.wsdl.extensions.http.HTTPUrlEncoded;
import javax.wsdl.extensions.http.HTTPUrlReplacement;
import javax.wsdl.extensions.mime.MIMEContent;
import javax.wsdl.extensions.mime.MIMEMimeXml;
import javax.wsdl.extensions.mime.MIMEMultipartRelated;
import javax.wsdl.extensions.mime.MIMEPart;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.extensions.soap.SOAPFault;
import javax.wsdl.extensions.soap.SOAPHeader;
import javax.wsdl.extensions.soap.SOAPHeaderFault;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.xml.namespace.QName;

import org.apache.axis.wsdl.gen.Parser;
import org.apache.axis.wsdl.symbolTable.BaseType;
import org.apache.axis.wsdl.symbolTable.BindingEntry;
import org.apache.axis.wsdl.symbolTable.CollectionType;
import org.apache.axis.wsdl.symbolTable.DefinedElement;
import org.apache.axis.wsdl.symbolTable.DefinedType;
import org.apache.axis.wsdl.symbolTable.MessageEntry;
import org.apache.axis.wsdl.symbolTable.PortEntry;
import org.apache.axis.wsdl.symbolTable.PortTypeEntry;
import org.apache.axis.wsdl.symbolTable.ServiceEntry;
import org.apache.axis.wsdl.symbolTable.SymTabEntry;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class WSWSDLTool {
   /**
    * The definition being explored. It is null until exploreDefinition(WSDefinition) sets it, so
    * every instance method that reads it needs that call first.
    */
   private WSDefinition m_definition = null;
   /**
    * Rebuilt from the definition on each call to exploreDefinition(WSDefinition).
    */
   private WSMessageSchema m_xmlSchema = null;
   /**
    * Returned by the binary-type helpers when a parameter is neither hexBinary nor base64. Callers
    * test for the two binary names rather than for this value.
    */
   private static final String UNKNOWN = "_UNKNOWN_";

   public WSWSDLTool() throws Exception {
   }

   /**
    * Builds a WSDefinition from the URL, prints the full report, then lists the port types whose
    * default port has a SOAP binding. Exceptions from the constructor or from exploring propagate
    * to the caller.
    */
   public void exploreDefinition(String wsdlURL) throws Exception {
      System.out.println("WSDL=" + wsdlURL);
      WSDefinition definition = new WSDefinition(wsdlURL);
      exploreDefinition(definition);

      // getSOAPPortTypeNames gives null when there are no port types and an empty array when none
      // qualify. In both cases nothing is printed here.
      String[] res = getSOAPPortTypeNames(definition);
      if (res != null) {
         for (int i = 0; i < res.length; i++)
            println("SOAP Bindings = " + res[i], 20);
      }
   }

   /**
    * The fields are assigned before any helper runs because getNameSpaces, explorePortTypes and
    * exploreServices read m_definition. exploreMessageSchemas catches its own exceptions, so a
    * failure there still lets the later sections print.
    */
   public void exploreDefinition(WSDefinition definition) throws Exception {
      printBox("exploreDefinition", 0);
      m_definition = definition;
      m_xmlSchema = new WSMessageSchema(definition);
      exploreMessageSchemas(definition);
      getNameSpaces();
      explorePortTypes();
      exploreServices();
      printBox("Finished exploreDefinition", 0);
   }

   /**
    * Prints each namespace as prefix=uri when a non-empty prefix is registered, otherwise the bare
    * uri, and skips null entries. For example, a uri registered under prefix "tns" prints as
    * "tns=" followed by the uri.
    */
   private void getNameSpaces() {
      printBox("getNameSpaces", 10);
      String[] s = null;
      String temp = null;
      s = m_definition.getNameSpaces();
      if (s != null && s.length > 0) {
         String prefix = null;
         for (int i = 0; i < s.length; i++) {
            if (s[i] != null) {
               prefix = m_definition.getNamespacePrefix(s[i]);
               if (prefix == null || prefix.length() == 0)
                  println(s[i], 20);
               else
                  println(prefix + "=" + s[i], 20);
            }
         }
      }
      printBox("Finished getNameSpaces", 10);
   }


   /**
    * For each non-null port type, prints every operation's input templates in expression and XML
    * form, input namespaces, output message details and template, output namespaces, fault
    * templates, documentation and the operation-info helper's text. Port types are null-checked
    * but the operations inside them are not.
    */
   private void explorePortTypes() throws Exception {
      printBox("explorePortTypes", 10);
      WSPortType[] portTypes = m_definition.getPortTypes();
      if (portTypes != null && portTypes.length > 0) {
         WSPortType portType = null;
         for (int i = 0; i < portTypes.length; i++) {
            portType = portTypes[i];
            if (portType != null) {
               printBox("PortType " + portType.getDisplayName(), 20);
               WSOperation[] operations = portType.getOperations();
               if (operations != null && operations.length > 0) {
                  WSOperation operation = null;
                  String[] namespaces = null;
                  for (int j = 0; j < operations.length; j++) {
                     operation = operations[j];
                     println("------ Operation " + operation.getDisplayName(), 20);
                     printCRLF();
                     println("Operation.getInMessage", 20);
                     operation.getInMessage();
                     println("Operation.getExpressionInMessageTemplate", 20);
                     println(operation.getExpressionInMessageTemplate(), 30);
                     println("Operation.getXMLInMessageTemplate", 20);
                     println(operation.getXMLInMessageTemplate(), 30);
                     namespaces = operation.getInMessageNameSpaces();
                     if (namespaces != null && namespaces.length > 0) {
                        println("Operation.getInMessageNameSpaces", 20);
                        for (int k = 0; k < namespaces.length; k++)
                           println(namespaces[k], 30);
                     }
                     printCRLF();
                     println("Operation.getOutMessage", 20);
                     WSMessage outMsg = operation.getOutMessage();
                     if (outMsg != null) {
                        // exploreWSMessage starts at 30 spaces, so the message block sits deeper
                        // than the operation labels at 20.
                        exploreWSMessage(outMsg, 30);
                     }
                     println("Operation.getXMLOutMessageTemplate", 20);
                     println(operation.getXMLOutMessageTemplate(), 30);
                     namespaces = operation.getOutMessageNameSpaces();
                     if (namespaces != null && namespaces.length > 0) {
                        println("Operation.getOutMessageNameSpaces", 20);
                        for (int k = 0; k < namespaces.length; k++)
                           println(namespaces[k], 30);
                     }
                     printCRLF();
                     println("Operation.getFaultTemplates", 20);
                     // A null or empty fault array prints "NO FAULTS FOUND" instead of nothing,
                     // unlike the binding-level fault listing.
                     String[] faults = operation.getFaultTemplates();
                     if (faults != null && faults.length > 0) {
                        for (int k = 0; k < faults.length; k++)
                           println(faults[k], 30);
                     } else
                        println("NO FAULTS FOUND", 30);
                     exploreOpDocumentation(operation, 20);

                     // The helper can be null for an operation; in that case no helper text is
                     // printed.
                     WSOperationInfoHelper opInfoHelper = WSOperationInfoHelper.getWSOperationInfoHelper(operation);
                     if (opInfoHelper != null)
                        println(opInfoHelper.toString(), 20);
                  }
               }
            }
         }
      }
      printBox("Finished explorePortTypes", 10);
   }

   /**
    * Recursively prints a DOM subtree. A text node prints its data and stops; any other node
    * prints its name, its namespace URI and, for elements, its attributes, then recurses into its
    * children 2 spaces deeper. A null node returns at once, and recursion depth follows document
    * depth.
    */
   private void exploreNode(Node thisNode, int mySpaces) {
      if (thisNode == null)
         return;
      // Text is tested first, so CDATA sections, which are Text nodes in DOM, also print as plain
      // data.
      if (thisNode instanceof Text) {
         Text t = (Text) thisNode;
         String data = t.getData();
         if (data != null) {
            println(data, mySpaces);
         }
         return;
      }
      String name = thisNode.getNodeName();
      String ns = thisNode.getNamespaceURI();
      String attrStr = "";
      // Attributes are appended as " name=value" pairs in the order the NamedNodeMap returns them.
      // A node without attributes prints no attribute text.
      if (thisNode instanceof Element) {
         Element ell = (Element) thisNode;
         if (ell.hasAttributes()) {
            StringBuffer buf = new StringBuffer();
            NamedNodeMap attrMap = ell.getAttributes();
            int nAttributes = attrMap.getLength();
            for (int i = 0; i < nAttributes; i++) {
               Node n = attrMap.item(i);
               buf.append(" ").append(n.getNodeName()).append("=")
                  .append(n.getNodeValue());
            }
            attrStr = buf.toString();
         }
      }
      // A node with no namespace prints "ns=null", because string concatenation renders a null
      // reference that way.
      println(name + ", ns=" + ns + attrStr, mySpaces);
      NodeList l = thisNode.getChildNodes();
      for (int i = 0; i < l.getLength(); i++) {
         exploreNode(l.item(i), mySpaces + 2);
      }
   }

   /**
    * Prints the documentation element of the underlying javax.wsdl operation as a DOM tree, or a
    * notice when the operation has none.
    */
   private void exploreOpDocumentation(WSOperation op, int mySpaces) {
      if (op == null)
         return;
      Element docEl = op.getOperation().getDocumentationElement();
      if (docEl == null) {
         println("No Documenation for op.", mySpaces);
         return;
      }
      exploreNode(docEl, mySpaces);
   }

   /**
    * Prints a message's XML template, then one line per part, then its parameter tree. The
    * headings at +10 and the template at +20 are relative to mySpaces, while the part and
    * parameter lines print at mySpaces itself.
    */
   private void exploreWSMessage(WSMessage m, int mySpaces)
         throws Exception {
      printBox(m.getDisplayName(), mySpaces);
      println("getXMLMessageTemplate:", mySpaces + 10);
      println(m.getXMLMessageTemplate(), mySpaces + 20);
      printCRLF();
      println("getMessageSchema:", mySpaces + 10);
      WSPart[] parts = m.getParts();
      // A null parts array counts as zero parts, so the loop is skipped.
      int nParts = (parts == null) ? 0 : parts.length;
      for (int i = 0; i < nParts; i++) {
         Part p = parts[i].getPart();
         String pElementString = "NULL";
         // getElementName is null for a part declared by type rather than by element, so toString
         // throws. The catch then keeps the default "NULL" text.
         try {
            pElementString = p.getElementName().toString();
         } catch (Exception e) {
         }
         // binaryType matches the part name against top-level parameter names, so a part gets a
         // binary label only when a parameter shares its name.
         println("WSPart " + Integer.toString(i) + "=" + parts[i].getName()
               + ", binaryType=" + binaryType(m, parts[i].getName())
               + ", javax.wsdl.part=" + p.getName()
               + ", partElement=" + pElementString, mySpaces);
      }
      WSParam[] params = m.getParamList();
      // A null parameter list counts as zero, so no parameter lines print.
      int nParams = (params == null) ? 0 : params.length;
      for (int i = 0; i < nParams; i++)
         exploreWSParam(params[i], mySpaces);
   }

   /**
    * Classifies a parameter tree. A leaf whose type name is exactly "hexBinary" yields
    * "hexBinary", one starting with "base64" yields "base64Binary", and any other leaf yields
    * UNKNOWN. A parent returns the first binary result found depth-first, so children [string,
    * base64Binary, hexBinary] give "base64Binary". Leaves must have a non-null type name.
    */
   private String getBinaryType(WSParam p) {
      if (p instanceof WSParamLeaf) {
         String typeName = p.getTypeName();
         if (typeName.equals("hexBinary"))
            return typeName;
         if (typeName.startsWith("base64"))
             return "base64Binary";
         return UNKNOWN;
      }
      if (p instanceof WSParamParent) {
         WSParamParent pp = (WSParamParent) p;
         WSParam[] params = pp.getChildren();
         int nParams = (params == null) ? 0 : params.length;
         for (int i = 0; i < nParams; i++) {
            String res = getBinaryType(params[i]);
            if (res.equals("hexBinary") || res.equals("base64Binary"))
               return res;
         }
      }
      return UNKNOWN;
   }
   
   /**
    * Returns the classification of the first top-level parameter whose name equals partName, or
    * UNKNOWN when no name matches. Nested parameter names are not searched.
    */
   private String binaryType(WSMessage m, String partName) {
      WSParam[] params = m.getParamList();
      int nParams = (params == null) ? 0 : params.length;
      for (int i = 0; i < nParams; i++) {
         String pName = params[i].getName();
         if (pName.equals(partName))
            return getBinaryType(params[i]);
      }
      return UNKNOWN;
   }

   /**
    * Prints a parameter's name and type, then each child 2 spaces deeper. Recursion ends at leaves
    * or at parents with no children.
    */
   private void exploreWSParam(WSParam param, int mySpaces) {
      println("WSParam: " + param.getName() + ", type=" + param.getTypeName(), mySpaces);
      if (param instanceof WSParamParent) {
         WSParamParent pp = (WSParamParent) param;
         WSParam[] params = pp.getChildren();
         int nParams = (params == null) ? 0 : params.length;
         for (int i = 0; i < nParams; i++)
            exploreWSParam(params[i], mySpaces + 2);
      }
   }

   /**
    * Walks the raw javax.wsdl message map and prints each message's QName followed by its
    * WSMessage details. Any exception ends the loop and prints a stack trace, but the closing box
    * still prints and exploreDefinition continues. A null definition returns before either box
    * prints.
    */
   private void exploreMessageSchemas(WSDefinition definition) {
      try {
         if (definition == null)
            return;
         printBox("exploreMessageSchemas", 10);
         // getMessages returns the definition's messages keyed by QName, which is why the keys are
         // cast to QName below.
         Map messageMap = definition.getDefinition().getMessages();
         Set keys = messageMap.keySet();
         Iterator it = keys.iterator();
         Object obj = null;
         println("Message names are:", 10);
         while (it.hasNext()) {
            obj = it.next();
            if (obj != null) {
               println(obj.toString(), 20);
            }
            // The WSMessage lookup uses the same QName key, so each printed name is followed by
            // that message's template, parts and parameters.
            WSMessage m = definition.getMessage((QName) obj);
            exploreWSMessage(m, 20);
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }
      printBox("finished exploreMessageSchemas", 10);
   }

   /**
    * Prints each non-null service and, under it, each non-null port together with its binding.
    * When the definition has no services at all, it falls back to listing every binding of the
    * definition under the label "Definition".
    */
   private void exploreServices() throws Exception {
      printBox("exploreServices", 10);
      WSService[] services = m_definition.getServices();
      if (services != null && services.length > 0) {
         for (int i = 0; i < services.length; i++) {
            if (services[i] == null)
               continue;
            printBox("Service: " + services[i].getDisplayName(), 10);
            WSPort[] ports = services[i].getPorts();
            if (ports != null && ports.length > 0) {
               for (int j = 0; j < ports.length; j++) {
                  if (ports[j] != null) {
                     String s = ports[j].getDisplayName();
                     printBox("Port: " + s, 20);
                     WSBinding binding = ports[j].getBinding();
                     // The port's display name is passed on, so binding-operation headings read
                     // "op (port.binding)".
                     exploreBinding(binding, s, 30);
                  }
               }
            }
         }
      } else {
         // In this branch the binding labels use "Definition" in place of a port name, because no
         // port exists to name them.
         printBox("No Services Found, using Definitions.getBindings", 20);
         WSBinding[] bindings = m_definition.getBindings();
         if (bindings != null && bindings.length > 0) {
            for (int i = 0; i < bindings.length; i++)
               exploreBinding(bindings[i], "Definition", 20);
         }
      }
      printBox("Finished exploreServices", 10);
   }

   private static void exploreSOAPHeaders(WSSoapHeader[] soapHeaders, String prefix, int bSpaces) throws Exception {
      if (soapHeaders != null && soapHeaders.length > 0) {
         for (int kk = 0; kk < soapHeaders.length; kk++) {
            String ss = prefix + "part=" + soapHeaders[kk].getPart()+", Template="+soapHeaders[kk].getTemplate();
            println(ss, bSpaces + 10);
            String[] namespaces = soapHeaders[kk].getMessageNamespaces();
            if (namespaces != null) {
               println(prefix + " namespaces = ", bSpaces + 10);
               for (int idx = 0; idx < namespaces.length; idx++)
                  println(namespaces[idx], bSpaces + 20);
            }
         }
      }

   }

   /**
    * Prints the SOAP body namespace, then any MIME elements and MIME parts of a binding input or
    * output. prefix appears only in the headings, and a null binding prints nothing.
    */
   private static void exploreWSBindingInOutBase(WSBindingInOutBase binding, String prefix, int bSpaces) {
      if (binding != null) {
         println("Binding namespace=" + binding.getSoapBodyNamespace(), bSpaces);
         Object[] mimeElements = binding.getMimeElements();
         if (mimeElements != null && mimeElements.length > 0) {
            printCRLF();
            println("BindingOperation." + prefix + ".MIME elements", bSpaces);
            for (int kk = 0; kk < mimeElements.length; kk++) {
               // Null slots are skipped but keep their index, so the printed indices match array
               // positions.
               if (mimeElements[kk] != null)
                  println("[" + kk + "]=" + mimeElements[kk], bSpaces + 10);
            }
         }
         WSMIMEPart[] mimeParts = binding.getMimeParts();
         if (mimeParts != null && mimeParts.length > 0) {
            println("BindingOperation." + prefix + ".MIME Parts", bSpaces);
            for (int kk = 0; kk < mimeParts.length; kk++) {
               exploreMIMEPart(mimeParts[kk], kk, bSpaces + 10);
            }
         }
         binding.getSoapBodyEncodingStyles();
         binding.getSoapBodyParts();

      }
   }

   /**
    * Prints the part's string form, then scans the underlying javax.wsdl MIME part's extensibility
    * elements. SOAP bodies are noted, MIME content elements print their part name, and other
    * elements are passed over.
    */
   private static void exploreMIMEPart(WSMIMEPart part, int index, int bSpaces) {
      println("[" + index + " String version]=" + part.toString(), bSpaces);
      MIMEPart pImpl = part.getMIMEPart();
      List l = pImpl.getExtensibilityElements();
      Iterator iter = l.iterator();
      while (iter.hasNext()) {
         Object o = iter.next();
         if (o instanceof SOAPBody) {
            println("It's a SOAPBOdy", bSpaces + 2);
            continue;
         }
         if (o instanceof MIMEContent) {
            MIMEContent c = (MIMEContent) o;
            println("part=" + c.getPart(), bSpaces + 2);
         }
      }

   }
   /**
    * Prints a binding line with its operation count and whether it has a SOAP binding. Then, for
    * each non-null binding operation, prints a framed block: SOAP style and action, input
    * template, SOAP input headers and input binding, output template, output headers and output
    * binding, and fault templates. A null binding prints nothing.
    */
   private void exploreBinding(WSBinding binding, String portName, int mySpaces)
         throws Exception {
      if (binding != null) {
         WSBindingOperation[] bindingOperations = binding.getBindingOperations();
         String bName = binding.getDisplayName();
         printCRLF();
         println("Binding: " + bName+
               ", # ops="+((bindingOperations == null) ? "0" : Integer.toString(bindingOperations.length))+
               ", SOAP Binding = "+((binding.getSoapBinding() != null) ? "YES" : "NO"), mySpaces);
         if (bindingOperations != null && bindingOperations.length > 0) {
            // Operation blocks sit 10 spaces deeper than the binding line, and their details go
            // another 10 spaces deeper.
            int bSpaces = mySpaces + 10;
            for (int k = 0; k < bindingOperations.length; k++) {
               if (bindingOperations[k] != null) {
                  String s = bindingOperations[k].getDisplayName() + " (" + portName + "."
                        + bName + ")";
                  printBox("Binding operation: " + s, bSpaces);

                  // The style and action lines appear only for SOAP binding operations.
                  if (bindingOperations[k].isSoapBinding()) {
                     println("SoapBinding", bSpaces + 10);
                     println("SoapStyle: = " + bindingOperations[k].getSoapStyle(), bSpaces + 10);
                     println("SoapAction: = " + bindingOperations[k].getSoapAction(),
                           bSpaces + 10);
                  }
                  println("BindingOperation.getInParamTemplate", bSpaces);
                  println(bindingOperations[k].getInParamTemplate(), bSpaces + 10);
                  String inXMLTemplate = bindingOperations[k].getXMLInParamTemplate();
                  if (inXMLTemplate != null) {
                     String result = bindingOperations[k]
                           .addedBindingInfoToInParam(inXMLTemplate);
                     // The binding-enriched template is printed only when it differs from the
                     // plain XML template. Operations whose binding adds nothing show just the
                     // plain template.
                     if (result.compareTo(inXMLTemplate) != 0) {
                        printCRLF();
                        println("BindingOperation.addedBindingInfoToInParam(getXMLInParamTemplate)",
                              bSpaces);
                        println(result, bSpaces + 10);
                     }
                  }
                  printCRLF();
                  println("BindingOperation.getSOAPInHeaders", bSpaces);
                  WSSoapHeader[] soapInHeaders = bindingOperations[k].getSoapInHeaders();
                  exploreSOAPHeaders(soapInHeaders, "In Headers ", bSpaces);
                  WSBindingInput bindingInput = bindingOperations[k].getBindingInput();
                  exploreWSBindingInOutBase(bindingInput, "BindingInput", bSpaces);
                  printCRLF();
                  println("BindingOperation.getOutParamTemplate", bSpaces);
                  println(bindingOperations[k].getOutParamTemplate(), bSpaces + 10);

                  printCRLF();
                  println("BindingOperation.getSOAPOutHeaders", bSpaces);
                  WSSoapHeader[] soapOutHeaders = bindingOperations[k]
                        .getSoapOutHeaders();
                  exploreSOAPHeaders(soapOutHeaders, "Out Headers ", bSpaces);
                  WSBindingOutput bindingOutput = bindingOperations[k].getBindingOutput();
                  exploreWSBindingInOutBase(bindingOutput, "BindingOutput", bSpaces);
                  printCRLF();
                  // A null fault array prints nothing here, unlike the port-type listing, which
                  // prints a notice.
                  String[] sss = bindingOperations[k].getFaultTemplates();
                  if (sss != null) {
                     println("Faults (getFaultTemplates)", bSpaces);
                     for (int index = 0; index < sss.length; index++)
                        println(sss[index], bSpaces + 10);
                  }
                  printBox("Finished Binding operation: " + s, bSpaces);
               }
            }
         }
      }
   }

   private void exploreExtensibilityElements(List l, int spaces) {
      if (l != null && l.size() > 0) {
         Object obj = null;
         for (int i = 0; i < l.size(); i++) {
            obj = l.get(i);
            if (obj != null) {
               println(obj.toString(), spaces);
               spaces = spaces + 1;
               if (obj instanceof SOAPHeader) {
                  SOAPHeader soapHeader = (SOAPHeader) obj;
                  m_definition.getMessage(soapHeader.getMessage()).getMessage();
                  println("SOAPHeader: " + soapHeader.toString(), spaces);
               } else if (obj instanceof MIMEContent) {
                  MIMEContent m = (MIMEContent) obj;
                  println("MIMEContent: " + m.toString(), spaces);
               } else if (obj instanceof MIMEMimeXml) {
                  MIMEMimeXml m = (MIMEMimeXml) obj;
                  println("MIMEMimeXml: " + m.toString(), spaces);
               } else if (obj instanceof SOAPAddress) {
                  SOAPAddress e = (SOAPAddress) obj;
                  println("SOAPAddress: " + e.toString(), spaces);
               } else if (obj instanceof SOAPBinding) {
                  SOAPBinding e = (SOAPBinding) obj;
                  println("SOAPBinding: " + e.toString(), spaces);
               } else if (obj instanceof SOAPBody) {
                  SOAPBody e = (SOAPBody) obj;
                  println("SOAPBody: " + e.toString(), spaces);
               } else if (obj instanceof SOAPFault) {
                  SOAPFault e = (SOAPFault) obj;
                  println("SOAPFault: " + e.toString(), spaces);
               } else if (obj instanceof SOAPHeaderFault) {
                  SOAPHeaderFault e = (SOAPHeaderFault) obj;
                  println("SOAPHeaderFault: " + e.toString(), spaces);
               } else if (obj instanceof SOAPOperation) {
                  SOAPOperation e = (SOAPOperation) obj;
                  println("SOAPOperation: " + e.toString(), spaces);
               } else if (obj instanceof HTTPAddress) {
                  HTTPAddress e = (HTTPAddress) obj;
                  println("HTTPAddress: " + e.toString(), spaces);
               } else if (obj instanceof HTTPBinding) {
                  HTTPBinding e = (HTTPBinding) obj;
                  println("HTTPBinding: " + e.toString(), spaces);
               } else if (obj instanceof HTTPUrlEncoded) {
                  HTTPUrlEncoded e = (HTTPUrlEncoded) obj;
                  println("HTTPUrlEncoded: " + e.toString(), spaces);
               } else if (obj instanceof HTTPUrlReplacement) {
                  HTTPUrlReplacement e = (HTTPUrlReplacement) obj;
                  println("HTTPUrlReplacement: " + e.toString(), spaces);
               } else if (obj instanceof MIMEMultipartRelated) {
                  MIMEMultipartRelated e = (MIMEMultipartRelated) obj;
                  println("MIMEMultipartRelated: " + e.toString(), spaces);
               } else if (obj instanceof MIMEPart) {
                  MIMEPart e = (MIMEPart) obj;
                  println("MIMEPart: " + e.toString(), spaces);
               } else if (obj instanceof HTTPUrlEncoded) {
                  HTTPUrlEncoded e = (HTTPUrlEncoded) obj;
                  println("HTTPUrlEncoded: " + e.toString(), spaces);
               } else if (obj instanceof UnknownExtensibilityElement) {
                  UnknownExtensibilityElement e = (UnknownExtensibilityElement) obj;
                  println("UnknownExtensibilityElement: " + e.toString(), spaces);
               } else
                  println("Unknow extensibility element type", spaces);
               spaces = spaces - 1;
            }
         }
      }
   }

   private String getIndentationString(int level) {
      String s = new String();
      for (int i = 0; i < level; i++) {
         s = s + "  ";
      }
      return s;
   }

   /**
    * Writes the given number of leading spaces, then s and a newline. A zero or negative count
    * writes no indentation, and a null s prints as "null".
    */
   private static void println(String s, int spaces) {
      for (int i = 0; i < spaces; i++)
         System.out.print(" ");
      System.out.println(s);
   }

   /**
    * Returns a string of n dashes; an n of zero or less gives an empty string.
    */
   private static String makeLine(int n) {
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i < n; i++)
         buf.append("-");
      return buf.toString();
   }

   private static void printCRLF() {
      System.out.println();
   }

   /**
    * Frames s between two dash lines of its own length, all at the same indentation. For example,
    * "Port: p1" gets 8 dashes above and below. Null or blank text prints nothing at all.
    */
   private static void printBox(String s, int spaces) {
      if (s == null || s.trim().length() == 0)
         return;
      String line = makeLine(s.length());
      println(line, spaces);
      println(s, spaces);
      println(line, spaces);
   }

   private static void print(String s, int spaces) {
      for (int i = 0; i < spaces; i++)
         System.out.print(" ");
      System.out.print(s);
   }

   /**
    * Any of the h, ? or H switches prints usage and exits. With the inputfile switch, c is rebuilt
    * from that value, so later lookups use only the new parse. A missing url prints "Exploring
    * null" and explores nothing. Exceptions are printed, and the JVM always exits with status 0.
    */
   public static void main(String[] args) throws Exception {

      VWCommandLineArgs c = new VWCommandLineArgs(args);

      if (c.isPresent("h") || c.isPresent("?") || c.isPresent("H")) {
         System.out.println("WSWSDLTool [/url=WSDLURL] [/wf2wsdl]");
         System.exit(0);
      }

      if (c.isPresent("inputfile")) {
         String inputFile = c.getParameter("inputfile");
         c = new VWCommandLineArgs(inputFile, false);
      }

      try {
         String URL = c.getParameter("url", null);
         System.out.println("Exploring " + URL);
         WSWSDLTool parser = new WSWSDLTool();

         if (URL != null)
            parser.exploreDefinition(URL);
      }

      catch (Exception ex) {
         ex.printStackTrace();
      }
      System.exit(0);
   }

   /**
    * Returns the first symbol-table entry that is an instance of cls. The search is limited to key
    * qname, or covers every key when qname is null. HashMap iteration order makes the choice among
    * several matching keys unpredictable when qname is null. Returns null when nothing matches,
    * and needs m_definition set.
    */
   public SymTabEntry getSymTabEntry(QName qname, Class cls) {
      // In the Axis symbol table each QName maps to a Vector, because one name can label several
      // entries such as a type, an element and a message.
      HashMap<QName, Vector> map = m_definition.getParser().getSymbolTable().getHashMap();
      Iterator iterator = map.entrySet().iterator();
      while (iterator.hasNext()) {
         Map.Entry<QName, Vector> entry = (Map.Entry<QName, Vector>) iterator.next();
         QName key = entry.getKey();
         Vector v = entry.getValue();
         if (qname != null && !qname.equals(key))
            continue;
         for (int i = 0; i < v.size(); i++) {
            SymTabEntry symTabEntry = (SymTabEntry) v.elementAt(i);
            if (cls.isInstance(symTabEntry))
               return symTabEntry;
         }
      }
      return null;
   }

   /**
    * With a null or empty portName, returns the first port in key-iteration order that has a SOAP
    * address extensibility element. Otherwise returns the port whose key equals portName. Returns
    * null when nothing matches, and the keys must be Strings.
    */
   public Port selectPort(Map ports, String portName) throws Exception {
      Iterator valueIterator = ports.keySet().iterator();
      while (valueIterator.hasNext()) {
         String name = (String) valueIterator.next();
         if (portName == null || portName.length() == 0) // get the SOAPAddress port
         {
            Port port = (Port) ports.get(name);
            List list = port.getExtensibilityElements();
            for (int i = 0; list != null && i < list.size(); i++) {
               Object obj = list.get(i);
               if (obj instanceof SOAPAddress)
                  return port;
            }
         } else {
            if (name != null && name.equals(portName))
               return (Port) ports.get(name);

         }
      }
      return null;
   }

   /**
    * Dumps every symbol-table entry: first the map entry itself, then, for each non-null
    * SymTabEntry under it, a label by type followed by the entry's toString. Entries of
    * unrecognised types print their class name. Requires m_definition to be set.
    */
   public void explore() {
      int spaces = 0;

      Parser wsdlParser = m_definition.getParser();
      wsdlParser.getSymbolTable();
      HashMap<QName, Vector> map = wsdlParser.getSymbolTable().getHashMap();
      Iterator iterator = map.entrySet().iterator();
      spaces = spaces + 1;
      // Display elements
      while (iterator.hasNext()) {
         Map.Entry<QName, Vector> entry = (Map.Entry<QName, Vector>) iterator.next();
         QName key = entry.getKey();
         Vector v = entry.getValue();

         System.out.println();
         System.out.println("**");
         System.out.println(entry.toString());
         
         for (int i = 0; i < v.size(); i++) {
            SymTabEntry symTabEntry = (SymTabEntry) v.elementAt(i);
            // The instanceof chain is order-sensitive: an entry that matches several of the tested
            // types gets only the first matching label.
            if (symTabEntry != null) {
               if (symTabEntry instanceof MessageEntry) {
                  System.out.println("* Message Entry:");
               } else if (symTabEntry instanceof BindingEntry) {
                  System.out.println("* Binding Entry:");
               } else if (symTabEntry instanceof ServiceEntry) {
                  System.out.println("* Service Entry:");
               } else if (symTabEntry instanceof DefinedType) {
                  System.out.println("* DefinedType:");
               } else if (symTabEntry instanceof DefinedElement) {
                  System.out.println("* DefinedElement:");
               } else if (symTabEntry instanceof BaseType) {
                  System.out.println("* BaseType:");
               } else if (symTabEntry instanceof PortTypeEntry) {
                  System.out.println("* PortTypeEntry:");
               } else if (symTabEntry instanceof CollectionType) {
                  System.out.println("* CollectionType:");
               } else if (symTabEntry instanceof PortTypeEntry) {
                  System.out.println("* PortTypeEntry:");
               } else if (symTabEntry instanceof PortEntry) {
                  System.out.println("* PortEntry:");
               } else {
                  System.out.println("*? " + symTabEntry.getClass().toString());
               }
               System.out.println(symTabEntry.toString());
               
            }
         }
      }
      spaces = spaces - 1;
   }
   

   /**
    * Returns the Names of Port Types for SOAP Port Types.
    * @return the SOAP port type names, or null if the definition has no port types
    */
   private String[] getSOAPPortTypeNames(WSDefinition wsDef) {
      // Get the WSPortTypes and look for SOAP.
      WSPortType[] wsPortTypes = wsDef.getPortTypes();
      if ((wsPortTypes == null) || (wsPortTypes.length == 0)) {
         return null;
      }
     

      // Keep only port types whose default port has a SOAP binding.
      Vector soapPortTypes = new Vector(1);
      for (int i = 0; i < wsPortTypes.length; ++i) {
         String portTypeName = wsPortTypes[i].getName();
         // Only the port that getDefaultPort returns for each port type name is consulted. A null
         // port, a null binding or a binding without a SOAP binding leaves that port type out.
         WSPort wsPort = wsDef.getDefaultPort(portTypeName);
         if (wsPort != null) {
            WSBinding wsBinding = wsPort.getBinding();
            if (wsBinding != null) {
               if (wsBinding.getSoapBinding() != null) {
                  soapPortTypes.add(portTypeName);
               }
            }
         }
      }

      // Return the SOAP Port Type Names.
      return (String[]) soapPortTypes.toArray(new String[0]);
   }
}
