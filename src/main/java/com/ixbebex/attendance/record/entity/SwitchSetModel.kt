/*
 * Response envelope whose data defaults to an empty SwitchSetData, never null.
 */
package com.ixbebex.attendance.record.entity

class SwitchSetModel {
    var code: Int = 0
    var msg: String = ""
    var data: SwitchSetData = SwitchSetData()
}
