/*
 * Stand-in for the Pangle/CSJ ad SDK: the "why am I seeing this ad" entry of a dislike dialog
 * (type only).
 */
package com.bytedance.sdk.openadsdk;

public class PersonalizationPrompt {
}
