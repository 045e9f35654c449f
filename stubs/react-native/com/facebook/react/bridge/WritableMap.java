// Stand-in for React Native, which cannot run here: only what this project calls.
package com.facebook.react.bridge;

/**
 * A JavaScript object that a module builds.
 */
public interface WritableMap extends ReadableMap {

    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putString(String key, String value);

    void putMap(String key, ReadableMap value);
}
