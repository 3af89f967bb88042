/*
 * Exercises the settings store under Robolectric by writing through one settings object and
 * reading through a fresh one on the same application context, so each value has to survive in
 * shared preferences and not just in the object. The tests cover plain values and toggles,
 * clearing, favourites and source indexes keyed by channel code, hidden categories, and a saved
 * appointment with its four parts and timestamp.
 */
package setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.channel.Channel;

import com.player.activity.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MySettingsTest {
    private final Context context = MyApplication.context;

    /**
     * Builds a channel carrying only a code, which is all these tests key favourites and source
     * indexes on.
     */
    private static Channel channel(String code) {
        Channel channel = new Channel();
        channel.code = code;
        return channel;
    }

    @Test
    public void savedAndToggledValuesPersistUntilCleared() {
        MySettings settings = new MySettings(context);
        settings.saveChannelUrl("http://127.0.0.1/list");
        settings.saveMediaCodec(2);
        settings.toggleShowTime();
        // Toggling twice returns the flag to its starting state, so the reread object sees it off.
        settings.toggleUseWebDiy();
        settings.toggleUseWebDiy();

        MySettings reread = new MySettings(context);
        assertEquals("http://127.0.0.1/list", reread.getChannelUrl());
        assertEquals(2, reread.getMediaCodec());
        assertTrue(reread.isShowTime());
        assertFalse(reread.isUseWebDiy());

        reread.clearSettings();
        MySettings cleared = new MySettings(context);
        assertEquals("", cleared.getChannelUrl());
        assertEquals(0, cleared.getMediaCodec());
        assertFalse(cleared.isShowTime());
    }

    @Test
    public void favouritesBelongToAChannelCode() {
        // Writes the raw preference directly, so the test pins the preferences name "settings" and
        // the key form "favorite_" plus the channel code.
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("favorite_cctv", true).apply();
        MySettings settings = new MySettings(context);
        assertTrue(settings.isChannelFavored(channel("cctv")));
        assertFalse(settings.isChannelFavored(channel("other")));
    }

    @Test
    public void hidingACategoryTogglesThatCategoryAlone() {
        MySettings settings = new MySettings(context);
        settings.toggleHideCategory("news");
        assertTrue(new MySettings(context).isCategoryHide("news"));
        assertFalse(settings.isCategoryHide("sport"));
        settings.toggleHideCategory("news");
        assertFalse(settings.isCategoryHide("news"));
    }

    @Test
    public void anAppointmentKeepsItsFourPartsAndTime() {
        MySettings settings = new MySettings(context);
        // Before anything is saved, an appointment part reads -1 and its time reads 0.
        assertEquals(-1, settings.getAppointment(1));
        assertEquals(0L, settings.getAppointTs());
        settings.saveAppointmentChannel(3, 5, 6, 7, 1700000000L);
        MySettings reread = new MySettings(context);
        assertEquals(3, reread.getAppointment(1));
        assertEquals(5, reread.getAppointment(2));
        assertEquals(6, reread.getAppointment(3));
        assertEquals(7, reread.getAppointment(4));
        assertEquals(1700000000L, reread.getAppointTs());
    }

    @Test
    public void theSourceIndexIsKeptPerChannelCode() {
        MySettings settings = new MySettings(context);
        settings.saveUrlIndex(channel("a"), 2);
        assertEquals(2, new MySettings(context).getUrlIndex(channel("a")));
        // A channel code with nothing saved gives source index 0.
        assertEquals(0, settings.getUrlIndex(channel("b")));
    }
}
