/*
 * Stand-in for the Pangle/CSJ ad SDK: a listener type the app only forwards (no members used).
 */
package com.bytedance.sdk.openadsdk;

public interface TTAdInteractionListener {
}
