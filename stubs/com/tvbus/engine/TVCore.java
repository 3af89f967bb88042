// Stand-in for a peer-to-peer stream engine: one shared instance, no network, so starting it starts nothing.
package com.tvbus.engine;

import android.content.Context;

public class TVCore {
    private static TVCore instance;

    public static synchronized TVCore getInstance() {
        if (instance == null) {
            instance = new TVCore();
        }
        return instance;
    }

    /** Starts the engine; the stand-in has no peer network to join. */
    public void start(Context context) {
    }
}
