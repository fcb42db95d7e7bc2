/*
 * Holds one VipConfigModel in memory for the process; it is null until set, and setting null
 * clears it.
 */
package com.ixbebex.attendance.record.util2

import com.ixbebex.attendance.record.loginAndVip.model.VipConfigModel

object VipConfigHolder {

    private var vipConfig: VipConfigModel? = null

    @JvmStatic
    fun getVipConfig(): VipConfigModel? = vipConfig

    @JvmStatic
    fun setVipConfig(config: VipConfigModel?) {
        vipConfig = config
    }
}
