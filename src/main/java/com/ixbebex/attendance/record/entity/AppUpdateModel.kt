/*
 * Update details; isRenew defaults to 1, text fields to empty strings.
 */
package com.ixbebex.attendance.record.entity

class AppUpdateModel {
    var isRenew: Int = 1
    var versionName: String = ""
    var apkUrl: String = ""
    var renewContent: String = ""
    var appName: String = ""
}
