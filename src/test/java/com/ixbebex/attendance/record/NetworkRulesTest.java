/*
 * Drives the login and VIP screens against the in-process TestServer and checks what actually goes
 * over the wire. setUp wraps the app's RxHttp OkHttp client with a network interceptor that stores
 * the last request sent for each URL path. Assertions therefore see bodies and headers after the
 * app's own interceptors have changed them. tearDown puts the original client back and turns off
 * the server's signature tampering, so later tests get an unmodified client and valid signatures.
 */
package com.ixbebex.attendance.record;

import android.app.Activity;
import android.widget.EditText;

import com.ixbebex.attendance.record.loginAndVip.ui.LoginActivity;
import com.ixbebex.attendance.record.loginAndVip.ui.VipCenterActivity;
import com.ixbebex.attendance.record.util.Md5Util;
import com.ixbebex.attendance.record.util.UserSession;
import com.ixbebex.attendance.record.util2.FuncSwitchUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import rxhttp.RxHttpPlugins;

import static com.ixbebex.attendance.record.AccountJobTest.tipShown;
import static com.ixbebex.attendance.record.VipJobTest.buy;
import static com.ixbebex.attendance.record.VipJobTest.login;
import static com.ixbebex.attendance.record.VipJobTest.resetFastClick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules under jobs 9 and 10: request encryption, response signatures, VIP only from a paid order. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRulesTest {

    /**
     * Keyed by encoded path, so a later request to the same path replaces an earlier one. It is
     * concurrent because OkHttp threads write to it while the test thread reads.
     */
    private final Map<String, Request> sent = new ConcurrentHashMap<>();
    private OkHttpClient appClient;

    @Before
    public void setUp() {
        // Clears any user left in the shared session, so each test starts logged out.
        UserSession.getInstance().logout();
        // Records each request as it leaves the app, after the app's own interceptors.
        appClient = RxHttpPlugins.getOkHttpClient();
        RxHttpPlugins.init(appClient.newBuilder().addNetworkInterceptor(chain -> {
            sent.put(chain.request().url().encodedPath(), chain.request());
            return chain.proceed(chain.request());
        }).build());
    }

    @After
    public void tearDown() {
        RxHttpPlugins.init(appClient);
        TestServer.get().setTamperSignatures(false);
    }

    @Test
    public void protectedFormFieldsLeaveEncryptedAndServerAcceptsThem() {
        // A name with a space, a plus and CJK: fields are URL-decoded before encryption.
        String name = "net 用户+01";
        login(name);
        UserSession.getInstance().logout();

        LoginActivity login = loginScreen(name, "secret1");
        TestServer.waitFor(login::isFinishing);
        // The server accepted the encrypted fields and returned the same name, with its space,
        // plus and CJK characters intact.
        assertEquals(name, UserSession.getInstance().getUser().getUsername());

        // This is the request from the screen login above; the helper's earlier login to the same
        // path was replaced in the map.
        FormBody form = (FormBody) sent.get("/m/api/doLoginOnNew").body();
        assertEquals(3, form.size());
        for (int i = 0; i < form.size(); i++) {
            // Each field decodes to the same 256 bytes whatever its plain length, so no field
            // leaves as plain text.
            assertEquals(256, Base64.getDecoder().decode(form.value(i)).length);
        }
        assertNotEquals(name, form.value(1));
        // Not even the hashed password is sent as it is.
        assertNotEquals(Md5Util.md5Hex("secret1"), form.value(2));
        assertEquals("221", sent.get("/m/api/doLoginOnNew").header("versionCode"));

        // APIs outside the list go as they are, with the same common headers.
        FuncSwitchUtils.fetchSwitchConfig();
        // The request is sent off the test thread, so the test waits until the interceptor has
        // stored it.
        TestServer.waitFor(() -> sent.containsKey("/m/api/switch/getSwitchValueByParam"));
        Request plain = sent.get("/m/api/switch/getSwitchValueByParam");
        // Fields of APIs outside the list arrive unchanged, readable as plain text.
        assertEquals("YOUR_APP_ID", ((FormBody) plain.body()).value(0));
        assertEquals("com.ixbebex.attendance.record", plain.header("packageName"));
    }

    @Test
    public void tamperedSignatureFailsLogin() {
        login("netsig01");
        UserSession.getInstance().logout();
        // Tampering is switched on only after the helper login, so the account exists; tearDown
        // clears the flag again.
        TestServer.get().setTamperSignatures(true);
        LoginActivity login = loginScreen("netsig01", "secret1");
        TestServer.waitFor(() -> tipShown("登录失败，请检查您的账号信息！"));
        // A failed signature check keeps the login screen open and leaves no user in the session.
        assertFalse(login.isFinishing());
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void vipComesOnlyFromAnOrderTheServerMarksPaid() {
        login("netvip01");
        VipCenterActivity vip = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        // Buying needs a selected package, which is set only after the goods list has loaded.
        TestServer.waitFor(() -> vip.getSelectedGoods() != null);
        buy(vip);
        TestServer.waitFor(() -> "未安装微信，支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // Without an order the server marks paid, the user is not VIP and the centre stays open.
        assertFalse(UserSession.getInstance().isVip());
        assertFalse(vip.isFinishing());

        TestServer.get().markPaid("netvip01");
        resetFastClick();
        vip.findViewById(R.id.openVip).performClick(); // terms already agreed: pays at once
        TestServer.waitFor(vip::isFinishing);
        assertEquals("支付成功，会员已开通", ShadowToast.getTextOfLatestToast());
        assertTrue(UserSession.getInstance().isVip());
        // The centre reports success to its caller through RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());
    }

    /**
     * Fills both fields and taps login, then returns at once; callers wait for the outcome
     * themselves.
     */
    private static LoginActivity loginScreen(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }
}
