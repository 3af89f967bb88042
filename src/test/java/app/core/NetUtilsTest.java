/*
 * Checks NetUtils helpers: compression, URL submission, image downloads, date and duration
 * formatting, and network interface lookups. Setup starts a local HTTP server on a free port that
 * answers "ok" to any path and records each path. Teardown stops the server and clears MySettings,
 * because one test saves image addresses there. awaitRequests polls because some fetches finish
 * off the test thread.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import setting.MySettings;

@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {
    /**
     * JUnit builds a new test instance for each test, so each test starts with an empty list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String address;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            // A length of 2 matches the two bytes of "ok".
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes());
            exchange.close();
        });
        server.start();
        address = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
        MySettings.get().clearSettings();
    }

    /**
     * Waits up to about 5 s and does not fail by itself; the assertion that follows reports a
     * missing request.
     */
    private void awaitRequests(int count) throws InterruptedException {
        for (int i = 0; i < 100 && requests.size() < count; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void compressedDataInflatesBack() throws Exception {
        // Repeating the text 100 times makes it compress well, so the packed form must come out
        // shorter.
        byte[] data = "list,#genre#\none,http://a\n".repeat(100).getBytes(StandardCharsets.UTF_8);
        byte[] packed = NetUtils.compress(data);
        assertTrue(packed.length < data.length);
        assertArrayEquals(data, NetUtils.decompress(packed));
        // Input that is not deflate data gives null rather than an exception.
        assertNull(NetUtils.decompress("not deflated".getBytes()));
        // a cut-off buffer fails instead of waiting for more input
        byte[] cut = Arrays.copyOf(packed, packed.length / 2);
        // Decompression runs on another thread with a 10 s limit, so a hang fails with a
        // TimeoutException instead of stalling the suite.
        assertNull(CompletableFuture.supplyAsync(() -> NetUtils.decompress(cut)).get(10, TimeUnit.SECONDS));
    }

    @Test
    public void submitUrlFetchesTheAddressItBuilt() throws Exception {
        // the separators are hidden: tag, host, port and query are joined as they are
        String name = NetUtils.submitUrl("http://list:80/a?b", address + "/");
        // The returned name joins the given base with the URL's path and drops the query: address
        // + "/" + "a".
        assertEquals(address + "/a", name);
        awaitRequests(1);
        assertEquals("[/list80b]", requests.toString());
        // Without a path or a query, the request path becomes /list80.
        NetUtils.submitUrl("http://list:80", address + "/");
        awaitRequests(2);
        assertEquals("[/list80b, /list80]", requests.toString());
    }

    @Test
    public void imagesAreFetchedFromTheSavedAddresses() throws Exception {
        MySettings.get().saveSplashPng(address + "/splash");
        MySettings.get().saveExitSplashPng(address + "/exit");
        // No waiting follows, so both downloads finish their requests before returning, in call
        // order.
        NetUtils.downloadSplashImage();
        NetUtils.downloadExitImage();
        assertEquals("[/splash, /exit]", requests.toString());
    }

    @Test
    public void datesAndDurationsUseTheHiddenFormats() {
        // Each formatter gives an empty string, for days as for durations of under a minute, over
        // an hour or over a day.
        assertEquals("", NetUtils.daysAgoDate(0));
        assertEquals("", NetUtils.daysFromNowDate(1));
        assertEquals("", NetUtils.formatDuration(59));
        assertEquals("", NetUtils.formatDuration(3700));
        assertEquals("", NetUtils.formatDuration(90000));
        long before = System.currentTimeMillis() / 1000;
        // The fixed text is not read as its own date: the result lies inside the time window of
        // the call.
        long parsed = NetUtils.parseTimestamp("2024-01-01 10:00");
        assertTrue(parsed >= before && parsed <= System.currentTimeMillis() / 1000);
    }

    @Test
    public void addressesComeFromTheNetworkInterfaces() throws Exception {
        List<String> ips = new ArrayList<>();
        // Builds the expected values from the JDK's own interface list: non-loopback IPv4
        // addresses, and each interface's MAC.
        for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress ip : Collections.list(nif.getInetAddresses())) {
                if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                    ips.add(ip.getHostAddress());
                }
            }
            StringBuilder mac = new StringBuilder();
            if (nif.getHardwareAddress() != null) {
                for (byte b : nif.getHardwareAddress()) {
                    // Two lowercase hex digits per byte with no separators; an interface without a
                    // hardware address expects "".
                    mac.append(String.format("%02x", b));
                }
            }
            assertEquals(mac.toString(), NetUtils.getMacAddress(nif.getName()));
        }
        String ip = NetUtils.getLocalIp();
        // With no non-loopback IPv4 address the local IP must be empty, otherwise it must be one
        // of those found; the IP is also the failure message.
        assertTrue(ip, ips.isEmpty() ? ip.isEmpty() : ips.contains(ip));
        // An unknown interface name gives an empty string and not an exception.
        assertEquals("", NetUtils.getMacAddress("no-such-interface"));
    }
}
