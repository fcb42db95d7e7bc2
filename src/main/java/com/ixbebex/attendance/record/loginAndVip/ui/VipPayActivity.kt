/*
 * Shows the membership purchase page stretched to the full window. The base pay activity reports
 * loaded goods through loadVipData, which fills a horizontal list and applies each item's preset
 * selection. Item taps set selectedGoods. Pay-method taps and the buy button go through
 * vipBtnClick to tryPurchase, which runs a chain of guards and then calls doPay, either at once or
 * after the agreement tip dialog. payRequested is set once an attempt passes those guards, and
 * onClosePage later reads it to choose between opening the retention page and showing the buy-vip
 * dialog.
 */
package com.ixbebex.attendance.record.loginAndVip.ui

import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixbebex.attendance.record.R
import com.ixbebex.attendance.record.activity.PrivacyActivity
import com.ixbebex.attendance.record.adapter.VipGoodsAdapter
import com.ixbebex.attendance.record.util.UserSession
import com.ixbebex.attendance.record.loginAndVip.model.VipGoodsModel
import com.ixbebex.attendance.record.util2.ClickUtils
import com.blankj.utilcode.util.SpanUtils
import com.ixbebex.attendance.record.view.BuyTipDialog

import kotlinx.android.synthetic.main.activity_vip_pay.*

/**
 * 会员购买页面
 */
class VipPayActivity : BasePayActivity() {

    // Assigned only in setupVipList, so loadVipData must not run before initViews or the lateinit
    // access throws.
    private lateinit var mVipConfigAdapter: VipGoodsAdapter

    // Set to true when tryPurchase passes all its guards and never cleared here; onClosePage reads
    // it.
    private var payRequested = false

    override fun getLayoutId(): Int {
        return R.layout.activity_vip_pay
    }

    override fun loadVipData(what:Int) {
        // Only WHAT_GOODS_LIST fills the list; any other code leaves the adapter as it was.
        if (what == WHAT_GOODS_LIST) {
            mVipConfigAdapter.setList(goodsList)
            // Every item whose isSelect equals 1 is passed to the adapter's selectPosition.
            // selectedGoods itself is changed here only by item taps.
            goodsList.forEachIndexed { index, vipGoodsModel ->
                if (vipGoodsModel.isSelect == 1) {
                    mVipConfigAdapter.selectPosition(index)
                }
            }
        }
    }

    override fun initViews() {

        //全屏
        val layoutParams = window.attributes
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT // 设置宽度
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT // 设置高度
        window.attributes = layoutParams
        ivClose.setOnClickListener { onClosePage() }
        tvVipDesc.text = "开通${resources.getString(R.string.app_name)}会员享如下4大权益"
        //微信默认选中
        ivWechat.isSelected = true
        //购买协议文案
        setupAgreementText()
        //VIP充值列表
        setupVipList()
    }

    //VIP充值列表
    private fun setupVipList() {
        mVipConfigAdapter = VipGoodsAdapter()
        val layoutManager = LinearLayoutManager(this)
        layoutManager.setOrientation(RecyclerView.HORIZONTAL)
        rvVipConfig.layoutManager = layoutManager
        rvVipConfig.adapter = mVipConfigAdapter
        mVipConfigAdapter.setOnItemClickListener { adapter, view, position ->
            mVipConfigAdapter.selectPosition(position)
            selectedGoods = mVipConfigAdapter.getItem(position)
            // Rebuilds the agreement text; buyNow's selected state, which stands for "agreed", is
            // left as it was.
            setupAgreementText()
        }

    }

    //购买协议文案
    private fun setupAgreementText() {
        val spanUtils = SpanUtils()
        spanUtils.append("我已阅读并同意")
        // Tapping the leading words flips buyNow.isSelected, which tryPurchase treats as the
        // agreement having been accepted.
        spanUtils.setClickSpan(object : ClickableSpan() {
            override fun onClick(p0: View) {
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
        // LinkMovementMethod is what lets the ClickableSpans receive taps, and the transparent
        // highlight hides the tap background.
        buyNow.movementMethod = LinkMovementMethod.getInstance()
        buyNow.highlightColor = Color.TRANSPARENT
    }

    //支付流程
    private fun tryPurchase(price: String?, selected: VipGoodsModel? = selectedGoods) {
        // The guards run in this order: fast click, already a member, no method chosen, empty
        // price. For example, a non-member with WeChat selected and price "" sees the load-failure
        // message, and payRequested stays false.
        if (ClickUtils.isFastClick())
            return
        if (UserSession.getInstance().isVip) {
            showWarningMessage("您已经是会员了")
            return
        }
        if (!ivAlipay.isSelected && !ivWechat.isSelected) {
            showWarningMessage("请选择支付方式")
            return
        }

        if (price.isNullOrEmpty()) {
            showMessage("会员数据加载失败")
            return
        }
        payRequested = true
        val isPayByWeChat = ivWechat.isSelected
        // Without agreement, the tip dialog asks first; its doBuy marks agreement and reads the
        // WeChat choice again at confirm time.
        if (buyNow.isSelected) {
            doPay(isPayByWeChat, selected)
        } else {
            BuyTipDialog.showDialog(mContext, object : BuyTipDialog.TipListener {
                override fun doBuy() {
                    buyNow.isSelected = true
                    doPay(ivWechat.isSelected, selected)
                }
            })
        }
    }

    override fun getPageType(): Int = PageTypeEnum.PAGE_TYPE_DIALOG_VIP.type

    override fun getAnchorView(): View = topBar


    fun vipBtnClick(view: View) {
        when (view) {
            viewWechat -> {
                ivWechat.isSelected = true
                ivAlipay.isSelected = false
            }
            viewAlipay -> {
                ivWechat.isSelected = false
                ivAlipay.isSelected = true
            }
            openVip -> {
                // The selected argument defaults to selectedGoods at call time.
                tryPurchase(selectedProductPrice)
            }
            tvGoVip -> {
                VipCenterActivity.launch(mContext)
                finish()
            }
        }
    }

    override fun onClosePage() {
        // The retention page opens only for a non-member who has passed the purchase guards and
        // has selected goods with a non-empty zPrice. This page returns without closing.
        if (!UserSession.getInstance().isVip
            && payRequested
            && selectedGoods != null
            && !TextUtils.isEmpty(selectedGoods?.zPrice)
        ) {
            VipRetentionDialogActivity.start(mContext, selectedGoods)
            return
        }
        if (!UserSession.getInstance().isVip) {
            // Other non-members get the buy-vip dialog. Its doClose calls the base onClosePage
            // through super@VipPayActivity, so this override is not entered again.
            BuyVipDialog.showForPayPage(mContext,object :BuyVipDialog.BuyDialogListener{
                override fun doClose() {
                    super@VipPayActivity.onClosePage()
                }

                override fun doBuy() {
                    super.doBuy()
                }
            })
        } else {
            super.onClosePage()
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
