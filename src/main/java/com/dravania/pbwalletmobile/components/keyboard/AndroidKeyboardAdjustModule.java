package com.dravania.pbwalletmobile.components.keyboard;

import android.app.Activity;
import android.view.WindowManager;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * Lets JavaScript choose how the current activity's window adjusts to the soft keyboard. Without
 * a current activity the calls do nothing.
 */
public class AndroidKeyboardAdjustModule extends ReactContextBaseJavaModule {

    public AndroidKeyboardAdjustModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript and Example look the module up by this name, so changing it breaks both.
        return "AndroidKeyboardAdjust";
    }

    @ReactMethod
    public void setAdjustNothing() {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @ReactMethod
    public void setAdjustPan() {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @ReactMethod
    public void setAdjustResize() {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @ReactMethod
    public void setAdjustUnspecified() {
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
    }

    private void setSoftInputMode(final int mode) {
        // The activity is read on the calling thread, and the runnable changes that activity's
        // window even if another becomes current first.
        final Activity activity = getCurrentActivity();
        if (null == activity) {
            return;
        }

        // The window may only be changed on the activity's UI thread; React Native calls modules
        // off it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This replaces the whole soft input mode, so any state bits set before are reset
                // along with the adjust bits.
                activity.getWindow().setSoftInputMode(mode);
            }
        });
    }
}
