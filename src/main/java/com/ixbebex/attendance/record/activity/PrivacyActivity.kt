/*
 * Shows one policy or information page in a WebView, chosen by the integer type passed to start.
 * Types 0 to 3 and unknown types fetch a page URL from the server and fall back to a bundled asset
 * when the request fails or answers a non-200 code. Types 4 to 7 load bundled assets directly.
 * Once a page finishes loading, device and app details are pushed into it through JavaScript
 * calls, and back navigation walks the WebView's history before leaving.
 */
package com.ixbebex.attendance.record.activity

import android.content.Context
import android.os.Build
import android.view.KeyEvent
import com.ixbebex.attendance.record.R
import com.ixbebex.attendance.record.ad.AdSdkHelper
import com.ixbebex.attendance.record.base.BaseActivity
import com.ixbebex.attendance.record.util.ApiUrls
import com.ixbebex.attendance.record.view.ProgressWebView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.ixbebex.attendance.record.loginAndVip.model.ChannelIdConfig
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.activity_privacy.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

class PrivacyActivity : BaseActivity() {

    // Filled by PrivacyActivity_ViewBinding when BaseActivity.onCreate binds the views.
    lateinit var webView: ProgressWebView
    lateinit var topBar: QMUITopBarLayout

    /**
     * Read from the "type" extra; 0 when absent, which shows the privacy policy.
     */
    private var pageType: Int = 0
    /**
     * Set before a fallback asset loads, so the page-finished callback knows the page is local.
     */
    private var loadFailed: Boolean = false

    /**
     * Steps back in WebView history first and leaves only when nothing remains; the top bar's back
     * button uses it too.
     */
    override fun handleBack() {
        if (webView.canGoBack()) {
            webView.goBack()
        }
        else {
            super.handleBack()
        }
    }

