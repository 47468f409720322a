/*
 * Full-screen video callbacks, adding nothing to the base skip, close, click and error events.
 */
package cn.vellavex.ttlib.listener;

public interface TTFullScreenListener extends TTAdBaseListener {
//不加任何参数
}
