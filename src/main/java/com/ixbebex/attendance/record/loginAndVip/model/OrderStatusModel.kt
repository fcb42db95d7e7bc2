/*
 * Holds an order status reply: code, message and integer data.
 */
package com.ixbebex.attendance.record.loginAndVip.model

class OrderStatusModel {
    
    var msg: String = ""
    var data = 0
    var code = 0

}
