package com.player.diyp2020.impl;

import android.app.Application;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Base64;

import com.elrevik.invasion.component.BaseElm;
import com.elrevik.invasion.plugin.EnhancePlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

abstract class DiypElm extends BaseElm {
    final List<String> plugins = new ArrayList<>();
    final Map<String, Map<String, Object>> configs = new ArrayMap<>();

    private Map<String, Object> jsonToMap(JSONObject json) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = json.opt(key);
            if (null == value) continue;
            value = toJavaValue(value);
            if (null == value) continue;
            map.put(key, value);
        }
        return map;
    }

    private Object toJavaValue(Object value) {
        if (value instanceof JSONObject) {
            return jsonToMap((JSONObject) value);
        } else if (value instanceof JSONArray) {
            JSONArray json = (JSONArray) value;
            ArrayList<Object> array = new ArrayList<>();
            for (int i = 0, n = json.length(); i < n; i++) {
                value = json.opt(i);
                if (null == value) continue;
                value = toJavaValue(value);
                if (null == value) continue;
                array.add(value);
            }
            return array;
        } else if (value instanceof Boolean
                || value instanceof Byte
                || value instanceof Character
                || value instanceof Double
                || value instanceof Float
                || value instanceof Integer
                || value instanceof Long
                || value instanceof Short
                || value instanceof String) {
            return value;
        } else {
            return null;
        }
    }

    abstract String getConfigJson();

    String decode(String text) {
        byte[] encoded = Base64.decode(text, Base64.DEFAULT);
        return new String(encoded);
    }

    @Override
    public List<EnhancePlugin<?>> plugins(Application app) {
        String json = getConfigJson();
        if (!TextUtils.isEmpty(json)) try {
            JSONObject embraceConfig = new JSONObject(json);
            JSONArray pluginNames = embraceConfig.optJSONArray(decryptXor("").intern());
            if (null != pluginNames) {
                for (int i = 0, n = pluginNames.length(); i < n; i++) {
                    String pluginName = pluginNames.optString(i);
                    if (TextUtils.isEmpty(pluginName)) continue;
                    plugins.add(pluginName);
                }
                JSONObject config = embraceConfig.optJSONObject(decryptXor("").intern());
                if (null != config) for (Iterator<String> it = config.keys(); it.hasNext(); ) {
                    String key = it.next();
                    Object obj = config.get(key);
                    if (obj instanceof JSONObject) {
                        configs.put(key, jsonToMap((JSONObject) obj));
                    }
                }
            }
        } catch (Exception e) {
            if (planet().isLoggable()) {
                e.printStackTrace();
            }
        }

        ArrayList<EnhancePlugin<?>> result = new ArrayList<>();
        for (String className : plugins) {
            if (TextUtils.isEmpty(className)) continue;
            try {
                Class<EnhancePlugin> clz = EnhancePlugin.class;
                Class<?> pluginClass = Class.forName(className);
                if (clz.isAssignableFrom(pluginClass)) {
                    //noinspection unchecked
                    EnhancePlugin<Object> plugin = (EnhancePlugin<Object>) pluginClass.newInstance();
                    Map<String, Object> config = configs.get(plugin.pluginName());
                    if (null != config) {
                        //noinspection unchecked
                        plugin.setConfigs(config);
                    }
                    result.add(plugin);
                }
            } catch (Exception e) {
                if (planet().isLoggable()) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    // Restores an obfuscated string by XOR-ing each char with a position-dependent key.
    private static String decryptXor(String text) {
        StringBuilder result = new StringBuilder();
        char[] array = text.toCharArray();
        for (int i = 0; i < array.length; i++) {
            switch (i % 4) {
                case 0:
                    result.append((char) (array[i] ^ 0x4854e));
                    break;
                case 1:
                    result.append((char) (array[i] ^ 0x588ed95c));
                    break;
                case 2:
                    result.append((char) (array[i] ^ 0xedc0117d));
                    break;
                default:
                    result.append((char) (~array[i]));
                    break;
            }
        }
        return result.toString();
    }
}
