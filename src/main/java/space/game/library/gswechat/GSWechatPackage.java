/*
 * Hands React Native the WeChat module and no view managers, so JavaScript reaches WeChat through
 * GSWechatModule's methods.
 */
package space.game.library.gswechat;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Registers the WeChat module with React Native. It provides no view managers.
 */
public class GSWechatPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Builds a new module bound to the context passed in on each call; the returned singleton
        // list cannot be changed.
        return Collections.<NativeModule>singletonList(
                new GSWechatModule(reactContext)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // An empty list, since no native views are offered.
        return Arrays.<ViewManager>asList();
    }
}
