/*
 * Builds an AdvParamsModel from a server-supplied AdvertModel for three kinds of ad request: a
 * plain one, a feed one that also carries view size and ad count, and a splash one with
 * full-screen, click-eye and bottom-height settings. Each method parses the model's advert_param_2
 * as the ad position id and fills AdvParamsModel.Builder. It calls build(), and only then attaches
 * the container, and only when AdContianerUtil.isNeedContainer accepts that id. One shared
 * instance is reached through get().
 */
package cn.vellavex.ttlib.helper;

import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import cn.vellavex.ttlib.http.model.AdvertModel;
import cn.vellavex.ttlib.params.AdvParamsModel;
import cn.vellavex.util.AdContianerUtil;
import cn.vellavex.util.ToastUtil;

public class AdvParamsHelper {

    private AdvParamsHelper() {

    }

    /**
     * Holder is loaded on the first call, so the instance is created lazily, and the JVM's class
     * initialization creates it once.
     */
    public static AdvParamsHelper get() {
        return AdvParamsHelper.Holder.instance;
    }

    public AdvParamsModel getAdvParamsByType(AdvertModel model,
                                             FragmentActivity activity,
                                             FrameLayout container) {
        // Integer.valueOf throws NumberFormatException if advert_param_2 is null or not a decimal
        // integer, so a malformed model fails here before any params exist.
        int type = Integer.valueOf(model.getAdvert_param_2());
        AdvParamsModel.Builder builder = new AdvParamsModel.Builder()
                .setActivity(activity)
                .setModel(model)
                .setAdvPosId(type);
        AdvParamsModel params = builder.build();
        // setContainer runs after build() and is skipped entirely for types that need no
        // container. A null container is still stored; it is only reported by a toast saying the
        // ad container is empty.
        if (AdContianerUtil.isNeedContainer(type)) {
            params.setContainer(container);
            if (null == container) {
                ToastUtil.s(activity.getApplicationContext(), "广告容器为空");
            }
        }
        return params;
    }

    public AdvParamsModel getAdvParamsByTypeForFeed(AdvertModel model,
                                                    FragmentActivity activity,
                                                    boolean needContainer,
                                                    FrameLayout container,
                                                    float width,
                                                    float height,
                                                    int count) {
        int type = Integer.valueOf(model.getAdvert_param_2());
        AdvParamsModel.Builder builder = new AdvParamsModel.Builder()
                .setActivity(activity)
                .setModel(model)
                .setAdViewWidth(width)
                .setAdViewHeight(height)
                .setAdCount(count)//这里设置广告个数
                .setAdvPosId(type);
        AdvParamsModel params = builder.build();
        // Both the caller's needContainer flag and the type check must hold; with needContainer
        // false the container is never set, even for a type that needs one.
        if (needContainer && AdContianerUtil.isNeedContainer(type)) {
            params.setContainer(container);
            // The empty-container toast fires only for single-ad requests: count 1 with a null
            // container shows it, while count 3 with a null container stores null silently.
            if (1 == count && null == container) {
                ToastUtil.s(activity.getApplicationContext(), "广告容器为空");
            }
        }
        return params;
    }

    public AdvParamsModel getAdvParamsByTypeForSplash(AdvertModel model,
                                                      FragmentActivity activity,
                                                      FrameLayout container,
                                                      boolean isClickEye,
                                                      boolean full,
                                                      float bottom) {
        int type = Integer.valueOf(model.getAdvert_param_2());
        AdvParamsModel.Builder builder = new AdvParamsModel.Builder()
                .setActivity(activity)
                .setModel(model)
                .setAdvPosId(type)
                .setFullMode(full)
                .setSplashClickEye(isClickEye)
                .setBottomViewHieght(bottom);
        AdvParamsModel params = builder.build();
        if (AdContianerUtil.isNeedContainer(type)) {
            params.setContainer(container);
            if (null == container) {
                ToastUtil.s(activity.getApplicationContext(), "广告容器为空");
            }
        }
        return params;
    }

    private static class Holder {
        private static AdvParamsHelper instance = new AdvParamsHelper();
    }
}
