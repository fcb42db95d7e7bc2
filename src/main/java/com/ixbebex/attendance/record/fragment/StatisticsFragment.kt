/*
 * Shows one month's work hours and pay as a salary table, a pie chart of hour categories and five
 * shift tiles. loadData queries that month's RecordModel rows on a background thread, and
 * calculateSummary folds them into one sixteen-value array. On the UI thread, updateSalaryViews,
 * updatePieChart and updateClassTextViews each read that array by fixed index. The year and month
 * fields are the shared state: the arrow buttons change them and reload, and a reload also runs
 * when the page becomes visible or a matching EventBus event arrives. The stored key_pattern
 * preference decides how hours become pay and which rows and slices are shown.
 */
package com.ixbebex.attendance.record.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TableRow
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.LegendEntry
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.ixbebex.attendance.record.App
import com.ixbebex.attendance.record.R
import com.ixbebex.attendance.record.base.BaseFragment
import com.ixbebex.attendance.record.entity.RecordModel
import com.ixbebex.attendance.record.entity.SalaryModel
import com.ixbebex.attendance.record.entity.event.EventBusBean
import com.ixbebex.attendance.record.util2.PreferenceHelper
import java.math.BigDecimal
import java.util.Calendar
import kotlin.concurrent.thread
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

/**
 * Every method that touches widgets goes through findView, so it needs the fragment's view to
 * exist; only the UI callback in loadData checks for that first.
 */
class StatisticsFragment : BaseFragment() {

    /**
     * Together with month, this names the month shown on screen and used in the query.
     * initDateControls replaces both with today's date, and the arrow buttons keep month within 1
     * to 12 by carrying into year.
     */
    private var year = 1900
    private var month = 1
    //小时制下超出该工时的部分按加班计算
    private val standardHours = 168
    /**
     * Only key_pattern is read from this store, with 1 as the default. Each method reads it again
     * rather than caching it, so a changed setting is picked up on the next load.
     */
    private val prefs = PreferenceHelper(App.getInstance(), "sp_name_constant")

