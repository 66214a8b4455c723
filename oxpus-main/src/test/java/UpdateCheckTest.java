/*
 * Serves a version text from an HttpServer on a loopback port and points the JVM's HTTP proxy
 * settings at it, so CheckUpdate's requests reach that server. Each request is counted, the static
 * field served sets the body sent back, and only the path /oxpus/version.zip answers 200. The
 * program is started once with update checks set to never, and the count right after that start is
 * kept.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** The update check through the JVM's HTTP proxy, pointed at a server on loopback. */
public class UpdateCheckTest {

    static HttpServer server;
    /**
     * Volatile because the server answers on its own thread while the tests change it; it is
     * shared across tests, so each test sets it before checking.
     */
    static volatile String served = "0.85beta";
    static final AtomicInteger requests = new AtomicInteger();
    static int requestsAtStart;

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port, which server.getAddress() later reports for the
        // proxy settings.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            byte[] body = served.getBytes();
            int status = "/oxpus/version.zip".equals(exchange.getRequestURI().getPath()) ? 200 : 404;
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        proxy(server.getAddress().getPort());
        // Not checked today: only "Check Never" keeps the start from asking the server.
        OxpusFixture.start("update.check=never");
        requestsAtStart = requests.get();
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    static void proxy(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
    }

    @Test
    public void checkNeverMakesTheStartAskNothing() {
        assertEquals(0, requestsAtStart);
    }

    @Test
    public void newerServedVersionIsNew() {
        served = "0.86beta";
        CheckUpdate cu = new CheckUpdate();
        assertTrue(cu.isNewVersionAvailable(true));
        assertEquals("0.86", cu.getVersionNumber());
        assertTrue(cu.isBeta());
    }

    @Test
    public void sameServedVersionIsNotNew() {
        // The trailing newline must not make the same version look new.
        served = "0.85beta\n";
        CheckUpdate cu = new CheckUpdate();
        assertFalse(cu.isNewVersionAvailable(true));
        assertTrue(cu.successConnection());
        assertFalse(cu.anyError());
        assertFalse(cu.isNewVersionAvailable(true)); // a second check reads only its own answer
        assertEquals("0.85", cu.getVersionNumber());
    }

    @Test
    public void noServerIsAnError() throws Exception {
        int closed;
        // Binds a free loopback port and closes it at once, so nothing listens there when the
        // check goes through the proxy.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = s.getLocalPort();
        }
        proxy(closed);
        try {
            CheckUpdate cu = new CheckUpdate();
            assertFalse(cu.isNewVersionAvailable(true));
            assertTrue(cu.anyError());
            assertFalse(cu.successConnection());
        } finally {
            // Points the proxy back at the test server so later tests still reach it.
            proxy(server.getAddress().getPort());
        }
    }

    @Test
    public void sameVersionNumberIgnoresBetaAndBlanks() {
        served = "0.9beta";
        CheckUpdate cu = new CheckUpdate();
        cu.connectAndCheck();
        assertTrue(cu.isSameVersionNumber("0.9beta"));
        assertTrue(cu.isSameVersionNumber("0.9"));
        assertTrue(cu.isSameVersionNumber(" 0.9 beta"));
        // 0.90 counts as different from 0.9, so the comparison is on the text, not on the numeric
        // value.
        assertFalse(cu.isSameVersionNumber("0.90beta"));
        assertFalse(cu.isSameVersionNumber("0.85beta"));
    }
}
