package com.ixbebex.attendance.record.util2;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * Starts blankj's utils with the application (ActivityUtils needs them to know the top activity).
 */
public class AppUtils {

    public static void init(Application app) {
        // Must run before any blankj utility that needs the application.
        Utils.init(app);
    }
}
