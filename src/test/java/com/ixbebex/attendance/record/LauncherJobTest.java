/*
 * Checks that the launcher screen takes the ad ids from the server and opens the main screen when
 * the test server is up. With a local socket answering every request with 503, it still opens the
 * main screen after three requests and keeps the ids the code starts with. AdConfig's statics and
 * RxHttp's default domain are process-wide, so they are reset before and after each test.
 */
package com.ixbebex.attendance.record;

import android.app.Activity;
import android.content.Intent;

import com.ixbebex.attendance.record.activity.LauncherActivity;
import com.ixbebex.attendance.record.activity.MainActivity;
import com.ixbebex.attendance.record.ad.AdConfig;
import com.ixbebex.attendance.record.util.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import rxhttp.RxHttpPlugins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the launcher fetches the ad config (up to three tries) and goes on to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LauncherJobTest {

    @Before
    public void resetAdStatics() {
        // The launcher writes fetched ids into these statics, so each test starts from the values
        // the code begins with.
        AdConfig.setSplashCodeId("YOUR_SPLASH_CODE_ID");
        AdConfig.setAdAppId("YOUR_AD_APP_ID");
        AdConfig.adDisabled = false;
        AdConfig.splashEnabled = true;
    }

    @After
    public void restoreDomain() {
        RxHttpPlugins.setDefaultDomain(ApiUrls.baseUrl);
    }

    private static Intent launchUntilNext(Activity launcher) {
        // peek leaves the intent queued while the wait goes on; get then takes it off the queue.
        TestServer.waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        return shadowOf(launcher).getNextStartedActivity();
    }

    @Test
    public void fetchesAdConfigThenOpensMain() {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = launchUntilNext(launcher);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The server's ad ids are in use.
        assertEquals("887000001", AdConfig.getSplashCodeId());
        assertEquals("5000001", AdConfig.getAdAppId());
        assertEquals(false, AdConfig.adDisabled);
        assertEquals(true, launcher.isFinishing());
    }

    @Test
    public void serverFailingIsTriedThreeTimesThenMainOpens() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free loopback port, and the try block closes the socket at
        // its end, which makes accept throw and the thread return.
        try (ServerSocket failing = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            Thread t = new Thread(() -> {
                while (true) {
                    try (Socket s = failing.accept()) {
                        requests.incrementAndGet();
                        readHead(s.getInputStream());
                        OutputStream out = s.getOutputStream();
                        // Each request gets an empty 503 and a closed connection, so each try
                        // opens a new socket and is counted once.
                        out.write("HTTP/1.1 503 Unavailable\r\nContent-Length: 0\r\nConnection: close\r\n\r\n"
                                .getBytes(StandardCharsets.US_ASCII));
                        out.flush();
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            // A daemon thread does not keep the JVM alive if accept never returns.
            t.setDaemon(true);
            t.start();
            RxHttpPlugins.setDefaultDomain("http://127.0.0.1:" + failing.getLocalPort() + "/m/");

            Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
            Intent next = launchUntilNext(launcher);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("one request and two retries", 3, requests.get());
            // No config arrived: the ad ids in the code stay.
            assertEquals("YOUR_SPLASH_CODE_ID", AdConfig.getSplashCodeId());
        }
    }

    /** Reads one request's head and body off the socket, so the reply follows the whole request. */
    static void readHead(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        int c;
        // Reads one byte at a time until the blank line that ends the head, or until the stream
        // ends.
        while (!head.toString().endsWith("\r\n\r\n") && (c = in.read()) != -1) {
            head.append((char) c);
        }
        String lower = head.toString().toLowerCase();
        // The header name is 15 characters long, so at + 15 is where the value starts: for
        // content-length: 42 the text up to the carriage return trims to 42.
        int at = lower.indexOf("content-length:");
        if (at >= 0) {
            // Without that header, no body is read.
            in.readNBytes(Integer.parseInt(lower.substring(at + 15, lower.indexOf('\r', at)).trim()));
        }
    }
}
