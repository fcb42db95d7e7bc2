// Stand-in for the Pangle/CSJ ad SDK (not served here; it serves no ads): TTAdSdk. init keeps
// the config; start reports to the callback (fails without an app id, else the SDK counts as
// started). The ad native it hands out has no ads: every splash and banner load reports "no ad"
// to its listener.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public final class TTAdSdk {
    /** CSJ's "no ad to fill" error code. */
    static final int NO_AD = 20001;

    private static TTAdConfig config;
    private static boolean started;

    private TTAdSdk() {
    }

    public static boolean init(Context context, TTAdConfig adConfig) {
        config = adConfig;
        return true;
    }

    public static void start(Callback callback) {
        if (config == null || TextUtils.isEmpty(config.getAppId())) {
            callback.fail(4000, "app id is empty");
            return;
        }
        started = true;
        callback.success();
    }

    public static boolean isSdkReady() {
        return started;
    }

    public static TTAdManager getAdManager() {
        return context -> new NoAdNative();
    }

    /** Only the personalisation data changes; the rest of the started config stays. */
    public static void updateAdConfig(TTAdConfig adConfig) {
        if (config != null) {
            config.setData(adConfig.getData());
        }
    }

    public interface InitCallback {
        void success();

        void fail(int code, String message);
    }

    public interface Callback extends InitCallback {
    }

    private static final class NoAdNative implements TTAdNative {
        @Override
        public void loadSplashAd(AdSlot slot, TTAdNative.CSJSplashAdListener listener, int timeoutMillis) {
            // Reports the failure at once, inside the call, where the real SDK answers a load
            // later, after its request.
            listener.onSplashLoadFail(new CSJAdError(NO_AD, "no ad for " + slot.getCodeId()));
        }

        @Override
        public void loadBannerExpressAd(AdSlot slot, TTAdNative.NativeExpressAdListener listener) {
            listener.onError(NO_AD, "no ad for " + slot.getCodeId());
        }
    }
}
