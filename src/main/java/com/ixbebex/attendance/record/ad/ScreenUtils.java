package com.ixbebex.attendance.record.ad;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen size in px and dp, used to size the splash and banner ad slots.
 */
public class ScreenUtils {

    /**
     * Real metrics of the whole display, status and navigation bars included.
     */
    private static DisplayMetrics realMetrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(dm);
        return dm;
    }

    public static int getScreenWidth(Context context) {
        return realMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return realMetrics(context).heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = realMetrics(context);
        // Width in dp of the whole display; e.g. 1080 px at density 3.0 gives 360 dp.
        return dm.widthPixels / dm.density;
    }

    public static float pxToDp(Context context, float px) {
        // Uses the resources' density, not the real display metrics; e.g. 300 px at density 2.0
        // gives 150 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }
}
