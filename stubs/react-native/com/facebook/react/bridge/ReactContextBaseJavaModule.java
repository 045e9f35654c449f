// Stand-in for React Native, which cannot run here: only what this project calls.
package com.facebook.react.bridge;

import android.app.Activity;

import java.util.Map;

/**
 * Base of native modules that need their ReactApplicationContext.
 */
public abstract class ReactContextBaseJavaModule implements NativeModule {

    private final ReactApplicationContext _reactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        _reactApplicationContext = reactContext;
    }

    /**
     * The constants that JavaScript reads from the module; none unless overridden.
     */
    public Map<String, Object> getConstants() {
        return null;
    }

    protected final Activity getCurrentActivity() {
        return _reactApplicationContext.getCurrentActivity();
    }
}
