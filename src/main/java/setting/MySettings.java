/*
 * Reads and writes the player's settings as key-value pairs in the private "settings" preferences
 * file. Each getter returns a fixed default when its key is absent. Each setter or toggle writes
 * through its own editor with apply, so later reads see the new value at once while the disk write
 * happens in the background. Per-channel and per-category keys append the channel code or category
 * name to a prefix, and get() builds a new instance over the application context on each call, all
 * sharing the same file.
 */
package setting;

import android.content.Context;
import android.content.SharedPreferences;

import app.channel.Channel;

import com.player.activity.MyApplication;

/**
 * The player's settings, kept in the app's preferences.
 */
public class MySettings {
    /**
     * Every instance opens the same file, so values written through one are seen by all, and by
     * any code that opens "settings" directly.
     */
    private final SharedPreferences preferences;

    public static MySettings get() {
        return new MySettings(MyApplication.context);
    }

    public MySettings(Context context) {
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Builds a string of the same length, changing each character by its position modulo 4: XOR
     * with one of three constants at positions 0 to 2 and bitwise NOT at position 3. Casting back
     * to char keeps only the low 16 bits of each result.
     */
    private static String decode(String str) {
        StringBuilder builder = new StringBuilder();
        char[] chars = str.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
            case 0: {
                builder.append((char) (chars[i] ^ 0x37599));
                break;
            }
            case 1: {
                builder.append((char) (chars[i] ^ 0x582c46e3));
                break;
            }
            case 2: {
                builder.append((char) (chars[i] ^ 0x5127f433));
                break;
            }
            default: {
                builder.append((char) ~chars[i]);
                break;
            }
            }
        }

