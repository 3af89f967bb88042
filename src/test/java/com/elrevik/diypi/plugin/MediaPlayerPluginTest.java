/*
 * Checks how MediaPlayerPlugin, once loaded through Recorder, changes the category groups and the
 * engine factory. Calling Recorder.load() with no arguments first gives baseline groups, and with
 * the plugin loaded each group has one more item. While a PlayerActivity is alive, OkDiyp's
 * factory gives an IjkExoMediaPlayer for argument 0 only when the saved codec is the plugin's
 * item. After the activity is destroyed, it gives null even with that item saved.
 */
package com.elrevik.diypi.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.channel.ui.CategoryGroups;

import com.elrevik.diypi.ui.PlayerActivity;
import com.elrevik.invasion.Recorder;
import com.player.diyp2020.OkDiyp;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import setting.MySettings;
import tv.danmaku.ijk.media.exo.IjkExoMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerPluginTest {

    @Test
    public void pluginGivesItsEngineWhenItsCodecItemIsChosen() {
        Recorder.load();
        CategoryGroups plain = CategoryGroups.from(new ArrayList<>());
        Recorder.load(new MediaPlayerPlugin());
        CategoryGroups groups = CategoryGroups.from(new ArrayList<>());
        // every group name is hidden like the codec group's: each gets the item, the last one's position is kept
        for (int i = 0; i < groups.size(); i++) {
            assertEquals(plain.get(i).items.size() + 1, groups.get(i).items.size());
        }
        // The plugin's item is taken as the last item of the last group.
        int itemIndex = groups.get(groups.size() - 1).items.size() - 1;

        ActivityController<PlayerActivity> screen = Robolectric.buildActivity(PlayerActivity.class).setup();
        MySettings.get().saveMediaCodec(itemIndex);
        assertTrue(OkDiyp.getDiyp().createPlayer(0) instanceof IjkExoMediaPlayer);
        // Argument 1 gives no engine even when the plugin's item is chosen.
        assertNull(OkDiyp.getDiyp().createPlayer(1));
        // One index lower is a different item, so the plugin gives no engine.
        MySettings.get().saveMediaCodec(itemIndex - 1);
        assertNull(OkDiyp.getDiyp().createPlayer(0));

        MySettings.get().saveMediaCodec(itemIndex);
        // Destroying the screen makes the factory stop giving the engine.
        screen.pause().stop().destroy();
        assertNull(OkDiyp.getDiyp().createPlayer(0));
    }
}
