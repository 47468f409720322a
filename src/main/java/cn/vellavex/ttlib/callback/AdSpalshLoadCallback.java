/*
 * Adds a boolean hook that reports whether showing succeeded, alongside the inherited onOver.
 */
package cn.vellavex.ttlib.callback;

public interface AdSpalshLoadCallback extends AdLoadCallback{
    void onShowStatus(boolean success);
}
