package space.game.library.gsconnect;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;

/**
 * 第三方连接相关接口
 */
public interface GSConnect {

  /**
   * 注册服务
   *
   * @param context  Context
   * @param appId    应用编号
   * @param params   注册参数
   * @param handler 处理平台的操作
   * @return boolean 注册结果
   */
  boolean registerApp(ReactContext context, String appId, ReadableMap params,
                      GSConnectResponseHandler handler);

  /**
   * 是否可以连接
   *
   * @return boolean 是否可以连接
   */
  boolean isAvailable();

  /**
   * 当前接口版本
   *
   * @return String 当前接口版本
   */
  String getAPIVersion();

  /**
   * 打开app
   *
   * @param params 参数
   * @return boolean 是否打开成功
   */
  boolean openApp(ReadableMap params);

  /**
   * 发送登录请求
   *
   * @param params 请求参数
   * @return boolean 是否发送成功
   */
  boolean sendAuthRequest(ReadableMap params);

  /**
   * 发送分享请求
   *
   * @param params 请求参数
   * @return boolean 是否发送成功
   */
  boolean sendShareRequest(ReadableMap params);

  /**
   * 发送支付请求
   *
   * @param params 请求参数
   * @return boolean 是否发送成功
   */
  boolean sendPayRequest(ReadableMap params);

}
