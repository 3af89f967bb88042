/*
 * Provides a test plug-in that logs each callback it gets as a string in calls, so tests can
 * compare the log with an expected order. load hands a fixed list of plug-ins to Embrace.init
 * through an anonymous configuration; a later load replaces what an earlier one set up. Tests
 * steer the plug-in by setting answer for invoke and setting for the settings callbacks, and they
 * read args back after an invoke.
 */
package com.elrevik.invasion;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.elrevik.diypi.adapter.ViewHolder;
import com.elrevik.diypi.plugin.internal.BaseActivitySettingsPlugin;
import com.elrevik.diypi.settings.SettingOption;
import com.elrevik.invasion.component.BaseElm;
import com.elrevik.invasion.plugin.EnhancePlugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** A plug-in for tests: notes each call it gets, answers invoke with {@link #answer}. */
@SuppressWarnings({"rawtypes", "unchecked"})
public class Recorder extends BaseActivitySettingsPlugin<Activity> {
    // One log shared by all callbacks, in call order; tests clear it when they want to look at a
    // later stretch alone.
    public final List<String> calls = new ArrayList<>();
    public Object answer;
    // Holds only the arguments of the latest invoke; each call overwrites them.
    public Object[] args;
    public SettingOption setting;
    private final String name;

    // A null host class is accepted here; the host then leaves the plug-in out, as EmbraceTest
    // checks.
    public Recorder(String name, Class host) {
        this.name = name;
        setHostClass(host);
    }

    /** Hands the plug-ins to the host as a configuration would. */
    public static void load(EnhancePlugin<?>... plugins) {
        Embrace.init(RuntimeEnvironment.getApplication(), new BaseElm() {
            @Override
            public List<EnhancePlugin<?>> plugins(Application app) {
                return Arrays.asList(plugins);
            }
        });
    }

    // Exposes storageKey to tests so they can write and read under this plug-in's derived keys.
    public String key(String key) {
        return storageKey(key);
    }

    @Override
    public String pluginName() {
        return name;
    }

    @Override
    public int pluginVersion() {
        return 1;
    }

    @Override
    public void onAppInit(Application application) {
        calls.add("appInit");
    }

    @Override
    public void onCreated(Activity host, Bundle savedInstanceState) {
        calls.add("created");
    }

    @Override
    public void onStarted(Activity host) {
        calls.add("started");
    }

    @Override
    public void onResumed(Activity host) {
        calls.add("resumed");
    }

    @Override
    public void onPaused(Activity host) {
        calls.add("paused");
    }

    @Override
    public void onStopped(Activity host) {
        calls.add("stopped");
    }

    @Override
    public void onDestroyed(Activity host) {
        calls.add("destroyed");
    }

    @Override
    public Object invoke(String method, Object... args) {
        // Logs the method name followed by the argument list, so method m with 1 and x logs m[1,
        // x]; a call with no arguments ends in [].
        calls.add(method + Arrays.asList(args));
        this.args = args;
        // A RuntimeException answer is thrown instead of returned, so tests can check how callers
        // record failures; any other value, null included, is returned as it is.
        if (answer instanceof RuntimeException) throw (RuntimeException) answer;
        return answer;
    }

    @Override
    public SettingOption newSetting() {
        return setting;
    }

    @Override
    public boolean updateSetting(SettingOption option) {
        // Only an option named like this plug-in's setting is updated, by appending "+"; any other
        // option returns false untouched, and so does every option when no setting is set.
        if (setting == null || !setting.name.equals(option.name)) return false;
        option.addItem("+");
        return true;
    }

    @Override
    public void displaySetting(ViewHolder holder, SettingOption option, int position) {
        // Logs name/child@position:text followed by whether the view found by the attribute lookup
        // is the item view itself, for example g/a@0:atrue.
        calls.add(option.name + "/" + option.getChildName(position) + "@" + position + ":"
                + ((android.widget.TextView) holder.getItemView()).getText() + (holder.findViewByAttr("") == holder.getItemView()));
    }
}
