/*
 * Drives the salary settings screen as a user would, then checks the values it shows and the
 * records it rewrites. Each test logs in a fresh user, stores records straight through LitePal,
 * and opens SalarySetActivity with Robolectric. The `type` helper focuses a field before setting
 * its text, so the screen's linked-field logic reacts as it does to real typing. The `save` helper
 * waits until the screen finishes, so every check after it reads what was stored. The pay mode
 * comes from the stored pattern preference or from the switch screen's result.
 */
package com.ixbebex.attendance.record;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbebex.attendance.record.activity.SalarySetActivity;
import com.ixbebex.attendance.record.activity.SalarySwitchActivity;
import com.ixbebex.attendance.record.entity.RecordModel;
import com.ixbebex.attendance.record.entity.SalaryModel;
import com.ixbebex.attendance.record.util.UserSession;
import com.ixbebex.attendance.record.util2.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.ixbebex.attendance.record.R.id.*;
import static com.ixbebex.attendance.record.TargetJobTest.click;
import static com.ixbebex.attendance.record.TargetJobTest.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 8: salary settings, linked fields, checks, pay modes and the recalculation of stored records. */
@RunWith(RobolectricTestRunner.class)
public class SalaryJobTest {

    @Before
    public void setUp() {
        // The suffix is the nanosecond clock modulo 10^8, so each test registers and logs in under
        // a name of its own.
        UserSession.getInstance().setUser(MineJobTest.register("pay" + System.nanoTime() % 100000000L));
    }

