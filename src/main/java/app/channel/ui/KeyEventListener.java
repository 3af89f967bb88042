/*
 * Forwards every key event on the view it is set on to PlayerControls.handleKey, and returns that
 * method's result as the consumed flag.
 */
package app.channel.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * 回看控制按键监听器
 */
public final class KeyEventListener implements View.OnKeyListener {
    private final PlayerControls controls;

    public KeyEventListener(PlayerControls controls) {
        this.controls = controls;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return controls.handleKey(view, keyCode, event);
    }
}
