/*
 * Declares four hooks through which a plugin creates a SettingOption, updates it, fills a
 * ViewHolder from it at a list position, and responds to a click at that position.
 * BaseActivitySettingsPlugin implements all four with defaults of no action, null and false.
 */
package com.elrevik.diypi.plugin.internal;

import com.elrevik.diypi.adapter.ViewHolder;
import com.elrevik.diypi.settings.SettingOption;

public interface SettingsPlugin {

	SettingOption newSetting();

	boolean updateSetting(SettingOption option);

	/**
	 * The same position value is passed to onSettingClicked, so the option and its index stay
	 * consistent between display and click.
	 */
	void displaySetting(ViewHolder holder, SettingOption option, int position);

	boolean onSettingClicked(SettingOption option, int position);


    private static String decode(String str) {
        StringBuilder builder = new StringBuilder();
        char[] chars = str.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0: {
                    builder.append((char) (chars[i] ^ 0x30f37));
                    break;
                }
                case 1: {
                    builder.append((char) (chars[i] ^ 0x580d5606));
                    break;
                }
                case 2: {
                    builder.append((char) (chars[i] ^ 0xe7322827));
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
