/*
 * Checks the statistics tab of the main screen against records stored straight through LitePal.
 * The pay mode comes from the pattern preference, and salary rows hold the base and overtime pay
 * for modes 2 and 3. `start` opens the main screen, keeps the statistics fragment's view in
 * `page`, and selects the tab. Each action that reloads a month goes through `load`, which clears
 * the total text and waits for it to be filled again. All lookups then read `page`.
 */
package com.ixbebex.attendance.record;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;


import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.ixbebex.attendance.record.activity.MainActivity;
import com.ixbebex.attendance.record.entity.RecordModel;
import com.ixbebex.attendance.record.entity.SalaryModel;
import com.ixbebex.attendance.record.fragment.StatisticsFragment;
import com.ixbebex.attendance.record.util2.PreferenceHelper;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: the statistics tab: month navigation, totals per pay mode, shift counters, pie chart. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsJobTest {
    /**
     * Read once per test JVM; records use this month and the previous one, so results never depend
     * on a fixed date.
     */
    private static final LocalDate NOW = LocalDate.now();
    private static final LocalDate PREV = NOW.minusMonths(1);

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private View page;

    @Test
    public void statisticsTab_monthTotalsShiftsAndPie() {
        mode(1);
        // Mode 1 totals: 164 + 60.5 + 410 + 246 = 880.5, and the overtime line adds weekend and
        // holiday: 60.5 + 410 + 246 = 716.5.
        sample(1, 164, 60.5f, 410, 246);
        // Day 1 of the previous month, mode 1, shift 3, 5 normal hours and a normal pay of 100.
        record(PREV, 1, 1, 1, 3, 5, 0, 0, 0, 100); // other month
        // Pattern 9 is a mode no other data uses, so this record must not count.
        record(NOW, 9, 2, 1, 1, 7, 0, 0, 0, 140);  // other pay mode
        start();

        assertMonth(NOW);
        assertTexts(TOTALS, "￥880.5", "加班：￥716.5", "8.0H", "￥164.0", "2.0H", "￥60.5", "10.0H", "￥410.0", "4.0H", "￥246.0",
                "24.0H", "￥880.5");
        // The day shift counts 8 + 2 = 10 h, the night shift 10 h weekend, and the evening shift 4
        // h holiday.
        assertTexts(SHIFTS, "白班\n10.0H", "夜班\n10.0H", "早班\n", "中班\n", "晚班\n4.0H");
        // Hours 8, 2, 10 and 4 of 24 give 33.33%, 8.33%, 41.67% and 16.67%.
        assertPie("工时记录", "正班 33.33%", "加班 8.33%", "周末 41.67%", "节假 16.67%");

        load(() -> click(R.id.tv_statistics_month_pre));
        assertMonth(PREV);
        assertEquals("￥100.0", text(R.id.tv_statistics_total));
        assertTexts(SHIFTS, "白班\n", "夜班\n", "早班\n5.0H", "中班\n", "晚班\n");

        load(() -> click(R.id.tv_statistics_month_next));
        // Two steps forward go from the previous month past this one to the next, which has no
        // records.
        load(() -> click(R.id.tv_statistics_month_next));
        assertMonth(NOW.plusMonths(1));
        assertEquals("￥0.0", text(R.id.tv_statistics_total));
        assertEquals("无工时记录", chart().getCenterText().toString());
    }

    /** Modes 2 (base + overtime), 4 (hourly), 3 (168 standard hours). */
    @Test
    public void totalsPerPayMode() {
        salary(2, 3000, 30);
        salary(3, 3000, 20);
        sample(2, 164, 60.5f, 410, 246);
        sample(4, 164, 123, 615, 246);
        for (int day = 1; day <= 8; day++) { // mode 3: 8 x 20 h (+2 h overtime), 12 h weekend, 8 h holiday
            // Day 1 adds 2 overtime hours; the others hold only the 20 normal hours.
            record(NOW, day, 3, 1, 1, 20, day == 1 ? 2 : 0);
        }
        record(NOW, 9, 3, 2, 2, 0, 0, 12);
        record(NOW, 10, 3, 3, 4, 0, 0, 0, 8);
        record(PREV, 1, 3, 1, 1, 20);
        mode(2);
        start();

        // Mode 2: base pay in the normal row; workdays count overtime hours only.
        assertEquals("底薪", text(R.id.tv_normal_title));
        // 3000 + 60.5 + 410 + 246 = 3716.5; the hours are 2 + 10 + 4 = 16, and the pie is 12.5%,
        // 62.5% and 25% of them.
        assertTexts(TOTALS, "￥3716.5", "加班：￥716.5", "--", "￥3000.0", "2.0H", "￥60.5", "10.0H", "￥410.0", "4.0H", "￥246.0",
                "16.0H", "￥3716.5");
        assertTexts(SHIFTS, "白班\n2.0H", "夜班\n10.0H", "早班\n", "中班\n", "晚班\n4.0H");
        assertPie("工时记录", "加班 12.5%", "周末 62.5%", "节假 25.0%");

        // Mode 4: the records' own amounts, as mode 1.
        mode(4);
        load(this::reopenTab);
        // 164 + 123 + 615 + 246 = 1148.
        assertEquals("￥1148.0", text(R.id.tv_statistics_total));

        // Mode 3: 160 + 12 + 8 = 180 h (record overtime ignored); 12 h over 168 at 20.
        mode(3);
        load(this::reopenTab);
        assertEquals(View.GONE, page.findViewById(R.id.tr_3).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tr_4).getVisibility());
        // 180 - 168 = 12 h at 20 gives 240, so 3000 + 240 = 3240. Weekend and holiday show hours
        // but ￥0.0.
        assertTexts(TOTALS, "￥3240.0", "加班：￥240.0", "--", "￥3000.0", "12.0H", "￥240.0", "12.0H", "￥0.0", "8.0H", "￥0.0",
                "180.0H", "￥3240.0");
        // The day shift count does include the 2 overtime hours: 160 + 2 = 162.
        assertTexts(SHIFTS, "白班\n162.0H", "夜班\n12.0H", "早班\n", "中班\n8.0H", "晚班\n");
        // 160, 12 and 8 of 180 h give 88.89%, 6.67% and 4.44%; there is no overtime slice.
        assertPie("工时记录", "正班 88.89%", "周末 6.67%", "节假 4.44%");
        // Up to 168 h: the base alone.
        load(() -> click(R.id.tv_statistics_month_pre));
        assertEquals("￥3000.0", text(R.id.tv_statistics_total));
        assertEquals("加班：￥0.0", text(R.id.tv_statistics_overtime));
        // The previous month holds a single 20 h record, well under 168.
        assertEquals("20.0H", text(R.id.tv_statistics_totalHourly));
    }

    /** Leaving the main screen while a month loads drops the result, on either thread. */
    @Test
    public void leavingWhileAMonthLoads() throws Exception {
        start();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Crashes from any thread are collected instead of ending the run; the old handler comes
        // back in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            click(R.id.tv_statistics_month_pre);
            // The activity is destroyed right after the month change starts, before its load can
            // finish.
            controller.pause().stop().destroy();
            // Gives background work time to end, and the idle then runs whatever it posted to the
            // main thread.
            Thread.sleep(500);
            idle(100);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(List.of(), crashes);
    }

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        idle(300);
        // If no StatisticsFragment is attached, page stays null and later lookups fail.
        for (var f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof StatisticsFragment) {
                page = f.requireView();
            }
        }
        load(() -> ((QMUITabSegment) main.findViewById(R.id.tabs)).selectTab(1));
    }

    /** Leaving the tab and coming back reloads the month. */
    private void reopenTab() {
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        tabs.selectTab(0);
        idle(100);
        tabs.selectTab(1);
    }

    /** Runs the action and waits for the statistics it loads. */
    private void load(Runnable action) {
        TextView total = page.findViewById(R.id.tv_statistics_total);
        // Clearing the total first makes a non-empty total mean a fresh result, not the previous
        // one.
        total.setText("");
        action.run();
        TestServer.waitFor(() -> total.getText().length() > 0);
        idle(100);
    }

    private static void mode(int pattern) {
        new PreferenceHelper(App.getInstance(), "sp_name_constant").putInt("key_pattern", pattern);
    }

    private static void salary(int pattern, float base, float overtimePay) {
        SalaryModel s = new SalaryModel();
        s.setPattern(pattern);
        s.setBase(base);
        s.setOvertimeHourlyPay(overtimePay);
        s.save();
    }

    /** This month: workday (day shift), weekend (night shift), holiday (evening shift). */
    private static void sample(int pattern, float normalPay, float overtimePay, float weekendPay, float holidayPay) {
        record(NOW, 1, pattern, 1, 1, 8, 2, 0, 0, normalPay, overtimePay);
        record(NOW, 2, pattern, 2, 2, 0, 0, 10, 0, 0, 0, weekendPay);
        record(NOW, 3, pattern, 3, 5, 0, 0, 0, 4, 0, 0, 0, holidayPay);
    }

    /** hours: normal, overtime, weekend, holiday, then their pay; missing ones are 0. */
    private static void record(LocalDate month, int day, int pattern, int type, int shift, float... hours) {
        // Missing hours and pays are padded with zeros up to the eight slots.
        float[] v = Arrays.copyOf(hours, 8);
        RecordModel r = new RecordModel();
        // Month and day are not zero-padded.
        r.setDate(month.getYear() + "-" + month.getMonthValue() + "-" + day);
        r.setYear(month.getYear());
        r.setMonth(month.getMonthValue());
        r.setPattern(pattern);
        r.setType(type);
        r.setClassType(shift);
        r.setNormalHourly(v[0]);
        r.setOvertimeHourly(v[1]);
        r.setWeekendHourly(v[2]);
        r.setHolidayHourly(v[3]);
        r.setNormalSalary(v[4]);
        r.setOvertimeSalary(v[5]);
        r.setWeekendSalary(v[6]);
        r.setHolidaySalary(v[7]);
        r.save();
    }

    private void assertMonth(LocalDate month) {
        assertEquals(month.getYear() + "年", text(R.id.tv_statistics_year));
        assertEquals(month.getMonthValue() + "月", text(R.id.tv_statistics_month));
    }

    /**
     * Order: the headline total and overtime, then hours and pay for the normal, overtime, weekend
     * and holiday rows, then the total hours and pay.
     */
    private static final int[] TOTALS = {R.id.tv_statistics_total, R.id.tv_statistics_overtime,
            R.id.tv_statistics_normalHourly, R.id.tv_statistics_normalSalary,
            R.id.tv_statistics_overtimeHourly, R.id.tv_statistics_overtimeSalary,
            R.id.tv_statistics_weekendHourly, R.id.tv_statistics_weekendSalary,
            R.id.tv_statistics_holidayHourly, R.id.tv_statistics_holidaySalary,
            R.id.tv_statistics_totalHourly, R.id.tv_statistics_totalSalary};
    private static final int[] SHIFTS = {R.id.tv_statistics_class1, R.id.tv_statistics_class2,
            R.id.tv_statistics_class3, R.id.tv_statistics_class4, R.id.tv_statistics_class5};


    private void assertTexts(int[] ids, String... expected) {
        List<String> actual = new ArrayList<>();
        for (int id : ids) {
            actual.add(text(id));
        }
        assertEquals(Arrays.asList(expected), actual);
    }

    /** Centre text and legend lines; the slices carry the same labels and percentages. */
    private void assertPie(String center, String... legend) {
        assertEquals(center, chart().getCenterText().toString());
        List<PieEntry> slices = chart().getData().getDataSet().getEntries();
        assertEquals(legend.length, slices.size());
        for (int i = 0; i < legend.length; i++) {
            // Each slice's label, value and "%" must match the legend entry at the same index.
            assertEquals(legend[i], slices.get(i).getLabel() + " " + slices.get(i).getValue() + "%");
            assertEquals(legend[i], chart().getLegend().getCustom().get(i).label);
        }
    }

    private PieChart chart() {
        return page.findViewById(R.id.pc_statistics);
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        page.findViewById(id).performClick();
    }

    private static void idle(long ms) {
        // Advances the main looper's clock and runs what falls due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
