/*
 * Exercises the record tab of MainActivity end to end under Robolectric. A preference chooses the
 * pay mode, LitePal rows supply salary settings and records, and UserSession decides the free-use
 * gate. Each test seeds that state first, then calls start(), which builds the activity, waits for
 * its loading tip to close and finds the RecordFragment view. Dialogs are found with shown() and
 * driven with click(), which clears the ClickUtils debounce and idles the main looper so posted
 * work runs. Record rows are read from the list after a forced measure and layout.
 */
package com.ixbebex.attendance.record;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.attendance.record.activity.MainActivity;
import com.ixbebex.attendance.record.adapter.RecordListAdapter;
import com.ixbebex.attendance.record.entity.RecordModel;
import com.ixbebex.attendance.record.entity.SalaryModel;
import com.ixbebex.attendance.record.fragment.RecordFragment;
import com.ixbebex.attendance.record.loginAndVip.model.UserModel;
import com.ixbebex.attendance.record.loginAndVip.ui.RegisterActivity;
import com.ixbebex.attendance.record.loginAndVip.ui.VipCenterActivity;
import com.ixbebex.attendance.record.util.UserSession;
import com.ixbebex.attendance.record.util2.ClickUtils;
import com.ixbebex.attendance.record.util2.PreferenceHelper;
import com.ixbebex.attendance.record.view.CommonTipsDialog;
import com.ixbebex.attendance.record.view.CustomDayView;
import com.ixbebex.attendance.record.view.DialogRecordAdd;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.view.MonthPager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the record tab (calendar; add, edit, delete a record) and its rules. */
@RunWith(RobolectricTestRunner.class)
public class RecordJobTest {
    private static final LocalDate TODAY = LocalDate.now();
    /**
     * Year, month and day without zero padding, the form stored in RecordModel.date and matched
     * against the calendar day's toString. For month 3 and day 5 it ends in -3-5.
     */
    private static final String KEY = TODAY.getYear() + "-" + TODAY.getMonthValue() + "-" + TODAY.getDayOfMonth();

    private MainActivity main;
    /**
     * Root view of the RecordFragment, set by start(); all later page lookups start from it.
     */
    private View page;

    @Before
    public void setUp() {
        // Clears any user left by an earlier test, so the free-use gate starts logged out.
        UserSession.getInstance().logout();
    }

    @Test
    public void recordTab_addEditDeleteAndCalendar() {
        mode(1);
        // Settings for the active mode; without them the add dialog does not open (see
        // needsSalarySettings).
        salary(1);
        start();

        // Add (first use free): shift, hours by + and typed, remarks.
        Dialog add = openAdd();
        tap(add, R.id.radio_shift_two);
        // Each plus adds 0.5 h, so 16 taps give the 8.0 h shown in the row.
        for (int i = 0; i < 16; i++) {
            tap(add, R.id.hourly_normal_plus);
        }
        typeHours(add, R.id.hourly_normal_2_edit, "2.5");
        ((EditText) add.findViewById(R.id.remarks)).setText("night");
        tap(add, R.id.tv_save);
        // Today's calendar cell gets its mark once a record is saved.
        assertEquals(Boolean.TRUE, marked());
        assertRow("夜班", "￥239.63", "正班8.0H", "加班2.5H", "night"); // 8 x 20.5 + 2.5 x 30.25 = 239.625

        // Edit: computed again, stored in the same row.
        Dialog edit = openRow();
        tap(edit, R.id.radio_shift_three);
        tap(edit, R.id.hourly_normal_plus);
        tap(edit, R.id.hourly_normal_plus);
        tap(edit, R.id.tv_save);
        // Two more taps give 9.0 h: 9 x 20.5 + 2.5 x 30.25 = 184.5 + 75.625 = 260.125, shown as
        // 260.13. The remarks carry over.
        assertRow("早班", "￥260.13", "正班9.0H", "加班2.5H", "night");
        // Still one stored row for today, so saving an edit updates the record rather than adding
        // one.
        assertEquals(1, stored());

        // Delete, confirmed: row and mark go.
        tap(openRow(), R.id.delete_tv);
        // The record is removed only after the right button of the confirm dialog is tapped.
        tap(shown(CommonTipsDialog.class), R.id.tvRightBtn);
        assertNull(row());
        assertEquals(View.VISIBLE, header(R.id.ll_record_empty).getVisibility());
        assertEquals(Boolean.FALSE, marked());
        assertEquals(0, stored());

        // Month arrows; month/week switch.
        click(page.findViewById(R.id.tv_record_month_pre));
        // One step back from today's month; the two steps forward below land one month ahead.
        assertHeader(TODAY.minusMonths(1));
        click(page.findViewById(R.id.tv_record_month_next));
        click(page.findViewById(R.id.tv_record_month_next));
        assertHeader(TODAY.plusMonths(1));
        // The header button toggles between week view (one row of 7 cells) and month view (6 rows
        // of 7 = 42 cells).
        click(header(R.id.ib_calendar_op));
        assertEquals(7, cells().size());
        click(header(R.id.ib_calendar_op));
        assertEquals(42, cells().size());
    }

