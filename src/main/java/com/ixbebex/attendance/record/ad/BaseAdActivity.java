/*
 * Base activity that shows a banner in an fl_banner view at creation and receives the gate
 * results. Banners are rate-limited through static timestamps shared by every subclass, and
 * LauncherActivity resets those timestamps at each launch. Close and user events reach only the
 * screen whose class name sits in adShowingClassName.
 */
package com.ixbebex.attendance.record.ad;

import android.os.Bundle;
import android.view.ViewGroup;

import com.ixbebex.attendance.record.R;
import com.ixbebex.attendance.record.base.BaseActivity;
import com.ixbebex.attendance.record.util.UserSession;
import com.ixbebex.attendance.record.loginAndVip.model.UserEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseAdActivity extends BaseActivity {

    public static String adShowingClassName;
    /**
     * Minimum gap of 120000 ms, two minutes, between banner loads across all screens. For example,
     * after a banner at time 0, a screen created at 90 s gets none and one created at 130 s loads
     * one.
     */
    public static long adIntervalMillis = 120_000L;
    public static long lastAdShowTime;
    public static long lastBannerShowTime;

    private void showBannerAd(ViewGroup container) {
        if (!AdConfig.adEnabled || AdConfig.adDisabled) {
            return;
        }
        if (AdConfig.adMode == 5) {
            return;
        }
        if (System.currentTimeMillis() - lastBannerShowTime < adIntervalMillis) {
            return;
        }
        // The timestamp is set before the load result is known, so a failed load still uses up the
        // interval.
        lastBannerShowTime = System.currentTimeMillis();
        AdManager.getInstance().setActivity(this).loadBannerInto(container);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        if (getClass().getName().equals(adShowingClassName)) {
            adShowingClassName = null;
            onAdDismissed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doUserEvent(UserEvent event) {
        // Fires onVipUnlocked only for the screen that started the gate and only once the user is
        // VIP. adShowingClassName is left set, so a later close event can still reach
        // onAdDismissed.
        if (UserSession.getInstance().isVip() && getClass().getName().equals(adShowingClassName)) {
            onVipUnlocked();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
        // Subclasses opt into banners just by including a view with id fl_banner in their layout.
        ViewGroup bannerContainer = findViewById(R.id.fl_banner);
        if (bannerContainer != null) {
            showBannerAd(bannerContainer);
        }
    }

    protected void onAdDismissed() {
    }

    protected void onVipUnlocked() {
    }
}
