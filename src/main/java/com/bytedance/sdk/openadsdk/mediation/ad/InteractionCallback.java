package com.bytedance.sdk.openadsdk.mediation.ad;

import android.view.View;

import com.bytedance.sdk.openadsdk.AdEvents;

/**
 * @Description Interaction Callback
 */
public interface InteractionCallback extends AdEvents.ResultCallback {
    /**
     * called when ad item clicked
     *
     * @param view the view which reacts to the click on item
     * @param type action type
     * @param id   id of the ad item
     */
    void onActionClick(View view, String type, int id);

    /**
     * Callback when ad clicked
     */
    void onAdClick();

    /**
     * Callback when user closed the ad.
     */
    void onAdClose();
}