    /** Salary on save per pay mode and day type (distinct rates show which field is used). */
    @Test
    public void salaryOnSave_eachPayMode() {
        // VIP, so several adds in a row are not stopped by the free-use gate.
        user(1); // VIP: no gate
        for (int p = 1; p <= 4; p++) {
            // One settings row per mode, each with the same four distinct rates.
            salary(p);
        }
        start();
        // workday 8.5 h + 2.5 h overtime (total, normal, overtime part); 3.5 h weekend; 1.5 h holiday
        String[][] expected = {
                {"￥249.88", "￥174.25", "￥75.63", "￥143.5", "￥92.25"},  // own rate/pay each
                {"￥75.63", "￥0.0", "￥75.63", "￥143.5", "￥92.25"},      // overtime hours only
                {"￥257.13", "￥257.13", "￥0.0", "￥105.88", "￥45.38"},   // all at the hourly pay
                {"￥328.0", "￥174.25", "￥153.75", "￥215.25", "￥92.25"}, // rate, else holiday pay
        };
        // Worked cases: mode 4 pays 8.5 x 20.5 = 174.25 plus 2.5 x 61.5 = 153.75, giving 328.0.
        // Mode 3 pays 8.5 x 30.25 = 257.125, shown as 257.13.
        for (int p = 1; p <= 4; p++) {
            mode(p);
            Dialog add = openAdd();
            // Mode 2 is expected to pay no normal hours and mode 3 no overtime, so those fields
            // are left empty.
            if (p != 2) {
                typeHours(add, R.id.hourly_normal_edit, "8.5");
            }
            if (p != 3) {
                typeHours(add, R.id.hourly_normal_2_edit, "2.5");
            }
            tap(add, R.id.tv_save);
            // The workday row is read before the two rest-day adds, because each new record takes
            // the first row.
            List<String> row = Arrays.asList(rowText(R.id.salaryTV), rowText(R.id.normalSalaryTV), rowText(R.id.overtimeSalaryTV),
                    addRestDay(R.id.radio_type_weekend, R.id.hourly_weekend_edit, "3.5"),
                    addRestDay(R.id.radio_type_holiday, R.id.hourly_holiday_edit, "1.5"));
            assertEquals("mode " + p, Arrays.asList(expected[p - 1]), row);
        }
    }

    /**
     * Adds a weekend or holiday record with hours only for that day type and returns the total
     * shown in the first row.
     */
    private String addRestDay(int typeId, int editId, String hours) {
        Dialog add = openAdd();
        tap(add, typeId);
        typeHours(add, editId, hours);
        tap(add, R.id.tv_save);
        return rowText(R.id.salaryTV);
    }

    /** Zero hours (of the day type) refused; typed hours within 0..(24 - other row). */
    @Test
    public void addChecks_zeroHoursAndTypedRange() {
        mode(1);
        salary(1);
        start();
        Dialog add = openAdd();
        // Saving with no hours at all is refused with the zero-hours toast, and the dialog stays
        // open.
        tap(add, R.id.tv_save);
        assertEquals("请检查工时是否大于0.0H！", ShadowToast.getTextOfLatestToast());
        // workday hours do not count for a weekend
        typeHours(add, R.id.hourly_normal_edit, "8");
        tap(add, R.id.radio_type_weekend);
        // Cleared so the assertion below sees a new toast, not the earlier one.
        ShadowToast.reset();
        tap(add, R.id.tv_save);
        assertEquals("请检查工时是否大于0.0H！", ShadowToast.getTextOfLatestToast());
        tap(add, R.id.radio_type_normal);

        // With 10 h of overtime only 24 - 10 = 14 h of normal time remain, so 15 is refused with
        // the range 0.0-14.0.
        typeHours(add, R.id.hourly_normal_2_edit, "10");
        typeHours(add, R.id.hourly_normal_edit, "15");
        assertEquals("格式不正确(0.0-14.0)！", ShadowToast.getTextOfLatestToast());
        shown(QMUIDialog.class).dismiss(); // the input stays open
        for (int i = 0; i < 14; i++) { // + stops at the same limit
            tap(add, R.id.hourly_normal_plus);
        }
        // The value ends at 14.0, however many taps go past the limit.
        assertEquals("14.0H", text(add.findViewById(R.id.hourly_normal_edit)));
        tap(add, R.id.tv_save);
        assertEquals("￥589.5", rowText(R.id.salaryTV)); // 14 x 20.5 + 10 x 30.25
    }

