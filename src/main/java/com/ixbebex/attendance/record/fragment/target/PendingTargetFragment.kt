/*
 * Lists targets that are not yet completed and runs the three actions on them: complete, give up
 * and delete. lazyLoad registers with EventBus and fills a TargetListAdapter from
 * TargetModel.findToBeCompleted(). "targetAdd" events from TargetFragment's add dialog append new
 * targets to the list. Each menu entry dismisses the menu and opens its own dialog. Delete and
 * give up both end by deleting the database row, while complete sets type to 1, updates the row
 * and posts "targetComplete" so that CompletedTargetFragment shows the target; every path that
 * changes the list ends with updateEmptyView.
 */
package com.ixbebex.attendance.record.fragment.target

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixbebex.attendance.record.R
import com.ixbebex.attendance.record.adapter.TargetListAdapter
import com.ixbebex.attendance.record.base.BaseFragment
import com.ixbebex.attendance.record.entity.MessageEvent
import com.ixbebex.attendance.record.entity.TargetModel
import com.ixbebex.attendance.record.util2.DateUtils
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

class PendingTargetFragment : BaseFragment() {

    /**
     * Set in lazyLoad; the menu handlers, updateEmptyView and the event handler all read it.
     */
    private lateinit var adapter: TargetListAdapter


    override fun getLayoutId(): Int = R.layout.fragment_target_list

    override fun lazyLoad() {

        // The guard stops a second registration if lazyLoad runs again, because EventBus throws
        // for a subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }
        adapter = TargetListAdapter(TargetModel.findToBeCompleted())
        adapter.setOnItemClickListener { bqa, view, position ->
                showItemMenu(this, bqa, view, position)
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_target).run {
            layoutManager = GridLayoutManager(this@PendingTargetFragment.context, 1)
            setAdapter(this@PendingTargetFragment.adapter)
        }

        updateEmptyView()
    }

    private fun showItemMenu(fragment: PendingTargetFragment, bqa: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The item is captured at tap time and passed through the follow-up dialogs, so each
        // action works on this object rather than on a position that may shift after removals.
        val item = fragment.adapter.data[position]
        val builder = QMUIDialog.MenuDialogBuilder(fragment.context)
        // The menu order is complete, give up, delete; the index each callback receives is unused,
        // because every entry has its own lambda.
        builder.addItem("完成") { dialog, index -> onCompleteMenuClick(fragment, item, dialog, index) }
        builder.addItem("放弃") { dialog, index -> onGiveUpMenuClick(fragment, item, dialog, index) }
        builder.addItem("删除") { dialog, index -> onDeleteMenuClick(fragment, item, dialog, index) }
        builder.show()
    }

    private fun onCompleteMenuClick(fragment: PendingTargetFragment, item: TargetModel, dialog: DialogInterface, index: Int) {
        dialog.dismiss()
        fragment.showCompleteDialog(item)
    }

    private fun onGiveUpMenuClick(fragment: PendingTargetFragment, item: TargetModel, dialog: DialogInterface, index: Int) {
        dialog.dismiss()
        fragment.showGiveUpDialog(item)
    }

    private fun onDeleteMenuClick(fragment: PendingTargetFragment, item: TargetModel, dialog: DialogInterface, index: Int) {
        dialog.dismiss()
        fragment.showDeleteDialog(item)
    }

    private fun showDeleteDialog(item: TargetModel) {
        val builder = QMUIDialog.MessageDialogBuilder(context)
        builder.setMessage("确定删除此目标？")
        builder.addAction("取消") { dialog, index -> dismissDeleteDialog(dialog, index) }
        builder.addAction("确定") { dialog, index -> confirmDelete(item, this, dialog, index) }
        builder.show()
    }

    private fun dismissDeleteDialog(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }

    private fun confirmDelete(item: TargetModel, fragment: PendingTargetFragment, dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
        // The row is deleted first, then the same object leaves the adapter and the empty view is
        // checked again.
        LitePal.delete(TargetModel::class.java, item.id.toLong())

        fragment.adapter.remove(item)
        fragment.updateEmptyView()
    }

    private fun updateEmptyView() {
        val llEmpty = requireView().findViewById<LinearLayout>(R.id.ll_target_empty)
        llEmpty.visibility = if (adapter.getItemCount() == 0) View.VISIBLE else View.GONE
    }

    private fun showGiveUpDialog(item: TargetModel) {
        val dialog = Dialog(mContext, R.style.TargetDialog)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_target_give_up, null)

