// Stand-in for the attendance web service (android.asmx), which can't be had: a small SOAP 1.1
// server on loopback. Each web method is a public static method of one of the area classes below,
// named as the method, taking the request's parameters and answering from Data.
// Start: java -cp target/classes asmx.AndroidService [port]   (port also from -Dasmx.port, default 8090)
package asmx;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class AndroidService {
    static final Class<?>[] AREAS = {Accounts.class, Masters.class, Reports.class, Leave.class,
            UserBoard.class, Gps.class, Devices.class, AccessControl.class};

    /** Starts the service on loopback with fresh data; port 0 takes a free port. */
    public static HttpServer start(int port) throws IOException {
        Data.reset();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/android.asmx", AndroidService::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("asmx.port", 8090);
        HttpServer server = start(port);
        System.out.println("android.asmx listening on 127.0.0.1:" + server.getAddress().getPort());
    }

    public static void handle(HttpExchange ex) throws IOException {
        String name = "";
        int code = 200;
        String body;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            Document doc = f.newDocumentBuilder().parse(ex.getRequestBody());
            Element call = firstElement((Element) doc.getElementsByTagNameNS("*", "Body").item(0));
            name = call.getLocalName();
            Map<String, String> params = new LinkedHashMap<String, String>();
            for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) params.put(n.getLocalName(), n.getTextContent());
            }
            Object answer;
            synchronized (Data.class) {
                answer = find(name).invoke(null, params);
            }
            body = "<" + name + "Response xmlns=\"http://tempuri.org/\">" + result(name + "Result", answer)
                    + "</" + name + "Response>";
        } catch (Exception e) {
            Throwable t = e instanceof InvocationTargetException ? e.getCause() : e;
            code = 500;
            body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(name + ": " + t)
                    + "</faultstring></soap:Fault>";
        }
        byte[] out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static Method find(String name) throws NoSuchMethodException {
        for (Class<?> area : AREAS) {
            try {
                return area.getMethod(name, Map.class);
            } catch (NoSuchMethodException ignored) {
            }
        }
        throw new NoSuchMethodException("no web method " + name);
    }

    /** An answer given as elements, not text: a DataSet returned as an object (schema, then diffgram). */
    public static final class Xml {
        final String xml;

        public Xml(String xml) {
            this.xml = xml;
        }
    }

    /** A String answers as text (a string or an XML data set); a List as an array of strings; an Xml as elements. */
    static String result(String tag, Object answer) {
        StringBuilder sb = new StringBuilder("<").append(tag).append('>');
        if (answer instanceof List) {
            for (Object o : (List<?>) answer) sb.append("<string>").append(escape(String.valueOf(o))).append("</string>");
        } else if (answer instanceof Xml) {
            sb.append(((Xml) answer).xml);
        } else if (answer != null) {
            sb.append(escape(answer.toString()));
        }
        return sb.append("</").append(tag).append('>').toString();
    }

    static Element firstElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) return (Element) n;
        }
        throw new IllegalArgumentException("empty SOAP body");
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
