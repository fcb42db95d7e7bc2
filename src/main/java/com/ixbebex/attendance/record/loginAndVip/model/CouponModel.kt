/*
 * Holds one coupon that LitePal can store; JSON field "id" fills couponId and "tableId" fills the
 * local id. downTimeMills turns cDown minutes into milliseconds, so 5 gives 300000.
 */
package com.ixbebex.attendance.record.loginAndVip.model

import com.google.gson.annotations.SerializedName
import com.ixbebex.attendance.record.util.VipTypeMapper
import org.litepal.crud.LitePalSupport

/**
 *   优惠券
 */
class CouponModel : LitePalSupport() {
    /** id */
    @SerializedName("tableId")
    var id: Long = 0

    /**
     * 优惠券id
     */
    @SerializedName("id")
    var couponId: Long = 0

    /**
     * vip宣传价格
     */
    var price: String = ""

    /**
     * 优惠券持续时间，分
     */
    var cDown: Long = 0

    /**
     * 优惠券弹出间隔时间
     */
    var couponStartTime: Long = 0

    /**
     * 跳转方式
     */
    var retUrl = ""

    /**
     * 优惠券文案
     */
    var retContent = ""

    /**
     * 优惠券vip类型
     */
    var vipType = ""


    /**
     * 优惠券通知类型，0不通知，1是通知
     */
    var notifiType = 0


    var vipTimes: String? = null


    /**
     * 优惠券持续时间，毫秒
     */
    val downTimeMills: Long
        get() = cDown * 60 * 1000


    /**
     * Label text for vipType as returned by VipTypeMapper, computed again on each read.
     */
    val vipTypeLabel: String
        get() = VipTypeMapper.getVipLableByValue(vipType)
}
