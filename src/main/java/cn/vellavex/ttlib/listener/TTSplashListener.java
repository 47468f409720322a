/*
 * Splash ad callbacks: the base events plus timeout, natural time-over, and show and hide hooks.
 */
package cn.vellavex.ttlib.listener;

public interface TTSplashListener extends TTAdBaseListener{

    //开屏广告超时时调用
    void onTimeout();

    //开屏广告自然时间结束时调用
    void onAdTimeOver();

    //开屏可自定义逻辑
    void onShow();
    void onHide();

}
