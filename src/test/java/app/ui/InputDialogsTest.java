/*
 * Checks PlayerActivity's static edit dialogs. Each test opens a dialog, and answer finds the
 * latest AlertDialog, checks that its EditText shows the saved value, types a new one and presses
 * OK. The tests then check that MySettings holds the typed text and, for addresses, that the local
 * server saw a request for that path. Setup starts the server on a free port, answering one byte
 * to any path, and builds a fresh activity.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.elrevik.diypi.ui.PlayerActivity;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import setting.MySettings;

@RunWith(RobolectricTestRunner.class)
public class InputDialogsTest {
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String base;
    private PlayerActivity screen;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, 1);
            // One byte written with write(int), matching the length of 1 sent in the header.
            exchange.getResponseBody().write('x');
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        screen = Robolectric.buildActivity(PlayerActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /** Checks the dialog shows the saved text, types the new one and presses OK. */
    private void answer(String shown, String typed) {
        // Takes the most recently shown dialog, so it has to be called right after the edit method
        // opens one.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The shadow returns the dialog's custom view, which is cast straight to the EditText.
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals(shown, input.getText().toString());
        input.setText(typed);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work that the OK click posts, such as starting a fetch.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());
    }

    private void awaitRequest(String path) throws InterruptedException {
        // Polls up to 100 times at 50 ms, running the main looper between checks, then fails with
        // the recorded paths if the path never came.
        for (int i = 0; i < 100 && !requests.contains(path); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(requests + " lacks " + path, requests.contains(path));
    }

    @Test
    public void channelAddressIsSavedAndTheListIsLoadedFromIt() throws Exception {
        MySettings settings = MySettings.get();
        PlayerActivity.editChannelUrl(screen);
        // The prefill is whatever is saved at the time, so the test does not depend on its value.
        answer(settings.getChannelUrl(), base + "/list.txt");
        assertEquals(base + "/list.txt", settings.getChannelUrl());
        awaitRequest("/list.txt");
    }

    @Test
    public void splashAndExitImagesAreSavedAndDownloaded() throws Exception {
        MySettings settings = MySettings.get();
        // A known saved value gives the splash dialog a fixed prefill to check.
        settings.saveSplashPng("old");
        PlayerActivity.editSplashImage(screen);
        answer("old", base + "/splash.png");
        assertEquals(base + "/splash.png", settings.getSplashPng());
        awaitRequest("/splash.png");

        PlayerActivity.editExitImage(screen);
        answer(settings.getExitPng(), base + "/exit.png");
        assertEquals(base + "/exit.png", settings.getExitPng());
        awaitRequest("/exit.png");
    }

    @Test
    public void userAgentAndAdvancedSettingAreSaved() {
        MySettings settings = MySettings.get();
        PlayerActivity.editUserAgent(screen);
        // These two values are only saved; no request follows them.
        answer(settings.getUserAgent(), "Agent/2");
        assertEquals("Agent/2", settings.getUserAgent());

        PlayerActivity.editAdvancedSetting(screen);
        answer(settings.getAdvancedSetting(), "a=1");
        assertEquals("a=1", settings.getAdvancedSetting());
    }
}
