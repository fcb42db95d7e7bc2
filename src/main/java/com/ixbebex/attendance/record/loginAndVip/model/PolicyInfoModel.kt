/*
 * Wraps a policy reply whose obj starts as an empty PolicyInfoObjModel instead of null.
 */
package com.ixbebex.attendance.record.loginAndVip.model

class PolicyInfoModel {
    var code: Int = 0
    var msg: String = ""
    var obj: PolicyInfoObjModel = PolicyInfoObjModel()


    override fun toString(): String {
        return "PolicyInfoModel(code=$code, msg='$msg', obj=$obj)"
    }

}
