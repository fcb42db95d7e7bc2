/*
 * Wraps a reply whose obj lists coupons, empty by default.
 */
package com.ixbebex.attendance.record.loginAndVip.model

import java.util.ArrayList

class PreferentialConfigModel {

    var code = 0

    var msg = ""

    var obj: ArrayList<CouponModel> = arrayListOf()
}
