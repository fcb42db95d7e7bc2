package com.ixbebex.attendance.record.util2

import com.ixbebex.attendance.record.App
import com.ixbebex.attendance.record.R
import com.ixbebex.attendance.record.entity.AppUpdateModel
import com.ixbebex.attendance.record.entity.AppUpdateResp
import h.b
import update.UpdateAppUtils

object CheckVersionUtils {
    fun checkAppVersion(event: (type: Int) -> Unit = {}) {
        //检查是否更新的回调
        val param = rxhttp.wrapper.param.RxHttp.postForm("api/appIsRenew")
        param.add("appid", "YOUR_APP_ID")
        param.add("versionCode", 221)
        param.add("channel", App.getInstance().getString(R.string.app_channel))
        param.asClass(AppUpdateResp::class.java)
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                event(it.code)
                when (it.code) {
                    200 -> {
                        showUpdateDialog(it.obj)
                    }
                }

            }, { })

    }

    private fun showUpdateDialog(it: AppUpdateModel) {
        val updateConfig = b()
        //是否强制更新
        updateConfig.p(it.isRenew == 1)
        updateConfig.o(true)
        val updateManager = UpdateAppUtils.c()
        updateManager.a(it.apkUrl)
        updateManager.m("版本更新")
        updateManager.k(updateConfig)
        updateManager.l("更新版本：${it.versionName}\n${it.renewContent}")
        updateManager.j()
    }
}
