package com.ixbebex.attendance.record.util2;

/**
 * App-wide guard against double taps.
 */
public class ClickUtils {

    private static final long MIN_CLICK_DELAY_TIME = 500;
    /**
     * Shared by every caller in the process, so a tap on one view blocks a tap on any other view
     * within 500 ms.
     */
    private static long lastClickTime = 0;

    /**
     * True when called again within 500 ms of the last accepted call; that call is then ignored
     * and does not restart the interval.
     */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
