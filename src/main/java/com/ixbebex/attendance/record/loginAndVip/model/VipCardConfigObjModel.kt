/*
 * Holds one VIP card image URL, null until a value is set.
 */
package com.ixbebex.attendance.record.loginAndVip.model

class VipCardConfigObjModel {
    var imageUrl: String? = null
}
