/*
 * Shows a non-cancelable promotional dialog sized to 80% of the display width. Its background
 * image and close icon report to an optional VipTipListener before dismissing. While started it is
 * subscribed to the default EventBus, and any DismissEvent posted there closes it on the main
 * thread, so other code can close it without holding a reference.
 */
package com.ixbebex.attendance.record.view

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.Display
import android.view.WindowManager

import com.ixbebex.attendance.record.R
import com.ixbebex.attendance.record.util2.DismissEvent

import kotlinx.android.synthetic.main.dialog_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeDialog(
    context: Context,
    private val mListener: VipTipListener?,
) : Dialog(context, R.style.Dialog) {

    companion object {
        fun showVipDialog(context: Context, listener: VipTipListener?) {
            HomeDialog(context, listener).show()
        }
    }

    private fun initEvent() {
        ivBg.setOnClickListener {
            // Tapping the image itself is the buy action; doBuy runs before dismiss.
            mListener?.doBuy()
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
        // A 1080-pixel-wide display gives (1080 * 0.8).toInt() = 864 pixels.
        lp?.width = (size.x * 0.8).toInt()
        window?.attributes = lp
    }

    /**
     * EventBus finds this handler through the annotation, and MAIN mode delivers it on the main
     * thread, so dismiss runs on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun dialogdis(event: DismissEvent) {
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_home)
        setWidth()
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        initEvent()
        // The isRegistered check stops a second register call when onStart follows onCreate.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    // A dialog shown again after a dismiss subscribes again; dismissing it always unsubscribes.
    override fun onStart() {
        super.onStart()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onStop() {
        super.onStop()
        // Unregistering on stop means the bus no longer holds a reference to the hidden dialog.
        EventBus.getDefault().unregister(this)
    }

    interface VipTipListener {
        fun doBuy()
        fun doClose() {
            //取消
        }
    }

}
