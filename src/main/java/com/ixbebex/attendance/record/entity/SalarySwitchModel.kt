/*
 * Plain holder of title, description, content text and an integer pattern.
 */
package com.ixbebex.attendance.record.entity

class SalarySwitchModel (
    var title: String,
    var desc:String,
    var content: String,
    var pattern: Int
)
