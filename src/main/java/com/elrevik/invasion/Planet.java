package com.elrevik.invasion;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * The surroundings the plug-ins run in.
 */
public class Planet {

    /**
     * Plug-ins print their stack traces only in a debuggable build.
     */
    public boolean isLoggable() {
        Application app = Embrace.app();
        return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
