package com.example.unimpdemo.advert;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.vellavex.ttlib.http.model.AdvertModel;

import io.dcloud.feature.unimp.DCUniMPJSCallback;

/**
 * Only stores the JS callback from its extras; initData loads nothing, so this screen stays open
 * until the user leaves.
 */
public class FullVideoAdvertContainer extends BaseActivity {

    private AdvertModel advertModel;
    private DCUniMPJSCallback dcUniMPJSCallback;
    private boolean mIsLoaded = false;

    public static void start(AppCompatActivity mActivity, DCUniMPJSCallback dcUniMPJSCallback) {
        Intent intent = new Intent(mActivity, FullVideoAdvertContainer.class);
        // The callback travels as a Parcelable extra, so it must survive being written to and read
        // back from the Intent.
        intent.putExtra(BaseActivity.EXAM_DCUNIMPJSCALLBACK, dcUniMPJSCallback);
        mActivity.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }


    @Override
    protected void getBundleExtras(Bundle _bundle) {
        dcUniMPJSCallback = _bundle.getParcelable(BaseActivity.EXAM_DCUNIMPJSCALLBACK);
    }

}
