// Stand-in for the Pangle/CSJ ad SDK (not served here; it serves no ads): TTAdNative, with
// CSJSplashAdListener a (a = onSplashRenderFail, b = onSplashRenderSuccess, c = onSplashLoadSuccess,
// d = onSplashLoadFail) and NativeExpressAdListener f_2 (a = onError, b = onNativeExpressAdLoad).
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface r {
    void loadSplashAd(b slot, a listener, int timeoutMillis);

    void loadBannerExpressAd(b slot, f_2 listener);

    interface a {
        void a(e_2 ad, c_2 error);

        void b(e_2 ad);

        void c(e_2 ad);

        void d(c_2 error);
    }

    interface f_2 {
        void a(int code, String message);

        void b(List<f0> ads);
    }
}
