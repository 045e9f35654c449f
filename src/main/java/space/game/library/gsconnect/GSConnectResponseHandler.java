package space.game.library.gsconnect;

import com.facebook.react.bridge.ReadableMap;

/**
 * 发送请求的回复监听
 */
public interface GSConnectResponseHandler {
    /**
     * 接受到登录的回复
     *
     * @param data 传送到js的数据
     */
    void handleAuthResponse(ReadableMap data);
    
    /**
     * 接受到分享的回复
     *
     * @param data 传送到js的数据
     */
    void handleShareResponse(ReadableMap data);
    
    /**
     * 接受到支付的回复
     *
     * @param data 传送到js的数据
     */
    void handlePayResponse(ReadableMap data);
}
