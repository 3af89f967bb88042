package com.elrevik.diypi.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import app.channel.ui.Category;
import app.channel.ui.CategoryGroups;
import app.channel.ui.ItemList;
import app.channel.ui.SettingsAdapter;

import com.elrevik.diypi.settings.SettingOption;
import com.elrevik.diypi.storage.Storage;
import com.elrevik.diypi.ui.PlayerActivity;
import com.elrevik.invasion.Recorder;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NetStatusPluginTest {
    // the plug-in's name and its level key are hidden strings, so it keeps its level under "" + "." + ""
    private static final String LEVEL_KEY = ".";

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The screen has a stream address but no engine: a replay makes one. */
    private static ActivityController<PlayerActivity> screen() {
        ActivityController<PlayerActivity> screen = Robolectric.buildActivity(PlayerActivity.class).setup();
        screen.get().videoView.videoPath = "a.mp4";
        return screen;
    }

    @Test
    public void chosenLevelReplaysAfterTooManySlowSecondsWhileTheScreenRuns() {
        NetStatusPlugin plugin = new NetStatusPlugin();
        Recorder.load(plugin);
        CategoryGroups groups = CategoryGroups.from(new ArrayList<>());
        Category menu = groups.get(groups.size() - 1);
        assertEquals(11, menu.items.size()); // the ten entries (off and nine levels) and the leading hidden item
        // the settings list shows the group: with its hidden name the plug-in returns before its hidden colours
        Context context = RuntimeEnvironment.getApplication();
        new ItemList(context).setAdapter(new SettingsAdapter(context, menu));

        ActivityController<PlayerActivity> first = screen();
        idle(20000);
        assertNull(first.get().videoView.mediaPlayer);

        // a click in the group (ChannelMenu, which hands it on, needs a channel list, so the plug-in takes it here)
        // level 1: a second under 30 KB is slow, the sixth slow second in a row replays (no traffic here)
        plugin.onSettingClicked(new SettingOption(""), 1);
        assertEquals(1, Storage.getInt(LEVEL_KEY, 0));
        idle(6000);
        assertNull(first.get().videoView.mediaPlayer);
        idle(100);
        assertNotNull(first.get().videoView.mediaPlayer);

        first.pause().stop();
        first.get().videoView.release();
        idle(20000);
        assertNull(first.get().videoView.mediaPlayer);
        first.destroy();

        // the next start polls at the stored level from its resume on
        ActivityController<PlayerActivity> next = screen();
        idle(5900);
        assertNull(next.get().videoView.mediaPlayer);
        idle(200);
        assertNotNull(next.get().videoView.mediaPlayer);

        next.get().videoView.release();
        plugin.onSettingClicked(new SettingOption(""), 0);
        assertEquals(0, Storage.getInt(LEVEL_KEY, 1));
        idle(20000);
        assertNull(next.get().videoView.mediaPlayer);
    }
}
