/*
 * Keeps one static registry of plug-ins for the whole process. init takes them from a BaseElm,
 * drops any that are not compatible, gives each remaining one onAppInit, and registers a single
 * activity-lifecycle listener on the Application. On every activity callback that listener picks
 * the activity plug-ins whose host class matches the activity and forwards the event to them. The
 * static fields are empty until init runs, so findPlugin, allPlugins, app and planet all depend on
 * an earlier init call.
 */
package com.elrevik.invasion;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;

import com.elrevik.invasion.component.BaseElm;
import com.elrevik.invasion.plugin.ActivityEnhancePlugin;
import com.elrevik.invasion.plugin.EnhancePlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * The plug-in host: loads the plug-ins an Elm names and hands them the life of the app and its activities.
 */
public final class Embrace {

    /**
     * Shared by every caller; init empties and refills it, and allPlugins returns this same list
     * rather than a copy.
     */
    private static final List<EnhancePlugin<?>> plugins = new ArrayList<>();

    private static Application app;

    private static BaseElm elm;

    private static final Lifecycle lifecycle = new Lifecycle();

    private Embrace() {
    }

    public static void init(Context context, BaseElm baseElm) {
        // An Application passed in is used as it is; any other context is swapped for its
        // application context.
        app = (Application) (context instanceof Application ? context : context.getApplicationContext());
        elm = baseElm;
        // Clearing first means a second init replaces the earlier plug-ins instead of adding to
        // them.
        plugins.clear();
        for (EnhancePlugin<?> plugin : baseElm.plugins(app)) {
            // A plug-in that is not compatible gets no onAppInit and never reaches the registry.
            if (!plugin.isCompatible()) continue;
            plugin.onAppInit(app);
            plugins.add(plugin);
        }
        // Unregistering before registering keeps exactly one registration of the same listener
        // when init runs more than once.
        app.unregisterActivityLifecycleCallbacks(lifecycle);
        app.registerActivityLifecycleCallbacks(lifecycle);
    }

    /**
     * A linear search by pluginName that returns the first match, or null when no plug-in has that
     * name.
     */
    public static EnhancePlugin<?> findPlugin(String name) {
        for (EnhancePlugin<?> plugin : plugins) {
            if (plugin.pluginName().equals(name)) {
                return plugin;
            }
        }
        return null;
    }

    public static List<EnhancePlugin<?>> allPlugins() {
        return plugins;
    }

    public static Application app() {
        return app;
    }

    /**
     * elm is set only by init, so calling this earlier fails on null.
     */
    public static Planet planet() {
        return elm.planet();
    }

    /**
     * The main process of an app is named after its package.
     */
    public static boolean isUiProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the entry for this process's own pid is checked, and its name decides the
                // answer.
                if (process.pid == pid) {
                    return context.getPackageName().equals(process.processName);
                }
            }
        }
        // Reached when the system gives no process list or this pid is not in it.
        return false;
    }

    /**
     * The plug-ins bound to this activity: those whose host class it is an instance of.
     */
    @SuppressWarnings("unchecked")
    private static List<ActivityEnhancePlugin<Activity>> pluginsOf(Activity activity) {
        // Built anew on every lifecycle callback, so it always reflects the current registry.
        List<ActivityEnhancePlugin<Activity>> result = new ArrayList<>();
        for (EnhancePlugin<?> plugin : plugins) {
            // Plug-ins that are not activity plug-ins receive no activity events.
            if (!(plugin instanceof ActivityEnhancePlugin)) continue;
            ActivityEnhancePlugin<Activity> p = (ActivityEnhancePlugin<Activity>) plugin;
            Class<?> hostClass = p.getHostClass();
            // isInstance also matches subclasses, and a plug-in with no host class is skipped.
            if (hostClass != null && hostClass.isInstance(activity)) {
                result.add(p);
            }
        }
        return result;
    }

    private static class Lifecycle implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            for (ActivityEnhancePlugin<Activity> plugin : pluginsOf(activity)) {
                plugin.onCreated(activity, savedInstanceState);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            for (ActivityEnhancePlugin<Activity> plugin : pluginsOf(activity)) {
                plugin.onStarted(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            for (ActivityEnhancePlugin<Activity> plugin : pluginsOf(activity)) {
                plugin.onResumed(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (ActivityEnhancePlugin<Activity> plugin : pluginsOf(activity)) {
                plugin.onPaused(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            for (ActivityEnhancePlugin<Activity> plugin : pluginsOf(activity)) {
                plugin.onStopped(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // no plug-in method takes the saved state
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            for (ActivityEnhancePlugin<Activity> plugin : pluginsOf(activity)) {
                plugin.onDestroyed(activity);
            }
        }
    }
}
