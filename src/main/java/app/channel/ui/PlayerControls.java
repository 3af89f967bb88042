/*
 * Drives a popup of playback controls for two alternative players, a GVideoPlayer and an
 * IjkVideoView, acting on whichever is shown at call time. D-pad keys and clicks move a seek bar
 * and toggle pause, and in time-shift mode they rebuild a stream URL from the shared ChannelList
 * state and load it. Positions are epoch seconds in time-shift mode and media seconds otherwise,
 * and most methods branch on that mode. One Handler runs two jobs: a ten-second auto-hide posted
 * by scheduleHide, and a progress refresh started by startProgressUpdates, which has to run before
 * the key and toggle paths post or remove updateRunnable.
 */
package app.channel.ui;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.player.diyp2020.R;
import com.player.views.GVideoPlayer;
import com.player.views.media.IjkVideoView;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.IndicatorStayLayout;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.core.NetUtils;
import app.channel.ChannelList;
import app.util.LogTagBuilder;
import setting.MySettings;

public class PlayerControls {
    public Context context;
    /**
     * Dismissed by hidePopup and onVideoAreaClick, so it has to be assigned before either runs.
     */
    public PopupWindow popupWindow;
    public View rootView;
    public TextView titleText;
    public TextView infoText;
    public TextView timeText;
    public IndicatorSeekBar seekBar;
    public ImageView playPauseButton;
    /**
     * Bound to the Looper of the constructing thread, so instances must be built on a thread with
     * a Looper, normally the UI thread. Every post and removal below goes through it.
     */
    public Handler handler = new Handler();
    /**
     * Created lazily by scheduleHide and then reused, so removeCallbacks can cancel the pending
     * hide before a new one is posted.
     */
    public Runnable hideRunnable;
    public Runnable updateRunnable;
    /**
     * Seconds moved per D-pad seek press. It grows while a key repeats and returns to 30 on key
     * release.
     */
    public long seekStep = 30L;
    public boolean keyHeld = false;
    public GVideoPlayer videoPlayer;
    public IndicatorStayLayout indicatorLayout;
    public IjkVideoView videoView;
    public LinearLayout toggleArea;
    /**
     * Copy of ChannelList.timeShiftPosition taken on pause and written back on resume, so the
     * shared position resumes from where playback stopped.
     */
    public long pausedPosition;
    /**
     * Must be assigned before loadPlaybackUrl runs, because that method calls it unconditionally
     * after loading a new source.
     */
    public PlaybackListener listener;
    public View controlsView;

    /**
     * Callback invoked once per loadPlaybackUrl call, after the new path has been handed to the
     * visible player and the pending-reload flag has been raised.
     */
    public interface PlaybackListener {
        // Decodes an obfuscated string
        private static String decodeString(String str) {
            StringBuilder sb = new StringBuilder();
            char[] c = str.toCharArray();
            for (int i = 0; i < c.length; i++) {
                switch (i % 4) {
                    case 0:
                        sb.append((char) (c[i] ^ 0x544fe));
                        break;
                    case 1:
                        sb.append((char) (c[i] ^ 0x59fccb7d));
                        break;
                    case 2:
                        sb.append((char) (c[i] ^ 0x167925e4));
                        break;
                    default:
                        sb.append((char) ~c[i]);
                        break;
                }
            }
            return sb.toString();
        }

        void onSourceLoaded();
    }

    /**
     * Inflates the controls layout, scales the text and play button to ScreenMetrics, and wires
     * the three listeners. Nothing here shows the popup or starts progress updates.
     */
    public PlayerControls(Context context, GVideoPlayer videoPlayer, IjkVideoView videoView) {
        this.context = context;
        this.videoPlayer = videoPlayer;
        this.videoView = videoView;
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.popup_anchor, null);
        controlsView = inflater.inflate(R.layout.playback_controls, null);
        
        titleText = controlsView.findViewById(R.id.controls_title);
        infoText = controlsView.findViewById(R.id.controls_info);
        timeText = controlsView.findViewById(R.id.controls_time);
        indicatorLayout = controlsView.findViewById(R.id.seek_indicator_layout);
        seekBar = controlsView.findViewById(R.id.seek_bar);
        playPauseButton = controlsView.findViewById(R.id.play_pause_button);
        toggleArea = controlsView.findViewById(R.id.video_toggle_area);

