/*
 * A subclass of BannerComponent that changes only the advert lookup. The layout, the loader, the
 * events and destroy are inherited, and both constructors pass straight to the parent.
 */
package com.fh.component.banner;

import cn.vellavex.ttlib.http.model.AdvertModel;
import cn.vellavex.util.AdvertUtils;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;

/**
 * The bottom banner: the same component as BannerComponent, showing the stored "neirong5" banner.
 */
public class BottomBannerComponent extends BannerComponent {

    public BottomBannerComponent(UniSDKInstance instance, AbsVContainer parent, int type, AbsComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public BottomBannerComponent(UniSDKInstance instance, AbsVContainer parent, AbsComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected AdvertModel searchAdvert() {
        return AdvertUtils.searchBottomBannerAdvert();
    }
}
