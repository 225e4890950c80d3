// Stand-in for a device's own web service on its access point (the PreNetwork calls of the app's AP mode), not part of
// the app's classes: a plain HTTP server on this machine for one device of the cloud stand-in (its serial and verify
// code), at a port under 32768 (the LAN search reports the port as a short). The security info gives the device's salt,
// an iteration count and a new challenge; the Wi-Fi set checks the authorization (HMAC-SHA256 of challenge and SSID
// under the PBKDF2 key of the verify code), decrypts the key (AES-CBC, the iv of the query) and, as the device joining
// that network, tells the cloud stand-in's /api/device/wifi/config the name and key. A wrong authorization: status 4.
package cloudserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class ApDevice {

    private static final int ITERATIONS = 100;
    private final Devices.Device device;
    private final String salt = hex(random(16));
    private String challenge;
    private final HttpServer server;

    private ApDevice(Devices.Device device, HttpServer server) {
        this.device = device;
        this.server = server;
        server.createContext("/PreNetwork/", this::handle);
        server.start();
    }

    /** The device's web service on the first free port from 8000 of this machine. */
    public static ApDevice start(Devices.Device device) throws IOException {
        for (int port = 8000; ; port++) {
            try {
                return new ApDevice(device, HttpServer.create(
                        new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
            } catch (java.net.BindException e) {
                if (port > 9000) throw e;
            }
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/PreNetwork/SecurityAndAccessPoint")) {
                synchronized (this) {
                    challenge = hex(random(16));
                    Map<String, Object> security = new LinkedHashMap<>();
                    security.put("iterations", ITERATIONS);
                    security.put("salt", salt);
                    security.put("challenge", challenge);
                    answer.put("statusCode", 1);
                    answer.put("SecurityInfo", security);
                    answer.put("AccessPointList", new java.util.ArrayList<>());
                }
            } else if (path.equals("/PreNetwork/WifiConfig")) {
                JsonObject body = new Gson().fromJson(new String(CloudServer.readAll(exchange.getRequestBody()),
                        StandardCharsets.UTF_8), JsonObject.class);
                JsonObject wifi = body.getAsJsonObject("WifiInfo");
                String ssid = wifi.get("ssid").getAsString();
                String iv = new Request("GET", path, exchange.getRequestURI().getRawQuery(),
                        exchange.getRequestHeaders(), new byte[0]).param("iv", "");
                byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(new PBEKeySpec(
                        device.verifyCode.toCharArray(), salt.getBytes(StandardCharsets.UTF_8), ITERATIONS, 256))
                        .getEncoded();
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(key, "HmacSHA256"));
                String expected;
                synchronized (this) {
                    expected = challenge == null ? null
                            : hex(mac.doFinal((challenge + ssid).getBytes(StandardCharsets.UTF_8)));
                }
                if (!String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")).equals(expected)) {
                    answer.put("statusCode", 4);
                    answer.put("statusString", "Invalid Operation");
                    answer.put("subStatusCode", "badAuthorization");
                } else {
                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(unhex(iv)));
                    String password = new String(cipher.doFinal(unhex(wifi.get("password").getAsString())),
                            StandardCharsets.UTF_8);
                    join(ssid, password);
                    answer.put("statusCode", 1);
                    answer.put("statusString", "OK");
                }
            } else {
                answer.put("statusCode", 4);
                answer.put("statusString", "Invalid Operation");
                answer.put("subStatusCode", "notSupport");
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer.put("statusCode", 6);
            answer.put("statusString", "Invalid Content");
        }
        byte[] text = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(200, text.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(text);
        }
    }

    /** The device joins the network: the cloud platform's device side hears of it. */
    private static void join(String ssid, String password) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + System.getProperty("videogo.server")
                + "/api/device/wifi/config?ssid=" + URLEncoder.encode(ssid, "UTF-8") + "&password="
                + URLEncoder.encode(password, "UTF-8")).openConnection();
        connection.getResponseCode();
        connection.disconnect();
    }

    private static byte[] random(int length) {
        byte[] bytes = new byte[length];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    private static byte[] unhex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }
}
