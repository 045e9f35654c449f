// Stand-in for React Native, which cannot run here: only what this project calls.
package com.facebook.react.modules.core;

/**
 * Holds the JavaScript module that receives device events.
 */
public final class DeviceEventManagerModule {

    /**
     * The JavaScript side's event emitter, registered by the host on the ReactContext.
     */
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
