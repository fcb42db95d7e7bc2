/*
 * Drives the account screens against the test server: registering, the checks that stop a
 * registration before any request, password login, the login button that needs the agreement
 * ticked first, and the user centre's details, password change, deletion and log out. Helpers fill
 * the register form, read a view's text and move the main looper's clock on. tipShown and byText
 * search the view trees of shown dialogs for an exact text and are package-visible for other
 * tests. The login helper comes from VipJobTest.
 */
package com.ixbebex.attendance.record;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixbebex.attendance.record.activity.MainActivity;
import com.ixbebex.attendance.record.fragment.MineFragment;
import com.ixbebex.attendance.record.loginAndVip.model.UserModel;
import com.ixbebex.attendance.record.loginAndVip.ui.ChangePasswordActivity;
import com.ixbebex.attendance.record.loginAndVip.ui.LoginActivity;
import com.ixbebex.attendance.record.loginAndVip.ui.RegisterActivity;
import com.ixbebex.attendance.record.loginAndVip.ui.UserActivity;
import com.ixbebex.attendance.record.util.Md5Util;
import com.ixbebex.attendance.record.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.ixbebex.attendance.record.VipJobTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: register, password login, WeChat login, user centre (details, VIP state, password, log out, delete). */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    @Before
    public void setUp() {
        // The session outlives each test, so every test starts logged out whatever the test before
        // left.
        UserSession.getInstance().logout();
    }

    @Test
    public void registerShowsUserOnMineTabAndSameAccountIsRefused() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MineFragment mine = null;
        // The tab's fragment is found by its type among those the activity's manager holds; if
        // none matches, mine stays null and the next line fails.
        for (Object f : ((MainActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mine = (MineFragment) f;
        }
        TextView personal = mine.getView().findViewById(R.id.tv_personal);
        assertEquals("登录/注册", personal.getText().toString());

        personal.performClick();
        Intent toRegister = shadowOf(main).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), toRegister.getComponent().getClassName());
        RegisterActivity register = fill(Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get(),
                "alice01", "secret1", "secret1", true);
        register.findViewById(R.id.register).performClick();
        // The assertions below come only after the register screen is finishing.
        TestServer.waitFor(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("alice01", UserSession.getInstance().getUser().getUsername());
        // The session keeps the MD5 hex of the password, not the text typed.
        assertEquals(Md5Util.md5Hex("secret1"), UserSession.getInstance().getUser().getPassword());
        TestServer.waitFor(() -> "alice01".equals(personal.getText().toString()));

        // A second register screen, built without an intent, sends the same account again; the tip
        // appears and this screen stays open.
        RegisterActivity again = fill(Robolectric.buildActivity(RegisterActivity.class).setup().get(),
                "alice01", "secret1", "secret1", true);
        again.findViewById(R.id.register).performClick();
        TestServer.waitFor(() -> tipShown("账号已存在"));
        assertFalse(again.isFinishing());
    }

    @Test
    public void registerChecksStopBeforeTheServer() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Each row holds account, password, confirmation and expected tip, ordered so that a row
        // passes every earlier check and trips the next one; the last row is valid except that the
        // agreement is unticked.
        String[][] cases = {
                {"", "secret1", "secret1", "请输入账号"},
                {"abc", "secret1", "secret1", "账号的长度不能少于6个字符"},
                {"check01", "", "", "请输入密码"},
                {"check01", "12345", "12345", "密码的长度不能少于6个字符"},
                {"check01", "secret1", "secret2", "密码不一致"},
                {"check01", "secret1", "secret1", "请阅读并勾选用户协议"},
        };
        for (String[] c : cases) {
            fill(a, c[0], c[1], c[2], false);
            a.findViewById(R.id.register).performClick();
            assertTrue(c[3], tipShown(c[3]));
            // Moves the main looper's clock 1.1 s ahead, so work delayed after one row's tip runs
            // before the next row clicks.
            idle(1100);
        }
        // No row got as far as logging in.
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void passwordLoginFromRegisterScreen() {
        login("bob0001");
        // The later steps log in with the password this account was given, so it must exist, with
        // no one logged in, when the register screen opens.
        UserSession.getInstance().logout();

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.topbar_right_button).performClick();
        // The register screen starts login for a result, so the intent is taken from the
        // for-result queue.
        Intent toLogin = shadowOf(register).getNextStartedActivityForResult().intent;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        EditText account = login.findViewById(R.id.et_account);
        EditText password = login.findViewById(R.id.et_password);
        // Both fields are empty, and the account check answers first.
        login.findViewById(R.id.login).performClick();
        assertTrue(tipShown("请输入账号"));
        idle(1100);

        account.setText("bob0001");
        password.setText("wrong11");
        login.findViewById(R.id.login).performClick();
        TestServer.waitFor(() -> tipShown("密码错误"));
        assertFalse(UserSession.getInstance().isLoggedIn());
        idle(1100);

        password.setText("secret1");
        login.findViewById(R.id.login).performClick();
        TestServer.waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("bob0001", UserSession.getInstance().getUser().getUsername());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Handing the OK result back to the register screen makes it finish as well.
        shadowOf(register).receiveResult(toLogin, Activity.RESULT_OK, null);
        assertTrue(register.isFinishing());
    }

    @Test
    public void wechatLoginEndsInFailureMessage() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        a.findViewById(R.id.wechatLogin).performClick();
        assertTrue(tipShown("请阅读并勾选用户协议"));
        // Tapping the layout ticks the agreement, so the second tap gets past that check.
        a.findViewById(R.id.agreeLayout).performClick();
        a.findViewById(R.id.wechatLogin).performClick();
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void userCentreChangesPasswordThenDeletesAccount() {
        login("carol01");
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals("carol01", text(user, R.id.username));
        assertEquals("carol01", text(user, R.id.nick));
        assertEquals("未开通会员", text(user, R.id.vipState));
        assertEquals("普通用户", text(user, R.id.vipType));
        assertEquals(View.VISIBLE, user.findViewById(R.id.continueVip).getVisibility());

        user.findViewById(R.id.changePassword).performClick();
        Intent toChange = shadowOf(user).getNextStartedActivity();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, toChange).setup().get();
        ((EditText) change.findViewById(R.id.et_old_password)).setText("nottheone");
        ((EditText) change.findViewById(R.id.et_new_password)).setText("secret2");
        ((EditText) change.findViewById(R.id.et_new_password1)).setText("secret2");
        change.findViewById(R.id.submit).performClick();
        assertTrue(tipShown("原密码不正确"));
        idle(1100);
        ((EditText) change.findViewById(R.id.et_old_password)).setText("secret1");
        change.findViewById(R.id.submit).performClick();
        TestServer.waitFor(change::isFinishing);
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Md5Util.md5Hex("secret2"), UserSession.getInstance().getUser().getPassword());

        // Deleting sends the stored (new) password: the server accepts it only if the change reached it.
        user.findViewById(R.id.delAccount).performClick();
        // The confirm button is found by its label among the dialog's views.
        byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "注销").performClick();
        TestServer.waitFor(user::isFinishing);
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        assertFalse(UserSession.getInstance().isLoggedIn());
        login("carol01");
    }

    @Test
    public void userCentreShowsVipStateAndLogsOut() {
        login("dave001");
        UserModel u = UserSession.getInstance().getUser();
        u.setIsVip(1);
        u.setVipType("0");
        // The VIP state is set only in the session, with no request; the assertions below give the
        // labels expected for isVip 1 and vipType 0.
        UserSession.getInstance().setUser(u);

        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        assertEquals("已开通会员", text(user, R.id.vipState));
        assertEquals("永久会员", text(user, R.id.vipType));
        assertEquals("长期", text(user, R.id.vipAvailableDays));
        assertEquals(View.GONE, user.findViewById(R.id.continueVip).getVisibility());

        user.findViewById(R.id.loginOut).performClick();
        assertEquals("退出登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(user.isFinishing());
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    private static RegisterActivity fill(RegisterActivity a, String account, String pw, String pw1, boolean agree) {
        ((EditText) a.findViewById(R.id.et_account)).setText(account);
        ((EditText) a.findViewById(R.id.et_password)).setText(pw);
        ((EditText) a.findViewById(R.id.et_password1)).setText(pw1);
        // Toggles the agreement only when its selected state differs from the one wanted, so one
        // helper call can tick it or untick it.
        if (agree != a.findViewById(R.id.agree).isSelected()) a.findViewById(R.id.agreeLayout).performClick();
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void idle(long ms) {
        // Runs the main-looper tasks that fall due within the given span of fake time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** True when a dialog now showing (the app's tips are QMUI tip dialogs) holds the text. */
    static boolean tipShown(String text) {
        // Every dialog Robolectric recorded as shown is checked, but only those still showing
        // count, so a dismissed tip no longer matches.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && byText(d.getWindow().getDecorView(), text) != null) return true;
        }
        return false;
    }

    /**
     * Searches the view tree depth-first and returns the first TextView, in child order, whose
     * whole text equals the given text; returns null when none does.
     */
    static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
