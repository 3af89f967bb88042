/*
 * Opens the real player screen under Robolectric and checks its start-up and its web setup. The
 * first test checks that the application object, the plug-in host and the crash handler are in
 * place, which views show, and that the channel list load ends in a message also shown as a toast.
 * The second test turns web setup on and sends raw HTTP requests to the local server on port 2020.
 * It then checks that a valid list address is saved and a message is queued for the UI handler.
 */
package com.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.core.CrashHandler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.Socket;

import com.elrevik.invasion.Embrace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {

    @Test
    public void playerScreenOpensAndShowsTheLoadMessage() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), MyApplication.instance);
        assertSame(MyApplication.instance, Embrace.app());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

        com.elrevik.diypi.ui.PlayerActivity player =
                Robolectric.buildActivity(com.elrevik.diypi.ui.PlayerActivity.class).setup().get();
        assertTrue(player.videoView.isShown());
        assertFalse(player.videoPlayer.isShown());
        assertEquals(View.GONE, player.secondVideoView.getVisibility());

        // the configured address is a hidden string, so the list cannot be built and the load ends in its error
        for (int i = 0; i < 100 && player.messageView.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String message = player.messageView.getText().toString();
        assertFalse(message.isEmpty());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // A failed load leaves no channel list set.
        assertEquals(null, PlayerActivity.channelList);
    }

    @Test
    public void webSetupTakesAListAddressFromThisMachine() throws Exception {
        com.elrevik.diypi.ui.PlayerActivity player =
                Robolectric.buildActivity(com.elrevik.diypi.ui.PlayerActivity.class).setup().get();
        player.settings.toggleUseWebDiy();
        // startWebDiy is called directly after the option is turned on, and idling the main looper
        // runs anything it posted before the requests are sent.
        PlayerActivity.startWebDiy(player);
        shadowOf(Looper.getMainLooper()).idle();

        // A request without a url parameter is rejected, while one with a URL-encoded address is
        // accepted and the decoded address is stored.
        assertEquals("HTTP/1.0 400 Bad Request", request("/"));
        assertEquals("HTTP/1.0 200 OK", request("/?url=http%3A%2F%2F127.0.0.1%3A9%2Flist"));
        assertEquals("http://127.0.0.1:9/list", player.settings.getChannelUrl());
        // The accepted request is also expected to leave message 1003 queued on the UI handler.
        assertTrue(player.uiHandler.hasMessages(1003));

        player.settings.toggleUseWebDiy();
        try {
            new Socket("127.0.0.1", 2020).close(); // the server ends at the next request once web setup is off
        } catch (ConnectException ended) {
        }
    }

    private static String request(String path) throws Exception {
        // Retries on a refused connection, 50 ms apart, so the server has time to start; after 51
        // refused attempts the exception is rethrown. Only the status line of the reply is
        // returned.
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket("127.0.0.1", 2020)) {
                // An HTTP/1.0 request line followed by a blank line ends the request; no headers
                // are sent.
                socket.getOutputStream().write(("GET " + path + " HTTP/1.0\r\n\r\n").getBytes());
                return new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
            } catch (ConnectException e) {
                if (i == 50) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }
    }
}
