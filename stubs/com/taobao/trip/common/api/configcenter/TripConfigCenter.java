/*
 * Stand-in for the host's TripConfigCenter, the remote config of groups of key/values. Here the
 * values come from the resource config_center.properties ("group.key=value"); a group with no line
 * there is not loaded (getConfigs gives null), and its keys give their defaults. No value changes
 * while the app runs, so a registered callback is never called.
 */
package com.taobao.trip.common.api.configcenter;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class TripConfigCenter {

    private static TripConfigCenter instance;

    private final Properties values = new Properties();

    private TripConfigCenter() {
        try {
            InputStream in = TripConfigCenter.class.getClassLoader().getResourceAsStream("config_center.properties");
            if (in != null) {
                values.load(in);
                in.close();
            }
        } catch (Exception e) {
            values.clear();
        }
    }

    public static synchronized TripConfigCenter getInstance() {
        if (instance == null) {
            instance = new TripConfigCenter();
        }
        return instance;
    }

    public Map<String, String> getConfigs(String group) {
        HashMap<String, String> configs = new HashMap<String, String>();
        for (String name : values.stringPropertyNames()) {
            if (name.startsWith(group + ".")) {
                configs.put(name.substring(group.length() + 1), values.getProperty(name));
            }
        }
        return configs.isEmpty() ? null : configs;
    }

    public String getString(String group, String key, String defaultValue) {
        return values.getProperty(group + "." + key, defaultValue);
    }

    public boolean getBoolean(String group, String key, boolean defaultValue) {
        String value = values.getProperty(group + "." + key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public void register(String group, String key, String defaultValue, ConfigUpdateCallback callback) {
    }

    public void unRegister(String group, String key) {
    }
}
