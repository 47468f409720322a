/*
 * Contract shared by the ad loaders: start loading with a listener, then release resources.
 */
package cn.vellavex.ttlib.factory;

import cn.vellavex.ttlib.listener.TTAdBaseListener;

public interface TTAdvInterface {

    /**
     * 加载监听回调
     *
     * @param callback
     */
    void loadCallback(TTAdBaseListener callback);

    /**
     * 释放资源
     */
    void onRelease();
}
