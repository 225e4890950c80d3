// Stand-in for the app's cloud server (not part of the app's classes): an HTTPS server on this machine that the app
// reaches at the setting videogo.server. Its state lives in memory for the run; each answer is computed from the
// request and that state. Endpoints are added by path through route(); each group of jobs registers its own.
package cloudserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.conscrypt.Conscrypt;

public final class CloudServer {

    /** An endpoint: answers a request with a bean (written as JSON), a String (as it is) or a byte[] (as it is). */
    public interface Endpoint {
        Object answer(Request request) throws Exception;
    }

    private static CloudServer instance;

    private final HttpsServer server;
    /** The same endpoints over plain http (the app asks the global server for an area's domain over http). */
    private final HttpServer plainServer;
    /** The server's one port: a connection goes on to the https or the http server by its first byte. */
    private final ServerSocket front;
    private final ExecutorService executor = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "cloudserver");
        t.setDaemon(true);
        return t;
    });
    private final byte[] certificate;
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    /** What the server "sent" (SMS and e-mail codes, pushes), in order: a try reads it here. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final Gson gson = new Gson();
    /** The accounts and their sessions. */
    public final Accounts accounts = new Accounts();

    /**
     * The server of this process: started on a free port of this machine the first time, with the setting
     * videogo.server (and the hosts that the app trusts) pointing at it.
     */
    public static synchronized CloudServer get() {
        if (instance == null) {
            try {
                instance = new CloudServer();
                AccountEndpoints.register(instance);
                DeviceEndpoints.register(instance);
                MessageEndpoints.register(instance);
                RecordEndpoints.register(instance);
                DeviceListEndpoints.register(instance);
                DeviceTransferEndpoints.register(instance);
                DeviceSettingEndpoints.register(instance);
                CameraSettingEndpoints.register(instance);
                PresetEndpoints.register(instance);
                CallEndpoints.register(instance);
                EvbezaEndpoints.register(instance);
                StreamEndpoints.register(instance);
                DeviceQueryEndpoints.register(instance);
            } catch (Exception e) {
                throw new IllegalStateException("the cloud server stand-in could not start", e);
            }
            System.setProperty("videogo.server", "localhost:" + instance.port());
        }
        return instance;
    }

    private CloudServer() throws Exception {
        File dir = Files.createTempDirectory("cloudserver").toFile();
        File keyStoreFile = new File(dir, "server.p12");
        char[] password = "cloudserver".toCharArray();
        // a key and a certificate for localhost, made on this machine by the JDK's keytool
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-storetype", "PKCS12",
                "-keystore", keyStoreFile.getPath(), "-storepass", new String(password), "-keypass",
                new String(password)).redirectErrorStream(true).start();
        readAll(keytool.getInputStream());
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) {
            keyStore.load(in, password);
        }
        Certificate cert = keyStore.getCertificate("server");
        certificate = cert.getEncoded();
        trust(cert, new File(dir, "trust.p12"));
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        // Conscrypt, the TLS provider that Robolectric puts first in this JVM: the JDK's own TLS engine fails to start
        // once Conscrypt stands before it (its named groups ask the first provider for EC parameters)
        SSLContext ssl = SSLContext.getInstance("TLS", Conscrypt.newProvider());
        ssl.init(kmf.getKeyManagers(), null, null);

        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        plainServer = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        plainServer.setExecutor(executor);
        plainServer.createContext("/", this::handle);
        plainServer.start();
        front = new ServerSocket(0, 50, loopback);
        executor.execute(() -> {
            while (true) {
                try {
                    Socket client = front.accept();
                    executor.execute(() -> forward(client));
                } catch (IOException e) {
                    return;
                }
            }
        });
    }

    /**
     * The app's calls that take the platform's trust (the version check, the push registration) reach the server as
     * they reach one with a public certificate: the machine's trust store (the one set, else the JDK's) gets this
     * certificate beside the ones it holds.
     */
    private static void trust(Certificate certificate, File file) throws Exception {
        String current = System.getProperty("javax.net.ssl.trustStore");
        String password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit");
        File source = new File(current != null ? current : System.getProperty("java.home") + "/lib/security/cacerts");
        KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(source)) {
            store.load(in, password.toCharArray());
        }
        store.setCertificateEntry("cloudserver", certificate);
        try (OutputStream out = new FileOutputStream(file)) {
            store.store(out, password.toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", file.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", password);
        System.setProperty("javax.net.ssl.trustStoreType", store.getType());
    }

    /** A TLS connection begins with a handshake record (22); anything else is plain http. */
    private void forward(Socket client) {
        try (Socket c = client) {
            byte[] start = new byte[8192];
            int n = c.getInputStream().read(start);
            if (n <= 0) {
                return;
            }
            HttpServer target = start[0] == 22 ? server : plainServer;
            try (Socket back = new Socket(InetAddress.getLoopbackAddress(), target.getAddress().getPort())) {
                back.getOutputStream().write(start, 0, n);
                executor.execute(() -> pipe(c, back));
                pipe(back, c);
            }
        } catch (IOException e) {
            // the other side closed
        }
    }

    private static void pipe(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (IOException e) {
            // the other side closed
        }
    }

    public int port() {
        return front.getLocalPort();
    }

    /** The server's certificate (DER), as the certificate update of the app stores it. */
    public byte[] certificate() {
        return certificate.clone();
    }

    /** Answers requests to this path (without query) with the endpoint; a path ending in "/", those under it. */
    public CloudServer route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
        return this;
    }

    /** Writes a line to the server's log (what it "sent" by SMS, e-mail or push). */
    public void log(String line) {
        log.add(line);
        System.out.println("[cloud] " + line);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getRawPath(),
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(),
                    readAll(exchange.getRequestBody()));
            Endpoint endpoint = routes.get(request.path);
            // else the route of the longest path prefix ending in "/" (paths that carry values, as /v3/packages/)
            for (String p = request.path; endpoint == null && p.lastIndexOf('/') > 0; ) {
                endpoint = routes.get(p = p.substring(0, p.lastIndexOf('/') + 1));
                p = p.substring(0, p.length() - 1);
            }
            if (endpoint == null) {
                System.out.println("[cloud] no endpoint " + request.method + " " + request.path);
                send(exchange, 404, "text/plain", ("no endpoint " + request.path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object answer = endpoint.answer(request);
            if (answer instanceof byte[]) {
                send(exchange, 200, "application/octet-stream", (byte[]) answer);
            } else {
                String text = answer instanceof String ? (String) answer : gson.toJson(answer);
                send(exchange, 200, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The answer of the old form interface: resultCode 0 for success, else the error code, and the fields given. */
    public static Map<String, Object> result(int resultCode, Object... fields) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("resultCode", String.valueOf(resultCode));
        map.put("resultDes", resultCode == 0 ? "success" : "error " + resultCode);
        for (int i = 0; i + 1 < fields.length; i += 2) {
            map.put((String) fields[i], fields[i + 1]);
        }
        return map;
    }
}
