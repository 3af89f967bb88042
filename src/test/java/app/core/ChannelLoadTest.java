/*
 * Serves a two-line channel list from a local HTTP server and points the saved channel address at
 * it. The test then checks three things: PlayerActivity fetches the list on start, the failure to
 * build the list is reported both in its message view and as a toast, and the activity fetches
 * again when its UI handler gets message 1003. awaitMessage links the background fetch to the
 * paused main looper by polling until the message view has text.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.player.activity.PlayerActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import setting.MySettings;

@RunWith(RobolectricTestRunner.class)
public class ChannelLoadTest {

    @Test
    public void reloadFetchesTheListAndShowsTheError() throws Exception {
        // The server's handler thread adds paths while the test thread reads them, so the list is
        // copy-on-write.
        List<String> requests = new CopyOnWriteArrayList<>();
        // Port 0 lets the system pick a free port, which is read back when the address is saved.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            byte[] body = "news,#genre#\none,http://127.0.0.1/1\n".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            MySettings.get().saveChannelUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/list");
            PlayerActivity player = Robolectric.buildActivity(com.elrevik.diypi.ui.PlayerActivity.class).setup().get();
            awaitMessage(player);
            // the list's lines are split on a hidden separator, so building it fails after the fetch
            assertEquals("[/list]", requests.toString());
            String message = player.messageView.getText().toString();
            assertEquals("Index 2 out of bounds for length 1", message);
            assertEquals(message, ShadowToast.getTextOfLatestToast());
            // The static list stays null because building it failed.
            assertNull(PlayerActivity.channelList);

            // the screen stays usable: the reload message fetches again
            player.messageView.setText("");
            player.uiHandler.sendEmptyMessage(1003);
            awaitMessage(player);
            assertEquals(2, requests.size());
            assertFalse(player.isFinishing());
        } finally {
            // Stopping the server and clearing settings in finally keeps the saved address from
            // reaching other tests, even when an assertion fails.
            server.stop(0);
            MySettings.get().clearSettings();
        }
    }

    private static void awaitMessage(PlayerActivity player) throws InterruptedException {
        // Polls up to 100 times at 50 ms (about 5 s), running main-looper work each time, and
        // stops as soon as the message view has text; the last idle runs whatever was posted
        // alongside the message.
        for (int i = 0; i < 100 && player.messageView.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
