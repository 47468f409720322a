/*
 * Validates an ad request and forwards it to a loader picked for its config. A missing config, an
 * empty position id, or no matching loader from AdFactoryProducer each end the call early.
 * Otherwise the listener goes to that loader's loadCallback. One shared instance is created lazily
 * on the first get(), and it keeps the last chosen loader until releaseAd clears it.
 */
package cn.vellavex.ttlib.loader;

import android.text.TextUtils;

import cn.vellavex.ttlib.factory.AdFactoryProducer;
import cn.vellavex.ttlib.factory.TTAdvInterface;
import cn.vellavex.ttlib.listener.TTAdBaseListener;
import cn.vellavex.ttlib.params.TTAdvConfig;
import cn.vellavex.util.Lg;
import cn.vellavex.util.ToastUtil;

public class AdLoader {
    private static final String TAG = "AdLoader";
    private TTAdvInterface advInterface;

    private AdLoader() {}

    public static AdLoader get() {
        return Holder.instance;
    }

    /**
     * The nested class is initialized only when get() first reads it, so the instance is built
     * once without explicit locking.
     */
    private static class Holder {
        private static AdLoader instance = new AdLoader();
    }

    /**
     * Each early return tells the listener, so a bad config or an unsupported type reaches the
     * caller's onError.
     */
    public void loadAdv(TTAdvConfig config, TTAdBaseListener listener) {
        if (null == config) {
            ToastUtil.showLog("广告参数异常，暂不加载广告---- config："+ config);
            Lg.e(TAG, "广告参数异常，暂不加载广告---- config："+ config);
            if (null != listener) {
                listener.onError(-1, "广告参数异常");
            }
            return;
        }
        // TextUtils.isEmpty treats both null and "" as missing.
        if (TextUtils.isEmpty(config.getPosId())) {
            Lg.e(TAG, "广告位参数异常，暂不加载广告---- config："+ config);
            if (null != listener) {
                listener.onError(-1, "广告位参数异常");
            }
            return;
        }
        // Overwritten on every call that gets this far, even with null, so a failed lookup also
        // drops the previous loader.
        advInterface = AdFactoryProducer.get().getAdvFactory(config);
        Lg.d(TAG, " 获取广告加载主体 ---- advInterface："+advInterface);
        if (null == advInterface) {
            Lg.e(TAG, "广告类型异常错误,请检查是否适配该广告---- advInterface ："+advInterface);
            if (null != listener) {
                listener.onError(-1, "广告类型异常");
            }
            return;
        }
        advInterface.loadCallback(listener);
    }

    public void releaseAd() {
        if (null != advInterface) {
            advInterface = null;
        }
    }

}
