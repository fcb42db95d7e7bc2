/*
 * Lists completed targets and lets the user delete them. lazyLoad registers with EventBus, fills a
 * TargetDetailAdapter from TargetModel.findComplete() and shows it as a one-column list.
 * "targetComplete" events, which PendingTargetFragment posts, append new entries to this list. A
 * tap opens a one-item menu and then a confirmation, and confirmDelete removes the database row
 * and the list entry, then refreshes the empty view.
 */
package com.ixbebex.attendance.record.fragment.target

import android.content.DialogInterface
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ixbebex.attendance.record.R
import com.ixbebex.attendance.record.adapter.TargetDetailAdapter
import com.ixbebex.attendance.record.base.BaseFragment
import com.ixbebex.attendance.record.entity.MessageEvent
import com.ixbebex.attendance.record.entity.TargetModel
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

class CompletedTargetFragment : BaseFragment() {

    /**
     * Assigned in lazyLoad; the event handler and updateEmptyView both read it, so neither may run
     * before lazyLoad.
     */
    private lateinit var adapter: TargetDetailAdapter

    override fun getLayoutId(): Int = R.layout.fragment_target_list

    override fun lazyLoad() {
        // The guard prevents a second register call if lazyLoad runs again, because EventBus
        // throws an exception for a subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        requireView().findViewById<TextView>(R.id.tv_target_empty).setText("还没有已完成目标哦~")

        adapter = TargetDetailAdapter(TargetModel.findComplete())
        adapter.setOnItemClickListener { bqa, view, position ->
            showItemMenu(this, bqa, view, position)
        }

        requireView().findViewById<RecyclerView>(R.id.recycler_target).run {
            layoutManager = GridLayoutManager(this@CompletedTargetFragment.context, 1)
            setAdapter(this@CompletedTargetFragment.adapter)
        }

        updateEmptyView()
    }

    private fun showItemMenu(fragment: CompletedTargetFragment, bqa: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The item is taken from the adapter's data at tap time and carried through both dialogs,
        // so the deletion targets that object rather than a position that may have shifted.
        val item = fragment.adapter.data[position]
        val builder = QMUIDialog.MenuDialogBuilder(fragment.context)
        builder.addItem("删除") { dialog, index -> onDeleteMenuClick(fragment, item, dialog, index) }
        builder.show()
    }

    private fun onDeleteMenuClick(fragment: CompletedTargetFragment, item: TargetModel, dialog: DialogInterface, index: Int) {
        dialog.dismiss()
        fragment.showDeleteConfirmDialog(item)
    }

    private fun showDeleteConfirmDialog(item: TargetModel) {
        val builder = QMUIDialog.MessageDialogBuilder(context)
        builder.setMessage("确定删除此目标？")
        builder.addAction("取消") { dialog, index -> dismissDialog(dialog, index) }
        builder.addAction("确定") { dialog, index -> confirmDelete(item, this, dialog, index) }
        builder.show()
    }

    private fun dismissDialog(dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
    }

    private fun confirmDelete(item: TargetModel, fragment: CompletedTargetFragment, dialog: QMUIDialog, index: Int) {
        dialog.dismiss()
        // The row is deleted by id first, then the same object is removed from the adapter so the
        // screen matches the database.
        LitePal.delete(TargetModel::class.java, item.id.toLong())

        fragment.adapter.remove(item)
        fragment.updateEmptyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventBusMessage(event: MessageEvent) {
        when (event.type) {
            "targetComplete" -> {
                // 添加新完成的目标
                adapter.addData(event.targetModel)

                updateEmptyView()
            }
        }
    }

    private fun updateEmptyView() {
        val llEmpty = requireView().findViewById<LinearLayout>(R.id.ll_target_empty)
        // For example, deleting the last remaining target leaves 0 items and shows the empty
        // layout; the next "targetComplete" event hides it again.
        llEmpty.visibility = if (adapter.getItemCount() == 0) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Registration lasts until the fragment is destroyed, pairing with the register call made
        // in lazyLoad.
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
