/*
 * Shows the signed-in user's profile and membership status, and handles the profile screen's
 * actions. init sets up the top bar and registers a launcher for the membership screen whose OK
 * result re-runs refreshVipState. It then fills the name and membership rows from UserSession.
 * btnClick picks an action by the identity of the clicked view, and both logout and a confirmed
 * deletion clear the session and close the screen. Deletion posts the stored username and
 * password, and only a response code of 200 counts as success.
 */
package com.ixbebex.attendance.record.loginAndVip.ui

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.ixbebex.attendance.record.R
import com.ixbebex.attendance.record.base.BaseActivity
import com.ixbebex.attendance.record.loginAndVip.model.AdConfigModel
import com.ixbebex.attendance.record.util.UserSession
import com.ixbebex.attendance.record.util.VipTypeMapper
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.rxjava.rxlife.RxLife
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

class UserActivity : BaseActivity() {

    /**
     * Assigned in init and null until then; btnClick's safe call launches nothing while it is
     * still null.
     */
    private var vipLauncher: ActivityResultLauncher<Intent>? = null

    override fun getLayoutId(): Int = R.layout.activity_user

    override fun init() {
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("个人中心")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { finish() }

        // The membership rows are re-read only when the membership screen returns RESULT_OK, so a
        // cancelled or failed visit leaves them as they were.
        vipLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                refreshVipState()
            }
        }

        bindUserInfo()
        refreshVipState()
    }

    private fun bindUserInfo() {
        val user = UserSession.getInstance().getUser()
        val loginType = user.getLoginType()
        // Only login type "1" shows the user name and offers a password change
        if ("1" == loginType) {
            findViewById<TextView>(R.id.username).text = user.getUsername()
            findViewById<TextView>(R.id.nick).text = user.getUsername()
            findViewById<RelativeLayout>(R.id.changePassword).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.username).text = user.getNickName()
            findViewById<TextView>(R.id.nick).text = user.getNickName()
            findViewById<RelativeLayout>(R.id.changePassword).visibility = View.GONE
        }
    }

    /**
     * Reads the session on each call, so it picks up changes made on the membership screen. For a
     * member, vip type "0" shows a permanent label without touching the limit row's visibility.
     * Any other type with an empty day value hides the limit row, and otherwise the row is shown
     * with that value. Non-members get the continue button and a day count of "0".
     */
    private fun refreshVipState() {
        val user = UserSession.getInstance().getUser()
        if (UserSession.getInstance().isVip()) {
            findViewById<TextView>(R.id.continueVip).visibility = View.GONE
            findViewById<TextView>(R.id.vipState).text = "已开通会员"
            findViewById<TextView>(R.id.vipType).text = VipTypeMapper.vipTypeName(user.getVipType())

            if ("0" == user.getVipType()) {
                findViewById<TextView>(R.id.vipAvailableDays).text = "长期"
            } else if (TextUtils.isEmpty(user.getVipDay())) {
                findViewById<RelativeLayout>(R.id.limitDayLayout).visibility = View.GONE
            } else {
                findViewById<RelativeLayout>(R.id.limitDayLayout).visibility = View.VISIBLE
                findViewById<TextView>(R.id.vipAvailableDays).text = user.getVipDay()
            }
        } else {
            findViewById<TextView>(R.id.continueVip).visibility = View.VISIBLE
            findViewById<TextView>(R.id.vipState).text = "未开通会员"
            findViewById<TextView>(R.id.vipType).text = "普通用户"
            findViewById<TextView>(R.id.vipAvailableDays).text = "0"
        }
    }

    fun btnClick(view: View) {
        // Compares by reference (===) with views looked up from the layout, so only those exact
        // views match; any other view does nothing.
        if (view === findViewById<RelativeLayout>(R.id.changePassword)) {
            startActivity<ChangePasswordActivity>()
        } else if (view === findViewById<TextView>(R.id.continueVip)) {
            vipLauncher?.launch(Intent(this, VipCenterActivity::class.java))
        } else if (view === findViewById<TextView>(R.id.loginOut)) {
            UserSession.getInstance().logout()
            Toast.makeText(this, "退出登录成功", Toast.LENGTH_SHORT).show()
            finish()
        } else if (view === findViewById<TextView>(R.id.delAccount)) {
            showDeleteDialog()
        }
    }

    private fun showDeleteDialog() {
        val builder = QMUIDialog.MessageDialogBuilder(context)
        builder.setTitle("1.注销账号不是退出登录，注销后不可恢复。\n2.当您选择注销账号时，您的所有私有数据包括会员权益、将被不可恢复\n3.因您注销账号造成的会员权益损失，由用户个人承担。")
        builder.addAction("取消") { dialog, _ -> dialog.dismiss() }
        // Deletion starts only from this confirm action, and the dialog is closed before the
        // request begins.
        builder.addAction("注销") { dialog, _ ->
            dialog.dismiss()
            deleteAccount()
        }
        builder.show()
    }

    private fun deleteAccount() {
        // Both the success and error handlers call dismissLoading, so the indicator is cleared on
        // every outcome.
        showLoading("")
        val request = RxHttp.postForm("api/delAccount")
        request.add("username", UserSession.getInstance().getUser().getUsername())
        request.add("appid", "YOUR_APP_ID")
        request.add("password", UserSession.getInstance().getUser().getPassword())
        // RxLife.toMain delivers the result on the main thread and ties the subscription to this
        // activity's lifecycle, so the toasts and finish run on the UI thread.
        request.asClass(AdConfigModel::class.java).to(RxLife.toMain(this)).subscribe({
            dismissLoading()
            // Any other code keeps the session and the screen open and only shows a retry message.
            if (it.code == 200) {
                UserSession.getInstance().logout()
                Toast.makeText(this, "注销成功", Toast.LENGTH_SHORT).show()
                finish()
            } else {
                Toast.makeText(this, "注销失败，请重试", Toast.LENGTH_SHORT).show()
            }
        }, { throwable ->
            dismissLoading()
            Toast.makeText(this, "注销失败，请重试", Toast.LENGTH_SHORT).show()
        })
    }
}
