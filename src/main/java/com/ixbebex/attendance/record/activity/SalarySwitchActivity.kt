/*
 * Lets the user pick one of four wage-calculation modes from a single-select list and hands the
 * chosen mode back to the caller as an activity result. init() sets up the top bar and back
 * button, then setupRecyclerView fills the adapter with switchModels and highlights the model
 * whose pattern matches the incoming "pattern" extra. Tapping a row opens a confirmation dialog.
 * Confirming selects the row, shows a success tip and sets the result. The screen stays open, and
 * the result reaches the caller once it finishes through the back button.
 */
package com.ixbebex.attendance.record.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Checkable
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ixbebex.attendance.record.App
import com.ixbebex.attendance.record.R
import com.ixbebex.attendance.record.ad.BaseAdActivity
import com.ixbebex.attendance.record.adapter.SalarySwitchAdapter
import com.ixbebex.attendance.record.entity.SalarySwitchModel
import com.ixbebex.attendance.record.util2.ClickUtils
import com.ixbebex.attendance.record.util.view.getLastClickTime
import com.ixbebex.attendance.record.util.view.setLastClickTime
import com.ixbebex.attendance.record.view.CommonTipsDialog
import kotlinx.android.synthetic.main.activity_salary_switch.*

class SalarySwitchActivity : BaseAdActivity() {
    override fun getLayoutId(): Int = R.layout.activity_salary_switch

    // Assigned in setupRecyclerView. The dialog callbacks read it later, so they rely on init()
    // having run first.
    private lateinit var mAdapter: SalarySwitchAdapter

    // Each model holds a title, a formula, an example text and a pattern code from 1 to 4. The
    // pattern code, not the list index, is compared with the "pattern" extra and returned.
    private val switchModels = arrayListOf(
        SalarySwitchModel(
            "正班+加班",
            "工资=正班时薪*正班时长+加班时薪*加班时长",
            "例如:底薪为5000，时薪=5000+21.75+8=28.74，加班工资1.5倍，今日上班8H，加班2H，今日日薪：28.7428.74x8+28.74x1.5x2=316.14元",
            1
        ),
        SalarySwitchModel(
            "底薪+加班",
            "工资=底薪+加班工资(每天超过正常上班时间算加班)",
            "例如:底薪5000元，平时加班工资20元/小时，共加班50个小时。本月实际工资:5000+20x50=6000元",
            2
        ),
        SalarySwitchModel(
            "综合工时",
            "工资=底薪+加班小时工资x(上班时长-168)",
            "例如:9月固定时长设置为168小时，该月工作时间满168小时后，超出时间算加班",
            3
        ),
        SalarySwitchModel(
            "小时工",
            "工资=小时工资x小时数",
            "例如:9月时薪是20元/小时，一共工作400小时。本月实际工资:20x400=8000元",
            4
        ),
    )

    init {
        // 构造时获取应用实例
        App.getInstance()
    }

    private fun setupRecyclerView() {
        mAdapter = SalarySwitchAdapter()
        rv_list.layoutManager = LinearLayoutManager(mContext)
        rv_list.adapter = mAdapter
        mAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Drops rapid repeat taps so that one double tap cannot stack two confirmation
                // dialogs.
                if (ClickUtils.isFastClick()) {
                    return
                }
                CommonTipsDialog.showDialog(
                    mContext,
                    "温馨提示",
                    "切换工时制度后，工资计算规则将会改变，确定要切换么?",
                    "取消", R.color.text_color_h, R.drawable.shape_btn_cancle,
                    "切换", R.color.white, R.drawable.shape_btn_done,
                    object : CommonTipsDialog.TipListener {
                        override fun doLeftEvent(dialog: CommonTipsDialog) {

                        }

                        override fun doRightEvent(dialog: CommonTipsDialog) {
                            // Acts only when selectPosition returns true. The returned extra
                            // carries the model's pattern code rather than the row position.
                            if (mAdapter.selectPosition(position)) {
                                val resultIntent = Intent()
                                resultIntent.putExtra("pattern", mAdapter.getItem(position).pattern)
                                showSuccessTip(topBar, "切换到${mAdapter.getItem(position).title}成功")
                                // Compares against the pattern the screen was opened with, or 1 if
                                // the extra is absent. If it opened with 2, switching to 4 sets
                                // RESULT_OK with pattern 4. Switching back to 2 afterwards
                                // overwrites that with RESULT_CANCELED, because the last setResult
                                // call wins.
                                if (mAdapter.getItem(position).pattern == intent.getIntExtra("pattern", 1)) {
                                    setResult(Activity.RESULT_CANCELED)
                                } else {
                                    setResult(Activity.RESULT_OK, resultIntent)
                                }
                            }
                        }
                    })
            }
        })
        mAdapter.setNewInstance(switchModels)
        // Preselects the current mode. An extra of 3 selects index 2, and with no extra the
        // default 1 selects the first row.
        switchModels.forEachIndexed { index, salarySwitchModel ->
            if (intent.getIntExtra("pattern", 1) == salarySwitchModel.pattern) {
                mAdapter.selectPosition(index)
            }
        }
    }

    override fun init() {
        topBar.setTitle("切换工时制度")
        val backButton = topBar.addLeftBackImageButton()
        backButton.setOnClickListener {
            // 200ms 内的重复点击不响应
            val currentTime = System.currentTimeMillis()
            // A Checkable button bypasses the 200 ms window and finishes on every click.
            if (currentTime - backButton.getLastClickTime() > 200L || backButton is Checkable) {
                backButton.setLastClickTime(currentTime)
                finish()
            }
        }
        setupRecyclerView()
    }

    override fun isLightStatusBar(): Boolean {
        return false
    }
}
