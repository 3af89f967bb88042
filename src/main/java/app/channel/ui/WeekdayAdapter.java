/*
 * Builds the guide's day column of nine labels and reports the clicked position to an optional
 * ItemSelectListener. The first six are weekday names derived from today's calendar weekday, and
 * the last three are fixed labels. Position is used directly as ProgrammeGuide.dayIndex when
 * styling, so index 6 is the first fixed label. AppointmentAdapter treats that same index as the
 * day with a current program.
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

import com.player.diyp2020.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 周几适配器
 * 显示过去6天及另外3项的日期列表
 */
public class WeekdayAdapter extends b.l.c.s.e {
    public ItemSelectListener listener;
    public Context context;
    /**
     * Filled once in the constructor; it does not change on later dates unless a new adapter is
     * built.
     */
    public List<String> dayNames;

    /**
     * 构造函数
     * @param context 上下文
     */
    public WeekdayAdapter(Context context) {
        this.context = context;
        dayNames = new ArrayList<>();
        // Seven names indexed 0 to 6 to match DAY_OF_WEEK minus 1.
        String[] weekdays = new String[]{
            decode("").intern(), decode("").intern(), decode("").intern(), decode("").intern(),
            decode("").intern(), decode("").intern(), decode("").intern()
        };
        // 获取当前日期
        Calendar calendar = Calendar.getInstance();
        // The current date is read once here, so the labels reflect the day the adapter was built.
        calendar.setTime(new Date());

        // 添加前6天的星期名称
        for (int i = 1; i < 7; i++) {
            // 计算实际日期
            int dayIndex = (calendar.get(Calendar.DAY_OF_WEEK) - 1 + i) % 7;
            // With today a Wednesday, DAY_OF_WEEK is 4, so i from 1 to 6 picks array indexes 4, 5,
            // 6, 0, 1, 2; the mod 7 wraps past the end of the array.
            dayNames.add(weekdays[dayIndex]);
        }
        // Three fixed labels follow at positions 6, 7 and 8.
        dayNames.add(decode("").intern());
        dayNames.add(decode("").intern());
        dayNames.add(decode("").intern());

    }

    // 字符串解码
    private static String decode(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x4730e));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x588c9f0a));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xebd0209e));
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
        // Always nine rows, since the list is filled only in the constructor.
        return dayNames.size();
    }

    @Override
    public b.l.c.s.z a(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.guide_day_item, parent, false);
        return new WeekdayViewHolder(itemView);
    }

    @Override
    public void a(b.l.c.s.z holder, int position) {
        WeekdayViewHolder viewHolder = (WeekdayViewHolder) holder;
        viewHolder.nameView.setText(dayNames.get(position));

        // While this column has focus, every label is text_normal and only the dayIndex row gets
        // focus_background.
        if (ProgrammeGuide.focusedList == 2){
                if (ProgrammeGuide.dayIndex == position) {
                    viewHolder.nameView.setTextColor(b.e.e.a.a(context, R.color.text_normal));
                    viewHolder.a_3.setBackground(b.e.e.a.c(context, R.drawable.focus_background));
                }else {
                    viewHolder.nameView.setTextColor(b.e.e.a.a(context, R.color.text_normal));
                    viewHolder.a_3.setBackground(new ColorDrawable(Color.TRANSPARENT));
                }

        }else {
            // 设置文本颜色
            viewHolder.nameView.setTextColor(b.e.e.a.a(context,
                    ProgrammeGuide.dayIndex == position ? R.color.text_chosen : R.color.text_normal));
            // Without focus, the current day is marked by text_chosen alone and all backgrounds
            // are cleared.
            viewHolder.a_3.setBackground(new ColorDrawable(Color.TRANSPARENT));

        }

        // 设置点击事件
        viewHolder.a_3.setOnClickListener(new DayClickListener(this, position));
    }


    public void onDayClick(int position, View view) {
        // The null check lets the adapter be used before a listener is attached.
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    /**
     * 周几ViewHolder
     */
    public class WeekdayViewHolder extends b.l.c.s.z {
        public TextView nameView;  // 周几文本显示

        /**
         * 构造函数
         * @param itemView 项视图
         */
        public WeekdayViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.guide_day_name);

            // Text size is ScreenMetrics.baseTextSize in pixels; the row's own layout height is
            // set to ScreenMetrics.itemHeight.
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.height = ScreenMetrics.itemHeight;
            itemView.setLayoutParams(params);
        }

        // 字符串解码
        private String decode(String s) {
            StringBuilder builder = new StringBuilder();
            char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (chars[i] ^ 0x32045));
                        break;
                    case 1:
                        builder.append((char) (chars[i] ^ 0x580f3385));
                        break;
                    case 2:
                        builder.append((char) (chars[i] ^ 0xe90dfdae));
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
