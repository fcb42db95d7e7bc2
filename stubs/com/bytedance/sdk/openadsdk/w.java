// Stand-in for the Pangle/CSJ ad SDK (not served here; it serves no ads): TTCustomController,
// the privacy switches the app hands to the SDK (a = alist; h, l, n = the device-data permissions).
package com.bytedance.sdk.openadsdk;

public abstract class w {
    public abstract boolean a();

    public abstract boolean h();

    public abstract boolean l();

    public abstract boolean n();
}
