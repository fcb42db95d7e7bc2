/*
 * Registers a user either with an account and password or through WeChat authorization, then
 * stores the returned user in UserSession and closes. On the form path, validateAndRegister checks
 * the fields and registerAccount posts an MD5-hashed password to the register endpoint. On the
 * WeChat path, WechatAuthManager yields a code, which is exchanged for an access token and openid,
 * then for user info, and finally registerWechatAccount registers with the openid, falling back to
 * loginWithPassword when the server reports code 1. The isBuy flag from the launch intent decides
 * whether a non-VIP user is sent to VipCenterActivity after success, and a loading dialog spans
 * each network chain until its final callback dismisses it.
 */
package com.ixbebex.attendance.record.loginAndVip.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import com.ixbebex.attendance.record.App
import com.ixbebex.attendance.record.R
import com.ixbebex.attendance.record.activity.PrivacyActivity
import com.ixbebex.attendance.record.base.BaseActivity
import com.ixbebex.attendance.record.util.Md5Util
import com.ixbebex.attendance.record.util.UserSession
import com.ixbebex.attendance.record.util.WechatAuthManager
import com.ixbebex.attendance.record.loginAndVip.model.ApiModel
import com.ixbebex.attendance.record.loginAndVip.wechatpay.WechatLoginModel
import com.ixbebex.attendance.record.loginAndVip.wechatpay.WechatUserInfo
import com.rxjava.rxlife.RxLife
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_register.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

/**
 * 注册页面
 */
class RegisterActivity : BaseActivity() {
    /**
     * Read from the launch intent at the end of init; forwarded to LoginActivity and checked after
     * every successful register or login.
     */
    private var isBuy: Boolean = false // 表示从支付页面还是默认地址上来的，决定跳转页面
    companion object {
        @JvmStatic
        fun launch(context: Context?, isBuy: Boolean) {
            // A null context makes launch do nothing; the flag travels as the "isBuy" extra that
            // init reads back.
            context?.startActivity<RegisterActivity>("isBuy" to isBuy)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }

    override fun init() {
        topBar.addLeftImageButton(R.mipmap.icon_back, R.id.topbar_left_button).setOnClickListener { finish() }
        topBar.setBackgroundAlpha(0)
        // When LoginActivity returns RESULT_OK this screen closes as well, so a finished login
        // does not land back on registration; any other result code leaves it open.
        val turnLogin = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                finish()
            }
        }

        topBar.addRightTextButton("密码登录", R.id.topbar_right_button).apply {
            this.setTextColor(Color.parseColor("#212832"))
            this.setOnClickListener {
                // isBuy is read when the button is clicked, not when the listener is built, so it
                // already holds the intent value assigned at the end of init.
                turnLogin.launch(Intent(this@RegisterActivity, LoginActivity::class.java).apply {
                    this.putExtra("isBuy", isBuy)
                })
            }
        }

        topBar.setBackgroundAlpha(0)

