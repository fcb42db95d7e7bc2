/*
 * Wraps an activity reply; couponList has a private setter here.
 */
package com.ixbebex.attendance.record.loginAndVip.model

class VipActivityModel {

    var code: Int = 0
    var msg: String = ""
    var obj: ActivityConfigModel? = null
    var couponList: List<CouponModel>? = null
        private set
}
