/*
 * Plays a stream on a SurfaceView: setVideoPath builds or reuses a media player, wires its
 * callbacks and prepares it asynchronously, and the prepared callback starts playback and asks for
 * a new layout. The surface holder callbacks attach the display when the surface exists and detach
 * it when it goes, so a path set before the surface is ready still reaches the screen once
 * surfaceCreated runs. onMeasure shapes the view from the chosen screen scale and the video size,
 * and the remaining methods pass through to the current player, tolerating a null one.
 */
package com.player.views.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.player.diyp2020.OkDiyp;

import tv.danmaku.ijk.media.exo.IjkExoMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/** The video view: plays a stream address with the engine that a plug-in gives for the chosen codec, or its own. */
public class IjkVideoView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Null until the first setVideoPath and again after release; every pass-through method checks
     * for that.
     */
    public IMediaPlayer mediaPlayer;
    /**
     * When set, the next setVideoPath discards the current player and builds a fresh one; it is
     * cleared once the new player exists.
     */
    public boolean mediaCodecChanged;
    public boolean flag;
    public String videoPath;
    public int screenScale;
    /**
     * Last percentage reported by the player's buffering callback, reset to 0 for each new path.
     */
    public int bufferPercentage;
    /**
     * Kept so that a player created later by setVideoPath is given the same completion listener.
     */
    public IMediaPlayer.OnCompletionListener completionListener;
    /**
     * Non-null only between surfaceCreated and surfaceDestroyed.
     */
    private SurfaceHolder surfaceHolder;

    public IjkVideoView(Context context) {
        this(context, null);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setVideoPath(String path) {
        videoPath = path;
        // A fresh player comes from OkDiyp.getDiyp().createPlayer(0), or an IjkExoMediaPlayer when
        // that returns null; otherwise the existing player is reset so it can take a new data
        // source.
        if (mediaPlayer == null || mediaCodecChanged) {
            // release() frees the old player and nulls the field before the replacement is made.
            release();
            mediaPlayer = OkDiyp.getDiyp().createPlayer(0);
            if (mediaPlayer == null) {
                mediaPlayer = new IjkExoMediaPlayer(getContext());
            }
            mediaCodecChanged = false;
        } else {
            mediaPlayer.reset();
        }
        bufferPercentage = 0;
        // Listeners are set again on every call because the player may be a new one.
        final IMediaPlayer player = mediaPlayer;
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                mp.start();
                // The video size is only known after preparing, so a new layout lets onMeasure
                // apply it.
                requestLayout();
            }
        });
        player.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                bufferPercentage = percent;
            }
        });
        player.setOnCompletionListener(completionListener);
        try {
            player.setDataSource(path);
            // Without a surface yet, the display is attached later in surfaceCreated.
            if (surfaceHolder != null) {
                player.setDisplay(surfaceHolder);
            }
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(listener);
        }
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setScreenScale(int scale) {
        screenScale = scale;
        requestLayout();
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(int position) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(position);
        }
    }

    public int getDuration() {
        return mediaPlayer == null ? 0 : (int) mediaPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mediaPlayer == null ? 0 : (int) mediaPlayer.getCurrentPosition();
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        int videoWidth = mediaPlayer == null ? 0 : mediaPlayer.getVideoWidth();
        int videoHeight = mediaPlayer == null ? 0 : mediaPlayer.getVideoHeight();
        // 0 keeps the video's shape, 1 fills the screen, 2 is 16:9 and 3 is 4:3
        float ratio = screenScale == 2 ? 16f / 9f : screenScale == 3 ? 4f / 3f
                : screenScale == 0 && videoWidth > 0 && videoHeight > 0 ? (float) videoWidth / videoHeight : 0f;
        // Example: a 1920x1080 area with scale 3 gives ratio 4/3; 1920 is more than 1080 * 4/3 =
        // 1440, so the width shrinks to 1440 and the height stays 1080. A ratio of 0, from scale
        // 1, any other value, or scale 0 before the video size is known, leaves the full area.
        if (ratio > 0 && height > 0) {
            if (width > height * ratio) {
                width = (int) (height * ratio);
            } else {
                height = (int) (width / ratio);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder keeps the next setVideoPath from attaching a surface that no longer
        // exists.
        surfaceHolder = null;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(null);
        }
    }
}
