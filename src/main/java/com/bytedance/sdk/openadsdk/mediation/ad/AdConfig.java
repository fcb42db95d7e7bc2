/*
 * Read-only view of an ad request's settings: identifiers, test and native flags, ad count,
 * playback options, a view factory, extra key-value data and app details.
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

import java.util.Map;

public interface AdConfig {
    String getCodeId();

    String getSlotId();

    String getRequestId();

    boolean isTest();

    boolean isNative();

    int getAdCount();

    boolean isFullScreen();

    ViewProvider getViewProvider();

    Map<String, Object> getExtraObject();

    boolean isAutoPlay();

    boolean isMuted();

    float getVideoDuration();

    float getVolume();

    float getRatio();

    boolean isSkippable();

    AppInfo getAppInfo();
}