    override fun init() {

        topBar.addLeftBackImageButton().setOnClickListener { handleBack() }

        pageType = intent.getIntExtra("type", 0)

        webView.settings.defaultTextEncodingName = "UTF-8";
        // For types 0, 1 and 2, scripts go only into the fallback asset page, after loadFailed is
        // set. Type 3, the asset types 4 to 7 and any other type get them after every page finish.
        webView.setOnPageFinishedListener {
            if (pageType == 0 || pageType == 1 || pageType == 2) {
                if (loadFailed) {
                    injectPageScripts()
                }
            }
            else {
                injectPageScripts()
            }
        }

        // Consumes the back key press only when the WebView has history; otherwise it returns
        // false so the key reaches the activity.
        webView.setOnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN) {//只处理一次
                if (keyCode == KeyEvent.KEYCODE_BACK) //表示按返回键
                {
                    if (webView.canGoBack()) { //表示按返回键 时的操作
                        webView.goBack()   //后退
                        return@setOnKeyListener true    //已处理

                    }
                }
            }
            return@setOnKeyListener false
        }

        // Example: type 1 has no branch of its own, so it takes the else branch titled 用户协议.
        // loadPolicy then requests api/getUser/PackageName and falls back to user_agreement.html.
        if (pageType == 0) {
            topBar.setTitle("隐私政策")
            loadPolicy()
        }
        else {
            when (pageType) {
                2 -> {
                    topBar.setTitle("购买须知")
                    loadPolicy()
                }
                3 -> {
                    topBar.setTitle("第三方信息共享清单")
                    loadPolicy()
                }
                4 -> {
                    topBar.setTitle("用户资料信息")
                    webView.loadUrl("file:///android_asset/policy_user_info.html")
                }
                5 -> {
                    topBar.setTitle("用户身份信息")
                    webView.loadUrl("file:///android_asset/policy_user_id_card_info.html")
                }
                6 -> {
                    topBar.setTitle("用户服务内容信息")
                    webView.loadUrl("file:///android_asset/policy_user_service_info.html")
                }
                7 -> {
                    topBar.setTitle("设备信息")
                    webView.loadUrl("file:///android_asset/policy_user_device_info.html")
                }
                else -> {
                    topBar.setTitle("用户协议")
                    loadPolicy()
                }
            }
        }

    }

    /**
     * The dialog is closed on both outcomes before any page loads.
     */
    private fun loadPolicy() {
        showLoading("加载中...")
        val url = when (pageType) {
            1 -> "api/getUser/PackageName"
            2 -> "api/getVip/PackageName"
            3 -> "api/getPrivateSdkInfo"
            else -> "api/getPolicyInfo"
        }
        // The returned pageUrl is appended to ApiUrls.baseUrl. A 200 answer loads the remote page,
        // and anything else or an error loads the matching asset.
        RxHttp.postForm(url)
            .add("umengid", "com.ixbebex.attendance.record")
            .add("channelId", ChannelIdConfig.value)
            .asParser(PolicyInfoParser())
            .to(RxLife.toMain(this))
            .subscribe({
                dismissLoading()
                println("onNext: $it")
                if (it.code == 200) {
                    webView.loadUrl(ApiUrls.baseUrl + it.obj.pageUrl)
                } else {
                    loadFailed = true
                    loadLocalPage()
                }
            }, {
                dismissLoading()
                loadFailed = true
                println("onError: ${it.printStackTrace()}")
                loadLocalPage()
            })
    }

    /**
     * Picks the asset by the same type mapping as loadPolicy's URL, with the privacy policy for 0
     * and any unmatched type.
     */
    private fun loadLocalPage() {
        when (pageType) {
            1 -> {
                webView.loadUrl("file:///android_asset/user_agreement.html")
            }
            2 -> {
                webView.loadUrl("file:///android_asset/vip.html")
            }
            3 -> {
                webView.loadUrl("file:///android_asset/policy_sdk_list.html")
            }
            else -> {
                webView.loadUrl("file:///android_asset/privacy_policy.html")
            }
        }
    }

    /**
     * Fills the page through its setter functions and ignores their results. A page that lacks a
     * given function only gets an error for that call.
     */
    private fun injectPageScripts() {
        webView.evaluateJavascript("setOSVersion('${Build.VERSION.RELEASE}')") {

        }
        webView.evaluateJavascript("setAppVersion('2.2.1')") {

        }
        webView.evaluateJavascript("setPhoneModel('${Build.MODEL}')") {

        }
        webView.evaluateJavascript("setPhoneBrand('${Build.BRAND}')") {

        }
        webView.evaluateJavascript("setSDKVersion('${Build.VERSION.SDK_INT}')") {

        }
        webView.evaluateJavascript("setCompany('${getString(R.string.company)}')") {

        }
        webView.evaluateJavascript("textModify('${getString(R.string.app_name)}')") {

        }
        webView.evaluateJavascript("setVipContent('考勤记录，考勤统计，目标管理，无广告打扰')") {

        }
        // The notice about turning off personalized ads is added only when AdSdkHelper reports
        // that switch is offered.
        if (AdSdkHelper.isPersonalAdsSwitchOffered()) {
            webView.evaluateJavascript("setNotice('6.若您不想接受个性化广告服务，您可以在【我的-个性化推荐】进行关闭管理。若您选择关闭，您看到的广告数量不会减少，但本产品将不再向您展示个性化广告，您看到的广告将可能与您的偏好相关度降低')") {

            }
        }
        // Extra contact line for only one build channel, decided by the channel_id string
        // resource.
        if (getString(R.string.channel_id) == "xiaomi") {
            webView.evaluateJavascript("setQQ('或者添加QQ：100000000与我们取得联系。')") {

            }
        }

    }

    companion object {
        @JvmStatic
        fun start(context: Context?, type: Int) {
            if (context == null) {
                return
            }
            context.startActivity<PrivacyActivity>("type" to type)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_privacy

}
