/*
 * Walks the target tab of the main screen through adding, completing, giving up and deleting
 * targets. Targets are stored through LitePal or entered in the tab's dialogs, and lists are read
 * from the pending and completed child fragments. The static helpers here (opening a tab, finding
 * fragments, views and dialogs, tapping, laying out lists and idling the looper) are also used by
 * other test classes. Tapping resets the click debounce and then idles the looper, so each step
 * sees the results of the previous one.
 */
package com.ixbebex.attendance.record;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.attendance.record.activity.MainActivity;
import com.ixbebex.attendance.record.ad.BaseAdActivity;
import com.ixbebex.attendance.record.entity.TargetModel;
import com.ixbebex.attendance.record.fragment.TargetFragment;
import com.ixbebex.attendance.record.fragment.target.CompletedTargetFragment;
import com.ixbebex.attendance.record.fragment.target.PendingTargetFragment;
import com.ixbebex.attendance.record.loginAndVip.ui.RegisterActivity;
import com.ixbebex.attendance.record.util.UserSession;
import com.ixbebex.attendance.record.util2.ClickUtils;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static com.ixbebex.attendance.record.R.id.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** Job 6: the target tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class TargetJobTest {

    @Before
    public void setUp() {
        // Logs out and clears the static ad marker, so no state carries over from earlier tests.
        UserSession.getInstance().logout();
        BaseAdActivity.adShowingClassName = null;
    }

    @Test
    public void addCompleteGiveUpAndDeleteTargets() {
        Calendar today = Calendar.getInstance(), in10 = Calendar.getInstance(), ago3 = Calendar.getInstance();
        in10.add(Calendar.DAY_OF_MONTH, 10);
        ago3.add(Calendar.DAY_OF_MONTH, -3);
        save("Later", date(in10));
        save("Late", date(ago3));
        MainActivity main = openTab(2);
        Fragment pending = list(main, PendingTargetFragment.class);
        // The stored future and past targets are both pending, in the order they were saved.
        assertEquals("Later,Late", titles(pending));

        // Add through the top bar's + (first use is free); a title is needed.
        View plus = fragment(main.getSupportFragmentManager(), TargetFragment.class).requireView()
                .findViewById(qmui_topbar_item_right);
        click(plus);
        Dialog add = dialogWith("添加目标");
        click(add.findViewById(tv_target_add));
        // Adding without a title is refused with a toast, and the dialog stays open.
        assertEquals("请输入标题", getTextOfLatestToast());
        ((TextView) add.findViewById(et_target_title)).setText("Exam");
        pickDate(add.findViewById(et_target_date), in10);
        pickDate(add.findViewById(et_target_start_date), today);
        click(add.findViewById(tv_target_add));
        assertFalse(add.isShowing());
        assertEquals("Later,Late,Exam", titles(pending));
        // The free use is spent: a logged-out user is sent to registration.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(plus);
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Complete: the target moves to the completed list with its completion date.
        click(row(pending, "Exam"));
        clickIn(dialogWith("完成"), "完成");
        Dialog complete = dialogWith("完成日期");
        assertEquals("Exam", text(complete.findViewById(et_target_title)));
        click(complete.findViewById(tv_target_complete));
        assertEquals("请选择完成日期！", getTextOfLatestToast());
        pickDate(complete.findViewById(et_target_complete_date), today);
        click(complete.findViewById(tv_target_complete));
        clickIn(dialogWith("恭喜完成目标，完成目标可以在已完成目标列表查看！"), "确定");
        Fragment completed = list(main, CompletedTargetFragment.class);
        assertEquals("Later,Late", titles(pending));
        assertEquals("Exam", titles(completed));
        // A completed row's content ends with the completion date in the same format `date`
        // yields.
        assertTrue(text(row(completed, "Exam").findViewById(contentTV)).endsWith("完成时间：" + date(today)));

        // Give up: the dialog shows the days left (or past) before the confirmation.
        click(row(pending, "Late"));
        clickIn(dialogWith("放弃"), "放弃");
        Dialog late = dialogWith(date(ago3));
        // The target dated three days ago reports 3 days past.
        assertEquals("已过3天", text(late.findViewById(tv_target_surplus_date)));
        // Cancelling closes this dialog without giving the target up, so "Late" remains pending.
        late.cancel();
        click(row(pending, "Later"));
        clickIn(dialogWith("放弃"), "放弃");
        Dialog giveUp = dialogWith(date(in10));
        assertEquals("还有10天", text(giveUp.findViewById(tv_target_surplus_date)));
        click(giveUp.findViewById(tv_target_give_up));
        clickIn(dialogWith("确定放弃此目标？"), "确定");
        assertEquals("Late", titles(pending));

        // Delete; the empty view shows, and a later start shows what was stored.
        click(row(pending, "Late"));
        clickIn(dialogWith("删除"), "删除");
        clickIn(dialogWith("确定删除此目标？"), "确定");
        assertEquals("", titles(pending));
        assertEquals(View.VISIBLE, pending.requireView().findViewById(ll_target_empty).getVisibility());
        // Finishing and reopening reads the lists back from storage.
        main.finish();
        MainActivity again = openTab(2);
        assertEquals("", titles(list(again, PendingTargetFragment.class)));
        assertEquals("Exam", titles(list(again, CompletedTargetFragment.class)));
    }

    static MainActivity openTab(int index) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((QMUITabSegment) main.findViewById(tabs)).selectTab(index);
        // Lets the tab change and fragment loading run before the caller inspects anything.
        idle(500);
        return main;
    }

    static Fragment fragment(FragmentManager fm, Class<?> type) {
        // Returns the first fragment of the type, or fails the test if there is none.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static Fragment list(MainActivity main, Class<?> type) {
        // The pending and completed lists are child fragments of TargetFragment.
        return fragment(fragment(main.getSupportFragmentManager(), TargetFragment.class).getChildFragmentManager(), type);
    }

    private static void save(String title, String date) {
        TargetModel m = new TargetModel();
        m.setTitle(title);
        m.setDate(date);
        // The start date is set to the same value as the due date.
        m.setStartDate(date);
        m.save();
    }

    private static String date(Calendar c) {
        // Calendar.MONTH is zero-based, so index 0 becomes "1月"; day and month are not
        // zero-padded.
        return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日";
    }

    private static void pickDate(View field, Calendar c) {
        click(field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes the zero-based month, as Calendar stores it.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        // After confirming, the field must show the picked date in the tab's format.
        assertEquals(date(c), text(field));
    }

    private static String titles(Fragment list) {
        // The list is laid out first, so every row exists as a child view; an empty list gives "".
        RecyclerView rv = layOut(list.requireView().findViewById(recycler_target));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(text(rv.getChildAt(i).findViewById(titleTV)));
        }
        return String.join(",", out);
    }

    private static View row(Fragment list, String title) {
        // Finds the row by its position in the titles string, so the list and child order must
        // still match.
        int i = Arrays.asList(titles(list).split(",")).indexOf(title);
        return ((RecyclerView) list.requireView().findViewById(recycler_target)).getChildAt(i);
    }

    /** Lays the list out in full, so every row has its view. */
    static RecyclerView layOut(RecyclerView rv) {
        // A fixed 480 x 3000 exact size is enough to lay out every row here.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 3000);
        return rv;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The newest showing dialog that shows the text. */
    static Dialog dialogWith(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest dialog back, skipping dismissed ones, so a stale dialog with
        // the same text is never picked.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && find(d.getWindow().getDecorView(), text) != null) {
                return d;
            }
        }
        throw new AssertionError("no dialog showing " + text);
    }

    private static void clickIn(Dialog dialog, String text) {
        click(find(dialog.getWindow().getDecorView(), text));
    }

    static View find(View view, String text) {
        // Depth-first; hidden subtrees are skipped, the first exact text match wins, and null
        // means none.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(text(view))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View hit = find(((ViewGroup) view).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /** Taps the view or the clickable row or button holding it, past the debounce of the last tap. */
    static void click(View view) {
        // Resetting the debounce field lets taps in quick succession all go through.
        ReflectionHelpers.setStaticField(ClickUtils.class, "lastClickTime", 0L);
        // Climbs from a label to the nearest ancestor that can take the tap.
        while (!view.isClickable() && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Runs work the tap posted, such as dialogs and list updates.
        idle(300);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