        // 通过WXAPIFactory工厂获取IWXAPI的实例，并将APP向微信平台注册
        WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false).registerApp("YOUR_WECHAT_APP_ID")
        isBuy = intent.getBooleanExtra("isBuy", false)
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }



    /**
     * Dispatches by comparing the clicked view with each synthetic view reference in turn; a view
     * that matches none of them is ignored.
     */
    fun onItemBtnClick(v: View) {
        if (v == passwordOp) {
            // The icon's selected state is the single source of truth: selected means the password
            // is shown as plain text.
            passwordOp.isSelected = !passwordOp.isSelected
            if (passwordOp.isSelected) {
                // 显示密码
                passwordOp.setImageResource(R.mipmap.btn_password_open)
                et_password.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                // 隐藏密码
                passwordOp.setImageResource(R.mipmap.btn_password_close)
                et_password.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            // Puts the cursor after the last character so that typing continues at the end once
            // the transformation has been swapped.
            et_password.setSelection(et_password.length())
        } else if (v == password1Op) {
            password1Op.isSelected = !password1Op.isSelected
            if (password1Op.isSelected) {
                // 显示密码
                password1Op.setImageResource(R.mipmap.btn_password_open)
                et_password1.transformationMethod = HideReturnsTransformationMethod.getInstance()
            } else {
                // 隐藏密码
                password1Op.setImageResource(R.mipmap.btn_password_close)
                et_password1.transformationMethod = PasswordTransformationMethod.getInstance()
            }
            et_password1.setSelection(et_password1.length())
        } else if (v == register) {
            validateAndRegister()
        }else if (v == wechatLogin) {
            startWechatLogin()
        }else if (v == agreeLayout) {
            // This selected state is what both validateAndRegister and startWechatLogin check
            // before any network call is made.
            agree.isSelected = !agree.isSelected
            if (agree.isSelected) {
                agree.setImageResource(R.mipmap.btn_selected)
            } else {
                agree.setImageResource(R.mipmap.btn_unselected)
            }
        }else if(v==privateRule){
            PrivacyActivity.start(this,0);
        } else if(v==userRule){
            PrivacyActivity.start(this,1);
        }
    }

    private fun startWechatLogin() {

        // Consent is the only check on the WeChat path; no loading dialog is shown until a code
        // arrives.
        if (!agree.isSelected) {
            showErrorTip(agreeLayout, "请阅读并勾选用户协议")
            return
        }

        // Runs init on every click before getInstance; only onSuccess continues the chain, while
        // cancel and failure end it with a toast.
        WechatAuthManager.init(this, "YOUR_WECHAT_APP_ID")
        WechatAuthManager.getInstance().login(object : WechatAuthManager.Callback {
            override fun onSuccess(code: String) {
                onWechatCode(code)
            }

            override fun onCancel() {
                Toast.makeText(this@RegisterActivity, "用户取消", Toast.LENGTH_LONG).show()
            }

            override fun onFailed() {
                Toast.makeText(this@RegisterActivity, "登录失败", Toast.LENGTH_LONG).show()
            }
        })
    }

    /**
     * Checks run in a fixed order, stop at the first failure and all report at agreeLayout.
     * Example: account "12345" fails the length check (5 < 6) even if the passwords differ;
     * account "123456" with password "abcdef" and confirmation "abcdeg" passes both length checks
     * and stops at the mismatch. Consent is checked last.
     */
    private fun validateAndRegister() {
        val phoneNumber = et_account.text.toString()
        val password = et_password.text.toString()
        val confirmPassword = et_password1.text.toString()

        if (phoneNumber.isEmpty()) {
            showErrorTip(agreeLayout, "请输入账号");
            return
        }

        if (phoneNumber.length < 6) {
            showErrorTip(agreeLayout, "账号的长度不能少于6个字符");
            return
        }

        if (password.isEmpty()) {
            showErrorTip(agreeLayout, "请输入密码");
            return
        }

        if (password.length < 6) {
            showErrorTip(agreeLayout, "密码的长度不能少于6个字符");
            return
        }

        if (password != confirmPassword) {
            showErrorTip(agreeLayout, "密码不一致");
            return
        }

        if (!agree.isSelected) {
            showErrorTip(agreeLayout, "请阅读并勾选用户协议");
            return
        }

        registerAccount(
            phoneNumber, password
        )
    }

    // 1. 使用code获取access_token
    private fun requestAccessToken(code: String) {
        // The dialog opened here stays up through the token, user-info and register requests; each
        // failure branch along the chain dismisses it.
        showLoading("正在登录...")
        val url = String.format(
            "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
            "YOUR_WECHAT_APP_ID",
            "YOUR_WECHAT_APP_SECRET",
            code
        )

        // RxLife.toMain delivers both callbacks on the main thread and ties the request to this
        // activity's lifecycle.
        RxHttp.get(url)
            .asClass(WechatLoginModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { response -> onAccessTokenReceived(response) },
                { throwable -> onAccessTokenError(throwable) }
            )
    }

    // 2. 使用access_token和openid获取用户信息
    private fun requestUserInfo(openid: String, accessToken: String) {
        val url = String.format(
            "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s&lang=zh_CN",
            accessToken,
            openid
        )

        RxHttp.get(url)
            .asClass(WechatUserInfo::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { response -> onUserInfoReceived(response) },
                { throwable -> onUserInfoError(throwable) }
            )
    }

    // 处理获取到的access_token
    private fun onAccessTokenReceived(response: WechatLoginModel) {
        // The token response's fields are passed straight on without an error check; a failed
        // exchange surfaces in the user-info step.
        val openId = response.openid
        val accessToken = response.access_token
        requestUserInfo(openId, accessToken)
    }

    // 处理access_token请求错误
    private fun onAccessTokenError(throwable: Throwable) {
        dismissLoading()
        Toast.makeText(this, "登录失败，请重试", Toast.LENGTH_SHORT).show()
    }

    // 处理获取到的用户信息
    private fun onUserInfoReceived(userInfo: WechatUserInfo) {
        // A null or empty errcode counts as success; any other value ends the flow with a toast
        // and dismisses the dialog.
        if (userInfo.errcode.isNullOrEmpty()) {
            registerWechatAccount(userInfo)
        }else {
            Toast.makeText(this, "登录失败，请重试", Toast.LENGTH_SHORT).show()
            dismissLoading()
        }

    }

    // 处理用户信息请求错误
    private fun onUserInfoError(throwable: Throwable) {
        dismissLoading()
        Toast.makeText(this, "登录失败，请重试", Toast.LENGTH_SHORT).show()
    }


    private fun onWechatCode(code: String) {
        // code 用于换取 access_token
        requestAccessToken(code)

    }

    /**
     * Reached only from registerWechatAccount with the openid as both username and password. It
     * opens no dialog of its own but dismisses the one still open from requestAccessToken.
     */
    private fun loginWithPassword(phoneNumber: String, password: String) {
        // Hashing here gives the same MD5 hex that registerWechatAccount sent for the same openid,
        // so the stored credential matches.
        val pw = Md5Util.md5Hex(password)
        RxHttp.postForm("api/doLoginOnNew")
            .add("appid", "YOUR_APP_ID")
            .add("username", phoneNumber)
            .add("pwd", pw)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { result: ApiModel ->
                    dismissLoading()
                    if (result.code == 200) {
                        Toast.makeText(this@RegisterActivity, "登录成功", Toast.LENGTH_LONG).show()
                        val obj = result.obj
                        // The session keeps the MD5 hex, not the plain text, in the user's
                        // password field.
                        obj.password = pw
                        UserSession.getInstance().user = obj
                        // Only a user who came from purchase (isBuy true) and has isVip equal to 0
                        // is sent to the VIP center; finish runs on every success either way.
                        if (isBuy && obj.isVip == 0) {
                            startActivity<VipCenterActivity>()
                        }
                        finish()
                    } else {
                        if (TextUtils.isEmpty(result.msg)) {
                            showWarningTip(agreeLayout, "网络异常，请重试！")
                        } else {
                            showWarningTip(agreeLayout, result.msg)
                        }
                    }
                },
                { throwable: Throwable? ->
                    dismissLoading()
                    showWarningTip(agreeLayout, "登录失败")
                })
    }

    private fun registerAccount(
        phoneNumber: String,
        password: String
    ) {
        showLoading("请稍后...")
        // Only the MD5 hex leaves the device. The same endpoint serves both paths, with loginType
        // "1" here and "2" in registerWechatAccount.
        val pw = Md5Util.md5Hex(password)
        RxHttp.postForm("api/doRegisterOnNew")
            .add("appid", "YOUR_APP_ID")
            .add("username", phoneNumber)
            .add("pwd", pw)
            .add("loginType", "1")
            .add("packageName", App.getInstance().packageName)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { result: ApiModel ->
                    dismissLoading()
                    if (result.code == 200) {
                        Toast.makeText(this@RegisterActivity, "注册成功", Toast.LENGTH_LONG).show()
                        val obj = result.obj
                        obj.password = pw
                        UserSession.getInstance().user = obj
                        if (isBuy && obj.isVip == 0) {
                            startActivity<VipCenterActivity>()
                        }
                        finish()
                    } else if (result.code == 1) {
                        showWarningTip(agreeLayout, "账号已存在")
                    } else {
                        if (TextUtils.isEmpty(result.msg)) {
                            showWarningTip(agreeLayout, "网络异常，请重试！")
                        } else {
                            showWarningTip(agreeLayout, result.msg)
                        }
                    }
                },
                { throwable: Throwable? ->
                    dismissLoading()
                    showWarningTip(agreeLayout, "网络异常，请重试！")
                })
    }

    private fun registerWechatAccount(
        wechatUserInfo: WechatUserInfo
    ) {
        // The openid acts as the username and as the source of the password, so a returning WeChat
        // user can be logged in again by recomputing the same hash.
        val pw = Md5Util.md5Hex(wechatUserInfo.openid)
        RxHttp.postForm("api/doRegisterOnNew")
            .add("appid", "YOUR_APP_ID")
            .add("username", wechatUserInfo.openid)
            .add("pwd", pw)
            .add("loginType", "2")
            .add("nickName", wechatUserInfo.nickname)
            .add("packageName", App.getInstance().packageName)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { result: ApiModel ->
                    if (result.code == 200) {
                        // The dialog is dismissed only in terminal branches; the code-1 branch
                        // leaves it open for loginWithPassword to close.
                        dismissLoading()
                        Toast.makeText(this@RegisterActivity, "登录成功", Toast.LENGTH_LONG).show()
                        val obj = result.obj
                        obj.password = pw
                        UserSession.getInstance().user = obj
                        if (isBuy && obj.isVip == 0) {
                            startActivity<VipCenterActivity>()
                        }
                        finish()
                    }else if(result.code==1){
                        // Example: for openid "abc", registration sent username "abc" with pwd
                        // md5Hex("abc"); loginWithPassword("abc", "abc") hashes the second
                        // argument to that same value.
                        val openId=wechatUserInfo.openid
                        loginWithPassword(openId,openId);
                    }else {
                        dismissLoading()
                        if (TextUtils.isEmpty(result.msg)) {
                            showWarningTip(agreeLayout, "网络异常，请重试！")
                        } else {
                            showWarningTip(agreeLayout, result.msg)
                        }
                    }
                },
                { throwable: Throwable? ->
                    dismissLoading()
                    showWarningTip(agreeLayout, "网络异常，请重试！")
                })
    }
}
