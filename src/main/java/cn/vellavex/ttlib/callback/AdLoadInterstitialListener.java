/*
 * Adds an error hook, with an int code and a message, to the inherited onOver.
 */
package cn.vellavex.ttlib.callback;

public interface AdLoadInterstitialListener extends AdLoadCallback{
    void onError(int code, String message);
}
