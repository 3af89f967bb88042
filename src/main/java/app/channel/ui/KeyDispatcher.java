/*
 * Bridges a standard key listener to one that also gets the list's current row, read from
 * ItemList.selectedPosition at the moment of the key event.
 */
package app.channel.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * 列表按键分发：把按键连同列表的选中位置交给监听器
 */
public class KeyDispatcher implements View.OnKeyListener {

    public interface OnKeyListener {
        boolean onKey(View view, int keyCode, KeyEvent event, int position);
    }

    private final ItemList list;
    private final OnKeyListener listener;

    public KeyDispatcher(ItemList list, OnKeyListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Returns the listener's result unchanged, so a true result consumes the key and false
        // lets the system handle it.
        return listener.onKey(view, keyCode, event, list.selectedPosition);
    }
}
