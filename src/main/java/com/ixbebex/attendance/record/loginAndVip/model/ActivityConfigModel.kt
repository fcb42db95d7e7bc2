package com.ixbebex.attendance.record.loginAndVip.model

/**
 *   活动配置
 */
class ActivityConfigModel {
    /** id */
    var id: Long = 0


    /**
     * 活动类型,0:不在活动期间，1:新用户免费，2:定时购买的特价折扣，3:限时购买的特价折扣，4:一直特惠的特价折扣
     */
    var activeType = -1


    /**
     * vipKey
     */
    var vipKey = ""


    /**
     * 开通vip时第三方list拉起需要的参数
     */
    var appid = ""


    /**
     * 开通vip时第三方list拉起需要的参数
     */
    var appName = ""

    /**
     * 状态,未开始(已配置)-0，进行中-1，已结束-2
     */
    var state = -1
    /**
     * These stay empty strings when absent, never null.
     */
    var stTime = ""
    var endTime = ""
    var oldPrice = ""
    var newPrice = ""
    var createDate = ""
    var updateDate = ""
    var remark = ""

    /**
     * 活动背景
     */
    var backgroundUrl: String? = null

    /**
     * 活动图片（中间的弹档banner）
     */
    var imageUrl: String? = null

    /**
     * 活动持续时间，分
     */
    var activityDeadline: Long = 0

    /**
     * 新用户持续时长
     */
    var newUserTime: Long = 0

    /**
     * Vip订单活动宣传图
     */
    var saleBanner = ""
    /**
     * 运营活动说明
     */
    var paperWork = ""
    /**
     * 运营活动名称
     */
    var activeName = ""

    /**
     * 折扣持续时间，分
     */
    var saleCycle: Long = 0


    /**
     * 活动id
     */
    var activeId: String = ""

    /**
     * 处于活动期间时，剩余倒计时(注：新用户配置的是 newUserTime 字段)
     */
    val downTimeMills: Long
        get() {
        // Every type but 1 is converted here, from minutes to milliseconds; type 1 returns its
        // stored value unchanged.
        return when (activeType) {
            1 -> newUserTime
            // For example, a saleCycle of 30 minutes gives 30 * 60 * 1000 = 1,800,000 ms.
            2 -> saleCycle * 60 * 1000
            else -> activityDeadline * 60 * 1000
        }
    }

    /**
     * 是否需要保存开始时间
     */
    val isNeedSaveStartTime: Boolean
        get() = (activeType == 2 || activeType == 3)
}
