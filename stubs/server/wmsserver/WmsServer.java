// Stand-in for the app's backend: one in-process server for the SOAP web service and the small REST API.
// Data lives in memory, loaded from seed.json beside this folder; every answer is computed from it and the request.
package wmsserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

public class WmsServer {

    /** One SOAP method or REST path: computes the answer text from the call. */
    public interface Handler {
        String answer(Call call) throws Exception;
    }

    /** A request as the handlers see it. */
    public static class Call {
        public final Map<String, String> params;
        public final Map<String, String> header;
        public final String body;

        Call(Map<String, String> params, Map<String, String> header, String body) {
            this.params = params;
            this.header = header;
            this.body = body;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls()
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    public final Db db;
    final Map<String, Handler> soap = new LinkedHashMap<>();
    final Map<String, Handler> soapWithHeader = new LinkedHashMap<>();
    final Map<String, Handler> rest = new LinkedHashMap<>();
    private final List<HttpServer> servers = new ArrayList<>();

    public WmsServer(File seed) throws IOException {
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
            Map<String, List<Map<String, Object>>> tables = GSON.fromJson(in,
                    new TypeToken<LinkedHashMap<String, List<Map<String, Object>>>>() { }.getType());
            db = new Db(tables);
        }
        Accounts.register(this);
        Tasks.register(this);
        TaskLists.register(this);
        TeamTasks.register(this);
        Masters.register(this);
        Crm.register(this);
        Calls.register(this);
        Leads.register(this);
        Projects.register(this);
        Sims.register(this);
    }

    /** A SOAP method anyone may call. */
    public void soap(String method, Handler handler) {
        soap.put(method, handler);
    }

    /** A SOAP method whose MobileAuthenticationHeader must name a user. */
    public void soapWithHeader(String method, Handler handler) {
        soapWithHeader.put(method, handler);
    }

    public void rest(String name, Handler handler) {
        rest.put(name, handler);
    }

    /** Listens on 127.0.0.1: HTTPS on httpsPort with the key in keyStore, HTTP on httpPort. */
    public WmsServer start(int httpsPort, int httpPort, File keyStore, char[] password) throws Exception {
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        servers.add(https);
        servers.add(HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50));
        for (HttpServer server : servers) {
            server.createContext("/", this::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        return this;
    }

    public void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        int status = 200;
        String answer;
        String type = "text/xml; charset=utf-8";
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/CRM/")) {
                type = "application/json; charset=utf-8";
                answer = answerRest(path.substring(5).replace("/", ""), exchange.getRequestURI().getRawQuery(), body);
            } else {
                answer = answerSoap(body);
            }
        } catch (Fault fault) {
            status = 500;
            answer = envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
                    + escape(fault.getMessage()) + "</faultstring></soap:Fault>");
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            answer = envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
                    + escape(String.valueOf(e)) + "</faultstring></soap:Fault>");
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    String answerRest(String name, String query, String body) throws Exception {
        Handler handler = rest.get(name);
        if (handler == null) {
            throw new Fault("No such path: " + name);
        }
        Map<String, String> params = new LinkedHashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        synchronized (db) {
            return handler.answer(new Call(params, new LinkedHashMap<String, String>(), body));
        }
    }

    String answerSoap(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
        Element header = child(doc.getDocumentElement(), "Header");
        Element body = child(doc.getDocumentElement(), "Body");
        Element request = body == null ? null : child(body, null);
        if (request == null) {
            throw new Fault("No request in the body");
        }
        String method = request.getLocalName();
        Map<String, String> params = fields(request);
        params.remove("SOAP_ACTION");
        params.remove("METHOD_NAME");
        Element auth = header == null ? null : child(header, "MobileAuthenticationHeader");
        Map<String, String> authFields = auth == null ? new LinkedHashMap<String, String>() : fields(auth);
        Handler handler = soap.get(method);
        synchronized (db) {
            if (handler == null) {
                handler = soapWithHeader.get(method);
                if (handler == null) {
                    throw new Fault("Unknown method " + method);
                }
                if (db.authenticated(authFields) == null) {
                    throw new Fault("Authentication failed");
                }
            }
            String result = handler.answer(new Call(params, authFields, xml));
            return envelope("<" + method + "Response xmlns=\"" + request.getNamespaceURI() + "\"><" + method + "Result>"
                    + escape(result) + "</" + method + "Result></" + method + "Response>");
        }
    }

    private static Map<String, String> fields(Element parent) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                Element e = (Element) n;
                boolean isNull = "true".equals(e.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "null"));
                map.put(e.getLocalName(), isNull ? null : e.getTextContent());
            }
        }
        return map;
    }

    private static Element child(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String envelope(String content) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<soap:Body>" + content + "</soap:Body></soap:Envelope>";
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A request the server refuses: answered as a SOAP fault. */
    public static class Fault extends Exception {
        public Fault(String message) {
            super(message);
        }
    }

    /** Runs the server alone: java wmsserver.WmsServer [seed.json keystore.jks password] */
    public static void main(String[] args) throws Exception {
        File seed = new File(args.length > 0 ? args[0] : "stubs/server/seed.json");
        File keys = new File(args.length > 1 ? args[1] : "target/wms-server.jks");
        String password = args.length > 2 ? args[2] : "changeit";
        new WmsServer(seed).start(443, 80, keys, password.toCharArray());
        System.out.println("WMS stand-in server on 127.0.0.1:443 (https) and 127.0.0.1:80 (http)");
    }
}