        return builder.toString();
    }

    /**
     * An absent key counts as false, so the first toggle stores and returns true and the next one
     * false.
     */
    private boolean toggle(String key) {
        boolean value = !preferences.getBoolean(key, false);
        preferences.edit().putBoolean(key, value).apply();
        return value;
    }

    private void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    private void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Removes every key, including favourites, address indexes and the appointment, so every
     * getter falls back to its default.
     */
    public void clearSettings() {
        preferences.edit().clear().apply();
    }

    // channels and categories

    public boolean isChannelFavored(Channel channel) {
        // Channels that share a code share this flag, as they share their saved address index.
        return preferences.getBoolean("favorite_" + channel.code, false);
    }

    public boolean isCategoryHide(String category) {
        return preferences.getBoolean("hideCategory_" + category, false);
    }

    public void toggleHideCategory(String category) {
        // The key is the prefix plus the category's name, e.g. category "News" uses
        // "hideCategory_News".
        toggle("hideCategory_" + category);
    }

    public int getUrlIndex(Channel channel) {
        // 0, the first address, until a choice is saved for this channel's code.
        return preferences.getInt("urlIndex_" + channel.code, 0);
    }

    public void saveUrlIndex(Channel channel, int index) {
        putInt("urlIndex_" + channel.code, index);
    }

    public int getCategoryIndex() {
        // Defaults to 1 rather than 0, unlike the channel index.
        return preferences.getInt("categoryIndex", 1);
    }

    public void saveCategoryIndex(int index) {
        putInt("categoryIndex", index);
    }

    public int getChannelIndex() {
        return preferences.getInt("channelIndex", 0);
    }

    public String getCategoryExtra() {
        return preferences.getString("categoryExtra", "");
    }

    public void setCategoryExtra(String value) {
        putString("categoryExtra", value);
    }

    // appointment: part 1 category, 2 channel, 3 day, 4 programme; and its time

    public void saveAppointmentChannel(int categoryIndex, int channelIndex, int dayIndex, int programIndex, long timestamp) {
        // One editor applies all five values, so they land in the preferences as a single change.
        preferences.edit()
                .putInt("appointment1", categoryIndex)
                .putInt("appointment2", channelIndex)
                .putInt("appointment3", dayIndex)
                .putInt("appointment4", programIndex)
                .putLong("appointTs", timestamp)
                .apply();
    }

    public int getAppointment(int part) {
        // Parts 1 to 4 read the matching saved index, and -1 means none was saved; a part outside
        // 1 to 4 names no key written here, so it reads -1.
        return preferences.getInt("appointment" + part, -1);
    }

    public long getAppointTs() {
        // 0 when no appointment time was saved.
        return preferences.getLong("appointTs", 0L);
    }

    // choices of the menu

    public int getScreenScale() {
        return preferences.getInt("screenScale", 0);
    }

    public void saveScreenScale(int value) {
        putInt("screenScale", value);
    }

    public int getMediaCodec() {
        return preferences.getInt("mediaCodec", 0);
    }

    public void saveMediaCodec(int value) {
        putInt("mediaCodec", value);
    }

    public int getTimeOut() {
        return preferences.getInt("timeOut", 0);
    }

    public void saveTimeOut(int value) {
        putInt("timeOut", value);
    }

    public int getChannelListStyle() {
        return preferences.getInt("channelListStyle", 0);
    }

    public void saveChannelListStyle(int value) {
        putInt("channelListStyle", value);
    }

    public String getProvince() {
        // The fallback comes from decode and is interned, so every call that uses it returns the
        // same String instance.
        return preferences.getString("province", decode("").intern());
    }

    public void saveProvince(String value) {
        putString("province", value);
    }

    // addresses and data

    public String getChannelUrl() {
        // Like the province, the fallback comes from decode and intern.
        return preferences.getString("channelUrl", decode("").intern());
    }

    public void saveChannelUrl(String value) {
        putString("channelUrl", value);
    }

    public String getAltChannelUrl() {
        return preferences.getString("altChannelUrl", decode("").intern());
    }

    public void saveAltChannelUrl(String value) {
        putString("altChannelUrl", value);
    }

    public String getEncodedData() {
        return preferences.getString("encodedData", decode("").intern());
    }

    public String getBaseUrl() {
        return preferences.getString("baseUrl", decode("").intern());
    }

    public String getEpgUrl() {
        return preferences.getString("epgUrl", decode("").intern());
    }

    public void setEpgUrl(String value) {
        putString("epgUrl", value);
    }

    public String getSplashPng() {
        return preferences.getString("splashPng", "");
    }

    public void saveSplashPng(String value) {
        putString("splashPng", value);
    }

    public String getExitPng() {
        return preferences.getString("exitPng", "");
    }

    public void saveExitSplashPng(String value) {
        // Stored under "exitPng", the key getExitPng reads, despite the longer method name.
        putString("exitPng", value);
    }

    public String getUserAgent() {
        return preferences.getString("userAgent", "");
    }

    public void saveUserAgent(String value) {
        putString("userAgent", value);
    }

    public String getAdvancedSetting() {
        return preferences.getString("advancedSetting", "");
    }

    public void saveAdvancedSetting(String value) {
        putString("advancedSetting", value);
    }

    // switches

    public boolean isShowTime() {
        return preferences.getBoolean("showTime", false);
    }

    public void toggleShowTime() {
        toggle("showTime");
    }

    public boolean isShowNetSpeed() {
        return preferences.getBoolean("showNetSpeed", false);
    }

    public void toggleShowNetSpeed() {
        toggle("showNetSpeed");
    }

    public boolean isEyeProtectMode() {
        return preferences.getBoolean("eyeProtectMode", false);
    }

    public void toggleEyeProtectMode() {
        toggle("eyeProtectMode");
    }

    public boolean isChannelNumHide() {
        return preferences.getBoolean("hideChannelNum", false);
    }

    public void toggleHideChannelNum() {
        toggle("hideChannelNum");
    }

    public boolean isEpg() {
        return preferences.getBoolean("epg", false);
    }

    public void toggleEpg() {
        toggle("epg");
    }

    public boolean isShiJiListStyle() {
        return preferences.getBoolean("shiJiListStyle", false);
    }

    public void toggleShiJiListStyle() {
        toggle("shiJiListStyle");
    }

    public boolean isShowEpgList() {
        return preferences.getBoolean("showEpgList", false);
    }

    public void toggleShowEpgList() {
        toggle("showEpgList");
    }

    public boolean isShowback() {
        return preferences.getBoolean("showback", false);
    }

    public void toggleShowback() {
        toggle("showback");
    }

    public boolean isQuickExitStyle() {
        // Flipped by toggleExitStyle.
        return preferences.getBoolean("quickExitStyle", false);
    }

    public void toggleExitStyle() {
        toggle("quickExitStyle");
    }

    public boolean isUseP2P() {
        // Stored under "useP2p"; toggleUseP2p flips the same key.
        return preferences.getBoolean("useP2p", false);
    }

    public void toggleUseP2p() {
        toggle("useP2p");
    }

    public boolean isUseWebDiy() {
        return preferences.getBoolean("useWebDiy", false);
    }

    public void toggleUseWebDiy() {
        toggle("useWebDiy");
    }

    public boolean isRememberPlay() {
        return preferences.getBoolean("rememberPlay", false);
    }

    public void toggleRememberPlay() {
        toggle("rememberPlay");
    }

    public boolean isRememberURLIndex() {
        return preferences.getBoolean("rememberUrlIndex", false);
    }

    public void toggleRememberURLIndex() {
        toggle("rememberUrlIndex");
    }

    public boolean isSwitchChannelInAll() {
        return preferences.getBoolean("switchChannelInAll", false);
    }

    public void toggleSwitchChannelInAll() {
        toggle("switchChannelInAll");
    }

    public boolean isStartAtPowerOn() {
        return preferences.getBoolean("startAtPowerOn", false);
    }

    public void toggleStartAtPowerOn() {
        toggle("startAtPowerOn");
    }

    public boolean isReverseSwitchStyle() {
        // Flipped by toggleSwitchStyle.
        return preferences.getBoolean("reverseSwitchStyle", false);
    }

    public void toggleSwitchStyle() {
        toggle("reverseSwitchStyle");
    }

    public boolean isShowSeekBack() {
        return preferences.getBoolean("showSeekBack", false);
    }

    public void toggleShowSeekBack() {
        toggle("showSeekBack");
    }
}
