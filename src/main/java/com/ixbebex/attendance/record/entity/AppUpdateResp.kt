/*
 * Update-check response: status code, message and a non-null update payload.
 */
package com.ixbebex.attendance.record.entity

class AppUpdateResp {
    var code: Int = 0
    var msg: String = ""
    var obj: AppUpdateModel = AppUpdateModel()
}
