/*
 * Drops repeat taps on a ConfirmDialog button that come within interval milliseconds, using a
 * click time kept on the view, and forwards the rest as event code 1.
 */
package com.ixbebex.attendance.record.dialog

import android.view.View
import android.widget.Checkable
import com.ixbebex.attendance.record.util.view.getLastClickTime
import com.ixbebex.attendance.record.util.view.setLastClickTime

/**
 *  防抖动点击事件
 */
class DebounceClickListener constructor(
    private val view: View,
    private val interval: Long,
    private val dialog: ConfirmDialog
) :View.OnClickListener{
    override fun onClick(v: View) {
        val curTime = System.currentTimeMillis()
        // With interval 200 and a last click at 1000, a tap at 1150 is dropped and one at 1250
        // fires; Checkable views always pass.
        if (curTime - view.getLastClickTime() > interval || view is Checkable) {
            view.setLastClickTime(curTime)
            dialog.event.invoke(1,dialog)
        }
    }

}
