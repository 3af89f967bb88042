/*
 * Hands each item click to the menu it was built with.
 */
package app.channel.ui;

/**
 * 菜单选项点击监听器
 */
public final class ChannelItemListener implements ItemClickListener {
    private final ChannelMenu menu;

    public ChannelItemListener(ChannelMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onItemClick(int position) {
        // The clicked position reaches selectItem unchanged.
        menu.selectItem(position);
    }
}
