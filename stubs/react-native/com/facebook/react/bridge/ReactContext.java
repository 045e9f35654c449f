// Stand-in for React Native, which cannot run here: only what this project calls.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * The Android context of a React Native instance: it knows the JavaScript modules that the host
 * registered and the activity that the host resumed last.
 */
public class ReactContext extends ContextWrapper {

    private final Map<Class<?>, Object> _jsModules = new HashMap<>();
    private Activity _currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /**
     * Registers the JavaScript side of a module; getJSModule hands it out.
     */
    public <T> void registerJSModule(Class<T> type, T module) {
        _jsModules.put(type, module);
    }

    public <T> T getJSModule(Class<T> type) {
        // An unregistered type gives null here; React Native hands out a JavaScript proxy instead.
        return type.cast(_jsModules.get(type));
    }

    public void onHostResume(Activity activity) {
        _currentActivity = activity;
    }

    public Activity getCurrentActivity() {
        return _currentActivity;
    }
}
