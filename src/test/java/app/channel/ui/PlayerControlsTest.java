/*
 * Drives a Robolectric PlayerActivity with key presses to check its player controls, first in
 * time-shift playback and then in live playback. Each test starts from a fresh screen whose
 * current channel has a single address, with the static ChannelList time-shift fields cleared
 * beforehand and again in teardown, because those statics and the MySettings singleton outlive the
 * activity. The main looper is advanced by hand through idle, so timers in the controls fire only
 * when a test lets simulated time pass.
 */
package app.channel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import app.channel.Channel;
import app.channel.ChannelList;

import com.elrevik.diypi.ui.PlayerActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import setting.MySettings;

@RunWith(RobolectricTestRunner.class)
public class PlayerControlsTest {
    /**
     * The address only has to match the media info registered in setup; the shadow media player
     * answers for it from that entry.
     */
    private static final String URL = "http://127.0.0.1:9/live.m3u8";
    private PlayerActivity screen;

    @Before
    public void openScreen() {
        ChannelList.timeShiftMode = false;
        ChannelList.replayTitle = "";
        // The shadow player's MediaInfo takes a duration of 600000 ms (600 s) and a preparation
        // delay of 0, so the player prepares on the next looper run; the 600 s shows up as the
        // live seek bar's maximum.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(600000, 0));
        screen = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        Channel channel = new Channel();
        channel.urls.add(URL);
        // The channel is set after setup, so nothing that ran during activity creation saw it.
        screen.currentChannel = channel;
    }

    @After
    public void backToLive() {
        ChannelList.timeShiftMode = false;
        ChannelList.replayTitle = "";
        // The setting only has a toggle, so it is flipped back only when found on; flipping it
        // blindly would turn it on for the next test.
        if (MySettings.get().isShowSeekBack()) {
            MySettings.get().toggleShowSeekBack();
        }
    }

    /**
     * Sends the key straight to the controls' view, past the activity's own dispatchKeyEvent.
     */
    private static void key(View view, int action, int code) {
        view.dispatchKeyEvent(new KeyEvent(action, code));
    }

