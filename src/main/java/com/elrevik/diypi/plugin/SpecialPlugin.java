/*
 * Acts as a composite plugin: setConfigs reads a list of item keys from the configuration, drops
 * empty and repeated keys, and creates one sub-plugin per recognised key, either a
 * SpecialTelecastDownload or a SpecialBenchMark built from a configured class. invoke, newSetting,
 * onSettingClicked and the lifecycle hooks then forward to the sub-plugins in creation order.
 * setConfigs must run before the other calls, because until then subPlugins is empty and every
 * call falls through to the base class.
 */
package com.elrevik.diypi.plugin;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.elrevik.diypi.settings.SettingOption;
import com.elrevik.diypi.ui.PlayerActivity;
import com.elrevik.invasion.Embrace;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class SpecialPlugin extends AbsSpecialPlugin {

    public static final String CONFIG_SPECIAL_ITEMS = "";

    public static final String PLUGIN_NAME = "";

    /**
     * Keys kept after filtering, including keys that produced no sub-plugin. Whether this list is
     * empty is all that newSetting checks.
     */
    private final List<String> pendingKeys = new ArrayList<>();

    /**
     * Creation order here is both the dispatch order and the index mapping used by
     * onSettingClicked.
     */
    private final List<AbsSpecialPlugin> subPlugins = new ArrayList<>();

    @Override
    public Object invoke(String method, Object... args) {

        // The first non-null result wins, so an earlier sub-plugin shadows later ones for the same
        // method. The base class is asked only when every sub-plugin returns null.
        for (AbsSpecialPlugin plugin : subPlugins) {

            Object o = plugin.invoke(method, args);
            if (o != null) {
                return o;
            }
        }

        return super.invoke(method, args);
    }

    @Override
    protected String prefixMethod() {
        // Calling this always throws IllegalArgumentException.
        throw new IllegalArgumentException();
    }

    @Override
    public SettingOption newSetting() {

        if (pendingKeys.isEmpty()) {
            return super.newSetting();
        }

        final SettingOption setting = new SettingOption(unmaskText(PLUGIN_NAME).intern());
        // Each sub-plugin appends its own entries to the one shared setting through updateSetting.
        for (AbsSpecialPlugin plugin : this.subPlugins) {

            plugin.updateSetting(setting);
        }

        return setting;
    }

    @Override
    public boolean onSettingClicked(SettingOption option, int position) {

        if (isNotSpecial(option)) {
            return super.onSettingClicked(option, position);
        }

        // Any position other than -1 is used directly as an index into subPlugins, so it must be
        // below its size. For example, position 1 with two sub-plugins reaches the second one.
        if (position == -1) {
            return false;
        }

        final AbsSpecialPlugin plugin = this.subPlugins.get(position);
        return plugin.onSettingClicked(option, position);
    }

    @Override
    public String pluginName() {

        return unmaskText(PLUGIN_NAME).intern();
    }

    @Override
    public int pluginVersion() {

        return 102;
    }

    @Override
    public void setConfigs(Map<String, ?> configs) {

        super.setConfigs(configs);

        if (configs == null) {
            return;
        }

        final String itemsKey = unmaskText(CONFIG_SPECIAL_ITEMS).intern();

        final Object itemsConfig = configs.get(itemsKey);
        // A missing or non-list value adds no sub-plugins.
        if (!(itemsConfig instanceof List<?>)) {
            return;
        }
        // Keys are appended to any already pending. The unchecked cast means a non-string element
        // fails with ClassCastException when it is read as a key.
        this.pendingKeys.addAll((List<String>) itemsConfig);
        final Set<String> seenKeys = new HashSet<>();
        for (Iterator<String> i = this.pendingKeys.iterator(); i.hasNext(); ) {

            String key = i.next();

            // seenKeys.add returns false on a repeat, so [a, a, b] keeps a and b. Null and empty
            // keys are removed too.
            if (TextUtils.isEmpty(key) || !seenKeys.add(key)) {

                i.remove();
                continue;
            }

            final AbsSpecialPlugin plugin;

            final Map<String, ?> rootConfig = getConfigs();
            Objects.requireNonNull(key);
            if (key.equals(unmaskText("").intern())) {
                plugin = new SpecialTelecastDownload();
            } else {
                final String benchMarkKey = unmaskText("").intern();
                if (!key.equals(benchMarkKey)) {
                    // Unrecognised keys are skipped but stay in pendingKeys.
                    continue;
                }
                final Object config = getConfigs().get(benchMarkKey);
                SpecialBenchMark benchMark = null;
                if (config instanceof Map<?, ?>) {
                    // The class may be given as a Class object or as a fully qualified name. Only
                    // SpecialBenchMark subtypes are built, through their no-argument constructor,
                    // and any error leaves benchMark null so the key is skipped.
                    final Object cls = ((Map<?, ?>) config).get(unmaskText("").intern());
                    if (cls != null) {
                        try {
                            Class<?> clazz = null;
                            if (cls instanceof Class) {
                                clazz = (Class<?>) cls;
                            } else if (cls instanceof String) {
                                clazz = Class.forName((String) cls);
                            }
                            if (clazz != null && SpecialBenchMark.class.isAssignableFrom(clazz)) {
                                benchMark = (SpecialBenchMark) clazz.newInstance();
                            }
                        } catch (Exception e) {
                            if (Embrace.planet().isLoggable()) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                if (benchMark == null) {
                    continue;
                }
                plugin = benchMark;
            }
            // The sub-plugin is registered first, and it is configured only if the value under its
            // key is a map.
            this.subPlugins.add(plugin);
            final Object pluginConfig = rootConfig.get(key);
            if (pluginConfig instanceof Map<?, ?>) {
                plugin.setConfigs((Map<String, ?>) pluginConfig);
            }
        }
    }

    @Override
    public void onAppInit(Application application) {

        super.onAppInit(application);

        for (AbsSpecialPlugin plugin : this.subPlugins) {

            plugin.onAppInit(application);
        }
    }

    @Override
    public void onCreated(PlayerActivity activity, Bundle bundle) {

        super.onCreated(activity, bundle);

        for (AbsSpecialPlugin plugin : this.subPlugins) {

            plugin.onCreated(activity, bundle);
        }
    }

    @Override
    public void onDestroyed(PlayerActivity activity) {

        super.onDestroyed(activity);

        for (AbsSpecialPlugin plugin : this.subPlugins) {

            plugin.onDestroyed(activity);
        }
    }

    // Decodes an obfuscated string literal.
    private static String unmaskText(String encStr) {
        // Each character is mapped by its position modulo 4. Positions 0 to 2 are XORed with fixed
        // constants and position 3 is bitwise complemented. The char cast keeps the low 16 bits,
        // so the output is as long as the input.
        StringBuilder b = new StringBuilder();
        char[] chars = encStr.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            switch (i % 4) {
                case 0:
                    b.append((char) (chars[i] ^ 0x3e917));
                    break;
                case 1:
                    b.append((char) (chars[i] ^ 0x58567b61));
                    break;
                case 2:
                    b.append((char) (chars[i] ^ 0x4327b5e8));
                    break;
                default:
                    b.append((char) ~chars[i]);
                    break;
            }
        }
        return b.toString();
    }

}
