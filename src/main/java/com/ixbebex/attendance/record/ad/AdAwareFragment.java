/*
 * Base fragment that asks AdManager for the login and VIP gate and runs a subclass hook once the
 * matching AdCloseEvent arrives. It shares the static adShowingClassName with BaseAdActivity, so
 * whichever screen wrote its class name last is the one that reacts to the next close event.
 */
package com.ixbebex.attendance.record.ad;

import android.os.Bundle;

import com.ixbebex.attendance.record.base.BaseFragment;
import com.ixbebex.attendance.record.util2.FuncSwitchUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class AdAwareFragment extends BaseFragment {

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adClose(AdCloseEvent event) {
        // The event carries no data, so the class name stored earlier is the only thing tying a
        // close to this fragment. Clearing it stops a second close event from firing the hook
        // again.
        if (this.getClass().getName().equals(BaseAdActivity.adShowingClassName)) {
            BaseAdActivity.adShowingClassName = null;
            onAdDismissed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerEventBus();
    }

    protected void showAd() {
        // Calls FuncSwitchUtils.checkUserVip first, then always records this class and goes
        // through the gate, without consulting any function switch.
        FuncSwitchUtils.checkUserVip();
        BaseAdActivity.adShowingClassName = this.getClass().getName();
        AdManager.getInstance().showAdOrGate(activity);
    }

    protected void showAdIfAllowed(String funcKey) {
        // When the function is allowed, onAdDismissed runs at once and synchronously, and no class
        // name is recorded. Otherwise the outcome arrives later through adClose.
        if (FuncSwitchUtils.canUseFunc(funcKey)) {
            onAdDismissed();
        } else {
            BaseAdActivity.adShowingClassName = this.getClass().getName();
            AdManager.getInstance().showAdOrGate(activity);
        }
    }

    protected void onAdDismissed() {
    }
}
