/*
 * Extends the player library's activity to expose restartPlayback through a public replay method;
 * onCreate only delegates.
 */
package com.elrevik.diypi.ui;

import android.os.Bundle;

public class PlayerActivity extends com.player.activity.PlayerActivity {

    /**
     * Keep super.onCreate first if setup is added here, since the parent activity initialises
     * itself there.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Public entry point that delegates to the inherited restartPlayback.
     */
    public void replay() {
        restartPlayback();
    }

    private static String decode(String str) {
        StringBuilder builder = new StringBuilder();
        char[] chars = str.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0: {
                    builder.append((char) (chars[i] ^ 0x2cc1b));
                    break;
                }
                case 1: {
                    builder.append((char) (chars[i] ^ 0x56ca8f48));
                    break;
                }
                case 2: {
                    builder.append((char) (chars[i] ^ 0xe08cd80a));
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
