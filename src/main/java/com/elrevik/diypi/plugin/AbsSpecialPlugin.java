/*
 * Abstract base for settings plugins hosted by PlayerActivity. The constructor fixes the host
 * class, and onAppInit keeps the Application as a Context for subclasses. Subclasses supply a
 * prefix that method() joins with a fixed middle part and a caller identifier.
 */
package com.elrevik.diypi.plugin;

import android.app.Application;
import android.content.Context;

import com.elrevik.diypi.plugin.internal.BaseActivitySettingsPlugin;
import com.elrevik.diypi.settings.SettingOption;
import com.elrevik.diypi.ui.PlayerActivity;

abstract class AbsSpecialPlugin extends BaseActivitySettingsPlugin<PlayerActivity> {
    protected static final String PARENT_MENU_NAME = "";
    protected Context context;

    protected AbsSpecialPlugin() {
        setHostClass(PlayerActivity.class);
    }

    /**
     * Returns true when the option's name differs from one fixed decoded name, including when the
     * name is null, since equals(null) is false.
     */
    protected boolean isNotSpecial(SettingOption option) {
        final String settingName = option.name;
        return !decodeString("").intern().equals(settingName);
    }

    /**
     * Builds a key as prefix, then a fixed decoded separator, then the identifier; prefixMethod()
     * is called again on every use.
     */
    protected String method(String identifier) {
        return prefixMethod() + decodeString("").intern() + identifier;
    }

    private static String decodeString(String s) {
        StringBuilder builder = new StringBuilder();
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (i % 4 == 0) {
                builder.append((char)(chars[i] ^ 0x327d0));
            } else if (i % 4 == 1) {
                builder.append((char)(chars[i] ^ 0x58101b80));
            } else if (i % 4 == 2) {
                builder.append((char)(chars[i] ^ 0xea8a12cc));
            } else {
                builder.append((char) ~chars[i]);
            }
        }
        return builder.toString();
    }

    protected abstract String prefixMethod();

    @Override
    public void onAppInit(Application app) {
        super.onAppInit(app);
        // Set after the base init has run; subclasses see null here until onAppInit is called.
        context = app;
    }
}
