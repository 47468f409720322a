/*
 * Supplies the concrete splash screen for the boot flow. It inflates activity_boot, binds the ad
 * and placeholder containers the base class uses, shows the launcher icon with rounded corners,
 * and swaps in the agreement dialog layout from URLConfig.
 */
package com.example.unimpdemo.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.example.unimpdemo.R;
import com.juronghm.miaomiao.constants.URLConfig;

/**
 * 启动页
 */
public class BootActivity extends BaseBootActivity {

    private ImageView ivLogo;

    @Override
    protected void initView(Bundle savedInstanceState) {
        flAdContainer = findViewById(R.id.fl_ad_container);
        flPlaceHolderContainer = findViewById(R.id.fl_place_holder_container);
        ivLogo = findViewById(R.id.iv_logo);
        // RoundedCorners takes its radius in pixels, here 8.
        Glide.with(mContext)
                .load(R.mipmap.ic_launcher)
                .transform(new RoundedCorners(8))
                .into(ivLogo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_boot;
    }

    //  自定义协议弹窗样式
    @Override
    protected int initPolicyAgreementLayout() {
        return URLConfig.layout_agreement;
    }
}
