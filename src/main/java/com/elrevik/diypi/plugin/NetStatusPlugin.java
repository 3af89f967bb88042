/*
 * Watches download throughput while PlayerActivity is shown and calls replay() when throughput
 * stays below a chosen threshold for too long. The user picks a level in a settings option.
 * selectLevel maps that level to a pair (minimum KB per sample, allowed consecutive slow samples),
 * saves the choice in Storage, and starts or stops a main-thread Handler loop. handleMessage
 * samples TrafficStats about once per second, counts slow samples and reschedules itself. The
 * handler is created in onCreated, so selectLevel, onResumed and onStopped rely on onCreated
 * having run first.
 */
package com.elrevik.diypi.plugin;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Point;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.elrevik.diypi.adapter.ViewHolder;
import com.elrevik.diypi.plugin.internal.BaseActivitySettingsPlugin;
import com.elrevik.diypi.settings.SettingOption;
import com.elrevik.diypi.storage.Storage;
import com.elrevik.diypi.ui.PlayerActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetStatusPlugin extends BaseActivitySettingsPlugin<PlayerActivity> implements Handler.Callback {
    public static final String PLUGIN_NAME = "";
    private static final int MSG_UPDATE_NET_STATUS = 4131;

    /**
     * Ten entries: position 0 has no level in the map and turns monitoring off, and positions 1 to
     * 9 match the keys of levels.
     */
    private final List<String> menuItems = Arrays.asList(new String[]{
            decodeString("").intern(),
            decodeString("").intern(),
            decodeString("").intern(),
            decodeString("").intern(),
            decodeString("").intern(),
            decodeString("").intern(),
            decodeString("").intern(),
            decodeString("").intern(),
            decodeString("").intern(),
            decodeString("").intern()
    });
    /**
     * x is the minimum kilobytes received per sample; y is how many consecutive slow samples are
     * tolerated before replay.
     */
    private final Map<Integer, Point> levels = new HashMap<>();
    private Handler handler;
    /**
     * Consecutive samples below limit.x; any fast sample resets it to 0, and so does each replay.
     */
    private int overCount;
    /**
     * Cumulative received bytes at the previous sample, used as the baseline for the next delta.
     */
    private long lastRxBytes;
    private Point speedLimit;
    private int selectedIndex;
    private boolean paused;

    public NetStatusPlugin() {
        // For example, level 4 means fewer than 50 KB in one sample counts as slow, and more than
        // 5 slow samples in a row trigger a replay.
        levels.put(1, new Point(30, 5));
        levels.put(2, new Point(30, 10));
        levels.put(3, new Point(30, 15));
        levels.put(4, new Point(50, 5));
        levels.put(5, new Point(50, 10));
        levels.put(6, new Point(50, 15));
        levels.put(7, new Point(70, 5));
        levels.put(8, new Point(70, 10));
        levels.put(9, new Point(70, 15));
        setHostClass(PlayerActivity.class);
    }

    private void selectLevel(int index) {
        // Any index without an entry, including 0 and out-of-range positions, gives null and
        // disables polling. A pending tick is removed first so that a second loop is not started.
        speedLimit = levels.get(index);
        handler.removeMessages(MSG_UPDATE_NET_STATUS);
        if (speedLimit == null) {
            selectedIndex = 0;
            lastRxBytes = 0;
        } else {
            selectedIndex = index;
            // The baseline is taken now, so the first tick measures only traffic since the level
            // was chosen; that tick comes after 1024 ms and later ones every 1000 ms.
            lastRxBytes = TrafficStats.getTotalRxBytes();
            handler.sendEmptyMessageDelayed(MSG_UPDATE_NET_STATUS, 1024);
        }
        // The normalized index is saved, so an unknown choice is stored as 0.
        Storage.putInt(storageKey(decodeString("").intern()), selectedIndex);
    }

    @SuppressLint("")
    @Override
    public void displaySetting(ViewHolder holder, SettingOption option, int position) {
        final String name = option.name;
        // Only rows of this plugin's option are styled; rows of other options are left untouched.
        if (TextUtils.isEmpty(name)) return;
        if (!decodeString("").intern().equals(name)) return;

        final int colorSelect = Color.parseColor(decodeString("").intern());
        final int colorDefault = Color.parseColor(decodeString("").intern());
        // The row at the active level's position gets its child name wrapped in fixed decoded text
        // and the highlight color. Other rows only get the default color, and their text is not
        // rewritten here.
        boolean selected = selectedIndex == position;
        TextView textView = (TextView) holder.getItemView();
        if (selected) {
            textView.setText(decodeString("").intern() + option.getChildName(position) + decodeString("").intern());
            textView.setTextColor(colorSelect);
        } else {
            textView.setTextColor(colorDefault);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets other message codes go to default handling.
        if (msg.what != MSG_UPDATE_NET_STATUS) return false;
        PlayerActivity activity = getHost();
        Point limit = speedLimit;
        // The message is still consumed but not rescheduled, so polling stops until selectLevel or
        // onResumed starts it again.
        if (limit == null || activity == null || paused) return true;

        long totalRxBytes = TrafficStats.getTotalRxBytes();
        // Bytes received since the previous sample in whole KB: 40960 bytes gives 40, which is
        // slow under level 4's x of 50.
        long rxKb = (totalRxBytes - lastRxBytes) / 1024;
        if (rxKb < limit.x) overCount++;
        else overCount = 0;
        // The test is strictly greater, so with y = 5 the replay fires on the sixth slow sample in
        // a row, and the counter then starts over.
        if (overCount > limit.y) {
            activity.replay();
            overCount = 0;
        }
        lastRxBytes = totalRxBytes;
        handler.sendEmptyMessageDelayed(MSG_UPDATE_NET_STATUS, 1000);
        return true;
    }

    @Override
    public SettingOption newSetting() {
        SettingOption option = new SettingOption(decodeString("").intern());
        option.addItems(menuItems);
        return option;
    }

    @Override
    public boolean onSettingClicked(SettingOption option, int position) {
        final String name = option.name;
        // Clicks on other options go to the base class; for this option the clicked position is
        // used directly as the level index.
        if (!decodeString("").intern().equals(name)) return super.onSettingClicked(option, position);

        selectLevel(position);
        return true;
    }

    @Override
    public void onCreated(PlayerActivity activity, Bundle savedInstanceState) {
        super.onCreated(activity, savedInstanceState);
        init(activity);
        handler = new Handler(Looper.getMainLooper(), this);
        // Restores the saved level, with 0 (off) as the default; a saved non-zero level starts
        // polling immediately.
        selectLevel(Storage.getInt(storageKey(decodeString("").intern()), 0));
    }

    @Override
    public void onResumed(PlayerActivity activity) {
        super.onResumed(activity);
        paused = false;
        // Level 0 means off, so resuming schedules nothing.
        if (selectedIndex > 0) {
            // keep a single polling chain running
            handler.removeMessages(MSG_UPDATE_NET_STATUS);
            handler.sendEmptyMessageDelayed(MSG_UPDATE_NET_STATUS, 1000);
        }
    }

    @Override
    public void onStopped(PlayerActivity activity) {
        super.onStopped(activity);
        // Set so that a tick already being handled returns without rescheduling.
        paused = true;
        handler.removeMessages(MSG_UPDATE_NET_STATUS);
    }

    /**
     * Same per-index char mapping as the other plugins, with its own constants.
     */
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (i % 4 == 0) {
                builder.append((char)(chars[i] ^ 0x42cea));
            } else if (i % 4 == 1) {
                builder.append((char)(chars[i] ^ 0x58715be6));
            } else if (i % 4 == 2) {
                builder.append((char)(chars[i] ^ 0x857d2d17));
            } else {
                builder.append((char) ~chars[i]);
            }
        }
        return builder.toString();
    }

    @Override
    public String pluginName() {
        return decodeString("").intern();
    }

    @Override
    public int pluginVersion() {
        return 102;
    }
}
