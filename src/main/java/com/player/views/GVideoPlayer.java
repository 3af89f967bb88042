/*
 * Wraps IjkVideoView with both standard view constructors, plus two pass-through methods that
 * report and pause playback under other names.
 */
package com.player.views;

import android.content.Context;
import android.util.AttributeSet;

import com.player.views.media.IjkVideoView;

/** The player of time-shifted programmes and of the floating window. */
public class GVideoPlayer extends IjkVideoView {

    public GVideoPlayer(Context context) {
        super(context);
    }

    public GVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isPlaybackRunning() {
        return isPlaying();
    }

    public void pausePlayback() {
        pause();
    }
}
