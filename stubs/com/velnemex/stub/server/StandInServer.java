/*
 * A loopback HTTP proxy that the app's traffic is sent to: start installs every group's endpoints
 * into one shared route table, loads a PKCS12 key store from the trust-store property and accepts
 * connections on a daemon thread, with one daemon thread per connection. A CONNECT request is
 * answered with 200, and the same socket is then wrapped in server-side TLS, so later requests on
 * that connection are read from the decrypted stream. Each request is recorded in the store under
 * "requests" before routing, which tries host plus path, then path alone, then any key ending in
 * "*" as a prefix. A request that matches no route gets a 404 plain-text reply.
 */
package com.velnemex.stub.server;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the app's backend at the hosts under .example, which can't be had. A plain HTTP
 * proxy on loopback: the JVM's proxy properties point the app at it, it answers CONNECT by ending
 * TLS itself with the certificate of standin.p12 (the trust store that the same properties name),
 * and it answers each endpoint from the in-memory {@link Store} that earlier requests filled.
 */
public final class StandInServer {

    /** The loopback port that pom.xml's http(s).proxyPort names. */
    public static final int PORT = 18765;

    /** An endpoint: answers a Map or List (sent as JSON), a String (sent as is) or a byte[] (an image). */
    public interface Endpoint {
        Object answer(Exchange x) throws Exception;
    }

    private static final Map<String, Endpoint> ROUTES = new ConcurrentHashMap<>();
    private static final Gson GSON = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();
    private static boolean started;
    private static SSLContext tls;

    /** Starts the server once per JVM; later calls do nothing. Returns the store it answers from. */
    public static synchronized Store start() throws Exception {
        if (!started) {
            UserApi.install();
            MallApi.install();
            MineApi.install();
            PayApi.install();
            OrderApi.install();
            HomeApi.install();
            MemberApi.install();
            ShopApi.install();
            PaySdkApi.install();
            ApproveApi.install();
            RalriFenApi.install();
            TeamApi.install();
            IncomeApi.install();
            TouchApi.install();
            SupplyApi.install();
            CouponApi.install();
            ServerSocket server;
            try {
                server = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
            } catch (BindException e) {
                // another class loader's copy (a Robolectric sandbox) serves this port from the same store
                started = true;
                return store();
            }
            KeyStore keys = KeyStore.getInstance("PKCS12");
            char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "standin").toCharArray();
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                keys.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            Thread accept = new Thread(() -> {
                while (true) {
                    try {
                        Socket socket = server.accept();
                        Thread t = new Thread(() -> serve(socket), "stand-in server connection");
                        t.setDaemon(true);
                        t.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "stand-in server");
            accept.setDaemon(true);
            accept.start();
            started = true;
        }
        return store();
    }

    public static Store store() {
        return Store.get();
    }

    /** Adds an endpoint for a path such as "/index.php/rrg/phone/login", "host/path" for one host only, "/path/*" for a prefix. */
    public static void on(String path, Endpoint endpoint) {
        ROUTES.put(path, endpoint);
    }

    private static void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String tunnelHost = null;
            while (true) {
                String line = readLine(in);
                if (line == null || line.isEmpty()) {
                    return;
                }
                String[] request = line.split(" ");
                Map<String, String> headers = new java.util.HashMap<>();
                for (String h; !(h = readLine(in)).isEmpty(); ) {
                    int colon = h.indexOf(':');
                    String name = h.substring(0, colon).trim().toLowerCase();
                    String value = h.substring(colon + 1).trim();
                    headers.merge(name, value, (a, b) -> a + ("cookie".equals(name) ? "; " : ", ") + b);
                }
                if ("CONNECT".equals(request[0])) {
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    tunnelHost = request[1].substring(0, request[1].lastIndexOf(':'));
                    SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, tunnelHost, s.getPort(), true);
                    ssl.setUseClientMode(false);
                    in = ssl.getInputStream();
                    out = ssl.getOutputStream();
                    continue;
                }
                byte[] body = readBody(in, headers);
                String target = request[1];
                String host = tunnelHost != null ? tunnelHost : headers.getOrDefault("host", "");
                if (target.startsWith("http://") || target.startsWith("https://")) {
                    int slash = target.indexOf('/', target.indexOf("//") + 2);
                    host = target.substring(target.indexOf("//") + 2, slash < 0 ? target.length() : slash);
                    target = slash < 0 ? "/" : target.substring(slash);
                }
                if (host.contains(":")) {
                    host = host.substring(0, host.indexOf(':'));
                }
                Exchange x = new Exchange(request[0], host, target, headers, body);
                x.https = tunnelHost != null;
                byte[] answer = answer(x);
                String head = "HTTP/1.1 " + x.status + (x.status == 200 ? " OK" : " Not Found")
                        + "\r\nContent-Type: " + x.contentType + "\r\nContent-Length: " + answer.length
                        + x.setCookie + "\r\n\r\n";
                out.write(head.getBytes(StandardCharsets.ISO_8859_1));
                out.write(answer);
                out.flush();
                if ("close".equalsIgnoreCase(headers.get("connection"))) {
                    return;
                }
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    private static byte[] answer(Exchange x) {
        // what the app sent, for tests to read (and to wait for)
        x.store.add("requests", Exchange.map("host", x.host, "path", x.path, "method", x.method, "https", x.https,
                "params", new java.util.LinkedHashMap<>(x.params)));
        Endpoint endpoint = ROUTES.get(x.host + x.path);
        if (endpoint == null) {
            endpoint = ROUTES.get(x.path);
        }
        for (String key : ROUTES.keySet()) {
            if (endpoint == null && key.endsWith("*") && x.path.startsWith(key.substring(0, key.length() - 1))) {
                endpoint = ROUTES.get(key);
            }
        }
        Object answer;
        try {
            answer = endpoint == null ? null : endpoint.answer(x);
        } catch (Exception e) {
            answer = Exchange.fail(1, "stand-in server: " + e);
        }
        if (answer == null) {
            x.status = 404;
            x.contentType = "text/plain";
            answer = "no stand-in endpoint for " + x.host + x.path;
            System.err.println("stand-in server: " + answer);
        }
        if (answer instanceof byte[]) {
            return (byte[]) answer;
        }
        String text = answer instanceof String ? (String) answer : GSON.toJson(answer);
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c < 0) {
                return line.size() == 0 ? null : line.toString("ISO-8859-1");
            }
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("ISO-8859-1");
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                body.write(in.readNBytes(size));
            }
            readLine(in);
        } else if (headers.containsKey("content-length")) {
            body.write(in.readNBytes(Integer.parseInt(headers.get("content-length"))));
        }
        return body.toByteArray();
    }
}
