/*
 * Decides at launch whether to show a splash ad before opening MainActivity. The chain is: init,
 * then fetchAdConfig (with retries) when ads are enabled, then proceedToSplash, which waits 500 ms
 * before initAdsAndShowSplash. After the SDK starts, showSplashAd runs or the app goes straight
 * on. The server response is written into the static fields of AdConfig and CustomerService, and
 * the splash, banner and analytics code reads those fields later, so they must be set before
 * proceedToSplash runs. Every success, failure and timeout path ends in startMainActivity, which
 * starts analytics, opens MainActivity and closes this screen.
 */
package com.ixbebex.attendance.record.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ixbebex.attendance.record.App;
import com.ixbebex.attendance.record.R;
import com.ixbebex.attendance.record.ad.AdConfig;
import com.ixbebex.attendance.record.ad.AdSdkHelper;
import com.ixbebex.attendance.record.ad.BaseAdActivity;
import com.ixbebex.attendance.record.ad.ScreenUtils;
import com.ixbebex.attendance.record.base.BaseActivity;
import com.ixbebex.attendance.record.util.CustomerService;
import com.ixbebex.attendance.record.util.UserSession;
import com.ixbebex.attendance.record.loginAndVip.model.AdConfigModel;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import rxhttp.wrapper.param.RxHttp;
import rxhttp.wrapper.param.RxHttpFormParam;

public class LauncherActivity extends BaseActivity {

    @BindView(R.id.splash_container)
    @SuppressLint({"NonConstantResourceId"})
    FrameLayout mSplashContainer;
    /**
     * Counts config requests already made. It starts at 1, so the first two errors each trigger
     * another request and the third error stops retrying: at most three requests in all.
     */
    private int retryCount = 1;

    /**
     * The single exit point of this screen. Analytics is fully started here rather than in init so
     * that it uses the app key the config response may have updated.
     */
    private void startMainActivity() {
        initUmeng();
        startActivity(new Intent(context, MainActivity.class));
        finish();
    }

