/*
 * Hosts the app's four tabbed pages and runs start-up work. init builds the tab buttons, then the
 * pager they bind to, then starts the VIP promotion check and other network checks. Last, it runs
 * a data migration on a worker thread behind a non-cancelable loading dialog. The migration ends
 * by posting an EventBus event on the main thread, and then the dialog closes. Tabs and fragments
 * are matched by position, so both lists must change together.
 */
package com.ixbebex.attendance.record.activity

import android.graphics.Color
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixbebex.attendance.record.R
import com.ixbebex.attendance.record.ad.BaseAdActivity
import com.ixbebex.attendance.record.adapter.RecordPagerAdapter
import com.ixbebex.attendance.record.base.BaseFragment
import com.ixbebex.attendance.record.util.UserSession
import com.ixbebex.attendance.record.data.SalaryStorage
import com.ixbebex.attendance.record.entity.RecordModel
import com.ixbebex.attendance.record.entity.SalaryModel
import com.ixbebex.attendance.record.entity.event.EventBusBean
import com.ixbebex.attendance.record.fragment.MineFragment
import com.ixbebex.attendance.record.fragment.RecordFragment
import com.ixbebex.attendance.record.fragment.StatisticsFragment
import com.ixbebex.attendance.record.fragment.TargetFragment
import com.ixbebex.attendance.record.loginAndVip.model.VipCardConfigModel
import com.ixbebex.attendance.record.loginAndVip.ui.ImageDialog
import com.ixbebex.attendance.record.loginAndVip.ui.VipCenterActivity
import com.ixbebex.attendance.record.util2.CheckVersionUtils
import com.ixbebex.attendance.record.util2.DateUtils
import com.ixbebex.attendance.record.util2.FuncSwitchUtils
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.widget.tab.QMUITab
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder
import com.rxjava.rxlife.RxLife
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.EventBus
import org.litepal.LitePal
import rxhttp.wrapper.param.RxHttp
import kotlin.concurrent.thread

class MainActivity : BaseAdActivity() {

    /**
     * Order matters: setupTabs must add the tabs before setupPager binds the pager to them.
     */
    override fun init() {
        overridePendingTransition(R.anim.anim_in, R.anim.anim_out)
        setupTabs()
        setupPager()
        loadVipConfig()
        UserSession.getInstance().loadUser()
        FuncSwitchUtils.fetchSwitchConfig()
        CheckVersionUtils.checkAppVersion()
        checkConfig()
    }

    /**
     * Migrates older data in the database. The user cannot dismiss the loading dialog, which stays
     * until the worker thread's final main-thread block runs.
     */
    private fun checkConfig() {
        showNonCancelableLoading()
        thread {
            // A stored salary is copied into a pattern 1 SalaryModel row only if no such row
            // exists yet, so the copy happens once and later launches skip it.
            if (SalaryStorage.isSalarySet(mContext)) {
                val list = LitePal.where("pattern = ?", "1")
                    .find(SalaryModel::class.java)
                if (list == null || list.isEmpty()) {
                    SalaryStorage.loadSalary(mContext)
                        .save()
                }
            }

            // Records saved without a pattern are set to pattern 1 and get timeMillis computed
            // from their date. After this pass the query finds none, and the loop is skipped.
            val list = LitePal.where("pattern is NULL ")
                .find(RecordModel::class.java)
            if (!list.isNullOrEmpty()) {
                for (record in list) {
                    record.pattern = 1
                    record.timeMillis = DateUtils.getTimeByDates(record.date)
                    record.save()
                }
            }
            // UI calls must run on the main thread. The event is posted only after every record is
            // saved, so its receivers read the migrated rows.
            runOnUiThread {
                EventBus.getDefault().post(EventBusBean(99995))
                dismissLoading()
            }
        }
    }

