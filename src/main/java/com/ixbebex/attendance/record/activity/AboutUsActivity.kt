/*
 * Shows the about screen: a titled top bar whose back button finishes the activity, and the app
 * version text.
 */
package com.ixbebex.attendance.record.activity

import android.annotation.SuppressLint
import com.ixbebex.attendance.record.R
import com.ixbebex.attendance.record.base.BaseActivity
import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity() {

    @SuppressLint("SetTextI18n")
    override fun init() {
        topBar.setTitle("关于我们")
        topBar.addLeftBackImageButton().setOnClickListener { finish() }

        // Fixed literal; PrivacyActivity injects the same one.
        tv_app_version.text = "V2.2.1"
    }
    override fun getLayoutId(): Int = R.layout.activity_about_us

}
