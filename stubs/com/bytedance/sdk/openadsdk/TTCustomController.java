// Stand-in for the Pangle/CSJ ad SDK (not served here; it serves no ads): TTCustomController,
// the privacy switches the app hands to the SDK. h, l and n are three of its device-data switches
// (isCanUseAndroidId, isCanUseLocation, ...); which is which is not known.
package com.bytedance.sdk.openadsdk;

public abstract class TTCustomController {
    public abstract boolean alist();

    public abstract boolean h();

    public abstract boolean l();

    public abstract boolean n();
}