        infoText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textSize);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textSize);
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textSize);

        ViewGroup.LayoutParams params = playPauseButton.getLayoutParams();
        // The button becomes a square one sixth of the screen height, for example 180 by 180 px on
        // a screen 1080 px tall.
        params.width = ScreenMetrics.screenSize.y / 6;
        params.height = ScreenMetrics.screenSize.y / 6;
        playPauseButton.setLayoutParams(params);

        playPauseButton.setOnClickListener(new PlayClickListener(this));
        toggleArea.setOnClickListener(new VideoAreaClickListener(this, videoView));
        // Android delivers key events to this listener only while controlsView holds focus, so
        // D-pad seeking depends on focus being there.
        controlsView.setOnKeyListener(new KeyEventListener(this));
    }

    // Decodes an obfuscated string
    private static String decodeString(String str) {
        StringBuilder sb = new StringBuilder();
        char[] c = str.toCharArray();
        for (int i = 0; i < c.length; i++) {
            switch (i % 4) {
                case 0:
                    sb.append((char) (c[i] ^ 0x39b0e));
                    break;
                case 1:
                    sb.append((char) (c[i] ^ 0x583a4f40));
                    break;
                case 2:
                    sb.append((char) (c[i] ^ 0xdc804153));
                    break;
                default:
                    sb.append((char) ~c[i]);
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * Restarts the ten-second auto-hide. Removing the earlier post first keeps at most one hide
     * pending, so each call pushes the deadline out instead of stacking dismissals.
     */
    public final void scheduleHide() {
        if (hideRunnable == null) {
            hideRunnable = new HidePopupRunnable(this);
        } else {
            handler.removeCallbacks(hideRunnable);
        }
        handler.postDelayed(hideRunnable, 10000L);
    }

    // Builds the playback URL for the given position (in seconds) and loads it
    public final void loadPlaybackUrl(long position) {
        String streamUrl = ChannelList.timeShiftUrl;
        SimpleDateFormat formats = new SimpleDateFormat(decodeString("").intern());
        String key = decodeString("").intern();
        // Everything from the first occurrence of key onward is dropped and key is re-appended, so
        // a URL that already carries earlier parameters is rebuilt rather than extended. Without
        // key, the whole URL is kept and key is added.
        String baseStreamUrl = streamUrl.contains(key)
            ? streamUrl.substring(0, streamUrl.indexOf(key))
            : streamUrl;
        // With a category name, the name and a separator are appended right after key; an empty
        // name skips both.
        boolean noCategoryName = ChannelList.currentCategoryName.isEmpty();
        StringBuilder urlBuilder = LogTagBuilder.builderOf(baseStreamUrl, key);
        
        if (!noCategoryName) {
            urlBuilder.append(ChannelList.currentCategoryName);
            urlBuilder.append(decodeString("").intern());
        }
        
        String dynUrl = urlBuilder.toString();
        boolean hasRangeMarker = dynUrl.contains(decodeString("").intern());
        String extendKey = decodeString("").intern();
        StringBuilder rangeBuilder;
        String playUrl;
        // One of four URL forms is chosen by the markers found in dynUrl. Either of the two tested
        // here selects the last-segment rewrite at the end; otherwise the date-time, seconds and
        // dated forms are tried in that order.
        if (!hasRangeMarker && !dynUrl.contains(decodeString("").intern())) {
            boolean hasDateTimeMarker = dynUrl.contains(decodeString("").intern());
            String endSeparator = decodeString("").intern();
            String startSeparator = decodeString("").intern();
            StringBuilder builder;
            if (!hasDateTimeMarker) {
                boolean hasSecondsMarker = dynUrl.contains(decodeString("").intern());
                String suffix = decodeString("").intern();
                String startPart;
                if (hasSecondsMarker) {
                    // In the seconds form, start and end are raw epoch seconds. With extendKey in
                    // defaultText the end is start plus 10800 s, so position 1700000000 gives end
                    // 1700010800; otherwise the end is ChannelList.timeShiftEnd.
                    if (!ChannelList.defaultText.contains(extendKey)) {
                        builder = LogTagBuilder.builderOf(dynUrl + startSeparator + position, endSeparator);
                        builder.append(ChannelList.timeShiftEnd);
                        builder.append(suffix);
                        playUrl = builder.toString();
                    } else {
                        startPart = dynUrl + startSeparator + position;
                        playUrl = new StringBuilder().append(startPart).append(endSeparator).append(position + 10800L).append(suffix).toString();
                    }
                } else if (!dynUrl.contains(decodeString("").intern())) {
                    boolean extended = ChannelList.defaultText.contains(extendKey);
                    String rangeSeparator = decodeString("").intern();
                    StringBuilder dateBuilder = LogTagBuilder.builderOf(dynUrl, decodeString("").intern());
                    // Seconds become milliseconds here because SimpleDateFormat.format reads a
                    // Long as epoch milliseconds.
                    long startMillis = position * 1000L;
                    String datedUrl;
                    if (extended) {
                        int mediaCodec = MySettings.get().getMediaCodec();
                        // In extended mode, media codec 2 or 4, or a time-shift URL with the
                        // tested prefix, closes the range with the current time in a separate
                        // format. Any other case ends the range 20000 ms before timeShiftEnd.
                        if (2 != mediaCodec && 4 != mediaCodec
                                && !ChannelList.timeShiftUrl.startsWith(decodeString("").intern())) {
                            String endRangeSeparator = decodeString("").intern();
                            datedUrl = LogTagBuilder.builderOf(dateBuilder.append(formats.format(Long.valueOf(startMillis))).toString(), endRangeSeparator)
                                    .append(formats.format(Long.valueOf(ChannelList.timeShiftEnd * 1000L + -20000L))).toString();
                        } else {
                            datedUrl = LogTagBuilder.builderOf(dateBuilder.append(formats.format(Long.valueOf(startMillis))).toString(),
                                    decodeString("").intern())
                                    .append(new SimpleDateFormat(decodeString("").intern()).format(new Date())).toString();
                        }
                    } else {
                        datedUrl = LogTagBuilder.builderOf(dateBuilder.append(formats.format(Long.valueOf(startMillis))).toString(), rangeSeparator)
                                .append(formats.format(Long.valueOf(ChannelList.timeShiftEnd * 1000L))).toString();
                    }
                    playUrl = datedUrl.replace(decodeString("").intern(), decodeString("").intern());
                } else if (!ChannelList.defaultText.contains(extendKey)) {
                    builder = LogTagBuilder.builderOf(dynUrl + startSeparator + position, endSeparator);
                    builder.append(ChannelList.timeShiftEnd);
                    playUrl = builder.toString();
                } else {
                    startPart = dynUrl + startSeparator + position;
                    playUrl = new StringBuilder().append(startPart).append(endSeparator).append(position + 10800L).append(suffix).toString();
                }
            } else {
                // Date and time are formatted separately with df and tf, joined by timeSeparator
                // and closed by endMark, once for the start of the range and once for its end.
                SimpleDateFormat df = new SimpleDateFormat(decodeString("").intern());
                SimpleDateFormat tf = new SimpleDateFormat(decodeString("").intern());
                String cleanedUrl = dynUrl.replace(decodeString("").intern(), decodeString("").intern())
                        .replace(decodeString("").intern(), "");
                boolean extended = ChannelList.defaultText.contains(extendKey);
                String endMark = decodeString("").intern();
                String timeSeparator = decodeString("").intern();
                StringBuilder startBuilder = LogTagBuilder.builderOf(cleanedUrl, startSeparator);
                long startMillis = position * 1000L;
                if (extended) {
                    rangeBuilder = LogTagBuilder.builderOf(startBuilder.append(df.format(Long.valueOf(startMillis))).append(timeSeparator)
                            .append(tf.format(Long.valueOf(startMillis))).append(endMark).toString(), endSeparator);
                    long endMillis = startMillis + 10800000L;
                    rangeBuilder.append(df.format(Long.valueOf(endMillis)));
                    rangeBuilder.append(timeSeparator);
                    rangeBuilder.append(tf.format(Long.valueOf(endMillis)));
                    rangeBuilder.append(endMark);
                    playUrl = rangeBuilder.toString();
                } else {
                    builder = LogTagBuilder.builderOf(startBuilder.append(df.format(Long.valueOf(startMillis))).append(timeSeparator)
                            .append(tf.format(Long.valueOf(startMillis))).append(endMark).toString(), endSeparator);
                    builder.append(df.format(Long.valueOf(ChannelList.timeShiftEnd * 1000L)));
                    builder.append(timeSeparator);
                    builder.append(tf.format(Long.valueOf(ChannelList.timeShiftEnd * 1000L)));
                    builder.append(endMark);
                    playUrl = builder.toString();
                }
            }
        } else {
            // Text after the last separator is kept as the trailing segment. The replaced URL is
            // then cut at its last separator, and start, end and that segment are appended, each
            // preceded by separator.
            boolean extended = ChannelList.defaultText.contains(extendKey);
            String separator = decodeString("").intern();
            String baseUrl;
            long endMillis;
            if (extended) {
                // A separator has to be present: otherwise lastIndexOf returns -1, and
                // substring(0, -1) on arg throws.
                baseUrl = dynUrl.substring(dynUrl.lastIndexOf(separator) + 1);
                String arg = dynUrl.replace(decodeString("").intern(), decodeString("").intern());
                rangeBuilder = LogTagBuilder.builderOf(arg.substring(0, arg.lastIndexOf(separator)), separator);
                long startMillis = position * 1000L;
                rangeBuilder.append(formats.format(Long.valueOf(startMillis)));
                rangeBuilder.append(separator);
                // Example: position 1700000000 gives a start of 1700000000000 ms and an end of
                // 1700010800000 ms, three hours later.
                endMillis = startMillis + 10800000L;
            } else {
                baseUrl = dynUrl.substring(dynUrl.lastIndexOf(separator) + 1);
                String arg = dynUrl.replace(decodeString("").intern(), decodeString("").intern());
                rangeBuilder = LogTagBuilder.builderOf(arg.substring(0, arg.lastIndexOf(separator)), separator);
                rangeBuilder.append(formats.format(Long.valueOf(position * 1000L)));
                rangeBuilder.append(separator);
                endMillis = ChannelList.timeShiftEnd * 1000L;
            }
            rangeBuilder.append(formats.format(Long.valueOf(endMillis)));
            rangeBuilder.append(separator);
            rangeBuilder.append(baseUrl);
            playUrl = rangeBuilder.toString();
        }
        // Only the visible player receives the URL; videoView gets it whenever videoPlayer is not
        // shown.
        if (videoPlayer.isShown()) {
            videoPlayer.setVideoPath(playUrl);
        } else {
            videoView.setVideoPath(playUrl);
        }
        // pendingReload is raised before the listener runs, so the callback already sees it set.
        // scheduleHide then restarts the ten-second hide.
        ChannelList.pendingReload = true;
        listener.onSourceLoaded();
        scheduleHide();
    }
    
    public void onPlayButtonClick(View v) {
        togglePlayPause();
    }
    
    /**
     * Tapping the video area dismisses the controls only while a player is playing. When paused,
     * the tap leaves them on screen, in line with togglePlayPause cancelling the auto-hide on
     * pause.
     */
    public void onVideoAreaClick(IjkVideoView videoView, View v) {
        if (videoPlayer.isPlaybackRunning() || videoView.isPlaying()) {
            popupWindow.dismiss();
            handler.removeCallbacks(updateRunnable);
        }
    }

    /**
     * Key-down moves the bar and, in time-shift mode, timeShiftPosition; the actual seek or reload
     * happens only on left or right key-up. Returning false leaves every event unconsumed, so
     * other key handling still sees it.
     */
    public boolean handleKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            keyHeld = true;
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Refreshing is halted so the periodic update does not overwrite the bar while the
                // user steps, and the hide timer restarts on each press.
                handler.removeCallbacks(updateRunnable);
                scheduleHide();
                
                if (ChannelList.timeShiftMode) {
                    ChannelList.timeShiftPosition = seekBar.getProgress() - seekStep;
                    seekBar.setProgress(seekBar.getProgress() - seekStep);
                    if (ChannelList.replayTitle.isEmpty()) {
                        // The step grows by integer ×10/8 per press while held: 30, 37, 46, 57,
                        // 71, then 88, 110, 137 and onward. Live time shift stops growing at 647;
                        // replay and on-demand playback stop at 71.
                        if (keyHeld && seekStep < 600L) {
                            seekStep = seekStep * 10L / 8L;
                        }
                    } else if (keyHeld && seekStep < 61L) {
                        seekStep = seekStep * 10L / 8L;
                    }
                } else {
                    seekBar.setProgress(seekBar.getProgress() - seekStep);
                    if (keyHeld && seekStep < 60L) {
                        seekStep = seekStep * 10L / 8L;
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                handler.removeCallbacks(updateRunnable);
                scheduleHide();
                
                if (ChannelList.timeShiftMode) {
                    // Forward steps are taken only while the bar is more than 30 s behind the
                    // current epoch second. A large step can still land beyond that point.
                    if (seekBar.getProgress() + 30L < System.currentTimeMillis() / 1000L) {
                        ChannelList.timeShiftPosition = seekBar.getProgress() + seekStep;
                        seekBar.setProgress(seekBar.getProgress() + seekStep);
                        if (ChannelList.replayTitle.isEmpty()) {
                            if (keyHeld && seekStep < 600L) {
                                seekStep = seekStep * 10L / 8L;
                            }
                        } else if (keyHeld && seekStep < 61L) {
                            seekStep = seekStep * 10L / 8L;
                        }
                    }
                } else {
                    seekBar.setProgress(seekBar.getProgress() + seekStep);
                    if (keyHeld && seekStep < 60L) {
                        seekStep = seekStep * 10L / 8L;
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                togglePlayPause();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (ChannelList.timeShiftMode) {
                    if (ChannelList.replayTitle.isEmpty()) {
                        // Up moves the live time-shift window one day (86400 s) earlier and
                        // reloads. With a replay title set, Up and Down do nothing.
                        ChannelList.timeShiftPosition = ChannelList.timeShiftPosition - 86400L;
                        ChannelList.timeShiftEnd = ChannelList.timeShiftEnd - 86400L;
                        loadPlaybackUrl(ChannelList.timeShiftPosition);
                    }
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (ChannelList.timeShiftMode) {
                    if (ChannelList.replayTitle.isEmpty()) {
                        long currentTime = System.currentTimeMillis() / 1000L;
                        // Down moves one day later only while the result stays in the past. A
                        // position two days back moves to one day back, while a position twelve
                        // hours back snaps both position and end to now.
                        if (ChannelList.timeShiftPosition < currentTime - 86400L) {
                            ChannelList.timeShiftPosition = ChannelList.timeShiftPosition + 86400L;
                            ChannelList.timeShiftEnd = ChannelList.timeShiftEnd + 86400L;
                        } else {
                            ChannelList.timeShiftPosition = currentTime;
                            ChannelList.timeShiftEnd = currentTime;
                        }
                        loadPlaybackUrl(ChannelList.timeShiftPosition);
                    }
                }
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            // Releasing any key resets the step to 30 s; only left and right then commit the seek.
            keyHeld = false;
            seekStep = 30L;
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (ChannelList.timeShiftMode) {
                    // Time shift reloads a new URL at the bar's epoch second, while on-demand
                    // playback seeks in milliseconds within the current source.
                    loadPlaybackUrl(seekBar.getProgress());
                } else {
                    if (videoView.isShown()) {
                        // The int cast limits this path to positions below 2147483 s, whereas the
                        // other player accepts a long.
                        videoView.seekTo((int) (seekBar.getProgress() * 1000L));
                    } else {
                        videoPlayer.mediaPlayer.seekTo(seekBar.getProgress() * 1000L);
                    }
                }
                handler.post(updateRunnable);
            }
        }
        return false;
    }

    /**
     * Run by HidePopupRunnable when the ten-second timer fires. It also stops the progress refresh
     * along with the popup.
     */
    public void hidePopup() {
        popupWindow.dismiss();
        handler.removeCallbacks(updateRunnable);
    }

    /**
     * Refreshes the bar range, position and time text for the current mode, then posts
     * updateRunnable again after 1000 ms. The removeCallbacks calls in hidePopup, togglePlayPause
     * and handleKey cancel that pending refresh.
     */
    public void updateProgress() {
        if (ChannelList.timeShiftMode) {
            infoText.setText(ChannelList.replayTitle);
            if (!TextUtils.isEmpty(ChannelList.replayTitle)) {
                // A replay uses its own start as the lower bound, while live time shift shows the
                // 86400 s before timeShiftEnd.
                seekBar.setMin(ChannelList.timeShiftStart);
            } else {
                seekBar.setMin(ChannelList.timeShiftEnd - 86400L);
            }
            seekBar.setMax(ChannelList.timeShiftEnd);
            seekBar.a(ChannelList.timeShiftPosition, 0L);
            timeText.setText(new SimpleDateFormat(decodeString("").intern()).format(Long.valueOf(ChannelList.timeShiftPosition * 1000L)));
        } else {
            seekBar.setMin(0L);
            if (videoView.isShown()) {
                // Durations and positions arrive in milliseconds and are divided by 1000 so the
                // bar works in whole seconds. The time text shows the total duration, not the
                // current position.
                seekBar.setMax(videoView.getDuration() / 1000);
                seekBar.a(videoView.getCurrentPosition() / 1000, videoView.getBufferPercentage());
                timeText.setText(NetUtils.formatDuration(videoView.getDuration() / 1000));
            } else {
                seekBar.setMax(videoPlayer.getDuration() / 1000L);
                seekBar.a(videoPlayer.getCurrentPosition() / 1000L, videoPlayer.getBufferPercentage());
                timeText.setText(NetUtils.formatDuration(videoPlayer.getDuration() / 1000L));
            }
        }
        handler.postDelayed(updateRunnable, 1000L);
    }

    /**
     * Acts on videoPlayer when it is shown, otherwise on videoView. Pausing stops refreshes,
     * cancels the auto-hide so the controls stay up, shows the play icon and returns early.
     * Resuming restarts the hide timer, restores the position saved at pause, restarts refreshes
     * and falls through to set the pause icon.
     */
    public void togglePlayPause() {
        if (videoPlayer.isShown()) {
            if (videoPlayer.isPlaybackRunning()) {
                pausedPosition = ChannelList.timeShiftPosition;
                handler.removeCallbacks(updateRunnable);
                videoPlayer.pausePlayback();
                playPauseButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_play));
                playPauseButton.setVisibility(View.VISIBLE);
                handler.removeCallbacks(hideRunnable);
                return;
            } else {
                scheduleHide();
                ChannelList.timeShiftPosition = pausedPosition;
                handler.post(updateRunnable);
                // Without a media player instance the start is skipped, though the icon still
                // switches to pause.
                if (videoPlayer.mediaPlayer != null) {
                    videoPlayer.mediaPlayer.start();
                }
            }
        } else if (videoView.isPlaying()) {
            pausedPosition = ChannelList.timeShiftPosition;
            handler.removeCallbacks(updateRunnable);
            videoView.pause();
            playPauseButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_play));
            playPauseButton.setVisibility(View.VISIBLE);
            handler.removeCallbacks(hideRunnable);
            return;
        } else {
            scheduleHide();
            ChannelList.timeShiftPosition = pausedPosition;
            handler.post(updateRunnable);
            videoView.start();
        }
        playPauseButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_pause));
    }

    /**
     * Fills the bar initially. Unlike updateProgress, it uses setProgress in time-shift mode and
     * clears both texts for on-demand playback, then posts the first refresh immediately.
     */
    public final void startProgressUpdates() {
        if (ChannelList.timeShiftMode) {
            infoText.setText(ChannelList.replayTitle);
            if (!TextUtils.isEmpty(ChannelList.replayTitle)) {
                seekBar.setMin(ChannelList.timeShiftStart);
            } else {
                seekBar.setMin(ChannelList.timeShiftEnd - 86400L);
            }
            seekBar.setMax(ChannelList.timeShiftEnd);
            seekBar.setProgress(ChannelList.timeShiftPosition);
            timeText.setText(new SimpleDateFormat(decodeString("").intern()).format(Long.valueOf(ChannelList.timeShiftPosition * 1000L)));
        } else {
            timeText.setText("");
            infoText.setText("");
            seekBar.setMin(0L);
            if (videoView.isShown()) {
                seekBar.setMax(videoView.getDuration() / 1000);
                seekBar.a(videoView.getCurrentPosition() / 1000, videoView.getBufferPercentage());
            } else {
                seekBar.setMax(videoPlayer.getDuration() / 1000L);
                seekBar.a(videoPlayer.getCurrentPosition() / 1000L, videoPlayer.getBufferPercentage());
            }
        }
        // None of these callbacks seeks or reloads; positions are committed only by handleKey on
        // key-up.
        seekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            // Decodes an obfuscated string
            private static String decodeString(String str) {
                StringBuilder sb = new StringBuilder();
                char[] c = str.toCharArray();
                for (int i = 0; i < c.length; i++) {
                    switch (i % 4) {
                        case 0:
                            sb.append((char) (c[i] ^ 0x4032d));
                            break;
                        case 1:
                            sb.append((char) (c[i] ^ 0x5862db6d));
                            break;
                        case 2:
                            sb.append((char) (c[i] ^ 0x50dd0989));
                            break;
                        default:
                            sb.append((char) ~c[i]);
                            break;
                    }
                }
                return sb.toString();
            }

            public void onSeeking(SeekParams seekParams) {}

            public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar) {}

            public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {}
        });

        // Creating the runnable once, and removing any pending post before posting, keeps a single
        // refresh chain even when this method is called repeatedly.
        if (updateRunnable == null) {
            updateRunnable = new ProgressRunnable(this);
        } else {
            handler.removeCallbacks(updateRunnable);
        }
        handler.post(updateRunnable);
    }
}
