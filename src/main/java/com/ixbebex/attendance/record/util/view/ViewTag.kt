/*
 * Stores a view's last click time in a keyed tag; an unset or non-Long tag reads as 0.
 */
package com.ixbebex.attendance.record.util.view

import android.view.View

/**
 * 防止重复点击时间控制 tag
 */
fun <T : View> T.getLastClickTime(): Long {
    return getTag(1766613352) as? Long ?: 0
}

fun <T : View> T.setLastClickTime(value: Long) {
    this.setTag(1766613352, value)
}
