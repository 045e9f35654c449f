/*
 * Runs both native modules end to end under Robolectric and prints what JavaScript would receive,
 * with no assertions. It builds a context whose event emitter prints each event, resumes an
 * activity as the current one, and gathers the modules of both packages by name. The calls then
 * follow a session's order: constants, keyboard mode, registration, availability, auth, shares and
 * pay. Last, WeChat's replies are delivered through the entry activities, and their events print
 * through the emitter.
 */
package com.dravania.pbwalletmobile;

import android.app.Activity;
import android.app.Application;
import android.view.WindowManager;

import com.dravania.pbwalletmobile.components.keyboard.AndroidKeyboardAdjustModule;
import com.dravania.pbwalletmobile.components.keyboard.AndroidKeyboardAdjustPackage;
import com.dravania.pbwalletmobile.wxapi.WXEntryActivity;
import com.dravania.pbwalletmobile.wxapi.WXPayEntryActivity;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;
import com.squareup.picasso.PicassoProvider;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import space.game.library.gswechat.GSWechat;
import space.game.library.gswechat.GSWechatModule;
import space.game.library.gswechat.GSWechatPackage;
import stubs.ImageHost;
import stubs.WechatApp;

/**
 * The start: does what React Native and the phone would do with the app's two native modules, and
 * prints what JavaScript would receive. Run with: mvn -B -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /**
     * Used both for registerApp and in each reply's content, so the replies name the app id that
     * was registered.
     */
    private static final String APP_ID = "wx0123456789abcdef";

    @Test
    public void run() throws Exception {
        // React Native's part: the context, the JavaScript side, the current activity, the modules.
        Application app = RuntimeEnvironment.getApplication();
        ReactApplicationContext context = new ReactApplicationContext(app);
        // Every event a module emits goes through this emitter and is printed with its name and
        // payload.
        context.registerJSModule(RCTDeviceEventEmitter.class,
                (name, data) -> System.out.println("event " + name + ": " + data));
        // setup() takes the activity through create, start and resume, so its window exists before
        // the keyboard module changes it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Makes this the activity that getCurrentActivity returns; without it the keyboard calls
        // would return early and change nothing.
        context.onHostResume(activity);
        Map<String, NativeModule> modules = new HashMap<>();
        for (ReactPackage reactPackage : new ReactPackage[] {new AndroidKeyboardAdjustPackage(), new GSWechatPackage()}) {
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                // Keyed by getName, so the lookups below depend on each module's reported name; a
                // later module with the same name would replace an earlier one.
                modules.put(module.getName(), module);
            }
        }
        AndroidKeyboardAdjustModule keyboard = (AndroidKeyboardAdjustModule) modules.get("AndroidKeyboardAdjust");
        GSWechatModule wechat = (GSWechatModule) modules.get("GSWechat");

        System.out.println("GSWechat constants: " + wechat.getConstants());
        keyboard.setAdjustResize();
        // The run happens on the activity's UI thread, so runOnUiThread applies the change at once
        // and it is already visible here. The mask keeps only the adjust bits and drops the state
        // bits that share softInputMode.
        int adjust = activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
        System.out.println("adjust mode after setAdjustResize: " + adjust
                + (adjust == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE ? " (SOFT_INPUT_ADJUST_RESIZE)" : ""));

        // JavaScript's calls, with WeChat installed on the phone.
        WechatApp.install(app, Build.SDK_INT);
        // Registration comes first because the later calls use the registered app; its callback
        // gets a map whose type is register.
        wechat.registerApp(APP_ID, Arguments.makeNativeMap(Map.of("checkSignature", false)), print("registerApp"));
        wechat.isAvailable(print("isAvailable"));
        wechat.getAPIVersion(print("getAPIVersion"));
        wechat.openApp(Arguments.makeNativeMap(Map.of()), print("openApp"));
        // The auth reply built below carries the same state.
        wechat.sendAuthRequest(Arguments.makeNativeMap(Map.of("state", "example")), print("sendAuthRequest"));

        // React Native calls modules off the main thread, where Picasso may load the thumbnail.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Serves thumb.png on a free local port; it is stopped only after the shares have finished
        // loading it.
        ImageHost images = new ImageHost();
        // get() blocks until both shares finish, so their callbacks print before the pay request,
        // and any exception thrown inside is rethrown here wrapped in an ExecutionException.
        Executors.newSingleThreadExecutor().submit(() -> {
            // With no type given, GSWechatTest shows that this is shared as text to the session
            // scene.
            wechat.sendShareRequest(Arguments.makeNativeMap(Map.of("text", "Hello")), print("sendShareRequest text"));
            wechat.sendShareRequest(Arguments.makeNativeMap(Map.of("type", GSWechat.SHARE_DATA_TYPE_WEB,
                    "title", "Example", "url", "https://example.com", "thumbnail", images.url("thumb.png"))),
                    print("sendShareRequest web"));
        }).get();
        images.stop();
        // The pay request receives no app id; GSWechatTest shows that it takes the registered one.
        wechat.sendPayRequest(Arguments.makeNativeMap(Map.of("partnerId", "1900000109", "prepayId", "wx2014102720",
                "nonce", "5K8264ILTKCH16CQ", "timestamp", "1412000000", "sign", "C380BEC2BFD727A4")),
                print("sendPayRequest"));

        // WeChat's replies reach the entry activities; the events print above.
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "081example";
        auth.state = "example";
        reply(app, WXEntryActivity.class, auth);
        reply(app, WXEntryActivity.class, new SendMessageToWX.Resp());
        PayResp pay = new PayResp();
        // Sets the cancel error code, so this reply reports a cancelled payment and not a success.
        pay.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // Pay replies go to WXPayEntryActivity, which handles them as WXEntryActivity does.
        reply(app, WXPayEntryActivity.class, pay);
    }

    private static void reply(Application app, Class<? extends Activity> entry, BaseResp resp) {
        // create() runs only onCreate, where the entry activity hands the reply intent to the
        // manager.
        Robolectric.buildActivity(entry, WechatApp.reply(app, APP_ID, entry, resp)).create();
    }

    private static Callback print(String method) {
        // Prints only args[0]; any further arguments are ignored, and a callback invoked with no
        // arguments would throw.
        return args -> System.out.println(method + " -> " + args[0]);
    }
}
