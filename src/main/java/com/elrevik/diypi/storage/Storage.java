/*
 * Static helpers for reading and writing primitive and String values in one private
 * SharedPreferences file of the application context from Embrace.app(). Each call looks the file
 * up again, and writes go through apply.
 */
package com.elrevik.diypi.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.elrevik.invasion.Embrace;

public class Storage {

	/**
	 * Each put gets a fresh editor, so each value is applied as its own separate change.
	 */
	private static SharedPreferences.Editor editor() {
		return preferences().edit();
	}

	/**
	 * Android caches SharedPreferences per file name, so repeated lookups return the same
	 * instance. Embrace.app() must be available before any call.
	 */
	private static SharedPreferences preferences() {
		return Embrace.app().getSharedPreferences(decode("").intern(), Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return preferences().getBoolean(key, defValue);
	}

	public static int getInt(String key, int defValue) {
		return preferences().getInt(key, defValue);
	}

	public static String getString(String key, String defValue) {
		return preferences().getString(key, defValue);
	}

	public static void putBoolean(String key, boolean value) {
		// apply updates memory at once and writes to disk in the background; no success result is
		// reported.
		editor().putBoolean(key, value).apply();
	}

	public static void putInt(String key, int value) {
		editor().putInt(key, value).apply();
	}

	public static void putString(String key, String value) {
		editor().putString(key, value).apply();
	}

	/**
	 * Same position-based character transform as in the other classes, with its own three XOR
	 * constants.
	 */
	private static String decode(String str) {
		StringBuilder builder = new StringBuilder();
		char[] chars = str.toCharArray();

		for (int i = 0; i < chars.length; i++) {
			switch (i % 4) {
			case 0: {
				builder.append((char) (chars[i] ^ 0x25199));
				break;
			}
			case 1: {
				builder.append((char) (chars[i] ^ 0x569f7707));
				break;
			}
			case 2: {
				builder.append((char) (chars[i] ^ 0x43fddec3));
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
