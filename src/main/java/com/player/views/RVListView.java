/*
 * Passes Android's two standard view constructors straight to its superclass and declares a
 * Listener callback that receives the previously and newly focused View.
 */
package com.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import b.l.c.s;

/** The list view of the menus. */
public class RVListView extends s {

    public interface Listener {
        void onChanged(View oldFocus, View newFocus);
    }

    public RVListView(Context context) {
        super(context);
    }

    public RVListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
