/*
 * Gives access to the views inside one list item, by attribute name, by resource id, or as the
 * item's root view, plus a private helper that maps strings character by character.
 */
package com.elrevik.diypi.adapter;

import android.view.View;

public interface ViewHolder {
    <V extends View> V findViewByAttr(String name);

    <V extends View> V findViewById(int id);

    /**
     * Maps each char by its index modulo 4: positions 0 to 2 are XORed with one of three constants
     * and truncated to a 16-bit char, and every fourth char is bitwise complemented.
     */
    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (i % 4 == 0) {
                builder.append((char)(chars[i] ^ 0x5495a));
            } else if (i % 4 == 1) {
                builder.append((char)(chars[i] ^ 0x59fd43c2));
            } else if (i % 4 == 2) {
                builder.append((char)(chars[i] ^ 0x16ad64ef));
            } else {
                builder.append((char) ~chars[i]);
            }
        }
        return builder.toString();
    }

    View getItemView();
}
