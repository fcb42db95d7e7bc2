// Stand-in for the Pangle/CSJ ad SDK (not served here; it serves no ads): TTNativeExpressAd and
// its ExpressAdInteractionListener b (d = onRenderSuccess, b = onRenderFail, c = onAdClicked,
// e = onAdShow). No instance is ever made here, since no banner is served.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

public interface f0 {
    void setSlideIntervalTime(int intervalMillis);

    void setExpressInteractionListener(b listener);

    View getExpressAdView();

    void setDislikeCallback(Activity activity, o.a callback);

    void render();

    interface b {
        void d(View view, float width, float height);

        void b(View view, String message, int code);

        void c(View view, int type);

        void e(View view, int type);
    }
}
