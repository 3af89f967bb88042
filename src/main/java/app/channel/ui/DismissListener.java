/*
 * Dismiss hook that calls ChannelMenu.resetFocus each time the menu's popup closes, however it was
 * closed.
 */
package app.channel.ui;

import android.widget.PopupWindow;

/**
 * 菜单关闭监听器
 */
public final class DismissListener implements PopupWindow.OnDismissListener {
    private final ChannelMenu menu;

    public DismissListener(ChannelMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onDismiss() {
        menu.resetFocus();
    }
}
