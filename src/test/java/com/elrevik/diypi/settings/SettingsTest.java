/*
 * Checks that the plug-in settings facade reads the values the player keeps in its own settings,
 * and that adding a guide address it does not accept leaves the stored address unchanged.
 */
package com.elrevik.diypi.settings;

import static org.junit.Assert.assertEquals;

import app.channel.ChannelList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import setting.MySettings;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void pluginsReadThePlayersSettings() {
        // Saving through the player's settings and reading through the plug-in facade shows that
        // both use the same store.
        MySettings.get().saveMediaCodec(3);
        assertEquals(3, Settings.get().getMediaCodec());
        assertEquals(ChannelList.cachePath, Settings.get().getExternalDir());

        // the address prefixes it checks are hidden strings: a saved guide address never starts otherwise
        String epgUrl = MySettings.get().getEpgUrl();
        Settings.get().addEpgUrl("http://127.0.0.1/epg");
        assertEquals(epgUrl, MySettings.get().getEpgUrl());
        MySettings.get().clearSettings();
    }
}
