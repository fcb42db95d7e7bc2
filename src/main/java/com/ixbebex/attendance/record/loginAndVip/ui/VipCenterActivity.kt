/*
 * Runs the VIP purchase screen. It shows a horizontal list of goods, payment radio buttons, an
 * agreement line, an activity banner with countdowns and a coupon row. The parent
 * VipCouponActivity supplies activityConfig, goodsList, selectedGoods and currentCoupon, and
 * reports new data through loadVipData by a what code and coupon state through onCouponSelected.
 * purchaseVip checks the current state, sets buyInitiated, and then either pays at once or asks
 * through BuyTipDialog first. For non-VIP users, buyInitiated decides what onClosePage shows. Two
 * countdown views run at once: when the main one ends it reloads the activity config, and when the
 * coupon one ends it calls onTimeExpired; onDestroy cancels both.
 */
package com.ixbebex.attendance.record.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixbebex.attendance.record.R
import com.ixbebex.attendance.record.ad.AdConfig
import com.ixbebex.attendance.record.activity.PrivacyActivity
import com.ixbebex.attendance.record.adapter.VipGoodsAdapter
import com.ixbebex.attendance.record.entity.event.EventBusBean
import com.ixbebex.attendance.record.util.UserSession
import com.ixbebex.attendance.record.loginAndVip.model.CouponModel
import com.ixbebex.attendance.record.loginAndVip.model.VipGoodsModel
import com.ixbebex.attendance.record.util2.ClickUtils
import com.blankj.utilcode.util.SpanUtils
import com.ixbebex.attendance.record.view.BuyTipDialog
import com.ixbebex.attendance.record.view.countdowntime.CountDownTimerView
import kotlinx.android.synthetic.main.activity_vip_new.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

class VipCenterActivity : VipCouponActivity() {

    /**
     * Created in initVipConfigList during initViews. Being lateinit, it must exist before a
     * WHAT_GOODS_LIST load or an item click reaches it.
     */
    private lateinit var vipConfigAdapter: VipGoodsAdapter
    /**
     * Becomes true only when purchaseVip gets past every check, and nothing in this class resets
     * it. onClosePage reads it to choose the retention screen.
     */
    private var buyInitiated = false

    companion object {
        @JvmStatic
        fun launch(context: Context) {
            // Users who are not logged in go to registration instead of this screen.
            if (UserSession.getInstance().isLoggedIn) {
                context.startActivity<VipCenterActivity>()
            } else {
                RegisterActivity.launch(context, true)
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_vip_new

    override fun getPageType(): Int = BasePayActivity.PageTypeEnum.PAGE_TYPE_VIP.type

    override fun getAnchorView(): View = topBar

    /**
     * super.initViews runs first so the parent's setup comes before the views here are configured.
     * The event bus is registered last, so onEvent can be called only after setup is done.
     */
    override fun initViews() {
        super.initViews()

        topBar.setTitle("会员中心")
        topBar.addLeftImageButton(R.mipmap.weixin_gengduo, R.id.menu_back)
            .setOnClickListener(this::onTopBarBackClick)
        // A zero alpha makes the bar transparent, so ivTopBackground shows through it.
        topBar.setBackgroundAlpha(0)
        initVipConfigList()
        setupAgreementText()
        setupPayTypeButtons(rbWechat, rbAlipay)
        registerEventBus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventBusBean: EventBusBean) {
        // The retention screen posts 10000 whenever it closes; the centre closes with it.
        if (eventBusBean.tag == 10000) {
            finish()
        }
    }

    @SuppressLint("SetTextI18n")
    override fun loadVipData(what: Int) {
        when(what) {
            WHAT_ACTIVITY_CONFIG -> {
                // When the remaining time is zero or less, the countdown area, banner and timer
                // tip are hidden, and the images, title and original price are not touched.
                if (activityConfig.downTimeMills <= 0) {
                    setCountDownVisible()
                    return
                }

                setCountDownVisible(true)
                // Mode 1 is used for the activity timer, while the coupon timer in
                // startCouponCountDown uses mode 2 with the coupon start time.
                val remainder = getRemainderTime(activityConfig.downTimeMills, 1)
                // With no coupon this becomes 0, so startCouponCountDown returns without starting
                // anything.
                val couponTime = currentCoupon?.downTimeMills ?: 0L
                val mainCountDownView = findViewById<CountDownTimerView>(R.id.downTimeView)
                startMainCountDown(remainder, mainCountDownView)
                val couponCountDownView = findViewById<CountDownTimerView>(R.id.downTimeViewTip)
                startCouponCountDown(couponTime, couponCountDownView)

                Glide.with(this)
                    .load(activityConfig.saleBanner)
                    .placeholder(R.mipmap.placeholder_banner)
                    .error(R.mipmap.placeholder_banner)
                    .into(ivVipBanner)
                Glide.with(this)
                    .load(activityConfig.backgroundUrl)
                    .placeholder(R.mipmap.placeholder_top)
                    .error(R.mipmap.placeholder_top)
                    .into(ivTopBackground)
                // The bitmap becomes the background of viewCountDown rather than an ImageView
                // source. The background is set only in onResourceReady, so it stays unchanged if
                // the load fails.
                Glide.with(mContext)
                    .asBitmap()
                    .load(activityConfig.imageUrl)
                    .placeholder(R.mipmap.bg_vipgift)
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            val drawable = BitmapDrawable(resources, resource)
                            viewCountDown.background = drawable
                        }
                    })
                tvActivityTitle.text = "${activityConfig.activeName}："
                updateOriginalPrice(selectedGoods?.productOriginalPrice.orEmpty())
            }
            WHAT_GOODS_LIST -> {
                // Each item flagged isSelect == 1 is passed to selectPosition in list order.
                // selectedGoods is not changed here, so the original price shown is still the
                // parent's current choice.
                vipConfigAdapter.setList(goodsList)
                for ((index, goodsModel) in goodsList.withIndex()) {
                    if (goodsModel.isSelect == 1) {
                        vipConfigAdapter.selectPosition(index)
                    }
                }
                updateOriginalPrice(selectedGoods?.productOriginalPrice.orEmpty())
            }
        }
    }

