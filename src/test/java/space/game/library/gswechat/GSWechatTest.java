/*
 * Tests the WeChat module against a WeChat package installed in Robolectric and against replies
 * delivered through the entry activities. setUp clears the manager singleton by reflection. It
 * also builds a context whose emitter checks every event name and records each payload in events,
 * in arrival order. Requests are checked by rebuilding the WeChat request from the extras of the
 * next activity Robolectric saw started, so each check consumes one started intent. Shares run on
 * a worker thread so that Picasso may load their images.
 */
package space.game.library.gswechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dravania.pbwalletmobile.wxapi.WXEntryActivity;
import com.dravania.pbwalletmobile.wxapi.WXPayEntryActivity;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.squareup.picasso.PicassoProvider;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import stubs.ImageHost;
import stubs.WechatApp;

@RunWith(RobolectricTestRunner.class)
public class GSWechatTest {

    /**
     * The pay test expects the request's appId to equal this registered id.
     */
    private static final String APP_ID = "wx0123456789abcdef";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the emitter in arrival order; each test instance starts with an empty list.
     */
    private final List<ReadableMap> events = new ArrayList<>();
    private GSWechatModule module;

    @Before
    public void setUp() throws Exception {
        // The manager is a process-wide singleton: start each test with a new one, as a new
        // process would.
        Field instance = GSWechatManager.class.getDeclaredField("_instance");
        // The field is private and static: setAccessible allows the write, and the first argument
        // of set is ignored for a static field.
        instance.setAccessible(true);
        instance.set(null, null);

        ReactApplicationContext context = new ReactApplicationContext(app);
        // Any other event name fails the test from inside emit; each payload is cast to
        // ReadableMap.
        context.registerJSModule(RCTDeviceEventEmitter.class, (name, data) -> {
            assertEquals("GSWechatEventDataReceive", name);
            events.add((ReadableMap) data);
        });
        // get(0) relies on the package giving exactly one module.
        module = (GSWechatModule) new GSWechatPackage().createNativeModules(context).get(0);
    }

    @Test
    public void constantsNameTheEventTypesAndScenes() {
        Map<String, Object> constants = module.getConstants();
        assertEquals("GSWechatEventDataReceive", constants.get("EventDataReceive"));
        assertEquals("pay", constants.get("EventDataTypePay"));
        assertEquals(GSWechat.SHARE_DATA_TYPE_WEB, constants.get("ShareDataTypeWeb"));
        assertEquals(GSWechat.SHARE_SCENE_TIMELINE, constants.get("ShareSceneTimeline"));
    }

    @Test
    public void registerThenAvailabilityAndVersionFollowWechat() throws Exception {
        // Before registration and with WeChat not installed, availability is false and no API
        // version is reported.
        assertEquals(false, result(module::isAvailable));
        assertEquals("", result(module::getAPIVersion));

        ReadableMap registered = register();
        assertEquals("register", registered.getString("type"));
        assertTrue(registered.getMap("data").getBoolean("success"));
        // Registration succeeds without WeChat installed, but availability and openApp stay false
        // until it is installed.
        assertEquals(false, result(module::isAvailable));
        assertEquals(false, result(callback -> module.openApp(Arguments.makeNativeMap(Map.of()), callback)));

        // Installs with the SDK's own API version, which getAPIVersion then reports as a string.
        WechatApp.install(app, Build.SDK_INT);
        assertEquals(true, result(module::isAvailable));
        assertEquals(String.valueOf(Build.SDK_INT), result(module::getAPIVersion));
    }

