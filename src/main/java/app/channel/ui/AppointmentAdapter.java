/*
 * Binds one channel's program schedule for the selected guide day into rows showing time, title
 * and a status label, and routes row clicks to replay, live play or booking an appointment. The
 * row count and every bind read channel.schedules at ProgrammeGuide.dayIndex. Shared static state
 * in ProgrammeGuide (day, category, channel, focused list, selected and playing rows) and
 * ChannelList decides each row's colours, so the bind steps run in a fixed order where later steps
 * overwrite earlier ones. Day 6 is split at the current program. Lower days are treated as replay
 * and higher days as appointments, both when drawing and when clicking.
 */
package app.channel.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.channel.Channel;
import app.channel.ChannelList;
import app.channel.Program;
import app.channel.ProgramSchedule;

import com.player.diyp2020.R;
import com.player.views.ScrollTextView;

import setting.MySettings;

/**
 * 预约回放列表适配器
 * 用于显示节目预约列表及回放功能
 */
public class AppointmentAdapter extends b.l.c.s.e {
    public Context context;
    /**
     * Its schedules list is indexed by ProgrammeGuide.dayIndex; each entry is a ProgramSchedule
     * whose items are the rows of this list.
     */
    public Channel channel;

    /**
     * 构造函数
     *
     * @param context  上下文
     * @param channel  包含回放信息的频道
     */
    public AppointmentAdapter(Context context, Channel channel) {
        this.context = context;
        this.channel = channel;
    }