    /**
     * VIP users never see the promotion; other users see it only when the server answers 200 with
     * a non-empty image URL. A failed request shows nothing.
     */
    private fun loadVipConfig() {
        if (UserSession.getInstance().isVip()) {
            return
        }
        // RxLife.toMain delivers the result on the main thread and ties the subscription to this
        // activity's lifecycle.
        RxHttp.postForm("api/vip/queryVipCardConfig")
            .add("key", "YOUR_APP_KEY")
            .asClass(VipCardConfigModel::class.java)
            .to(RxLife.toMain(this))
            .subscribe({ configModel ->
                if (configModel.code != 200) {
                    return@subscribe
                }
                if (configModel.obj.imageUrl.isNullOrEmpty()) {
                    return@subscribe
                }
                // The dialog opens only after Glide has the drawable ready; confirming it opens
                // the VIP center.
                Glide.with(mContext)
                    .load(configModel.obj.imageUrl)
                    .into(object : CustomTarget<Drawable>() {
                        override fun onResourceReady(
                            resource: Drawable,
                            transition: Transition<in Drawable>?,
                        ) {
                            ImageDialog.show(
                                mContext,
                                resource,
                                object : ImageDialog.ImageDialogListener {
                                    override fun onConfirm() {
                                        VipCenterActivity.launch(mContext)
                                    }
                                    override fun doClose() {
                                        super.doClose()
                                    }
                                }
                            )
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {

                        }
                    })
            }, { })
    }

    /**
     * Sets the styling shared by all four tabs once, on one builder: 13sp text in both states,
     * grey when unselected and blue when selected. Selected icons are not enlarged and icons are
     * not tinted, so the selected drawables appear as drawn.
     */
    private fun setupTabs() {
        //默认不滚动viewpager
        pager.setSwipeable(false)
        val tabBuilder: QMUITabBuilder = tabs.tabBuilder()
        tabBuilder.setSelectedIconScale(1f)
        tabBuilder.setTextSize(
            QMUIDisplayHelper.sp2px(this, 13),
            QMUIDisplayHelper.sp2px(this, 13)
        )
        tabBuilder.setColor(
            Color.parseColor("#9A9A9A"),
            Color.parseColor("#6779FF")
        )
        tabBuilder.setDynamicChangeIconColor(false)
        tabBuilder.skinChangeWithTintColor(false)
        // Tab positions here must match the fragment positions in setupPager: record, statistics,
        // target, mine.
        tabs.addTab(createTab(tabBuilder, R.drawable.ic_tab_record, R.drawable.ic_tab_record_selected, "记录"))
        tabs.addTab(createTab(tabBuilder, R.drawable.ic_tab_reference, R.drawable.ic_tab_reference_selected, "统计"))
        tabs.addTab(createTab(tabBuilder, R.drawable.ic_tab_target, R.drawable.ic_tab_target_selected, "目标"))
        tabs.addTab(createTab(tabBuilder, R.drawable.ic_tab_mine, R.drawable.ic_tab_mine_selected, "我的"))
        tabs.notifyDataChanged()
    }

    private fun setupPager() {
        val fragments: ArrayList<BaseFragment> = ArrayList()
        fragments.add(RecordFragment())
        fragments.add(StatisticsFragment())
        fragments.add(TargetFragment())
        fragments.add(MineFragment())

        pager.adapter = RecordPagerAdapter(supportFragmentManager, fragments)
        // ViewPager keeps this many pages alive on each side of the current one. A limit of 4
        // covers the other three, so no page is torn down when switching tabs.
        pager.offscreenPageLimit = fragments.size
        // Binding runs after setupTabs has added its tabs, linking tab clicks and page changes by
        // index.
        tabs.setupWithViewPager(pager, false)
    }

    /**
     * Reuses the caller's builder: each call replaces its icons and text before building, while
     * the styling set in setupTabs carries over to every tab.
     */
    private fun createTab(
        tabBuilder: QMUITabBuilder,
        normalIcon: Int,
        selectedIcon: Int,
        text: String,
    ): QMUITab {
        tabBuilder.setNormalDrawable(ContextCompat.getDrawable(this, normalIcon))
        tabBuilder.setSelectedDrawable(ContextCompat.getDrawable(this, selectedIcon))
        tabBuilder.setText(text)
        return tabBuilder.build(this)
    }

    override fun isLightStatusBar(): Boolean = false

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun getLayoutId(): Int = R.layout.activity_main
}
