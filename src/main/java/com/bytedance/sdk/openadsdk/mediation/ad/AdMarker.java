/*
 * Empty marker type that is passed to ViewProvider when an ad view is created.
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

public interface AdMarker {
}
