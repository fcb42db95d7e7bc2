/*
 * Payment and VIP switches; payMethod takes one of the companion constants and defaults to
 * PAY_METHOD_BOTH, and VIP defaults to not required.
 */
package com.ixbebex.attendance.record.entity

class SwitchSetData {
    var payReferer: String = ""
    var payMethod = PAY_METHOD_BOTH //1:都可以 2:仅限微信 3:仅限支付宝
    var wxPayMethod = 1
    var if_need_vip: Boolean =
        false // 是否需要vip，true：需要，false：不需要

    companion object {
        const val PAY_METHOD_BOTH = 1 // 都可以
        const val PAY_METHOD_WECHAT = 2 // 微信
        const val PAY_METHOD_ALIPAY = 3 // 支付宝
    }
}
