/*
 * Shows a generic two-button prompt whose title, message, button labels, text colours and button
 * backgrounds all come from the caller, with defaults for every value except the message and
 * listener. The constructor copies its arguments into private fields in init. onCreate later
 * inflates the layout, sizes the window to 75% of the display width, makes it non-cancelable and
 * applies those fields to the views. Each button hands the dialog itself to TipListener and then
 * dismisses.
 */
package com.ixbebex.attendance.record.view

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.Display
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.ixbebex.attendance.record.R

import kotlinx.android.synthetic.main.dialog_common_tips.*

import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor

class CommonTipsDialog(
    context: Context,
    title: String = "提示",
    content: String,
    leftText: String = "取消",
    leftTextColor: Int = R.color.cl_101010,
    leftBtnBgRes: Int = R.drawable.bg_tip_dialog_left_btn,
    rightText: String = "确认",
    rightTextColor: Int = R.color.cl_101010,
    rightBtnBgRes: Int = R.drawable.bg_tip_dialog_right_btn,
    private val mListener: TipListener?,
) : Dialog(context, R.style.Dialog) {

    companion object {
        /**
         * Mirrors the constructor's defaults so callers can pass only content and a listener by
         * name; every argument is forwarded unchanged.
         */
        fun showDialog(
            context: Context,
            title: String = "提示",
            content: String,
            leftText: String = "取消",
            leftTextColor: Int = R.color.cl_101010,
            leftBtnBgRes: Int = R.drawable.bg_tip_dialog_left_btn,
            rightText: String = "确认",
            rightTextColor: Int = R.color.cl_101010,
            rightBtnBgRes: Int = R.drawable.bg_tip_dialog_right_btn,
            listener: TipListener?
        ) {
            val dialog = CommonTipsDialog(
                context,
                title,
                content,
                leftText,
                leftTextColor,
                leftBtnBgRes,
                rightText,
                rightTextColor,
                rightBtnBgRes,
                listener
            )
            dialog.show()
        }
    }

    /**
     * The constructor takes these values as plain parameters, not properties, so these fields keep
     * them for use in onCreate after construction.
     */
    private val title: String

    private val content: String

    private val leftText: String

    private val leftTextColor: Int

    private val leftBtnBgRes: Int

    private val rightText: String

    private val rightTextColor: Int

    private val rightBtnBgRes: Int

    init {
        this.title = title
        this.content = content
        this.leftText = leftText
        this.leftTextColor = leftTextColor
        this.leftBtnBgRes = leftBtnBgRes
        this.rightText = rightText
        this.rightTextColor = rightTextColor
        this.rightBtnBgRes = rightBtnBgRes
    }

    private fun initViewAndData() {
        tvTitle.text = title
        tvContent.text = content

        tvLeftBtn.text = leftText
        // leftTextColor must be a colour resource ID, not a colour value, because it is resolved
        // through ContextCompat here; the same holds for rightTextColor.
        tvLeftBtn.textColor = ContextCompat.getColor(context, leftTextColor)
        // backgroundResource expects a drawable resource ID, so leftBtnBgRes and rightBtnBgRes
        // must be drawable IDs.
        tvLeftBtn.backgroundResource = leftBtnBgRes

        tvRightBtn.text = rightText
        tvRightBtn.textColor = ContextCompat.getColor(context, rightTextColor)
        tvRightBtn.backgroundResource = rightBtnBgRes

        tvLeftBtn.setOnClickListener {
            // The callback receives the still-showing dialog; dismiss runs only after the callback
            // returns.
            mListener?.doLeftEvent(this)
            dismiss()
        }

        tvRightBtn.setOnClickListener {
            mListener?.doRightEvent(this)
            dismiss()
        }
    }

    private fun setWidth() {
        val display: Display? =
            window?.windowManager?.defaultDisplay
        val lp: WindowManager.LayoutParams? = window?.attributes

        val size = Point()
        display?.getSize(size)
        // A 720-pixel-wide display gives (720 * 0.75).toInt() = 540 pixels.
        lp?.width = (size.x * 0.75).toInt()
        window?.attributes = lp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common_tips)
        setWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // Must follow setContentView, because the synthetic view lookups need the inflated layout.
        initViewAndData()
    }

    interface TipListener {
        /**
         * The default body does nothing, so implementers only have to supply doRightEvent, and the
         * left button then just dismisses.
         */
        fun doLeftEvent(dialog: CommonTipsDialog) {
            //取消
        }

        fun doRightEvent(dialog: CommonTipsDialog)
    }

}
