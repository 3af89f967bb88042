/*
 * Binds one day row's position to a click, so WeekdayAdapter.onDayClick gets the position fixed at
 * creation plus the clicked view.
 */
package app.channel.ui;

import android.view.View;

/**
 * 日期点击监听器
 */
public final class DayClickListener implements View.OnClickListener {
    private final WeekdayAdapter adapter;
    private final int position;

    public DayClickListener(WeekdayAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        adapter.onDayClick(position, view);
    }
}
