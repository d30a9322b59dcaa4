// Stand-in for the ksoap2 library (not served by a registry): posts the envelope over HTTP with its
// SOAPAction and parses the SOAP answer into the envelope.
package org.ksoap2.transport;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {
    public boolean debug;
    private final String url;
    private final int timeout = 20000;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
        String xml = envelope.toXml();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(timeout);
        c.setReadTimeout(timeout);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        c.setRequestProperty("SOAPAction", soapAction);
        byte[] body = xml.getBytes(StandardCharsets.UTF_8);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body);
        }
        int code = c.getResponseCode();
        InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
        if (in == null) throw new IOException("HTTP " + code);
        byte[] answer;
        try {
            answer = in.readAllBytes();
        } finally {
            in.close();
            c.disconnect();
        }
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(answer));
            Element body2 = (Element) doc.getElementsByTagNameNS("*", "Body").item(0);
            if (body2 == null) throw new XmlPullParserException("no SOAP body in HTTP " + code);
            if (code >= 400) throw new IOException("SOAP fault: " + body2.getTextContent().trim());
            envelope.parseBody(body2);
        } catch (javax.xml.parsers.ParserConfigurationException | org.xml.sax.SAXException e) {
            throw new XmlPullParserException(e.getMessage());
        }
    }
}
