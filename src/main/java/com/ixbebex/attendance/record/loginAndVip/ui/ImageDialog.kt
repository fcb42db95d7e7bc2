/*
 * Shows a dialog holding one image and a close icon, sized to 80% of the display width. Tapping
 * the image calls onConfirm, and tapping the icon calls doClose; either tap then dismisses. Back
 * and outside touches are disabled, so those two views are the only way to close it. doClose has
 * an empty default, so callers need only implement onConfirm.
 */
package com.ixbebex.attendance.record.loginAndVip.ui

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Display
import android.view.WindowManager

import com.ixbebex.attendance.record.R

import kotlinx.android.synthetic.main.dialog_image.*

/**
 * 会员推广图片弹框：点击图片进入会员中心，点击关闭按钮关闭
 */
class ImageDialog(
    context: Context,
    private val mDrawable: Drawable,
    private val mListener: ImageDialogListener?,
) : Dialog(context, R.style.Dialog) {

    companion object {
        fun show(context: Context, drawable: Drawable, listener: ImageDialogListener) {
            ImageDialog(context, drawable, listener).show()
        }
    }

    private fun initEvent() {
        // The drawable passed to the constructor is shown as is, and the whole image acts as the
        // confirm button.
        ivBg.setImageDrawable(mDrawable)
        ivBg.setOnClickListener {
            // The listener is notified before dismiss; with a null listener the tap only closes
            // the dialog.
            mListener?.onConfirm()
            dismiss()
        }
        ivClose.setOnClickListener {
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
        // A 720-pixel-wide display gives a 576-pixel-wide dialog.
        lp?.width = (size.x * 0.8).toInt()
        window?.attributes = lp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_image)
        setWidth()
        setCanceledOnTouchOutside(false)
        // With both flags off, every close goes through one of the two listener callbacks.
        setCancelable(false)
        initEvent()
    }

    interface ImageDialogListener {
        fun onConfirm()

        fun doClose() {
            //关闭
        }
    }
}
