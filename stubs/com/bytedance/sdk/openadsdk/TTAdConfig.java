/*
 * Plain stand-in for the Pangle ad SDK's TTAdConfig. It keeps the appId;
 * the other setters only tune the real SDK.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    private String mAppId;

    public String getAppId() {
        return mAppId;
    }

    public static class Builder {

        private final TTAdConfig mConfig = new TTAdConfig();

        public Builder appId(String appId) {
            mConfig.mAppId = appId;
            return this;
        }

        public Builder useTextureView(boolean useTextureView) {
            return this;
        }

        /**
         * The stub drops the app name; the real builder keeps it in the config it builds.
         */
        public Builder appName(String appName) {
            return this;
        }

        public Builder allowShowNotify(boolean allowShowNotify) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... networkTypes) {
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            return this;
        }

        public Builder needClearTaskReset(String... activities) {
            return this;
        }

        public Builder asyncInit(boolean asyncInit) {
            return this;
        }

        public TTAdConfig build() {
            return mConfig;
        }
    }
}
