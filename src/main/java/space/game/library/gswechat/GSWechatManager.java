/*
 * Implements GSConnect over the IWXAPI agent of the Tencent open SDK as a process-wide singleton,
 * and also receives the SDK's callbacks as its IWXAPIEventHandler. registerApp creates the agent
 * once and stores the app id and the response handler, so it must run before the other methods.
 * The send methods read request fields from the ReadableMap, build SDK request objects and return
 * whether sendReq accepted them. Replies arrive as intents: handleIntent passes them to the agent,
 * which calls onResp, and onResp turns each reply into a map for the stored handler. Share images
 * are fetched synchronously through Picasso.
 */
package space.game.library.gswechat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import space.game.library.gsconnect.GSConnect;
import space.game.library.gsconnect.GSConnectResponseHandler;

public class GSWechatManager implements GSConnect, IWXAPIEventHandler {

    /**
     * 静态单例对象
     */
    private static volatile GSWechatManager _instance;

    /**
     * 微信API
     */
    private IWXAPI _agent;

    /**
     * 应用标识
     */
    private String _appId;

    /**
     * 回复处理器
     */
    private GSConnectResponseHandler _handler;

    /**
     * 构造函数
     */
    private GSWechatManager() {

    }

    /**
     * 返回实例
     */
    public static GSWechatManager sharedInstance() {
        // Double-checked locking: the unlocked check skips the lock once the instance exists, and
        // the second check inside the lock stops two threads from both constructing it. The
        // volatile field makes the finished object visible to other threads.
        if (null == _instance) {
            synchronized (GSWechatManager.class) {
                if (null == _instance) {
                    _instance = new GSWechatManager();
                }
            }
        }

        return _instance;
    }

    /**
     * registerApp
     * 注册服务
     */
    @Override
    public boolean registerApp(ReactContext context, String appId, ReadableMap params,
                               GSConnectResponseHandler handler) {
        // 检查签名
        if (null == _agent) {
            // Signature checking defaults to true and is read only when the agent is first
            // created; later calls ignore checkSignature.
            boolean checkSignature = true;
            if (params.hasKey("checkSignature")) {
                checkSignature = params.getBoolean("checkSignature");
            }

            // The agent is created only on the first registration. Later calls reuse it even with
            // a different appId, although registerApp below is still called with the new id.
            _agent = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId,
                    checkSignature);
        }

        // Both fields are overwritten on each call, so the handler from the latest registration
        // receives all later replies. sendPayRequest also uses the latest appId.
        _appId = appId;
        _handler = handler;

