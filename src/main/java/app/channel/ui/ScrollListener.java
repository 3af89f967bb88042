/*
 * Scroll callback for the menu's option list. Every scroll step calls ChannelMenu.scheduleHide, so
 * auto-hide is put off while the user scrolls.
 */
package app.channel.ui;

import b.l.c.s;

/**
 * 菜单选项列表滚动监听器
 */
public final class ScrollListener extends s.t {
    private final ChannelMenu menu;

    public ScrollListener(ChannelMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void a(s list, int dx, int dy) {
        menu.scheduleHide();
    }
}
