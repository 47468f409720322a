/*
 * Stand-in for the Pangle/CSJ ad SDK: an ad request. The stand-in reads the code id, the express
 * view size (dp; zero, negative or not finite means "as the content needs") and the ad count;
 * the other settings are accepted and have no effect.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private String mCodeId;
    private float mExpressWidth;
    private float mExpressHeight;
    private int mAdCount;

    private AdSlot() {
    }

    String getCodeId() {
        return mCodeId;
    }

    float getExpressViewAcceptedWidth() {
        return mExpressWidth;
    }

    float getExpressViewAcceptedHeight() {
        return mExpressHeight;
    }

    /** The number of ads asked for; 1 when the request did not say. */
    int getAdCount() {
        return mAdCount > 0 ? mAdCount : 1;
    }

    public static class Builder {
        private final AdSlot mSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mSlot.mCodeId = codeId;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            mSlot.mExpressWidth = widthDp;
            mSlot.mExpressHeight = heightDp;
            return this;
        }

        public Builder setImageAcceptedSize(int widthPx, int heightPx) {
            return this;
        }

        public Builder setAdLoadType(TTAdLoadType type) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            mSlot.mAdCount = count;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}
