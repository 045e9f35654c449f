/*
 * Exposes the shared GSWechatManager to JavaScript under the name "GSWechat", reusing
 * GSConnectBase for all bridge calls, callbacks and reply events. Besides the base constants, it
 * publishes the share type and scene integers that scripts put in the type and scene keys read by
 * sendShareRequest. Because the manager is a singleton, whichever module instance called
 * registerApp last receives later replies.
 */
package space.game.library.gswechat;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.Map;

import space.game.library.gsconnect.GSConnect;
import space.game.library.gsconnect.GSConnectBase;

public class GSWechatModule extends GSConnectBase {
    /**
     * 类名
     */
    private static final String REACT_CLASS = "GSWechat";

    /**
     * 构造器
     */
    public GSWechatModule(ReactApplicationContext reactContext) {
        // The base constructor calls getManager and getName, both of which depend only on static
        // state here.
        super(reactContext);
    }

    /**
     * 返回分享器
     */
    @Override
    protected GSConnect getManager() {
        // Called from the base constructor before this class's constructor body runs; it returns
        // the process-wide singleton and needs no instance state.
        return GSWechatManager.sharedInstance();
    }

    /**
     * 常量
     */
    @Override
    public Map<String, Object> getConstants() {
        // The base returns a fresh map, so the share constants are added to it directly, e.g.
        // ShareSceneTimeline is 1.
        Map<String, Object> constants = super.getConstants();
        constants.put("ShareDataTypeText", GSWechat.SHARE_DATA_TYPE_TEXT);
        constants.put("ShareDataTypeImage", GSWechat.SHARE_DATA_TYPE_IMAGE);
        constants.put("ShareDataTypeMusic", GSWechat.SHARE_DATA_TYPE_MUSIC);
        constants.put("ShareDataTypeVideo", GSWechat.SHARE_DATA_TYPE_VIDEO);
        constants.put("ShareDataTypeWeb", GSWechat.SHARE_DATA_TYPE_WEB);
        constants.put("ShareDataTypeMini", GSWechat.SHARE_DATA_TYPE_MINI);
        constants.put("ShareSceneSession", GSWechat.SHARE_SCENE_SESSION);
        constants.put("ShareSceneTimeline", GSWechat.SHARE_SCENE_TIMELINE);
        constants.put("ShareSceneFavorite", GSWechat.SHARE_SCENE_FAVORITE);
        constants.put("ShareSceneSpecifiedSession", GSWechat.SHARE_SCENE_SPECIFIED_SESSION);
        return constants;
    }

    /**
     * 注册服务
     */
    @Override
    @ReactMethod
    public void registerApp(String appid, ReadableMap params, Callback callback) {
        // Each override in this class only forwards to the base method, with @ReactMethod declared
        // on this class itself.
        super.registerApp(appid, params, callback);
    }
  
    /**
     * 打开app
     */
    @Override
    @ReactMethod
    public void openApp(ReadableMap params, Callback callback) {
        super.openApp(params, callback);
    }

    /**
     * 发送请求
     */
    @Override
    @ReactMethod
    public void sendAuthRequest(ReadableMap params, Callback callback) {
        super.sendAuthRequest(params, callback);
    }

    /**
     * 发送分享请求
     */
    @Override
    @ReactMethod
    public void sendShareRequest(ReadableMap params, Callback callback) {
        super.sendShareRequest(params, callback);
    }
    
    /**
     * 发送支付请求
     */
    @Override
    @ReactMethod
    public void sendPayRequest(ReadableMap params, Callback callback) {
        super.sendPayRequest(params, callback);
    }

    /**
     * 获取接口版本
     */
    @Override
    @ReactMethod
    public void getAPIVersion(Callback callback) {
        super.getAPIVersion(callback);
    }

    /**
     * 是否可以
     */
    @Override
    @ReactMethod
    public void isAvailable(Callback callback) {
        super.isAvailable(callback);
    }

    /**
     * 监听添加
     */
    @ReactMethod
    public void addListener(String eventName) {
    }

    /**
     * 这个类绑定的名字
     */
    @Override
    public String getName() {
        // The name is a compile-time constant, so it is already usable when the base constructor
        // builds the event name "GSWechatEventDataReceive" from it.
        return REACT_CLASS;
    }

    /**
     * 监听删除
     */
    @ReactMethod
    public void removeListeners(Integer count) {
    }
}
