/*
 * Base for ad loaders built from a TTAdvConfig: subclasses fill in their parameters, check them
 * and issue the request. startLoad runs these three steps in that order and stops before loading
 * when catchError reports a problem.
 */
package cn.vellavex.ttlib.factory;

import cn.vellavex.ttlib.params.TTAdvConfig;

import com.bytedance.sdk.openadsdk.TTAdNative;

public abstract class AbstarctTTAdFacroty implements TTAdvInterface {

    private final static String TAG = "AbstarctCsjAdFacroty";
    protected TTAdvConfig mConfig;
    protected String mPosId;
    protected TTAdNative mTTAdNative;

    public AbstarctTTAdFacroty(TTAdvConfig config) {
        this.mConfig = config;
    }

    protected void startLoad() {
        initParams();
        if (catchError()) {
            return;
        }
        loadAd();
    }

    /**
     * 配置参数
     */
    protected abstract void initParams();

    /**
     * 参数异常错误捕获
     *
     * @return true ：错误
     * false ：正确
     */
    protected abstract boolean catchError();

    /**
     * 广告加载
     */
    protected abstract void loadAd();

}
