/*
 * Process-wide ad settings held in static fields: LauncherActivity writes them from the server
 * config, and AdSdkHelper, AdManager and BaseAdActivity read them. Their values last only as long
 * as the process, and each launch sets them again.
 */
package com.ixbebex.attendance.record.ad;

import com.ixbebex.attendance.record.App;
import com.ixbebex.attendance.record.R;

public class AdConfig {
    /**
     * Compared with 5 in BaseAdActivity.showBannerAd, where 5 skips banners; LauncherActivity
     * overwrites it from the config response.
     */
    public static int adMode = 1;
    private static String adAppId = "YOUR_AD_APP_ID";
    private static String splashCodeId = "YOUR_SPLASH_CODE_ID";
    private static String bannerCodeId = "YOUR_BANNER_CODE_ID";
    /**
     * Ads run only when adEnabled is true and adDisabled is false; AdManager.loadBannerInto and
     * BaseAdActivity.showBannerAd check both.
     */
    public static boolean adEnabled = true;
    public static boolean adDisabled = false;
    /**
     * Read by LauncherActivity only when choosing between the splash and main; set to false when
     * the server sends isShowSplashAd equal to 1.
     */
    public static boolean splashEnabled = true;

    public static String getAdAppId() {
        return adAppId;
    }

    public static String getBannerCodeId() {
        return bannerCodeId;
    }

    public static String getSplashCodeId() {
        return splashCodeId;
    }

    public static boolean isHuaweiChannel() {
        return "huawei".equals(App.getInstance().getString(R.string.app_name));
    }

    public static void setAdAppId(String adAppId) {
        AdConfig.adAppId = adAppId;
    }

    public static void setBannerCodeId(String bannerCodeId) {
        AdConfig.bannerCodeId = bannerCodeId;
    }

    public static void setDialogCodeId(String dialogCodeId) {
    }

    public static void setSplashCodeId(String splashCodeId) {
        AdConfig.splashCodeId = splashCodeId;
    }

    public static void setVideoCodeId(String videoCodeId) {
    }
}
