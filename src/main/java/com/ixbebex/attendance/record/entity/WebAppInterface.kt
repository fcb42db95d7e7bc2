/*
 * Lets page JavaScript raise a native loading dialog. showH5Loading is the only method scripts can
 * call; it also reports the loading state to H5PayActivity, and Kotlin code closes the dialog with
 * hideLoadingDialog.
 */
package com.ixbebex.attendance.record.entity

import android.content.Context
import android.webkit.JavascriptInterface
import com.ixbebex.attendance.record.loginAndVip.ui.H5PayActivity
import com.ixbebex.attendance.record.view.ProgressLoadingDialog
import org.jetbrains.anko.runOnUiThread

class WebAppInterface(val context: Context) {

    private var progressLoadingDialog: ProgressLoadingDialog? = null

    private fun showLoadingDialog(tipMessage:String = "加载中",isCancelable:Boolean = false) {
        // Bridge methods are called off the UI thread, so the dialog is built and shown on it.
        context.runOnUiThread {
            progressLoadingDialog = ProgressLoadingDialog(context,tipMessage,isCancelable)
            progressLoadingDialog?.show()
        }
    }

    fun hideLoadingDialog() {
        context.runOnUiThread {
            // Dismisses whichever dialog was stored last; does nothing if none was created.
            progressLoadingDialog?.dismiss()
        }
    }

    @JavascriptInterface
    fun showH5Loading() {
        showLoadingDialog()
        // Runs at once on the bridge thread, possibly before the posted dialog appears.
        H5PayActivity.setH5Loading(true)

    }
}
