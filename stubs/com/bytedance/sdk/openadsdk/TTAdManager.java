// Stand-in for the Pangle/CSJ ad SDK (not served here; it serves no ads): TTAdManager.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdNative createAdNative(Context context);
}
