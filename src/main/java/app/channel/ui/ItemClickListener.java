/*
 * Callback interface for menu list rows; it receives only the clicked position.
 */
package app.channel.ui;

/**
 * 菜单列表项点击监听器
 */
public interface ItemClickListener {
    void onItemClick(int position);
}
