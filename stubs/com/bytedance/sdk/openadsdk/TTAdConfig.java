// Stand-in for the Pangle/CSJ ad SDK (not served here; it serves no ads): TTAdConfig and its
// Builder.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    private String appId;
    private String data;
    private boolean allowShowNotify;
    private boolean debug;
    private boolean supportMultiProcess;
    private int[] directDownloadNetworkType;
    private TTCustomController customController;

    private TTAdConfig() {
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

    public static class Builder {
        private final TTAdConfig config = new TTAdConfig();

        public Builder allowShowNotify(boolean allowShowNotify) {
            config.allowShowNotify = allowShowNotify;
            return this;
        }

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        /**
         * The same config object comes back on every build, and TTAdSdk later changes its data in
         * place; the SDK's builder makes a new TTAdConfig on build.
         */
        public TTAdConfig build() {
            return config;
        }

        public Builder customController(TTCustomController customController) {
            config.customController = customController;
            return this;
        }

        public Builder data(String data) {
            config.data = data;
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            config.directDownloadNetworkType = networkTypes;
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            config.supportMultiProcess = supportMultiProcess;
            return this;
        }
    }
}
