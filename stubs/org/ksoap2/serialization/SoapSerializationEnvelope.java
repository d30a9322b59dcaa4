// Stand-in for the ksoap2 library (not served by a registry): writes the request as a SOAP 1.1
// envelope and reads the answer's body back into SoapObject / SoapPrimitive values.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
    public boolean dotNet;
    private Object bodyOut;
    public Object bodyIn;

    public SoapSerializationEnvelope(int version) {}

    public void setOutputSoapObject(Object soapObject) { bodyOut = soapObject; }

    /** The first child of the method's answer element, like MethodResult. */
    public Object getResponse() {
        if (!(bodyIn instanceof SoapObject) || ((SoapObject) bodyIn).getPropertyCount() == 0) return null;
        return ((SoapObject) bodyIn).getProperty(0);
    }

    public String toXml() {
        SoapObject request = (SoapObject) bodyOut;
        String ns = dotNet ? request.getNamespace() : "";
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>")
                .append('<').append(request.getName()).append(" xmlns=\"").append(ns).append("\">");
        for (PropertyInfo p : request.properties) {
            sb.append('<').append(p.getName()).append('>')
                    .append(escape(String.valueOf(p.getValue())))
                    .append("</").append(p.getName()).append('>');
        }
        return sb.append("</").append(request.getName()).append("></soap:Body></soap:Envelope>").toString();
    }

    public void parseBody(Element body) {
        for (Node n = body.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                bodyIn = read((Element) n);
                return;
            }
        }
    }

    private static Object read(Element e) {
        String name = e.getLocalName() != null ? e.getLocalName() : e.getTagName();
        boolean hasChildren = false;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) hasChildren |= n instanceof Element;
        if (!hasChildren) return new SoapPrimitive(name, e.getTextContent());
        SoapObject o = new SoapObject(e.getNamespaceURI(), name);
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) continue;
            PropertyInfo p = new PropertyInfo();
            p.setName(n.getLocalName());
            p.setValue(read((Element) n));
            o.addProperty(p);
        }
        return o;
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