    /** First add free; then registration (logged out) or VIP centre (not VIP); VIP adds freely. */
    @Test
    public void freeUseGate() {
        mode(1);
        salary(1);
        start();
        // The first add needs no account: 8 x 20.5 = 164.0.
        addNormalHours("8");
        assertEquals("￥164.0", rowText(R.id.salaryTV));
        // Drains the activities started so far, so the next call reports only what the second add
        // starts.
        started();
        addNormalHours("4");
        // A logged-out user's second add opens registration instead of saving.
        assertEquals(RegisterActivity.class.getName(), started());
        user(0);
        addNormalHours("4");
        assertEquals(VipCenterActivity.class.getName(), started());
        // The refused adds saved nothing, so the first row still shows the first record.
        assertEquals("￥164.0", rowText(R.id.salaryTV));

        user(1);
        addNormalHours("2");
        // A VIP add starts no activity, and the new 2 h record (2 x 20.5 = 41.0) becomes the first
        // row.
        assertNull(started());
        assertEquals("￥41.0", rowText(R.id.salaryTV));
    }

    /** No salary settings for the mode: add and edit only show a tip. */
    @Test
    public void needsSalarySettings() {
        salary(1);
        // Settings exist only for mode 1 while mode 2 is active, so the tab has none for its mode.
        mode(2);
        RecordModel r = new RecordModel();
        r.setDate(KEY);
        r.setPattern(2);
        // A mode-2 record for today gives the list a row to tap for the edit path.
        r.save();
        start();

        click(header(R.id.tv_record_add));
        assertTip("请先前往薪资设置填写薪资");
        assertNull(shown(DialogRecordAdd.class));
        // Dismissed so the second assertTip finds the tip raised by tapping the row, not this one.
        shown(QMUITipDialog.class).dismiss();
        click(row());
        assertTip("请先前往薪资设置填写薪资");
        assertNull(shown(DialogRecordAdd.class));
    }

