package com.dravania.pbwalletmobile.wxapi;

import android.app.Activity;
import android.os.Bundle;

import space.game.library.gswechat.GSWechatManager;

/**
 * WeChat starts this activity with its auth and share replies. It hands the reply to the manager,
 * which passes it on to JavaScript and finishes the activity.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The reply travels in the activity's own intent; passing this lets the manager finish the
        // activity.
        GSWechatManager.sharedInstance().handleIntent(getIntent(), this);
    }
}