    //班次统计+工时薪资详情
    private fun calculateSummary(list: List<RecordModel>): Array<Float> {
        val pattern = prefs.getInt("key_pattern", 1)
        // All accumulators start at zero, so an empty list gives all zeros, except in patterns 2
        // and 3, where normalSalary and totalSalary still take the base pay from SalaryModel.
        var normalHourly    = 0.0
        var normalSalary    = 0.0
        var overtimeHourly  = 0.0
        var overtimeSalary  = 0.0
        var weekendHourly   = 0.0
        var weekendSalary   = 0.0
        var holidayHourly   = 0.0
        var holidaySalary   = 0.0
        var totalHourly     = 0.0
        var totalSalary     = 0.0
        var overtimeAll     = 0.0

        // class1Hourly to class5Hourly collect hours by record.classType 1 to 5. A record with any
        // other classType still counts in the day-type totals but in no shift total.
        var class1Hourly    = 0.0
        var class2Hourly    = 0.0
        var class3Hourly    = 0.0
        var class4Hourly    = 0.0
        var class5Hourly    = 0.0

        // The pattern picks one of four branches; pattern 1, the default, falls into else, which
        // computes the same way as pattern 4.
        when (pattern) {
            2 -> {
                // 加班模式
                for (record in list) {
                    // Weekday records add only their overtime fields in this mode, so normalHourly
                    // stays 0 and normal pay comes only from the base read below; a type other
                    // than 1, 2 or 3 adds nothing.
                    when (record.type) {
                        1 /* 工作日 */ -> {
                            overtimeSalary  += record.overtimeSalary
                            overtimeHourly  += record.overtimeHourly
                            when (record.classType) {
                                1 -> class1Hourly   += record.overtimeHourly
                                2 -> class2Hourly   += record.overtimeHourly
                                3 -> class3Hourly   += record.overtimeHourly
                                4 -> class4Hourly   += record.overtimeHourly
                                5 -> class5Hourly   += record.overtimeHourly
                            }
                        }
                        2 /* 休息日 */ -> {
                            weekendSalary   += record.weekendSalary
                            weekendHourly   += record.weekendHourly
                            when (record.classType) {
                                1 -> class1Hourly   += record.weekendHourly
                                2 -> class2Hourly   += record.weekendHourly
                                3 -> class3Hourly   += record.weekendHourly
                                4 -> class4Hourly   += record.weekendHourly
                                5 -> class5Hourly   += record.weekendHourly
                            }
                        }
                        3 /* 节假日 */ -> {
                            holidaySalary   += record.holidaySalary
                            holidayHourly   += record.holidayHourly
                            when (record.classType) {
                                1 -> class1Hourly   += record.holidayHourly
                                2 -> class2Hourly   += record.holidayHourly
                                3 -> class3Hourly   += record.holidayHourly
                                4 -> class4Hourly   += record.holidayHourly
                                5 -> class5Hourly   += record.holidayHourly
                            }
                        }
                    }
                }
                // Looks up the SalaryModel saved for the current pattern and takes the first
                // match; its base becomes normalSalary, or 0.0 when base is null.
                val model : SalaryModel? = LitePal.where("pattern = ?", prefs.getInt("key_pattern", 1).toString())
                    .find(SalaryModel::class.java)[0]
                normalSalary = model?.base?.toDouble() ?: 0.0
                // Worked example: overtime pay 500, weekend pay 200, holiday pay 0 and a base of
                // 3000 give overtimeAll 700 and totalSalary 3700; totalHourly gains nothing from
                // normal hours since they are 0 here.
                overtimeAll = overtimeSalary + weekendSalary + holidaySalary
                totalSalary = normalSalary + overtimeAll
                totalHourly = normalHourly + overtimeHourly + weekendHourly + holidayHourly
            }
            3 -> {
                // 小时制
                for (record in list) {
                    // In hourly mode only hours are summed and per-record salaries are not read;
                    // weekday hours go to normalHourly, while each shift total gets the record's
                    // normal plus overtime hours.
                    when (record.type) {
                        1 /* 工作日 */ -> {
                            normalHourly += record.normalHourly
                            when (record.classType) {
                                1 -> class1Hourly += record.normalHourly + record.overtimeHourly
                                2 -> class2Hourly += record.normalHourly + record.overtimeHourly
                                3 -> class3Hourly += record.normalHourly + record.overtimeHourly
                                4 -> class4Hourly += record.normalHourly + record.overtimeHourly
                                5 -> class5Hourly += record.normalHourly + record.overtimeHourly
                            }
                        }
                        2 /* 休息日 */ -> {
                            weekendHourly += record.weekendHourly
                            when (record.classType) {
                                1 -> class1Hourly += record.weekendHourly
                                2 -> class2Hourly += record.weekendHourly
                                3 -> class3Hourly += record.weekendHourly
                                4 -> class4Hourly += record.weekendHourly
                                5 -> class5Hourly += record.weekendHourly
                            }
                        }
                        3 /* 节假日 */ -> {
                            holidayHourly += record.holidayHourly
                            when (record.classType) {
                                1 -> class1Hourly += record.holidayHourly
                                2 -> class2Hourly += record.holidayHourly
                                3 -> class3Hourly += record.holidayHourly
                                4 -> class4Hourly += record.holidayHourly
                                5 -> class5Hourly += record.holidayHourly
                            }
                        }
                    }
                }
                // Same SalaryModel lookup as in pattern 2; here it also supplies overtimeHourlyPay
                // for the excess hours below.
                val model : SalaryModel? = LitePal.where("pattern = ?", prefs.getInt("key_pattern", 1).toString())
                    .find(SalaryModel::class.java)[0]
                // Base pay is taken as it is; weekend and holiday hours earn nothing extra by
                // themselves and only count toward the monthly total checked against
                // standardHours.
                normalSalary = model?.base?.toDouble() ?: 0.0
                totalHourly  = normalHourly  + weekendHourly  + holidayHourly
                // Worked example: 150 weekday, 20 weekend and 10 holiday hours give totalHourly
                // 180. That exceeds 168 by 12, so at an overtimeHourlyPay of 30 overtimeAll is
                // 360.00 and totalSalary is base plus 360; at exactly 168 hours no overtime is
                // paid.
                if (totalHourly <= standardHours) {
                    totalSalary = normalSalary  + 0
                    overtimeAll = 0.0
                } else {
                    overtimeHourly = totalHourly - standardHours
                    // Rounded half-up to two decimals here as well as on return. A missing rate
                    // makes overtime pay 0, while overtimeHourly still shows the excess hours.
                    overtimeAll = BigDecimal(overtimeHourly * (model?.overtimeHourlyPay
                        ?: 0f)).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                    // overtimeSalary mirrors overtimeAll so the overtime row and the header
                    // overtime figure agree; weekendSalary and holidaySalary stay 0 in this mode.
                    overtimeSalary = overtimeAll
                    totalSalary = normalSalary + overtimeAll
                }
            }
            // Pattern 4 and the else branch compute identically: every per-record hour and salary
            // field is summed as stored, and weekday records feed both the normal and the overtime
            // rows.
            4 -> {
                for (record in list) {
                    when (record.type) {
                        1 /* 工作日 */ -> {
                            normalHourly += record.normalHourly
                            normalSalary += record.normalSalary
                            overtimeHourly += record.overtimeHourly
                            overtimeSalary += record.overtimeSalary
                            when (record.classType) {
                                1 -> class1Hourly += record.normalHourly + record.overtimeHourly
                                2 -> class2Hourly += record.normalHourly + record.overtimeHourly
                                3 -> class3Hourly += record.normalHourly + record.overtimeHourly
                                4 -> class4Hourly += record.normalHourly + record.overtimeHourly
                                5 -> class5Hourly += record.normalHourly + record.overtimeHourly
                            }
                        }
                        2 /* 休息日 */ -> {
                            weekendHourly += record.weekendHourly
                            weekendSalary += record.weekendSalary
                            when (record.classType) {
                                1 -> class1Hourly += record.weekendHourly
                                2 -> class2Hourly += record.weekendHourly
                                3 -> class3Hourly += record.weekendHourly
                                4 -> class4Hourly += record.weekendHourly
                                5 -> class5Hourly += record.weekendHourly
                            }
                        }
                        3 /* 节假日 */ -> {
                            holidayHourly += record.holidayHourly
                            holidaySalary += record.holidaySalary
                            when (record.classType) {
                                1 -> class1Hourly += record.holidayHourly
                                2 -> class2Hourly += record.holidayHourly
                                3 -> class3Hourly += record.holidayHourly
                                4 -> class4Hourly += record.holidayHourly
                                5 -> class5Hourly += record.holidayHourly
                            }
                        }
                    }
                }
                // overtimeAll counts weekday overtime, weekend and holiday pay together. For
                // example, normal pay 4000, overtime 300, weekend 200 and holiday 100 give
                // overtimeAll 600 and totalSalary 4600.
                overtimeAll = overtimeSalary + weekendSalary + holidaySalary
                totalHourly = normalHourly + overtimeHourly + weekendHourly + holidayHourly
                totalSalary = normalSalary + overtimeAll
            }
            else -> {
                for (record in list) {
                    when (record.type) {
                        1 /* 工作日 */ -> {
                            normalHourly += record.normalHourly
                            normalSalary += record.normalSalary
                            overtimeHourly += record.overtimeHourly
                            overtimeSalary += record.overtimeSalary
                            when (record.classType) {
                                1 -> class1Hourly += record.normalHourly + record.overtimeHourly
                                2 -> class2Hourly += record.normalHourly + record.overtimeHourly
                                3 -> class3Hourly += record.normalHourly + record.overtimeHourly
                                4 -> class4Hourly += record.normalHourly + record.overtimeHourly
                                5 -> class5Hourly += record.normalHourly + record.overtimeHourly
                            }
                        }
                        2 /* 休息日 */ -> {
                            weekendHourly += record.weekendHourly
                            weekendSalary += record.weekendSalary
                            when (record.classType) {
                                1 -> class1Hourly += record.weekendHourly
                                2 -> class2Hourly += record.weekendHourly
                                3 -> class3Hourly += record.weekendHourly
                                4 -> class4Hourly += record.weekendHourly
                                5 -> class5Hourly += record.weekendHourly
                            }
                        }
                        3 /* 节假日 */ -> {
                            holidayHourly += record.holidayHourly
                            holidaySalary += record.holidaySalary
                            when (record.classType) {
                                1 -> class1Hourly += record.holidayHourly
                                2 -> class2Hourly += record.holidayHourly
                                3 -> class3Hourly += record.holidayHourly
                                4 -> class4Hourly += record.holidayHourly
                                5 -> class5Hourly += record.holidayHourly
                            }
                        }
                    }
                }
                overtimeAll = overtimeSalary + weekendSalary + holidaySalary
                totalHourly = normalHourly + overtimeHourly + weekendHourly + holidayHourly
                totalSalary = normalSalary + overtimeAll
            }
        }
        // Every view method relies on this index order. Indices 0 to 9 are hours-then-pay pairs
        // for normal, overtime, weekend, holiday and total; 10 is overtimeAll; 11 to 15 are the
        // five shift hour totals in classType order. Inserting or reordering a value shifts every
        // reader.
        return arrayOf(
            roundToTwoDecimals(normalHourly),
            roundToTwoDecimals(normalSalary),
            roundToTwoDecimals(overtimeHourly),
            roundToTwoDecimals(overtimeSalary),
            roundToTwoDecimals(weekendHourly),
            roundToTwoDecimals(weekendSalary),
            roundToTwoDecimals(holidayHourly),
            roundToTwoDecimals(holidaySalary),
            roundToTwoDecimals(totalHourly),
            roundToTwoDecimals(totalSalary),
            roundToTwoDecimals(overtimeAll),

            roundToTwoDecimals(class1Hourly),
            roundToTwoDecimals(class2Hourly),
            roundToTwoDecimals(class3Hourly),
            roundToTwoDecimals(class4Hourly),
            roundToTwoDecimals(class5Hourly)
        )
    }

