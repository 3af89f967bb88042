package app.channel.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import b.e.e.a;
import b.l.c.s.e;
import b.l.c.s.z;

public class SingleChoiceAdapter extends e {
    public Context context;
    public CategoryGroups items;
    public ItemClickListener listener;

    public static class ViewHolder2 extends z {
        public TextView title;

        public ViewHolder2(View view) {
            super(view);
            title = view.findViewById(2131231054);
            title.setTextSize(0, ScreenMetrics.textSize);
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
        return this.items.size();
    }

    @Override
    public z a(ViewGroup viewGroup, int i) {
        return new ViewHolder2(LayoutInflater.from(context).inflate(2131427371, viewGroup, false));
    }

    public void onItemClick(int i, View view) {
        if (listener != null) {
            listener.onItemClick(i);
        }
    }

    @Override
    public void a(z viewHolder, final int i) {
        ViewHolder2 viewHolder2 = (ViewHolder2) viewHolder;
        viewHolder2.title.setText(((Category) items.get(i)).name);
        if (ChannelMenu.focusColumn == 1) {
            viewHolder2.title.setTextColor(a.a(context, 2131034187));
            if (ChannelMenu.categoryIndex == i) {
                viewHolder2.a_3.setBackground(a.c(context, 2131165283));
            } else {
                viewHolder2.a_3.setBackground(new ColorDrawable(0));
            }
        } else {
            viewHolder2.a_3.setBackground(new ColorDrawable(0));
            if (ChannelMenu.categoryIndex == i) {
                viewHolder2.title.setTextColor(a.a(context, 2131034183));
            } else {
                viewHolder2.title.setTextColor(a.a(context, 2131034187));
            }
        }
        viewHolder2.a_3.setOnClickListener(view -> onItemClick(i, view));
    }
}
