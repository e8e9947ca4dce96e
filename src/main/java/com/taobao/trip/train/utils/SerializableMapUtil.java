package com.taobao.trip.train.utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Carries a string map through a Bundle (SerMap) and back out as a HashMap.
 */
public class SerializableMapUtil {

    public static HashMap<String, String> toHashMap(SerMap serMap) {
        if (serMap == null || serMap.map == null) {
            return null;
        }
        return new HashMap<String, String>(serMap.map);
    }

    public static class SerMap implements Serializable {
        public Map<String, String> map;
    }
}
