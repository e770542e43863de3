// Stand-in for ksoap2-android's SoapSerializationEnvelope (the library is not served by the
// package registries). Writes bodyOut as a SOAP 1.1 envelope (nested SoapObjects and
// KvmSerializable models as elements with child elements) and parses a response envelope into
// bodyIn: the first element in Body becomes a SoapObject whose child elements are properties
// (an element with child elements -> nested SoapObject, a leaf -> SoapPrimitive of its text,
// i:nil="true" -> null); a Fault becomes an org.ksoap2.SoapFault.
package org.ksoap2.serialization;

import java.io.InputStream;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope {
    public static final int VER11 = 110;
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    public final int version;
    /**
     * The library reads dotNet when it writes a request. This stub never reads it, so the flag
     * changes nothing.
     */
    public boolean dotNet;
    public String xsd = "http://www.w3.org/2001/XMLSchema";
    public String enc = "http://schemas.xmlsoap.org/soap/encoding/";
    public Object bodyOut;
    public Object bodyIn;

    public SoapSerializationEnvelope(int version) {
        this.version = version;
    }

    /** The request envelope, as the transport sends it. */
    public String toXml() {
        StringBuilder sb = new StringBuilder();
        sb.append("<v:Envelope xmlns:i=\"").append(XSI).append("\" xmlns:d=\"").append(xsd)
                .append("\" xmlns:c=\"").append(enc).append("\" xmlns:v=\"").append(ENV)
                .append("\"><v:Header /><v:Body>");
        if (bodyOut instanceof SoapObject) {
            SoapObject body = (SoapObject) bodyOut;
            sb.append("<n0:").append(body.getName()).append(" xmlns:n0=\"").append(escape(body.getNamespace())).append("\">");
            writeProperties(sb, body);
            sb.append("</n0:").append(body.getName()).append('>');
        }
        return sb.append("</v:Body></v:Envelope>").toString();
    }

    private static void writeProperties(StringBuilder sb, SoapObject obj) {
        for (PropertyInfo p : obj.properties) {
            writeElement(sb, p.name, p.value);
        }
    }

    /**
     * Unlike ksoap2, which by default adds an i:type attribute naming each value's XSD type, this
     * stub writes elements without type attributes.
     */
    private static void writeElement(StringBuilder sb, String name, Object value) {
        if (name == null) {
            return;
        }
        if (value == null) {
            sb.append('<').append(name).append(" i:nil=\"true\" />");
            return;
        }
        sb.append('<').append(name).append('>');
        if (value instanceof SoapObject) {
            writeProperties(sb, (SoapObject) value);
        } else if (value instanceof KvmSerializable) {
            KvmSerializable model = (KvmSerializable) value;
            for (int i = 0; i < model.getPropertyCount(); i++) {
                PropertyInfo info = new PropertyInfo();
                model.getPropertyInfo(i, new Hashtable<>(), info);
                writeElement(sb, info.name, model.getProperty(i));
            }
        } else {
            sb.append(escape(value.toString()));
        }
        sb.append("</").append(name).append('>');
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Parses a response envelope into bodyIn. */
    public void parse(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();
        Element body = firstChild(root, "Body");
        Element first = body == null ? null : firstChild(body, null);
        if (first == null) {
            throw new java.io.IOException("no SOAP Body element");
        }
        if ("Fault".equals(localName(first))) {
            Element code = firstChild(first, "faultcode");
            Element text = firstChild(first, "faultstring");
            bodyIn = new SoapFault(code == null ? null : code.getTextContent(), text == null ? null : text.getTextContent());
        } else {
            bodyIn = toSoapObject(first);
        }
    }

    private static SoapObject toSoapObject(Element element) {
        SoapObject obj = new SoapObject(element.getNamespaceURI(), localName(element));
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) {
                continue;
            }
            Element child = (Element) n;
            PropertyInfo info = new PropertyInfo();
            info.name = localName(child);
            if (firstChild(child, null) != null) {
                info.type = SoapObject.class;
                info.value = toSoapObject(child);
            } else if ("true".equals(child.getAttributeNS(XSI, "nil"))) {
                info.value = null;
            } else {
                info.type = SoapPrimitive.class;
                info.value = new SoapPrimitive(child.getNamespaceURI(), info.name, child.getTextContent());
            }
            obj.addProperty(info);
        }
        return obj;
    }

    /** First child element with that local name (any name when null). */
    private static Element firstChild(Element parent, String name) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (name == null || name.equals(localName((Element) n)))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String localName(Element e) {
        String name = e.getLocalName();
        if (name == null) {
            name = e.getNodeName();
            name = name.substring(name.indexOf(':') + 1);
        }
        return name;
    }
}
