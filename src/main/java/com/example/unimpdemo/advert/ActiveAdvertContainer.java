/*
 * Looks up the first stored advert of type "activemulti" and hands it to AdLoadHelper to show with
 * no container of its own. The activity closes when the loader calls back, or at once when no
 * advert is stored. It sends nothing to a mini-program and reads no extras.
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

public class ActiveAdvertContainer extends BaseActivity {

    private static final String TAG = "ActiveAdvertContainer";

    private AdvertModel advertModel = null;

    /**
     * The intent carries no extras, so getExtras() returns null and BaseActivity skips
     * getBundleExtras.
     */
    public static void start(AppCompatActivity mActivity) {
        Intent intent = new Intent(mActivity, ActiveAdvertContainer.class);
        mActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already run initData, so in the logs this line comes after the advert
        // lookup.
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
    protected void initData(Bundle savedInstanceState) {
        loadAdverDataByType();
    }

    private void loadAdverDataByType() {
        advertModel = DbHelper.searchFirstAdvertByType("activemulti");
        if (advertModel != null) {
            // The stored model goes to the loader, and the loader's completion decides when the
            // activity closes.
            loadNewInterctionAdvert(advertModel);
        } else {
            callBackStatus();
        }
    }

    private void loadNewInterctionAdvert(AdvertModel advertModel) {
        // Passing callBackStatus as the completion callback closes the activity only after the
        // advert ends. mActivity is this activity, set in BaseActivity.onCreate.
        AdLoadHelper.get().loadAdvertNoContainer(advertModel, mActivity, this::callBackStatus);
    }

    private void callBackStatus() {
        Lg.d("testOrder", "callBackStatus() ");
        finish();
    }
}
