/*
 * Runnable that calls ChannelMenu.dismissMain when run, so the menu can be closed by a delayed
 * post.
 */
package app.channel.ui;

/**
 * 菜单自动隐藏任务
 */
public final class HideRunnable implements Runnable {
    private final ChannelMenu menu;

    public HideRunnable(ChannelMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void run() {
        menu.dismissMain();
    }
}
