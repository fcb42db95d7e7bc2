/*
 * Logs in with account and password. The input is checked for blanks, and the password is hashed
 * with MD5 and posted with the account. On a 200 reply the returned user, with that hash as its
 * password, becomes the UserSession user. The isBuy extra, read in init, decides whether a non-VIP
 * user is sent on to VipCenterActivity. On success the activity returns RESULT_OK and finishes;
 * otherwise it shows a warning and stays open.
 */
package com.ixbebex.attendance.record.loginAndVip.ui

import android.app.Activity
import android.text.TextUtils
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.Toast
import com.ixbebex.attendance.record.R
import com.ixbebex.attendance.record.base.BaseActivity
import com.ixbebex.attendance.record.loginAndVip.model.ApiModel
import com.ixbebex.attendance.record.util.Md5Util
import com.ixbebex.attendance.record.util.UserSession
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.activity_login.*
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

/**
 * 账号密码登录页面
 */
class LoginActivity : BaseActivity() {
    private var isBuy: Boolean = false // 从支付页面过来时，登录后非会员进入会员中心

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun init() {
        topBar.setTitle("密码登录")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        // A missing extra gives false, so an ordinary login never opens the VIP center.
        isBuy = intent.getBooleanExtra("isBuy", false)

        passwordOp.setOnClickListener {
            // Each tap flips the selected state; selected means the password is shown as plain
            // text.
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
            // Puts the cursor back at the end of the text after the transformation is swapped.
            et_password.setSelection(et_password.length())
        }
        login.setOnClickListener { validateAndLogin() }
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    private fun validateAndLogin() {
        // Only the account is trimmed, so spaces in a password count as characters.
        val account = et_account.text.toString().trim()
        val password = et_password.text.toString()

        if (account.isEmpty()) {
            showErrorTip(loginLayout, "请输入账号")
            return
        }

        if (password.isEmpty()) {
            showErrorTip(loginLayout, "请输入密码")
            return
        }

        loginWithPassword(account, password)
    }

    private fun loginWithPassword(account: String, password: String) {
        showLoading("正在登录...")
        // The hash is kept in pw because it is stored locally below, and ChangePasswordActivity
        // checks the old password against it.
        val pw = Md5Util.md5Hex(password)
        RxHttp.postForm("api/doLoginOnNew")
            .add("appid", "YOUR_APP_ID")
            .add("username", account)
            .add("pwd", pw)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { result: ApiModel ->
                    dismissLoading()
                    if (result.code == 200) {
                        Toast.makeText(this@LoginActivity, "登录成功", Toast.LENGTH_LONG).show()
                        val obj = result.obj
                        // The hash replaces the password on the server's object. Assigning the
                        // user saves it as JSON and posts a UserEvent.
                        obj.password = pw
                        UserSession.getInstance().user = obj
                        // isVip 0 means non-VIP; UserSession.isVip treats only 1 as VIP.
                        if (isBuy && obj.isVip == 0) {
                            startActivity<VipCenterActivity>()
                        }
                        // RESULT_OK is set even when the VIP center is opened, so the caller still
                        // sees a successful login.
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        if (TextUtils.isEmpty(result.msg)) {
                            // A reply with no message falls back to a generic tip.
                            showWarningTip(loginLayout, "网络异常，请重试！")
                        } else {
                            showWarningTip(loginLayout, result.msg)
                        }
                    }
                },
                { throwable: Throwable? ->
                    dismissLoading()
                    // Reached when the request or parsing fails; no user is stored in this case.
                    showWarningTip(loginLayout, "登录失败")
                })
    }
}
