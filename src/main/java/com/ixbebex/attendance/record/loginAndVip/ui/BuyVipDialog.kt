/*
 * Shows a dialog with a title, a message and two buttons, built by the two companion factories
 * with fixed texts. onCreate inflates the layout and sets the window to 80% of the display width.
 * It turns off back-press and outside-touch dismissal, then binds texts and clicks, so the two
 * buttons are the only way to close it. Each button notifies the optional listener and then
 * dismisses. doBuy has an empty default, so callers need only implement doClose.
 */
package com.ixbebex.attendance.record.loginAndVip.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.Display
import android.view.WindowManager

import com.ixbebex.attendance.record.R

import kotlinx.android.synthetic.main.dialog_buy_vip.*

/**
 * 非会员关闭会员页面时的挽留弹框：只有“残忍离开”才真正关闭页面
 */
class BuyVipDialog(
    context: Context,
    private val mTitle: String,
    private val mContent: String,
    private val mListener: BuyDialogListener?,
) : Dialog(context, R.style.Dialog) {

    companion object {
        // 会员中心页面
        fun show(context: Context, listener: BuyDialogListener) {
            BuyVipDialog(context, "确定放弃开通会员吗？", "开通会员即可无限制记录工时、管理目标，享受全部会员权益", listener).show()
        }

        // 会员购买弹框页面
        fun showForPayPage(context: Context, listener: BuyDialogListener) {
            BuyVipDialog(context, "会员特惠即将结束", "现在开通即可享受会员专属价格，离开后优惠可能失效", listener).show()
        }
    }

    // Runs last in onCreate because the synthetic view references resolve only after
    // setContentView has inflated the layout.
    private fun initEvent() {
        tvTitle.text = mTitle
        tvContent.text = mContent
        tvBuy.setOnClickListener {
            // The listener is called before dismiss; with a null listener the button only closes
            // the dialog.
            mListener?.doBuy()
            dismiss()
        }
        tvClose.setOnClickListener {
            mListener?.doClose()
            dismiss()
        }
    }

    private fun setWidth() {
        val display: Display? =
            window?.windowManager?.defaultDisplay
        val lp: WindowManager.LayoutParams? = window?.attributes

        val size = Point()
        display?.getSize(size)
        // A 1080-pixel-wide display gives an 864-pixel-wide dialog; the cast to Int drops any
        // fraction.
        lp?.width = (size.x * 0.8).toInt()
        window?.attributes = lp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_buy_vip)
        setWidth()
        // Both flags are off, so each way of closing the dialog goes through a button and one
        // listener callback.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initEvent()
    }

    interface BuyDialogListener {
        fun doClose()

        fun doBuy() {
            //继续开通，留在当前页面
        }
    }
}
