/*
 * Opens PrivacyActivity with each page type and checks which URL its WebView loads and which
 * scripts fill it in. A WebView shadow keeps every evaluated script, because bundled pages get
 * several in a row. Types 1 and 3 are expected to load pages from the server under baseUrl. Types
 * 0 and 2 fall back to bundled asset pages: once because a stub server answers without a page, and
 * once because nothing listens. baseUrl is saved before and restored after each test, since one
 * test points the app at that stub.
 */
package com.ixbebex.attendance.record;

import android.content.Context;
import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.ixbebex.attendance.record.activity.PrivacyActivity;
import com.ixbebex.attendance.record.util.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import rxhttp.RxHttpPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 11: policy pages from the server's page URL, else the bundled page with the app's values. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PolicyJobTest.RecordingWebView.class)
public class PolicyJobTest {

    /** Keeps every script evaluated, not only the last one. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * One entry per call, in call order; the parent shadow keeps only the last URL and script
         * state it tracks.
         */
        final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void evaluateJavascript(String script, ValueCallback<String> callback) {
            scripts.add(script);
            // The script is still passed on, so the parent shadow's own bookkeeping and callback
            // handling stay as they were.
            super.evaluateJavascript(script, callback);
        }
    }

    private String baseUrl;

    @Before
    public void keepBaseUrl() {
        // Saved so restoreBaseUrl can undo the redirect to the stub server.
        baseUrl = ApiUrls.baseUrl;
    }

    @After
    public void restoreBaseUrl() {
        pointAt(baseUrl);
    }

    private static void pointAt(String url) {
        ApiUrls.baseUrl = url;
        // Both are set so the page URL built from baseUrl and the RxHttp requests point at the
        // same host.
        RxHttpPlugins.setDefaultDomain(url);
    }

    /** Opens the page of this type, waits for its load and finishes it. */
    private static WebView open(int type) {
        Context app = RuntimeEnvironment.getApplication();
        PrivacyActivity page = Robolectric.buildActivity(PrivacyActivity.class,
                new Intent(app, PrivacyActivity.class).putExtra("type", type)).setup().get();
        WebView web = page.findViewById(R.id.webView);
        RecordingWebView shadow = Shadow.extract(web);
        // The URL is loaded only after the activity has its answer from the server, so the test
        // polls for it.
        TestServer.waitFor(() -> shadow.getLastLoadedUrl() != null);
        // Robolectric's WebView loads nothing, so the page-finished callback is fired by hand to
        // run the activity's load-finished handling.
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        return web;
    }

    private static String url(WebView web) {
        return Shadows.shadowOf(web).getLastLoadedUrl();
    }

    private static List<String> scripts(WebView web) {
        // The same shadow instance that open() waited on, cast to reach the recorded list.
        return ((RecordingWebView) Shadow.extract(web)).scripts;
    }

    @Test
    public void loadsTheServersPage() {
        WebView agreement = open(1);
        assertEquals(ApiUrls.baseUrl + "pages/user_agreement.html", url(agreement));
        assertTrue("the server's page is not filled in", scripts(agreement).isEmpty());

        // The SDK list gets the app's values on every load.
        WebView sdks = open(3);
        assertEquals(ApiUrls.baseUrl + "pages/sdk_list.html", url(sdks));
        assertTrue(scripts(sdks).contains("setAppVersion('2.2.1')"));
    }

    @Test
    public void withoutAServerPageTheBundledPageIsFilledIn() throws Exception {
        // Read from the package, so the expected version follows the build.
        String version = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionName;
        // Port 0 lets the system pick a free port; the socket is bound to loopback with a backlog
        // of 10.
        try (ServerSocket server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            // A success code with no page URL, so the activity has nothing to load from the
            // server.
            String answer = "{\"code\":0,\"msg\":\"未配置\"}";
            Thread t = new Thread(() -> {
                // Answers every connection with the same reply until accept fails, which happens
                // once the try block closes the server socket.
                while (true) {
                    try (Socket s = server.accept()) {
                        LauncherJobTest.readHead(s.getInputStream());
                        // Content-Length must count UTF-8 bytes, not characters. The CJK message
                        // makes the byte count larger than the string length.
                        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                        OutputStream out = s.getOutputStream();
                        // Connection: close keeps the client from reusing the socket, matching one
                        // reply per accepted connection.
                        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                        out.write(body);
                        out.flush();
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            // Daemon, so a thread still blocked in accept cannot keep the JVM alive.
            t.setDaemon(true);
            t.start();
            // The path ends in /m/ because page URLs are appended directly to baseUrl, as the
            // first test shows.
            pointAt("http://127.0.0.1:" + server.getLocalPort() + "/m/");

            // The server has no page for the privacy policy.
            WebView policy = open(0);
            assertEquals("file:///android_asset/privacy_policy.html", url(policy));
            List<String> js = scripts(policy);
            assertTrue(js.toString(), js.contains("setAppVersion('" + version + "')"));
            assertTrue(js.contains("textModify('" + RuntimeEnvironment.getApplication().getString(R.string.app_name) + "')"));
            assertTrue(js.contains("setCompany('考勤记录开发团队')"));
            assertTrue("ads are built in, so the personalised-ads notice is shown",
                    js.stream().anyMatch(s -> s.startsWith("setNotice('6.若您不想接受个性化广告服务")));
        }

        // The server cannot be reached (its port is closed now).
        WebView notice = open(2);
        // With the connection refused, the activity still falls back to a bundled page and fills
        // in the version.
        assertEquals("file:///android_asset/vip.html", url(notice));
        assertTrue(scripts(notice).contains("setAppVersion('" + version + "')"));
    }
}
