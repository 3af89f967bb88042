/*
 * Forwards every key event to ChannelMenu.onKey and returns that method's result as the consumed
 * flag.
 */
package app.channel.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * 菜单按键监听器
 */
public final class ViewKeyListener implements View.OnKeyListener {
    private final ChannelMenu menu;

    public ViewKeyListener(ChannelMenu menu) {
        this.menu = menu;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        return menu.onKey(view, keyCode, event);
    }
}
