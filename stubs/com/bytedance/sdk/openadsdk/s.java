// Stand-in for the Pangle/CSJ ad SDK (not served here; it serves no ads): TTAdSdk. c = init
// (keeps the config), h = start (reports to the callback: fails without an app id, else the SDK
// counts as started), e = isSdkReady, a = getAdManager, i = updateAdConfig. Callbacks: b =
// InitCallback (a = success, b = fail), a = Callback. The ad native it hands out has no ads:
// every splash and banner load reports "no ad" to its listener.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public final class s {
    /** CSJ's "no ad to fill" error code. */
    static final int NO_AD = 20001;

    private static n config;
    private static boolean started;

    private s() {
    }

    public static boolean c(Context context, n adConfig) {
        config = adConfig;
        return true;
    }

    public static void h(a callback) {
        if (config == null || TextUtils.isEmpty(config.getAppId())) {
            callback.b(4000, "app id is empty");
            return;
        }
        started = true;
        callback.a();
    }

    public static boolean e() {
        return started;
    }

    public static q a() {
        return context -> new NoAdNative();
    }

    /** Only the personalisation data changes; the rest of the started config stays. */
    public static void i(n adConfig) {
        if (config != null) {
            config.setData(adConfig.getData());
        }
    }

    public interface b {
        void a();

        void b(int code, String message);
    }

    public interface a extends b {
    }

    private static final class NoAdNative implements r {
        @Override
        public void loadSplashAd(com.bytedance.sdk.openadsdk.b slot, r.a listener, int timeoutMillis) {
            listener.d(new c_2(NO_AD, "no ad for " + slot.getCodeId()));
        }

        @Override
        public void loadBannerExpressAd(com.bytedance.sdk.openadsdk.b slot, r.f_2 listener) {
            listener.a(NO_AD, "no ad for " + slot.getCodeId());
        }
    }
}