    @Test
    public void openAppStartsWechatsLauncher() throws Exception {
        installAndRegister();
        assertEquals(true, result(callback -> module.openApp(Arguments.makeNativeMap(Map.of()), callback)));
        // getNextStartedActivity removes the intent it returns, so this is the one openApp
        // started; its package must be WeChat's.
        assertEquals(WechatApp.PACKAGE, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void authRequestCarriesScopeAndState() throws Exception {
        installAndRegister();
        ReadableMap sent = (ReadableMap) result(
                callback -> module.sendAuthRequest(Arguments.makeNativeMap(Map.of("state", "s1")), callback));
        assertEquals("send", sent.getString("type"));
        assertEquals("auth", sent.getMap("data").getString("subtype"));
        assertTrue(sent.getMap("data").getBoolean("success"));

        // Rebuilding the request from the extras checks scope and state as WeChat would read them:
        // the scope is fixed to snsapi_userinfo, while the state comes from the params.
        SendAuth.Req req = new SendAuth.Req(started().getExtras());
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("s1", req.state);
    }

    @Test
    public void shareRequestsLoadImagesAndCarryTheirFields() throws Exception {
        installAndRegister();
        // Picasso gets its context from this provider, so it must be set up before the shares load
        // images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        ImageHost images = new ImageHost();
        // The finally block stops the server even when an assertion fails.
        try {
            // With no type and no scene, the test expects the session scene and the text as the
            // message description.
            ReadableMap text = share(Arguments.makeNativeMap(Map.of("text", "hello")));
            assertEquals("share", text.getMap("data").getString("subtype"));
            assertTrue(text.getMap("data").getBoolean("success"));
            SendMessageToWX.Req req = sharedRequest();
            assertEquals(GSWechat.SHARE_SCENE_SESSION, req.scene);
            assertEquals("hello", req.message.description);

            // The thumbnail loads from the host, so the web request carries non-empty thumbData
            // and the scene that was passed.
            share(Arguments.makeNativeMap(Map.of("type", GSWechat.SHARE_DATA_TYPE_WEB,
                    "scene", GSWechat.SHARE_SCENE_TIMELINE, "url", "https://example.com",
                    "thumbnail", images.url("thumb.png"))));
            req = sharedRequest();
            assertEquals(GSWechat.SHARE_SCENE_TIMELINE, req.scene);
            assertTrue(req.message.thumbData.length > 0);

            // missing.png answers 404, so the image cannot load; the callback reports failure and
            // no WeChat activity is started.
            ReadableMap image = share(Arguments.makeNativeMap(Map.of("type", GSWechat.SHARE_DATA_TYPE_IMAGE,
                    "image", images.url("missing.png"))));
            assertFalse(image.getMap("data").getBoolean("success"));
            assertNull(shadowOf(app).getNextStartedActivity());

            // The miniprogramType is passed as an Integer and read back as 2; userName and path
            // are only required to begin with the values given.
            share(Arguments.makeNativeMap(Map.of("type", GSWechat.SHARE_DATA_TYPE_MINI, "url", "https://example.com",
                    "userName", "gh_1", "path", "pages/index", "withShareTicket", true, "miniprogramType", 2,
                    "thumbnail", images.url("thumb.png"))));
            WXMiniProgramObject mini = (WXMiniProgramObject) sharedRequest().message.mediaObject;
            assertTrue(mini.userName.startsWith("gh_1"));
            assertTrue(mini.path.startsWith("pages/index"));
            assertTrue(mini.withShareTicket);
            assertEquals(2, mini.miniprogramType);
        } finally {
            images.stop();
        }
    }

    @Test
    public void payRequestCarriesTheRegisteredAppId() throws Exception {
        installAndRegister();
        // The params carry no app id, so the assertions show that it comes from registration and
        // that packageValue is fixed to Sign=WXPay.
        ReadableMap sent = (ReadableMap) result(callback -> module.sendPayRequest(
                Arguments.makeNativeMap(Map.of("partnerId", "p1", "prepayId", "wx201", "nonce", "n", "timestamp", "1",
                        "sign", "s")), callback));
        assertEquals("pay", sent.getMap("data").getString("subtype"));
        assertTrue(sent.getMap("data").getBoolean("success"));

        // PayReq has no bundle constructor, so it is built empty and then filled from the extras.
        PayReq req = new PayReq();
        req.fromBundle(started().getExtras());
        assertEquals(APP_ID, req.appId);
        assertEquals("wx201", req.prepayId);
        assertEquals("Sign=WXPay", req.packageValue);
    }

    @Test
    public void repliesReachJavaScriptThroughTheEntryActivities() throws Exception {
        installAndRegister();
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "code1";
        auth.state = "s1";
        // Only onCreate runs, yet afterwards the activity is finishing, so it finishes itself
        // while handling the reply.
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class,
                WechatApp.reply(app, APP_ID, WXEntryActivity.class, auth)).create().get();
        assertTrue(entry.isFinishing());

        PayResp pay = new PayResp();
        pay.returnKey = "done";
        // The pay reply reaches JavaScript through WXPayEntryActivity.
        Robolectric.buildActivity(WXPayEntryActivity.class,
                WechatApp.reply(app, APP_ID, WXPayEntryActivity.class, pay)).create();

        // Exactly two events arrive, auth first and then pay, in delivery order. errorCode is 0
        // because the response's errCode was never set.
        assertEquals(2, events.size());
        assertEquals("auth", events.get(0).getString("type"));
        ReadableMap data = events.get(0).getMap("data");
        assertEquals(0, data.getInt("errorCode"));
        assertEquals("code1", data.getString("code"));
        assertEquals("s1", data.getString("state"));
        assertEquals("pay", events.get(1).getString("type"));
        // The pay event carries the reply's returnKey under result.
        assertEquals("done", events.get(1).getMap("data").getString("result"));
    }

    private void installAndRegister() throws Exception {
        // Installs before registering, so the calls that follow see WeChat as available.
        WechatApp.install(app, Build.SDK_INT);
        register();
    }

    private ReadableMap register() {
        return (ReadableMap) result(
                callback -> module.registerApp(APP_ID, Arguments.makeNativeMap(Map.of("checkSignature", false)), callback));
    }

    /**
     * Shares off the main thread, as React Native calls modules, so that Picasso may load images.
     */
    private ReadableMap share(ReadableMap params) throws Exception {
        // A new single-thread executor serves each call; get() waits for the callback's value and
        // rethrows failures wrapped in an ExecutionException.
        return (ReadableMap) Executors.newSingleThreadExecutor()
                .submit(() -> result(callback -> module.sendShareRequest(params, callback))).get();
    }

    private SendMessageToWX.Req sharedRequest() {
        return new SendMessageToWX.Req(started().getExtras());
    }

    private Intent started() {
        // Removes the next started intent and fails the test unless there is one and it targets
        // WeChat's package.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(WechatApp.PACKAGE, intent.getComponent().getPackageName());
        return intent;
    }

    /**
     * Calls a module method as JavaScript would and returns the value its callback received.
     */
    private static Object result(Consumer<Callback> method) {
        // A one-element array lets the lambda store the value. The result stays null if the method
        // never calls back, or if it calls back later on another thread.
        Object[] value = new Object[1];
        method.accept(args -> value[0] = args[0]);
        return value[0];
    }
}
