/*
 * Stand-in for the Pangle/CSJ ad SDK: constants the app passes to it.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    // ori=1 竖屏
    public static final int VERTICAL = 1;

    /** Scene of a full-screen or reward video show. */
    public enum RitScenes {
        CUSTOMIZE_SCENES,
        GAME_GIFT_BONUS
    }
}
