package com.ixbebex.attendance.record.loginAndVip.wechatpay

/**
 * WeChat sns/userinfo answer; errcode is set only on failure.
 */
class WechatUserInfo {
    /**
     * Null means success; check it before reading openid or nickname.
     */
    var errcode: String? = null
    var openid: String = ""
    var nickname: String = ""
}
