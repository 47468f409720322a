/*
 * Stand-in for the Pangle/CSJ ad SDK: the init config. Only the app id is read (by TTAdSdk.start);
 * the other settings are accepted and have no effect on the stand-in.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    private final String mAppId;

    private TTAdConfig(Builder builder) {
        mAppId = builder.mAppId;
    }

    String getAppId() {
        return mAppId;
    }

    public static class Builder {
        private String mAppId;

        public Builder appId(String appId) {
            mAppId = appId;
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            return this;
        }

        public Builder customController(TTCustomController controller) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig(this);
        }
    }
}
