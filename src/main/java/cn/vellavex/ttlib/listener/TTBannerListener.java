/*
 * Banner ad callbacks: the base events plus a dislike notice with a message.
 */
package cn.vellavex.ttlib.listener;

public interface TTBannerListener extends TTAdBaseListener {
    void onDisLike(String message);
}