    /**
     * Only a failed activity config hides the countdown area. A failed goods list leaves the
     * screen as it was.
     */
    override fun onVipLoadFail(what: Int) {
        if (what == WHAT_ACTIVITY_CONFIG) {
            setCountDownVisible()
        }
    }

    /**
     * Timers are cancelled before super so that a pending finish cannot reset coupons or reload
     * config on a destroyed activity.
     */
    override fun onDestroy() {
        downTimeView?.cancelDownTimer()
        downTimeViewTip?.cancelDownTimer()
        super.onDestroy()
    }

    /**
     * VIP users fall straight through to super.onClosePage and close at once.
     */
    override fun onClosePage() {
        if (!UserSession.getInstance().isVip) {
            // A user who already pressed buy on a priced product gets the retention screen instead
            // of the close dialog. Either branch returns without closing the page. It closes when
            // the dialog's doClose runs, or when the retention screen posts 10000 (onEvent).
            if (buyInitiated && selectedGoods != null && !TextUtils.isEmpty(
                    selectedGoods?.zPrice
                )
            ) {
                VipRetentionDialogActivity.start(mContext, selectedGoods)
                return
            }
            // show returns Unit, so this is a plain return after the dialog opens.
            return BuyVipDialog.show(mContext, object : BuyVipDialog.BuyDialogListener {
                override fun doClose() {
                    super@VipCenterActivity.onClosePage()
                }
            })
        }
        super.onClosePage()
    }

    private fun initVipConfigList() {
        vipConfigAdapter = VipGoodsAdapter()
        val manager = LinearLayoutManager(this)
        manager.orientation = RecyclerView.HORIZONTAL
        rvVipConfig.layoutManager = manager
        rvVipConfig.adapter = vipConfigAdapter
        vipConfigAdapter.setOnItemClickListener(::onVipConfigItemClick)
    }

