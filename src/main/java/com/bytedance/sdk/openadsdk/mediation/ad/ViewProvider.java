/*
 * Builds an Android View for the ad container it is given.
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

import android.view.View;

public interface ViewProvider {

    View createView(AdMarker adContainer);
}
