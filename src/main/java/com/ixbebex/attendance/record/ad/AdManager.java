/*
 * Loads bottom banner ads into a container and routes gated actions by login and VIP state. A
 * lazily created instance is held only weakly, and its TTAdNative is created once AdSdkHelper
 * reports the SDK ready. Callers set an Activity with setActivity before loadBannerInto.
 * showAdOrGate either opens registration, opens the VIP centre, or posts AdCloseEvent, which
 * AdAwareFragment and BaseAdActivity subscribers handle.
 */
package com.ixbebex.attendance.record.ad;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.ixbebex.attendance.record.App;
import com.ixbebex.attendance.record.util.UserSession;
import com.ixbebex.attendance.record.loginAndVip.ui.RegisterActivity;
import com.ixbebex.attendance.record.loginAndVip.ui.VipCenterActivity;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

public class AdManager {
    /**
     * Only a weak reference is kept, so the manager, together with its stored activity and ad
     * loader, can be collected when nobody holds it, and getInstance then builds a fresh one.
     */
    private static WeakReference<AdManager> instanceRef = new WeakReference<>(null);
    private Activity activity = null;
    private TTAdNative adNative = null;

    private AdManager() {
        if (AdSdkHelper.isAdReady()) {
            adNative = AdSdkHelper.getAdSdk().createAdNative(App.getInstance());
        }
    }

    private void postAdCloseEvent() {
        EventBus.getDefault().post(new AdCloseEvent());
    }

    public static AdManager getInstance() {
        AdManager instance = instanceRef.get();
        if (instance == null) {
            instance = new AdManager();
            instanceRef = new WeakReference<>(instance);
        }
        // An instance built before the SDK was ready has no loader; each getInstance call tries
        // again, so callers that call getInstance after the SDK has started get a usable loader.
        if (instance.adNative == null && AdSdkHelper.isAdReady()) {
            instance.adNative = AdSdkHelper.getAdSdk().createAdNative(App.getInstance());
        }
        return instance;
    }

    public void showAdOrGate(Context context) {
        // A null context still posts the close event, so the waiting screen gets its onAdDismissed
        // callback instead of staying stuck.
        if (context == null) {
            postAdCloseEvent();
            return;
        }
        // A user who is not logged in is sent to registration and no close event is posted;
        // adShowingClassName stays set until a later close event.
        if (!UserSession.getInstance().isLoggedIn()) {
            RegisterActivity.launch(context, false);
            return;
        }
        // Only VIP users pass the gate right away. Others are sent to the VIP centre, and
        // BaseAdActivity.doUserEvent can react once a UserEvent shows they have become VIP.
        if (UserSession.getInstance().isVip()) {
            postAdCloseEvent();
        } else {
            VipCenterActivity.launch(context);
        }
    }

    /**
     * Returns this so callers can chain loadBannerInto. The activity is used for sizing and for
     * the dislike dialog, and it stays referenced until replaced.
     */
    public AdManager setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public void loadBannerInto(final ViewGroup viewGroup) {
        // Stops silently when ads are off, when the SDK loader is absent, or when the activity is
        // missing or finishing.
        if (!AdConfig.adEnabled || AdConfig.adDisabled || adNative == null) {
            return;
        }
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Asks for one banner as wide as the screen in dp, for example 360 for a 1080 px screen at
        // density 3, passing 0 as the height.
        float bannerWidth = ScreenUtils.getScreenWidthDp(activity);
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder();
        adSlotBuilder.setCodeId(AdConfig.getBannerCodeId());
        adSlotBuilder.setSupportDeepLink(true);
        adSlotBuilder.setAdCount(1);
        adSlotBuilder.setExpressViewAcceptedSize(bannerWidth, 0.0f);
        AdSlot adSlot = adSlotBuilder.build();
        adNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", "showBannerBottom code==" + code + ", message = " + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list.get(0) == null) {
                    return;
                }
                final TTNativeExpressAd ad = list.get(0);
                // 15000 ms is passed to the SDK as the slide interval for this banner.
                ad.setSlideIntervalTime(15000);
                ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        View expressAdView = ad.getExpressAdView();
                        // The container is emptied before the ad view is added, so a second
                        // successful load replaces the old banner instead of stacking below it.
                        if (expressAdView != null && viewGroup != null) {
                            viewGroup.removeAllViews();
                            viewGroup.addView(expressAdView);
                        }
                    }

                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                    }

                    @Override
                    public void onRenderFail(View view, String message, int code) {
                    }
                });
                ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value, boolean enforce) {
                        // Choosing a dislike option removes the banner from the container.
                        viewGroup.removeAllViews();
                    }

                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // Rendering is asynchronous, and the banner reaches the container only from
                // onRenderSuccess.
                ad.render();
            }
        });
    }
}
