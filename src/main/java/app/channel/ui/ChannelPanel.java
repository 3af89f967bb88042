/*
 * Left-side popup that lists the channels of one category at a time. It is built once in the
 * constructor; show creates the popup window lazily and jumps to the last played category and
 * channel. update swaps the adapter's category and wraps around at both ends. select moves the
 * highlight by changing channelListView.selectedPosition, and a chosen channel is sent to
 * callback.playLive before the popup closes. Key handling gets the current row from KeyDispatcher.
 */
package app.channel.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.player.activity.PlayerActivity;
import com.player.diyp2020.R;

import app.channel.ChannelList;

/**
 * 频道列表面板：按分类列出频道，左右键或标题两侧按钮切换分类，确认键播放所选频道
 */
public class ChannelPanel {
    public Context context;
    public ChannelList playlist;
    public View panelView;
    public TextView categoryTitle;
    public View nextCategoryButton;
    public View previousCategoryButton;
    public ItemList channelListView;
    public ChannelAdapter adapter;
    public PopupWindow popupWindow;
    public PlayerActivity.MenuCallback callback;
    public int categoryIndex;

    public ChannelPanel(Context context, ChannelList playlist, PlayerActivity.MenuCallback callback) {
        this.context = context;
        this.playlist = playlist;
        this.callback = callback;
        // Inflated without a parent, because the view only goes into a PopupWindow created later
        // in show.
        panelView = LayoutInflater.from(context).inflate(R.layout.channel_panel, null);
        categoryTitle = panelView.findViewById(R.id.category_title);
        nextCategoryButton = panelView.findViewById(R.id.category_next);
        previousCategoryButton = panelView.findViewById(R.id.category_previous);
        channelListView = panelView.findViewById(R.id.channel_list);

        // Both category buttons are made square, with sides equal to the channel row height.
        categoryTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textSize);
        ViewGroup.LayoutParams params = nextCategoryButton.getLayoutParams();
        params.width = ScreenMetrics.itemHeight;
        params.height = ScreenMetrics.itemHeight;
        nextCategoryButton.setLayoutParams(params);
        params = previousCategoryButton.getLayoutParams();
        params.width = ScreenMetrics.itemHeight;
        params.height = ScreenMetrics.itemHeight;
        previousCategoryButton.setLayoutParams(params);

        // Starts on the playlist's current category. show later switches to
        // ChannelList.lastCategoryIdx anyway.
        adapter = new ChannelAdapter(context, playlist.currentCategory(), channelListView);
        channelListView.setAdapter(adapter);
        channelListView.setOnItemClickListener(new ClickForwarder(this));
        // KeyDispatcher attaches the list's selectedPosition to each key, and onKey receives that
        // position.
        channelListView.setOnKeyListener(new KeyDispatcher(channelListView, new KeyEventForwarder(this)));
        nextCategoryButton.setOnClickListener(new ViewClickListener(this));
        previousCategoryButton.setOnClickListener(new SecondaryClickListener(this));
    }

    /**
     * 在 anchor 所在窗口的左侧显示面板，选中正在播放的频道
     */
    public void show(View anchor) {
        // The window is created on the first show and reused afterwards. onListItemClick dismisses
        // it, so it must not be called before show.
        if (popupWindow == null) {
            // The width is one third of the screen width. On a 1920-pixel-wide screen the panel is
            // 640 pixels wide and runs the full height.
            popupWindow = new PopupWindow(panelView, ScreenMetrics.screenSize.x / 3, ViewGroup.LayoutParams.MATCH_PARENT);
            // Alpha 191 out of 255 gives black at about three-quarters opacity behind the list.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.argb(191, 0, 0, 0)));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
        }
        popupWindow.showAtLocation(anchor, Gravity.START, 0, 0);
        // update resets the highlight to row 0, so select must come after it to move the highlight
        // to the last played channel.
        update(ChannelList.lastCategoryIdx);
        select(ChannelList.lastChannelIdx);
        channelListView.requestFocus();
    }

    /**
     * 显示第 category 个分类的频道（首尾循环）
     */
    public void update(int category) {
        // An empty playlist returns early. This avoids a modulo by zero and leaves the panel
        // unchanged.
        int count = playlist.size();
        if (count == 0) {
            return;
        }
        // Wraps the index in both directions. With 5 categories, -1 becomes (-1 % 5 + 5) % 5 = 4,
        // and 6 becomes 1.
        categoryIndex = (category % count + count) % count;
        adapter.data = playlist.get(categoryIndex);
        categoryTitle.setText(adapter.data.name);
        // A category change always puts the highlight back on the first row.
        channelListView.selectedPosition = 0;
        adapter.a_3.a();
        channelListView.d(0);
    }

    private void select(int position) {
        // The previous position is kept so both the old row and the new row are passed to the
        // adapter, which clears one highlight and draws the other.
        int previous = channelListView.selectedPosition;
        channelListView.selectedPosition = position;
        adapter.a(previous);
        adapter.a(position);
        channelListView.d(position);
    }

    public void onListItemClick(View view, int position) {
        select(position);
        // Plays using the category the panel currently shows, which may differ from the one that
        // was playing when the panel opened.
        callback.playLive(categoryIndex, position);
        popupWindow.dismiss();
    }

    public void onPrimaryClick(View view) {
        update(categoryIndex + 1);
    }

    public void onSecondaryClick(View view) {
        update(categoryIndex - 1);
    }

    public boolean onKey(View view, int keyCode, KeyEvent event, int position) {
        // Only key-down is acted on; key-up and repeats of other actions return false. Each press
        // therefore moves by exactly one step.
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // Up and down stop at the first and last row. They still return true at the edges,
                // so focus does not leave the list.
                if (position > 0) {
                    select(position - 1);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (position < adapter.a() - 1) {
                    select(position + 1);
                }
                return true;
            // Left and right change the category with wrap-around, the same as the two title
            // buttons.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                update(categoryIndex - 1);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                update(categoryIndex + 1);
                return true;
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                // Checks the row against the count, so Enter in an empty category plays nothing
                // but still consumes the key.
                if (position < adapter.a()) {
                    onListItemClick(view, position);
                }
                return true;
            // Other keys return false so the system can handle them, for example Back closing the
            // popup.
            default:
                return false;
        }
    }
}
