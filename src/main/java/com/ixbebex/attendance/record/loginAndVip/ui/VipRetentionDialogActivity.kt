/*
 * Shows a time-limited offer for the single goods item passed in the intent. start stores the item
 * as an extra; initViews reads it back, lists it, makes it selectedGoods and puts its price and
 * name on the buy button. A 60-second countdown closes the page when it expires, unless
 * payRequested is set, in which case it starts again. Every close path goes through dismissDialog,
 * which stops the timer, posts an EventBus event and finishes. tryPurchase follows the purchase
 * page's guard chain but reads the radio buttons.
 */
package com.ixbebex.attendance.record.loginAndVip.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.ixbebex.attendance.record.R
import com.ixbebex.attendance.record.activity.PrivacyActivity
import com.ixbebex.attendance.record.adapter.VipRetentionGoodsAdapter
import com.ixbebex.attendance.record.entity.event.EventBusBean
import com.ixbebex.attendance.record.util.UserSession
import com.ixbebex.attendance.record.loginAndVip.model.VipGoodsModel
import com.ixbebex.attendance.record.util2.ClickUtils
import com.blankj.utilcode.util.SpanUtils
import com.ixbebex.attendance.record.view.BuyTipDialog

import kotlinx.android.synthetic.main.activity_vip_retention_dialog.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity

/**
 * 挽留弹框
 */
class VipRetentionDialogActivity : BasePayActivity() {

    companion object {
        fun start(context: Context, vipGoodsModel: VipGoodsModel?) {
            // The extra is read back with getSerializableExtra, so anything other than a
            // VipGoodsModel, or null, leaves the list empty.
            context.startActivity<VipRetentionDialogActivity>("param_vip_model" to vipGoodsModel)
        }
    }
    private var payRequested = false
    /**
     * 60000 ms is 60 seconds per countdown round.
     */
    private val countdownMillis = 60000L //60秒

    override fun getLayoutId(): Int {
        return R.layout.activity_vip_retention_dialog
    }

    /**
     * Left empty; the offer comes only from the intent, not from loaded goods.
     */
    override fun loadVipData(what: Int) {
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT // 设置宽度
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT // 设置高度
        window.attributes = layoutParams
        val goodsModel = intent.getSerializableExtra("param_vip_model")
        // With no usable extra, selectedGoods and the button text stay untouched, and tryPurchase
        // then receives "" and shows the load-failure message.
        if (goodsModel is VipGoodsModel) {
            setupVipList(listOf<VipGoodsModel>(goodsModel))
        }
        setupAgreementText()
        startCountdown()
        // Any change of pay method counts as a request, so the countdown restarts instead of
        // closing the page.
        rgPayWay.setOnCheckedChangeListener { _, _ ->
            payRequested = true
        }
    }

    private fun startCountdown() {
        downTimeView.setDownTime(countdownMillis)
        // Each expiry either starts a fresh 60000 ms round, if payRequested is set, or closes the
        // page. Once set, the flag keeps the countdown looping until the user closes the page.
        downTimeView.setDownTimerListener {
            if (payRequested) {
                startCountdown()
            } else {
                dismissDialog()
            }
        }
        downTimeView.startDownTimer()
    }

    //VIP充值列表
    @SuppressLint("SetTextI18n")
    private fun setupVipList(goodsList: List<VipGoodsModel>) {
        rvVipConfig.layoutManager = LinearLayoutManager(mContext)
        val vipGoodsAdapter = VipRetentionGoodsAdapter()
        rvVipConfig.adapter = vipGoodsAdapter
        vipGoodsAdapter.setList(goodsList)
        vipGoodsAdapter.setOnItemClickListener { adapter, view, position ->
            vipGoodsAdapter.selectPosition(position)
            selectedGoods = vipGoodsAdapter.getItem(position)
            openVip.text = "立即${selectedGoods?.zPrice}元购买${selectedGoods?.accName}"
        }
        // Index 0 is the only item. For example, zPrice "68" and accName "年卡" give "立即68元购买年卡".
        selectedGoods = vipGoodsAdapter.getItem(0)
        openVip.text = "立即${selectedGoods?.zPrice}元购买${selectedGoods?.accName}"
    }

    //购买协议文案
    private fun setupAgreementText() {
        val spanUtils = SpanUtils()
        spanUtils.append("我已阅读并同意")
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(p0: View) {
                // Flips the agreement state that tryPurchase reads from buyNow.isSelected.
                buyNow.isSelected = !buyNow.isSelected
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(mContext, R.color.greyText)
            }

        })

        spanUtils.append("《购买协议》")
        spanUtils.setForegroundColor(ContextCompat.getColor(mContext, R.color.orangeAccent))
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(p0: View) {
                PrivacyActivity.start(mContext, 2)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = ContextCompat.getColor(mContext, R.color.orangeAccent)   //设置文字颜色
                ds.isUnderlineText = false      //不显示下划线
            }

        })
        buyNow.text = spanUtils.create()
        buyNow.movementMethod = LinkMovementMethod.getInstance()
        buyNow.highlightColor = Color.TRANSPARENT

    }

    override fun getPageType(): Int = PageTypeEnum.PAGE_TYPE_DIALOG_RETENTION_VIP.type

    override fun getAnchorView(): View = topBar


    fun vipBtnClick(view: View) {
        when (view) {
            openVip -> {
                // A null zPrice becomes "", which the empty-price guard in tryPurchase turns into
                // the load-failure message.
                tryPurchase(selectedGoods?.zPrice ?: "")
            }
            ivClose -> {
                onClosePage()
            }
        }
    }

    override fun onClosePage() {
        // Closing never opens another dialog here; it always dismisses.
        dismissDialog()
    }

    private fun dismissDialog() {
        // The timer stops first so its listener, which can call dismissDialog, does not run again
        // after finish.
        downTimeView.cancelDownTimer()
        // Every close posts an EventBusBean with code 10000 to the default bus before the page
        // finishes.
        EventBus.getDefault().post(EventBusBean(10000))
        finish()
    }


    //支付流程
    private fun tryPurchase(price: String?, selected: VipGoodsModel? = selectedGoods) {
        if (ClickUtils.isFastClick()) {
            return
        }
        if (UserSession.getInstance().isVip) {
            showWarningMessage("您已经是会员了")
            return
        }
        // The warning is shown when neither radio button is checked.
        if (!rbAlipay.isChecked && !rbWechat.isChecked) {
            showWarningMessage("请选择支付方式")
            return
        }
        if (price.isNullOrEmpty()) {
            showMessage("会员数据加载失败")
            return
        }
        payRequested = true
        val isPayByWeChat = rbWechat.isChecked
        if (buyNow.isSelected) {
            doPay(isPayByWeChat, selected)
        } else {
            BuyTipDialog.showDialog(mContext, object : BuyTipDialog.TipListener {
                override fun doBuy() {
                    buyNow.isSelected = true
                    // The method is read again at confirm time, in case the user changed it while
                    // the tip dialog was open.
                    doPay(rbWechat.isChecked, selected)
                }
            })
        }
    }

    override fun finish() {
        super.finish()
        // The transition pair is applied right after finishing, replacing the default close
        // transition.
        overridePendingTransition(2130772018, 2130772017)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        overridePendingTransition(2130772016, 2130772018)
    }
}
