/*
 * Forwards clicks on the play button to PlayerControls.onPlayButtonClick, together with the
 * clicked view.
 */
package app.channel.ui;

import android.view.View;

/**
 * 播放/暂停按钮点击监听器
 */
public final class PlayClickListener implements View.OnClickListener {
    private final PlayerControls controls;

    public PlayClickListener(PlayerControls controls) {
        this.controls = controls;
    }

    @Override
    public final void onClick(View view) {
        controls.onPlayButtonClick(view);
    }
}
