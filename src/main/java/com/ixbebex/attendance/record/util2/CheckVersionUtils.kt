/*
 * Asks the server whether a newer app build exists by posting the app id, a fixed version code and
 * the channel string. The reply is handled on the main thread. Its code is always passed to the
 * caller's callback first. Only code 200 goes on to build and show the update dialog from the
 * returned model.
 */
package com.ixbebex.attendance.record.util2

import com.ixbebex.attendance.record.App
import com.ixbebex.attendance.record.R
import com.ixbebex.attendance.record.entity.AppUpdateModel
import com.ixbebex.attendance.record.entity.AppUpdateResp
import model.UpdateConfig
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
                // The callback sees every response code, including non-200 ones that show no
                // dialog.
                event(it.code)
                when (it.code) {
                    200 -> {
                        showUpdateDialog(it.obj)
                    }
                }

            }, { })

    }

    private fun showUpdateDialog(it: AppUpdateModel) {
        val updateConfig = UpdateConfig()
        //是否强制更新
        updateConfig.force = it.isRenew == 1
        updateConfig.alwaysShowDownLoadDialog = true
        val updateManager = UpdateAppUtils.getInstance()
        updateManager.apkUrl(it.apkUrl)
        updateManager.updateTitle("版本更新")
        updateManager.updateConfig(updateConfig)
        updateManager.updateContent("更新版本：${it.versionName}\n${it.renewContent}")
        // This is called last so that the URL, title, config and content are all set before the
        // update flow starts.
        updateManager.update()
    }
}
