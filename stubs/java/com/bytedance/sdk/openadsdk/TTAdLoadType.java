/*
 * Stand-in for the Pangle/CSJ ad SDK: whether a request shows at once or preloads (accepted, not
 * used by the stand-in).
 */
package com.bytedance.sdk.openadsdk;

public enum TTAdLoadType {
    LOAD,
    PRELOAD
}
