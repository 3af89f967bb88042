/*
 * Supplies the rows of the channel list for one category (data). Row count and content come from
 * data.channels. Each row's highlight follows listView.selectedPosition, which the panel code
 * updates before asking for rows to be redrawn. A row click goes back through
 * listView.performItemClick with the row's position, so the list's listener decides what a click
 * does. data is public and is replaced whenever another category is shown.
 */
package app.channel.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import b.l.c.s;

import com.player.diyp2020.DanyProxy;
import com.player.diyp2020.R;

import app.channel.Channel;
import app.channel.ChannelCategory;
import setting.MySettings;

/**
 * 频道列表适配器：一个分类的频道
 */
public class ChannelAdapter extends s.e<ChannelAdapter.ViewHolder> {
    public Context context;
    public ChannelCategory data;
    public ItemList listView;

    /**
     * 频道项：频道号、台标、名称
     */
    public static class ViewHolder extends s.z {
        public TextView code;
        public ImageView icon;
        public TextView title;

        /**
         * Sizes every row from ScreenMetrics at creation time. The text size, row height and
         * square icon size are all fixed per device, so recycled holders keep the right size.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            code = itemView.findViewById(R.id.channel_code);
            icon = itemView.findViewById(android.R.id.icon);
            title = itemView.findViewById(R.id.title);
            code.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textSize);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenMetrics.textSize);
            // Row height must be set on the inflated view's own layout params. Those params exist
            // because inflation passes the parent with attach set to false.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.height = ScreenMetrics.itemHeight;
            itemView.setLayoutParams(params);
            // The icon is square, with each side equal to ScreenMetrics.width, which is the same
            // as the row height.
            params = icon.getLayoutParams();
            params.width = ScreenMetrics.width;
            params.height = ScreenMetrics.width;
            icon.setLayoutParams(params);
        }
    }

    public ChannelAdapter(Context context, ChannelCategory data, ItemList listView) {
        this.context = context;
        this.data = data;
        this.listView = listView;
    }

    @Override
    public int a() {
        // The row count is the size of the current category's channel list. An empty category
        // therefore shows no rows.
        return data.channels.size();
    }

    @Override
    public ViewHolder a(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching, so the parent's layout params apply and
        // the holder constructor can resize them.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.channel_list_item, parent, false));
    }

    @Override
    public void a(ViewHolder holder, final int position) {
        Channel channel = data.channels.get(position);
        holder.code.setText(channel.name);
        // The channel-number setting hides the code view completely (GONE), so it takes no space.
        holder.code.setVisibility(MySettings.get().isChannelNumHide() ? View.GONE : View.VISIBLE);
        holder.title.setText(channel.code);
        holder.code.setTextColor(b.e.e.a.a(context, R.color.text_normal));
        holder.title.setTextColor(b.e.e.a.a(context, R.color.text_normal));
        // Rows are reused, so every bind must set the background. Otherwise a reused row would
        // keep the focus highlight of whatever position it showed before.
        if (position == listView.selectedPosition) {
            holder.a_3.setBackground(b.e.e.a.c(context, R.drawable.focus_background));
        } else {
            holder.a_3.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        // The listener captures this bind's position, which is why position is final.
        holder.a_3.setOnClickListener(view -> listView.performItemClick(view, position));
        // Runs last, after the defaults above are set, so anything it changes on the row is not
        // overwritten here.
        DanyProxy.updateTelecast(this, holder, position);
    }
}
