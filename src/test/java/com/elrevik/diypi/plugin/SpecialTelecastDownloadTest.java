package com.elrevik.diypi.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.elrevik.diypi.settings.SettingOption;
import com.elrevik.diypi.storage.Storage;
import com.elrevik.diypi.ui.PlayerActivity;
import com.elrevik.invasion.Recorder;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpecialTelecastDownloadTest {
    // the plug-in's name and all its storage keys are hidden strings: every choice is kept under "" + "." + ""
    private static final String KEY = ".";

    @Test
    public void dialogDownloadsStoresItsChoicesAndClearsTheFolder() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/list";
            Application app = RuntimeEnvironment.getApplication();
            SpecialTelecastDownload plugin = new SpecialTelecastDownload();
            plugin.setConfigs(Collections.singletonMap("", url)); // the address's settings key is hidden
            Recorder.load(plugin);
            Robolectric.buildActivity(PlayerActivity.class).setup();
            // the player's own list load ends in a message first; wait for it, so it is not counted as the download's
            awaitToastAfter(0);
            assertEquals(1, ShadowToast.shownToastCount());
            SettingOption option = new SettingOption("");
            option.addItem("");

            assertTrue(plugin.onSettingClicked(option, 0));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            EditText address = dialog.findViewById(android.R.id.edit);
            assertEquals(url, address.getText().toString());
            assertEquals(app.getFilesDir(), plugin.invoke("")); // custom folder is on by default

            // HttpUtils.get answers null (its method name is hidden): the download ends in a message, storing nothing
            int toasts = ShadowToast.shownToastCount();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            awaitToastAfter(toasts);
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(0, requests.get());
            assertEquals("", Storage.getString(KEY, ""));

            // the download is over, so the item opens the dialog again
            assertTrue(plugin.onSettingClicked(option, 0));
            AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
            assertNotSame(dialog, again);
            ViewGroup form = (ViewGroup) again.findViewById(android.R.id.edit).getParent();
            CheckBox custom = (CheckBox) form.getChildAt(1);
            CheckBox atStart = (CheckBox) form.getChildAt(2);
            assertTrue(custom.isChecked());
            assertFalse(atStart.isChecked());

            atStart.performClick();
            assertTrue(Storage.getBoolean(KEY, false));
            // download at start reads the address under the same key, which now holds a flag
            assertThrows(ClassCastException.class, () -> new SpecialTelecastDownload().onAppInit(app));
            custom.performClick();
            assertFalse(Storage.getBoolean(KEY, true));
            assertNull(plugin.invoke(""));

            // clearing tries every file of the folder: the non-empty folders stay, all files go, in any order
            File folder = app.getFilesDir();
            for (int i = 0; i < 5; i++) {
                assertTrue(new File(folder, "d" + i).mkdirs() && new File(folder, "d" + i + "/c").createNewFile());
                assertTrue(new File(folder, "f" + i).createNewFile());
            }
            again.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            String[] left = folder.list();
            Arrays.sort(left);
            assertEquals(Arrays.asList("d0", "d1", "d2", "d3", "d4"), Arrays.asList(left));
            assertEquals("", Storage.getString(KEY, null));
        } finally {
            server.stop(0);
        }
    }

    private static void awaitToastAfter(int count) throws InterruptedException {
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
