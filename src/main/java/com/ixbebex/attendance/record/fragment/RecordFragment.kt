/*
 * Shows a month calendar of attendance records, with a list of the selected day's record, and
 * adds, edits and deletes records through DialogRecordAdd. lazyLoad registers for EventBus and
 * then runs initCalendar, initRecordList and loadMarkedDates in that order, because each later
 * step uses the adapters, header view and currentDate that the earlier ones set up. Records for
 * the stored pattern are read through LitePal into two date-keyed maps: markData drives the
 * calendar marks and recordMap feeds the list. Edits are written at once, but a new record waits
 * in saveModel until its ad is dismissed. A delete travels as a MessageEvent back to
 * doEventBusMessage, and an EventBusBean tagged 99995 reloads everything.
 */
package com.ixbebex.attendance.record.fragment

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.ixbebex.attendance.record.App
import com.ixbebex.attendance.record.R
import com.ixbebex.attendance.record.adapter.RecordListAdapter
import com.ixbebex.attendance.record.ad.AdAwareFragment
import com.ixbebex.attendance.record.entity.MessageEvent
import com.ixbebex.attendance.record.entity.RecordModel
import com.ixbebex.attendance.record.entity.SalaryModel
import com.ixbebex.attendance.record.entity.event.EventBusBean
import com.ixbebex.attendance.record.util.UserSession
import com.ixbebex.attendance.record.util2.ClickUtils
import com.ixbebex.attendance.record.util2.FuncSwitchUtils
import com.ixbebex.attendance.record.util2.PreferenceHelper
import com.ixbebex.attendance.record.view.CustomDayView
import com.ixbebex.attendance.record.view.DialogRecordAdd
import com.ldf.calendar.Utils
import com.ldf.calendar.component.CalendarAttr
import com.ldf.calendar.component.CalendarViewAdapter
import com.ldf.calendar.interf.OnSelectDateListener
import com.ldf.calendar.model.CalendarDate
import com.ldf.calendar.view.MonthPager
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import kotlin.math.abs
import kotlin.math.sqrt
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

/**
 * 月历
 */
class RecordFragment : AdAwareFragment() {
    /**
     * Preferences file whose key_pattern int, default 1, selects which record and salary rows
     * every query in this fragment reads.
     */
    private val spUtils = PreferenceHelper(App.getInstance(), "sp_name_constant")
    private lateinit var calendarAdapter: CalendarViewAdapter

    internal lateinit var recordAdapter: RecordListAdapter
    private lateinit var headerView: View


    /**
     * Maps a date string to its calendar mark; each loaded or saved date gets the value "0", and
     * the whole map is handed to the calendar adapter.
     */
    private val markData = HashMap<String, String>()
    /**
     * Maps a date string to its record, with one entry per date, so if several rows share a date
     * the last one read wins and only it is listed.
     */
    private val recordMap = HashMap<String, RecordModel>()


    /**
     * Set only by updateHeaderDate; initCalendar sets it to today before any list lookup reads it.
     */
    private lateinit var currentDate: CalendarDate


    /**
     * Record waiting to be written by refreshAfterSave; both save listeners set it, and nothing
     * clears it afterwards.
     */
    internal var saveModel: RecordModel? = null