    /**
     * The order matters: the adapter selection and selectedGoods are updated first, so the total,
     * the original-price line and the parent's onGoodsReady all read the newly chosen item.
     */
    private fun onVipConfigItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        vipConfigAdapter.selectPosition(position)
        selectedGoods = vipConfigAdapter.getItem(position)
        tvTotalPrice.text = formatPriceSpan(selectedGoods?.productPrice.orEmpty())
        updateOriginalPrice(selectedGoods?.productOriginalPrice.orEmpty())
        onGoodsReady()
    }

    private fun onTopBarBackClick(view: View) {
        onClosePage()
    }

    @SuppressLint("SetTextI18n")
    fun vipBtnClick(view: View) {
        if (view == findViewById<TextView>(R.id.openVip)) {
            purchaseVip(getSelectedProductPrice())
            return
        }
        // 活动VIP的特殊处理
        if (view == ivVipBanner) {
            // The banner starts a purchase only when activeType is 3. It then buys the first item
            // in goodsList, not the selected one.
            if (activityConfig.activeType != 3) {
                return
            }
            if (goodsList.isEmpty() || goodsList.size <= 0) {
                showErrorTip(topBar, "会员数据加载失败")
                return
            }
            val firstGoods = goodsList[0]
            purchaseVip(firstGoods.productPrice, firstGoods)
            return
        }

        if (view == buyNow) {
            PrivacyActivity.start(this, 2)
            return
        }

        // tag 0 is set only when the ad coupon offer is shown. Every other coupon state sets tag
        // 1, and a tap in those states does nothing.
        if (view == viewCoupon) {
            if (ClickUtils.isFastClick()) return
            if (tvCouponDesc.tag == 1) return
            showSuccessTip(topBar, "优惠券已领取")
            activateCoupons()
        }
    }

    /**
     * Checks run in this order: a fast repeat tap is ignored, then a permanent VIP (vipType "0"),
     * a missing payment method and an empty price each stop with a message. buyInitiated stays
     * false in all of these cases.
     */
    private fun purchaseVip(productPrice: String?, goods: VipGoodsModel? = selectedGoods) {
        if (ClickUtils.isFastClick()) return

        if (UserSession.getInstance().isVip && "0" == UserSession.getInstance().vipType) {
            showErrorTip(topBar, "您已经是永久会员了")
            return
        }

        if (!rbAlipay.isChecked && !rbWechat.isChecked) {
            showErrorTip(topBar, "请选择支付方式")
            return
        }

        if (productPrice.isNullOrEmpty()) {
            showMessage("会员数据加载失败")
            return
        }

        buyInitiated = true
        // buyNow.isSelected acts as the "agreement accepted" flag, toggled by the first span in
        // setupAgreementText. If it is not set, BuyTipDialog asks first, and its doBuy sets the
        // flag so later taps pay directly. The first doPay argument is true for the rbWechat
        // button; otherwise the rbAlipay choice is used.
        if (buyNow.isSelected) {
            doPay(rbWechat.isChecked, goods)
            return
        }

        BuyTipDialog.showDialog(mContext, object : BuyTipDialog.TipListener {
            override fun doBuy() {
                buyNow.isSelected = true
                doPay(rbWechat.isChecked, goods)
            }
        })
    }

    /**
     * Called with no argument it hides the countdown area, the banner and the timer tip together.
     * With true it shows the first two and leaves the tip as it was.
     */
    private fun setCountDownVisible(visible: Boolean = false) {
        viewCountDown.visibility = if (visible) VISIBLE else GONE
        ivVipBanner.visibility = if (visible) VISIBLE else GONE
        if (!visible) {
            viewTimeTip.visibility = if (visible) VISIBLE else GONE
        }
    }

    /**
     * There are three cases. A null coupon means there is no coupon. A start time of 0 or less
     * means a coupon can still be claimed, offered through ads unless AdConfig's channel check is
     * true. A positive start time means an active coupon whose discounted total and timer are
     * shown. Every case ends by refreshing the original-price line.
     */
    override fun onCouponSelected(coupon: CouponModel?) {
        if (coupon == null) {
            viewCoupon.visibility = GONE
            tvCouponDesc.text = "${selectedGoods?.accName}暂无优惠券"
            tvCouponDesc.tag = 1
            hideCouponTimeTip()
        } else if (coupon.couponStartTime <= 0) {
            viewCoupon.visibility = VISIBLE
            if (AdConfig.isHuaweiChannel()) {
                tvCouponDesc.text = "${selectedGoods?.accName}暂无优惠券"
                tvCouponDesc.tag = 1
            } else {
                tvCouponDesc.text = "看广告领优惠劵，最高享0元购"
                tvCouponDesc.tag = 0
            }
            hideCouponTimeTip()
        } else {
            viewCoupon.visibility = VISIBLE
            tvCouponDesc.text = "${coupon.vipTypeLabel}优惠券立减${coupon.price}"
            tvCouponDesc.tag = 1
            val originalPrice = getSelectedProductPrice().orEmpty()
            // formatDiscountPrice from the parent works out the reduced total from the selected
            // product price.
            val discountedPrice = formatDiscountPrice(originalPrice)
            tvTotalPrice.text = formatPriceSpan(discountedPrice)
            viewTimeTip.visibility = VISIBLE
            val countDownView = findViewById<CountDownTimerView>(R.id.downTimeViewTip)
            // The timer uses currentCoupon from the parent, not the coupon argument, and starts
            // only if startCouponCountDown's guards pass.
            startCouponCountDown(currentCoupon?.downTimeMills ?: 0L, countDownView)
            if (selectedGoods != null && !TextUtils.isEmpty(coupon.retContent)) {
                tvCouponTimeTip.text = coupon.retContent
            } else {
                tvCouponTimeTip.text = "距离优惠结束仅剩"
            }
        }
        updateOriginalPrice(selectedGoods?.productOriginalPrice.orEmpty())
    }

    /**
     * Puts back the undiscounted total and stops any running coupon timer.
     */
    private fun hideCouponTimeTip() {
        tvTotalPrice.text = formatPriceSpan(getSelectedProductPrice().toString())
        viewTimeTip.visibility = GONE
        downTimeViewTip.cancelDownTimer()
    }

    @SuppressLint("SetTextI18n")
    private fun updateOriginalPrice(price: String) {
        // A usable coupon takes priority: its retContent replaces the original price, and the
        // strike-through flag is cleared. Otherwise, for example, price "298" shows "原价¥298" in
        // grey and struck through. An empty price hides the line.
        if (currentCoupon != null && isCouponUsable()) {
            tvOriginPrice.text = "优惠券：${currentCoupon?.retContent}"
            tvOriginPrice.setTextColor(
                ContextCompat.getColor(mContext, R.color.couponAmountTextColor)
            )
            tvOriginPrice.paintFlags = tvOriginPrice.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            tvOriginPrice.visibility = VISIBLE
        } else if (!TextUtils.isEmpty(price)) {
            tvOriginPrice.text = "原价¥$price"
            tvOriginPrice.setTextColor(ContextCompat.getColor(mContext, R.color.greyText))
            tvOriginPrice.paintFlags = tvOriginPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            tvOriginPrice.visibility = VISIBLE
        } else {
            tvOriginPrice.visibility = GONE
        }
    }

    /**
     * The first span works like a checkbox that toggles buyNow.isSelected, which purchaseVip
     * reads. The second span opens the agreement page.
     */
    private fun setupAgreementText() {
        val spanUtils = SpanUtils()
        spanUtils.append("我已阅读并同意")
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                buyNow.isSelected = !buyNow.isSelected
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(mContext, R.color.greyText)
            }
        })
        spanUtils.append("《购买协议》")
        spanUtils.setForegroundColor(ContextCompat.getColor(mContext, R.color.orangeAccent))
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                PrivacyActivity.start(mContext, 2)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(mContext, R.color.orangeAccent)
                ds.isUnderlineText = false
            }
        })

        buyNow.text = spanUtils.create()

        // Without LinkMovementMethod the ClickableSpans never get taps. The transparent highlight
        // stops the tapped span from being tinted.
        buyNow.movementMethod = LinkMovementMethod.getInstance()
        buyNow.highlightColor = Color.TRANSPARENT
    }

    private fun startMainCountDown(timeMills: Long, countDownView: CountDownTimerView) {
        // The previous main timer is cancelled before the new time is set, so a reload does not
        // leave two listeners running.
        downTimeView.cancelDownTimer()
        countDownView.setDownTime(timeMills)
        countDownView.setDownTimerListener { onMainCountDownFinish() }
        countDownView.startDownTimer()
    }

    /**
     * When the activity timer ends, the coupon state is reset and the parent reloads the activity
     * config.
     */
    private fun onMainCountDownFinish() {
        resetCoupons()
        reloadActivityConfig()
    }

    private fun startCouponCountDown(timeMills: Long, countDownView: CountDownTimerView) {
        // Returns unless timeMills is positive, the coupon is usable and its start time is above 0
        // (a null coupon counts as 0). The duration actually set is recomputed from currentCoupon,
        // not taken from timeMills.
        if (timeMills <= 0 || !isCouponUsable() || currentCoupon?.couponStartTime ?: 0L <= 0L) return

        downTimeViewTip.cancelDownTimer()
        val remainingTime = getRemainderTime(currentCoupon?.downTimeMills ?: 0L, 2, currentCoupon?.couponStartTime ?: 0L)
        countDownView.setDownTime(remainingTime)
        countDownView.setDownTimerListener { onCouponCountDownFinish() }
        countDownView.startDownTimer()
    }

    private fun onCouponCountDownFinish() {
        // Expiry handling is left entirely to the parent's onTimeExpired.
        onTimeExpired()
    }
}
