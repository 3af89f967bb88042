/*
 * Base for activity enhancement plugins that may also add a settings entry. Every SettingsPlugin
 * method is given a do-nothing default, so a subclass overrides only the hooks it uses.
 */
package com.elrevik.diypi.plugin.internal;

import android.app.Activity;

import com.elrevik.diypi.adapter.ViewHolder;
import com.elrevik.diypi.settings.SettingOption;
import com.elrevik.invasion.component.BaseActivityEnhancePlugin;

/**
 * T bounds the enhanced activity type for BaseActivityEnhancePlugin, and SettingsPlugin is
 * fulfilled entirely by the defaults below.
 */
public abstract class BaseActivitySettingsPlugin<T extends Activity> extends BaseActivityEnhancePlugin<T> implements
        SettingsPlugin {

    @Override
    public void displaySetting(ViewHolder holder, SettingOption option, int position) {
    }

    /**
     * The default supplies no SettingOption, so a subclass that never overrides this contributes
     * no setting.
     */
    @Override
    public SettingOption newSetting() {
        return null;
    }

    /**
     * Both boolean hooks return false unless a subclass overrides them and chooses to return true.
     */
    @Override
    public boolean onSettingClicked(SettingOption option, int position) {
        return false;
    }

    @Override
    public boolean updateSetting(SettingOption option) {
        return false;
    }

    private static String decode2(String str) {
        StringBuilder builder = new StringBuilder();
        char[] chars = str.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0: {
                    builder.append((char) (chars[i] ^ 0x2c8b2));
                    break;
                }
                case 1: {
                    builder.append((char) (chars[i] ^ 0x56ca1f04));
                    break;
                }
                case 2: {
                    builder.append((char) (chars[i] ^ 0xdf3b208d));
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

}
