/*
 * Wraps a click listener so that a click runs only if more than the given interval has passed
 * since the last accepted one. The time of each accepted click is stored in the view tag.
 */
package com.ixbebex.attendance.record.util2

import android.view.View
import android.widget.Checkable
import com.ixbebex.attendance.record.util.view.getLastClickTime
import com.ixbebex.attendance.record.util.view.setLastClickTime

//上次点击时间，存放在view的tag中
var <T : View> T.lastClickTime: Long
    get() = getLastClickTime()
    set(value) = setLastClickTime(value)

//避免连续点击
fun <T : View> T.setSingleClickListener(listener: View.OnClickListener, time: Long = 200) {
    setOnClickListener { view ->
        val now = System.currentTimeMillis()
        //连续点击的间隔大于设定的间隔才执行
        //checkable不进行连续点击判断
        if (now - lastClickTime > time || this is Checkable) {
            // Example with time 200: clicks at 1000 and 1250 both run, but a click at 1150 is
            // ignored. Checkable views always pass, and the time is still recorded for them.
            lastClickTime = now
            listener.onClick(this)
        }
    }
}
