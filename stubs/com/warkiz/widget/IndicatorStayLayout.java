// Stand-in for the indicator seek-bar widget library's layout that holds the seek bar.
package com.warkiz.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class IndicatorStayLayout extends LinearLayout {

    public IndicatorStayLayout(Context context) {
        super(context);
    }

    public IndicatorStayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
