/*
 * Sets up the process at start: keeps static handles to itself and its context, installs
 * CrashHandler as the default uncaught-exception handler while keeping the previous one in it,
 * then initialises DanyProxy.
 */
package com.player.activity;

import android.app.Application;
import android.content.Context;

import app.core.CrashHandler;

import com.player.diyp2020.DanyProxy;

public class MyApplication extends Application {
    public static MyApplication instance;
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.context = context;
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        DanyProxy.init(this);
    }
}
