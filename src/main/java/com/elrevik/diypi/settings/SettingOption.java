/*
 * Named setting with an optional, lazily created list of child item strings. Adders create the
 * list on first use, and every reader treats a missing list as empty.
 */
package com.elrevik.diypi.settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SettingOption {

	public String name;

	/**
	 * Stays null until the first non-empty add.
	 */
	private List<String> items;

	public void addItem(String item) {
		if (items == null) {
			items = new ArrayList<String>();
		}

		items.add(item);
	}

	/**
	 * A null or empty list is ignored, so this method never allocates an empty list.
	 */
	public void addItems(List<String> list) {
		if (list == null || list.isEmpty()) {
			return;
		}

		if (items == null) {
			// The ArrayList constructor copies, so later changes to the caller's list do not reach
			// this option.
			items = new ArrayList<String>(list);
		} else {
			items.addAll(list);
		}
	}

	/**
	 * A negative or too-large index returns "" instead of throwing. Example: with two items, index
	 * 2 gives "".
	 */
	public String getChildName(int index) {
		int size = items == null ? 0 : items.size();
		if (index >= 0 && index < size) {
			return items.get(index);
		}
		return "";
	}

	public int getChildSize() {
		return items == null ? 0 : items.size();
	}

	/**
	 * Returns the live list when present, so a caller's edits change this option. Before any item
	 * exists it returns the immutable empty list, where add throws UnsupportedOperationException.
	 */
	public List<String> getItems() {
		return items == null ? Collections.<String> emptyList() : items;
	}

	public SettingOption() {
		super();
	}

	public SettingOption(String name) {
		super();
		this.name = name;
	}

	private static String decode(String str) {
		StringBuilder builder = new StringBuilder();
		char[] chars = str.toCharArray();

		for (int i = 0; i < chars.length; i++) {
			switch (i % 4) {
			case 0: {
				builder.append((char) (chars[i] ^ 0x2baef));
				break;
			}
			case 1: {
				builder.append((char) (chars[i] ^ 0x56bed42c));
				break;
			}
			case 2: {
				builder.append((char) (chars[i] ^ 0xaf3b1084));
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
