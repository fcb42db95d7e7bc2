/*
 * Holds app-wide ad settings as static members: the server prefix and config-query path, ad slot
 * ids read through getters, and counters and flags that other code can change at runtime. All
 * fields are static, so every value is shared across the process and starts again from these
 * initial values only on the next class load.
 */
package com.ixbebex.attendance.record.entity;

public class AdConfig {
    // 服务器访问前缀
    public static final String baseUrl = "http://203.0.113.10/m/";
    public static final String queryConfigByKey = "api/queryConfigByKey";

    private static final String AD_APP_ID = "YOUR_AD_APP_ID";
    private static final String SplashCodeId = "YOUR_SPLASH_CODE_ID";
    private static final String BannerCodeId = "YOUR_BANNER_CODE_ID";
    private static final String VideoCodeId = "YOUR_VIDEO_CODE_ID";
    // 弹窗广告代码id
    private static final String DialogCodeId = "YOUR_DIALOG_CODE_ID";

    // 展示广告
    public static boolean isShowAd = true;
    /**
     * The amount fields start at 1 and the show counters at 0. Nothing here compares or updates
     * them, so whatever code reads them owns that logic.
     */
    public static int rewardAmount = 1;
    public static int showVideoCount = 0;
    public static int dialogAdAmount = 1;
    public static int showDialogAdCount = 0;

    /**
     * This flag is separate from isShowAd. The two start with opposite values and are never tied
     * together here.
     */
    public static boolean adDisable = false;

    public static String getAdAppId() {
        return AD_APP_ID;
    }

    public static String getSplashCodeId() {
        return SplashCodeId;
    }

    public static String getBannerCodeId() {
        return BannerCodeId;
    }

    public static String getVideoCodeId() {
        return VideoCodeId;
    }

    public static String getDialogCodeId() {
        return DialogCodeId;
    }
}
