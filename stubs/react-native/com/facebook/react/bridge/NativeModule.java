// Stand-in for React Native, which cannot run here: only what this project calls.
package com.facebook.react.bridge;

/**
 * A module whose methods JavaScript calls by the module's name.
 */
public interface NativeModule {

    String getName();
}
