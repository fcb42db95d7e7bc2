/*
 * Renders the "mine" tab: a login or user-name entry, a VIP button and a four-column grid of icon
 * shortcuts. lazyLoad builds the icon list, and the click handler maps each grid position to an
 * action, so list order and the position cases must match. A main-looper Handler ticks every 3
 * seconds from lazyLoad until onDestroyView, fetching an unread count for the badge once polling
 * is enabled. UserEvent posts refresh the name and the VIP price config.
 */
package com.ixbebex.attendance.record.fragment

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import com.ixbebex.attendance.record.R
import com.ixbebex.attendance.record.ad.AdSdkHelper
import com.ixbebex.attendance.record.activity.AboutUsActivity
import com.ixbebex.attendance.record.activity.PrivacyActivity
import com.ixbebex.attendance.record.activity.SalarySetActivity
import com.ixbebex.attendance.record.adapter.IconBadgeAdapter
import com.ixbebex.attendance.record.base.BaseFragment
import com.ixbebex.attendance.record.util.UserSession
import com.ixbebex.attendance.record.helper.Dispatcher
import com.ixbebex.attendance.record.loginAndVip.model.UserEvent
import com.ixbebex.attendance.record.loginAndVip.model.VipConfigModel
import com.ixbebex.attendance.record.loginAndVip.ui.RegisterActivity
import com.ixbebex.attendance.record.loginAndVip.ui.UserActivity
import com.ixbebex.attendance.record.loginAndVip.ui.VipCenterActivity
import com.ixbebex.attendance.record.util2.VipConfigHolder.setVipConfig
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.layout_home_mine.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity
import rxhttp.wrapper.param.RxHttp

class MineFragment : BaseFragment() {
    /**
     * Null until lazyLoad runs; the poll checks it before use.
     */
    private var mineAdapter: IconBadgeAdapter? = null
    /** 为 true 时 Handler 定时刷新角标 */
    private var badgePollingEnabled = false

