/*
 * Adds a hook that passes a list of MutilFeedProxy items, alongside the inherited onOver.
 */
package cn.vellavex.ttlib.callback;

import cn.vellavex.ttlib.proxy.MutilFeedProxy;

import java.util.List;

public interface AdMultiFeedCallback extends AdLoadCallback{
    void getFeedList(List<MutilFeedProxy> list);
}
