/*
 * Covers the main screen: its four tabs and their pages, the move of old records and salary
 * settings into the database on the first start and not on later ones, and the VIP promotion shown
 * to a logged-in user who is not a VIP. It also checks that a start with no server raises no
 * unhandled RxJava error and that a newer version published on the test server brings up the
 * update dialog. The session is loaded before each test and logged out after it, and the published
 * version is put back.
 */
package com.ixbebex.attendance.record;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixbebex.attendance.record.activity.MainActivity;
import com.ixbebex.attendance.record.entity.RecordModel;
import com.ixbebex.attendance.record.entity.SalaryModel;
import com.ixbebex.attendance.record.fragment.MineFragment;
import com.ixbebex.attendance.record.fragment.RecordFragment;
import com.ixbebex.attendance.record.fragment.StatisticsFragment;
import com.ixbebex.attendance.record.fragment.TargetFragment;
import com.ixbebex.attendance.record.loginAndVip.model.UserModel;
import com.ixbebex.attendance.record.loginAndVip.ui.ImageDialog;
import com.ixbebex.attendance.record.loginAndVip.ui.VipCenterActivity;
import com.ixbebex.attendance.record.util.ApiUrls;
import com.ixbebex.attendance.record.util.UserSession;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import rxhttp.RxHttpPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the main screen, its one-time migrations, VIP promotion and update check. */
@RunWith(RobolectricTestRunner.class)
public class MainJobTest {

    @Before
    public void freshSession() {
        // UserSession is process-wide: read this test's (empty) prefs.
        UserSession.getInstance().loadUser(false);
    }

    @After
    public void restore() {
        // Puts back version 2.2.1 (code 221) after a test that publishes a newer one.
        TestServer.get().publishVersion(221, "2.2.1", "", false);
        UserSession.getInstance().logout();
    }

