/*
 * Wraps the WeChat SDK for authorization login. init must run before getInstance, which returns
 * null until then; each init replaces the previous instance. login sends a SendAuth request and
 * calls onFailed itself when WeChat is missing or the request cannot be sent. onSuccess and
 * onCancel are left to whatever code handles the SDK's response.
 */
package com.ixbebex.attendance.record.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信授权登录：通过微信开放SDK发送 SendAuth 请求
 */
public class WechatAuthManager {

    private static WechatAuthManager instance;

    private final IWXAPI api;

    private WechatAuthManager(Context context, String appId) {
        // Creates the SDK API object; registerApp ties the app id to it before any request is
        // sent.
        api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(appId);
    }

    public static void init(Context context, String appId) {
        // The application context is used, so the singleton does not keep an activity alive.
        instance = new WechatAuthManager(context.getApplicationContext(), appId);
    }

    public static WechatAuthManager getInstance() {
        return instance;
    }

    public void login(Callback callback) {
        // 未安装微信时无法授权
        if (!api.isWXAppInstalled()) {
            callback.onFailed();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The current time in the state makes each request's state value different.
        req.state = "wechat_login_" + System.currentTimeMillis();
        // A true result only means the request was sent; the authorization result arrives later
        // through the SDK.
        if (!api.sendReq(req)) {
            callback.onFailed();
        }
    }

    public interface Callback {
        void onSuccess(String code);

        void onCancel();

        void onFailed();
    }
}
