/*
 * Tests how ChannelCategory and Channel read JSON in which every field shares one key, so the same
 * array serves as channel list, name and subtitle. Favourites come from the "settings" preferences
 * written beforehand, the same file MySettings reads.
 */
package app.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.player.activity.MyApplication;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The JSON keys are hidden strings (""), so every field is read from the key "". */
@RunWith(RobolectricTestRunner.class)
public class ChannelJsonTest {

    private static JSONObject channelJson(String url) throws Exception {
        // Each channel holds a single address in an array under the shared key.
        return new JSONObject().put("", new JSONArray().put(url));
    }

    @Test
    public void aCategoryMergesRepeatedCodesAndMarksFavourites() throws Exception {
        Context context = MyApplication.context;
        JSONArray channels = new JSONArray().put(channelJson("ab")).put(channelJson("ab")).put(channelJson("c d"));
        String favouredCode = channelJson("c d").optString("");
        // Marks the "c d" channel as a favourite under the key MySettings.isChannelFavored reads.
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putBoolean("favorite_" + favouredCode, true).apply();

        ChannelCategory category = new ChannelCategory(context, new JSONObject().put("", channels));

        // name and subTitle, read by ChannelList, come from the same hidden key as the channels
        assertEquals(channels.toString(), category.name);
        assertEquals(channels.toString(), category.subTitle);
        // Three channel entries become two, because the two "ab" entries share a code and merge.
        assertEquals(2, category.channels.size());
        Channel merged = category.channels.get(0);
        assertEquals(channelJson("ab").optString(""), merged.code);
        assertEquals(category.name, merged.group);
        // each address is split on a hidden separator: one character each, blanks dropped
        assertEquals(Arrays.asList("a", "b", "a", "b"), merged.urls);
        assertFalse(merged.favorite);
        Channel favoured = category.channels.get(1);
        assertEquals(Arrays.asList("c", "d"), favoured.urls);
        assertTrue(favoured.favorite);
        // Only the favourite channel appears in favorites.
        assertEquals(Arrays.asList(favoured), category.favorites);

        // toJson writes the merged address list back under the shared key.
        assertEquals(new JSONArray(merged.urls).toString(), merged.toJson().optJSONArray("").toString());
    }

    @Test
    public void aChannelWithoutAddressesGetsTheHiddenDefaults() {
        Channel channel = new Channel(new JSONObject());
        assertEquals("", channel.code);
        assertEquals("", channel.name);
        assertTrue(channel.urls.isEmpty());
        // Seven day schedules are created even with no programme data.
        assertEquals(7, channel.schedules.size());
        assertEquals(0, channel.toJson().optJSONArray("").length());
    }
}
