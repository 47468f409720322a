/*
 * Interstitial callbacks: the base events plus a dismiss event separate from onAdClose.
 */
package cn.vellavex.ttlib.listener;

public interface TTInterstitialListener extends TTAdBaseListener{
    void onAdDismiss();
}
