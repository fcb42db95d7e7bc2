/*
 * Drives the VIP screens under Robolectric against the per-JVM stub server, with each test first
 * registering its own account so a logged-in user exists. UserSession and FuncSwitchUtils are
 * static singletons that outlive a test, so setUp logs out and clears the VIP-dialog flag before
 * every test. Server answers arrive on other threads, so every step that depends on the network
 * goes through TestServer.waitFor, which pumps the main looper until the asserted state appears.
 * Purchases go through buy, which resets ClickUtils' fast-click time by reflection before tapping.
 * The expiry tests build a UserActivity first and then call FuncSwitchUtils.checkUserVip directly.
 */
package com.ixbebex.attendance.record;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbebex.attendance.record.loginAndVip.model.ActivityConfigModel;
import com.ixbebex.attendance.record.loginAndVip.model.UserModel;
import com.ixbebex.attendance.record.loginAndVip.model.VipGoodsModel;
import com.ixbebex.attendance.record.loginAndVip.ui.RegisterActivity;
import com.ixbebex.attendance.record.loginAndVip.ui.UserActivity;
import com.ixbebex.attendance.record.loginAndVip.ui.VipCenterActivity;
import com.ixbebex.attendance.record.loginAndVip.ui.VipPayActivity;
import com.ixbebex.attendance.record.loginAndVip.ui.VipRetentionDialogActivity;
import com.ixbebex.attendance.record.util.UserSession;
import com.ixbebex.attendance.record.util2.ClickUtils;
import com.ixbebex.attendance.record.util2.FuncSwitchUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.ixbebex.attendance.record.AccountJobTest.byText;
import static com.ixbebex.attendance.record.AccountJobTest.tipShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: VIP centre, retention screen, pay page; purchases end unpaid; the VIP-expiry check. */
@RunWith(RobolectricTestRunner.class)
public class VipJobTest {

    @Before
    public void setUp() {
        // The server is shared by every test in the JVM, so each test logs in under a distinct
        // account name to keep server-side state such as paid flags apart.
        UserSession.getInstance().logout();
        FuncSwitchUtils.setVipDialogShowing(false);
    }

    @Test
    public void buyInVipCentreEndsUnpaidAndClosingOffersRetention() {
        login("vipjob01");
        VipCenterActivity vip = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        RecyclerView goods = vip.findViewById(R.id.rvVipConfig);
        // Waits for both the four goods and a bound row titled 月度会员, so that position 0 has a view
        // holder when it is clicked below.
        TestServer.waitFor(() -> goods.getAdapter().getItemCount() == 4 && byText(goods, "月度会员") != null);

        // Picking the first row fills the totals: ¥12 now, with ¥18 as the struck original.
        goods.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("¥12", text(vip, R.id.tvTotalPrice));
        assertEquals("原价¥18", text(vip, R.id.tvOriginPrice));
        // With Alipay chosen, the purchase ends with the unsupported-Alipay toast, and the user
        // stays non-VIP.
        vip.findViewById(R.id.rbAlipay).performClick();
        buy(vip);
        TestServer.waitFor(() -> "暂不支持支付宝支付，支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserSession.getInstance().isVip());

        // A first back press does not close the centre; it starts the retention screen instead,
        // which is caught as the next started intent.
        vip.onBackPressed();
        assertFalse(vip.isFinishing());
        Intent toRetention = shadowOf(vip).getNextStartedActivity();
        assertEquals(VipRetentionDialogActivity.class.getName(), toRetention.getComponent().getClassName());
        // Built from the captured intent so that its extras reach the retention screen.
        VipRetentionDialogActivity retention =
                Robolectric.buildActivity(VipRetentionDialogActivity.class, toRetention).setup().get();
        RecyclerView offer = retention.findViewById(R.id.rvVipConfig);
        TestServer.waitFor(() -> byText(offer, "月度会员") != null);
        // The retention screen shows a single offer, priced at 9.9 on its buy button.
        assertEquals(1, offer.getAdapter().getItemCount());
        assertEquals("立即9.9元购买月度会员", text(retention, R.id.openVip));
        retention.findViewById(R.id.ivClose).performClick();
        assertTrue(retention.isFinishing());
        // The retention screen's close event closes the centre too: back leads out.
        assertTrue(vip.isFinishing());
    }

    @Test
    public void closingVipCentreWithoutBuyingAsksToStay() {
        login("vipjob02");
        VipCenterActivity vip = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        // With no purchase made, back opens the stay-or-leave dialog; tvBuy keeps the centre open
        // and starts nothing.
        vip.onBackPressed();
        Dialog stay = ShadowDialog.getLatestDialog();
        assertNotNull(byText(stay.getWindow().getDecorView(), "确定放弃开通会员吗？"));
        stay.findViewById(R.id.tvBuy).performClick();
        assertFalse(vip.isFinishing());
        assertEquals(null, shadowOf(vip).getNextStartedActivity());

        // On the second back press, tvClose in the same kind of dialog finishes the centre.
        vip.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvClose).performClick();
        assertTrue(vip.isFinishing());
    }

