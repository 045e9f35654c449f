// Stand-in for React Native, which cannot run here: only what this project calls.
package com.facebook.react.bridge;

/**
 * A JavaScript object as a module receives it.
 */
public interface ReadableMap {

    boolean hasKey(String name);

    boolean getBoolean(String name);

    int getInt(String name);

    String getString(String name);

    ReadableMap getMap(String name);
}
