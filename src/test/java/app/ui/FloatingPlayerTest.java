/*
 * Checks that leaving PlayerActivity while it plays moves playback into a floating GVideoPlayer in
 * its own window. Leaving while nothing plays creates no player, and leaving again while the
 * player floats keeps the same one. Touches on the floating player then drag its window by the
 * distance from the down point, and a tap with no movement closes it, detaches it and releases its
 * media player.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.WindowManager;

import app.channel.Channel;

import com.elrevik.diypi.ui.PlayerActivity;
import com.player.views.GVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FloatingPlayerTest {
    private static final String URL = "http://127.0.0.1:9/live.m3u8";

    /**
     * The event has down and event times of 0 and a meta state of 0, and is recycled once
     * dispatched.
     */
    private static void touch(GVideoPlayer view, int action, int x, int y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void leavingWhilePlayingFloatsThePlayerWhichDragsAndClosesOnATap() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(600000, 0));
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class).setup();
        PlayerActivity screen = controller.get();
        // No channel has been set and nothing plays, so leaving creates no floating player.
        controller.userLeaving();
        assertNull(screen.floatingPlayer);

        Channel channel = new Channel();
        channel.urls.add(URL);
        screen.currentChannel = channel;
        screen.restartPlayback();
        // Idling lets the shadow player prepare (delay 0) and start.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.videoView.isPlaying());

        controller.userLeaving();
        GVideoPlayer floating = screen.floatingPlayer;
        assertTrue(screen.floatingWindowShown);
        // The screen's own player stops and the floating one takes over the same address.
        assertFalse(screen.videoView.isPlaying());
        assertEquals(URL, floating.videoPath);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(floating.isAttachedToWindow());
        assertTrue(floating.isPlaying());
        // A second leave while the player floats reuses the existing player.
        controller.userLeaving();
        assertEquals(floating, screen.floatingPlayer);

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floating.getLayoutParams();
        touch(floating, MotionEvent.ACTION_DOWN, 100, 100);
        touch(floating, MotionEvent.ACTION_MOVE, 130, 150);
        touch(floating, MotionEvent.ACTION_MOVE, 110, 150);
        touch(floating, MotionEvent.ACTION_UP, 110, 150);
        // The window ends at the offset from the down point to the last point, (110−100, 150−100),
        // not at the sum of each move.
        assertEquals(10, params.x);
        assertEquals(50, params.y);
        // A touch that moved is not a tap, so the window stays.
        assertTrue(screen.floatingWindowShown);

        // Down and up at the same point make a tap.
        touch(floating, MotionEvent.ACTION_DOWN, 110, 150);
        // the task to bring back is found through a system service whose name is hidden (empty): none is had
        assertThrows(NullPointerException.class, () -> touch(floating, MotionEvent.ACTION_UP, 110, 150));
        // The flag is cleared before the exception, and after idling the player is detached and
        // its media player is null.
        assertFalse(screen.floatingWindowShown);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(floating.isAttachedToWindow());
        assertNull(floating.mediaPlayer);
    }
}
