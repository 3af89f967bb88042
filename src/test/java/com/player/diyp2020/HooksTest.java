/*
 * Checks that each hook in the player reaches the loaded plug-in. The settings menu takes the
 * plug-in's group and update, and the settings list and channel list pass each bound item to it.
 * The player screen's refresh invokes it with the screen, and the video view asks it for a player
 * engine. Each test loads one Recorder plug-in afresh, builds the part of the program that calls
 * the hook, and compares the plug-in's log or last arguments with what that part passed.
 */
package com.player.diyp2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.content.Context;

import app.channel.Channel;
import app.channel.ChannelCategory;
import app.channel.ui.Category;
import app.channel.ui.CategoryGroups;
import app.channel.ui.ChannelAdapter;
import app.channel.ui.ItemList;
import app.channel.ui.SettingsAdapter;

import com.elrevik.diypi.settings.SettingOption;
import com.elrevik.diypi.ui.PlayerActivity;
import com.elrevik.invasion.Recorder;

import java.util.Arrays;

import setting.MySettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.danmaku.ijk.media.exo.IjkExoMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/** Each hook reaches the plug-ins from the place in the program that calls it. */
@RunWith(RobolectricTestRunner.class)
public class HooksTest {
    private final Context context = RuntimeEnvironment.getApplication();
    // plug-in names are hidden strings, so the hooks look up the plug-in named ""
    private final Recorder plugin = new Recorder("", PlayerActivity.class);

    @Test
    public void settingsMenuTakesThePluginsGroupsAndUpdates() {
        // The plug-in's setting supplies a group named x with item a; updateSetting then appends
        // +, so the group added last is expected to read a, +.
        plugin.setting = new SettingOption("x");
        plugin.setting.addItem("a");
        Recorder.load(plugin);
        // The first group is expected to hold the two given strings without their first character
        // after a leading item, so u1 and u2 become 1 and 2.
        CategoryGroups groups = CategoryGroups.from(new java.util.ArrayList<>(Arrays.asList("u1", "u2")));
        Category added = groups.get(groups.size() - 1);
        assertEquals("x", added.name);
        assertEquals(Arrays.asList("a", "+"), added.items);
        // every given group has a hidden name, the one that gets a leading item
        assertEquals(Arrays.asList("", "1", "2"), groups.get(0).items);
    }

    @Test
    public void settingsListShowsEachItemThroughThePlugins() {
        Recorder.load(plugin);
        Category category = new Category();
        category.name = "g";
        category.items.addAll(Arrays.asList("a", "b"));
        new ItemList(context).setAdapter(new SettingsAdapter(context, category));
        // appInit comes from load; then each item is logged with its position, its text and
        // whether the item view is the one found, so the adapter must bind every item once and in
        // order.
        assertEquals(Arrays.asList("appInit", "g/a@0:atrue", "g/b@1:btrue"), plugin.calls);
    }

    @Test
    public void channelListAndPlayerScreenHandTheirChannelToThePlugin() {
        Recorder.load(plugin);
        ChannelCategory category = new ChannelCategory();
        Channel channel = new Channel();
        category.channels.add(channel);
        ItemList list = new ItemList(context);
        list.setAdapter(new ChannelAdapter(context, category, list));
        // Binding the one channel gives two entries, appInit and the hook's invoke, whose
        // arguments are the channel, the holder whose view is the list's first child, and position
        // 0.
        assertEquals(2, plugin.calls.size());
        assertSame(channel, plugin.args[0]);
        assertSame(list.getChildAt(0), ((ChannelAdapter.ViewHolder) plugin.args[1]).a_3);
        assertEquals(0, plugin.args[2]);

        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        // Clearing the log isolates refreshUi, whose single entry is one invoke with the player
        // screen as its only argument.
        plugin.calls.clear();
        player.refreshUi();
        assertEquals(Arrays.asList("" + Arrays.asList(player)), plugin.calls);
    }

    @Test
    public void videoViewTakesThePluginsEngineOrMakesItsOwn() {
        Recorder.load(plugin);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        IMediaPlayer engine = new IjkExoMediaPlayer(context);
        // An engine answered by the plug-in is used as it is, and the plug-in is asked with the
        // saved codec setting as its only argument.
        plugin.answer = engine;
        player.videoView.setVideoPath("a.mp4");
        assertSame(engine, player.videoView.mediaPlayer);
        assertEquals(Arrays.asList((Object) MySettings.get().getMediaCodec()), Arrays.asList(plugin.args));

        // With no answer and the codec marked as changed, the view builds its own engine, expected
        // to be an IjkExoMediaPlayer.
        plugin.answer = null;
        player.videoView.mediaCodecChanged = true;
        player.videoView.setVideoPath("a.mp4");
        assertNotSame(engine, player.videoView.mediaPlayer);
        assertEquals(IjkExoMediaPlayer.class, player.videoView.mediaPlayer.getClass());
    }
}
