/*
 * Smaller reward listener with only three hooks: onOver, an error hook and a skip hook.
 */
package cn.vellavex.ttlib.callback;

public interface AdRewardSimpleCallback extends AdLoadCallback {
    void onError(int code, String message);
    void onSkiped();
}
