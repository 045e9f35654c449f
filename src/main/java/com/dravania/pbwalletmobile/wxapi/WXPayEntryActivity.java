package com.dravania.pbwalletmobile.wxapi;

/**
 * WeChat starts this activity with its pay replies; it handles them as WXEntryActivity does.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
