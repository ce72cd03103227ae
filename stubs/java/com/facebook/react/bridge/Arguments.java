// Stand-in for React Native (the host program): makes the maps that cross the bridge. JavaScript numbers
// arrive as Double, booleans as Boolean and strings as String, as the bridge hands them on.
package com.facebook.react.bridge;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Arguments {
    public static WritableMap createMap() {
        return new BridgeMap(new LinkedHashMap<>());
    }

    public static WritableMap makeNativeMap(Map<String, Object> values) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            map.put(entry.getKey(), value instanceof Number ? ((Number) value).doubleValue() : value);
        }
        return new BridgeMap(map);
    }

    static class BridgeMap implements WritableMap {
        final Map<String, Object> map;

        BridgeMap(Map<String, Object> map) {
            this.map = map;
        }

        @Override
        public Iterator<Map.Entry<String, Object>> getEntryIterator() {
            return map.entrySet().iterator();
        }

        @Override
        public String getString(String name) {
            return (String) map.get(name);
        }

        @Override
        public void putString(String key, String value) {
            map.put(key, value);
        }
    }
}