    private void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QMUITipDialog loading = shown(QMUITipDialog.class);
        // The loading tip may already be gone (null), or it closes once startup requests finish.
        TestServer.waitFor(() -> loading == null || !loading.isShowing());
        // Lets posted UI work finish before the fragment's view is read.
        idle(300);
        for (var f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RecordFragment) {
                page = f.requireView();
            }
        }
        // Every test starts on today's month, which the arrow checks rely on.
        assertHeader(TODAY);
    }

    private static void mode(int pattern) {
        // The pay mode is read from this preference file and key.
        new PreferenceHelper(App.getInstance(), "sp_name_constant").putInt("key_pattern", pattern);
    }

    private static void salary(int pattern) {
        SalaryModel s = new SalaryModel();
        s.setPattern(pattern);
        s.setNormalHourlyRate(20.5f);
        s.setOvertimeHourlyPay(30.25f);
        s.setWeekendHourlyPay(41f);
        s.setHolidayHourlyPay(61.5f);
        // Stored as a LitePal row; settings are matched to the active mode by pattern.
        s.save();
    }

    /**
     * Puts a user with the given VIP flag (1 is VIP, 0 is not) into the session.
     */
    private static void user(int vip) {
        UserModel u = new UserModel();
        u.setUserId("record-test");
        u.setIsVip(vip);
        UserSession.getInstance().setUser(u);
    }

    private static int stored() {
        // Counts today's stored records directly, independent of what the list shows.
        return LitePal.where("date = ?", KEY).find(RecordModel.class).size();
    }

    private void addNormalHours(String hours) {
        Dialog add = openAdd();
        typeHours(add, R.id.hourly_normal_edit, hours);
        tap(add, R.id.tv_save);
    }

    private Dialog openAdd() {
        click(header(R.id.tv_record_add));
        return shown(DialogRecordAdd.class);
    }

    private Dialog openRow() {
        click(row());
        return shown(DialogRecordAdd.class);
    }

    /** Types hours into a row's input dialog and confirms. */
    private static void typeHours(Dialog dialog, int editId, String value) {
        // The hour field opens a QMUIDialog input instead of taking text directly.
        tap(dialog, editId);
        QMUIDialog input = shown(QMUIDialog.class);
        View root = input.getWindow().getDecorView();
        ((EditText) first(root, EditText.class, null)).setText(value);
        // Confirming with the button labelled 确定 applies the value or raises the format toast.
        click(first(root, TextView.class, "确定"));
    }

    private RecyclerView list() {
        RecyclerView rv = page.findViewById(R.id.recycler_record);
        // Lets pending adapter updates run before layout.
        idle(100);
        // Robolectric does no layout pass by itself, so a fixed 480 x 2000 measure and layout
        // makes the RecyclerView bind its visible holders.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv;
    }

    private View header(int id) {
        // The calendar controls and the add button live in the adapter's header, not in the
        // fragment's layout.
        return ((RecordListAdapter) list().getAdapter()).getHeaderLayout().findViewById(id);
    }

    private View row() {
        // Position 0 is the header, so position 1 is the first record row; there is no holder when
        // the list has no records.
        RecyclerView.ViewHolder vh = list().findViewHolderForAdapterPosition(1);
        return vh == null ? null : vh.itemView;
    }

    private String rowText(int id) {
        assertNotNull("record row", row());
        return text(row().findViewById(id));
    }

    private void assertRow(String... expected) {
        // Shift name, total pay, normal hours, overtime hours and remarks, in the order of the
        // expected values.
        int[] ids = {R.id.classTitleTV, R.id.salaryTV, R.id.normalHourlyTV, R.id.overtimeHourlyTV, R.id.content};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], rowText(ids[i]));
        }
    }

    private void assertHeader(LocalDate month) {
        assertEquals(month.getYear() + "年", text(page.findViewById(R.id.tv_record_year)));
        assertEquals(month.getMonthValue() + "月", text(page.findViewById(R.id.tv_record_month)));
    }

    /** Day cells shown on the page in view. */
    private List<CustomDayView> cells() {
        MonthPager pager = page.findViewById(R.id.calendar_view);
        // The adapter keeps three reused pages, and the current item modulo 3 picks the one on
        // screen.
        ViewGroup cal = ((CalendarViewAdapter) pager.getAdapter()).getPagers().get(pager.getCurrentItem() % 3);
        List<CustomDayView> out = new ArrayList<>();
        for (int i = 0; i < cal.getChildCount(); i++) {
            // Hidden cells are skipped, so week view yields 7 and month view 42.
            if (cal.getChildAt(i).getVisibility() == View.VISIBLE) {
                out.add((CustomDayView) cal.getChildAt(i));
            }
        }
        return out;
    }

    /** Whether today's cell is marked; null if not shown. */
    private Boolean marked() {
        // Matches today's cell with the same key format; the result is null when today is not
        // among the shown cells, as after paging to another month.
        return cells().stream().filter(c -> c.getDay().getDate().toString().equals(KEY)).findFirst()
                .map(c -> c.findViewById(R.id.v_day_mark).getVisibility() == View.VISIBLE).orElse(null);
    }

    private static void assertTip(String text) {
        assertNotNull(text, first(shown(QMUITipDialog.class).getWindow().getDecorView(), TextView.class, text));
    }

    /** The last activity started since the previous call, or null. */
    private String started() {
        String name = null;
        // Pops every started intent and keeps only the last class name, leaving the queue empty
        // for the next call.
        for (var i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
            name = i.getComponent().getClassName();
        }
        return name;
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog, so one opened on top of another of the same type wins.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (type.isInstance(all.get(i)) && all.get(i).isShowing()) {
                return type.cast(all.get(i));
            }
        }
        return null;
    }

    /** First visible view of the type (and text). */
    private static View first(View view, Class<?> type, String text) {
        // An invisible view hides its whole subtree, so the search stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view) && (text == null || text.equals(text(view)))) {
            return view;
        }
        // Depth first, children in index order; the loop condition also covers views that are not
        // groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View hit = first(((ViewGroup) view).getChildAt(i), type, text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    private static void tap(Dialog d, int id) {
        click(d.findViewById(id));
    }

    /** Taps as a user who waits (ClickUtils debounces on the wall clock, not the looper's). */
    private static void click(View view) {
        assertNotNull(view);
        try {
            Field last = ClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // Half of Long.MIN_VALUE, so a gap computed as now minus it stays positive.
            // Long.MIN_VALUE itself would overflow into a negative gap.
            last.setLong(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The id may belong to a child without a listener, so the tap goes to the first ancestor
        // that handles clicks.
        while (!view.isClickable() && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Lets 600 ms of looper time pass so dialogs and list updates settle before the next step.
        idle(600);
    }

    private static void idle(long ms) {
        // Advances the paused main looper's clock, running the tasks due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