    private fun initCalendar(){
        requireView().findViewById<MonthPager>(R.id.calendar_view).setViewHeight(Utils.dpi2px(context, 270f))

        val listener = object : OnSelectDateListener {
            override fun onSelectDate(date: CalendarDate) {
                updateHeaderDate(date)
                // currentDate is now the tapped date, so the key is built from it in unpadded
                // year-month-day form; a record is found only if its stored date uses the same
                // form.
                showRecordsForDate("${currentDate.year}-${currentDate.month}-${currentDate.day}")
            }

            override fun onSelectOtherMonth(offset: Int) {
                requireView().findViewById<MonthPager>(R.id.calendar_view).selectOtherMonth(offset)
            }
        }
        calendarAdapter = CalendarViewAdapter(
            context,
            listener,
            CalendarAttr.CalendarType.MONTH,
            CalendarAttr.WeekArrayType.Sunday,
            CustomDayView(context)
        )
        calendarAdapter.setOnCalendarTypeChangedListener {
            onCalendarTypeChanged(it)
        }

        val calendarView = requireView().findViewById<MonthPager>(R.id.calendar_view)

        calendarView.apply {
            setAdapter(calendarAdapter)
            currentItem = MonthPager.CURRENT_DAY_INDEX
            setPageTransformer(false) { page, position -> applyPageAlpha(page, position) }
            addOnPageChangeListener(object : MonthPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    // The adapter reuses a small set of pagers, so the page index is wrapped; with
                    // three pagers, page 7 maps to pager 7 % 3 = 1, whose seedDate then updates
                    // the header.
                    val currentPager = calendarAdapter.pagers[position % calendarAdapter.pagers.size]
                    currentPager?.let {
                        updateHeaderDate(it.seedDate)
                    }
                }

                override fun onPageScrollStateChanged(state: Int) {}
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            })
        }

        requireView().findViewById<ImageView>(R.id.tv_record_month_pre)
            .setOnClickListener{moveToPreviousMonth(it)}
        requireView().findViewById<ImageView>(R.id.tv_record_month_next)
            .setOnClickListener{moveToNextMonth(it)}

        // Starts the header and the calendar on today, which also seeds currentDate before
        // loadMarkedDates reads it.
        val today = CalendarDate()
        updateHeaderDate(today)
        calendarAdapter.notifyDataChanged(today)
    }

    /**
     * Keeps the header's toggle icon in step when the calendar itself switches between week and
     * month, and scrolls the list back to its top.
     */
    private fun onCalendarTypeChanged(calendarType: CalendarAttr.CalendarType) {
        requireView().findViewById<RecyclerView>(R.id.recycler_record).scrollToPosition(0)
        if (calendarType == CalendarAttr.CalendarType.WEEK) {
            headerView.findViewById<QMUIAlphaImageButton>(R.id.ib_calendar_op).setBackgroundResource(R.mipmap.ic_calendar_expand)
        } else {
            headerView.findViewById<QMUIAlphaImageButton>(R.id.ib_calendar_op).setBackgroundResource(R.mipmap.ic_calendar_collapse)
        }
    }

    /**
     * Fades neighbouring pages by their distance from the centre: position 0 gives alpha 1, and
     * position 0.75 gives sqrt(0.25) = 0.5.
     */
    private fun applyPageAlpha(page: View, position: Float) {
        page.alpha = sqrt(1 - abs(position))
    }

    private fun moveToPreviousMonth(view: View) {
        val calendarView = requireView().findViewById<MonthPager>(R.id.calendar_view)
        // Changing currentItem fires onPageSelected, which moves the header to that page's month.
        calendarView.currentItem = calendarView.currentPosition - 1
    }

    private fun moveToNextMonth(view: View) {
        val calendarView = requireView().findViewById<MonthPager>(R.id.calendar_view)
        calendarView.currentItem = calendarView.currentPosition + 1
    }



     private fun loadMarkedDates() {
        // Both maps are emptied first, so rows that were deleted or belong to another pattern
        // leave no marks.
        markData.clear()
        recordMap.clear()
        val recordList = LitePal.where("pattern = ?", spUtils.getInt("key_pattern", 1).toString())
            .find<RecordModel>(RecordModel::class.java)
        if (recordList.size>0) {
            for (record in recordList) {
                markData[record.date] = "0"
                recordMap[record.date] = record
            }
        }
        calendarAdapter.setMarkData(markData)
        calendarAdapter.notifyDataChanged()
        // Rebuilds the list for the date already selected, so a reload keeps the user on the same
        // day.
        showRecordsForDate("${currentDate.year}-${currentDate.month}-${currentDate.day}")
    }



    private fun initRecordList(){
        recordAdapter = RecordListAdapter(ArrayList<RecordModel>())
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_record)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = recordAdapter
        recordAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Drops repeated taps so only one dialog opens.
                if (ClickUtils.isFastClick()) {
                    return
                }
                val salaryModelList = LitePal.where("pattern = ?", spUtils.getInt("key_pattern", 1).toString())
                    .find<SalaryModel>(SalaryModel::class.java)
                // Editing is blocked until at least one salary row exists for the current pattern;
                // the tip asks the user to fill in the salary settings first.
                if (salaryModelList==null || salaryModelList.isEmpty()){
                    showSuccessTip(
                        requireView().findViewById<LinearLayout>(R.id.ll_record_top),
                        "请先前往薪资设置填写薪资")
                    return
                }
                val item = recordAdapter.getItem(position)
                val dialogAdd = DialogRecordAdd(mContext, item)
                // The listener keeps the tapped position so that a later delete can find the same
                // item to report.
                dialogAdd.setSaveListener(ItemEditSaveListener(position))
                dialogAdd.show()
            }
        })
        // 列表头部布局
        headerView = LayoutInflater.from(context).inflate(
            R.layout.layout_record_header,
            requireView().findViewById<RecyclerView>(R.id.recycler_record),
            false
        )
        headerView.findViewById<QMUIAlphaImageButton>(R.id.ib_calendar_op).setOnClickListener {
            toggleCalendarMode(it)
        }
        headerView.findViewById<TextView>(R.id.tv_record_add).setOnClickListener {
            showAddDialog(it)
        }

        // The header holds the toggle, the add button and the empty-day placeholder, so the toggle
        // handlers and showRecordsForDate reach them through headerView.
        recordAdapter.setHeaderView(headerView)
    }


    private fun toggleCalendarMode(view: View) {
        // In week mode the list is scrolled by the full calendar height and the calendar expands
        // to months; otherwise it is scrolled by one cell height and collapses to the week in
        // rowIndex, the row of the selected day.
        if (calendarAdapter.calendarType == CalendarAttr.CalendarType.WEEK) {
            Utils.scrollTo(
                requireView().findViewById<CoordinatorLayout>(R.id.content),
                requireView().findViewById<RecyclerView>(R.id.recycler_record),
                requireView().findViewById<MonthPager>(R.id.calendar_view).viewHeight,
                200
            )
            calendarAdapter.switchToMonth()
            headerView.findViewById<QMUIAlphaImageButton>(R.id.ib_calendar_op).setBackgroundResource(R.mipmap.ic_calendar_collapse)
        } else {
            Utils.scrollTo(
                requireView().findViewById<CoordinatorLayout>(R.id.content),
                requireView().findViewById<RecyclerView>(R.id.recycler_record),
                requireView().findViewById<MonthPager>(R.id.calendar_view).cellHeight,
                200
            )
            calendarAdapter.switchToWeek(requireView().findViewById<MonthPager>(R.id.calendar_view).rowIndex)
            headerView.findViewById<QMUIAlphaImageButton>(R.id.ib_calendar_op).setBackgroundResource(R.mipmap.ic_calendar_expand)
        }
    }

    private fun showAddDialog(view: View) {
        val salaryModelList = LitePal.where("pattern = ?", spUtils.getInt("key_pattern", 1).toString())
            .find<SalaryModel>(SalaryModel::class.java)
        if (salaryModelList==null || salaryModelList.isEmpty()){
            showSuccessTip(
                requireView().findViewById<LinearLayout>(R.id.ll_record_top),
                "请先前往薪资设置填写薪资")
            return
        }
        // The new record is prefilled with the selected day, not with today.
        val dialogAdd = DialogRecordAdd(context, currentDate.year, currentDate.month, currentDate.day)
        dialogAdd.setSaveListener(object : DialogRecordAdd.SaveListener {
            override fun onDelete(timeMillis: Long) {}

            override fun onSave(model: RecordModel) {
                // A new record is not written here; it waits in saveModel until onAdDismissed runs
                // after the ad requested under the Edit name.
                saveModel = model
                showAdIfAllowed("Edit")
            }
        })
        dialogAdd.show()
    }

    @SuppressLint("SetTextI18n")
    private fun updateHeaderDate(date: CalendarDate) {
        this.currentDate = date
        requireView().findViewById<TextView>(R.id.tv_record_year).setText("${currentDate.year}年")
        requireView().findViewById<TextView>(R.id.tv_record_month).setText("${currentDate.month}月")
    }

    private fun showRecordsForDate(dateKey: String) {
        val recordsForDate = ArrayList<RecordModel>()
        // At most one record is shown, the one recordMap holds for this date; with no entry the
        // list is empty and the placeholder is shown.
        if (recordMap.containsKey(dateKey)) {
            recordsForDate.add(recordMap[dateKey]!!)
        }
        recordAdapter.setList(recordsForDate)
        headerView.findViewById<LinearLayout>(R.id.ll_record_empty).visibility = if (recordsForDate.size > 0) View.GONE else View.VISIBLE
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun doEventBusMessage(messageEvent: MessageEvent) {
        // Only recordDelete events are handled: the record's date is removed from both maps, its
        // calendar mark goes, and that day's list is rebuilt.
        if (messageEvent.type == "recordDelete"){
           markData.remove(messageEvent.recordModel.date)
            recordMap.remove(messageEvent.recordModel.date)
            calendarAdapter.setMarkData(markData)
           calendarAdapter.notifyDataChanged()
            showRecordsForDate(messageEvent.recordModel.date)
        }
    }

    override fun lazyLoad() {
        // Registration is checked first so that a repeated lazyLoad does not register the same
        // subscriber twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this)
        }

        initCalendar()
        initRecordList()
        loadMarkedDates()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(bus: EventBusBean) {
        // Any other tag is ignored.
        when (bus.tag) {
            99995 -> {//重新加载考勤记录
                loadMarkedDates()
            }

           else -> {}
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_record
    }

    override fun onAdDismissed() {
        super.onAdDismissed()
        // Work runs only when a record is pending; for users who are not VIP, one Edit use is
        // recorded before the record is written.
        if (saveModel != null) {
            if (!UserSession.getInstance().isVip()){
                FuncSwitchUtils.recordFuncUse("Edit")
            }

            refreshAfterSave()
        }
    }

    /**
     * An edited record is written at once, with no gate and no use counted, and the day is shown
     * again with its new values.
     */
    private fun refreshAfterSave() {
        // The save time is refreshed on every write; onDelete gets the row id, not this value.
        saveModel?.timeMillis = System.currentTimeMillis()
        // After the LitePal write, the date is marked and its recordMap entry is replaced by this
        // model.
        saveModel?.save()
        markData.put(saveModel!!.date, "0")
        recordMap.put(saveModel!!.date, saveModel!!)
        calendarAdapter.setMarkData(markData)
        calendarAdapter.notifyDataChanged()
        showRecordsForDate(saveModel!!.date)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Save listener for a row that already exists in the list; unlike the add path, it writes
     * without waiting for an ad.
     */
    inner class ItemEditSaveListener internal constructor(
        private val position: Int
    ) : DialogRecordAdd.SaveListener {

        override fun onSave(model: RecordModel) {
           saveModel = model
           refreshAfterSave()
        }

        override fun onDelete(id: Long) {
            // Ids of zero or below are ignored, so nothing is deleted or announced.
            if (id<=0){return}
            LitePal.delete(RecordModel::class.java, id)
            // The event carries the adapter item, still in the list at this point, and this
            // fragment's own subscriber uses its date to clear the mark and the list.
            EventBus.getDefault().post(
                MessageEvent(
                    "recordDelete",
                    recordAdapter.getItem(position)
                )
            )
            showSuccessTip(requireView().findViewById<LinearLayout>(R.id.ll_record_top), "删除成功")
        }


    }


}
