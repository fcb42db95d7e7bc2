/*
 * Shows a loading dialog with a tip text, by default "请稍后...", at full screen width. A nullable
 * flag decides whether the user may cancel it.
 */
package com.ixbebex.attendance.record.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import com.ixbebex.attendance.record.R
import com.qmuiteam.qmui.util.QMUIDisplayHelper

import kotlinx.android.synthetic.main.dialog_progress_loading.*

class ProgressLoadingDialog(
    var mContext: Context,
    private val tipsContent: String = "请稍后...",
    private val isCancelable: Boolean? = false
) : Dialog(mContext, R.style.ProgressDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_progress_loading)
        val params = window?.attributes
        // The window width comes from QMUIDisplayHelper.getScreenWidth applied to the context.
        params?.width = QMUIDisplayHelper.getScreenWidth(mContext)
        // A null isCancelable counts as false, so only an explicit true lets the back key or an
        // outside touch close the dialog.
        setCanceledOnTouchOutside(isCancelable == true)
        setCancelable(isCancelable == true)
        tvTipsContent.text = tipsContent
    }

}
