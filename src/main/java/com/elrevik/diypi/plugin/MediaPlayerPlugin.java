/*
 * Adds one item to a media codec setting and, when that item is the saved codec choice, answers a
 * player-creation request with an IjkExoMediaPlayer. updateSetting records where the item lands in
 * the option's child list, and invoke later compares the current codec setting with that index.
 * updateSetting must therefore run before invoke, or mediaCodecIndex stays -1 and no player is
 * built. Any other invoke method falls through to the base class.
 */
package com.elrevik.diypi.plugin;

import android.app.Activity;
import android.os.Bundle;

import com.elrevik.diypi.plugin.internal.BaseActivitySettingsPlugin;
import com.elrevik.diypi.settings.SettingOption;
import com.elrevik.diypi.settings.Settings;
import com.elrevik.diypi.ui.PlayerActivity;

import java.util.Collections;
import java.util.List;

import tv.danmaku.ijk.media.exo.IjkExoMediaPlayer;

public class MediaPlayerPlugin extends BaseActivitySettingsPlugin<PlayerActivity> {
    public static final String PLUGIN_NAME = "";
    public static final String METHOD_CREATE_PLAYER = "";

    private final List<String> menuItems = Collections.singletonList(decodeString("").intern());
    /**
     * Position of the appended item within the codec option; it stays -1 until updateSetting
     * matches the option.
     */
    private int mediaCodecIndex = -1;

    public MediaPlayerPlugin() {
        setHostClass(PlayerActivity.class);
    }

    @Override
    public Object invoke(String method, Object... args) {
        if (decodeString("").intern().equals(method)) {
            // Only the first argument is read; a null or empty args array yields null, which fails
            // the Integer check and goes to super.
            Object arg = args != null && args.length >= 1 ? args[0] : null;
            if (arg instanceof Integer) {
                int playerType = (Integer) arg;
                IjkExoMediaPlayer mediaPlayer = null;
                Activity activity = getHost();
                // A player is built only for player type 0, for a live host, and when the saved
                // codec choice equals the recorded index. In every other Integer case null is
                // returned, and the base result is not used.
                if (activity != null && !activity.isFinishing() && playerType == 0 && Settings.get().getMediaCodec() == mediaCodecIndex) {
                    mediaPlayer = new IjkExoMediaPlayer(activity);
                }
                return mediaPlayer;
            }
        }
        return super.invoke(method, args);
    }

    @Override
    public boolean updateSetting(SettingOption option) {
        if (decodeString("").intern().equals(option.name)) {
            // Read before addItems, so with 3 children already present the recorded index is 3,
            // the position the new item takes when it is appended.
            mediaCodecIndex = option.getChildSize();
            option.addItems(menuItems);
            return true;
        }
        return false;
    }

    @Override
    public void onCreated(PlayerActivity activity, Bundle savedInstanceState) {
        super.onCreated(activity, savedInstanceState);
        init(activity);
    }

    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (i % 4 == 0) {
                builder.append((char)(chars[i] ^ 0x4a0a4));
            } else if (i % 4 == 1) {
                builder.append((char)(chars[i] ^ 0x59c3813e));
            } else if (i % 4 == 2) {
                builder.append((char)(chars[i] ^ 0x468e2be9));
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
