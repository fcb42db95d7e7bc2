// Stand-in for the Pangle/CSJ ad SDK (not served here; it serves no ads): TTAdDislike and its
// DislikeInteractionCallback a (a = onSelected).
package com.bytedance.sdk.openadsdk;

public interface o {

    interface a {
        void a(int position, String value, boolean enforce);

        void onShow();

        void onCancel();
    }
}
