/*
 * Forwards clicks on the video area to PlayerControls.onVideoAreaClick, along with the
 * IjkVideoView fixed at construction and the clicked view.
 */
package app.channel.ui;

import android.view.View;

import com.player.views.media.IjkVideoView;

/**
 * 视频区域点击监听器
 */
public final class VideoAreaClickListener implements View.OnClickListener {
    private final PlayerControls controls;
    private final IjkVideoView videoView;

    public VideoAreaClickListener(PlayerControls controls, IjkVideoView videoView) {
        this.controls = controls;
        this.videoView = videoView;
    }

    @Override
    public final void onClick(View view) {
        controls.onVideoAreaClick(videoView, view);
    }
}
