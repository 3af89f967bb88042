/*
 * Process-wide access point to a few player settings. Reads and writes go to MySettings or
 * ChannelList rather than to state held here. addEpgUrl replaces the stored EPG URL only under
 * prefix conditions.
 */
package com.elrevik.diypi.settings;

import android.text.TextUtils;

import app.channel.ChannelList;

import setting.MySettings;

public class Settings {

	/**
	 * Created eagerly at class load, so get never returns null and needs no locking.
	 */
	private static final Settings instance = new Settings();

	public static Settings get() {
		return instance;
	}

	public void addEpgUrl(String url) {
		String epgUrl = MySettings.get().getEpgUrl();
		// The URL is stored only when it is non-empty and starts with one decoded prefix, and the
		// stored URL starts with neither of two other decoded prefixes. Once the stored value has
		// either of those prefixes, it is kept. getEpgUrl must not return null here.
		if (!TextUtils.isEmpty(url) && !epgUrl.startsWith(decode("").intern()) && !epgUrl.startsWith(decode("")
				.intern()) && url.startsWith(decode("").intern())) {
			MySettings.get().setEpgUrl(url);
		}
	}

	public String getExternalDir() {
		return ChannelList.cachePath;
	}

	/**
	 * Same value as getExternalDir.
	 */
	@Deprecated
	public String getExternalTelecastDir() {
		return getExternalDir();
	}

	public int getMediaCodec() {
		return MySettings.get().getMediaCodec();
	}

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

}
