/*
 * Gives plug-ins default behaviour: one remembered host, a config map and string-named method
 * dispatch. MethodParam calls are routed through the name-based invoke, and any failure is stored
 * on the param.
 */
package com.elrevik.invasion.component;

import android.app.Application;

import app.util.Utils;

import com.elrevik.invasion.plugin.EnhancePlugin;
import com.elrevik.invasion.plugin.MethodParam;

import java.util.Collections;
import java.util.Map;

public abstract class BaseEnhancePlugin<T> implements EnhancePlugin<T> {

    /**
     * Starts as an empty map, so getConfigs is not null before setConfigs runs.
     */
    private Map<String, ?> configs = Collections.emptyMap();

    private T host;

    @Override
    public void onAppInit(Application application) {
    }

    @Override
    public void init(T t) {
        host = t;
    }

    @Override
    public T getHost() {
        return host;
    }

    /**
     * The host is cleared only when it is the same instance, so the destroy of an older host does
     * not wipe a newer one that init has set. BaseActivityEnhancePlugin.onDestroyed calls this.
     */
    void clearHost(T t) {
        if (host == t) {
            host = null;
        }
    }

    /**
     * A method this plug-in does not know answers null.
     */
    @Override
    public Object invoke(String methodName, Object... params) {
        return null;
    }

    @Override
    public void invoke(MethodParam methodParam) {
        try {
            // Any Throwable, errors included, is stored on the param rather than thrown to the
            // caller.
            methodParam.setResult(invoke(methodParam.method, methodParam.args));
        } catch (Throwable t) {
            methodParam.setThrowable(t);
        }
    }

    @Override
    public void setConfigs(Map<String, ?> configs) {
        this.configs = configs;
    }

    @Override
    public Map<String, ?> getConfigs() {
        return configs;
    }

    /**
     * A key of {@link com.elrevik.diypi.storage.Storage} that belongs to this plug-in alone.
     */
    protected String storageKey(String key) {
        // With pluginName "x" and key "y" this gives "x.y".
        return pluginName() + "." + key;
    }

    /**
     * Shows a short message; callable from any thread.
     */
    protected void toast(String text) {
        Utils.showMessage(text);
    }
}
