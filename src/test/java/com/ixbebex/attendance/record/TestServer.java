package com.ixbebex.attendance.record;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the server stand-in once per JVM on a free port and points the app's base URL at it. */
public final class TestServer {
    private static StubServer server;

    private TestServer() {
    }

    /**
     * synchronized so that callers on different threads share one server.
     */
    public static synchronized StubServer get() {
        if (server == null) {
            try {
                // Port 0 lets the system pick a free port; port() then reports it.
                server = new StubServer(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            server.start();
            System.setProperty("attendance.baseUrl", "http://127.0.0.1:" + server.port() + "/m/");
        }
        return server;
    }

    /** Runs the main looper, its clock moving on, until the condition holds (network answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        // A 15 s wall-clock limit; each round moves the looper 20 ms and sleeps 20 ms so the
        // network threads can deliver.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
