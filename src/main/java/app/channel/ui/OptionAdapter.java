package app.channel.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.channel.ChannelCategory;
import app.channel.ChannelList;

/**
 * 选项列表适配器
 */
public class OptionAdapter extends b.l.c.s.e {
    public ItemSelectListener listener;
    public Context context;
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
        return options.size();
    }

    @Override
    public b.l.c.s.z a(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(2131427368, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void a(b.l.c.s.z holder, int position) {
        OptionViewHolder optionHolder = (OptionViewHolder) holder;

        optionHolder.labelView.setText(((ChannelCategory) options.get(position)).name);

        // 设置点击背景/文本颜色
        if (ClickHandler.focusedList == 0) {
            optionHolder.labelView.setTextColor(b.e.e.a.a(context, 2131034187));
            optionHolder.a_3.setBackground(position == ClickHandler.categoryIndex ? b.e.e.a.c(context, 2131165283) : new ColorDrawable(Color.TRANSPARENT));
        } else {
            optionHolder.a_3.setBackground(new ColorDrawable(Color.TRANSPARENT));
            optionHolder.labelView.setTextColor(position == ClickHandler.categoryIndex ?
                b.e.e.a.a(context, 2131034183) : b.e.e.a.a(context, 2131034187));
        }

        // 设置点击事件
        optionHolder.a_3.setOnClickListener(new OptionClickListener(this, position));
    }


    public void onOptionClick(int position, View view) {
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
            labelView = (TextView) itemView.findViewById(2131231035);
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
