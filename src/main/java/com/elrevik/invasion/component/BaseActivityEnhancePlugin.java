package com.elrevik.invasion.component;

import android.app.Activity;
import android.os.Bundle;

import com.elrevik.invasion.plugin.ActivityEnhancePlugin;

/**
 * A plug-in that {@link com.elrevik.invasion.Embrace} hands the lifecycle of its host activities to.
 */
public abstract class BaseActivityEnhancePlugin<T extends Activity> extends BaseEnhancePlugin<T> implements
        ActivityEnhancePlugin<T> {

    private Class<T> hostClass;

    @Override
    public Class<T> getHostClass() {
        return hostClass;
    }

    @Override
    public void setHostClass(Class<T> hostClass) {
        this.hostClass = hostClass;
    }

    /**
     * Without a host class no activity reaches this plug-in.
     */
    @Override
    public boolean isCompatible() {
        return hostClass != null;
    }

    @Override
    public void onCreated(T host, Bundle savedInstanceState) {
    }

    @Override
    public void onStarted(T host) {
    }

    @Override
    public void onResumed(T host) {
    }

    @Override
    public void onPaused(T host) {
    }

    @Override
    public void onStopped(T host) {
    }

    @Override
    public void onDestroyed(T host) {
        clearHost(host);
    }
}