    /** 每 3 秒触发一次的 Handler */
    private val handler = object : Handler(Looper.getMainLooper()) {
        fun scheduleCheck(): Boolean = sendEmptyMessageDelayed(258, 3000L)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // The loop runs even while polling is off; ticks just skip the fetch. Once enabled,
            // nothing shown here turns it back off.
            if( badgePollingEnabled && mineAdapter!=null ){
                Dispatcher.getInstance().fetchUnreadCount{
                    mineAdapter!!.setBadgeCount(it)
                }
            }
            // Rescheduled unconditionally; onDestroyView removes the pending message, which ends
            // the loop.
            scheduleCheck()
        }
    }
    override fun getLayoutId(): Int {
        return R.layout.layout_home_mine
    }

    /**
     * Subscribes to events before refreshUserInfo so later login changes reach doEventMessage.
     */
    override fun lazyLoad() {
        registerEventBus()
        topBar.setTitle("我的")
        refreshUserInfo()
        tv_personal.setOnClickListener {
            onUserClick()
        }
        iv_open_vip.setOnClickListener{
            onVipCenterClick()
        }
        // Icon order is the position contract for the click handler: 0 VIP, 1 settings, 2 the
        // Dispatcher entry, 3 about us, 4 privacy, 5 user agreement.
        val mineList = arrayListOf<Int>()

        mineList.add(R.drawable.ic_jishi_mine)
        mineList.add(R.drawable.ic_setting)
        mineList.add(R.drawable.ic_friend)
        mineList.add(R.drawable.ic_about_us)
        mineList.add(R.drawable.ic_secret)
        mineList.add(R.drawable.ic_apply)
        // A seventh icon, position 6, exists only when the ad switch is offered; otherwise case 6
        // can never be hit.
        if (AdSdkHelper.isPersonalAdsSwitchOffered()) {
            if (AdSdkHelper.isPersonalAdsOpen()) {
                mineList.add(R.drawable.ic_personalized_show)
            } else {
                mineList.add(R.drawable.ic_personalized_close)
            }
        }
        mineAdapter = IconBadgeAdapter(mineList)

        mineAdapter!!.setOnItemClickListener { adapter, view, position ->
            when(position){
                0->{//vip会员
                    onVipCenterClick()
                }
                1 -> {//设置
                    SalarySetActivity.start(mContext)
                }
                2 -> {
                    // Opening the entry while logged in starts badge updates on the next 3-second
                    // tick; logged-out users are sent to registration instead.
                    if (UserSession.getInstance().isLoggedIn()) {//已经登录

                        Dispatcher.getInstance().open()
                        badgePollingEnabled = true
                    } else {//如果需要登陆，就跳注册
                        RegisterActivity.launch(mContext, false)
                    }
                }
                3 -> {//关于我们
                    requireActivity().startActivity<AboutUsActivity>()
                }
                4->{//隐私政策
                    PrivacyActivity.start(getContext(),0)
                }
                5->{//用户协议
                    PrivacyActivity.start(getContext(),1)
                }
                6->{
                    // Reads the current setting, then swaps the icon in place at the same position
                    // and stores the opposite value, so icon and setting stay in step.
                    if (AdSdkHelper.isPersonalAdsOpen()) {
                        mineAdapter!!.setData(position, R.drawable.ic_personalized_close)
                        AdSdkHelper.setPersonalAdsOpen(false)
                        Toast.makeText(
                            requireActivity(),
                            "个性化推荐已关闭",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        mineAdapter!!.setData(position, R.drawable.ic_personalized_show)
                        AdSdkHelper.setPersonalAdsOpen(true)
                        Toast.makeText(
                            requireActivity(),
                            "个性化推荐已开启",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }

        // Six or seven icons fill two rows: four, then two or three.
        recycler_mine.layoutManager = GridLayoutManager(context, 4)
        recycler_mine.adapter = mineAdapter
        // First tick fires 3 seconds later; each tick schedules the next.
        handler.scheduleCheck()
    }

    //刷新登录后的用户信息和vip配置
    private fun refreshUserInfo() {
        if (UserSession.getInstance().isLoggedIn()) {
            val user = UserSession.getInstance().getUser()
            // loginType "1" shows the username; any other value shows the nickname.
            if("1" == user.loginType) {
                tv_personal.text = user.username
            }else{
                tv_personal.text = user.nickName
            }
            queryVipPrice()
        }else{
            tv_personal.text = "登录/注册"
        }
    }

    private fun queryVipPrice() {
        // Re-checks login because this is private but may be reached again through doEventMessage.
        if (UserSession.getInstance().isLoggedIn()) {
            val vipKey = "YOUR_VIP_PRICE_KEY"
            val post = RxHttp
                .postForm("api/queryVipPriceByKey")
                .add("key", vipKey)
                .add("userId", UserSession.getInstance().getUserId())
                .add("isNewOld", 1)
                .add(
                    "bullet",
                    "welcome_page"
                )
            // RxLife delivers the result on the main thread and ends the subscription with this
            // fragment; only code 200 is stored, and any error is silently ignored.
            post.asClass(VipConfigModel::class.java)
                .to(RxLife.toMain(this))
                .subscribe({ t ->
                    if (t.code == 200) {
                        setVipConfig(t)
                    }
                }, { })
        }
    }

    /**
     * This and onVipCenterClick differ only in the target activity and the flag passed to
     * RegisterActivity.launch.
     */
    private fun onUserClick() {
        if (UserSession.getInstance().isLoggedIn()) {
            requireActivity().startActivity<UserActivity>()
        } else {
            RegisterActivity.launch(context,false)
        }
    }
    private fun onVipCenterClick() {
        if (UserSession.getInstance().isLoggedIn()) {
            requireActivity().startActivity<VipCenterActivity>()
        } else {
            RegisterActivity.launch(context,true)
        }
    }

    /**
     * Any UserEvent, such as a login change, re-renders the name and re-queries VIP pricing on the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventMessage(event: UserEvent) {
        refreshUserInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Null removes every pending tick, which stops the polling loop; without it the handler
        // would keep fetching after the view is gone.
        handler.removeCallbacksAndMessages(null)

    }
}
