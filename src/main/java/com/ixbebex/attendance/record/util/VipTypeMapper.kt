/*
 * Maps VIP type codes "0" to "3" to display names; any other code gets a generic label.
 */
package com.ixbebex.attendance.record.util

/**
 * 会员类型编码与显示名称的对应关系（"0" 为永久会员）
 */
object VipTypeMapper {

    private val labels = mapOf(
        "0" to "永久会员",
        "1" to "月度会员",
        "2" to "季度会员",
        "3" to "年度会员"
    )

    fun getVipLableByValue(vipType: String): String {
        return labels[vipType] ?: "会员"
    }

    fun vipTypeName(vipType: String?): String {
        // A null type is treated like an unknown code: null and "7" both give "会员".
        return getVipLableByValue(vipType ?: "")
    }
}
