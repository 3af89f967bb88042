// Stand-in for the indicator seek-bar widget library's seek bar: a platform seek bar taking long values
// and reporting to an OnSeekChangeListener.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {

    public IndicatorSeekBar(Context context) {
        super(context);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekChangeListener(final OnSeekChangeListener listener) {
        setOnSeekBarChangeListener(listener == null ? null : new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only progress and fromUser are filled in, while the library's SeekParams also
                // reports progressFloat, thumbPosition and tickText.
                SeekParams params = new SeekParams(IndicatorSeekBar.this);
                params.progress = progress;
                params.fromUser = fromUser;
                listener.onSeeking(params);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }

    public void setMin(long min) {
        if (min > getMax()) {
            super.setMax((int) min);
        }
        super.setMin((int) min);
    }

    public void setMax(long max) {
        super.setMax((int) max);
    }

    public void setProgress(long progress) {
        super.setProgress((int) progress);
    }

    /** Sets the progress and the buffered part, given as a percentage of the range. */
    public void a(long progress, long bufferPercent) {
        setProgress(progress);
        setSecondaryProgress((int) (getMin() + (getMax() - getMin()) * bufferPercent / 100));
    }
}
