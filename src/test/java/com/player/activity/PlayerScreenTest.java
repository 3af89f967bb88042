package com.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.core.CrashHandler;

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
        assertEquals(null, PlayerActivity.channelList);
    }
}
