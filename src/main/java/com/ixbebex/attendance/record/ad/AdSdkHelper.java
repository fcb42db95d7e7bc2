/*
 * Wraps starting the ad SDK and its personalised-ads setting. initAds runs TTAdSdk.init once it
 * succeeds, then either reports success at once if the SDK is ready or calls TTAdSdk.start and
 * forwards its result. The personalised flag lives in the "ADNotice" preferences, is sent in the
 * init config, and is pushed again through updateAdConfig when changed. isAdReady joins this
 * class's own init flag with the SDK's ready state, and AdManager and LauncherActivity test it
 * before creating loaders.
 */
package com.ixbebex.attendance.record.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;
import com.ixbebex.attendance.record.App;
import com.ixbebex.attendance.record.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSdkHelper {

    private static TTAdConfig buildAdConfig() {
        TTAdConfig.Builder configBuilder = new TTAdConfig.Builder();
        // The app id is read at build time, so AdConfig.setAdAppId must run before the first
        // initAds call for a server-supplied id to take effect.
        configBuilder.appId(AdConfig.getAdAppId());
        configBuilder.directDownloadNetworkType();
        // The personalised flag read from preferences goes into the config as a JSON array string.
        configBuilder.data(buildPersonalAdsJson(isPersonalAdsOpen()));
        configBuilder.allowShowNotify(true);
        configBuilder.debug(false);
        configBuilder.supportMultiProcess(false);
        configBuilder.customController(new TTCustomController() {
            // Each of the four controller overrides returns false.
            @Override
            public boolean alist() {
                return false;
            }

            @Override
            public boolean l() {
                return false;
            }

            @Override
            public boolean n() {
                return false;
            }

            @Override
            public boolean h() {
                return false;
            }
        });
        return configBuilder.build();
    }

    /**
     * Becomes true only when TTAdSdk.init returns true; a false result leaves it unset, so the
     * next initAds call runs init again.
     */
    private static boolean initialized = false;

    private static void initAdSdk(final TTAdSdk.Callback callback) {
        if(!initialized) {
            initialized = TTAdSdk.init(App.getInstance(), buildAdConfig());
        }
        ensureInitialized(callback);
    }

    private static void ensureInitialized(final TTAdSdk.Callback callback) {
        // When the SDK is already ready, the callback runs synchronously on the calling thread;
        // otherwise it runs whenever TTAdSdk.start reports. A null callback is allowed and just
        // skips the notification.
        if (TTAdSdk.isSdkReady()) {
            if (callback != null) {
                callback.success();
            }
            return;
        }
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                if (callback != null) {
                    callback.success();
                }
            }

            @Override
            public void fail(int code, String msg) {
                if (callback != null) {
                    callback.fail(code, msg);
                }
            }
        });
    }

    public static TTAdManager getAdSdk() {
        return TTAdSdk.getAdManager();
    }

    /**
     * For example, true yields [{"name":"personal_ads_type","value":"1"}], and false yields the
     * same entry with value "0".
     */
    private static String buildPersonalAdsJson(boolean enabled) {
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject item = new JSONObject();
            item.put("name", "personal_ads_type");
            item.put("value", enabled ? "1" : "0");
            jsonArray.put(item);
            return jsonArray.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isPersonalAdsOpen() {
        // When the preference has never been written, personalised ads count as on.
        return App.getInstance().getSharedPreferences("ADNotice", Context.MODE_PRIVATE).getBoolean("isOpen", true);
    }

    public static void initAds(final TTAdSdk.Callback callback) {
        initAdSdk(callback);
    }

    public static boolean isAdReady() {
        // Both checks are needed: the SDK can report ready only after start, and initialized shows
        // that this class's init call succeeded.
        return initialized && TTAdSdk.isSdkReady();
    }

    /**
     * Whether the personalised-ads notice and the switch in the mine tab are offered: they are
     * whenever the app is built with ads.
     */
    public static boolean isPersonalAdsSwitchOffered() {
        return AdConfig.adEnabled;
    }

    public static boolean isRestrictedChannel() {
        String appName = App.getInstance().getString(R.string.app_name);
        // True only when app_name is one of the three channel strings listed.
        return "vivo".equals(appName) || "xiaomi".equals(appName) || "baidu".equals(appName);
    }

    public static void setPersonalAdsOpen(boolean enabled) {
        // apply writes the preference asynchronously, and the following update pushes only the
        // data entry to the running SDK, so the change applies without restarting it.
        App.getInstance().getSharedPreferences("ADNotice", Context.MODE_PRIVATE)
                .edit().putBoolean("isOpen", enabled).apply();
        TTAdConfig.Builder configBuilder = new TTAdConfig.Builder();
        configBuilder.data(buildPersonalAdsJson(enabled));
        TTAdSdk.updateAdConfig(configBuilder.build());
    }
}
