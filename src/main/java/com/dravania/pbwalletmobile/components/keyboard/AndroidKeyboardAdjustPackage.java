/*
 * Supplies React Native with one native module, AndroidKeyboardAdjustModule, created from the
 * given application context, and with no view managers.
 */
package com.dravania.pbwalletmobile.components.keyboard;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AndroidKeyboardAdjustPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // A new module instance is built on each call, bound to the context passed in.
        return Collections.<NativeModule>singletonList(
                new AndroidKeyboardAdjustModule(reactContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The empty list means this package adds no native UI components.
        return Arrays.<ViewManager>asList();
    }
}
