/*
 * Shows a two-tab view of pending and completed targets and runs the flow for creating a new
 * target. lazyLoad builds the top bar, the pager and the tabs. The add button goes through
 * showAdIfAllowed, and only onAdDismissed, 200 ms later, leads on to showAddTargetDialog. That
 * dialog checks the title, the target date and the start date in turn, saves a TargetModel with
 * type 0, and posts a "targetAdd" MessageEvent, which PendingTargetFragment appends to its list.
 */
package com.ixbebex.attendance.record.fragment

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.Dialog
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ixbebex.attendance.record.R
import com.ixbebex.attendance.record.ad.AdAwareFragment
import com.ixbebex.attendance.record.adapter.RecordPagerAdapter
import com.ixbebex.attendance.record.base.BaseFragment
import com.ixbebex.attendance.record.entity.MessageEvent
import com.ixbebex.attendance.record.entity.TargetModel
import com.ixbebex.attendance.record.fragment.target.CompletedTargetFragment
import com.ixbebex.attendance.record.fragment.target.PendingTargetFragment
import com.ixbebex.attendance.record.util2.FuncSwitchUtils
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import java.util.Calendar
import org.greenrobot.eventbus.EventBus

class TargetFragment : AdAwareFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_target

    override fun lazyLoad() {
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("目标")
        // The button does not open the dialog itself; the add dialog is reached only through the
        // onAdDismissed callback below.
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).addRightImageButton(R.mipmap.ic_target_add, R.id.qmui_topbar_item_right).setOnClickListener {
            showAdIfAllowed("TargetFragment")
        }

        val fragments = arrayListOf<BaseFragment>(PendingTargetFragment(), CompletedTargetFragment())
        val tabList = arrayListOf("待完成目标", "已完成目标")
        val adapter = RecordPagerAdapter(childFragmentManager, fragments, tabList)
        requireView().findViewById<ViewPager>(R.id.vp_target).run {
            setAdapter(adapter)
            // A limit equal to the page count (2) keeps both child fragments retained while the
            // other tab is shown.
            offscreenPageLimit = fragments.size
        }
        // setupWithViewPager builds one tab per page of the adapter set just above, so the pager
        // must have its adapter before this call.
        requireView().findViewById<TabLayout>(R.id.tl_target).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.vp_target))
    }

    override fun onAdDismissed() {
        // Posting on the top bar view delays the dialog by 200 ms after the ad closes.
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).postDelayed({
            showGuideThenAddDialog(this)

        }, 200)
    }

    private fun showGuideThenAddDialog(fragment: TargetFragment) {

        // The use is recorded before the dialog opens, so it counts even when the user closes the
        // dialog without saving.
        FuncSwitchUtils.recordFuncUse("TargetFragment")

        fragment.showAddTargetDialog()
    }

    @SuppressLint("SetTextI18n")
    private fun showAddTargetDialog() {
        val dialog = Dialog(mContext, R.style.TargetDialog)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_target_add, null)

        view.findViewById<TextView>(R.id.tv_target_add).setOnClickListener {

            val bean = TargetModel()
            bean.title = view.findViewById<EditText>(R.id.et_target_title).text.toString()
            if (bean.title.isNullOrEmpty()) {
                Toast.makeText(context, "请输入标题", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            bean.date = view.findViewById<TextView>(R.id.et_target_date).text.toString()
            if (bean.date.isNullOrEmpty()) {
                Toast.makeText(context, "请选择目标日期", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            bean.startDate = view.findViewById<TextView>(R.id.et_target_start_date).text.toString()
            if (bean.startDate.isNullOrEmpty()) {
                Toast.makeText(context, "请选择开始日期", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            // Type 0 marks a new target; markCompleted in PendingTargetFragment later sets it to
            // 1.
            bean.type = 0
            // Only a successful save is announced to the lists; a failed save shows a toast, and
            // in both cases the dialog closes below.
            if (bean.save()){
                EventBus.getDefault().post(MessageEvent("targetAdd",bean))
            }else{
                Toast.makeText(context, "创建失败！", Toast.LENGTH_LONG).show()
            }

            dialog.dismiss()
        }

        // The Calendar is read once when the dialog is built, so both pickers open at that day
        // rather than at a date picked earlier.
        val calendar = Calendar.getInstance();
        // monthOfYear is zero-based, so January arrives as 0 and is written as 1月; this text is
        // what the click handler above saves into the model.
        val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            view.findViewById<TextView>(R.id.et_target_date).text = "${year}年${monthOfYear + 1}月${dayOfMonth}日"
        }
        view.findViewById<TextView>(R.id.et_target_date).setOnClickListener {
            DatePickerDialog(mContext, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
        }

        val startDateSetListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            view.findViewById<TextView>(R.id.et_target_start_date).text = "${year}年${monthOfYear + 1}月${dayOfMonth}日"
        }
        view.findViewById<TextView>(R.id.et_target_start_date).setOnClickListener {
            DatePickerDialog(mContext, startDateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
        }

        dialog.setContentView(view)
        dialog.show()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
