// Stand-in for React Native, which cannot run here: only what this project calls.
package com.facebook.react.bridge;

/**
 * A JavaScript function passed to a module method.
 */
public interface Callback {

    void invoke(Object... args);
}
