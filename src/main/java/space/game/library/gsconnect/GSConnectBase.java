/*
 * Bridges JavaScript calls to a third-party connect service. Each @ReactMethod forwards its
 * arguments to the GSConnect that the subclass returns from getManager, then passes the boolean or
 * string result to the optional callback. registerApp passes this module to the manager as its
 * response handler. Later replies therefore come back through handleAuthResponse,
 * handleShareResponse or handlePayResponse, and each one is emitted as a device event under one
 * per-module event name. Callback results and events share the {type, data} envelope built by
 * makeData. getConstants publishes the event name and the type strings so scripts can match them.
 */
package space.game.library.gsconnect;

import android.content.Context;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.HashMap;
import java.util.Map;

public abstract class GSConnectBase extends ReactContextBaseJavaModule implements GSConnectResponseHandler {
    
    // 请求类型，注册
    public static final String DATA_TYPE_REGISTER = "register";
    // 请求类型，发送
    public static final String DATA_TYPE_SEND = "send";
    // 请求子类型，授权
    public static final String DATA_TYPE_AUTH = "auth";
    // 请求子类型，分享
    public static final String DATA_TYPE_SHARE = "share";
    // 请求子类型，支付
    public static final String DATA_TYPE_PAY = "pay";

    private final ReactApplicationContext _reactContext;
    private final Context _context;
    /**
     * Fetched once in the constructor; every bridge method below reuses this same manager.
     */
    private final GSConnect _manager;
    private final String _dataReceiveEventName;
    
    /**
     * 构造器
     */
    public GSConnectBase(ReactApplicationContext reactContext) {
        super(reactContext);

        // 准备数据
        _reactContext = reactContext;
        _context = reactContext.getApplicationContext();
        // getManager and getName run here, inside the base constructor and before any subclass
        // constructor body. Their overrides must therefore not depend on subclass instance fields.
        _manager = getManager();
        // For a module whose getName returns "GSWechat", this yields "GSWechatEventDataReceive".
        // The same string is published as the EventDataReceive constant and used by sendEvent.
        _dataReceiveEventName = getName() + "EventDataReceive";
    }
    
    /**
     * 返回上下文
     */
    public Context getContext() {
        return _context;
    }
    
    /**
     * 返回上下文
     */
    public ReactApplicationContext getReactContext() {
        return _reactContext;
    }
    
    /**
     * 返回数据接收事件名称
     */
    public String getDataReceiveEventName() {
        return _dataReceiveEventName;
    }

    /**
     * 常量
     */
    @Override
    public Map<String, Object> getConstants() {
        // A new map is built on every call, so a subclass can add entries to the returned map
        // without affecting shared state.
        Map<String, Object> constants = new HashMap<>();
        constants.put("EventDataReceive", _dataReceiveEventName);
        constants.put("EventDataTypeRegister", DATA_TYPE_REGISTER);
        constants.put("EventDataTypeSend", DATA_TYPE_SEND);
        constants.put("EventDataTypeAuth", DATA_TYPE_AUTH);
        constants.put("EventDataTypeShare", DATA_TYPE_SHARE);
        constants.put("EventDataTypePay", DATA_TYPE_PAY);
        return constants;
    }
    
    /**
     * 注册服务
     */
    @ReactMethod
    public void registerApp(String appid, ReadableMap params, Callback callback) {
        // Passing this module as the handler routes replies that the manager receives later to the
        // handle*Response methods below.
        boolean success = _manager.registerApp(_reactContext, appid, params, this);
        
        // A null callback is allowed and registration still happens. Otherwise the callback gets
        // {type: "register", data: {success}}.
        if (null != callback) {
            WritableMap data = Arguments.createMap();
            data.putBoolean("success", success);
            
            callback.invoke(makeData(DATA_TYPE_REGISTER, data));
        }
    }
  
    /**
     * 打开app
     */
    @ReactMethod
    public void openApp(ReadableMap params, Callback callback) {
        boolean opened = _manager.openApp(params);

        if (null != callback) {
            // Unlike the other calls, the boolean is passed bare, without the makeData envelope.
            callback.invoke(opened);
        }
    }
    
    /**
     * 发送请求
     */
    @ReactMethod
    public void sendAuthRequest(ReadableMap params, Callback callback) {
        // The flag only reports whether the request was sent; the actual outcome arrives later as
        // an event through handleAuthResponse.
        boolean success = _manager.sendAuthRequest(params);
        
        if (null != callback) {
            WritableMap data = Arguments.createMap();
            data.putBoolean("success", success);
            data.putString("subtype", DATA_TYPE_AUTH);
            
            // Send results all use type "send" and name the request in subtype, e.g. {type:
            // "send", data: {success: true, subtype: "auth"}}.
            callback.invoke(makeData(DATA_TYPE_SEND, data));
        }
    }

    /**
     * 发送分享请求
     */
    @ReactMethod
    public void sendShareRequest(ReadableMap params, Callback callback) {
        boolean success = _manager.sendShareRequest(params);

        if (null != callback) {
            WritableMap data = Arguments.createMap();
            data.putBoolean("success", success);
            data.putString("subtype", DATA_TYPE_SHARE);

            callback.invoke(makeData(DATA_TYPE_SEND, data));
        }
    }
    
    /**
     * 发送支付请求
     */
    @ReactMethod
    public void sendPayRequest(ReadableMap params, Callback callback) {
        boolean success = _manager.sendPayRequest(params);

        if (null != callback) {
            WritableMap data = Arguments.createMap();
            data.putBoolean("success", success);
            data.putString("subtype", DATA_TYPE_PAY);

            callback.invoke(makeData(DATA_TYPE_SEND, data));
        }
    }

    /**
     * 获取接口版本
     */
    @ReactMethod
    public void getAPIVersion(Callback callback) {
        String value = _manager.getAPIVersion();
        
        if (null != callback) {
            // The version string is passed as the manager returns it, without an envelope.
            callback.invoke(value);
        }
    }

    /**
     * 是否可以
     */
    @ReactMethod
    public void isAvailable(Callback callback) {
        boolean value = _manager.isAvailable();
        
        if (null != callback) {
            callback.invoke(value);
        }
    }
    
    /**
     * 处理登录的回复
     */
    @Override
    public void handleAuthResponse(ReadableMap data) {
        // Replies use the subtype itself as the envelope type ("auth", "share" or "pay"), which
        // keeps them apart from the "send" results given to callbacks.
        sendEvent(_reactContext, makeData(DATA_TYPE_AUTH, data));
    }
    
    /**
     * 处理分享的回复
     */
    @Override
    public void handleShareResponse(ReadableMap data) {
        sendEvent(_reactContext, makeData(DATA_TYPE_SHARE, data));
    }
    
    /**
     * 处理支付的回复
     */
    @Override
    public void handlePayResponse(ReadableMap data) {
        sendEvent(_reactContext, makeData(DATA_TYPE_PAY, data));
    }
    
    /**
     * 创建数据
     */
    public ReadableMap makeData(String type,  ReadableMap data) {
        // Wraps any payload as {type, data}; callback results and emitted events both use this
        // shape.
        WritableMap params = Arguments.createMap();
        params.putString("type", type);
        params.putMap("data", data);
        
        return params;
    }
    
    /**
     * 发送数据
     */
    public void sendEvent(ReactContext context, ReadableMap data) {
        // The event goes to the JS side of the given context. All replies share one event name and
        // differ only in their type field.
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(_dataReceiveEventName, data);
    }

    /**
     * 返回输出器
     */
    protected abstract GSConnect getManager();
}
