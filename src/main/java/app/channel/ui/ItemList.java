/*
 * List view that keeps a public selectedPosition and passes row clicks, together with their
 * position, to a single listener. Adapters read selectedPosition to draw the highlight; this class
 * never changes it itself.
 */
package app.channel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import b.l.c.s;

/**
 * 可点击项的列表：记住选中位置，并把项的点击连同位置交给监听器
 */
public class ItemList extends s {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public OnItemClickListener itemClickListener;
    /**
     * Callers set this before asking rows to redraw. The default is row 0.
     */
    public int selectedPosition = 0;

    public ItemList(Context context) {
        super(context);
    }

    public ItemList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Clicks are dropped quietly while no listener is set.
     */
    public void performItemClick(View view, int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, position);
        }
    }
}