        // Returns the agent's own registration result, which the base module reports as success.
        return _agent.registerApp(appId);
    }

    /**
     * 否是可用
     */
    @Override
    public boolean isAvailable() {
        // Returns false before registration, as well as when the target app is not installed.
        return null != _agent && _agent.isWXAppInstalled();
    }

    /**
     * 当前接口版本
     */
    @Override
    public String getAPIVersion() {
        // Returns an empty string before registration; otherwise the supported API level as
        // decimal text.
        return (null != _agent ? String.valueOf(_agent.getWXAppSupportAPI()) : "");
    }

    /**
     * 打开app
     *
     * @param params 参数
     * @return boolean 是否打开成功
     */
    @Override
    public boolean openApp(ReadableMap params) {
        // params is not read here; returns false before registration.
        return null != _agent && _agent.openWXApp();
    }

    /**
     * sendAuthRequest
     * 发动授权请求
     */
    @Override
    public boolean sendAuthRequest(ReadableMap params) {
        // 准备参数
        String scope = "snsapi_userinfo";
        // Scope defaults to "snsapi_userinfo" and state defaults to an empty string. onResp copies
        // the reply's state field into the event.
        if (params.hasKey("scope")) {
            scope = params.getString("scope");
        }

        // 状态
        String state = "";
        if (params.hasKey("state")) {
            state = params.getString("state");
        }

        // 创建请求包
        SendAuth.Req req = new SendAuth.Req();
        req.scope = scope;
        req.state = state;

        // 发送
        return _agent.sendReq(req);
    }

    /**
     * sendShareRequest
     * 分享
     */
    @Override
    public boolean sendShareRequest(ReadableMap params) {
        // 类型
        int type = GSWechat.SHARE_DATA_TYPE_TEXT;
        // A missing type means a text share. The type picks which media object is built below; a
        // value outside the known constants leaves mediaObject unset.
        if (params.hasKey("type")) {
            type = params.getInt("type");
        }

        // 创建请求
        SendMessageToWX.Req req = new SendMessageToWX.Req();

        // 分享场景，默认是session
        req.scene = GSWechat.SHARE_SCENE_SESSION;
        // Scene defaults to the chat session (0). The int is passed straight through, e.g. 1 for
        // the timeline constant.
        if (params.hasKey("scene")) {
            req.scene = params.getInt("scene");
        }

        // 数据
        WXMediaMessage message = new WXMediaMessage();

        // 文本
        if (type == GSWechat.SHARE_DATA_TYPE_TEXT) {
            // For text shares the text is also copied into the description; title and thumbnail
            // are not set.
            WXTextObject textObject = new WXTextObject();
            if (params.hasKey("text")) {
                textObject.text = params.getString("text");
            }

            message.description = textObject.text;
            message.mediaObject = textObject;
        } else {
            // 标题
            if (params.hasKey("title")) {
                message.title = params.getString("title");
            }

            // 描述
            if (params.hasKey("description")) {
                message.description = params.getString("description");
            }

            // 缩略图
            Bitmap thumbnail = (params.hasKey("thumbnail") ? resolveImage(params.getString("thumbnail")) : null);
            // resolveImage downloads the thumbnail synchronously. A failed load returns null, and
            // the message is then sent without a thumbnail.
            if (null != thumbnail) {
                message.setThumbImage(thumbnail);
            }

            if (type == GSWechat.SHARE_DATA_TYPE_IMAGE) {
                // The image is fetched the same blocking way as the thumbnail.
                Bitmap image = (params.hasKey("image") ? resolveImage(params.getString("image")) : null);

                message.mediaObject = new WXImageObject(image);
            } else if (type == GSWechat.SHARE_DATA_TYPE_MUSIC) {
                // Music shares take four optional keys: url, lowUrl, dataUrl and lowDataUrl fill
                // the normal and low-bandwidth music URLs and data URLs.
                WXMusicObject musicObject = new WXMusicObject();
                if (params.hasKey("url")) {
                    musicObject.musicUrl = params.getString("url");
                }

                if (params.hasKey("lowUrl")) {
                    musicObject.musicLowBandUrl = params.getString("lowUrl");
                }

                if (params.hasKey("dataUrl")) {
                    musicObject.musicDataUrl = params.getString("dataUrl");
                }

                if (params.hasKey("lowDataUrl")) {
                    musicObject.musicLowBandDataUrl = params.getString("lowDataUrl");
                }

                message.mediaObject = musicObject;
            } else if (type == GSWechat.SHARE_DATA_TYPE_VIDEO) {
                // Video shares use url and lowUrl the same way, without data URLs.
                WXVideoObject videoObject = new WXVideoObject();
                if (params.hasKey("url")) {
                    videoObject.videoUrl = params.getString("url");
                }

                if (params.hasKey("lowUrl")) {
                    videoObject.videoLowBandUrl = params.getString("lowUrl");
                }

                message.mediaObject = videoObject;
            } else if (type == GSWechat.SHARE_DATA_TYPE_WEB) {
                WXWebpageObject webObject = new WXWebpageObject();
                if (params.hasKey("url")) {
                    webObject.webpageUrl = params.getString("url");
                }

                message.mediaObject = webObject;
            } else if (type == GSWechat.SHARE_DATA_TYPE_MINI) {
                // The url key fills the mini program's webpageUrl. userName, path, withShareTicket
                // and miniprogramType are copied only when present, with miniprogramType 0, 1 or 2
                // as noted below.
                WXMiniProgramObject programObject = new WXMiniProgramObject();
                if (params.hasKey("url")) {
                    programObject.webpageUrl = params.getString("url");
                }

                // 小程序原始id
                if (params.hasKey("userName")) {
                    programObject.userName = params.getString("userName");
                }

                // 小程序页面的路径
                if (params.hasKey("path")) {
                    programObject.path = params.getString("path");
                }

                // 是否使用带shareTicket的分享
                if (params.hasKey("withShareTicket")) {
                    programObject.withShareTicket = params.getBoolean("withShareTicket");
                }

                // 正式/测试/体验版 0/1/2
                if (params.hasKey("miniprogramType")) {
                    programObject.miniprogramType = params.getInt("miniprogramType");
                }

                message.mediaObject = programObject;
            }
        }

        // 事务
        req.transaction = buildTransaction(type);
        // The transaction string from buildTransaction tags the request with its share type and
        // send time.
        req.message = message;

        // 发送
        return _agent.sendReq(req);
    }

    /**
     * sendPayRequest
     * 支付
     */
    @Override
    public boolean sendPayRequest(ReadableMap params) {
        //PayReq 一些属性
        PayReq req = new PayReq();

        // appId
        req.appId = _appId;

        // 商户号
        if (params.hasKey("partnerId")) {
            // appId comes from the last registerApp call, not from params. The other fields are
            // copied only when their key is present and otherwise stay at the PayReq defaults.
            req.partnerId = params.getString("partnerId");
        }

        // 预支付交易会话ID
        if (params.hasKey("prepayId")) {
            req.prepayId = params.getString("prepayId");
        }

        // 扩展字段
        req.packageValue = "Sign=WXPay";
        // package defaults to "Sign=WXPay" and is replaced only when the caller supplies one.
        if (params.hasKey("package")) {
            req.packageValue = params.getString("package");
        }

        // 随机字符串
        if (params.hasKey("nonce")) {
            req.nonceStr = params.getString("nonce");
        }

        // 时间戳
        if (params.hasKey("timestamp")) {
            // timestamp is read with getString, so callers must pass it as text.
            req.timeStamp = params.getString("timestamp");
        }

        // 签名
        if (params.hasKey("sign")) {
            req.sign = params.getString("sign");
        }

        // 发送处理
        return _agent.sendReq(req);
    }

    /**
     * 处理微信发出的向第三方应用请求
     */
    @Override
    public void onReq(BaseReq baseReq) {
        // 暂时不支持
    }

    /**
     * 处理平台的回复
     */
    @Override
    public void onResp(BaseResp resp) {
        // 没有回调
        if (null == _handler) {
            // Without a handler from registerApp, the reply is dropped.
            return;
        }

        // 创建数据
        WritableMap data = Arguments.createMap();
        // Every reply carries errorCode, errorMessage and the SDK's numeric type; fields specific
        // to the reply kind are added below.
        data.putInt("errorCode", resp.errCode);
        data.putString("errorMessage", resp.errStr);
        data.putInt("type", resp.getType());

        // 不同的类型
        if (resp instanceof SendAuth.Resp) {
            SendAuth.Resp response = (SendAuth.Resp) resp;
            // Auth replies add code, state, lang (as language) and country.
            data.putString("code", response.code);
            data.putString("state", response.state);
            data.putString("language", response.lang);
            data.putString("country", response.country);

            _handler.handleAuthResponse(data);
        } else if (resp instanceof SendMessageToWX.Resp) {
            // Share replies carry only the common fields.
            _handler.handleShareResponse(data);
        } else if (resp instanceof PayResp) {
            PayResp response = (PayResp) resp;
            // Pay replies add returnKey as result. Any other reply kind reaches no handler method.
            data.putString("result", response.returnKey);

            _handler.handlePayResponse(data);
        }
    }

    /**
     * 处理信息
     *
     * @param intent   Intent
     * @param activity Activity
     */
    public boolean handleIntent(Intent intent, Activity activity) {
        // Before registration there is no agent, so the intent is not handled and the activity is
        // left open.
        if (null == _agent) {
            return false;
        }

        // The agent calls back onReq or onResp on this object.
        boolean handled = _agent.handleIntent(intent, this);
        if (null != activity) {
            // Once an agent exists, a non-null activity is finished after dispatch whether or not
            // the intent was handled.
            activity.finish();
        }

        return handled;
    }

    /**
     * 处理图片
     *
     * @param image 图片
     * @return Bitmap 位图
     */
    private Bitmap resolveImage(String image) {
        // Zero width and height mean the image is loaded without resizing.
        return resolveImage(image, 0, 0);
    }

    /**
     * 处理图片
     *
     * @param image 图片
     * @param width 宽度
     * @param height 高度
     * @return Bitmap 位图
     */
    private Bitmap resolveImage(String image, int width, int height) {
        RequestCreator creator = Picasso.get()
                .load(image);

        // 有高度和宽度
        if (width > 0 && height > 0) {
            // Resizes and center-crops only when both sizes are positive; e.g. 100 by 0 loads the
            // image at full size.
            creator = creator.resize(width, height)
                    .centerCrop();
        }

        // 发送请求
        Bitmap bitmap = null;
        // Picasso's get blocks the calling thread until the image loads. Any error is printed and
        // null is returned, which callers treat as no image.
        try {
            // 阻塞得到值
            bitmap = creator.get();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return bitmap;
    }

    /**
     * 创建个事务
     *
     * @param type 类型
     */
    private String buildTransaction(int type) {
        // Combines the share type and the send time, e.g. type 4 with currentTimeMillis 12345
        // gives "tx4@12345".
        return "tx" + type + "@" + System.currentTimeMillis();
    }
}