    // 字符串解码
    private static String decode(String s) {
        // Builds a string of the same length, mapping each char by its index mod 4: indexes 0 to 2
        // XOR it with a fixed constant cut to 16 bits, and index 3 inverts all of its bits.
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    builder.append((char) (chars[i] ^ 0x38fe0));
                    break;
                case 1:
                    builder.append((char) (chars[i] ^ 0x5838f65e));
                    break;
                case 2:
                    builder.append((char) (chars[i] ^ 0xdada5dcf));
                    break;
                default:
                    builder.append((char) ~chars[i]);
                    break;
            }
        }
        return builder.toString();
    }

    /**
     * 创建ViewHolder
     *
     * @param parent   父视图
     * @param viewType 视图类型
     * @return 创建的ViewHolder
     */
    @Override
    public b.l.c.s.z a(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false; text sizes, row height and status width are applied by
        // the holder constructor.
        View itemView = LayoutInflater.from(context).inflate(R.layout.guide_programme_item, parent, false);
        return new AppointmentViewHolder(itemView);
    }

    /**
     * Row count is the size of the selected day's schedule, or 0 when schedules has no entry at
     * dayIndex; for example, seven schedules with dayIndex 8 give 0 rows.
     */
    @Override
    public int a() {
        if (channel.schedules.size() > ProgrammeGuide.dayIndex)
            return channel.schedules.get(ProgrammeGuide.dayIndex).size();
        return 0;
    }

    /**
     * 绑定数据到ViewHolder
     *
     * @param holder   ViewHolder
     * @param position 位置
     */
    @Override
    public void a(b.l.c.s.z holder, int position) {
        // The schedule is read at dayIndex with no bounds check, so this assumes the count above
        // was non-zero for the current day.
        AppointmentViewHolder viewHolder = (AppointmentViewHolder) holder;
        // 获取播放列表
        ProgramSchedule schedule = channel.schedules.get(ProgrammeGuide.dayIndex);
        Program program = schedule.get(position);
        // Time and title are written only when the program has a start time; the time text is
        // start, a fixed separator label, then end.
        if (!program.startTime.isEmpty()) {
            viewHolder.dateView.setText(program.startTime + decode("").intern() + program.endTime);
            viewHolder.titleView.setText(program.title);
        }

        // Index of the schedule's current program; it is also given to the click listener, so
        // clicks use the same split as the display.
        int playing = schedule.findCurrentIndex(); // 当前播放中的项
        // Status by day: day 6 marks the current row in text_chosen, shows later rows in
        // appointment style and earlier rows in replay style; days above 6 are all appointment
        // style, and days below 6 are all replay style.
        if(ProgrammeGuide.dayIndex==6){

            if (playing == position) {
                viewHolder.statusView.setText(decode("").intern());
                viewHolder.statusView.setVisibility(View.VISIBLE);
                viewHolder.statusView.setTextColor(b.e.e.a.a(context, R.color.text_chosen));
                viewHolder.dateView.setTextColor(b.e.e.a.a(context, R.color.text_chosen));
                viewHolder.titleView.setTextColor(b.e.e.a.a(context, R.color.text_chosen));
            } else if (playing <= position) {
                // Equality is handled just above, so only rows after the current program reach
                // this.
                bindAppointment(viewHolder, position);
            }
            else
            {
                // Rows before the current program on day 6 are shown like rows of earlier days.
                setTextVisibility(viewHolder, schedule.expanded);
            }
        } else if(ProgrammeGuide.dayIndex>6) {
            bindAppointment(viewHolder, position);
        }   else {
            setTextVisibility(viewHolder, schedule.expanded);
        }

        // Runs after the status branches so it overrides their colours: with a reload pending, the
        // row whose day and index match the recorded playing ones, in the category and channel
        // ChannelList last used, turns text_replaying with its own status label.
        if (ChannelList.pendingReload && ProgrammeGuide.playingDayIndex == ProgrammeGuide.dayIndex && ProgrammeGuide.playingProgramIndex == position && ProgrammeGuide.categoryIndex == ChannelList.lastCategoryIdx && ProgrammeGuide.channelIndex == ChannelList.lastChannelIdx) {
            viewHolder.dateView.setTextColor(b.e.e.a.a(context, R.color.text_replaying));
            viewHolder.titleView.setTextColor(b.e.e.a.a(context, R.color.text_replaying));
            viewHolder.statusView.setText(decode("").intern());
            viewHolder.statusView.setTextColor(b.e.e.a.a(context, R.color.text_replaying));
        }

        // 选中项滚动显示文字
        if (ProgrammeGuide.focusedList == 3)
        {
            // Focus styling runs last, so while focusedList is 3 the selected row shows
            // text_normal over any chosen or replaying colour, plus focus_background and a marquee
            // title.
            if (ProgrammeGuide.selectedProgramIndex == position) {
                viewHolder.dateView.setTextColor(b.e.e.a.a(context, R.color.text_normal));
                viewHolder.statusView.setTextColor(b.e.e.a.a(context, R.color.text_normal));
                viewHolder.titleView.setTextColor(b.e.e.a.a(context, R.color.text_normal));
                viewHolder.a_3.setBackground(b.e.e.a.c(context, R.drawable.focus_background));
                viewHolder.titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                // Both ellipsize and background are set in every branch, so a holder bound again
                // keeps nothing from its previous row.
                viewHolder.titleView.setEllipsize(TextUtils.TruncateAt.END);
                viewHolder.a_3.setBackground(new ColorDrawable(Color.TRANSPARENT));
            }
        } else {
            viewHolder.titleView.setEllipsize(TextUtils.TruncateAt.END);
            viewHolder.a_3.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }

        // 设置点击事件
        viewHolder.a_3.setOnClickListener(new TimeSlotClickListener(this, position, playing));
    }

    /**
     * 处理预约回放节目组合显示
     *
     * @param viewHolder ViewHolder
     * @param position   位置
     */
    public final void bindAppointment(AppointmentViewHolder viewHolder, int position) {
        // 重置所有文本颜色
        viewHolder.dateView.setTextColor(b.e.e.a.a(context, R.color.text_normal));
        // Colours and visibility are reset first, because the same holder may earlier have been
        // styled as a current, replaying or collapsed row.
        viewHolder.titleView.setTextColor(b.e.e.a.a(context, R.color.text_normal));
        viewHolder.statusView.setTextColor(b.e.e.a.a(context, R.color.text_normal));
        viewHolder.statusView.setVisibility(View.VISIBLE);

        // The saved appointment is four settings values: 1 category, 2 channel, 3 day, 4 row. Only
        // a row matching all four gets the appointed status label, and every other row gets the
        // idle label.
        int appointedCategory = MySettings.get().getAppointment(1);
        String idleStatus = decode("").intern();
        if (appointedCategory == ProgrammeGuide.categoryIndex && MySettings.get().getAppointment(2) == ProgrammeGuide.channelIndex && MySettings.get().getAppointment(3) == ProgrammeGuide.dayIndex && MySettings.get().getAppointment(4) == position) {
            // 计算预约时间与当前时间的关系
            long appointmentTime = MySettings.get().getAppointTs();
            long currentTime = System.currentTimeMillis() / 1000L;
            int compare = appointmentTime < currentTime ? -1 : appointmentTime == currentTime ? 0 : 1;

            // 更新状态文本
            viewHolder.statusView.setText(decode("").intern());
        } else {
            viewHolder.statusView.setText(idleStatus);
        }
    }

    /**
     * 设置文本可见性
     *
     * @param viewHolder ViewHolder
     * @param isExpanded 是否展开
     */
    public final void setTextVisibility(AppointmentViewHolder viewHolder, boolean isExpanded) {
        // Expanded schedules show a status label on each row; collapsed ones set the status view
        // GONE, so it takes no layout space.
        if (isExpanded) {
            viewHolder.statusView.setText(decode("").intern());
            viewHolder.statusView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.statusView.setVisibility(View.GONE);
        }
        // Colours always end as text_normal, clearing any chosen or replaying colour left on the
        // holder.
        viewHolder.dateView.setTextColor(b.e.e.a.a(context, R.color.text_normal));
        viewHolder.statusView.setTextColor(b.e.e.a.a(context, R.color.text_normal));
        viewHolder.titleView.setTextColor(b.e.e.a.a(context, R.color.text_normal));
    }

    /**
     * 回放列表项视图持有者
     */
    public static class AppointmentViewHolder extends b.l.c.s.z {
        public TextView dateView;      // 日期和时间显示
        public ScrollTextView titleView;           // 回放标题
        public TextView statusView;    // 回放状态

        /**
         * 构造函数
         *
         * @param itemView 项视图
         */
        public AppointmentViewHolder(View itemView) {
            // Text sizes are pixels scaled from ScreenMetrics.baseTextSize: 7/10 for time, 8/10
            // for title and 3/5 for status; for example, a base of 40 gives 28, 32 and 24 px.
            super(itemView);
            dateView = itemView.findViewById(R.id.programme_time);
            titleView = itemView.findViewById(R.id.programme_title);
            statusView = itemView.findViewById(R.id.programme_status);
            dateView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize * 7 / 10);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize * 8 / 10);
            statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.baseTextSize * 3 / 5);
            // Row height is forced to ScreenMetrics.programItemHeight by writing the inflated
            // layout params back.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.height = ScreenMetrics.programItemHeight;
            itemView.setLayoutParams(params);

            // The status view gets the measured width of a fixed label in its own paint, so the
            // status column has one width on every row whatever text it shows.
            int statusWidth = (int) statusView.getPaint().measureText(decode("").intern());
            params = statusView.getLayoutParams();
            params.width = statusWidth;
            statusView.setLayoutParams(params);
        }

        // 字符串解码
        private static String decode(String s) {
            // Same per-index mapping as the outer decode but with its own three XOR constants; the
            // constructor uses it for the width label.
            StringBuilder builder = new StringBuilder();
            char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                switch (i % 4) {
                    case 0:
                        builder.append((char) (chars[i] ^ 0x42ed1));
                        break;
                    case 1:
                        builder.append((char) (chars[i] ^ 0x5871bd49));
                        break;
                    case 2:
                        builder.append((char) (chars[i] ^ 0x859b9e91));
                        break;
                    default:
                        builder.append((char) ~chars[i]);
                        break;
                }
            }
            return builder.toString();
        }
    }

    /**
     * 节目时间段点击处理
     */
    public void onTimeSlotClick(int position,int playing,View view) {


        // Any row on days below 6, and rows before the current one on day 6, start a replay after
        // the playing day and row are recorded, which the bind step compares for its replaying
        // colour. The current row on day 6 plays live. Every other case, meaning later rows on day
        // 6 and all rows on later days, books an appointment through the callback.
        if(ProgrammeGuide.dayIndex<6||ProgrammeGuide.dayIndex==6&&position<playing){
            // 设置当前选中项
            ProgrammeGuide.selectedProgramIndex = position;
            ProgrammeGuide.playingDayIndex = ProgrammeGuide.dayIndex;
            ProgrammeGuide.playingProgramIndex = ProgrammeGuide.selectedProgramIndex;
            // 发送回放播放指令
            ProgrammeGuide.callback.playReplay(
                ProgrammeGuide.categoryIndex,           // 频道分类索引
                ProgrammeGuide.channelIndex,           // 频道索引
                ProgrammeGuide.dayIndex,           // 日期索引
                position                // 时间槽索引
            );

        }else if(ProgrammeGuide.dayIndex==6&&position==playing){
            // 播放当前直播内容
            ProgrammeGuide.callback.playLive(ProgrammeGuide.categoryIndex, ProgrammeGuide.channelIndex);
        }else {
            // 刷新原预约项
            a(MySettings.get().getAppointment(4));
            // 预约该时间段
            ProgrammeGuide.callback.appoint(
                    ProgrammeGuide.categoryIndex,           // 频道分类索引
                    ProgrammeGuide.channelIndex,           // 频道索引
                    ProgrammeGuide.dayIndex,           // 日期索引
                    position                // 时间槽索引
            );
            // 刷新当前项
            a_3.a(position, 1);
        }
    }
}