    @Test
    public void payPageListsGoodsAndWechatPayEndsUnpaid() {
        login("vipjob03");
        VipPayActivity pay = Robolectric.buildActivity(VipPayActivity.class).setup().get();
        RecyclerView goods = pay.findViewById(R.id.rvVipConfig);
        TestServer.waitFor(() -> goods.getAdapter().getItemCount() == 4 && byText(goods, "月度会员") != null);
        // No payment method is tapped here, and the toast names WeChat, so WeChat is the page's
        // default method.
        buy(pay);
        TestServer.waitFor(() -> "未安装微信，支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserSession.getInstance().isVip());

        // Closing the pay page hands the chosen goods to the retention screen under
        // param_vip_model.
        pay.findViewById(R.id.ivClose).performClick();
        Intent toRetention = shadowOf(pay).getNextStartedActivity();
        assertEquals(VipRetentionDialogActivity.class.getName(), toRetention.getComponent().getClassName());
        // The default choice is the server's flagged one (the yearly VIP).
        assertEquals("年度会员", ((VipGoodsModel) toRetention.getSerializableExtra("param_vip_model")).getAccName());
    }

    @Test
    public void vipExpiredOnServerSetsNotVipAndOffersVipCentre() {
        login("vipexp01");
        // Marks the local user as VIP while the server still sees the account as unpaid, so the
        // check reads it as an expiry.
        makeLocalVip();
        UserActivity top = Robolectric.buildActivity(UserActivity.class).setup().get();
        FuncSwitchUtils.checkUserVip();
        TestServer.waitFor(() -> !UserSession.getInstance().isVip());
        assertTrue(tipShown("您的会员已失效，请重新开通"));
        Dialog expired = ShadowDialog.getLatestDialog();
        // Choosing 开通会员 dismisses the dialog and starts exactly one VipCenterActivity; the second
        // null read proves no other start.
        byText(expired.getWindow().getDecorView(), "开通会员").performClick();
        assertFalse(expired.isShowing());
        assertEquals(VipCenterActivity.class.getName(),
                shadowOf(top).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(top).getNextStartedActivity());
    }

    @Test
    public void vipOnServerButNotLocallyRefreshesUser() {
        login("vipexp02");
        // The reverse case: paid on the server, but the local user was never marked VIP.
        TestServer.get().markPaid("vipexp02");
        UserActivity top = Robolectric.buildActivity(UserActivity.class).setup().get();
        FuncSwitchUtils.checkUserVip();
        TestServer.waitFor(() -> UserSession.getInstance().isVip());
        assertEquals("vipexp02", UserSession.getInstance().getUser().getUsername());
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tipShown(top.getString(R.string.text_vip_result_tips)));
        byText(tips.getWindow().getDecorView(), "刷新结果").performClick();
        assertFalse(tips.isShowing());
    }

    @Test
    public void unverifiedVipAnswerSetsNotVipWithoutDialog() {
        login("vipexp03");
        makeLocalVip();
        Robolectric.buildActivity(UserActivity.class).setup();
        // The finally block restores good signatures even if the wait times out, since later tests
        // share this server.
        TestServer.get().setTamperSignatures(true);
        try {
            FuncSwitchUtils.checkUserVip();
            TestServer.waitFor(() -> !UserSession.getInstance().isVip());
        } finally {
            TestServer.get().setTamperSignatures(false);
        }
        // A rejected answer still clears VIP locally, but it neither shows the expiry tip nor logs
        // the user out.
        assertFalse(tipShown("您的会员已失效，请重新开通"));
        assertTrue(UserSession.getInstance().isLoggedIn());
    }

    /** Registers the account through the register screen; the user is then logged in. */
    static void login(String account) {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_account)).setText(account);
        ((EditText) a.findViewById(R.id.et_password)).setText("secret1");
        ((EditText) a.findViewById(R.id.et_password1)).setText("secret1");
        // The agreement row must be ticked before register is tapped.
        a.findViewById(R.id.agreeLayout).performClick();
        a.findViewById(R.id.register).performClick();
        TestServer.waitFor(() -> UserSession.getInstance().isLoggedIn());
    }

    /** Taps buy and agrees in the purchase-terms dialog. */
    static void buy(Activity page) {
        // Each test taps buy at most once, but the static lastClickTime carries over between
        // tests, so it is reset first.
        resetFastClick();
        page.findViewById(R.id.openVip).performClick();
        // The latest dialog is the purchase-terms one; tvOpenVip agrees and starts the payment.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvOpenVip).performClick();
    }

    static void resetFastClick() {
        try {
            java.lang.reflect.Field last = ClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // Half of Long.MIN_VALUE puts the last click far in the past, while now minus it,
            // about 4.6e18, still fits in a long; now minus Long.MIN_VALUE itself would overflow.
            last.setLong(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The limited-time sale's duration comes in minutes, as the timed sale's does. */
    @Test
    public void limitedTimeSaleCountsDownInMinutes() {
        ActivityConfigModel sale = new ActivityConfigModel();
        // Active type 3 is the limited-time sale; 30 minutes gives 30 × 60 × 1000 = 1,800,000 ms.
        sale.setActiveType(3);
        sale.setActivityDeadline(30);
        assertEquals(30 * 60 * 1000L, sale.getDownTimeMills());
    }

    private static void makeLocalVip() {
        UserModel u = UserSession.getInstance().getUser();
        u.setIsVip(1);
        u.setVipType("3");
        // The changed model is written back so the session reports isVip.
        UserSession.getInstance().setUser(u);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
