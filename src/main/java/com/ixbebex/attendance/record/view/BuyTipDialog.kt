/*
 * Shows a non-cancelable confirmation dialog before a purchase. onCreate inflates the layout, sets
 * the window to three quarters of the display width and blocks back-key and outside-touch
 * dismissal, then wires the views in initEvent. The agreement line is a styled span whose linked
 * part opens PrivacyActivity. The confirm button reports to the optional TipListener before
 * closing, so the two buttons are the only exits the dialog offers the user.
 */
package com.ixbebex.attendance.record.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Display
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.ixbebex.attendance.record.R
import com.ixbebex.attendance.record.activity.PrivacyActivity
import com.blankj.utilcode.util.SpanUtils

import kotlinx.android.synthetic.main.dialog_buy_tip.*

class BuyTipDialog(
    context: Context,
    private val mListener: TipListener?,
) : Dialog(context, R.style.Dialog) {

    companion object {
        /**
         * Builds and shows the dialog in one call; with a null listener the confirm button only
         * dismisses.
         */
        fun showDialog(context: Context, listener: TipListener?) {
            val dialog = BuyTipDialog(context, listener)
            dialog.show()
        }
    }

    private fun initEvent() {
        // Runs from onCreate after setContentView, because the synthetic view references need the
        // inflated layout.
        setProtocolStyle()

        tvCancel.setOnClickListener {
            dismiss()
        }

        tvOpenVip.setOnClickListener {
            // doBuy runs before dismiss, so the dialog is still showing while the listener reacts.
            mListener?.doBuy()
            dismiss()
        }
    }

    private fun setProtocolStyle() {
        val spanUtils = SpanUtils()
        spanUtils.append("我已阅读并同意")
        spanUtils.append("《购买协议》")
        // SpanUtils styles the segment appended last, so this colour and the click span apply only
        // to the bracketed agreement title, not to the leading text.
        spanUtils.setForegroundColor(ContextCompat.getColor(context, R.color.colorPrimary))
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyActivity.start(context, 2)
            }

            // Replaces ClickableSpan's default link look by keeping the primary colour and
            // dropping the underline.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(context, R.color.colorPrimary)
                ds.isUnderlineText = false
            }
        })
        tvContent.text = spanUtils.create()
        // Without LinkMovementMethod the ClickableSpan gets no taps; the transparent highlight
        // hides the pressed-state background.
        tvContent.movementMethod = LinkMovementMethod.getInstance()
        tvContent.highlightColor = Color.TRANSPARENT
    }

    private fun setWidth() {
        val display: Display? =
            window?.windowManager?.defaultDisplay
        val lp: WindowManager.LayoutParams? = window?.attributes

        val size = Point()
        display?.getSize(size)
        // A 1080-pixel-wide display gives (1080 * 0.75).toInt() = 810 pixels.
        lp?.width = (size.x * 0.75).toInt()
        window?.attributes = lp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_buy_tip)
        setWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initEvent()

    }

    interface TipListener {
        fun doBuy()
    }
}
