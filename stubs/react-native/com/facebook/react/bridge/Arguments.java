// Stand-in for React Native, which cannot run here: only what this project calls.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Creates the maps that pass between Java and JavaScript.
 */
public final class Arguments {

    private Arguments() {
    }

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    /**
     * A map holding the given values, as JavaScript would pass that object.
     */
    public static WritableMap makeNativeMap(Map<String, Object> values) {
        JavaOnlyMap map = new JavaOnlyMap();
        // Stored as given; React Native converts nested maps and lists, so here a nested plain Map
        // breaks getMap.
        map.putAll(values);
        return map;
    }

    /**
     * A map held in Java; it prints as {key=value, ...}.
     */
    private static final class JavaOnlyMap extends LinkedHashMap<String, Object> implements WritableMap {

        @Override
        public boolean hasKey(String name) {
            return containsKey(name);
        }

        @Override
        public boolean getBoolean(String name) {
            return (Boolean) get(name);
        }

        @Override
        public int getInt(String name) {
            return ((Number) get(name)).intValue();
        }

        @Override
        public String getString(String name) {
            return (String) get(name);
        }

        @Override
        public ReadableMap getMap(String name) {
            return (ReadableMap) get(name);
        }

        @Override
        public void putBoolean(String key, boolean value) {
            put(key, value);
        }

        @Override
        public void putInt(String key, int value) {
            put(key, value);
        }

        @Override
        public void putString(String key, String value) {
            put(key, value);
        }

        @Override
        public void putMap(String key, ReadableMap value) {
            put(key, value);
        }
    }
}
