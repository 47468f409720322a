/*
 * Stand-in for the Pangle/CSJ ad SDK: what a custom dislike dialog offers. The stand-in's ads
 * have none (getDislikeInfo() is null), so the app's custom dialogs are not used with them.
 */
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface DislikeInfo {

    List<FilterWord> getFilterWords();

    PersonalizationPrompt getPersonalizationPrompt();
}
