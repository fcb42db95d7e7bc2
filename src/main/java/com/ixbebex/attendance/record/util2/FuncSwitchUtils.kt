/*
 * Gates features for non-VIP users by combining three things: the switch config fetched from the
 * server, a per-function use counter stored in the "FuncSwitchConfig" preferences, and the local
 * VIP state in UserSession. Until fetchSwitchConfig succeeds, switchData is null, so isNeedVip is
 * false and the pay getters return their defaults. checkUserVip compares the server's VIP state
 * with the local one, corrects the local state and may show a dialog. The vipDialogShowing flag
 * keeps a second VIP dialog from opening while one is up.
 */
package com.ixbebex.attendance.record.util2

import com.blankj.utilcode.util.ActivityUtils
import com.ixbebex.attendance.record.App
import com.ixbebex.attendance.record.R
import com.ixbebex.attendance.record.dialog.ConfirmDialog
import com.ixbebex.attendance.record.entity.SwitchSetData
import com.ixbebex.attendance.record.entity.SwitchSetModel
import com.ixbebex.attendance.record.entity.event.EventBusBean
import com.ixbebex.attendance.record.loginAndVip.model.ApiModel
import com.ixbebex.attendance.record.loginAndVip.ui.VipCenterActivity
import com.ixbebex.attendance.record.util.UserSession
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus

/**
 * 功能开关，包括会员开关
 */
object FuncSwitchUtils {

    /**
     * 检查用户会员过期的标记
     */
    private var vipDialogShowing = false

    @JvmStatic
    fun setVipDialogShowing(b: Boolean) {
        // Lets outside code clear or set the flag that blocks a second VIP dialog.
        vipDialogShowing = b
    }


    //记录功能使用
    @JvmStatic
    fun recordFuncUse(funName: String) {
        // VIP users are never counted.
        if (UserSession.getInstance().isVip()) return
        val configStore = getConfigStore()
        // Uses are counted only while VIP is not required; for example, funName "A" increments the
        // key "FuncUseCountA" from 0 to 1.
        if (!isNeedVip()) {
            val key = "FuncUseCount" + funName
            configStore.putInt(key, configStore.getInt(key, 0) + 1)
        }
    }

    //判断是否可以使用功能
    @JvmStatic
    fun canUseFunc(funName: String): Boolean {
        //检查一次会员
        checkUserVip()
        //如果是vip就可以使用
        if (UserSession.getInstance().isVip()) return true
        //非会员：需要会员时不能使用；不需要会员时，使用次数为0才可以使用
        val useFreeQuota = getConfigStore().getInt("FuncUseCount" + funName, 0)
        // Each function has one free use: a count of 0 gives true and 1 or more gives false. The
        // VIP check above is asynchronous, so this decision uses the local VIP state as it was
        // before that check finishes.
        return if (!isNeedVip()) {
            useFreeQuota < 1
        } else {
            false
        }
    }

    //从服务器拉取的开关配置
    private var switchData: SwitchSetData? = null

    @JvmStatic
    fun fetchSwitchConfig() {
        val param = rxhttp.wrapper.param.RxHttp.postForm("api/switch/getSwitchValueByParam")
        param.add("appid", "YOUR_APP_ID")
        param.add("channel", App.getInstance().getString(R.string.app_channel))
        param.add("versionCode", 221)
        param.add("userId", UserSession.getInstance().getUserId())
        param.add("packageName", "com.ixbebex.attendance.record")
        param.asClass(SwitchSetModel::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                saveSwitchData(it)
            }, { })
    }

    private fun saveSwitchData(it: SwitchSetModel) {
        when (it.code) {
            200 -> {
                // A non-200 reply keeps the previously stored switch data.
                switchData = it.data
            }

        }
    }

    private fun getConfigStore(): PreferenceHelper {
        return PreferenceHelper(
            App.getInstance(), "FuncSwitchConfig"
        )
    }

    /**
     * No fetched config means VIP is not required.
     */
    private fun isNeedVip() = switchData != null && switchData!!.if_need_vip


    //判断用户是否会员，如果已过期，则提醒用户
    @JvmStatic
    fun checkUserVip() {
        val param = rxhttp.wrapper.param.RxHttp.postForm("api/userIsVip")
        param.add("appid", "YOUR_APP_ID")
        param.add("userId", UserSession.getInstance().getUserId())
        param.asClass(ApiModel::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                handleVipResult(it)
            }
    }

    private fun handleVipResult(it: ApiModel) {
        when (it.code) {
            //如果服务器和本地数据一致，不需要处理
            200 -> {
                val obj = it.obj
                // Local VIP but server non-VIP: the local state is downgraded and the expiry
                // dialog is shown. The reverse case refreshes the local user instead.
                if (UserSession.getInstance().isVip() && obj.isVip == 0) {
                    //本地是会员，如果服务器不是会员
                    UserSession.getInstance().setNotVip()
                    //弹窗提醒用户
                    showVipExpireDialog()
                } else if (!UserSession.getInstance().isVip() && obj.isVip == 1) {
                    //本地不是会员，如果服务器是会员,则刷新本地用户
                    UserSession.getInstance().updateUser(obj)
                    showVipResultTipsDialog()
                }


            }
            -1 -> {
                // Code -1 clears the local VIP state and shows no dialog.
                UserSession.getInstance().setNotVip()
            }
        }
    }

    @JvmStatic
    fun showVipExpireDialog() {
        // The flag is set before showing and cleared in the button handler, so only one VIP dialog
        // opens at a time.
        if (!vipDialogShowing) {
            vipDialogShowing = true
            val top = ActivityUtils.getTopActivity()
            ConfirmDialog(top, R.drawable.ic_vip,
                "您的会员已失效，请重新开通",
                "开通会员",
                { _, dialog ->
                    vipDialogShowing = false
                    dialog.dismiss()
                    // Opens the VIP center from the activity that was on top when the dialog was
                    // built.
                    VipCenterActivity.launch(top)
                }).show()
        }
    }

    //服务器已是会员而本地不是时，提示用户刷新结果
    @JvmStatic
    fun showVipResultTipsDialog() {
        if (!vipDialogShowing) {
            vipDialogShowing = true
            val top = ActivityUtils.getTopActivity()
            ConfirmDialog(top, R.drawable.ic_vip,
                top.getString(R.string.text_vip_result_tips
                ),
                "刷新结果",
                { _, dialog ->
                    vipDialogShowing = false
                    dialog.dismiss()
                    // Broadcasts event 99998 so that subscribers can refresh the VIP result.
                    EventBus.getDefault().post(EventBusBean(99998))
                }).show()
        }
    }

    /**
     *支付方式
     */
    val payMethod: Int
        get() = if (switchData == null) {
            // Defaults to 1 before the switch config is fetched.
            1
        } else switchData!!.payMethod
    /**
     * Empty when there is no config or when its referer is null.
     */
    val payReferer: String
        get() = if (switchData == null) {
            ""
        } else switchData!!.payReferer ?: ""

    //微信支付方式
    val wxPayMethod: Int
        get() = if (switchData == null) {
            // Defaults to 1 until the config arrives.
            1
        } else switchData!!.wxPayMethod
}
