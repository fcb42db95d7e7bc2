/*
 * A launch screen that gates entry on the privacy dialog. If PrivacyDialog.showPrivacy returns
 * false, it continues straight away. Otherwise accepting continues and declining closes the app's
 * entry screen.
 */
package com.ixbebex.attendance.record.activity

import com.ixbebex.attendance.record.App
import com.ixbebex.attendance.record.R
import com.ixbebex.attendance.record.base.BaseActivity
import com.ixbebex.attendance.record.view.PrivacyDialog
import com.umeng.commonsdk.UMConfigure
import org.jetbrains.anko.startActivity

/**
 * 启动页面
 */
class StartActivity : BaseActivity() {
    override fun getLayoutId(): Int = R.layout.activity_start

    override fun init() {
        if (!PrivacyDialog.showPrivacy(this, object : PrivacyDialog.OnClickBottomListener {
                override fun onPositiveClick() {
                    goToLauncher()
                }

                override fun onNegtiveClick() {
                    finish()
                }
            })) {
            goToLauncher()
        }
    }

    /**
     * Reports the policy grant to Umeng before starting LauncherActivity. Finishing afterwards
     * keeps back navigation from returning here.
     */
    private fun goToLauncher() {
        UMConfigure.submitPolicyGrantResult(App.getInstance(), true)
        startActivity<LauncherActivity>()
        finish()
    }
}
