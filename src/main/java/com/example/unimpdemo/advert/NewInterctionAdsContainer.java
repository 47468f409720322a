/*
 * Shows the first stored advert of a caller-chosen type and tells the mini-program's JS callback
 * "ad_finish". getBundleExtras reads the type and callback, and initData then looks up the advert.
 * A found advert goes to AdLoadHelper, whose completion runs onAdvertFinish to notify and finish.
 * With none, the activity finishes and initDcUniMPJSCallback notifies at once.
 */
package com.example.unimpdemo.advert;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import cn.vellavex.ttlib.db.DbHelper;
import cn.vellavex.ttlib.helper.AdLoadHelper;
import cn.vellavex.ttlib.http.model.AdvertModel;
import cn.vellavex.util.Lg;

import io.dcloud.feature.unimp.DCUniMPJSCallback;

public class NewInterctionAdsContainer extends BaseActivity {

    private static final String TAG = "InterctionAdsContainer";

    private AdvertModel advertModel = null;
    private String advType;
    private DCUniMPJSCallback dcUniMPJSCallback;


    public static void start(AppCompatActivity mActivity, String advType, DCUniMPJSCallback dcUniMPJSCallback) {
        Intent intent = new Intent(mActivity, NewInterctionAdsContainer.class);
        intent.putExtra(BaseActivity.EXAM_ADV_TYPE, advType);
        intent.putExtra(BaseActivity.EXAM_DCUNIMPJSCALLBACK, dcUniMPJSCallback);
        mActivity.startActivity(intent);
    }

    /**
     * Same as start, but the caller gets the close in onActivityResult under requestCode.
     */
    public static void start(AppCompatActivity mActivity, String advType, DCUniMPJSCallback dcUniMPJSCallback, int requestCode) {
        Intent intent = new Intent(mActivity, NewInterctionAdsContainer.class);
        intent.putExtra(BaseActivity.EXAM_ADV_TYPE, advType);
        intent.putExtra(BaseActivity.EXAM_DCUNIMPJSCALLBACK, dcUniMPJSCallback);
        mActivity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Lg.d("testOrder", TAG + "----onCreate()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Lg.d("testOrder", TAG + "----onResume()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Lg.d("testOrder", TAG + "----onPause()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Lg.d("testOrder", TAG + "----onStop()");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("testOrder", TAG + "----onDestroy()");
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        // Bundle.getString returns "quitmulti" when the key is missing or holds null.
        advType = bundle.getString(BaseActivity.EXAM_ADV_TYPE, "quitmulti");
        dcUniMPJSCallback = bundle.getParcelable(BaseActivity.EXAM_DCUNIMPJSCALLBACK);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must run first: initDcUniMPJSCallback checks the advertModel set here.
        loadAdverDataByType();
        initDcUniMPJSCallback();
    }

    private void loadAdverDataByType() {
        advertModel = DbHelper.searchFirstAdvertByType(advType);
        if (advertModel != null) {
            loadNewInterctionAdvert(advertModel);
        } else {
            // The result of isQuitApp is only logged.
            callBackStatus(isQuitApp());
        }
    }

    private void initDcUniMPJSCallback() {
        // With no advert the mini-program is told at once; a shown advert tells it when it ends.
        if (advertModel == null) {
            onAdvertFinish();
        }
    }

    private void onAdvertFinish() {
        if (dcUniMPJSCallback != null) {
            dcUniMPJSCallback.invoke(CodeConstants.ADV_STATUS_FINISH);
        }
        callBackStatus(isQuitApp());
    }

    private void loadNewInterctionAdvert(AdvertModel advertModel) {
        // onAdvertFinish runs on the loader's completion, so "ad_finish" is sent after the advert
        // ends.
        AdLoadHelper.get().loadAdvertNoContainer(advertModel, mActivity, this::onAdvertFinish);
    }

    private boolean isQuitApp() {
        // The match ignores case, so "QuitMulti" and "quitmulti" both give true.
        return (advType.equalsIgnoreCase("quitmulti"));
    }

    /**
     * result is only logged; every call ends the activity.
     */
    private void callBackStatus(boolean result) {
        Lg.d("testOrder", "callBackStatus()  result = " + result + ", advType = " + advType);
        finish();
    }
}
