package com.ixbebex.attendance.record.loginAndVip.wechatpay

/**
 * WeChat OAuth access_token answer; names follow its JSON.
 */
class WechatLoginModel {
    /**
     * Empty until parsed from the answer.
     */
    var openid: String = ""
    var access_token: String = ""
}
