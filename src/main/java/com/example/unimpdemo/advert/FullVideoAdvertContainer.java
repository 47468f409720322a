/*
 * Unlike the other containers, it queries LitePal directly instead of DbHelper. The JS callback
 * travels as a Parcelable intent extra and is read in getBundleExtras before initData runs. Either
 * path ends in onCallBackUniMPJS, which notifies and finishes.
 */
package com.example.unimpdemo.advert;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.vellavex.ttlib.config.ConstantConfig;
import cn.vellavex.ttlib.helper.AdLoadHelper;
import cn.vellavex.ttlib.http.model.AdvertModel;

import io.dcloud.feature.unimp.DCUniMPJSCallback;

import org.litepal.LitePal;

/**
 * Hosts the first open full-screen video advert (style 31) and answers the mini-program's JS
 * callback with "ad_finish" when it ends, or at once when none is stored, then closes.
 */
public class FullVideoAdvertContainer extends BaseActivity {

    private AdvertModel advertModel;
    private DCUniMPJSCallback dcUniMPJSCallback;
    private boolean mIsLoaded = false;

    public static void start(AppCompatActivity mActivity, DCUniMPJSCallback dcUniMPJSCallback) {
        Intent intent = new Intent(mActivity, FullVideoAdvertContainer.class);
        intent.putExtra(BaseActivity.EXAM_DCUNIMPJSCALLBACK, dcUniMPJSCallback);
        mActivity.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // LitePal takes the query arguments as strings, so the type constant is converted.
        // findFirst returns null when no open row matches.
        advertModel = LitePal.where("advert_param_2 =? and is_open =?", String.valueOf(ConstantConfig.AdTypes.AD_TYPE_FULLSCREEN), "1").findFirst(AdvertModel.class);
        if (advertModel == null) {
            onCallBackUniMPJS();
            return;
        }
        // The loader calls onCallBackUniMPJS when it completes, so the JS answer waits for the
        // advert to end.
        AdLoadHelper.get().loadAdvertNoContainer(advertModel, mActivity, this::onCallBackUniMPJS);
    }

    private void onCallBackUniMPJS() {
        // The callback is null when the activity was started without the extra; the activity still
        // closes.
        if (dcUniMPJSCallback != null) {
            dcUniMPJSCallback.invoke(CodeConstants.ADV_STATUS_FINISH);
        }
        finish();
    }


    @Override
    protected void getBundleExtras(Bundle bundle) {
        // Reads back the Parcelable stored by start under the same key.
        dcUniMPJSCallback = bundle.getParcelable(BaseActivity.EXAM_DCUNIMPJSCALLBACK);
    }

}
