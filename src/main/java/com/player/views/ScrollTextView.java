/*
 * Shows one line of text whose marquee repeats without limit. The marquee runs whenever ellipsize
 * is MARQUEE, because the view then reports itself focused as well as when it truly has focus.
 */
package com.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A one-line text that scrolls (marquee) while its row is selected. */
public class ScrollTextView extends TextView {

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        return getEllipsize() == android.text.TextUtils.TruncateAt.MARQUEE || super.isFocused();
    }
}
