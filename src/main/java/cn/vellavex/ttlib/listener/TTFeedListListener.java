/*
 * Multi-feed callbacks: the base events, the loaded feed proxies and a load-finished signal.
 */
package cn.vellavex.ttlib.listener;

import cn.vellavex.ttlib.proxy.MutilFeedProxy;

import java.util.List;

public interface TTFeedListListener extends TTAdBaseListener {
    void onLoadFeedAds(List<MutilFeedProxy>  ads);
    void onLoadFinish();
}
