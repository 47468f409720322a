/*
 * A uni-app component whose host view is an inflated frame. initComponentHostView picks an advert
 * through searchAdvert and, when there is one, gives the inner container to UniBannerLoader. The
 * loader's render and close callbacks show or empty the container and fire the matching JS events.
 * destroy empties the container before it releases the loader. Subclasses change only the advert
 * choice.
 */
package com.fh.component.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import cn.vellavex.ttlib.factory.UniBannerLoader;
import cn.vellavex.ttlib.http.model.AdvertModel;
import cn.vellavex.util.AdvertUtils;
import cn.vellavex.util.Lg;

import com.fh.unimodule.R;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.HashMap;
import java.util.Map;

/**
 * Banner ad as a uni-app component: the stored "neirong6" banner is loaded into the component's
 * view, and "render" / "close" tell the mini program when it shows and when the user closes it.
 */
public class BannerComponent extends UniComponent<FrameLayout> {
    private final String TAG = "BannerComponent";
    private FrameLayout mContainer;
    private UniBannerLoader mLoader;

    public BannerComponent(UniSDKInstance instance, AbsVContainer parent, int type, AbsComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public BannerComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Hook for subclasses; it is called once, while the host view is built.
     */
    protected AdvertModel searchAdvert() {
        return AdvertUtils.searchOtherBannerAdvert();
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        // Inflated with a null root, so the inflate call applies no layout params from the XML
        // root.
        FrameLayout view = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.banner_view, null);
        mContainer = view.findViewById(R.id.express_container);
        AdvertModel model = searchAdvert();
        Lg.d(TAG, "initComponentHostView(), model = " + model);
        // With no advert, no loader is created and nothing fires; destroy then skips the loader.
        if (model != null) {
            mLoader = new UniBannerLoader(context, mContainer, model, new UniBannerLoader.IBannerListener() {
                @Override
                public void render() {
                    // The container is made visible only once the loader reports a render.
                    mContainer.setVisibility(View.VISIBLE);
                    fireBannerEvent("render");
                }

                @Override
                public void close() {
                    // The ad views are removed before JS hears close.
                    mContainer.removeAllViews();
                    fireBannerEvent("close");
                }
            });
        }
        return view;
    }

    private void fireBannerEvent(String type) {
        Map<String, Object> params = new HashMap<>();
        // The payload is always {"detail":{}}, so the event carries nothing but its type.
        params.put("detail", new HashMap<String, Object>());
        fireEvent(type, params);
    }

    @Override
    public void destroy() {
        // The views are removed before the loader is destroyed, and super.destroy runs last.
        if (mContainer != null) {
            mContainer.removeAllViews();
        }
        if (mLoader != null) {
            mLoader.onDestroy();
        }
        super.destroy();
    }
}
