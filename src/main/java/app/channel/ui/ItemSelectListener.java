/*
 * Callback interface for programme-guide rows; it receives only the selected position.
 */
package app.channel.ui;

/**
 * 节目单列表项选择监听器
 */
public interface ItemSelectListener {
    void onItemSelected(int position);
}
