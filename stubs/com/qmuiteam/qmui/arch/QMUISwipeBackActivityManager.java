// Stand-in for QMUI arch (not served here): QMUISwipeBackActivityManager. Its init tracks the
// activity stack that swipe-back needs; the stand-in bases (QMUIActivity, QMUIFragment) offer no
// swipe-back, so init has nothing to set up.
package com.qmuiteam.qmui.arch;

import android.app.Application;

public final class QMUISwipeBackActivityManager {

    private QMUISwipeBackActivityManager() {
    }

    public static void init(Application application) {
    }
}
