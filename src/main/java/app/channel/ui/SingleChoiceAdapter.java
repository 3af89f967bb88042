/*
 * Lists the groups in a CategoryGroups by name, one row each, sized from ScreenMetrics like the
 * option rows. The row at ChannelMenu.categoryIndex is highlighted in one of two ways, chosen by
 * ChannelMenu.focusColumn: the focus background while column 1 has focus, or otherwise the
 * text_chosen color on a transparent background. Clicks report only the position to listener and
 * are ignored while it is null.
 */
package app.channel.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import b.e.e.a;
import b.l.c.s.e;
import b.l.c.s.z;

import com.player.diyp2020.R;

public class SingleChoiceAdapter extends e {
    public Context context;
    public CategoryGroups items;
    public ItemClickListener listener;

    public static class ViewHolder extends z {
        public TextView title;

        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.menu_group_title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textSize);
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = ScreenMetrics.itemHeight;
            view.setLayoutParams(layoutParams);
        }
    }

    public SingleChoiceAdapter(Context context, CategoryGroups items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int a() {
        // One row per group; the count is read from items on each call.
        return this.items.size();
    }

    @Override
    public z a(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.menu_group_item, viewGroup, false));
    }

    public void onItemClick(int i, View view) {
        if (listener != null) {
            listener.onItemClick(i);
        }
    }

    @Override
    public void a(z viewHolder, final int i) {
        // Every branch below sets both the text color and the background, so a reused holder never
        // keeps styling from another position.
        ViewHolder viewHolder2 = (ViewHolder) viewHolder;
        viewHolder2.title.setText(items.get(i).name);
        if (ChannelMenu.focusColumn == 1) {
            viewHolder2.title.setTextColor(a.a(context, R.color.text_normal));
            if (ChannelMenu.categoryIndex == i) {
                viewHolder2.a_3.setBackground(a.c(context, R.drawable.focus_background));
            } else {
                viewHolder2.a_3.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            viewHolder2.a_3.setBackground(new ColorDrawable(Color.TRANSPARENT));
            if (ChannelMenu.categoryIndex == i) {
                viewHolder2.title.setTextColor(a.a(context, R.color.text_chosen));
            } else {
                viewHolder2.title.setTextColor(a.a(context, R.color.text_normal));
            }
        }
        // The position is captured when the row is bound, as in the option rows.
        viewHolder2.a_3.setOnClickListener(view -> onItemClick(i, view));
    }
}
