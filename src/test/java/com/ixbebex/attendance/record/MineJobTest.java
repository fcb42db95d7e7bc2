/*
 * Exercises the mine tab: where each entry leads when logged out and when logged in, the
 * personalised-ads entry at position 6 and its stored setting, and the end of the unread-badge
 * poll along with the screen. register signs up a fresh account on the test server for the
 * logged-in checks, and the tab, click and layout helpers come from TargetJobTest.
 */
package com.ixbebex.attendance.record;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.attendance.record.activity.AboutUsActivity;
import com.ixbebex.attendance.record.activity.MainActivity;
import com.ixbebex.attendance.record.activity.PrivacyActivity;
import com.ixbebex.attendance.record.activity.SalarySetActivity;
import com.ixbebex.attendance.record.ad.AdConfig;
import com.ixbebex.attendance.record.ad.AdSdkHelper;
import com.ixbebex.attendance.record.adapter.IconBadgeAdapter;
import com.ixbebex.attendance.record.fragment.MineFragment;
import com.ixbebex.attendance.record.loginAndVip.model.ApiModel;
import com.ixbebex.attendance.record.loginAndVip.model.UserModel;
import com.ixbebex.attendance.record.loginAndVip.ui.RegisterActivity;
import com.ixbebex.attendance.record.loginAndVip.ui.UserActivity;
import com.ixbebex.attendance.record.loginAndVip.ui.VipCenterActivity;
import com.ixbebex.attendance.record.util.Md5Util;
import com.ixbebex.attendance.record.util.UserSession;
import com.moor.imkf.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import rxhttp.wrapper.param.RxHttp;

import static com.ixbebex.attendance.record.TargetJobTest.click;
import static com.ixbebex.attendance.record.TargetJobTest.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 7: the mine tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MineJobTest {

    @Before
    public void setUp() {
        // Each test starts logged out with ads enabled, whatever an earlier test left.
        UserSession.getInstance().logout();
        AdConfig.adEnabled = true;
    }

    @Test
    public void entriesLoggedOutAndLoggedIn() {
        Fragment mine = openMineTab();
        TextView personal = mine.requireView().findViewById(R.id.tv_personal);
        assertEquals("登录/注册", personal.getText().toString());
        click(personal);
        // With true as the default, this passes only when isBuy is present and false.
        assertFalse(assertStarted(RegisterActivity.class).getBooleanExtra("isBuy", true));
        assertFalse(assertStarted(RegisterActivity.class, mine, 1).getBooleanExtra("isBuy", true));
        assertFalse(assertStarted(RegisterActivity.class, mine, 2).getBooleanExtra("isBuy", true));
        click(mine.requireView().findViewById(R.id.iv_open_vip));
        // Here the default is false, so isBuy must be present and true.
        assertTrue(assertStarted(RegisterActivity.class).getBooleanExtra("isBuy", false));

        // The name gets up to eight digits from the clock, so repeated runs do not ask the server
        // for an account it already has.
        String username = "mine" + System.nanoTime() % 100000000L;
        UserSession.getInstance().setUser(register(username));
        // Lets 300 ms of main-looper time pass before the label is read.
        idle(300);
        assertEquals(username, personal.getText().toString());
        click(personal);
        assertStarted(UserActivity.class);
        assertStarted(VipCenterActivity.class, mine, 0);
        assertStarted(SalarySetActivity.class, mine, 1);
        assertStarted(ChatActivity.class, mine, 2);
        assertStarted(AboutUsActivity.class, mine, 3);
        // Positions 4 and 5 open the same screen and differ only in type; -1 as the default
        // catches a missing extra.
        assertEquals(0, assertStarted(PrivacyActivity.class, mine, 4).getIntExtra("type", -1));
        assertEquals(1, assertStarted(PrivacyActivity.class, mine, 5).getIntExtra("type", -1));
    }

    @Test
    public void personalisedAdsSwitch() {
        Fragment mine = openMineTab();
        assertEquals(R.drawable.ic_personalized_show, icon(mine));
        click(item(mine, 6));
        assertEquals(R.drawable.ic_personalized_close, icon(mine));
        assertFalse(AdSdkHelper.isPersonalAdsOpen());
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        // The choice is kept: the next start shows it off, and a tap turns it on again.
        mine = openMineTab();
        assertEquals(R.drawable.ic_personalized_close, icon(mine));
        click(item(mine, 6));
        assertEquals(R.drawable.ic_personalized_show, icon(mine));
        assertTrue(AdSdkHelper.isPersonalAdsOpen());
        assertEquals("个性化推荐已开启", ShadowToast.getTextOfLatestToast());
    }

    /** The unread-badge poll ends with the screen. */
    @Test
    public void badgePollEndsWithTheScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Fragment mine = TargetJobTest.fragment(controller.get().getSupportFragmentManager(), MineFragment.class);
        // The fragment's private handler field, read by reflection.
        Handler poll = ReflectionHelpers.getField(mine, "handler");
        assertTrue(poll.hasMessages(258));
        // Destroying the activity must remove the queued message.
        controller.pause().stop().destroy();
        assertFalse(poll.hasMessages(258));
    }

    /** Registers on the server stand-in as RegisterActivity does. */
    static UserModel register(String username) {
        String pw = Md5Util.md5Hex("secret123");
        // blockingFirst runs the request and waits on the test thread for its one result.
        ApiModel result = RxHttp.postForm("api/doRegisterOnNew")
                .add("appid", "YOUR_APP_ID").add("username", username).add("pwd", pw)
                .add("loginType", "1").add("packageName", RuntimeEnvironment.getApplication().getPackageName())
                .asClass(ApiModel.class).blockingFirst();
        assertEquals(200, result.getCode());
        UserModel user = result.getObj();
        // The hash that was sent is put on the returned user, since the session keeps passwords as
        // MD5 hex.
        user.setPassword(pw);
        return user;
    }

    private static Fragment openMineTab() {
        return TargetJobTest.fragment(TargetJobTest.openTab(3).getSupportFragmentManager(), MineFragment.class);
    }

    private static View item(Fragment mine, int position) {
        return TargetJobTest.layOut(mine.requireView().findViewById(R.id.recycler_mine))
                .findViewHolderForAdapterPosition(position).itemView;
    }

    private static int icon(Fragment mine) {
        // Item 6 of the adapter is the drawable id of the personalised-ads icon.
        return ((IconBadgeAdapter) ((RecyclerView) mine.requireView().findViewById(R.id.recycler_mine)).getAdapter()).getItem(6);
    }

    private static Intent assertStarted(Class<?> screen, Fragment mine, int position) {
        click(item(mine, position));
        return assertStarted(screen);
    }

    private static Intent assertStarted(Class<?> screen) {
        // Read from the application's shadow, so starts from any screen opened are seen; each read
        // takes one intent off the queue, so the calls must match the clicks in order.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

}
