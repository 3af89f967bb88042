/*
 * Binds one programme row to a click, passing its position, the playing marker captured when the
 * row was bound, and the view to AppointmentAdapter.onTimeSlotClick.
 */
package app.channel.ui;

import android.view.View;

/**
 * 节目时间段点击监听器
 */
public final class TimeSlotClickListener implements View.OnClickListener {
    private final AppointmentAdapter adapter;
    private final int position;
    private final int playing;

    public TimeSlotClickListener(AppointmentAdapter adapter, int position, int playing) {
        this.adapter = adapter;
        this.position = position;
        this.playing = playing;
    }

    @Override
    public final void onClick(View view) {
        adapter.onTimeSlotClick(position, playing, view);
    }
}
