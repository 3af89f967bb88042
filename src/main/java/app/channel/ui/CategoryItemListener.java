/*
 * Forwards a clicked group position from a menu list straight to ChannelMenu.selectCategory,
 * without any checks of its own.
 */
package app.channel.ui;

/**
 * 菜单分组点击监听器
 */
public final class CategoryItemListener implements ItemClickListener {
    private final ChannelMenu menu;

    public CategoryItemListener(ChannelMenu menu) {
        this.menu = menu;
    }

    @Override
    public final void onItemClick(int position) {
        menu.selectCategory(position);
    }
}
