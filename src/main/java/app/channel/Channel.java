/*
 * Holds one channel read from a JSON object: its name, its code, a list of playback URLs and a
 * list of per-day program schedules, and it can write itself back to JSON with toJson. The JSON
 * constructor splits each URL entry on a delimiter, so one entry can yield several URLs. It then
 * fills the schedules with seven references to one placeholder schedule. The program-info getters
 * read only index 6 of that list, so they need at least seven entries. The file also holds static
 * helpers that cast an Object argument to a fixed type and make one call on it.
 */
package app.channel;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import b.l.c.s;

import app.channel.ui.ChannelPanel;
import app.core.NetUtils;

import com.player.activity.PlayerActivity;
import com.player.views.GVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class Channel {
    public static boolean enabled = true;
    public int index;
    public String code;
    public String name;
    public String group;
    public boolean favorite = false;

    /**
     * Playback addresses in the order they were read; ChannelCategory appends the URLs of later
     * channels with the same code to this list.
     */
    public ArrayList<String> urls = new ArrayList<>();
    public ArrayList<String> backupUrls = new ArrayList<>();

    /**
     * One entry per day; both info getters read only index 6.
     */
    public List<ProgramSchedule> schedules = new ArrayList<>();

    public String source = "";
    public boolean selected = false;

    /**
     * Starts with one empty schedule, so schedules.size() is 1 and both info getters return their
     * fallback string.
     */
    public Channel() {
        this.schedules.clear();
        ProgramSchedule schedule = new ProgramSchedule();
        this.schedules.add(schedule);
    }

    /**
     * Reads name, code and the URL array. If any step throws, the catch sets name and code to
     * fixed strings and keeps any URLs added before the failure.
     */
    public Channel(JSONObject object) {
        String urlDelim = decodeString("").intern();
        try {
            this.name = object.optString(decodeString("").intern());
            this.code = object.optString(decodeString("").intern());

            JSONArray urlArray = object.optJSONArray(decodeString("").intern());
            for (int i = 0; i < urlArray.length(); i++) {
                String urlStr = urlArray.optString(i).trim();
                NetUtils.isEmulator(urlStr);
                // An entry holding the delimiter is split with String.split, which treats the
                // delimiter as a regular expression; each piece is trimmed and kept only if it is
                // not blank, so an entry of three pieces with a blank middle one adds two URLs.
                if (urlStr.contains(urlDelim)) {
                    String[] arr = urlStr.split(urlDelim);
                    for (String st : arr) {
                        if (!st.trim().isEmpty())
                            this.urls.add(st.trim());
                    }
                } else {
                    // An entry without the delimiter is added trimmed, even when it is blank.
                    this.urls.add(urlStr.trim());
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            this.name = decodeString("").intern();
            this.code = decodeString("").intern();
        }
        // The same schedule object is added seven times, so all seven slots refer to one list and
        // a program added through any slot shows in every slot.
        this.schedules.clear();
        Program program = new Program(decodeString("").intern(), decodeString("").intern(), decodeString("").intern());
        ProgramSchedule schedule = new ProgramSchedule();
        schedule.add(program);
        this.schedules.add(schedule);
        this.schedules.add(schedule);
        this.schedules.add(schedule);
        this.schedules.add(schedule);
        this.schedules.add(schedule);
        this.schedules.add(schedule);
        this.schedules.add(schedule);
    }

    /**
     * Reads the seventh schedule; with fewer than seven entries, as after the no-argument
     * constructor, it returns a fixed fallback instead.
     */
    public String getCurrentProgramInfo() {
        if (schedules.size() < 7) {
            return decodeString("").intern();
        }
        ProgramSchedule schedule = schedules.get(6);
        return schedule.getCurrentProgramInfo();
    }

    public String getNextProgramInfo() {
        if (schedules.size() < 7) {
            return decodeString("").intern();
        }
        ProgramSchedule schedule = schedules.get(6);
        // findCurrentIndex gives -1 only for an empty schedule and the last index when nothing
        // matches, so both cases fall back here; with 3 programs and idx 1, program 2 is returned.
        int idx = schedule.findCurrentIndex();
        if (idx == -1 || idx >= schedule.size() - 1)
            return decodeString("").intern();
        Program program = schedule.get(idx + 1);
        return program.startTime + decodeString("").intern() + program.title;
    }

    /**
     * Writes only name, code and urls; group, favorite and schedules are left out. Returns null if
     * a put throws JSONException.
     */
    public JSONObject toJson() {
        try {
            JSONObject obj = new JSONObject();
            obj.put(decodeString("").intern(), this.name);
            obj.put(decodeString("").intern(), this.code);
            JSONArray array = new JSONArray();
            for (String url : this.urls) {
                array.put(url);
            }
            obj.put(decodeString("").intern(), array);
            return obj;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each static helper from here on casts its Object arguments to one fixed type and makes one
     * call, so an argument of another type throws ClassCastException.
     */
    public static void setVideoPath2(Object playerObj, Object path) {
        GVideoPlayer gVideoPlayer = (GVideoPlayer) playerObj;
        gVideoPlayer.setVideoPath((String) path);
    }

    public static void setBufferingListener(Object playerObj, Object listener) {
        IMediaPlayer iMediaPlayer = (IMediaPlayer) playerObj;
        iMediaPlayer.setOnBufferingUpdateListener((IMediaPlayer.OnBufferingUpdateListener) listener);
    }

    public static void callRefreshUi(Object activityObj) {
        PlayerActivity playerActivity = (PlayerActivity) activityObj;
        playerActivity.refreshUi();
    }

    public static int readCount(Object stateObj) {
        s.z state = (s.z) stateObj;
        return state.c();
    }

    public static StringBuilder appendInt(Object builderObj, int value) {
        StringBuilder stringBuilder = (StringBuilder) builderObj;
        return stringBuilder.append(value);
    }

    /**
     * XORs length shorts, starting at offset, with key and narrows each to a char, so offset +
     * length must not exceed encoded.length; with key 1 the value 0x42 becomes 0x43.
     */
    public static String decodeShorts(short[] encoded, int offset, int length, int key) {
        char[] out = new char[length];
        for (int i = 0; i < length; i++) {
            out[i] = (char) (encoded[offset + i] ^ key);
        }
        return new String(out);
    }

    public static void resetPlayer(Object playerObj) {
        IMediaPlayer player = (IMediaPlayer) playerObj;
        player.reset();
    }

    public static boolean forwardTouch(Object obj, Object event) {
        GestureDetector detector = (GestureDetector) obj;
        return detector.onTouchEvent((MotionEvent) event);
    }

    public static int getViewTop(Object viewObj) {
        View view = (View) viewObj;
        return view.getTop();
    }

    public static void callUpdateUi(Object activityObj) {
        PlayerActivity playerActivity = (PlayerActivity) activityObj;
        playerActivity.updateUi();
    }

    public static void callControlUpdate(Object obj, int value) {
        ChannelPanel channelPanel = (ChannelPanel) obj;
        channelPanel.update(value);
    }

    public static View findView(Object obj, int id) {
        b.b.k.h activity = (b.b.k.h) obj;
        return activity.findViewById(id);
    }

    public static int zero() {
        return 0;
    }

    /**
     * Maps each character by its position modulo 4: positions 0 to 2 are XORed with three fixed
     * ints and narrowed to 16 bits, and position 3 is bitwise inverted, so the output has the
     * input's length.
     */
    private static String decodeString(String encoded) {
        StringBuilder res = new StringBuilder();
        char[] data = encoded.toCharArray();
        int idx = 0;
        for (char ch : data) {
            int mode = idx % 4;
            char out;
            switch (mode) {
                case 0:
                    out = (char) (ch ^ 0x41617);
                    break;
                case 1:
                    out = (char) (ch ^ 0x58651a44);
                    break;
                case 2:
                    out = (char) (ch ^ 0x77d4b1aa);
                    break;
                default:
                    out = (char) (~ch);
                    break;
            }
            res.append(out);
            idx++;
        }
        return res.toString();
    }
}