    private void initUmeng() {
        UMConfigure.init(this, CustomerService.appKey, getString(R.string.app_name), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * showSplash is true whenever the config request path was taken, whether it succeeded or ran
     * out of retries. It is false only when AdConfig.adEnabled was off in init, and then no splash
     * is shown even if the SDK starts.
     */
    private void initAdsAndShowSplash(final boolean showSplash) {
        Log.i("广告TAG", "开始初始化");
        AdSdkHelper.initAds(new TTAdSdk.Callback() {
            private void goToMain() {
                startMainActivity();
            }

            private void showSplashOrMain(boolean fromConfigResponse) {
                // A splash needs all three conditions: the server allowed splashes, the config
                // path was taken, and nothing switched ads off. For example, an empty splash code
                // id sets adDisabled in proceedToSplash, so the app goes straight to main.
                if (AdConfig.splashEnabled && fromConfigResponse && !AdConfig.adDisabled) {
                    showSplashAd();
                } else {
                    startMainActivity();
                }
            }

            @Override
            public void success() {
                Log.i("广告TAG", "初始化成功");
                // The SDK may call back on another thread, so navigation and view work are posted
                // to the UI thread.
                runOnUiThread(() -> showSplashOrMain(showSplash));
            }

            @Override
            public void fail(int code, String message) {
                Log.i("广告TAG", "初始化失败");
                // A failed SDK start switches ads off for the whole process, so the banner code in
                // AdManager and BaseAdActivity also skips loading later.
                AdConfig.adDisabled = true;
                runOnUiThread(() -> goToMain());
            }
        });
    }

    private void showSplashAd() {
        // A not-ready SDK shows no splash and goes straight on to main.
        if (!AdSdkHelper.isAdReady()) {
            startMainActivity();
            return;
        }
        // The express size is given in dp and the image size in raw pixels, both covering the full
        // screen. For example, a 1080x2340 px screen at density 3 gives 1080x2340 px for images
        // and 360x780 dp for the express view.
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        float adWidth = ScreenUtils.getScreenWidthDp(this);
        float adHeight = ScreenUtils.pxToDp(this, screenHeight);
        AdSlot.Builder adSlotBuilder = new AdSlot.Builder();
        adSlotBuilder.setCodeId(AdConfig.getSplashCodeId());
        adSlotBuilder.setExpressViewAcceptedSize(adWidth, adHeight);
        adSlotBuilder.setImageAcceptedSize(screenWidth, screenHeight);
        AdSlot adSlot = adSlotBuilder.build();
        com.bytedance.sdk.openadsdk.TTAdManager adManager = AdSdkHelper.getAdSdk();
        TTAdNative adNative = adManager.createAdNative(this);
        // The 3000 passed after the listener is the load timeout in milliseconds. Load failure and
        // render failure both move straight on to main, so a splash that fails never blocks
        // startup.
        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashRenderFail(CSJSplashAd splashAd, CSJAdError error) {
                startMainActivity();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd splashAd) {
                if (splashAd == null) return;
                // The container is shown only once rendering has succeeded, so a failed splash
                // never leaves an empty visible frame.
                mSplashContainer.setVisibility(View.VISIBLE);
                splashAd.showSplashView(mSplashContainer);
                splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd splashAd) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd splashAd) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd splashAd, int closeType) {
                        // Closing the splash, whether skipped or timed out, is the normal path to
                        // main.
                        startMainActivity();
                    }
                });
            }

            // Nothing happens on load alone; the splash is displayed from onSplashRenderSuccess.
            @Override
            public void onSplashLoadSuccess(CSJSplashAd splashAd) {
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                startMainActivity();
            }
        }, 3000);
    }

    private void fetchAdConfig() {
        RxHttpFormParam request = RxHttp.postForm("api/queryAdIdByPackage");
        // The channel string in app_name is appended to the fixed package prefix after a dot, so
        // each build channel gets its own server-side ad configuration.
        request.add("packageName", "com.ixbebex.attendance.record." + App.getInstance().getString(R.string.app_name));
        request.asClass(AdConfigModel.class).to(com.rxjava.rxlife.RxLife.toMain(this))
                .subscribe(new io.reactivex.rxjava3.observers.DefaultObserver<AdConfigModel>() {
            @Override
            public void onNext(AdConfigModel adConfigModel) {
                System.out.println(adConfigModel);
                // Server settings are applied only when both code is 200 and status is 1.
                // Otherwise only the closeAd flag is read, and it decides whether ads are off.
                if (adConfigModel.getCode() == 200 && 1 == adConfigModel.getStatus()) {
                    AdConfig.setAdAppId(adConfigModel.getAdAppId());
                    AdConfig.setSplashCodeId(adConfigModel.getSplashCodeId());
                    AdConfig.setVideoCodeId(adConfigModel.getVideoCodeId());
                    AdConfig.setDialogCodeId(adConfigModel.getDialogCodeId());
                    AdConfig.setBannerCodeId(adConfigModel.getBannerCodeId());
                    String appName = App.getInstance().getString(R.string.app_name);
                    // Ads stay off when the server lists this version for the current channel
                    switch (appName) {
                        // Each case compares the fixed string "2.2.1" with that channel's field in
                        // the response, ignoring case; when they match, adDisabled becomes true
                        // and ads stay off. A channel name not listed here leaves adDisabled
                        // unchanged.
                        case "huawei":
                            AdConfig.adDisabled = "2.2.1".equalsIgnoreCase(adConfigModel.getHuawei());
                            break;
                        case "tecent":
                            AdConfig.adDisabled = "2.2.1".equalsIgnoreCase(adConfigModel.getTencent());
                            break;
                        case "official":
                            AdConfig.adDisabled = "2.2.1".equalsIgnoreCase(adConfigModel.getOfficial());
                            break;
                        case "xiaomi":
                            AdConfig.adDisabled = "2.2.1".equalsIgnoreCase(adConfigModel.getXiaomi());
                            break;
                        case "oppo":
                            AdConfig.adDisabled = "2.2.1".equalsIgnoreCase(adConfigModel.getOppo());
                            break;
                        case "vivo":
                            AdConfig.adDisabled = "2.2.1".equalsIgnoreCase(adConfigModel.getVivo());
                            break;
                        case "baidu":
                            AdConfig.adDisabled = "2.2.1".equalsIgnoreCase(adConfigModel.getBaidu());
                            break;
                        case "honor":
                            AdConfig.adDisabled = "2.2.1".equalsIgnoreCase(adConfigModel.getHonor());
                            break;
                        case "three":
                            AdConfig.adDisabled = "2.2.1".equalsIgnoreCase(adConfigModel.getThree());
                            break;
                        case "harmony":
                            AdConfig.adDisabled = "2.2.1".equalsIgnoreCase(adConfigModel.getHarmony());
                            break;
                        default:
                            break;
                    }
                    // Checked after the channel switch so that closeAd equal to 1 turns ads off
                    // even when the channel comparison turned them on.
                    if (adConfigModel.getCloseAd() == 1) {
                        AdConfig.adDisabled = true;
                    }
                    AdConfig.adMode = adConfigModel.getVacationNormal();
                    AdConfig.adMode = adConfigModel.getAdGeneralMode();
                    // A value of 1 in isShowSplashAd disables the splash; any other value, 0
                    // included, enables it.
                    AdConfig.splashEnabled = 1 != adConfigModel.getIsShowSplashAd();
                    // Only an id longer than five characters replaces the analytics key; a null id
                    // or one of five characters or fewer keeps the current key.
                    if (adConfigModel.getUmengId() != null && adConfigModel.getUmengId().length() > 5) {
                        CustomerService.appKey = adConfigModel.getUmengId();
                    }
                } else {
                    AdConfig.adDisabled = 1 == adConfigModel.getCloseAd();
                }
                // Reached after either branch, so a response that fails the code or status check
                // still continues the launch.
                onAdConfigReady();
            }

            @Override
            public void onError(Throwable e) {
                // After retries run out, the launch continues as if config had arrived; the
                // AdConfig fields keep whatever values they held before.
                if (retryCount > 2) {
                    onAdConfigReady();
                    return;
                }
                retryCount++;
                fetchAdConfig();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void onAdConfigReady() {
        proceedToSplash(true);
    }

    private void proceedToSplash(final boolean showSplash) {
        // An empty splash code id turns all ads off, and then showSplashOrMain always chooses
        // main.
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.adDisabled = true;
        }
        // The 500 ms delay is posted on the main looper, so initAdsAndShowSplash starts from the
        // UI thread, half a second later.
        new Handler(getMainLooper()).postDelayed(() -> initAdsAndShowSplash(showSplash), 500L);
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the transition when this screen closes, so
        // MainActivity appears without a visible exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void init() {
        // Launched again while the task is already running: just close
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        UserSession.getInstance().loadUser(false);
        // Resetting both timestamps means the first banner after launch is not held back by
        // BaseAdActivity.adIntervalMillis. With lastBannerShowTime at 0, the elapsed time is the
        // full current epoch time, far above 120000 ms.
        BaseAdActivity.lastAdShowTime = 0;
        BaseAdActivity.lastBannerShowTime = 0;
        if (CustomerService.qqFetched) {
            CustomerService.fetchQqNumber();
        }
        // With ads enabled, the splash decision waits for the server config. Otherwise the launch
        // skips the request and passes false, so no splash is shown.
        if (AdConfig.adEnabled) {
            fetchAdConfig();
        } else {
            proceedToSplash(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Views that the splash ad added to the container are removed before the activity is torn
        // down.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }
}
