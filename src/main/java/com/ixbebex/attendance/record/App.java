/*
 * Prepares process-wide services before any screen runs: multidex in attachBaseContext, then in
 * onCreate the static instance, UI, database and utility helpers, and an OkHttp client with two
 * interceptors that becomes RxHttp's client with a default domain. It also pre-initialises
 * analytics and starts the update and YKFUtils helpers. Other classes reach this object through
 * getInstance(), which returns null until onCreate has run.
 */
package com.ixbebex.attendance.record;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.ixbebex.attendance.record.base.RequestSignInterceptor;
import com.ixbebex.attendance.record.base.ResponseVerifyInterceptor;
import com.ixbebex.attendance.record.util.ApiUrls;
import com.ixbebex.attendance.record.util.CustomerService;
import com.ixbebex.attendance.record.util2.AppUtils;
import com.moor.imkf.utils.YKFUtils;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.umeng.commonsdk.UMConfigure;

import org.litepal.LitePal;

import okhttp3.OkHttpClient;
import rxhttp.RxHttpPlugins;

import update.UpdateAppUtils;

public class App extends Application {
    private static App appInstance;

    public static App getInstance() {
        return appInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the helper calls below, because classes such as AdConfig and AdSdkHelper
        // read App.getInstance() when they run.
        appInstance = this;
        QMUISwipeBackActivityManager.init(this);
        AppUtils.init(this);
        LitePal.initialize(this);
        // Every request goes through the field encryption and the answer signature check.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new RequestSignInterceptor())
                .addInterceptor(new ResponseVerifyInterceptor())
                .build();
        // RequestSignInterceptor is added first, so OkHttp runs it before
        // ResponseVerifyInterceptor on the way out and after it on the way back. The client must
        // be installed before any request, and relative paths such as "api/queryAdIdByPackage"
        // then resolve against ApiUrls.baseUrl.
        RxHttpPlugins.init(client);
        RxHttpPlugins.setDefaultDomain(ApiUrls.baseUrl);
        // Only pre-initialises analytics; LauncherActivity.initUmeng later does the full init with
        // CustomerService.appKey, which the ad-config response may already have replaced.
        UMConfigure.preInit(this, CustomerService.appKey, getString(R.string.app_name));
        UpdateAppUtils.init(appInstance);
        YKFUtils.init(this);
    }
}
