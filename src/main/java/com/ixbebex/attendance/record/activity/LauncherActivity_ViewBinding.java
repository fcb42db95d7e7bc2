/*
 * ButterKnife binding for LauncherActivity: the constructor looks up splash_container in the given
 * view and assigns it to mSplashContainer, and findRequiredViewAsType fails if that view is
 * missing or of another type.
 */
package com.ixbebex.attendance.record.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixbebex.attendance.record.R;

public class LauncherActivity_ViewBinding implements Unbinder {
    public LauncherActivity_ViewBinding(LauncherActivity activity, View view) {
        activity.mSplashContainer = Utils.findRequiredViewAsType(view, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}
