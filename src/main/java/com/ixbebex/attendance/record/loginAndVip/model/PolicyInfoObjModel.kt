/*
 * Holds one policy record tied to a channel, with its page URL.
 */
package com.ixbebex.attendance.record.loginAndVip.model

class PolicyInfoObjModel {
    var id: Int = 0
    var privUid: String = ""
    var privContent: String = ""
    var channelId: String = ""
    var channelName: String = ""
    var channelType: String = ""
    var pageUrl: String = ""
    var createDate: String = ""
    /**
     * Prints only pageUrl; every other field is left out.
     */
    override fun toString(): String {
        return "PolicyInfoObjModel(pageUrl='$pageUrl')"
    }


}