    /**
     * idleFor moves the paused main looper's clock forward and runs every delayed post that falls
     * due within the given time.
     */
    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void leftStartsTheTimeShiftOnlyWhenSeekBackIsOnAndStopsAtTheHiddenAddress() {
        // Forces seek-back off first, since the toggle flips rather than sets the value.
        if (screen.settings.isShowSeekBack()) {
            screen.settings.toggleShowSeekBack();
        }
        // With seek-back off, left is not consumed and no time shift begins.
        assertFalse(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        assertFalse(ChannelList.timeShiftMode);

        screen.settings.toggleShowSeekBack();
        // the address's markers and separators are hidden strings: building it runs past the empty text
        assertThrows(StringIndexOutOfBoundsException.class,
                () -> screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
        // The fields set before the exception stay set: the mode is on and the channel's address
        // is copied over.
        assertTrue(ChannelList.timeShiftMode);
        assertEquals(URL, ChannelList.timeShiftUrl);
        assertTrue(screen.videoPlayer.isShown());
        // Position equals end, so the time shift starts at the live edge and not at some point in
        // the past.
        assertTrue(ChannelList.timeShiftPosition > 0 && ChannelList.timeShiftPosition == ChannelList.timeShiftEnd);
    }

    @Test
    public void timeShiftControlsSeekInGrowingStepsPauseAndHide() {
        // Seconds, the unit the time-shift seek bar counts in.
        long now = System.currentTimeMillis() / 1000L;
        // the state the time shift leaves: its player shown and playing, a day of the past to seek in
        ChannelList.timeShiftMode = true;
        ChannelList.timeShiftEnd = now;
        ChannelList.timeShiftPosition = now - 3600;
        screen.videoPlayer.setVisibility(View.VISIBLE);
        screen.videoPlayer.setVideoPath(URL);
        // Running the looper once lets the shadow player prepare and start.
        idle(0);
        PlayerControls controls = screen.playerControls;

        // Right opens the popup with a range of one day (86400 s) ending at the time-shift end,
        // and the progress at the current position.
        assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
        assertTrue(controls.popupWindow.isShowing());
        assertEquals(now - 86400, controls.seekBar.getMin());
        assertEquals(now, controls.seekBar.getMax());
        assertEquals(now - 3600, controls.seekBar.getProgress());

        View view = controls.controlsView;
        idle(0);
        // The listed steps each equal the one before times 1.25 with the fraction dropped: 30, 37
        // (37.5), 46 (46.25), 57, 71, 88.
        for (long step : new long[] {30, 37, 46, 57, 71, 88}) {
            long before = controls.seekBar.getProgress();
            key(view, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
            assertEquals(before - step, controls.seekBar.getProgress());
            // Each press moves the seek bar and the shared position together, without waiting for
            // a key release.
            assertEquals(before - step, ChannelList.timeShiftPosition);
        }
        // a programme played back (it has a title) grows the step to a minute and a bit only
        ChannelList.replayTitle = "title";
        controls.seekStep = 30L; // as a release would, which here reloads the (hidden) address
        long start = controls.seekBar.getProgress();
        for (int i = 0; i < 7; i++) {
            key(view, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        // With a title, the step stops growing at 71, so seven presses add 30+37+46+57+71+71+71 =
        // 383 s, where the sixth press would otherwise add 88.
        assertEquals(start + 30 + 37 + 46 + 57 + 71 + 71 + 71, controls.seekBar.getProgress());
        // right stops half a minute before now
        controls.seekBar.setProgress(now - 20);
        key(view, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(now - 20, controls.seekBar.getProgress());

        // Kept so the test can check that resuming writes this position back.
        long paused = ChannelList.timeShiftPosition;
        key(view, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
        assertFalse(screen.videoPlayer.isPlaybackRunning());
        // After a pause the button's drawable comes from a different resource than while playing.
        assertEquals(2131165308, shadowOf(controls.playPauseButton.getDrawable()).getCreatedFromResId());
        // Zeroing the field shows that the click restores the paused position, not the field's
        // current value.
        ChannelList.timeShiftPosition = 0;
        controls.playPauseButton.performClick();
        assertTrue(screen.videoPlayer.isPlaybackRunning());
        assertEquals(paused, ChannelList.timeShiftPosition);
        assertEquals(2131165307, shadowOf(controls.playPauseButton.getDrawable()).getCreatedFromResId());

        // After a second the seek bar follows the position again, and the info text shows the
        // replay title.
        idle(1000);
        assertEquals(paused, controls.seekBar.getProgress());
        assertEquals("title", controls.infoText.getText().toString());
        // With no further input, the popup has hidden itself within eleven seconds of the click.
        idle(10000);
        assertFalse(controls.popupWindow.isShowing());
    }

    @Test
    public void liveControlsFollowThePlayerEverySecondAndSeekOnRelease() {
        // Playback starts from the current channel; idle(0) prepares the shadow player and starts
        // it.
        screen.restartPlayback();
        idle(0);
        assertTrue(screen.videoView.isPlaying());
        assertTrue(screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT)));
        PlayerControls controls = screen.playerControls;
        // After 3.5 s of simulated playing, the seek bar holds whole seconds: a maximum of 600
        // (from 600000 ms) and a progress of 3.
        idle(3500);
        assertEquals(600, controls.seekBar.getMax());
        assertEquals(3, controls.seekBar.getProgress());

        // In live mode the step also stops growing at 71, so six presses move 30+37+46+57+71+71 =
        // 312 s past 3, which gives 315.
        for (int i = 0; i < 6; i++) {
            key(controls.controlsView, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        // Only the key release seeks the player, to 315 s here, and it resets the step to 30.
        key(controls.controlsView, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
        idle(0);
        long target = 3 + 30 + 37 + 46 + 57 + 71 + 71;
        assertEquals(target, screen.videoView.getCurrentPosition() / 1000);
        assertEquals(30L, controls.seekStep);

        // Center toggles play and pause the way enter does in time-shift mode.
        key(controls.controlsView, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(screen.videoView.isPlaying());
        assertEquals(2131165308, shadowOf(controls.playPauseButton.getDrawable()).getCreatedFromResId());
        key(controls.controlsView, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(screen.videoView.isPlaying());
        assertEquals(2131165307, shadowOf(controls.playPauseButton.getDrawable()).getCreatedFromResId());
        // A click on the toggle area hides the popup.
        controls.toggleArea.performClick();
        assertFalse(controls.popupWindow.isShowing());
    }
}
