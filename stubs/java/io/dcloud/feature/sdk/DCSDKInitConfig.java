/*
 * Stand-in for the DCloud UniMP SDK (io.dcloud.feature.sdk): the settings the SDK is initialized
 * with. The stand-in keeps them and acts on none.
 */
package io.dcloud.feature.sdk;

public class DCSDKInitConfig {
    private final boolean mCapsule;
    private final boolean mEnableBackground;

    private DCSDKInitConfig(Builder builder) {
        mCapsule = builder.mCapsule;
        mEnableBackground = builder.mEnableBackground;
    }

    @Override
    public String toString() {
        return "DCSDKInitConfig{capsule=" + mCapsule + ", enableBackground=" + mEnableBackground + "}";
    }

    public static class Builder {
        private boolean mCapsule = true;
        private boolean mEnableBackground = true;

        public Builder setCapsule(boolean capsule) {
            mCapsule = capsule;
            return this;
        }

        public Builder setEnableBackground(boolean enableBackground) {
            mEnableBackground = enableBackground;
            return this;
        }

        public DCSDKInitConfig build() {
            return new DCSDKInitConfig(this);
        }
    }
}
