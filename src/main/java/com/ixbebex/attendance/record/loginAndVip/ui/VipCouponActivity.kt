/*
 * Adds coupons to the pay page. After the base page data loads, it fetches the coupon list and
 * merges each coupon with the copy LitePal saved under the same couponId, so a claimed coupon
 * keeps its start time. onGoodsReady runs when goods or coupons arrive and when a coupon is
 * claimed, reset or expires. It clears expired claims, picks the first coupon whose vipType
 * matches the selected goods, and passes it to onCouponSelected. getPayPrice and getPayCouponId
 * apply the coupon only to the selected goods, and only while it is usable.
 */
package com.ixbebex.attendance.record.loginAndVip.ui

import com.ixbebex.attendance.record.loginAndVip.model.CouponModel
import com.ixbebex.attendance.record.loginAndVip.model.PreferentialConfigModel
import com.ixbebex.attendance.record.loginAndVip.model.VipGoodsModel
import com.ixbebex.attendance.record.util.UserSession
import com.rxjava.rxlife.RxLife
import org.litepal.LitePal
import rxhttp.wrapper.param.RxHttp
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 带优惠券的会员页面：优惠券按会员类型对应商品，领取时间保存在本地
 */
abstract class VipCouponActivity : BasePayActivity() {

    /**
     * 当前选中商品对应的优惠券
     */
    protected var currentCoupon: CouponModel? = null

    /**
     * Holds the merged coupons; setCoupons replaces its contents on each successful fetch.
     */
    private val coupons = mutableListOf<CouponModel>()

    override fun loadPageData() {
        super.loadPageData()
        // Coupons are fetched alongside the base data, so matching runs both here and when the
        // goods list arrives; whichever comes second finds both ready.
        requestCoupons()
    }

    override fun onVipDataLoaded(what: Int) {
        super.onVipDataLoaded(what)
        // onGoodsReady returns early until selectedGoods is set, so a call made too early does
        // nothing.
        if (what == WHAT_GOODS_LIST) {
            onGoodsReady()
        }
    }

    private fun requestCoupons() {
        RxHttp.postForm("api/vip/queryCouponConfig")
            .add("key", VIP_KEY)
            .add("userId", UserSession.getInstance().getUserId())
            .asClass(PreferentialConfigModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ model ->
                if (model.code == 200) {
                    // A non-200 reply or a failed request leaves the current coupons and selection
                    // unchanged.
                    setCoupons(model.obj)
                    onGoodsReady()
                }
            }, { })
    }

    /**
     * 服务器的优惠券与本地保存的合并，保留已领取的开始时间
     */
    private fun setCoupons(list: List<CouponModel>) {
        coupons.clear()
        for (coupon in list) {
            // LitePal is queried with the id as a string argument; at most the first saved row is
            // used.
            val saved = LitePal.where("couponId = ?", coupon.couponId.toString())
                .find(CouponModel::class.java)
            // A new coupon is saved as received. A saved one keeps its own couponStartTime and
            // takes the server's price, countdown, link, text, type and notification fields.
            val local = if (saved.isNullOrEmpty()) coupon else saved[0].apply {
                price = coupon.price
                cDown = coupon.cDown
                retUrl = coupon.retUrl
                retContent = coupon.retContent
                vipType = coupon.vipType
                notifiType = coupon.notifiType
                vipTimes = coupon.vipTimes
            }
            // Saving after each merge keeps the stored copy in step with the server for the next
            // launch.
            local.save()
            coupons.add(local)
        }
    }

    /**
     * 已领取的优惠券在有效期内可用
     */
    protected fun isCouponUsable(): Boolean {
        val coupon = currentCoupon ?: return false
        // Usable means claimed (start time above 0) and getRemainderTime still reports time left.
        return coupon.couponStartTime > 0 &&
                getRemainderTime(coupon.downTimeMills, 2, coupon.couponStartTime) > 0
    }

    /**
     * 原价减去优惠券金额，最低为0
     */
    protected fun formatDiscountPrice(originalPrice: String): String {
        val coupon = currentCoupon
        // The original text is returned unchanged when no usable coupon exists or either price is
        // not a number.
        if (coupon == null || !isCouponUsable()) return originalPrice
        val original = originalPrice.toBigDecimalOrNull() ?: return originalPrice
        val discount = coupon.price.toBigDecimalOrNull() ?: return originalPrice
        // "29.9" minus "5" gives 24.90, which prints as "24.9"; "30" minus "5" gives "25"; a
        // discount larger than the price is clamped at zero.
        return original.subtract(discount).max(BigDecimal.ZERO)
            .setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
    }

    /**
     * 选中商品的优惠券已确定（没有为null）
     */
    protected open fun onCouponSelected(coupon: CouponModel?) {
    }

    /**
     * 选中商品后重新确定它的优惠券；过期的优惠券恢复为未领取
     */
    protected fun onGoodsReady() {
        // With no selected goods, currentCoupon stays as it was and no callback fires.
        val goods = selectedGoods ?: return
        for (coupon in coupons) {
            // Expired claims go back to unclaimed and are saved, so the next activateCoupons can
            // start them again.
            if (coupon.couponStartTime > 0 &&
                getRemainderTime(coupon.downTimeMills, 2, coupon.couponStartTime) <= 0
            ) {
                coupon.couponStartTime = 0
                coupon.save()
            }
        }
        // The first coupon with a matching vipType wins; none gives null, which is still passed
        // on.
        currentCoupon = coupons.firstOrNull { it.vipType == goods.vipType }
        onCouponSelected(currentCoupon)
    }

    /**
     * 领取优惠券，从现在开始倒计时
     */
    protected fun activateCoupons() {
        val now = System.currentTimeMillis()
        for (coupon in coupons) {
            // Only unclaimed coupons get the current time; claimed ones keep their running
            // countdown.
            if (coupon.couponStartTime <= 0) {
                coupon.couponStartTime = now
                coupon.save()
            }
        }
        onGoodsReady()
    }

    /**
     * 活动结束时优惠券恢复为未领取
     */
    protected fun resetCoupons() {
        for (coupon in coupons) {
            // Every coupon is cleared and saved, whether or not it was claimed.
            coupon.couponStartTime = 0
            coupon.save()
        }
        onGoodsReady()
    }

    protected fun reloadActivityConfig() {
        requestActivityConfig()
    }

    /**
     * 优惠券倒计时结束
     */
    protected fun onTimeExpired() {
        // Only the selected coupon is cleared; others keep their start times until onGoodsReady
        // finds them expired.
        currentCoupon?.let {
            it.couponStartTime = 0
            it.save()
        }
        onGoodsReady()
    }

    override fun getPayPrice(goods: VipGoodsModel): String? {
        // Identity comparison: the coupon applies only to the exact goods object currently
        // selected.
        if (goods === selectedGoods && isCouponUsable()) {
            return formatDiscountPrice(goods.productPrice)
        }
        return super.getPayPrice(goods)
    }

    override fun getPayCouponId(goods: VipGoodsModel): String {
        if (goods === selectedGoods && isCouponUsable()) {
            // Sends the selected coupon's id as text, the same coupon the discounted price was
            // computed from.
            return currentCoupon?.couponId.toString()
        }
        return super.getPayCouponId(goods)
    }
}
