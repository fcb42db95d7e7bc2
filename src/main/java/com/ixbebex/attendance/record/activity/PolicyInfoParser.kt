/*
 * Parses RxHttp responses into PolicyInfoModel for PrivacyActivity's policy requests.
 */
package com.ixbebex.attendance.record.activity

import com.ixbebex.attendance.record.loginAndVip.model.PolicyInfoModel
import rxhttp.wrapper.parse.SimpleParser

class PolicyInfoParser : SimpleParser<PolicyInfoModel>()
