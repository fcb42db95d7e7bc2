// Stand-in for the Pangle/CSJ ad SDK (not served here; it serves no ads): TTAdDislike and its
// DislikeInteractionCallback.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value, boolean enforce);

        void onShow();

        void onCancel();
    }
}
