/*
 * Shows the names from a ChannelList as the guide's category column and reports clicked positions
 * to an optional ItemSelectListener. Row styling reads static ProgrammeGuide state. While
 * focusedList is 0 the current category gets the focus background; otherwise it is marked only by
 * the text_chosen colour.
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

import app.channel.ChannelList;

import com.player.diyp2020.R;

/**
 * 选项列表适配器
 */
public class OptionAdapter extends b.l.c.s.e {
    /**
     * Receives clicked positions; when it is null, clicks are dropped.
     */
    public ItemSelectListener listener;
    public Context context;
    /**
     * Row count and labels come from this list; position n shows the name of entry n.
     */
    public ChannelList options;

    public OptionAdapter(Context context, ChannelList options) {
        this.context = context;
        this.options = options;
    }

    // 字符串解码
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x34691));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x581d439d));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0x1d840823));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

    @Override
    public int a() {
        // Row count follows the list size on each call, so the list changing between calls changes
        // the count.
        return options.size();
    }

    @Override
    public b.l.c.s.z a(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.guide_category_item, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void a(b.l.c.s.z holder, int position) {
        OptionViewHolder optionHolder = (OptionViewHolder) holder;

        optionHolder.labelView.setText(options.get(position).name);

        // 设置点击背景/文本颜色
        if (ProgrammeGuide.focusedList == 0) {
            // While this column has focus, every label is text_normal and only the categoryIndex
            // row gets focus_background.
            optionHolder.labelView.setTextColor(b.e.e.a.a(context, R.color.text_normal));
            optionHolder.a_3.setBackground(position == ProgrammeGuide.categoryIndex ? b.e.e.a.c(context, R.drawable.focus_background) : new ColorDrawable(Color.TRANSPARENT));
        } else {
            // Without focus, backgrounds are cleared and the chosen category is marked by colour
            // alone; both branches set colour and background so a rebound holder keeps nothing.
            optionHolder.a_3.setBackground(new ColorDrawable(Color.TRANSPARENT));
            optionHolder.labelView.setTextColor(position == ProgrammeGuide.categoryIndex ?
                b.e.e.a.a(context, R.color.text_chosen) : b.e.e.a.a(context, R.color.text_normal));
        }

        // 设置点击事件
        optionHolder.a_3.setOnClickListener(new OptionClickListener(this, position));
    }


    public void onOptionClick(int position, View view) {
        // The null check lets the adapter be used before a listener is attached.
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    /**
     * 选项单元格ViewHolder
     */
    public static class OptionViewHolder extends b.l.c.s.z {
        public TextView labelView;  // 标签

        public OptionViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.guide_category_label);
            // Label text uses ScreenMetrics.baseTextSize in pixels, and the label's own height,
            // not the row's, is set to ScreenMetrics.itemHeight.
            labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize);
            ViewGroup.LayoutParams params = labelView.getLayoutParams();
            params.height = ScreenMetrics.itemHeight;
            labelView.setLayoutParams(params);
        }

        // 字符串解码
        private static String decode(String s) {
            StringBuilder builder = new StringBuilder();
            char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (chars[i] ^ 0x3ed27));
                        break;
                    case 1:
                        builder.append((char) (chars[i] ^ 0x5856f2c7));
                        break;
                    case 2:
                        builder.append((char) (chars[i] ^ 0x43526165));
                        break;
                    default:
                        builder.append((char) ~chars[i]);
                        break;
                }
            }
            return builder.toString();
        }
    }
}
