// Stand-in for the Pangle/CSJ ad SDK (not served here; it serves no ads): TTAdConfig and its
// Builder b: a = allowShowNotify, b = appId, c = build, d = customController, e = data,
// f = debug, g = directDownloadNetworkType (none), h = supportMultiProcess.
package com.bytedance.sdk.openadsdk;

public class n {
    private String appId;
    private String data;
    private boolean allowShowNotify;
    private boolean debug;
    private boolean supportMultiProcess;
    private int[] directDownloadNetworkType;
    private w customController;

    private n() {
    }

    public String getAppId() {
        return appId;
    }

    public String getData() {
        return data;
    }

    void setData(String data) {
        this.data = data;
    }

    public static class b {
        private final n config = new n();

        public b a(boolean allowShowNotify) {
            config.allowShowNotify = allowShowNotify;
            return this;
        }

        public b b(String appId) {
            config.appId = appId;
            return this;
        }

        public n c() {
            return config;
        }

        public b d(w customController) {
            config.customController = customController;
            return this;
        }

        public b e(String data) {
            config.data = data;
            return this;
        }

        public b f(boolean debug) {
            config.debug = debug;
            return this;
        }

        public b g(int... networkTypes) {
            config.directDownloadNetworkType = networkTypes;
            return this;
        }

        public b h(boolean supportMultiProcess) {
            config.supportMultiProcess = supportMultiProcess;
            return this;
        }
    }
}
