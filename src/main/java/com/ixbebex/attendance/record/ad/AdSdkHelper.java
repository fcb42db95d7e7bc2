package com.ixbebex.attendance.record.ad;

import com.bytedance.sdk.openadsdk.n;
import com.bytedance.sdk.openadsdk.q;
import com.bytedance.sdk.openadsdk.s;
import com.bytedance.sdk.openadsdk.w;
import com.ixbebex.attendance.record.App;
import com.ixbebex.attendance.record.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the ad SDK config and tracks whether init ran.
 */
public class AdSdkHelper {

    private static n buildAdConfig() {
        n.b configBuilder = new n.b();
        configBuilder.b(AdConfig.getAdAppId());
        configBuilder.g();
        // The personal-ads choice is read from preferences (default on) at init time.
        configBuilder.e(buildPersonalAdsJson(isPersonalAdsOpen()));
        configBuilder.a(true);
        configBuilder.f(false);
        configBuilder.h(false);
        configBuilder.d(new w() {
            @Override
            public boolean a() {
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
        return configBuilder.c();
    }

    private static boolean initialized = false;

    private static void initAdSdk(final s.a callback) {
        if(!initialized) {
            // Init runs only once per process, until it succeeds; later calls just wait for
            // readiness.
            initialized = s.c(App.getInstance(), buildAdConfig());
        }
        ensureInitialized(callback);
    }

    private static void ensureInitialized(final s.a callback) {
        // Already started: the callback fires at once, on the calling thread.
        if (s.e()) {
            if (callback != null) {
                callback.a();
            }
            return;
        }
        s.h(new s.a() {
            @Override
            public void a() {
                s.a cb = callback;
                if (cb != null) {
                    cb.a();
                }
            }

            @Override
            public void b(int code, String msg) {
                s.a cb = callback;
                if (cb != null) {
                    cb.b(code, msg);
                }
            }
        });
    }

    public static q getAdSdk() {
        return s.a();
    }

    /**
     * Gives [{"name":"personal_ads_type","value":"1"}] when enabled, "0" otherwise; "" on JSON
     * failure.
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
        return App.getInstance().getSharedPreferences("ADNotice", 0).getBoolean("isOpen", true);
    }

    public static void initAds(final s.a callback) {
        initAdSdk(callback);
    }

    public static boolean isAdReady() {
        // Both the init call and the SDK's started state are required.
        return initialized && s.e();
    }

    /**
     * Whether the personalised-ads notice and the switch in the mine tab are offered: they are
     * whenever the app is built with ads.
     */
    public static boolean opNoticeState() {
        return AdConfig.adEnabled;
    }

    public static Boolean isRestrictedChannel() {
        String appName = App.getInstance().getString(R.string.app_name);
        return "vivo".equals(appName) || "xiaomi".equals(appName) || "baidu".equals(appName);
    }

    /**
     * Stores the choice and pushes it to the running SDK at once.
     */
    public static void setPersonalAdsOpen(boolean enabled) {
        App.getInstance().getSharedPreferences("ADNotice", 0)
                .edit().putBoolean("isOpen", enabled).apply();
        n.b configBuilder = new n.b();
        configBuilder.e(buildPersonalAdsJson(enabled));
        s.i(configBuilder.c());
    }
}
