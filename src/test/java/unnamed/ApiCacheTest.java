/*
 * Runs a small HTTP server on a free loopback port and sends requests through an OkHttpClient
 * whose cache and network interceptor both come from ApiCache. Each reply body is the running
 * count of replies the server has sent, with a ten-minute max-age, so a body of "1" or "2" shows
 * which network reply a response holds. The server thread accepts at most three connections and
 * stops early when accept times out or the socket is closed by stopServer.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** API responses are cached per URL and session: another session's request goes to the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiCacheTest {
    private ServerSocket server;
    private Thread serverThread;
    /**
     * Count of replies sent; it also forms the body, so the first network reply reads "1".
     */
    private int served;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which get reads back through getLocalPort.
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        // A 10 second accept timeout ends the server thread with an exception, so the thread does
        // not hang when fewer than three requests arrive.
        server.setSoTimeout(10000);
        serverThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Answers at most 3 requests, each with a cacheable body holding its number.
                for (int i = 0; i < 3; i++) {
                    try (Socket socket = server.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                        String line;
                        // Reads up to the blank line that ends the headers; a GET carries no body,
                        // so the reply can follow at once.
                        while ((line = in.readLine()) != null && !line.isEmpty()) {
                            // request line and headers
                        }
                        String body = String.valueOf(++served);
                        OutputStream out = socket.getOutputStream();
                        // The exact Content-Length and Connection: close let OkHttp read the whole
                        // body and not reuse the socket, which fits one accept per request.
                        out.write(("HTTP/1.1 200 OK\r\nCache-Control: max-age=600\r\nContent-Length: "
                                + body.length() + "\r\nConnection: close\r\n\r\n" + body).getBytes("UTF-8"));
                        out.flush();
                    } catch (Exception e) {
                        // Also reached when stopServer closes the socket during accept, which ends
                        // the thread.
                        return;
                    }
                }
            }
        });
        serverThread.start();
    }

    @After
    public void stopServer() throws Exception {
        server.close();
        // Waits at most 5 seconds, so a stuck thread cannot hold up the test run.
        serverThread.join(5000);
    }

    private Response get(OkHttpClient client, String sessionId) throws Exception {
        return client.newCall(new Request.Builder()
                .url("http://127.0.0.1:" + server.getLocalPort() + "/api/device/list")
                .header("sessionId", sessionId)
                .header("clientVersion", "1.0")
                .build()).execute();
    }

    @Test
    public void sameSessionIsServedFromCacheOtherSessionFromServer() throws Exception {
        ApiCache apiCache = new ApiCache(RuntimeEnvironment.getApplication());
        // Drops entries left in the cache from earlier runs; otherwise the first request could be
        // served from disk with an old body.
        apiCache.cache.evictAll();
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS)
                .cache(apiCache.cache).addNetworkInterceptor(apiCache).build();

        Response first = get(client, "session-a");
        assertEquals("1", first.body().string());

        Response again = get(client, "session-a");
        assertEquals("1", again.body().string());
        // A cacheResponse with no networkResponse means the server was not contacted at all, not
        // even with a conditional request.
        assertNotNull(again.cacheResponse());
        assertNull(again.networkResponse());

        Response other = get(client, "session-b");
        // Body "2" is the server's second reply, so session-b did not receive session-a's cached
        // "1".
        assertEquals("2", other.body().string());
        assertNotNull(other.networkResponse());
    }
}
