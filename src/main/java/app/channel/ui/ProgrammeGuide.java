/*
 * Full-screen programme guide with four columns: category, channel, day and programme. The current
 * choice in each column is held in static fields, so the column adapters can read it without a
 * reference to this object. Choosing a category, channel or day updates those fields, moves
 * focusedList one column to the right and calls refresh. refresh rebuilds all four columns and
 * picks the current programme for today. show resets to the playing channel, today and the
 * programme column before the popup appears.
 */
package app.channel.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.player.activity.PlayerActivity;
import com.player.diyp2020.R;

import app.channel.Channel;
import app.channel.ChannelCategory;
import app.channel.ChannelList;

/**
 * 节目单面板：分类、频道、日期、节目四列；其静态状态供各列适配器读取
 */
public class ProgrammeGuide {
    /**
     * The static fields are shared by every instance. Creating or showing a second guide
     * overwrites the state the first one uses.
     */
    public static int focusedList = 3; // 0 分类, 1 频道, 2 日期, 3 节目
    public static int categoryIndex = 0;
    public static int channelIndex = 0;
    public static int dayIndex = 6; // 0..5 过去六天, 6 今天, 7 以后
    public static int selectedProgramIndex = 0;
    /**
     * -1 means no day or programme is marked as playing.
     */
    public static int playingDayIndex = -1;
    public static int playingProgramIndex = -1;
    public static PlayerActivity.MenuCallback callback;

    public Context context;
    public ChannelList playlist;
    public View panelView;
    public ItemList categoryListView, channelListView, dayListView, programListView;
    public OptionAdapter categoryAdapter;
    public ChannelAdapter channelAdapter;
    public WeekdayAdapter dayAdapter;
    public AppointmentAdapter programAdapter;
    public PopupWindow popupWindow;

    public ProgrammeGuide(Context context, ChannelList playlist, PlayerActivity.MenuCallback callback) {
        this.context = context;
        this.playlist = playlist;
        // Stored statically, so the most recently constructed guide decides which callback the
        // adapters use.
        ProgrammeGuide.callback = callback;
        panelView = LayoutInflater.from(context).inflate(R.layout.programme_guide, null);
        categoryListView = panelView.findViewById(R.id.guide_category_list);
        channelListView = panelView.findViewById(R.id.guide_channel_list);
        dayListView = panelView.findViewById(R.id.guide_day_list);
        programListView = panelView.findViewById(R.id.guide_programme_list);
        // Clicks on the panel background, outside the lists, close the guide through handleClick.
        panelView.setOnClickListener(new ControlClickListener(this));

        categoryAdapter = new OptionAdapter(context, playlist);
        categoryAdapter.listener = this::onCategoryPicked;
        categoryListView.setAdapter(categoryAdapter);

        channelAdapter = new ChannelAdapter(context, playlist.currentCategory(), channelListView);
        channelListView.setOnItemClickListener((view, position) -> onChannelPicked(position));
        channelListView.setAdapter(channelAdapter);

        dayAdapter = new WeekdayAdapter(context);
        dayAdapter.listener = new DayPickListener(this);
        dayListView.setAdapter(dayAdapter);

        programAdapter = new AppointmentAdapter(context, playlist.currentChannel());
        programListView.setAdapter(programAdapter);
    }

    /**
     * 在 anchor 所在窗口显示节目单，定位到正在播放的频道和今天的当前节目
     */
    public void show(View anchor) {
        // The popup window is created on the first show and reused afterwards. handleClick
        // dismisses it, so it needs show to have run first.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(panelView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(191, 0, 0, 0)));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
        }
        playlist.currentChannel(); // 校正 lastCategoryIdx/lastChannelIdx
        categoryIndex = ChannelList.lastCategoryIdx;
        channelIndex = ChannelList.lastChannelIdx;
        // Every show goes back to today (6) and the programme column, whatever was browsed last
        // time.
        dayIndex = 6;
        focusedList = 3;
        // refresh runs before the window is shown, so the first frame already has the right
        // columns.
        refresh();
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        programListView.requestFocus();
    }

    /**
     * 面板上列表以外的地方被点击：关闭面板
     */
    public void handleClick(View view) {
        popupWindow.dismiss();
    }

    public void onCategoryPicked(int position) {
        categoryIndex = position;
        // A new category always starts at its first channel, so an index from the old category
        // never carries over.
        channelIndex = 0;
        focusedList = 1;
        refresh();
    }

    public void onChannelPicked(int position) {
        channelIndex = position;
        focusedList = 2;
        refresh();
    }

    public void onDayPicked(int day) {
        dayIndex = day;
        focusedList = 3;
        refresh();
    }

    // 按当前的分类、频道、日期刷新四列，节目列选中当前节目
    private void refresh() {
        // Indexes the playlist directly, without wrap-around, so categoryIndex must already be
        // within range.
        ChannelCategory category = playlist.get(categoryIndex);
        // If the channel index is past the end, for example in an empty category, a blank Channel
        // is used so the programme column can still be drawn.
        Channel channel = channelIndex < category.channels.size() ? category.channels.get(channelIndex) : new Channel();
        channelAdapter.data = category;
        channelListView.selectedPosition = channelIndex;
        programAdapter.channel = channel;
        selectedProgramIndex = 0;
        // A current programme is looked up only for today and only when the schedule list has an
        // entry at index 6. A negative result is clamped, so -1 selects programme 0.
        if (dayIndex == 6 && channel.schedules.size() > 6) {
            selectedProgramIndex = Math.max(channel.schedules.get(6).findCurrentIndex(), 0);
        }
        categoryAdapter.a_3.a();
        channelAdapter.a_3.a();
        dayAdapter.a_3.a();
        programAdapter.a_3.a();
        categoryListView.d(categoryIndex);
        channelListView.d(channelIndex);
        dayListView.d(dayIndex);
        programListView.d(selectedProgramIndex);
    }
}