    /**
     * Returns the share of total taken by part, rounded to two decimals. A zero part returns 0
     * without dividing, so an empty month with total 0 gives 0 rather than NaN. Example: part 150
     * of total 180 is 83.333… and becomes 83.33.
     */
    private fun percentOf(total: Float, part: Float): Float {
        return if (part == 0f) 0f else roundToTwoDecimals((part / total * 100).toDouble())
    }

    /**
     * BigDecimal.valueOf rounds from the double's decimal form, so 2.345 gives 2.35.
     */
    private fun roundToTwoDecimals(value: Double): Float {
        // Every summary value passes through here, so the screen shows at most two decimals. The
        // result is narrowed to Float, the type the chart entries and labels take.
        return BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).toFloat()
    }

    private fun loadData() {
        // The month is read once, so the query and the check before showing use the same one.
        val queriedYear = year
        val queriedMonth = month
        // Each call starts its own thread, so quick month taps can leave several loads running at
        // once. The check below keeps only results for the month still shown.
        thread {
            // The filter interpolates the Int year, month and pattern, so only rows saved under
            // the currently selected pattern count toward the month.
            val modelList: List<RecordModel> = LitePal.
            where("year=$queriedYear and month=$queriedMonth and pattern = ${prefs.getInt("key_pattern", 1)}")
                .find(RecordModel::class.java)
            // calculateSummary also runs on this background thread, including its SalaryModel
            // query in patterns 2 and 3.
            val statisticsArr = calculateSummary(modelList)
            // A page that is gone, or now shows another month, drops the result.
            activity?.runOnUiThread {
                if (view == null || queriedYear != year || queriedMonth != month) return@runOnUiThread
                // All three updates read the same array, so the table, chart and tiles show one
                // consistent summary.
                updateSalaryViews(statisticsArr)
                updatePieChart(statisticsArr)
                updateClassTextViews(statisticsArr)
            }
        }
    }

    private fun setupPieChart() {
        // Descriptions and entry labels are off because the custom legend built in updatePieChart
        // carries the names and percentages.
        findView<PieChart>(R.id.pc_statistics).description.isEnabled = false
        findView<PieChart>(R.id.pc_statistics).setCenterTextSize(14f)
        findView<PieChart>(R.id.pc_statistics).setExtraOffsets(10f, 10f, 10f, 10f)
        // With percent values on, the chart sizes slices by their share of the entry sum; the
        // entries are already percentages, so the slices match the legend figures.
        findView<PieChart>(R.id.pc_statistics).setUsePercentValues(true)
        findView<PieChart>(R.id.pc_statistics).setDrawEntryLabels(false)
        // updatePieChart replaces the legend entries through setCustom on each load, but the
        // orientation and alignment set here persist.
        val legend = findView<PieChart>(R.id.pc_statistics).legend
        legend.isEnabled = true
        legend.orientation = Legend.LegendOrientation.VERTICAL
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
    }

    private fun initDateControls() {
        // Calendar.MONTH counts from 0, so the +1 makes month run 1 to 12, as the query and the
        // arrow handlers expect.
        val calendar = Calendar.getInstance()
        year  = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH) + 1

        showYearMonth()

        // Moving back from month 1 wraps to month 12 of the previous year. The header updates
        // before loadData, which then snapshots the new year and month.
        findView<ImageView>(R.id.tv_statistics_month_pre).setOnClickListener {
            if (--month < 1) {
                month = 12
                year--
            }
            showYearMonth()
            loadData()
        }
        // Mirrors the previous-month handler: going past month 12 wraps to month 1 of the next
        // year.
        findView<ImageView>(R.id.tv_statistics_month_next).setOnClickListener {
            if (++month > 12) {
                month = 1
                year++
            }
            showYearMonth()
            loadData()
        }
    }

    /**
     * Shift tiles read summary indices 11 to 15 in classType order. A tile with hours gets its on
     * icon, black text and the hours with an H suffix; a zero tile gets the off icon, grey text
     * and a blank second line. Example: 36.5 hours for classType 1 shows the day-shift label over
     * 36.5H.
     */
    private fun updateClassTextViews(summary: Array<Float>) {
        val color = Color.parseColor("#B5B5B5")
        if (summary[11] > 0f) {
            setTopIconText(findView(R.id.tv_statistics_class1), R.mipmap.ic_class1_on, Color.BLACK, "白班\n${summary[11]}H")
        } else {
            setTopIconText(findView(R.id.tv_statistics_class1), R.mipmap.ic_class1_off, color, "白班\n")
        }
        if (summary[12] > 0f) {
            setTopIconText(findView(R.id.tv_statistics_class2), R.mipmap.ic_class2_on, Color.BLACK, "夜班\n${summary[12]}H")
        } else {
            setTopIconText(findView(R.id.tv_statistics_class2), R.mipmap.ic_class2_off, color, "夜班\n")
        }
        if (summary[13] > 0f) {
            setTopIconText(findView(R.id.tv_statistics_class3), R.mipmap.ic_class3_on, Color.BLACK, "早班\n${summary[13]}H")
        } else {
            setTopIconText(findView(R.id.tv_statistics_class3), R.mipmap.ic_class3_off, color, "早班\n")
        }
        if (summary[14] > 0f) {
            setTopIconText(findView(R.id.tv_statistics_class4), R.mipmap.ic_class4_on, Color.BLACK, "中班\n${summary[14]}H")
        } else {
            setTopIconText(findView(R.id.tv_statistics_class4), R.mipmap.ic_class4_off, color, "中班\n")
        }
        if (summary[15] > 0f) {
            setTopIconText(findView(R.id.tv_statistics_class5), R.mipmap.ic_class5_on, Color.BLACK, "晚班\n${summary[15]}H")
        } else {
            setTopIconText(findView(R.id.tv_statistics_class5), R.mipmap.ic_class5_off, color, "晚班\n")
        }
    }

    /**
     * The chart's shape depends on the pattern. Pattern 2 drops the normal slice because
     * normalHourly is always 0 there. Pattern 3 drops the overtime slice because its overtime
     * hours are the excess of the other categories, not separate hours.
     */
    private fun updatePieChart(summary: Array<Float>) {
        val pattern = prefs.getInt("key_pattern", 1)
        val noRecordText = "无工时记录"
        when (pattern) {
            // This branch covers pattern 1, pattern 4 and any other value. It draws four slices:
            // normal, overtime, weekend and holiday, each as a percentage of total hours summary[8].
            !in 2..3 -> {
                val entries: ArrayList<PieEntry> = arrayListOf()
                //正班、加班、周末、节假
                val normalPercent = percentOf(summary[8], summary[0])
                entries.add(PieEntry(normalPercent, "正班"))
                val overTimePercent = percentOf(summary[8], summary[2])
                entries.add(PieEntry(overTimePercent, "加班"))
                val weekendPercent = percentOf(summary[8], summary[4])
                entries.add(PieEntry(weekendPercent, "周末"))
                val holidayPercent = percentOf(summary[8], summary[6])
                entries.add(PieEntry(holidayPercent, "节假"))
                val dataSet = PieDataSet(entries, "")
                // Colors apply to entries by position, and the legend entries below reuse the same
                // colors in the same order, so any reordering must change all three lists
                // together.
                val colors = ArrayList<Int>()
                colors.add(Color.parseColor("#3F51B5"))
                colors.add(Color.parseColor("#4CAF50"))
                colors.add(Color.parseColor("#FF9800"))
                colors.add(Color.parseColor("#F44336"))
                dataSet.colors = colors
                val data: PieData = PieData(dataSet)
                data.setDrawValues(false)
                findView<PieChart>(R.id.pc_statistics).data = data
                val legend = findView<PieChart>(R.id.pc_statistics).legend
                val legendEntries = ArrayList<LegendEntry>()
                val normalLegend = LegendEntry()
                normalLegend.formColor = Color.parseColor("#3F51B5")
                // Legend labels read the values back from the entries, so the text shows the same
                // rounded percentage the slice was built from.
                normalLegend.label = "正班 ${entries[0].value}%"
                legendEntries.add(normalLegend)
                val overtimeLegend = LegendEntry()
                overtimeLegend.formColor = Color.parseColor("#4CAF50")
                overtimeLegend.label = "加班 ${entries[1].value}%"
                legendEntries.add(overtimeLegend)
                val weekendLegend = LegendEntry()
                weekendLegend.formColor = Color.parseColor("#FF9800")
                weekendLegend.label = "周末 ${entries[2].value}%"
                legendEntries.add(weekendLegend)
                val holidayLegend = LegendEntry()
                holidayLegend.formColor = Color.parseColor("#F44336")
                holidayLegend.label = "节假 ${entries[3].value}%"
                legendEntries.add(holidayLegend)
                legend.setCustom(legendEntries)
                // When every slice is 0, the center text switches to the no-record message;
                // otherwise it shows the records title.
                var isAllZero = true
                for (v in entries) {
                    if (v.value > 0f) {
                        isAllZero = false
                        break
                    }
                }
                findView<PieChart>(R.id.pc_statistics).centerText = if (!isAllZero) "工时记录" else noRecordText
            }
            2 -> {
                val entries: ArrayList<PieEntry> = arrayListOf()
                //加班、周末、节假
                val overTimePercent = percentOf(summary[8], summary[2])
                entries.add(PieEntry(overTimePercent, "加班"))
                val weekendPercent = percentOf(summary[8], summary[4])
                entries.add(PieEntry(weekendPercent, "周末"))
                val holidayPercent = percentOf(summary[8], summary[6])
                entries.add(PieEntry(holidayPercent, "节假"))
                val dataSet = PieDataSet(entries, "")
                val colors = ArrayList<Int>()
                colors.add(Color.parseColor("#4CAF50"))
                colors.add(Color.parseColor("#FF9800"))
                colors.add(Color.parseColor("#F44336"))
                dataSet.colors = colors
                val data: PieData = PieData(dataSet)
                data.setDrawValues(false)
                findView<PieChart>(R.id.pc_statistics).data = data
                val legend = findView<PieChart>(R.id.pc_statistics).legend
                val legendEntries = ArrayList<LegendEntry>()
                val overtimeLegend = LegendEntry()
                overtimeLegend.formColor = Color.parseColor("#4CAF50")
                overtimeLegend.label = "加班 ${entries[0].value}%"
                legendEntries.add(overtimeLegend)
                val weekendLegend = LegendEntry()
                weekendLegend.formColor = Color.parseColor("#FF9800")
                weekendLegend.label = "周末 ${entries[1].value}%"
                legendEntries.add(weekendLegend)
                val holidayLegend = LegendEntry()
                holidayLegend.formColor = Color.parseColor("#F44336")
                holidayLegend.label = "节假 ${entries[2].value}%"
                legendEntries.add(holidayLegend)
                legend.setCustom(legendEntries)
                var isAllZero = true
                for (v in entries) {
                    if (v.value > 0f) {
                        isAllZero = false
                        break
                    }
                }
                findView<PieChart>(R.id.pc_statistics).centerText = if (!isAllZero) "工时记录" else noRecordText
            }
            3 -> {
                val entries: ArrayList<PieEntry> = arrayListOf()
                //正班、周末、节假
                val normalPercent = percentOf(summary[8], summary[0])
                entries.add(PieEntry(normalPercent, "正班"))
                val weekendPercent = percentOf(summary[8], summary[4])
                entries.add(PieEntry(weekendPercent, "周末"))
                val holidayPercent = percentOf(summary[8], summary[6])
                entries.add(PieEntry(holidayPercent, "节假"))
                val dataSet = PieDataSet(entries, "")
                val colors = ArrayList<Int>()
                colors.add(Color.parseColor("#3F51B5"))
                colors.add(Color.parseColor("#FF9800"))
                colors.add(Color.parseColor("#F44336"))
                dataSet.colors = colors
                val data: PieData = PieData(dataSet)
                data.setDrawValues(false)
                findView<PieChart>(R.id.pc_statistics).data = data
                val legend = findView<PieChart>(R.id.pc_statistics).legend
                val legendEntries = ArrayList<LegendEntry>()
                val normalLegend = LegendEntry()
                normalLegend.formColor = Color.parseColor("#3F51B5")
                normalLegend.label = "正班 ${entries[0].value}%"
                legendEntries.add(normalLegend)
                val weekendLegend = LegendEntry()
                weekendLegend.formColor = Color.parseColor("#FF9800")
                weekendLegend.label = "周末 ${entries[1].value}%"
                legendEntries.add(weekendLegend)
                val holidayLegend = LegendEntry()
                holidayLegend.formColor = Color.parseColor("#F44336")
                holidayLegend.label = "节假 ${entries[2].value}%"
                legendEntries.add(holidayLegend)
                legend.setCustom(legendEntries)
                var isAllZero = true
                for (v in entries) {
                    if (v.value > 0f) {
                        isAllZero = false
                        break
                    }
                }
                findView<PieChart>(R.id.pc_statistics).centerText = if (!isAllZero) "工时记录" else noRecordText
            }
        }
        // Redraws the chart once, after the data, legend and center text have all been replaced.
        findView<PieChart>(R.id.pc_statistics).invalidate()
    }

    @SuppressLint("SetTextI18n")
    private fun updateSalaryViews(summary: Array<Float>) {
        // Hours show with an H suffix and pay with a ￥ prefix, taken straight from the rounded
        // summary values.
        findView<TextView>(R.id.tv_statistics_normalHourly).text   = "${summary[0]}H"
        findView<TextView>(R.id.tv_statistics_normalSalary).text   = "￥${summary[1]}"
        findView<TextView>(R.id.tv_statistics_overtimeHourly).text = "${summary[2]}H"
        findView<TextView>(R.id.tv_statistics_overtimeSalary).text = "￥${summary[3]}"
        findView<TextView>(R.id.tv_statistics_weekendHourly).text  = "${summary[4]}H"
        findView<TextView>(R.id.tv_statistics_weekendSalary).text  = "￥${summary[5]}"
        findView<TextView>(R.id.tv_statistics_holidayHourly).text  = "${summary[6]}H"
        findView<TextView>(R.id.tv_statistics_holidaySalary).text  = "￥${summary[7]}"
        findView<TextView>(R.id.tv_statistics_totalHourly).text    = "${summary[8]}H"
        findView<TextView>(R.id.tv_statistics_totalSalary).text    = "￥${summary[9]}"

        // The header total and the table total both show summary[9].
        findView<TextView>(R.id.tv_statistics_total).text          = "￥${summary[9]}"
        // The header overtime figure is summary[10], which covers overtime, weekend and holiday
        // pay together.
        findView<TextView>(R.id.tv_statistics_overtime).text       = "加班：￥${summary[10]}"

        val pattern = prefs.getInt("key_pattern", 1)
        // Every branch sets visibility both ways because the same views stay in place across
        // loads, so a row hidden under pattern 3 must be shown again when the pattern changes.
        // Patterns 2 and 3 also overwrite the normal-hours text set above with "--".
        when (pattern) {
            2 -> {
                findView<TableRow>(R.id.tr_3).visibility = View.VISIBLE
                findView<View>(R.id.split3).visibility = View.VISIBLE
                //加班模式
                findView<TableRow>(R.id.tr_4).visibility = View.VISIBLE
                findView<View>(R.id.split4).visibility = View.VISIBLE
                // In pattern 2 the normal row carries base pay, so its title becomes the
                // base-salary label.
                findView<TextView>(R.id.tv_normal_title).text = "底薪"
                findView<TextView>(R.id.tv_statistics_normalHourly).text    = "--"
            }
            3 -> {
                findView<TableRow>(R.id.tr_3).visibility = View.GONE
                findView<View>(R.id.split3).visibility = View.GONE
                //小时模式
                findView<TableRow>(R.id.tr_4).visibility = View.GONE
                findView<View>(R.id.split4).visibility = View.GONE
                findView<TextView>(R.id.tv_normal_title).text = "正班"
                findView<TextView>(R.id.tv_statistics_normalHourly).text    = "--"
            }
            4 -> {
                findView<TableRow>(R.id.tr_3).visibility = View.VISIBLE
                findView<View>(R.id.split3).visibility = View.VISIBLE
                findView<TableRow>(R.id.tr_4).visibility = View.VISIBLE
                findView<View>(R.id.split4).visibility = View.VISIBLE
                findView<TextView>(R.id.tv_normal_title).text = "正班"
            }
            else ->{
                findView<TableRow>(R.id.tr_3).visibility = View.VISIBLE
                findView<View>(R.id.split3).visibility = View.VISIBLE
                findView<TableRow>(R.id.tr_4).visibility = View.VISIBLE
                findView<View>(R.id.split4).visibility = View.VISIBLE
                findView<TextView>(R.id.tv_normal_title).text = "正班"
            }
        }
    }

    /**
     * Puts an icon above the text. setCompoundDrawables draws with the drawable's own bounds, so
     * setBounds to its minimum size is needed for the icon to show at that size. The drawable is
     * forced non-null, so an unknown resource id throws.
     */
    private fun setTopIconText(textView: TextView, resId: Int, color: Int, text: CharSequence) {
        val drawable: Drawable = ContextCompat.getDrawable(mContext, resId)!!
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        textView.setCompoundDrawables(null, drawable, null, null)
        textView.setTextColor(color)
        textView.text = text
    }

    @SuppressLint("SetTextI18n")
    private fun showYearMonth() {
        findView<TextView>(R.id.tv_statistics_year).text   = "${year}年"
        findView<TextView>(R.id.tv_statistics_month).text  = "${month}月"
    }

    //在当前布局中查找控件
    private fun <T : View> findView(id: Int): T = view!!.findViewById(id)

    /**
     * Layout resource for this fragment; it must contain every id looked up through findView.
     */
    override fun getLayoutId(): Int {
        return R.layout.fragment_statistics
    }

    /**
     * initDateControls sets year and month and wires the buttons, then setupPieChart configures
     * the chart, before the EventBus registration. No data loads here; loads come from
     * setUserVisibleHint, the arrow buttons and onEvent.
     */
    override fun lazyLoad() {
        initDateControls()
        setupPieChart()
        registerEventBus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Delivered on the main thread, so loadData reads year and month on the same thread the
     * buttons change them on. Only events tagged 99995 trigger a reload; others are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventBusBean: EventBusBean) {
        if (eventBusBean.tag == 99995) {
            loadData()
        }
    }

    /**
     * The current month reloads each time the page becomes visible, picking up records or a
     * pattern changed elsewhere. If the view is not there yet, loadData's check drops the result.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) {
            loadData()
        }
    }

}