        // The target date is shown exactly as stored, as text and not as a parsed date.
        view.findViewById<TextView>(R.id.tv_target_date).setText(item.date)
        // 负数表示目标日期已过
        val typeDay = if (DateUtils.getDaysUntil(item.date) < 0) "已过${DateUtils.getDaysUntil(item.date)*-1}天" else "还有${DateUtils.getDaysUntil(item.date)}天"
        // getDaysUntil is called up to three times for this text; a result of -3 gives 已过3天 (3
        // days past), and a result of 5 gives 还有5天 (5 days left).
        view.findViewById<TextView>(R.id.tv_target_surplus_date).setText(typeDay)

        // This dialog closes before the confirmation opens; inside the actions, dialog refers to
        // the QMUIDialog passed to the lambda, not to this outer Dialog.
        view.findViewById<TextView>(R.id.tv_target_give_up).setOnClickListener {
            dialog.dismiss()
            val builder = QMUIDialog.MessageDialogBuilder(context)
            builder.setMessage("确定放弃此目标？")
            builder.addAction("取消") { dialog, index -> dismissGiveUpDialog(dialog, index) }
            builder.addAction("确定") { dialog, index -> confirmGiveUp(item, this, dialog, index) }
            builder.show()
        }

        dialog.setContentView(view)
        dialog.show()
    }

    private fun dismissGiveUpDialog(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }

    private fun confirmGiveUp(item: TargetModel, fragment: PendingTargetFragment, dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
        // Giving up removes the row in the same way as delete, so an abandoned target appears in
        // neither list.
        LitePal.delete(TargetModel::class.java, item.id.toLong())
        fragment.adapter.remove(item)
        fragment.updateEmptyView()
    }

    @SuppressLint("SetTextI18n")
    private fun showCompleteDialog(item: TargetModel) {
        val dialog = Dialog(mContext, R.style.TargetDialog)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_target_complete, null)

        // The title and both dates are copied into the form for display only; the completion date
        // is the only field read back.
        view.findViewById<TextView>(R.id.et_target_title).setText(item.title)
        view.findViewById<TextView>(R.id.et_target_date).setText(item.date)
        view.findViewById<TextView>(R.id.et_target_start_date).setText(item.startDate)

        view.findViewById<TextView>(R.id.et_target_complete_date).run {
            setOnClickListener {
                // A new Calendar on each click makes the picker open at the current day every
                // time; the month gets 1 added because DatePickerDialog counts months from 0.
                val calendar = Calendar.getInstance();
                val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                    view.findViewById<TextView>(R.id.et_target_complete_date).text = "${year}年${monthOfYear + 1}月${dayOfMonth}日"
                }
                DatePickerDialog(this@PendingTargetFragment.mContext, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
            }
        }

        view.findViewById<TextView>(R.id.tv_target_complete).setOnClickListener {
            // completeDate is written to the in-memory item before the emptiness check, but
            // nothing is saved until markCompleted.
            item.completeDate = view.findViewById<TextView>(R.id.et_target_complete_date).text.toString()
            if (TextUtils.isEmpty(item.completeDate)) {
                Toast.makeText(context, "请选择完成日期！", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            dialog.dismiss()
            val builder = QMUIDialog.MessageDialogBuilder(context)
            builder.setMessage("恭喜完成目标，完成目标可以在已完成目标列表查看！")
            builder.addAction("确定") { dialog, index -> markCompleted(item, this, dialog, index) }
            // With cancelable off, a back press or a touch outside does not close this dialog, so
            // closing it goes through its single action, markCompleted.
            builder.setCancelable(false)
            builder.show()
        }

        dialog.setContentView(view)
        dialog.show()
    }

    private fun markCompleted(item: TargetModel, fragment: PendingTargetFragment, dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
        // Type 1 is the completed state; update writes it, together with completeDate, to the row
        // with this id.
        item.type = 1
        item.update(item.id.toLong())
        fragment.adapter.remove(item)
        fragment.updateEmptyView()
        // The event carries the same object, so CompletedTargetFragment appends it with the fields
        // just set.
        EventBus.getDefault().post(MessageEvent("targetComplete",item))
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventBusMessage(event: MessageEvent) {
        when (event.type) {
            "targetAdd" -> {
                // New targets go to the end of the list, after those loaded from the database.
                adapter.addData(event.targetModel)

                updateEmptyView()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
}
