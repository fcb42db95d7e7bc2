// Stand-in for the Pangle/CSJ ad SDK (not served here; it serves no ads): CSJSplashAd and its
// SplashAdListener a (a = onSplashAdShow, b = onSplashAdClick, c = onSplashAdClose). No instance
// is ever made here, since no splash ad is served.
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

public interface e_2 {
    void showSplashView(ViewGroup container);

    void setSplashAdListener(a listener);

    interface a {
        void a(e_2 ad);

        void b(e_2 ad);

        void c(e_2 ad, int closeType);
    }
}
