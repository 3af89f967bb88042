/*
 * Checks that Utils.fetchText returns the body of a 200 response as text, gives null for a 404
 * even when a body is sent, and gives null rather than throwing for a string that is not a URL.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FetchTest {

    @Test
    public void fetchGivesTheBodyOrNull() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/list");
            byte[] body = "one,http://127.0.0.1/1".getBytes("UTF-8");
            // Both paths get the same body, so the null for /missing comes from the status code
            // and not from an empty body.
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String address = "http://127.0.0.1:" + server.getAddress().getPort();
            assertEquals("one,http://127.0.0.1/1", Utils.fetchText(address + "/list"));
            assertNull(Utils.fetchText(address + "/missing"));
            assertNull(Utils.fetchText("not an address"));
        } finally {
            server.stop(0);
        }
    }
}
