/*
 * Draw ad callbacks: the base events, the loaded express ad proxies and a per-ad render success.
 */
package cn.vellavex.ttlib.listener;

import cn.vellavex.ttlib.proxy.TTNativeExpressAdProxy;

import java.util.List;

public interface TTDrawListener  extends TTAdBaseListener {
    void onFeedAdLoad(List<TTNativeExpressAdProxy> ads);
    void onRenderSuccess(TTNativeExpressAdProxy drawAdProxy);
}
