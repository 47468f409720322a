/*
 * Shows the first stored advert of type "Lock" through AdLoadHelper with an
 * AdRewardSimpleCallback. The outcome becomes "ad_finish" or "ad_skip" for the mini-program's JS
 * callback, and then the activity closes. Errors and full playback report finish. A skip reports
 * finish only if an error or full playback already set mIsLoaded, and skip otherwise. With no
 * stored advert, the activity finishes and reports finish at once.
 */
package com.example.unimpdemo.advert;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import cn.vellavex.ttlib.callback.AdRewardSimpleCallback;
import cn.vellavex.ttlib.db.DbHelper;
import cn.vellavex.ttlib.helper.AdLoadHelper;
import cn.vellavex.ttlib.http.model.AdvertModel;
import cn.vellavex.util.Lg;

import io.dcloud.feature.unimp.DCUniMPJSCallback;

public class RewardAdsContainer extends BaseActivity {


    private static final String TAG = "RewardAdsContainer";

    private AdvertModel advertModel;
    private DCUniMPJSCallback dcUniMPJSCallback;
    /**
     * Set true only by onError and onOver, and read by onSkiped to choose the status it sends.
     */
    private boolean mIsLoaded = false;


    public static void start(AppCompatActivity mActivity, DCUniMPJSCallback dcUniMPJSCallback) {
        Intent intent = new Intent(mActivity, RewardAdsContainer.class);
        intent.putExtra(BaseActivity.EXAM_DCUNIMPJSCALLBACK, dcUniMPJSCallback);
        mActivity.startActivity(intent);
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
        dcUniMPJSCallback = bundle.getParcelable(BaseActivity.EXAM_DCUNIMPJSCALLBACK);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Order matters: initDcUniMPJSCallback tests the advertModel that loadAdvertData assigns.
        loadAdvertData();
        initDcUniMPJSCallback();
    }


    private void loadAdvertData() {
        advertModel = DbHelper.searchFirstAdvertByType("Lock");
        Lg.d("testOrder", TAG + "------loadAdvertData(), advertModel = " + advertModel);
        if (advertModel != null) {
            loadRewardAdvert();
        } else {
            callBackStatus();
        }
    }


    private void loadRewardAdvert() {
        // The anonymous callback reads and writes mIsLoaded, and each of its methods ends in
        // finish.
        AdLoadHelper.get().loadAdvertNoContainer(advertModel, mActivity, new AdRewardSimpleCallback() {
            @Override
            public void onError(int code, String message) {
                Log.e("testOrder", TAG + "------loadRewardAdvert onError() , errorCode = " + code + " , errorMsg = " + message);
                // Setting the flag makes any later onSkiped report finish rather than skip.
                mIsLoaded = true;
                onCallBackUniMPJS(CodeConstants.ADV_STATUS_FINISH);
            }

            @Override
            public void onSkiped() {
                Lg.d("testOrder", TAG + "------loadAdvertData(), onSkiped() ");
                // For example, onOver then onSkiped sends "ad_finish", while onSkiped alone sends
                // "ad_skip".
                onCallBackUniMPJS(mIsLoaded ? CodeConstants.ADV_STATUS_FINISH : CodeConstants.ADV_STATUS_SKIP);
                callBackStatus();
            }

            @Override
            public void onOver() {
                Lg.d("testOrder", TAG + "------loadAdvertData(), onOver() ");
                mIsLoaded = true;
                onCallBackUniMPJS(CodeConstants.ADV_STATUS_FINISH);
            }

        });
    }

    private void initDcUniMPJSCallback() {
        if (advertModel == null) {
            // No advert will play, so the mini-program is told "ad_finish" straight away.
            onCallBackUniMPJS(CodeConstants.ADV_STATUS_FINISH);
        }
    }

    private void onCallBackUniMPJS(String code) {
        // An exception from invoke is caught and printed, so callBackStatus still runs and the
        // activity closes.
        try {
            if (dcUniMPJSCallback != null) {
                dcUniMPJSCallback.invoke(code);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        callBackStatus();
    }

    /**
     * Every path in this class ends here, and the activity is closed.
     */
    private void callBackStatus() {
        Lg.d("testOrder", TAG + "------callBackStatus() ");
        finish();
    }
}
