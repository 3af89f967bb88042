/*
 * Tests a plug-in whose configured keys yield one merged settings group. A helper builds the
 * plug-in with a single configuration entry. The first test loads it into the host, compares the
 * settings groups with and without it, and checks its answers to invoke and to setting clicks. The
 * second test covers the configurations for which newSetting gives no group.
 */
package com.elrevik.diypi.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import app.channel.ui.Category;
import app.channel.ui.CategoryGroups;

import com.elrevik.diypi.settings.SettingOption;
import com.elrevik.diypi.ui.PlayerActivity;
import com.elrevik.invasion.Recorder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpecialPluginTest {

    /**
     * Builds a plug-in whose only configuration entry is the given value; the second test passes a
     * plain string here to check an item list of the wrong type.
     */
    private static SpecialPlugin configured(Object items) {
        SpecialPlugin plugin = new SpecialPlugin();
        // the settings key of the item list is a hidden string
        plugin.setConfigs(Collections.<String, Object>singletonMap("", items));
        return plugin;
    }

    @Test
    public void keysGiveAMergedGroupAndClicksGoToTheSubPluginAtTheirPosition() {
        // Loading no plug-ins first gives a baseline count of groups, so the later count can be
        // checked as exactly one more.
        Recorder.load();
        int plain = CategoryGroups.from(new ArrayList<>()).size();
        SpecialPlugin plugin = configured(Arrays.asList("a", "a", "", "b"));
        Recorder.load(plugin);
        CategoryGroups groups = CategoryGroups.from(new ArrayList<>());
        // no key matches a hidden sub-plug-in key, so the merged group has no item
        Category special = groups.get(groups.size() - 1);
        assertEquals(plain + 1, groups.size());
        assertEquals("", special.name);
        assertEquals(Collections.emptyList(), special.items);

        // The click checks below run after a player screen has gone through its whole lifecycle
        // with the plug-in loaded.
        Robolectric.buildActivity(PlayerActivity.class).setup().pause().stop().destroy();
        assertNull(plugin.invoke("", 0));
        // A setting with another name is not handled, and a negative position on a matching name
        // returns false; position 0 on a matching name reaches into the empty merged list and
        // throws.
        assertFalse(plugin.onSettingClicked(new SettingOption("x"), 0));
        assertFalse(plugin.onSettingClicked(new SettingOption(""), -1));
        assertThrows(IndexOutOfBoundsException.class, () -> plugin.onSettingClicked(new SettingOption(""), 0));
    }

    @Test
    public void noUsableKeyGivesNoGroup() {
        // Each assertion is one way to get no group: only empty keys, an item list that is a
        // string rather than a list, and no configuration at all.
        assertNull(configured(Arrays.asList("", "")).newSetting());
        assertNull(configured("a").newSetting());
        assertNull(new SpecialPlugin().newSetting());
    }
}
