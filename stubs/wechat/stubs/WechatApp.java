// Stand-in for WeChat, the app on the phone, which cannot be had here (test scope). It installs a
// package "com.tencent.mm" in Robolectric's package manager, and turns a reply into the intent that
// WeChat would start the app's entry activity with. It never replies by itself.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.robolectric.shadows.ShadowPackageManager;

public final class WechatApp {

    public static final String PACKAGE = "com.tencent.mm";

    private WechatApp() {
    }

    /**
     * Installs WeChat supporting the given open SDK API version, with a pay entry and a launcher.
     */
    public static void install(Context context, int apiVersion) throws PackageManager.NameNotFoundException {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", apiVersion);
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                PACKAGE + ".plugin.wallet_index.ui.OrderHandlerUI");

        ShadowPackageManager packageManager = shadowOf(context.getPackageManager());
        packageManager.installPackage(info);

        ComponentName launcher = new ComponentName(PACKAGE, PACKAGE + ".ui.LauncherUI");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addActivityIfNotPresent(launcher);
        packageManager.addIntentFilterForActivity(launcher, filter);
    }

    /**
     * The intent with which WeChat would start the app's entry activity to deliver a reply.
     */
    public static Intent reply(Context context, String appId, Class<? extends Activity> entryActivity,
                               BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);

        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context.getPackageName();
        args.targetClassName = entryActivity.getName();
        args.content = "weixin://sendresp?appid=" + appId;
        args.bundle = bundle;
        MMessageActV2.send(context, args);

        Intent intent = shadowOf((Application) context.getApplicationContext()).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        return intent;
    }
}