    @Test
    public void setSaveAndSwitchPayMode() {
        // One mode 1 workday record with 8 normal and 2 overtime hours; its stored pays of 1 show
        // whether the save recalculated it.
        record(1, 1, 8, 2, 0, 0);
        SalarySetActivity set = open();
        type(set, et_salary_overtimeHourlyPay_, "1.5");
        type(set, et_salary_weekendHourlyPay_, "2");
        type(set, et_salary_holidayHourlyPay_, "3");
        type(set, et_salary_base, "4350");
        save(set);
        // Base 4350 / 21.75 / 8 gives a rate of 25, so 8 h x 25 = 200 plus 2 h x 25 x 1.5 = 75
        // makes 275.
        assertEquals(275f, records(1).get(0).getTotalSalary(), 0.001f);

        // Stored; then switch to hourly pay through the switch screen.
        set = open();
        assertFields(set, "4350.0", et_salary_base, "1.5", et_salary_overtimeHourlyPay_);
        click(find(set, "切换工时制度 >"));
        Intent toSwitch = shadowOf(set).getNextStartedActivity();
        // The switch screen is told the current mode, which is 1 here.
        assertEquals(1, toSwitch.getIntExtra("pattern", 0));
        SalarySwitchActivity switcher = Robolectric.buildActivity(SalarySwitchActivity.class, toSwitch).setup().get();
        // The fourth row of the switch list is picked; after confirming, the set screen shows the
        // ll_4 group.
        click(TargetJobTest.layOut(switcher.findViewById(rv_list)).findViewHolderForAdapterPosition(3).itemView);
        click(ShadowDialog.getLatestDialog().findViewById(tvRightBtn));
        switcher.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(switcher).getResultCode());
        // Robolectric does not return results by itself, so the switch screen's result intent is
        // handed back to the set screen by hand.
        shadowOf(set).receiveResult(toSwitch, Activity.RESULT_OK, shadowOf(switcher).getResultIntent());
        idle(100);
        assertEquals(View.VISIBLE, set.findViewById(ll_4).getVisibility());
        type(set, et_salary_normalHourlyRate4, "20");
        type(set, et_salary_holidayHourlyPay_4, "2");
        // The holiday pay follows its multiplier: a rate of 20 x 2 = 40.
        assertFields(set, "40.0", et_salary_holidayHourlyPay4);
        save(set);
        set = open();  // the saved mode is the one shown
        assertEquals(View.VISIBLE, set.findViewById(ll_4).getVisibility());
        assertFields(set, "20.0", et_salary_normalHourlyRate4, "40.0", et_salary_holidayHourlyPay4);
    }

    @Test
    public void linkedFields() {
        SalarySetActivity set = open();
        // With base 5000 but no multipliers, the rate and pay fields stay empty.
        type(set, et_salary_base, "5000");  // no multipliers yet: the derived fields are cleared
        assertFields(set, "", et_salary_normalHourlyRate, "", et_salary_overtimeHourlyPay);
        type(set, et_salary_overtimeHourlyPay_, "1.5");
        type(set, et_salary_weekendHourlyPay_, "2");
        type(set, et_salary_holidayHourlyPay_, "3");
        type(set, et_salary_base, "5000");  // base / 21.75 / 8, pays from the unrounded rate
        // 5000 / 21.75 / 8 = 28.7356, shown as 28.74, while overtime uses the unrounded rate:
        // 28.7356 x 1.5 = 43.10, shown as 43.1.
        assertFields(set, "28.74", et_salary_normalHourlyRate, "43.1", et_salary_overtimeHourlyPay,
                "57.47", et_salary_weekendHourlyPay, "86.21", et_salary_holidayHourlyPay);
        type(set, et_salary_normalHourlyRate, "30");  // rate x each multiplier
        assertFields(set, "45.0", et_salary_overtimeHourlyPay, "60.0", et_salary_weekendHourlyPay,
                "90.0", et_salary_holidayHourlyPay, "5000", et_salary_base);
        type(set, et_salary_weekendHourlyPay_, "1.25");  // multiplier -> pay
        assertFields(set, "37.5", et_salary_weekendHourlyPay, "1.25", et_salary_weekendHourlyPay_);
        type(set, et_salary_holidayHourlyPay, "40");  // pay -> multiplier, half up
        // 40 / 30 = 1.333 is shown as 1.33, and the typed pay of 40 stays as typed.
        assertFields(set, "1.33", et_salary_holidayHourlyPay_, "40", et_salary_holidayHourlyPay);
    }

    @Test
    public void emptyInputIsRefused() {
        SalarySetActivity set = open();
        click(find(set, "保存"));
        assertEquals("请设置底薪！", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
        // A lone decimal point is no number either.
        ShadowToast.reset();
        // A bare "." still reads as an empty base.
        type(set, et_salary_base, ".");
        click(find(set, "保存"));
        assertEquals("请设置底薪！", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
        // Neither refused save left a salary row for mode 1.
        assertTrue(LitePal.where("pattern = ?", "1").find(SalaryModel.class).isEmpty());
    }

    @Test
    public void storedRecordsRecalculatedPerPayMode() {
        // For each of the four modes: a workday, a weekend and a holiday record, each with stored
        // pays of 1.
        for (int mode = 1; mode <= 4; mode++) {
            record(mode, 1, 8, 0.5f, 0, 0);
            record(mode, 2, 0, 0, 3.5f, 0);
            record(mode, 3, 0, 0, 0, 2.5f);
        }
        // per mode: type 1 normal, overtime and total pay, type 2 and type 3 total (1.0: kept as stored)
        String[] expected = {"200.0 10.13 210.13 106.75 102.5", "1.0 10.13 10.13 106.75 102.5",
                "162.0 1.0 162.0 70.88 50.63", "200.0 20.5 220.5 143.5 102.5"};
        // typed per mode in the order base, rate, overtime, weekend and holiday pay (0: no such field)
        String[] values = {"4000", "25", "20.25", "30.5", "41"};
        // One row per mode; a 0 marks a field that mode's layout lacks. Modes 3 and 4 type fewer
        // values, so their results follow other fields.
        int[][] fields = {
                {et_salary_base, et_salary_normalHourlyRate, et_salary_overtimeHourlyPay,
                        et_salary_weekendHourlyPay, et_salary_holidayHourlyPay},
                {et_salary_base2, et_salary_normalHourlyRate2, et_salary_overtimeHourlyPay2,
                        et_salary_weekendHourlyPay2, et_salary_holidayHourlyPay2},
                {et_salary_base3, et_salary_normalHourlyRate3, et_salary_overtimeHourlyPay3, 0, 0},
                {0, et_salary_normalHourlyRate4, 0, 0, et_salary_holidayHourlyPay4}};
        for (int mode = 1; mode <= 4; mode++) {
            // The pattern preference picks the mode the set screen opens in.
            new PreferenceHelper(RuntimeEnvironment.getApplication(), "sp_name_constant").putInt("key_pattern", mode);
            SalarySetActivity set = open();
            for (int i = 0; i < values.length; i++) {
                if (fields[mode - 1][i] != 0) {
                    type(set, fields[mode - 1][i], values[i]);
                }
            }
            save(set);
            List<RecordModel> stored = records(mode);
            RecordModel t1 = stored.get(0), t2 = stored.get(1), t3 = stored.get(2);
            // Mode 1 gives 8 x 25 = 200 and 0.5 x 20.25 = 10.125, shown as 10.13. Mode 3 pays
            // every kind at 20.25, so 3.5 x 20.25 = 70.88. Mode 4 pays overtime, weekend and
            // holiday at 41, so 0.5 x 41 = 20.5.
            assertEquals(expected[mode - 1], t1.getNormalSalary() + " " + t1.getOvertimeSalary() + " "
                    + t1.getTotalSalary() + " " + t2.getTotalSalary() + " " + t3.getTotalSalary());
            // For the weekend and holiday records, the kind's own pay equals the record total.
            assertEquals(t2.getTotalSalary(), t2.getWeekendSalary(), 0f);
            assertEquals(t3.getTotalSalary(), t3.getHolidaySalary(), 0f);
            if (mode < 4) {
                // Saving one mode leaves the next mode's records at their stored total of 1.
                assertEquals(1f, records(mode + 1).get(0).getTotalSalary(), 0f);
            }
        }
    }

    /**
     * Normal, overtime and total pays start at 1, so any recalculated value can be told from the
     * stored one.
     */
    private static void record(int pattern, int type, float normal, float overtime, float weekend, float holiday) {
        RecordModel r = new RecordModel();
        r.setPattern(pattern);
        r.setType(type);
        r.setNormalHourly(normal);
        r.setOvertimeHourly(overtime);
        r.setWeekendHourly(weekend);
        r.setHolidayHourly(holiday);
        r.setNormalSalary(1);
        r.setOvertimeSalary(1);
        r.setTotalSalary(1);
        r.save();
    }

    private static List<RecordModel> records(int pattern) {
        return LitePal.where("pattern = ?", String.valueOf(pattern)).find(RecordModel.class);
    }

    private static SalarySetActivity open() {
        return Robolectric.buildActivity(SalarySetActivity.class).setup().get();
    }

    private static void save(SalarySetActivity set) {
        click(find(set, "保存"));
        // Return comes only after the screen finishes, so the stored rows and the last toast are
        // final.
        TestServer.waitFor(set::isFinishing);
        assertEquals("已保存设置！", ShadowToast.getTextOfLatestToast());
    }

    /** Types as a user does: the field has the focus while its text changes. */
    private static void type(Activity a, int id, String text) {
        EditText field = a.findViewById(id);
        // The field must accept focus; otherwise the test fails here before typing.
        assertTrue(field.requestFocus());
        shadowOf(a).setCurrentFocus(field);
        field.setText(text);
        // Lets the main looper run work the text change posted.
        idle(10);
    }

    private static void assertFields(Activity a, Object... textAndId) {
        // Arguments come in pairs: the expected text at even indexes, the view id after it.
        for (int i = 0; i < textAndId.length; i += 2) {
            assertEquals(textAndId[i], ((TextView) a.findViewById((Integer) textAndId[i + 1])).getText().toString());
        }
    }

    private static View find(Activity a, String text) {
        // Searches the whole window for a visible TextView with exactly this text.
        return TargetJobTest.find(a.getWindow().getDecorView(), text);
    }
}
