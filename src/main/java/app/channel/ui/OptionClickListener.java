/*
 * Binds one category option's position to a click, so OptionAdapter.onOptionClick gets the fixed
 * position and the clicked view.
 */
package app.channel.ui;

import android.view.View;

/**
 * 分类选项点击监听器
 */
public final class OptionClickListener implements View.OnClickListener {
    private final OptionAdapter adapter;
    private final int position;

    public OptionClickListener(OptionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        adapter.onOptionClick(position, view);
    }
}
