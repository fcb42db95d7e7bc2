/*
 * Lets a password-login user change the password. The form is checked locally in a fixed order,
 * then the old password is compared with the MD5 hash kept in UserSession. Only after that is the
 * change posted, with both passwords sent as MD5 hex. On a 200 reply the new hash replaces the
 * stored one, so later local checks match. Any other reply, or a failed request, shows a warning
 * and leaves the page open.
 */
package com.ixbebex.attendance.record.loginAndVip.ui

import android.text.TextUtils
import android.widget.Toast
import com.ixbebex.attendance.record.R
import com.ixbebex.attendance.record.base.BaseActivity
import com.ixbebex.attendance.record.loginAndVip.model.ApiModel
import com.ixbebex.attendance.record.util.Md5Util
import com.ixbebex.attendance.record.util.UserSession
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.activity_change_password.*
import rxhttp.wrapper.param.RxHttp

/**
 * 修改密码页面（仅账号密码登录的用户）
 */
class ChangePasswordActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_change_password
    }

    override fun init() {
        topBar.setTitle("修改密码")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }
        submit.setOnClickListener { validateAndSubmit() }
    }

    override fun isLightStatusBar(): Boolean {
        return true
    }

    /**
     * Each check returns on the first failure, so only one tip shows at a time.
     */
    private fun validateAndSubmit() {
        val oldPassword = et_old_password.text.toString()
        val newPassword = et_new_password.text.toString()
        val confirmPassword = et_new_password1.text.toString()

        if (oldPassword.isEmpty()) {
            showErrorTip(passwordLayout, "请输入原密码")
            return
        }

        if (newPassword.isEmpty()) {
            showErrorTip(passwordLayout, "请输入新密码")
            return
        }

        // Length counts UTF-16 characters: "abc12" (5) is rejected and "abc123" (6) passes.
        if (newPassword.length < 6) {
            showErrorTip(passwordLayout, "密码的长度不能少于6个字符")
            return
        }

        if (newPassword != confirmPassword) {
            showErrorTip(passwordLayout, "密码不一致")
            return
        }

        if (oldPassword == newPassword) {
            showErrorTip(passwordLayout, "新密码不能与原密码相同")
            return
        }

        // 本地保存的是登录时的MD5密码，先核对原密码
        val user = UserSession.getInstance().getUser()
        // The stored password is the lowercase hex hash saved at login, so the typed text is
        // hashed before comparing; a mismatch stops before any request is sent.
        if (Md5Util.md5Hex(oldPassword) != user.getPassword()) {
            showErrorTip(passwordLayout, "原密码不正确")
            return
        }

        changePassword(user.getUsername(), oldPassword, newPassword)
    }

    private fun changePassword(username: String, oldPassword: String, newPassword: String) {
        showLoading("请稍后...")
        // Hashed once, so the value sent as newPassword is the same value stored locally on
        // success.
        val newPw = Md5Util.md5Hex(newPassword)
        RxHttp.postForm("api/updatePassword")
            .add("username", username)
            .add("password", Md5Util.md5Hex(oldPassword))
            .add("newPassword", newPw)
            .asClass(ApiModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe(
                { result: ApiModel ->
                    dismissLoading()
                    // Only code 200 counts as success; every other code goes to the warning
                    // branch.
                    if (result.code == 200) {
                        val user = UserSession.getInstance().getUser()
                        // updateUser keeps this password because it is not empty. It then saves
                        // the user and posts a UserEvent.
                        user.password = newPw
                        UserSession.getInstance().updateUser(user)
                        Toast.makeText(this@ChangePasswordActivity, "修改密码成功", Toast.LENGTH_SHORT).show()
                        finish()
                    } else {
                        // A reply with no message falls back to a generic retry text.
                        if (TextUtils.isEmpty(result.msg)) {
                            showWarningTip(passwordLayout, "修改失败，请重试！")
                        } else {
                            showWarningTip(passwordLayout, result.msg)
                        }
                    }
                },
                { throwable: Throwable? ->
                    dismissLoading()
                    // Reached when the request or response parsing fails; the loading indicator is
                    // cleared first so the form stays usable.
                    showWarningTip(passwordLayout, "网络异常，请重试！")
                })
    }
}
