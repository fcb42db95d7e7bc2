/*
 * Wraps a VIP card reply; obj starts as an empty instance.
 */
package com.ixbebex.attendance.record.loginAndVip.model

class VipCardConfigModel {
    var code: Int = 0
    var msg: String = ""
    var obj: VipCardConfigObjModel = VipCardConfigObjModel()
}
