package com.ixbebex.attendance.record;

/** The app as the tests start it: the server stand-in is up before App wires HTTP to it. */
public class TestApp extends App {
    @Override
    public void onCreate() {
        // Must run before super.onCreate(), which wires HTTP to the server.
        TestServer.get();
        super.onCreate();
    }
}