    private static Activity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Waits until the migration's non-cancelable loading dialog is gone. */
    private static void awaitMigration() {
        // True only when no QMUI tip dialog is showing.
        TestServer.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof QMUITipDialog && d.isShowing()) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * Returns the first image dialog that is showing, or null when none shows yet.
     */
    private static ImageDialog shownImageDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ImageDialog && d.isShowing()) {
                return (ImageDialog) d;
            }
        }
        return null;
    }

    @Test
    public void fourTabsEachShowingItsPage() {
        Activity main = startMain();
        QMUITabSegment tabs = main.findViewById(R.id.tabs);
        ViewPager pager = main.findViewById(R.id.pager);
        String[] titles = {"记录", "统计", "目标", "我的"};
        Class<?>[] pages = {RecordFragment.class, StatisticsFragment.class, TargetFragment.class, MineFragment.class};
        assertEquals(4, tabs.getTabCount());
        // Going from the last tab down makes every selectTab a change away from the page the pager
        // starts on.
        for (int i = 3; i >= 0; i--) {
            tabs.selectTab(i);
            ShadowLooper.idleMainLooper();
            assertEquals(titles[i], tabs.getTab(i).getText().toString());
            assertEquals(i, pager.getCurrentItem());
            assertEquals(pages[i], ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }
    }

    @Test
    public void oldRecordsAndSalarySettingsMigrateOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Salary settings as the old version kept them in preferences.
        app.getSharedPreferences("sp_name_constant", Context.MODE_PRIVATE).edit()
                .putFloat("key_salary_base", 4000f).putFloat("key_salary_normalHourlyRate", 22.99f)
                .putFloat("key_salary_overtimeHourlyPay", 34.48f).commit();
        // A record of the old version: no pay mode, no time.
        RecordModel old = new RecordModel();
        old.setDate("2023-11-7");
        old.setYear(2023);
        old.setMonth(11);
        old.save();
        // Raw SQL puts the row into the old shape, with no pay mode and a zero time, which saving
        // through the model does not give.
        try (SQLiteDatabase db = app.openOrCreateDatabase("attendance.db", Context.MODE_PRIVATE, null)) {
            db.execSQL("UPDATE recordmodel SET pattern = NULL, timeMillis = 0");
        }

        startMain();
        awaitMigration();
        // The migration gives the old record pay mode 1.
        List<RecordModel> records = LitePal.where("pattern = ?", "1").find(RecordModel.class);
        assertEquals(1, records.size());
        // The expected time is that date's midnight in the default time zone, read with the
        // record's yyyy-M-d pattern.
        long expected = new SimpleDateFormat("yyyy-M-d", Locale.CHINA).parse("2023-11-7").getTime();
        assertEquals(expected, records.get(0).getTimeMillis());
        List<SalaryModel> salaries = LitePal.where("pattern = ?", "1").find(SalaryModel.class);
        assertEquals(1, salaries.size());
        // A zero delta means the floats must come across exactly.
        assertEquals(4000f, salaries.get(0).getBase(), 0f);
        assertEquals(22.99f, salaries.get(0).getNormalHourlyRate(), 0f);
        assertEquals(34.48f, salaries.get(0).getOvertimeHourlyPay(), 0f);

        // A later start finds everything migrated and adds nothing.
        salaries.get(0).setBase(5000f);
        salaries.get(0).save();
        startMain();
        awaitMigration();
        salaries = LitePal.where("pattern = ?", "1").find(SalaryModel.class);
        assertEquals(1, salaries.size());
        assertEquals("the edited settings are not overwritten by the old ones", 5000f, salaries.get(0).getBase(), 0f);
        // The condition 1 = 1 matches every row, so the second start added no record.
        assertEquals(1, LitePal.where("1 = 1").find(RecordModel.class).size());
    }

    @Test
    public void vipPromotionShownToNonVipAndOpensVipCentre() {
        UserModel user = new UserModel();
        user.setUserId("10001");
        user.setUsername("promo");
        user.setLoginType("1");
        user.setIsVip(0);
        // A logged-in user with isVip 0 is the case in which the promotion shows.
        UserSession.getInstance().setUser(user);

        Activity main = startMain();
        TestServer.waitFor(() -> shownImageDialog() != null);
        ImageDialog promo = shownImageDialog();
        // Tapping the image closes the dialog and starts the VIP centre.
        promo.findViewById(R.id.ivBg).performClick();
        assertTrue(!promo.isShowing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VipCenterActivity.class.getName(), next.getComponent().getClassName());
    }

    /** With the server down the start requests fail quietly: nothing reaches RxJava's global handler. */
    @Test
    public void serverDownAtStartIsNoCrash() throws Exception {
        // Copy-on-write, since RxJava may report from a worker thread while the test thread reads
        // the list.
        List<Throwable> unhandled = new CopyOnWriteArrayList<>();
        RxJavaPlugins.setErrorHandler(unhandled::add);
        int closedPort;
        // Binding a socket and closing it at once leaves a local port with no listener.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = s.getLocalPort();
        }
        RxHttpPlugins.setDefaultDomain("http://127.0.0.1:" + closedPort + "/m/");
        try {
            startMain();
            // Waits about two seconds at most, or until the first unhandled error arrives.
            long end = System.currentTimeMillis() + 2000;
            TestServer.waitFor(() -> !unhandled.isEmpty() || System.currentTimeMillis() > end);
        } finally {
            // Restored in finally, so a failed start does not leave this domain or handler in
            // place for later tests.
            RxHttpPlugins.setDefaultDomain(ApiUrls.baseUrl);
            RxJavaPlugins.setErrorHandler(null);
        }
        // Comparing with an empty list prints any errors caught when the test fails.
        assertEquals(List.of(), unhandled);
    }

    @Test
    public void newVersionOnServerShowsUpdateDialog() {
        TestServer.get().publishVersion(230, "2.3.0", "修复若干问题\n新增统计导出", false);
        startMain();
        TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update.isShowing());
        assertEquals("版本更新", shadowOf(update).getTitle().toString());
        // The message is a fixed prefix with the version name, then a newline, then the published
        // notes as given.
        assertEquals("更新版本：2.3.0\n修复若干问题\n新增统计导出", shadowOf(update).getMessage().toString());
    }
}
