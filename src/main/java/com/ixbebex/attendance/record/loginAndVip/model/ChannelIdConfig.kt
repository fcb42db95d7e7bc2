/*
 * Maps the app's channel_id string resource to a numeric channel code.
 */
package com.ixbebex.attendance.record.loginAndVip.model

import com.ixbebex.attendance.record.App
import com.ixbebex.attendance.record.R

object ChannelIdConfig {
    /**
     * Looked up on each read; null when the resource string is not one of the listed keys.
     */
    val value: Int?
        get() = values[App.getInstance().getString(R.string.channel_id)]

    private val values = hashMapOf(
        Pair("huawei", 8),
        Pair("vivo", 9),
        Pair("xiaomi", 11),
        Pair("oppo", 12),
        Pair("tecent", 13),
        Pair("wandoujia", 14),
        Pair("three", 15),
        Pair("baidu", 16),
        Pair("meizu", 17),
        Pair("honor", 21)
    )

}
