// Stand-in for QMUI arch (not served here): QMUISwipeBackActivityManager. Its init tracks the
// activity stack that swipe-back needs; the stand-in bases (b, c_2) offer no swipe-back, so init
// has nothing to set up.
package com.qmuiteam.qmui.arch;

import android.app.Application;

public final class g_2 {

    private g_2() {
    }

    /** QMUISwipeBackActivityManager.init(Application). */
    public static void d(Application application) {
    }
}
